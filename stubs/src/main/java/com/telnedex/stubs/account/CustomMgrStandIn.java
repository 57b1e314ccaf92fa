/*
 * Stand-in for the customer service (CustomMgrApi; Dubbo in production): each salesman's customers,
 * their tags and reminders, in memory. The quote and insure flows save a customer per car (by plate and
 * owner, or frame number) and keep its latest quote, order and commission; the app lists, searches,
 * tags and deletes them and sets reminders. Dates are "yyyy-MM-dd HH:mm:ss" texts.
 */
package com.telnedex.stubs.account;

import com.telnedex.account.api.AlertInfo;
import com.telnedex.account.api.CustomInfo;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.account.api.MyCustomInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class CustomMgrStandIn implements CustomMgrApi {

    private final List<CustomInfo> customs = new ArrayList<CustomInfo>();
    private final List<AlertInfo> alerts = new ArrayList<AlertInfo>();

    /** All customers, those added this week (from Monday) and month, reminders due this week and month. */
    @Override
    public synchronized MyCustomInfo getSumCustom(String account) throws Exception {
        String week = DateFormat.convent_yyyyMMdd(start(Calendar.DAY_OF_WEEK));
        String nextWeek = DateFormat.convent_yyyyMMdd(end(start(Calendar.DAY_OF_WEEK), Calendar.WEEK_OF_YEAR));
        String month = DateFormat.convent_yyyyMMdd(start(Calendar.DAY_OF_MONTH));
        String nextMonth = DateFormat.convent_yyyyMMdd(end(start(Calendar.DAY_OF_MONTH), Calendar.MONTH));
        long total = 0, weekCount = 0, monthCount = 0, weekAlerts = 0, monthAlerts = 0;
        for (CustomInfo custom : customs) {
            if (custom.getAccount().equals(account)) {
                total++;
                weekCount += within(custom.getDate(), week, nextWeek) ? 1 : 0;
                monthCount += within(custom.getDate(), month, nextMonth) ? 1 : 0;
            }
        }
        for (AlertInfo alert : alerts) {
            if (alert.getAccount().equals(account)) {
                weekAlerts += within(alert.getAlerttime(), week, nextWeek) ? 1 : 0;
                monthAlerts += within(alert.getAlerttime(), month, nextMonth) ? 1 : 0;
            }
        }
        MyCustomInfo info = new MyCustomInfo();
        info.setTotalCount(total);
        info.setWeekCount(weekCount);
        info.setMonthCount(monthCount);
        info.setWeekAlertCount(weekAlerts);
        info.setMonthAlertCount(monthAlerts);
        return info;
    }

    /**
     * The customers of account, newest first: name is a text the owner name or plate holds,
     * cellphoen a tag they carry (either empty: no filter); a page (1-based) of pageSize.
     */
    @Override
    public synchronized List<CustomInfo> listCustom(String account, String name, String cellphoen, Integer pageNo,
            Integer pageSize) throws Exception {
        List<CustomInfo> list = new ArrayList<CustomInfo>();
        String text = Util.isEmpty(name) ? null : name.trim().toUpperCase();
        for (CustomInfo custom : customs) {
            if (custom.getAccount().equals(account)
                    && (text == null || upper(custom.getCarowner()).contains(text) || upper(custom.getLicno()).contains(text))
                    && (Util.isEmpty(cellphoen) || custom.getTags().contains(cellphoen))) {
                list.add(copy(custom));
            }
        }
        Collections.sort(list, new Comparator<CustomInfo>() {
            @Override
            public int compare(CustomInfo a, CustomInfo b) {
                return String.valueOf(b.getDate()).compareTo(String.valueOf(a.getDate()));
            }
        });
        return AccountMgrStandIn.page(list, pageNo, pageSize);
    }

    /** Gives a customer a tag; the parameters hold, in order: customer id, tag, salesman's account. */
    @Override
    public synchronized void addTags(String Account, String cellphone, String tag) throws Exception {
        if (Util.isEmpty(cellphone)) {
            throw error("1201", "标签不能为空");
        }
        CustomInfo custom = custom(Account, tag);
        if (!custom.getTags().contains(cellphone)) {
            custom.getTags().add(cellphone);
        }
    }

    /** Takes a tag off a customer; the parameters hold, in order: customer id, tag, salesman's account. */
    @Override
    public synchronized void delTags(String Account, String cellphone, String tag) throws Exception {
        custom(Account, tag).getTags().remove(cellphone);
    }

    /**
     * Saves what a quote or order tells about a customer of account: owner name, frame and engine
     * numbers, order, quote, ID number, phone, plate, area, commission in fen (amount) and coupons.
     * The customer is the one with the same plate and owner, or the same frame number; else a new one.
     * type (car / nocar) tells which flow saved it.
     */
    @Override
    public synchronized void updateCustom(String name, String frame, String engine, String order, String quote,
            String identity, String cellphone, String license, String area, String account, Integer amount,
            Integer ticket, String type) throws Exception {
        if (Util.isEmpty(account)) {
            throw error("1202", "业务员账号为空");
        }
        CustomInfo found = null;
        for (CustomInfo custom : customs) {
            if (custom.getAccount().equals(account)
                    && ((!Util.isEmpty(license) && license.equals(custom.getLicno())
                            && (Util.isEmpty(name) || Util.isEmpty(custom.getCarowner()) || name.equals(custom.getCarowner())))
                            || (!Util.isEmpty(frame) && frame.equalsIgnoreCase(String.valueOf(custom.getFrameno()))))) {
                found = custom;
                break;
            }
        }
        if (found == null) {
            found = new CustomInfo();
            found.setAccount(account);
            found.setCustomsID(OpenID.generateOpenId());
            found.setDate(DateFormat.convent_yyyyMMddHHmmss(new Date()));
            found.setTags(new ArrayList<String>());
            customs.add(found);
        }
        CustomInfo changes = new CustomInfo();
        changes.setCarowner(name);
        changes.setFrameno(frame);
        changes.setEnginerno(engine);
        changes.setOrderno(order);
        changes.setQuotano(quote);
        changes.setId_card(identity);
        changes.setCellphone(cellphone);
        changes.setLicno(license);
        changes.setAreaCode(area);
        changes.setAmount(amount == null ? null : Util.currencyFenToYuan(amount));
        changes.setTicket(ticket);
        List<String> skip = new ArrayList<String>();
        skip.add("account");
        skip.add("customsID");
        skip.add("date");
        skip.add("tags");
        for (java.beans.PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(CustomInfo.class)) {
            if (pd.getReadMethod() != null && pd.getReadMethod().invoke(changes) == null) {
                skip.add(pd.getName());
            }
        }
        BeanUtils.copyProperties(changes, found, skip.toArray(new String[skip.size()]));
    }

    /** The customer whose latest order is cellphone (an order number). */
    @Override
    public synchronized CustomInfo findCusInfo(String cellphone) throws Exception {
        for (CustomInfo custom : customs) {
            if (cellphone != null && cellphone.equals(custom.getOrderno())) {
                return copy(custom);
            }
        }
        return null;
    }

    /** The reminders of the salesman title from start (null: all), by time; a page (1-based). */
    @Override
    public synchronized List<AlertInfo> listAlert(String title, Date start, Integer pageNo, Integer pageSize)
            throws Exception {
        String from = start == null ? null : DateFormat.convent_yyyyMMddHHmmss(start);
        List<AlertInfo> list = new ArrayList<AlertInfo>();
        for (AlertInfo alert : alerts) {
            if (alert.getAccount().equals(title) && (from == null || alert.getAlerttime().compareTo(from) >= 0)) {
                AlertInfo copy = new AlertInfo();
                BeanUtils.copyProperties(alert, copy);
                list.add(copy);
            }
        }
        Collections.sort(list, new Comparator<AlertInfo>() {
            @Override
            public int compare(AlertInfo a, AlertInfo b) {
                return a.getAlerttime().compareTo(b.getAlerttime());
            }
        });
        return AccountMgrStandIn.page(list, pageNo, pageSize);
    }

    /** Deletes the reminder with the id title. */
    @Override
    public synchronized void delAlert(String title) throws Exception {
        for (Iterator<AlertInfo> it = alerts.iterator(); it.hasNext();) {
            if (it.next().getAlertID().equals(title)) {
                it.remove();
                return;
            }
        }
        throw error("1203", "提醒不存在");
    }

    /**
     * A reminder of the salesman title about its customer account at alertTime: message cellphone,
     * type "message" or "system" (a calendar event: cal_type_id on Android, area_code on iOS).
     */
    @Override
    public synchronized AlertInfo addAlert(String title, String account, Date alertTime, String cellphone,
            String type, Long cal_type_id, String area_code) throws Exception {
        if (alertTime == null) {
            throw error("1204", "提醒时间不能为空");
        }
        CustomInfo custom = custom(account, title);
        AlertInfo alert = new AlertInfo();
        alert.setAlertID(OpenID.generateOpenId());
        alert.setAccount(title);
        alert.setCustomID(custom.getCustomsID());
        alert.setCarowner(custom.getCarowner());
        alert.setAlerttime(DateFormat.convent_yyyyMMddHHmmss(alertTime));
        alert.setMessage(cellphone);
        alert.setAlerttype(type);
        alert.setAndriod_str(cal_type_id);
        alert.setIos_str(area_code);
        alerts.add(alert);
        AlertInfo copy = new AlertInfo();
        BeanUtils.copyProperties(alert, copy);
        return copy;
    }

    /** Deletes the customers of account with this car (the numbers given must match) and their reminders. */
    @Override
    public synchronized void delCustom(String account, String licno, String carowner, String frameno,
            String enginerno) throws Exception {
        if (Util.isEmpty(licno) && Util.isEmpty(carowner) && Util.isEmpty(frameno) && Util.isEmpty(enginerno)) {
            throw error("1205", "客户信息为空");
        }
        int removed = 0;
        for (Iterator<CustomInfo> it = customs.iterator(); it.hasNext();) {
            CustomInfo custom = it.next();
            if (custom.getAccount().equals(account) && matches(licno, custom.getLicno())
                    && matches(carowner, custom.getCarowner()) && matches(frameno, custom.getFrameno())
                    && matches(enginerno, custom.getEnginerno())) {
                it.remove();
                removed++;
                for (Iterator<AlertInfo> at = alerts.iterator(); at.hasNext();) {
                    if (custom.getCustomsID().equals(at.next().getCustomID())) {
                        at.remove();
                    }
                }
            }
        }
        if (removed == 0) {
            throw error("1206", "客户不存在");
        }
    }

    private CustomInfo custom(String customID, String account) throws ApiException {
        for (CustomInfo custom : customs) {
            if (custom.getCustomsID().equals(customID) && custom.getAccount().equals(account)) {
                return custom;
            }
        }
        throw error("1206", "客户不存在");
    }

    private static boolean matches(String filter, String value) {
        return Util.isEmpty(filter) || filter.equalsIgnoreCase(value == null ? "" : value);
    }

    private static String upper(String value) {
        return value == null ? "" : value.toUpperCase();
    }

    private static boolean within(String time, String from, String to) {
        return time != null && time.compareTo(from) >= 0 && time.compareTo(to) < 0;
    }

    /** Today's start moved back to the first day of the week (Monday) or month. */
    private static Date start(int field) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.DAY_OF_WEEK) {
            int back = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            cal.add(Calendar.DAY_OF_MONTH, -back);
        } else {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        return cal.getTime();
    }

    private static Date end(Date start, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        cal.add(field, 1);
        return cal.getTime();
    }

    private static CustomInfo copy(CustomInfo custom) {
        CustomInfo copy = new CustomInfo();
        BeanUtils.copyProperties(custom, copy);
        copy.setTags(new ArrayList<String>(custom.getTags()));
        return copy;
    }

    private static ApiException error(String code, String description) {
        ApiException e = new ApiException(code);
        e.setDescription(description);
        return e;
    }
}
