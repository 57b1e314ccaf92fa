/*
 * Spring MVC controller under /group that answers group queries from the mobile gateway and serves
 * the pages and JSON lists for group members. Each proc* method parses the request payload with
 * gson into a typed request, calls GroupMgrApi and wraps the result in a response object. When the
 * caller's AccountExtInfo has vipFlag "1" (and in most cases a non-empty vip_code), the lookups go
 * by that VIP code instead of by group number. procReqGetGroupMembersDetail returns a relative
 * link to the groupmember page, and that page draws on the three JSON endpoints below it. Those
 * endpoints build one GroupMembersDetail row per member from account, group and, for ordinary
 * accounts, wallet data. The static setting properties supply the image URL prefix that all three
 * endpoints share.
 */
package com.telnedex.mobile.group;

import com.google.gson.Gson;
import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.common.ApiException;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.common.gateway.Res;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMemberInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.group.api.PerformanceStaInfo;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mobile.group.request.ReqGetGroupInfo;
import com.telnedex.mobile.group.request.ReqGetGroupMembersDetail;
import com.telnedex.mobile.group.request.ReqGetListPerformanceStaInfos;
import com.telnedex.mobile.group.request.ReqListGroupInfo;
import com.telnedex.mobile.group.request.ReqListGroupMembers;
import com.telnedex.mobile.group.request.ReqUpdGroupName;
import com.telnedex.mobile.group.response.GroupMembersDetail;
import com.telnedex.mobile.group.response.ResGetGroupInfo;
import com.telnedex.mobile.group.response.ResGetGroupMembersDetail;
import com.telnedex.mobile.group.response.ResGetListPerformanceStaInfos;
import com.telnedex.mobile.group.response.ResListGroupInfo;
import com.telnedex.mobile.group.response.ResListGroupMembers;
import com.telnedex.mobile.group.response.ResUpdGroupName;
import com.telnedex.wallet.api.WalletMgrApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/group")
public class GroupMgrImpl extends RequestProcBase implements GroupMgr {

    /**
     * Source of group info, member lists, performance statistics and member search; nearly every
     * handler here calls it.
     */
    @Autowired
    private GroupMgrApi groupMgrApi;

    @Autowired
    private MdrApi mdr;

    @Autowired
    private AccountMgrApi accountMgrApi;

    /**
     * Used only by showGroupmembers, to read balances between the logged-in account and its
     * members.
     */
    @Autowired
    private WalletMgrApi walletMgrApi;

    /**
     * Supplies the caller's AccountExtInfo, whose vipFlag and vip_code decide which query branch
     * each handler takes; a null result is treated as a non-VIP caller.
     */
    @Autowired
    private AccountWebMgr accountWebMgr;

    /**
     * Loaded once when the class initialises; its image.url value is put in front of each member's
     * imgno to form the row's image URL.
     */
    private static Properties setting = new Util()
            .getProperties("setting.properties");

    @Override
    protected void procApiMonitor(Req req, Res res, String sip) {

    }

    @Override
    public Object procReqUpdGroupName(Req req) throws ApiException {

        // The payload is turned into a string and parsed; group_no, the caller's account and the
        // new nickname go straight to updGroupName. The response carries no fields, and nothing
        // catches a failure from updGroupName, so a failure propagates to the caller.
        ReqUpdGroupName rgn = gson.fromJson(req.getPayload().toString(), ReqUpdGroupName.class);

        groupMgrApi.updGroupName(rgn.getGroup_no(), req.getAccount(),rgn.getNickname());

        ResUpdGroupName rgnName = new ResUpdGroupName();

        return rgnName;

    }

    @Override
    public Object procReqGetGroupInfo(Req req) throws ApiException {

        ReqGetGroupInfo rgi = gson.fromJson(req.getPayload().toString(), ReqGetGroupInfo.class);
        // findAccountExt may return null; the null check in the condition below makes such a
        // caller take the non-VIP branch.
        AccountExtInfo extInfo=accountWebMgr.findAccountExt(req.getAccount());

        // This placeholder is always replaced, because both branches assign the lookup result.
        GroupInfo gInfo=new GroupInfo();
        // All three must hold for the VIP lookup: vipFlag "1", a non-empty vip_code and a request
        // vFlag of "v". For example, a VIP caller who sends no vFlag falls to the else branch and
        // is looked up by group_no with a null code. Writing the constant first in each equals
        // avoids a NullPointerException when a flag is null.
        if((extInfo!=null&&"1".equals(extInfo.getVipFlag()))&&(!Util.isEmpty(extInfo.getVip_code()))&&"v".equals(rgi.getvFlag())){
            gInfo=groupMgrApi.getGroupInfo(rgi.getGroup_no(), req.getAccount(),extInfo.getVip_code());
        }else{
            gInfo=groupMgrApi.getGroupInfo(rgi.getGroup_no(), req.getAccount(),null);
        }
        ResGetGroupInfo rsi=new ResGetGroupInfo();
        rsi.setGroupInfo(gInfo);
        return rsi;
    }

    @Override
    public Object procReqListGroupInfo(Req req) throws ApiException {

        ReqListGroupInfo rli = gson.fromJson(req.getPayload().toString(), ReqListGroupInfo.class);

        // Page number and size are passed on unchanged, and the caller's account plays no part, so
        // every caller sees the same pages.
        List<GroupInfo> list = groupMgrApi.listGroupInfo(rli.getPageno(), rli.getPagesize());

        ResListGroupInfo rsi = new ResListGroupInfo();

        rsi.setlInfos(list);

        return rsi;
    }

    @Override
    public Object procReqListGroupMembers(Req req) throws ApiException {

        ReqListGroupMembers rgm = gson.fromJson(req.getPayload().toString(), ReqListGroupMembers.class);
        // The empty list is only a starting value; one of the two branches always overwrites it.
        List<GroupMemberInfo> listMemberInfos=new ArrayList<GroupMemberInfo>();
        AccountExtInfo extInfo=accountWebMgr.findAccountExt(req.getAccount());
        // Unlike the group-info lookup, this check ignores vFlag. A VIP caller always gets members
        // by vip code with a null group number, even when the request names a group.
        if(extInfo!=null&&(!Util.isEmpty(extInfo.getVip_code())&&"1".equals(extInfo.getVipFlag()))){
            listMemberInfos= groupMgrApi.listGroupMembers(null,req.getAccount(),extInfo.getVip_code(),rgm.getPageno(), rgm.getPagesize());
        }
        else{
            listMemberInfos = groupMgrApi.listGroupMembers(rgm.getGroup_no(), req.getAccount(), null,rgm.getPageno(), rgm.getPagesize());
        }
        ResListGroupMembers rlgm = new ResListGroupMembers();

        rlgm.setList(listMemberInfos);

        return rlgm;
    }

    @Override
    public Object procReqGetListPerformanceStaInfos(Req req) throws ApiException {

        ReqGetListPerformanceStaInfos rlps = gson.fromJson(req.getPayload().toString(),
                ReqGetListPerformanceStaInfos.class);
        List<PerformanceStaInfo> listinfoInfos=new ArrayList<PerformanceStaInfo>();
        AccountExtInfo extInfo=accountWebMgr.findAccountExt(req.getAccount());
        // The VIP branch needs vFlag "v" as well and sends a null group number with the vip code;
        // the other branch sends group_no with a null code. time, type, index and size go through
        // unchanged in both branches.
        if(extInfo!=null&&!Util.isEmpty(extInfo.getVip_code())&&"1".equals(extInfo.getVipFlag())&&"v".equals(rlps.getvFlag())){
            listinfoInfos=groupMgrApi.getListPerformanceStaInfos(null,rlps.getTime(), rlps.getType(),extInfo.getVip_code(),rlps.getIndex(), rlps.getSize());

        }
        else{
            listinfoInfos=groupMgrApi.getListPerformanceStaInfos(rlps.getGroup_no(),rlps.getTime(), rlps.getType(),null,rlps.getIndex(), rlps.getSize());
           }

        // A new formatter is made for each request instead of being shared, because DecimalFormat
        // instances must not be used by several threads at once.
        DecimalFormat df=new DecimalFormat("0.00");
        List<PerformanceStaInfo> listPer=new ArrayList<PerformanceStaInfo>();
        AccountInfo accountInfo=null;
        // Each statistics record is enriched from the member's basic account info. A record whose
        // account lookup returns null is left out, so listPer can be shorter than the page that
        // was fetched.
        for(PerformanceStaInfo performanceStaInfo:listinfoInfos){
            accountInfo=accountMgrApi.getUserBasicInfo(performanceStaInfo.getAccount());
            if(accountInfo!=null){
                // The display name is the first non-empty value among name, nickname and
                // cellphone. Otherwise it falls back to id_card, which is used even when that is
                // empty too.
                if(!Util.isEmpty(accountInfo.getName())) {
                    performanceStaInfo.setNickname(accountInfo.getName());
                }
                else if(!Util.isEmpty(accountInfo.getNickname())) {
                        performanceStaInfo.setNickname(accountInfo.getNickname());
                }
                else if(!Util.isEmpty(accountInfo.getCellphone())) {
                    performanceStaInfo.setNickname(accountInfo.getCellphone());
                }
                else{
                    performanceStaInfo.setNickname(accountInfo.getId_card());
                }

                // vipFlag is copied only when extension info exists; otherwise the record keeps
                // whatever value it came with.
                if(accountInfo.getExtInfo()!=null){
                    performanceStaInfo.setVipFlag(accountInfo.getExtInfo().getVipFlag());
                }
                performanceStaInfo.setImgno(accountInfo.getImgno());
                // Rounds the fee to two decimals by formatting and parsing it back, using
                // DecimalFormat's default half-even rounding; for example 3.14159 becomes "3.14"
                // and then 3.14.
                performanceStaInfo.setInsurance_fee(Double.parseDouble(df.format(performanceStaInfo.getInsurance_fee())));
                listPer.add(performanceStaInfo);
            }

        }
        ResGetListPerformanceStaInfos res = new ResGetListPerformanceStaInfos();

        res.setListinfoInfos(listPer);

        return res;
    }

    @Override
    public Object procReqGetGroupMembersDetail(Req req) throws ApiException {
        ReqGetGroupMembersDetail reqGetGroupMembersDetail=gson.fromJson(req.getPayload().toString(),
                ReqGetGroupMembersDetail.class);

            ResGetGroupMembersDetail resGetGroupMembersDetail=new ResGetGroupMembersDetail();
           // Builds a relative link to the /group/groupmember page by plain string concatenation.
           // For example, account a1, appId x, showCount 5 and vFlag v give
           // groupmember?account=a1&appId=x&showCount=5&vFlag=v.
           String url="groupmember?account="+req.getAccount()+"&" +
                   "appId="+req.getAppid()+"&" +
                   "showCount="+reqGetGroupMembersDetail.getShowCount()+"&"+"vFlag="+reqGetGroupMembersDetail.getvFlag();
            resGetGroupMembersDetail.setGroupurl(url);

            return resGetGroupMembersDetail;

    }

    @RequestMapping(value = "/groupmember", method = { RequestMethod.GET,
            RequestMethod.POST })
    public String showGroupmember(Map<String, Object> map,String account,String appId,String showCount,String vFlag,
                               HttpServletRequest request, HttpServletResponse response) throws Exception {


        // Puts account, appId and showCount into the model for the page, but not vFlag, and then
        // picks the view by VIP status.
        AccountExtInfo extInfo=accountWebMgr.findAccountExt(account);
        map.put("account",account);
        map.put("appId",appId);
        map.put("showCount",showCount);

        // The big-V view needs vipFlag "1" and vFlag "v". Unlike procReqGetGroupInfo, this check
        // does not look at vip_code. Any other combination, including a null ext info, gives the
        // ordinary view.
        if((extInfo!=null&&"1".equals(extInfo.getVipFlag()))&&"v".equals(vFlag)){
            return "bigVgroupmembers";
        }
        else{
        return "groupmembers";
        }
    }


    @RequestMapping(value = "/showGroupmember", method = { RequestMethod.GET,
                RequestMethod.POST })
    @ResponseBody
        public List<GroupMembersDetail> showGroupmembers(Map<String, Object> map,String account,
                                                         Integer index,Integer size,HttpServletRequest request, HttpServletResponse response) throws Exception {


            // Rows for an ordinary account: each member gets profile, group statistics and wallet
            // figures as seen from the logged-in account.
            System.out.println("进去伙伴明细界面，当前账户为："+account);
            String url = setting.getProperty("image.url");
            // The lookup uses a null vip code and the requested paging. A null result becomes an
            // empty list, so the loop below runs safely.
            List<GroupMemberInfo> list=groupMgrApi.getGroupMembersDetail(account,null,index,size);
            if(list!=null){
            System.out.println("伙伴明细界面获得集合个数:"+list.size());
            }else{
                list=new ArrayList<GroupMemberInfo>();
            }
            List<GroupMembersDetail> groupMembersDetails=new ArrayList<GroupMembersDetail>();

            for (GroupMemberInfo groupMemberInfo : list) {
                // The try sits inside the loop, so an exception while building one member is
                // printed and only that member is skipped; the others still come back.
                try{
                AccountInfo accountInfo=accountMgrApi.getUserBasicInfo(groupMemberInfo.getAccount());
                GroupInfo groupInfo=null;
                GroupMembersDetail groupMember = new GroupMembersDetail();
                // If the account lookup returns null, the row is still built and added: it keeps
                // no profile, and because groupInfo stays null it gets no group statistics, but it
                // still gets wallet figures.
                if (accountInfo!=null){
                        // Group info is fetched by the member's account, with no group number or
                        // vip code.
                        groupInfo=groupMgrApi.getGroupInfo(null,accountInfo.getAccount(),null);
                        groupMember.setImageurl(url+accountInfo.getImgno());
                    System.out.println(accountInfo.getAccount()+"进入判断等级:"+groupMember.getImageurl());
                    // The level's string form is checked against Level0 to Level9, each giving a
                    // fixed display title; any other value leaves the level unset.
                    if(accountInfo.getLevel().toString().equals("Level0")){groupMember.setLevel("小叫花儿");}
                    if(accountInfo.getLevel().toString().equals("Level1")){groupMember.setLevel("一袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level2")){groupMember.setLevel("二袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level3")){groupMember.setLevel("三袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level4")){groupMember.setLevel("四袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level5")){groupMember.setLevel("五袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level6")){groupMember.setLevel("六袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level7")){groupMember.setLevel("七袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level8")){groupMember.setLevel("八袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level9")){groupMember.setLevel("九袋长老");}

                    // Same name fallback as for performance records: name, then nickname, then
                    // cellphone, then id_card.
                    if(!Util.isEmpty(accountInfo.getName())){
                            groupMember.setName(accountInfo.getName());
                       }
                    else{if(!Util.isEmpty(accountInfo.getNickname())) {
                        groupMember.setName(accountInfo.getNickname());
                           }
                           else{ if(!Util.isEmpty(accountInfo.getCellphone())) {
                                groupMember.setName(accountInfo.getCellphone());
                               }else{
                               groupMember.setName(accountInfo.getId_card());
                               }
                           }
                       }
                    if(accountInfo.getExtInfo()!=null){
                        System.out.println("获得大V类型："+accountInfo.getExtInfo().getVip_code());
                        groupMember.setVipFlag(accountInfo.getExtInfo().getVipFlag());
                     }
                 }
                 DecimalFormat df=new DecimalFormat("0.00");
                 // Counts are copied as they are; each fee is divided by 10000.0 and formatted to
                 // two decimals. For example, an owner_fee of 123456 gives 12.3456 and then
                 // "12.35".
                 if(groupInfo!=null){
                   groupMember.setMembers(groupInfo.getMembers());
                   groupMember.setOwner_amt(groupInfo.getOwner_amt());
                   groupMember.setOwner_fee(df.format(groupInfo.getOwner_fee()/10000.0));
                   groupMember.setInsurance_amt(groupInfo.getInsurance_amt());
                   groupMember.setInsurance_fee(df.format(groupInfo.getInsurance_fee()/10000.0));
                  }
                   // For the logged-in account's own row, each wallet row holds an amount at index
                   // 0 and a tag at index 1. A "sharedOne" tag sets the balance and any other tag
                   // sets the reward; if several rows share a tag, the last one wins.
                   if(account.equals(groupMemberInfo.getAccount())){
                       List<Object[]> owner=walletMgrApi.getOwnerBlance(account,null);
                       for (Object[] objects : owner) {
                           if("sharedOne".equals(objects[1].toString())){
                               groupMember.setBalence(Util.currencyFenToYuan(Integer.valueOf(objects[0].toString())));
                           }
                           else
                           {
                            groupMember.setReward(Util.currencyFenToYuan(Integer.valueOf(objects[0].toString())));
                           }
                       }
                }
                else{
                    // For another member, the balance comes from the rows between the logged-in
                    // account and that member; only the last row's amount is kept.
                    List<Object[]> membersOne =walletMgrApi.getOwnerBlance(account,groupMemberInfo.getAccount());
                    for(Object[] memberBalance:membersOne){//获取登录账户的其他伙伴的收益
                        groupMember.setBalence(Util.currencyFenToYuan(Integer.valueOf(memberBalance[0].toString())));
                       }
                     // The reward is a sum over the member's own member list, fetched without
                     // paging, skipping the member's own entry. For example, if member B's list
                     // holds B, C and D, the amounts for (account, C) and (account, D) are added
                     // up.
                     List<GroupMemberInfo> memberInfos=groupMgrApi.getGroupMembersDetail(groupMemberInfo.getAccount(),null,null,null);
                     Double balTwo=0.00;
                     for(GroupMemberInfo groupMembers:memberInfos){
                         if(!groupMemberInfo.getAccount().equals(groupMembers.getAccount())){
                             List<Object[]> membersTwo =walletMgrApi.getOwnerBlance(account,groupMembers.getAccount());//获取登录账户的其他伙伴的下线收益
                             for(Object[] memberBalance:membersTwo){
                                 balTwo+=Util.currencyFenToYuan(Integer.valueOf(memberBalance[0].toString()));
                             }
                         }
                     }
                     groupMember.setReward(balTwo);//获取登录账户的其他伙伴的下线收益（总量）
                 }
                    groupMembersDetails.add(groupMember);
                   }catch(Exception e){
                     e.printStackTrace();
                   }

                }
             // An empty result is sent as null rather than an empty list, so clients must handle a
             // null body.
             if(groupMembersDetails!=null&&groupMembersDetails.size()>0){
                 System.out.println("返回app伙伴个数：size:"+groupMembersDetails.size());
               }else{
                 groupMembersDetails=null;
               }
            return groupMembersDetails;
          }

    //大V机构伙伴明细
    @RequestMapping(value = "/showVipGroupmember", method = { RequestMethod.GET,
            RequestMethod.POST })
    @ResponseBody
    public List<GroupMembersDetail> showVipGroupmembers(Map<String, Object> map,String account,
                                             Integer index,Integer size,HttpServletRequest request, HttpServletResponse response) throws Exception {


        // Rows for a VIP account. Members are listed by the caller's vip code only when vipFlag is
        // "1"; any other caller gets an empty list, not null. Rows add cellphone but carry only
        // owner figures and no wallet data.
        System.out.println("进入大V伙伴明细界面##########");
        String url = setting.getProperty("image.url");
        AccountExtInfo extInfo=accountWebMgr.findAccountExt(account);
        if(extInfo!=null){
        System.out.println("明细界面当前大v的信息："+extInfo.getVip_code()+","+extInfo.getVipFlag());
        }
        List<GroupMemberInfo> list =new ArrayList<GroupMemberInfo>();
        if(extInfo!=null&&"1".equals(extInfo.getVipFlag())){
        // The requested index and size are passed through for paging by vip code.
        list=groupMgrApi.getGroupMembersDetail(account,extInfo.getVip_code(),index,size);
        System.out.println("llllllllllllllbbbbbbbbb集合个数："+list.size());
        }
        List<GroupMembersDetail> groupMembersDetails=new ArrayList<GroupMembersDetail>();
        // The try wraps the whole loop, so an exception on any member is printed and rethrown, and
        // the whole request fails instead of skipping that member.
        try{
            for (GroupMemberInfo groupMemberInfo : list) {

                AccountInfo accountInfo=accountMgrApi.getUserBasicInfo(groupMemberInfo.getAccount());
                GroupInfo groupInfo=null;
                GroupMembersDetail groupMember = new GroupMembersDetail();
                // A member whose account lookup returns null still gets a row, with only default
                // fields.
                if (accountInfo!=null){
                    groupInfo=groupMgrApi.getGroupInfo(null,accountInfo.getAccount(),null);
                    groupMember.setImageurl(url+accountInfo.getImgno());
                    groupMember.setCellphone(accountInfo.getCellphone());
                    System.out.println(accountInfo.getAccount()+"进入判断等级:"+groupMember.getImageurl());
                    // Same Level0 to Level9 title mapping as in the ordinary member list.
                    if(accountInfo.getLevel().toString().equals("Level0")){groupMember.setLevel("小叫花儿");}
                    if(accountInfo.getLevel().toString().equals("Level1")){groupMember.setLevel("一袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level2")){groupMember.setLevel("二袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level3")){groupMember.setLevel("三袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level4")){groupMember.setLevel("四袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level5")){groupMember.setLevel("五袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level6")){groupMember.setLevel("六袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level7")){groupMember.setLevel("七袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level8")){groupMember.setLevel("八袋长老");}
                    if(accountInfo.getLevel().toString().equals("Level9")){groupMember.setLevel("九袋长老");}

                    // Same name fallback order: name, nickname, cellphone, id_card.
                    if(!Util.isEmpty(accountInfo.getName())){
                        groupMember.setName(accountInfo.getName());
                    }
                    else{if(!Util.isEmpty(accountInfo.getNickname())) {
                        groupMember.setName(accountInfo.getNickname());
                    }
                    else{ if(!Util.isEmpty(accountInfo.getCellphone())) {
                        groupMember.setName(accountInfo.getCellphone());
                    }else{
                        groupMember.setName(accountInfo.getId_card());
                    }
                    }
                    }
                    if(accountInfo.getExtInfo()!=null){
                        System.out.println("获得大V类型："+accountInfo.getExtInfo().getVipFlag());
                        groupMember.setVipFlag(accountInfo.getExtInfo().getVipFlag());
                    }
                }
                DecimalFormat df=new DecimalFormat("0.00");
                // Only the owner figures are copied here; owner_fee is divided by 10000.0 and
                // formatted to two decimals.
                if(groupInfo!=null){
                    groupMember.setOwner_amt(groupInfo.getOwner_amt());
                    groupMember.setOwner_fee(df.format(groupInfo.getOwner_fee()/10000.0));

                }
                groupMembersDetails.add(groupMember);

            }
            return groupMembersDetails;

        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }
    }
       //模糊查询伙伴
    @RequestMapping(value = "/searchGroupmember", method = { RequestMethod.GET,
            RequestMethod.POST })
    @ResponseBody
    public List<GroupMembersDetail> searchGroupmember(Map<String, Object> map, String account, String str,
                                            Integer index, Integer size, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Search over a VIP account's members. The search text goes unchanged to searchGroupMember
        // together with the caller's vip code and paging. A non-VIP caller gets an empty list.
        System.out.println("进入伙伴明细模糊查询接口##################"+ account + ",,"+ str);
        String url = setting.getProperty("image.url");
        List<GroupMembersDetail> groupMembersDetails=new ArrayList<GroupMembersDetail>();
        try {
            AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
            List<GroupMemberInfo> list =new ArrayList<GroupMemberInfo>();
            if(extInfo!=null&&"1".equals(extInfo.getVipFlag())) {
                list = groupMgrApi.searchGroupMember(extInfo.getVip_code(), str, index, size);
                System.out.println("大V伙伴明细模糊查询界面结果集："+list.size());
            }
            for (GroupMemberInfo groupMemberInfo : list) {
                AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(groupMemberInfo.getAccount());
                GroupInfo groupInfo = null;
                GroupMembersDetail groupMember = new GroupMembersDetail();
                // Each match is turned into a row the same way as in showVipGroupmembers; a match
                // with no account info is still added, with only default fields.
                if (accountInfo != null) {
                    groupInfo = groupMgrApi.getGroupInfo(null, accountInfo.getAccount(), null);
                    groupMember.setImageurl(url + accountInfo.getImgno());
                    groupMember.setCellphone(accountInfo.getCellphone());
                    System.out.println(accountInfo.getAccount() + "进入判断等级:" + groupMember.getImageurl());
                    if (accountInfo.getLevel().toString().equals("Level0")) {
                        groupMember.setLevel("小叫花儿");
                    }
                    if (accountInfo.getLevel().toString().equals("Level1")) {
                        groupMember.setLevel("一袋长老");
                    }
                    if (accountInfo.getLevel().toString().equals("Level2")) {
                        groupMember.setLevel("二袋长老");
                    }
                    if (accountInfo.getLevel().toString().equals("Level3")) {
                        groupMember.setLevel("三袋长老");
                    }
                    if (accountInfo.getLevel().toString().equals("Level4")) {
                        groupMember.setLevel("四袋长老");
                    }
                    if (accountInfo.getLevel().toString().equals("Level5")) {
                        groupMember.setLevel("五袋长老");
                    }
                    if (accountInfo.getLevel().toString().equals("Level6")) {
                        groupMember.setLevel("六袋长老");
                    }
                    if (accountInfo.getLevel().toString().equals("Level7")) {
                        groupMember.setLevel("七袋长老");
                    }
                    if (accountInfo.getLevel().toString().equals("Level8")) {
                        groupMember.setLevel("八袋长老");
                    }
                    if (accountInfo.getLevel().toString().equals("Level9")) {
                        groupMember.setLevel("九袋长老");
                    }

                    // The name fallback takes the first non-empty value among name, nickname and
                    // cellphone, then id_card.
                    if (!Util.isEmpty(accountInfo.getName())) {
                        groupMember.setName(accountInfo.getName());
                    } else if (!Util.isEmpty(accountInfo.getNickname())) {
                        groupMember.setName(accountInfo.getNickname());
                    } else if (!Util.isEmpty(accountInfo.getCellphone())) {
                        groupMember.setName(accountInfo.getCellphone());
                    } else {
                        groupMember.setName(accountInfo.getId_card());
                    }
                    if (accountInfo.getExtInfo() != null) {
                        System.out.println("获得大V类型：" + accountInfo.getExtInfo().getVip_code());
                        groupMember.setVipFlag(accountInfo.getExtInfo().getVipFlag());
                    }
                   }
                 DecimalFormat df = new DecimalFormat("0.00");
                 // As in the VIP list, only owner_amt and the scaled owner_fee are filled from the
                 // group info.
                 if (groupInfo != null) {
                    groupMember.setOwner_amt(groupInfo.getOwner_amt());
                    groupMember.setOwner_fee(df.format(groupInfo.getOwner_fee() / 10000.0));
                 }
                 groupMembersDetails.add(groupMember);

             }
             return groupMembersDetails;

       }catch(Exception e){
            // The exception is printed and rethrown, so any failure ends the whole search request
            // instead of dropping one row.
            e.printStackTrace();
            throw e;
       }

    }

}
