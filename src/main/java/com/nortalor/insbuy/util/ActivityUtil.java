/*
 * Static helpers that keep the car insurance flow's state in named preference stores and turn a
 * stored order item into the quotation, vehicle and underwriting objects the flow works with.
 * Login writes the login flag into the "app" store and the profile into the "account" store.
 * Car-flow data lives in the "car" store: saveExpired and setArea write it and removeKey clears
 * it. The getX converters copy fields from a ResOrderItem into new objects and read its nested
 * parts without null checks, so the order item must carry those parts. Account reads the
 * "useraccount" value from the "user" store through the app-wide context.
 */
package com.nortalor.insbuy.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.nortalor.insbuy.AppContext;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.CarInfos;
import com.telnedex.mobile.basic.request.Insureds;
import com.telnedex.mobile.basic.request.ReqInsure;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.request.Shipping;
import com.telnedex.mobile.basic.response.Area;
import com.telnedex.mobile.basic.response.FeeRecord;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.ResArea;
import com.telnedex.mobile.basic.response.ResInsure;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.basic.response.ResVehicleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ActivityUtil {
    /**
     * 清除车险流程中保存的信息
     *
     * @param mActivity
     */
    public static void removeKey(Activity mActivity) {
        // Keys of the "car" store that make up one pass through the car flow, including the
        // expired, orderitemA and orderitemB entries written by saveExpired; the four area keys
        // set by setArea are not in this list, so they remain after a clear.
        String[] strings = {"car_mode", "providers", "kind", "ownerInfo",
                "vehicleInfo", "carinfo", "quote", "uuid", "reqquote",
                "resquote", "insure", "position", "partnerDifference",
                "kindcustom", "policyinformation",
                "partnerDifferenceServiceRat", "expired", "orderitemA",
                "orderitemB", "programCode", "inmycarinto", "issouye"};
        for (String string : strings) {
            PreferenceUtil.getInstance(mActivity, "car").removeKey(string);
        }
    }

    /**
     * 保存用户信息
     *
     * @param context
     * @param accountInfo
     */
    @SuppressLint("SimpleDateFormat")
    public static void saveUserInfo(Context context, AccountInfo accountInfo) {
        // The login flag goes to the "app" store, while every profile field below goes to the
        // "account" store, so readers must look in the matching store.
        PreferenceUtil.getInstance(context, "app").setPrefBoolean("islogin", true);
        // Reads the flag straight back and logs it, using true as the default if it is missing.
        TLog.e("改为登录状态", PreferenceUtil.getInstance(context, "app").getPrefBoolean("islogin", true) + "");
        // The whole account is kept as one JSON string and also split into the single keys below,
        // so both forms must be updated together whenever the account is saved.
        PreferenceUtil.getInstance(context, "account").setPrefString("accountinfo",
                JsonUtil.obj2Str(accountInfo));
        PreferenceUtil.getInstance(context, "account").setPrefString("imgno",
                accountInfo.getImgno());
        PreferenceUtil.getInstance(context, "account").setPrefString("name",
                accountInfo.getName());
        PreferenceUtil.getInstance(context, "account").setPrefString("idcard",
                accountInfo.getId_card());
        PreferenceUtil.getInstance(context, "account").setPrefString("audit",
                accountInfo.getAudit_status());
        PreferenceUtil.getInstance(context, "account").setPrefString("sign",
                accountInfo.getSignname());
        PreferenceUtil.getInstance(context, "account").setPrefString("cellphone",
                accountInfo.getCellphone());
        PreferenceUtil.getInstance(context, "account").setPrefString("nickname",
                accountInfo.getNickname());
        // toString is called on the gender here and on the level further down, so both must be
        // non-null; otherwise a NullPointerException is thrown partway through, and the keys
        // written before it stay saved.
        PreferenceUtil.getInstance(context, "account").setPrefString("gender",
                accountInfo.getGender().toString());
        PreferenceUtil.getInstance(context, "account").setPrefString("birthday",
                accountInfo.getBirthday());

        // 用户开通地区
        PreferenceUtil.getInstance(context, "account").setPrefString("province",
                accountInfo.getProvince());
        PreferenceUtil.getInstance(context, "account").setPrefString("city",
                accountInfo.getCity());
        PreferenceUtil.getInstance(context, "account").setPrefString("district",
                accountInfo.getArea());
        // 首次登录时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stamps the time of this call as yyyy-MM-dd HH:mm:ss text in the default time zone,
        // replacing any value saved under this key before.
        Date firstLoginTime = new Date(System.currentTimeMillis());
        String strTime = format.format(firstLoginTime);
        PreferenceUtil.getInstance(context, "account").setPrefString("firstlogintime",
                strTime);
        PreferenceUtil.getInstance(context, "account").setPrefString("level",
                accountInfo.getLevel().toString());
        PreferenceUtil.getInstance(context, "account").setPrefString("usertype",
                accountInfo.getUserTypeName());
        PreferenceUtil.getInstance(context, "account").setPrefString("wechatno",
                accountInfo.getWechat_no());
        // 微信id
        PreferenceUtil.getInstance(context, "account").setPrefString("wechat_openid",
                accountInfo.getWechat_openid());
        // Without extension info, the account is saved as not dedicated and with an empty partner
        // name, so both keys are written on every login whatever the extension info holds.
        if (accountInfo.getExtInfo() != null) {
            PreferenceUtil.getInstance(context, "account").setPrefBoolean("dedicate",
                    accountInfo.getExtInfo().getSpecial_partner());
        } else {
            PreferenceUtil.getInstance(context, "account").setPrefBoolean("dedicate", false);
        }
        if (accountInfo.getExtInfo() != null) {
            PreferenceUtil.getInstance(context, "account").setPrefString("partner",
                    accountInfo.getExtInfo().getSpecial_partner_name());
        } else {
            PreferenceUtil.getInstance(context, "account").setPrefString("partner", "");
        }
    }

    /**
     * 延续投保的信息存储
     *
     * @param context
     * @param resOrderItem
     * @param expired
     */
    public static void saveExpired(Context context, ResOrderItem resOrderItem,
                                   String expired) {
        // The same order item is serialised twice, under orderitemA and under orderitemB, next to
        // the expired marker; removeKey clears all three keys.
        PreferenceUtil.getInstance(context, "car").setPrefString("expired", expired);
        PreferenceUtil.getInstance(context, "car").setPrefString("orderitemA",
                JsonUtil.obj2Str(resOrderItem));
        PreferenceUtil.getInstance(context, "car").setPrefString("orderitemB",
                JsonUtil.obj2Str(resOrderItem));
    }

    /**
     * Builds a quotation result from a past order's pricing: the kind list, CarShipTax, the total
     * premium and the BI and CI premiums; the order's quota number becomes the quote number.
     */
    public static ResQuotation getResQuotation(ResOrderItem resOrderItem) {
        ResQuotation pa = new ResQuotation();
        pa.setKindList(resOrderItem.getKindList());
        pa.setCarShipTax(resOrderItem.getCarShipTax());
        pa.setSumPremium(resOrderItem.getSumPremium());
        pa.setSumPremiumBI(resOrderItem.getSumPremiumBI());
        pa.setSumPremiumCI(resOrderItem.getSumPremiumCI());
        pa.setQuoteNo(resOrderItem.getQuotaNo());
        return pa;
    }

    /**
     * Rebuilds the quotation request for a past order. The order's city code becomes the area
     * code, and the partner details and the BI/CI start dates and hours are copied. A fresh
     * CarInfos is filled from the order's car info, which must be non-null.
     */
    public static ReqQuotation getReqQuotation(ResOrderItem resOrderItem) {
        ReqQuotation pa = new ReqQuotation();
        pa.setAreaCode(resOrderItem.getCityCode());
        pa.setPartnerCode(resOrderItem.getPartnerCode());
        pa.setPartnerName(resOrderItem.getPartnerName());
        pa.setStartDateBI(resOrderItem.getStartDateBI());
        pa.setStartDateCI(resOrderItem.getStartDateCI());
        pa.setStartHourBI(resOrderItem.getStartHourBI());
        pa.setStartHourCI(resOrderItem.getStartHourCI());
        CarInfos carInfos = new CarInfos();
        carInfos.setEngineNo(resOrderItem.getCarInfo().getEngineNo());
        carInfos.setFuelType(resOrderItem.getCarInfo().getFuelType());
        carInfos.setExhaustScale(resOrderItem.getCarInfo().getExhaustScale());
        carInfos.setFrameNo(resOrderItem.getCarInfo().getFrameNo());
        carInfos.setLicenseNo(resOrderItem.getCarInfo().getLicenseNo());
        carInfos.setModelCode(resOrderItem.getCarInfo().getModelCode());
        carInfos.setPowerScale(resOrderItem.getCarInfo().getPowerScale());
        carInfos.setPurchasePrice(resOrderItem.getCarInfo().getPurchasePrice());
        carInfos.setSeatCount(resOrderItem.getCarInfo().getSeatCount());
        carInfos.setTransferDate(resOrderItem.getCarInfo().getTransferDate());
        carInfos.setTransferVehicleFlag(resOrderItem.getCarInfo()
                .getTransferVehicleFlag());
        // The base price is not taken from the order; it is always sent as 0.0.
        carInfos.setBasePrice(0.0);
        pa.setCarInfo(carInfos);
        return pa;
    }

    /**
     * 获取车辆信息
     *
     * @param orderItem
     * @return
     */
    public static ResVehicleInfo getResVehicleInfo(ResOrderItem orderItem) {
        // Copies only the licence number, model name, frame number, engine number and enroll date;
        // getCarInfo() must not return null.
        ResVehicleInfo info = new ResVehicleInfo();
        info.setLicenseNo(orderItem.getCarInfo().getLicenseNo());
        info.setModelName(orderItem.getCarInfo().getModelName());
        info.setFrameNo(orderItem.getCarInfo().getFrameNo());
        info.setEngineNo(orderItem.getCarInfo().getEngineNo());
        info.setEnrollDate(orderItem.getCarInfo().getEnrollDate());
        return info;
    }

    /**
     * 获取核保请求信息
     *
     * @param resOrderItem
     * @return
     */
    public static ReqInsure getReqInsure(ResOrderItem resOrderItem) {
        // Builds the request from a past order. The shipping info and the insured list must both
        // be non-null, and an empty insured list gives an empty list in the request.
        ReqInsure pa = new ReqInsure();
        pa.setUserId(resOrderItem.getUserId());
        pa.setReceiverType(resOrderItem.getReceiverType());
        Shipping ship = new Shipping();
        ship.setReceiverAddress(resOrderItem.getShippingInfo().getReceiverAddress());
        ship.setReceiverMobile(resOrderItem.getShippingInfo().getReceiverMobile());
        ship.setReceiverName(resOrderItem.getShippingInfo().getReceiverName());
        pa.setShippingInfo(ship);
        // Each stored insured is converted one to one, in order, into the request type; the
        // identity number moves from IdentifyNo into IdentifyNumber.
        List<Insureds> list = new ArrayList<Insureds>();
        for (Insured insured : resOrderItem.getInsuredList()) {
            Insureds pp = new Insureds();
            pp.setIdentifyNumber(insured.getIdentifyNo());
            pp.setInsuredFlag(insured.getInsuredFlag());
            pp.setInsuredName(insured.getInsuredName());
            pp.setIdentifyType(insured.getIdentifyType());
            pp.setAddress(insured.getAddress());
            pp.setMobile(insured.getMobile());
            list.add(pp);
        }
        pa.setInsuredList(list);
        return pa;
    }

    /**
     * 获取核保结果信息
     *
     * @param resOrderItem
     * @return
     */
    public static ResInsure getResInsure(ResOrderItem resOrderItem) {
        // Copies the order number, the status and both payment numbers, then fills a new FeeRecord
        // field by field from the order's fee record, which must be non-null.
        ResInsure pa = new ResInsure();
        pa.setOrderNo(resOrderItem.getOrderNo());
        pa.setOrderStatus(resOrderItem.getOrderStatus());
        pa.setPaymentNoCI(resOrderItem.getPaymentNoCI());
        pa.setPaymentNoBI(resOrderItem.getPaymentNoBI());
        FeeRecord pt = new FeeRecord();
        pt.setCheckCode(resOrderItem.getFeeRecord().getCheckCode());
        pt.setCreateDate(resOrderItem.getFeeRecord().getCreateDate());
        pt.setFeeAmount(resOrderItem.getFeeRecord().getFeeAmount());
        pt.setFeeAmountTax(resOrderItem.getFeeRecord().getFeeAmountTax());
        pt.setPayappNo(resOrderItem.getFeeRecord().getPayappNo());
        pt.setPaymentEndDate(resOrderItem.getFeeRecord().getPaymentEndDate());
        pt.setPlateNo(resOrderItem.getFeeRecord().getPlateNo());
        pt.setSmsAddress(resOrderItem.getFeeRecord().getSmsAddress());
        pa.setFeeRecord(pt);
        return pa;
    }

    /**
     * Looks up areaCode in resArea's list and, on an exact match, saves that area's code,
     * AreaCName, licence prefix and fee-change flag to the "car" store. A null or empty code, or a
     * code with no match, writes nothing, so any earlier area values remain. getAreas() must be
     * non-null whenever a code is given.
     */
    public static void setArea(ResArea resArea, String areaCode, Context context) {
        if (areaCode != null && !("").equals(areaCode)) {
            Iterator<Area> iterator = resArea.getAreas().iterator();
            while (iterator.hasNext()) {
                Area area = iterator.next();
                if ((areaCode).equals(area.getAreaCode())) {
                    PreferenceUtil.getInstance(context, "car").setPrefString("areacode",
                            area.getAreaCode());
                    PreferenceUtil.getInstance(context, "car").setPrefString("areaname",
                            area.getAreaCName());
                    PreferenceUtil.getInstance(context, "car").setPrefString("abbreviation",
                            area.getLicensePrefix());
                    PreferenceUtil.getInstance(context, "car").setPrefString("areafee",
                            area.getFeeChangeFlag());
                    // Returns at the first match, so if an area code appears twice in the list,
                    // only its first entry is saved.
                    return;
                }
            }
        }
    }
    /**
     * Gives an empty string when "useraccount" was never saved in the "user" store.
     */
    public static String Account() {
       return PreferenceUtil.getInstance(AppContext.getInstance(), "user").getPrefString("useraccount", "");
    }
}
