/*
 * Stand-in for the quotation service (QuotaionMgrApi; Dubbo in production): each salesman's cars
 * ("my vehicles") and quotations with their insurers' quotes, in memory. The quote flow saves the car,
 * the quotation head and one quote per insurer; insuring moves the car to Paid. Amounts arrive in fen
 * and are kept in yuan; dates are kept as "yyyy-MM-dd" texts.
 */
package com.telnedex.stubs.account;

import com.telnedex.account.api.AccountExportInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.IDCardVerifyReq;
import com.telnedex.account.api.MyQuotationInfo;
import com.telnedex.account.api.MyQuotationItemInfo;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.account.api.MyVehicleStatus;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class QuotaionMgrStandIn implements QuotaionMgrApi {

    @Autowired
    private AccountMgrApi accountMgrApi;

    @Autowired
    private AccountWebMgr accountWebMgr;

    private final List<MyVehicleInfo> vehicles = new ArrayList<MyVehicleInfo>();
    private final Map<String, MyQuotationInfo> quotations = new LinkedHashMap<String, MyQuotationInfo>();
    private final List<MyQuotationItemInfo> items = new ArrayList<MyQuotationItemInfo>();

    /** The quotes of the latest quotation of account's car with plate carType (and owner areaCode, if given). */
    @Override
    public synchronized List<MyQuotationItemInfo> listLatestQuotationItem(String account, String carType,
            String areaCode) throws ApiException {
        MyQuotationInfo latest = null;
        for (MyQuotationInfo head : quotations.values()) {
            if (head.getAccount() != null && head.getAccount().equals(account) && same(carType, head.getLicno())
                    && same(areaCode, head.getCarowner())
                    && (latest == null || String.valueOf(head.getQuotation_date()).compareTo(String.valueOf(latest.getQuotation_date())) >= 0)) {
                latest = head;
            }
        }
        return latest == null ? new ArrayList<MyQuotationItemInfo>() : listQuotationItem(latest.getQuotation_no());
    }

    /** Deletes account's cars with these plate, owner, frame / engine and order numbers (those given). */
    @Override
    public synchronized void delVehicle(String account, String licno, String carowner, String frameno,
            String engineno, String orderno) throws ApiException {
        int removed = 0;
        for (Iterator<MyVehicleInfo> it = vehicles.iterator(); it.hasNext();) {
            MyVehicleInfo car = it.next();
            if (car.getAccount().equals(account) && same(licno, car.getLicno()) && same(carowner, car.getCarowner())
                    && same(frameno, car.getFrameno()) && same(engineno, car.getEngineno())
                    && same(orderno, car.getOrderno())) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            throw error("1301", "车辆不存在");
        }
    }

    /**
     * Saves one insurer's quote in a quotation; the parameters hold, in order: quotation number, the
     * insurer's quote number, insurer code, insurer name, premium and amount to pay (fen), coupons
     * usable, coupons given, points, quote date, area, car price. A second quote of the same insurer
     * replaces the first.
     */
    @Override
    public synchronized void saveQuotaionItem(String quotationNo, String itemName, String itemCode, String itemType,
            Integer quantity, Integer money, Integer count, Integer status, Integer years, Date insureStart,
            String insureCompany, Double quotationMoney) throws ApiException {
        if (Util.isEmpty(quotationNo)) {
            throw error("1302", "报价单号为空");
        }
        MyQuotationItemInfo item = null;
        for (MyQuotationItemInfo each : items) {
            if (each.getQuotation_no().equals(quotationNo) && itemCode != null && itemCode.equals(each.getParter_no())) {
                item = each;
            }
        }
        if (item == null) {
            item = new MyQuotationItemInfo();
            item.setItem_id(OpenID.generateOpenId());
            item.setQuotation_no(quotationNo);
            items.add(item);
        }
        item.setQuotation_res_no(itemName);
        item.setParter_no(itemCode);
        item.setParter_name(itemType);
        item.setIns_fee(quantity == null ? null : Util.currencyFenToYuan(quantity));
        item.setPayment(money == null ? null : Util.currencyFenToYuan(money));
        item.setValid_ticket(count);
        item.setGen_ticket(status);
        item.setCredit(years);
        item.setQuotation_date(DateFormat.convent_yyyyMMdd(insureStart == null ? new Date() : insureStart));
        item.setAreaCode(insureCompany);
        item.setBasePrice(quotationMoney);
        MyQuotationInfo head = quotations.get(quotationNo);
        if (head != null) {
            item.setLicno(head.getLicno());
            item.setCarowner(head.getCarowner());
        }
    }

    @Override
    public synchronized List<MyQuotationItemInfo> listQuotationItem(String quotationNo) throws ApiException {
        List<MyQuotationItemInfo> list = new ArrayList<MyQuotationItemInfo>();
        for (MyQuotationItemInfo item : items) {
            if (item.getQuotation_no().equals(quotationNo)) {
                MyQuotationItemInfo copy = new MyQuotationItemInfo();
                BeanUtils.copyProperties(item, copy);
                list.add(copy);
            }
        }
        return list;
    }

    /** Sets how many insurers quoted the quotation (itemId: quotation number; quantity: the number). */
    @Override
    public synchronized void updQuotaionNum(String itemId, Integer quantity) throws ApiException {
        MyQuotationInfo head = quotations.get(itemId);
        if (head == null) {
            throw error("1303", "报价单不存在");
        }
        head.setParter_num(quantity);
    }

    /** The quotations of the salesman userPhone for the plate status (all plates if empty), newest first. */
    @Override
    public synchronized List<MyQuotationInfo> listMyQuotaion(String userPhone, String status, Integer pageNo,
            Integer pageSize) throws ApiException {
        List<MyQuotationInfo> list = new ArrayList<MyQuotationInfo>();
        for (MyQuotationInfo head : quotations.values()) {
            if (head.getAccount() != null && head.getAccount().equals(userPhone) && same(status, head.getLicno())) {
                MyQuotationInfo copy = new MyQuotationInfo();
                BeanUtils.copyProperties(head, copy);
                list.add(0, copy);
            }
        }
        Collections.sort(list, new Comparator<MyQuotationInfo>() {
            @Override
            public int compare(MyQuotationInfo a, MyQuotationInfo b) {
                return String.valueOf(b.getQuotation_date()).compareTo(String.valueOf(a.getQuotation_date()));
            }
        });
        return AccountMgrStandIn.page(list, pageNo, pageSize);
    }

    /** Stores a car got from myVehicle back (its account, plate, frame and engine numbers find it). */
    @Override
    public synchronized void updateMyVehicle(MyVehicleInfo vehicle) throws ApiException {
        MyVehicleInfo stored = find(vehicle.getAccount(), vehicle.getLicno(), vehicle.getFrameno(), vehicle.getEngineno());
        if (stored == null) {
            throw error("1301", "车辆不存在");
        }
        BeanUtils.copyProperties(vehicle, stored);
    }

    /**
     * Saves a car of account (type car / nocar): the same plate, frame and engine numbers update it
     * (the fields given), else it is added, not yet quoted (Nobid).
     */
    @Override
    public synchronized void saveVehicle(String account, String licno, String carowner, String frameno,
            String engineno, Date enrolldate, Date usedate, String modelName, String areaCode, String orderno,
            String product, String type, String insuredName, String quotaNo) throws ApiException {
        if (Util.isEmpty(account)) {
            throw error("1304", "业务员账号为空");
        }
        MyVehicleInfo car = find(account, licno, frameno, engineno);
        if (car == null) {
            car = new MyVehicleInfo();
            car.setAccount(account);
            car.setLicno(licno);
            car.setFrameno(frameno);
            car.setEngineno(engineno);
            car.setStatus(MyVehicleStatus.Nobid);
            vehicles.add(car);
        }
        MyVehicleInfo changes = new MyVehicleInfo();
        changes.setCarowner(carowner);
        changes.setEnrolldate(enrolldate == null ? null : DateFormat.convent_yyyyMMdd(enrolldate));
        changes.setUsedate(DateFormat.convent_yyyyMMdd(usedate == null ? new Date() : usedate));
        changes.setModel_name(modelName);
        changes.setAreaCode(areaCode);
        changes.setOrderno(orderno);
        changes.setProduct(product);
        changes.setType(type);
        changes.setInsuredName(insuredName);
        changes.setQuotaNo(quotaNo);
        List<String> skip = new ArrayList<String>();
        for (java.beans.PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(MyVehicleInfo.class)) {
            try {
                if (pd.getReadMethod() != null && pd.getReadMethod().invoke(changes) == null) {
                    skip.add(pd.getName());
                }
            } catch (Exception e) {
                skip.add(pd.getName());
            }
        }
        BeanUtils.copyProperties(changes, car, skip.toArray(new String[skip.size()]));
    }

    /**
     * The cars of phone (an account), of the kind idCard (car / nocar; empty: all), used since
     * startDate (null: all), in a status (null: all); last used first, a page (1-based).
     */
    @Override
    public synchronized List<MyVehicleInfo> listMyVehicle(String phone, String idCard, Date startDate,
            MyVehicleStatus status, Integer pageNo, Integer pageSize) throws ApiException {
        String from = startDate == null ? null : DateFormat.convent_yyyyMMdd(startDate);
        List<MyVehicleInfo> list = new ArrayList<MyVehicleInfo>();
        for (MyVehicleInfo car : vehicles) {
            if (car.getAccount().equals(phone) && same(idCard, car.getType())
                    && (from == null || String.valueOf(car.getUsedate()).compareTo(from) >= 0)
                    && (status == null || status == car.getStatus())) {
                list.add(copy(car));
            }
        }
        Collections.sort(list, new Comparator<MyVehicleInfo>() {
            @Override
            public int compare(MyVehicleInfo a, MyVehicleInfo b) {
                return String.valueOf(b.getUsedate()).compareTo(String.valueOf(a.getUsedate()));
            }
        });
        return AccountMgrStandIn.page(list, pageNo, pageSize);
    }

    /** The first car of account with the plate, owner, order, frame and engine numbers given. */
    @Override
    public synchronized MyVehicleInfo myVehicle(String account, String plateNo, String carowner, String orderno,
            String frameNo, String engineno) throws ApiException {
        for (MyVehicleInfo car : vehicles) {
            if (car.getAccount().equals(account) && same(plateNo, car.getLicno()) && same(carowner, car.getCarowner())
                    && same(orderno, car.getOrderno()) && same(frameNo, car.getFrameno())
                    && same(engineno, car.getEngineno())) {
                return copy(car);
            }
        }
        return null;
    }

    @Override
    public synchronized MyQuotationInfo findMyQuotationByquotation_no(String quotation_no) throws ApiException {
        MyQuotationInfo head = quotations.get(quotation_no);
        if (head == null) {
            return null;
        }
        MyQuotationInfo copy = new MyQuotationInfo();
        BeanUtils.copyProperties(head, copy);
        return copy;
    }

    /** The users whose certification waits for review ("1"), with the name, ID number and phone given. */
    @Override
    public List<AccountExportInfo> listAccountExportInfos(IDCardVerifyReq ocr) {
        List<AccountExportInfo> list = new ArrayList<AccountExportInfo>();
        try {
            for (AccountInfo info : accountMgrApi.listAccount(null, null)) {
                if ("1".equals(info.getAudit_status()) && (ocr == null || (same(ocr.getName(), info.getName())
                        && same(ocr.getId_card(), info.getId_card()) && same(ocr.getCellphone(), info.getCellphone())))) {
                    AccountExportInfo export = new AccountExportInfo();
                    export.setAccount(info.getAccount());
                    export.setName(info.getName());
                    export.setCellphone(info.getCellphone());
                    export.setId_card(info.getId_card());
                    list.add(export);
                }
            }
        } catch (ApiException e) {
            throw new IllegalStateException(e.getDescription(), e);
        }
        return list;
    }

    /**
     * Saves a quotation head; the parameters hold, in order: salesman, quotation number, date, number
     * of insurers quoted, plate, car owner, insurance end, package id, package name.
     */
    @Override
    public synchronized void saveQuotation(String account, String quotationNo, Date date, Integer itemCount,
            String name, String cellphone, Date insuranceEnd, String quotationFile, String carNo) {
        MyQuotationInfo head = new MyQuotationInfo();
        head.setQuotation_no(quotationNo);
        head.setAccount(account);
        head.setQuotation_date(DateFormat.convent_yyyyMMdd(date == null ? new Date() : date));
        head.setParter_num(itemCount);
        head.setLicno(name);
        head.setCarowner(cellphone);
        head.setInsurance_end(insuranceEnd == null ? null : DateFormat.convent_yyyyMMdd(insuranceEnd));
        head.setPackage_id(quotationFile);
        head.setPackage_name(carNo);
        quotations.put(quotationNo, head);
        for (MyQuotationItemInfo item : items) {
            if (item.getQuotation_no().equals(quotationNo)) {
                item.setLicno(name);
                item.setCarowner(cellphone);
            }
        }
    }

    /** Passes (agreed) or refuses the certification of the user of this phone. */
    @Override
    public void agreeAccount(String cellphone, Boolean agreed) throws Exception {
        List<AccountInfo> found = accountMgrApi.findByCellphone(cellphone);
        if (found.isEmpty()) {
            throw error("1305", "该手机号未注册");
        }
        accountWebMgr.auditAccount(found.get(0).getAccount(), agreed, null, null);
    }

    private MyVehicleInfo find(String account, String licno, String frameno, String engineno) {
        for (MyVehicleInfo car : vehicles) {
            if (car.getAccount().equals(account) && equal(licno, car.getLicno()) && equal(frameno, car.getFrameno())
                    && equal(engineno, car.getEngineno())) {
                return car;
            }
        }
        return null;
    }

    private static boolean equal(String a, String b) {
        return Util.isEmpty(a) ? Util.isEmpty(b) : a.equalsIgnoreCase(b == null ? "" : b);
    }

    /** A filter value: empty matches all. */
    private static boolean same(String filter, String value) {
        return Util.isEmpty(filter) || filter.equalsIgnoreCase(value == null ? "" : value);
    }

    private static MyVehicleInfo copy(MyVehicleInfo car) {
        MyVehicleInfo copy = new MyVehicleInfo();
        BeanUtils.copyProperties(car, copy);
        return copy;
    }

    private static ApiException error(String code, String description) {
        ApiException e = new ApiException(code);
        e.setDescription(description);
        return e;
    }
}
