package com.telnedex.group.api;

import com.telnedex.common.ApiException;

import java.util.List;

/**
 * The team service. Each account owns one team; its members are the accounts it invited (their parent),
 * a big-V's members the accounts of its vip code. Fees are passed in fen and kept in yuan.
 */
public interface GroupMgrApi {

    public void updGroupName(String groupNo, String account, String nickname) throws ApiException;

    /** The team by number, else the account's own team; with a vip code the big-V's whole organisation. */
    public GroupInfo getGroupInfo(String groupNo, String account, String vipCode) throws ApiException;

    public List<GroupInfo> listGroupInfo(Integer pageno, Integer pagesize) throws ApiException;

    public List<GroupMemberInfo> listGroupMembers(String groupNo, String account, String vipCode, Integer pageno,
            Integer pagesize) throws ApiException;

    /** The ranking of a team (or of a big-V's accounts) for the week, month or year that holds time. */
    public List<PerformanceStaInfo> getListPerformanceStaInfos(String groupNo, String time, PerformaceType type,
            String vipCode, Integer index, Integer size) throws ApiException;

    /** The account itself and its members (or a big-V's accounts). */
    public List<GroupMemberInfo> getGroupMembersDetail(String account, String vipCode, Integer index, Integer size)
            throws ApiException;

    public List<GroupMemberInfo> searchGroupMember(String vipCode, String str, Integer index, Integer size)
            throws ApiException;

    public List<GroupInfo> listGrInfos() throws ApiException;

    public void updateGroup(GroupInfo groupInfo) throws ApiException;

    /** The account's own figures for one period key ("yyyyMMdd" week, "yyyyMM00" month, "yyyy0000" year). */
    public List<PerformanceStaInfo> getStaInfosByAccount(String account, String staDate) throws ApiException;

    public void updatePerforStaInfo(PerformanceStaInfo staInfo) throws ApiException;

    /** Adds a landed policy's premium (fen) and count to the account's own figures. */
    public void updateGroupOwnFee(String account, Integer fee, Integer amt) throws ApiException;

    /** Adds a member's premium (fen), new members and policy count to the account's team figures. */
    public void updateGroupAmountOrNum(String account, Integer fee, Integer members, Integer amt)
            throws ApiException;

    /** Adds an order of the account (day "yyyy-MM-dd", fen) to its figures in the team, once per order. */
    public void updatePerformanceSta(String groupNo, String account, String orderNo, String staDate, Integer fee,
            Integer amt, String vipCode) throws ApiException;
}
