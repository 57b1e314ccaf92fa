/*
 * Stand-in for the team service (GroupMgrApi, GroupMgrWeb; Dubbo in production), in memory. Each account
 * owns one team, made when first asked for; its members are the accounts whose parent it is, a big-V's
 * members the accounts of its vip code (both read from the account service). Figures: the owner's own and
 * the members' premiums (yuan) and policies, all-time and for the current week/month/year, and per member
 * and period key ("yyyyMMdd" Monday, "yyyyMM00", "yyyy0000") the rows the rankings are made of.
 */
package com.telnedex.stubs.group;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMemberInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.group.api.GroupMgrWeb;
import com.telnedex.group.api.PerformaceType;
import com.telnedex.group.api.PerformanceStaInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GroupMgrStandIn implements GroupMgrApi, GroupMgrWeb {

    @Autowired
    private AccountMgrApi accountMgrApi;

    @Autowired
    private AccountWebMgr accountWebMgr;

    /** Teams by owner account. */
    private final Map<String, GroupInfo> groups = new LinkedHashMap<String, GroupInfo>();
    /** The week/month/year keys each team's period figures belong to. */
    private final Map<String, String[]> periods = new LinkedHashMap<String, String[]>();
    /** Ranking rows by group_no|account|sta_date. */
    private final Map<String, PerformanceStaInfo> stats = new LinkedHashMap<String, PerformanceStaInfo>();
    /** Orders already counted, by group_no|orderNo. */
    private final Set<String> countedOrders = new HashSet<String>();
    private int groupSeq = 0;

    @Override
    public synchronized void updGroupName(String groupNo, String account, String nickname) throws ApiException {
        GroupInfo group = Util.isEmpty(groupNo) ? ownGroup(account) : byNo(groupNo);
        if (group == null) {
            throw error("1601", "团队不存在");
        }
        if (!group.getAccount().equals(account)) {
            throw error("1602", "只能修改自己团队的名称");
        }
        group.setNickname(nickname);
    }

    @Override
    public synchronized GroupInfo getGroupInfo(String groupNo, String account, String vipCode) throws ApiException {
        GroupInfo group = Util.isEmpty(groupNo) ? ownGroup(account) : byNo(groupNo);
        if (group == null) {
            return null;
        }
        GroupInfo info = view(group);
        if (!Util.isEmpty(vipCode)) {
            // the big-V's organisation: its accounts' own figures summed as the members' figures
            List<String> vips = vipAccounts(vipCode, group.getAccount());
            info.setMembers(vips.size());
            info.setInsurance_fee(0.0);
            info.setInsurance_fee_per_week(0.0);
            info.setInsurance_fee_per_month(0.0);
            info.setInsurance_fee_per_year(0.0);
            info.setInsurance_amt(0);
            info.setInsurance_amt_per_week(0);
            info.setInsurance_amt_per_month(0);
            info.setInsurance_amt_per_year(0);
            for (String vip : vips) {
                GroupInfo g = ownGroup(vip);
                info.setInsurance_fee(round(info.getInsurance_fee() + g.getOwner_fee()));
                info.setInsurance_fee_per_week(round(info.getInsurance_fee_per_week() + g.getOwner_fee_week()));
                info.setInsurance_fee_per_month(round(info.getInsurance_fee_per_month() + g.getOwner_fee_month()));
                info.setInsurance_fee_per_year(round(info.getInsurance_fee_per_year() + g.getOwner_fee_year()));
                info.setInsurance_amt(info.getInsurance_amt() + g.getOwner_amt());
                info.setInsurance_amt_per_week(info.getInsurance_amt_per_week() + g.getOwner_amt_week());
                info.setInsurance_amt_per_month(info.getInsurance_amt_per_month() + g.getOwner_amt_month());
                info.setInsurance_amt_per_year(info.getInsurance_amt_per_year() + g.getOwner_amt_year());
            }
        }
        return info;
    }

    @Override
    public synchronized List<GroupInfo> listGroupInfo(Integer pageno, Integer pagesize) throws ApiException {
        List<GroupInfo> list = new ArrayList<GroupInfo>();
        for (GroupInfo group : groups.values()) {
            list.add(view(group));
        }
        // the teams with the most premium (owner and members) first
        Collections.sort(list, new Comparator<GroupInfo>() {
            @Override
            public int compare(GroupInfo a, GroupInfo b) {
                return Double.compare(b.getOwner_fee() + b.getInsurance_fee(), a.getOwner_fee() + a.getInsurance_fee());
            }
        });
        return page(list, pageno, pagesize);
    }

    @Override
    public synchronized List<GroupMemberInfo> listGroupMembers(String groupNo, String account, String vipCode,
            Integer pageno, Integer pagesize) throws ApiException {
        GroupInfo group = Util.isEmpty(groupNo) ? ownGroup(account) : byNo(groupNo);
        if (group == null) {
            return new ArrayList<GroupMemberInfo>();
        }
        List<String> accounts = Util.isEmpty(vipCode) ? children(group.getAccount())
                : vipAccounts(vipCode, group.getAccount());
        return page(members(group, accounts), pageno, pagesize);
    }

    @Override
    public synchronized List<PerformanceStaInfo> getListPerformanceStaInfos(String groupNo, String time,
            PerformaceType type, String vipCode, Integer index, Integer size) throws ApiException {
        String key = periodKey(day(time), type == null ? PerformaceType.Week : type);
        List<PerformanceStaInfo> list = new ArrayList<PerformanceStaInfo>();
        if (!Util.isEmpty(vipCode)) {
            // each account of the big-V with its own figures (its rows in its own team)
            for (PerformanceStaInfo row : stats.values()) {
                if (key.equals(row.getSta_date()) && vipCode.equals(row.getVip_code())
                        && row.getGroup_no().equals(ownGroup(row.getAccount()).getGroup_no())) {
                    list.add(copy(row));
                }
            }
        } else if (!Util.isEmpty(groupNo)) {
            for (PerformanceStaInfo row : stats.values()) {
                if (key.equals(row.getSta_date()) && groupNo.equals(row.getGroup_no())) {
                    list.add(copy(row));
                }
            }
        }
        Collections.sort(list, new Comparator<PerformanceStaInfo>() {
            @Override
            public int compare(PerformanceStaInfo a, PerformanceStaInfo b) {
                return Double.compare(b.getInsurance_fee(), a.getInsurance_fee());
            }
        });
        return page(list, index, size);
    }

    @Override
    public synchronized List<GroupMemberInfo> getGroupMembersDetail(String account, String vipCode, Integer index,
            Integer size) throws ApiException {
        GroupInfo group = ownGroup(account);
        List<String> accounts = new ArrayList<String>();
        if (Util.isEmpty(vipCode)) {
            accounts.add(account);
            accounts.addAll(children(account));
        } else {
            accounts.addAll(vipAccounts(vipCode, account));
        }
        return page(members(group, accounts), index, size);
    }

    @Override
    public synchronized List<GroupMemberInfo> searchGroupMember(String vipCode, String str, Integer index,
            Integer size) throws ApiException {
        List<String> found = new ArrayList<String>();
        for (String vip : vipAccounts(vipCode, null)) {
            AccountInfo info = accountMgrApi.findByAccount(vip);
            if (Util.isEmpty(str) || contains(vip, str) || (info != null && (contains(info.getName(), str)
                    || contains(info.getNickname(), str) || contains(info.getCellphone(), str)))) {
                found.add(vip);
            }
        }
        List<GroupMemberInfo> list = new ArrayList<GroupMemberInfo>();
        for (String one : found) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.setAccount(one);
            member.setGroup_no(ownGroup(one).getGroup_no());
            list.add(member);
        }
        return page(list, index, size);
    }

    @Override
    public synchronized List<GroupInfo> listGrInfos() throws ApiException {
        List<GroupInfo> list = new ArrayList<GroupInfo>();
        for (GroupInfo group : groups.values()) {
            list.add(view(group));
        }
        return list;
    }

    @Override
    public synchronized void updateGroup(GroupInfo groupInfo) throws ApiException {
        GroupInfo group = byNo(groupInfo.getGroup_no());
        if (group == null) {
            throw error("1601", "团队不存在");
        }
        BeanUtils.copyProperties(groupInfo, group, "group_no", "account", "members");
    }

    @Override
    public synchronized List<PerformanceStaInfo> getStaInfosByAccount(String account, String staDate)
            throws ApiException {
        List<PerformanceStaInfo> list = new ArrayList<PerformanceStaInfo>();
        PerformanceStaInfo row = stats.get(statKey(ownGroup(account).getGroup_no(), account, staDate));
        if (row != null) {
            list.add(copy(row));
        }
        return list;
    }

    @Override
    public synchronized void updatePerforStaInfo(PerformanceStaInfo staInfo) throws ApiException {
        PerformanceStaInfo row = stats.get(statKey(staInfo.getGroup_no(), staInfo.getAccount(), staInfo.getSta_date()));
        if (row == null) {
            throw error("1603", "业绩统计不存在");
        }
        row.setInsurance_fee(staInfo.getInsurance_fee());
        row.setInsurance_amt(staInfo.getInsurance_amt());
        row.setVip_code(staInfo.getVip_code());
    }

    @Override
    public synchronized void updateGroupOwnFee(String account, Integer fee, Integer amt) throws ApiException {
        GroupInfo group = ownGroup(account);
        double yuan = yuan(fee);
        int n = amt == null ? 0 : amt;
        group.setOwner_fee(round(group.getOwner_fee() + yuan));
        group.setOwner_fee_week(round(group.getOwner_fee_week() + yuan));
        group.setOwner_fee_month(round(group.getOwner_fee_month() + yuan));
        group.setOwner_fee_year(round(group.getOwner_fee_year() + yuan));
        group.setOwner_amt(group.getOwner_amt() + n);
        group.setOwner_amt_week(group.getOwner_amt_week() + n);
        group.setOwner_amt_month(group.getOwner_amt_month() + n);
        group.setOwner_amt_year(group.getOwner_amt_year() + n);
    }

    @Override
    public synchronized void updateGroupAmountOrNum(String account, Integer fee, Integer members, Integer amt)
            throws ApiException {
        // members need no count here: they are read from the account tree
        GroupInfo group = ownGroup(account);
        double yuan = yuan(fee);
        int n = amt == null ? 0 : amt;
        group.setInsurance_fee(round(group.getInsurance_fee() + yuan));
        group.setInsurance_fee_per_week(round(group.getInsurance_fee_per_week() + yuan));
        group.setInsurance_fee_per_month(round(group.getInsurance_fee_per_month() + yuan));
        group.setInsurance_fee_per_year(round(group.getInsurance_fee_per_year() + yuan));
        group.setInsurance_amt(group.getInsurance_amt() + n);
        group.setInsurance_amt_per_week(group.getInsurance_amt_per_week() + n);
        group.setInsurance_amt_per_month(group.getInsurance_amt_per_month() + n);
        group.setInsurance_amt_per_year(group.getInsurance_amt_per_year() + n);
    }

    @Override
    public synchronized void updatePerformanceSta(String groupNo, String account, String orderNo, String staDate,
            Integer fee, Integer amt, String vipCode) throws ApiException {
        if (byNo(groupNo) == null) {
            throw error("1601", "团队不存在");
        }
        if (!Util.isEmpty(orderNo) && !countedOrders.add(groupNo + "|" + orderNo)) {
            return;
        }
        Date day = day(staDate);
        for (PerformaceType type : PerformaceType.values()) {
            PerformanceStaInfo row = row(groupNo, account, periodKey(day, type));
            row.setInsurance_fee(round(row.getInsurance_fee() + yuan(fee)));
            row.setInsurance_amt(row.getInsurance_amt() + (amt == null ? 0 : amt));
            row.setVip_code(vipCode);
        }
    }

    @Override
    public synchronized void setPerformanceSta(String account, String parent, String week, String month,
            String year, List<Integer> sums) throws ApiException {
        List<String> groupNos = new ArrayList<String>();
        groupNos.add(ownGroup(account).getGroup_no());
        if (!Util.isEmpty(parent)) {
            groupNos.add(ownGroup(parent).getGroup_no());
        }
        AccountExtInfo ext = accountWebMgr.findAccountExt(account);
        for (String groupNo : groupNos) {
            for (String key : new String[] { week, month, year }) {
                PerformanceStaInfo row = row(groupNo, account, key);
                row.setInsurance_amt(sums.get(0));
                row.setInsurance_fee(yuan(sums.get(1)));
                row.setVip_code(ext == null ? null : ext.getVip_code());
            }
        }
    }

    /** The account's own team, made when first asked for; its period figures restart with a new period. */
    private GroupInfo ownGroup(String account) throws ApiException {
        if (Util.isEmpty(account)) {
            throw error("1600", "账号为空");
        }
        GroupInfo group = groups.get(account);
        if (group == null) {
            group = new GroupInfo();
            group.setAccount(account);
            group.setGroup_no(String.format("G%08d", ++groupSeq));
            group.setCreate_date(DateFormat.convent_yyyyMMddHHmmss(new Date()));
            group.setRewardLev("0");
            group.setOwner_fee(0.0);
            group.setOwner_amt(0);
            group.setInsurance_fee(0.0);
            group.setInsurance_amt(0);
            groups.put(account, group);
        }
        String[] now = currentKeys();
        String[] was = periods.get(account);
        if (was == null || !now[0].equals(was[0])) {
            group.setOwner_fee_week(0.0);
            group.setOwner_amt_week(0);
            group.setInsurance_fee_per_week(0.0);
            group.setInsurance_amt_per_week(0);
        }
        if (was == null || !now[1].equals(was[1])) {
            group.setOwner_fee_month(0.0);
            group.setOwner_amt_month(0);
            group.setInsurance_fee_per_month(0.0);
            group.setInsurance_amt_per_month(0);
            group.setRewardLev("0");
        }
        if (was == null || !now[2].equals(was[2])) {
            group.setOwner_fee_year(0.0);
            group.setOwner_amt_year(0);
            group.setInsurance_fee_per_year(0.0);
            group.setInsurance_amt_per_year(0);
        }
        periods.put(account, now);
        return group;
    }

    private GroupInfo byNo(String groupNo) throws ApiException {
        for (GroupInfo group : groups.values()) {
            if (group.getGroup_no().equals(groupNo)) {
                return ownGroup(group.getAccount());
            }
        }
        return null;
    }

    /** A copy of the team with its member count from the account tree. */
    private GroupInfo view(GroupInfo group) throws ApiException {
        GroupInfo info = new GroupInfo();
        BeanUtils.copyProperties(ownGroup(group.getAccount()), info);
        info.setMembers(children(group.getAccount()).size());
        return info;
    }

    private List<GroupMemberInfo> members(GroupInfo group, List<String> accounts) {
        List<GroupMemberInfo> list = new ArrayList<GroupMemberInfo>();
        for (String one : accounts) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.setGroup_no(group.getGroup_no());
            member.setAccount(one);
            list.add(member);
        }
        return list;
    }

    /** The accounts the account invited. */
    private List<String> children(String account) throws ApiException {
        List<String> list = new ArrayList<String>();
        for (AccountInfo info : allAccounts()) {
            if (account.equals(info.getParent()) && !account.equals(info.getAccount())) {
                list.add(info.getAccount());
            }
        }
        return list;
    }

    /** The accounts of a vip code, but the one given. */
    private List<String> vipAccounts(String vipCode, String except) throws ApiException {
        List<String> list = new ArrayList<String>();
        for (AccountInfo info : allAccounts()) {
            AccountExtInfo ext = accountWebMgr.findAccountExt(info.getAccount());
            if (ext != null && vipCode.equals(ext.getVip_code()) && !info.getAccount().equals(except)) {
                list.add(info.getAccount());
            }
        }
        return list;
    }

    private List<AccountInfo> allAccounts() throws ApiException {
        List<AccountInfo> list = accountMgrApi.listAccount(null, null);
        return list == null ? new ArrayList<AccountInfo>() : list;
    }

    private PerformanceStaInfo row(String groupNo, String account, String key) {
        PerformanceStaInfo row = stats.get(statKey(groupNo, account, key));
        if (row == null) {
            row = new PerformanceStaInfo();
            row.setGroup_no(groupNo);
            row.setAccount(account);
            row.setSta_date(key);
            row.setInsurance_fee(0.0);
            row.setInsurance_amt(0);
            stats.put(statKey(groupNo, account, key), row);
        }
        return row;
    }

    private static String statKey(String groupNo, String account, String staDate) {
        return groupNo + "|" + account + "|" + staDate;
    }

    private static PerformanceStaInfo copy(PerformanceStaInfo row) {
        PerformanceStaInfo info = new PerformanceStaInfo();
        BeanUtils.copyProperties(row, info);
        return info;
    }

    /** The day a time names: its first eight digits (yyyyMMdd), six (a month), four (a year), else today. */
    static Date day(String time) {
        String digits = time == null ? "" : time.replaceAll("[^0-9]", "");
        try {
            if (digits.length() >= 8) {
                return new SimpleDateFormat("yyyyMMdd").parse(digits.substring(0, 8));
            }
            if (digits.length() >= 6) {
                return new SimpleDateFormat("yyyyMM").parse(digits.substring(0, 6));
            }
            if (digits.length() >= 4) {
                return new SimpleDateFormat("yyyy").parse(digits.substring(0, 4));
            }
        } catch (Exception e) {
            // not a date: today
        }
        return new Date();
    }

    /** The period key of a day: the week's Monday (a Sunday ends the week before), "yyyyMM00", "yyyy0000". */
    static String periodKey(Date day, PerformaceType type) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);
        if (type == PerformaceType.Year) {
            return new SimpleDateFormat("yyyy").format(day) + "0000";
        }
        if (type == PerformaceType.Month) {
            return new SimpleDateFormat("yyyyMM").format(day) + "00";
        }
        int back = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DATE, -back);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    private static String[] currentKeys() {
        Date now = new Date();
        return new String[] { periodKey(now, PerformaceType.Week), periodKey(now, PerformaceType.Month),
                periodKey(now, PerformaceType.Year) };
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    private static double yuan(Integer fen) {
        return fen == null ? 0.0 : fen / 100.0;
    }

    private static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** One page (1-based; 0 or null is the first) of size rows; no size: all. */
    private static <T> List<T> page(List<T> list, Integer pageno, Integer size) {
        if (size == null || size <= 0) {
            return list;
        }
        int from = (pageno == null || pageno <= 1 ? 0 : pageno - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static ApiException error(String code, String text) {
        ApiException e = new ApiException(code);
        e.setDescription(text);
        return e;
    }
}
