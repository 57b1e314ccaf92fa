package com.telnedex.mobile.basic;

import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mobile.basic.request.Engage;
import com.telnedex.mobile.basic.request.InsuredInfo;
import com.telnedex.mobile.basic.request.Insureds;
import com.telnedex.mobile.basic.request.ReqEngage;
import com.telnedex.mobile.basic.request.ReqQuotationItem;
import com.telnedex.mobile.basic.request.ReqShareOrder;
import com.telnedex.mobile.basic.request.ReqShareQr;
import com.telnedex.mobile.basic.request.ReqSpecialAgreement;
import com.telnedex.mobile.basic.response.EngageInfo;
import com.telnedex.mobile.basic.response.KindList;
import com.telnedex.mobile.basic.response.OptionExt;
import com.telnedex.mobile.basic.response.ResQuotationItem;
import com.telnedex.mobile.basic.response.ResShareOrder;
import com.telnedex.mobile.basic.response.ResShareQr;
import com.telnedex.mobile.basic.response.ResSpecialAgreement;
import com.telnedex.mobile.basic.response.SAElement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {

    @Autowired
    private MdrApi mdrApi;
    @Autowired
    private SinoSoftMgr sinoSoftApi;
    private String url = setting.getProperty("basicURL");
    private String url2 = setting.getProperty("businessURL");


    public List<EngageInfo> getEngageInfo(ResQuotationItem quotationItem, List<SAElement> element, ReqEngage reqengage) {

        List<Insureds> insuredInfo = reqengage.getInsuredList();
        String feeChangeFlag = reqengage.getFeeChangeFlag();
        Insureds owner = null;
        Insureds insured = null;
        InsuredInfo driver = null;
        // 获取承保区域
        String runAreaCode = reqengage.getRunAreaCode();

        if (quotationItem.getCarInfo() != null)
            quotationItem.getCarInfo().setRunAreaCode(runAreaCode);

        List<InsuredInfo> infoList = reqengage.getInsuredInfoList();
        quotationItem.setInsuredInfoList(infoList);
        List<InsuredInfo> indurList = quotationItem.getInsuredInfoList();
        if (indurList == null) {
            indurList = new ArrayList<InsuredInfo>();
        }
        for (InsuredInfo i : indurList) {
            if (!Util.isEmpty(i.getInsuredFlag()) && "0001000".equals(i.getInsuredFlag())) {
                driver = i;
            }
        }
        for (Insureds i : insuredInfo) {
            if (!Util.isEmpty(i.getInsuredFlag())) {
                if ("1000000".equals(i.getInsuredFlag())) {
                    // 车队
                }
                if ("0100000".equals(i.getInsuredFlag())) {
                    insured = i;
                }
                if ("0010000".equals(i.getInsuredFlag())) {
                    owner = i;
                }
            }
        }

        // 车损险
        List<KindList> kind = quotationItem.getKindList();
        KindList dqx = null;
        KindList blx = null;// 玻璃险
        KindList csx = null;// 车损险
        for (KindList k : kind) {
            if ("G".equalsIgnoreCase(k.getKindCode())) {
                dqx = k;
            }
            if ("F".equalsIgnoreCase(k.getKindCode())) {
                blx = k;
            }
            if ("A".equalsIgnoreCase(k.getKindCode())) {
                csx = k;
            }
        }



        Boolean flagTN000032 = false;
        if (owner != null && insured != null && !owner.getIdentifyNumber().equals(insured.getIdentifyNumber())) {
            flagTN000032 = true;
        }
        Boolean flagTN000001 = false;
        if (quotationItem.getSumPremium() > 0) {
            flagTN000001 = true;
        }
        Boolean flagTN000002 = false;

        if (quotationItem.getCarInfo() != null) {
            String enrollDate = quotationItem.getCarInfo().getEnrollDate();
            try {
                Date enDate = DateFormat.convent_yyyyMMdd(enrollDate);
                Calendar cd = Calendar.getInstance();
                cd.setTime(enDate);
                cd.add(Calendar.MONTH, 9);
                if (cd.getTime().getTime() > new Date().getTime() && dqx != null && dqx.getAmount() > 0) {
                    flagTN000002 = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Boolean flagTN000003 = false;
        if (quotationItem.getCarInfo() != null) {
            System.out.println("2".equals(quotationItem.getCarInfo().getCountryNature()) && blx != null && blx.getAmount() > 0
                    && !"2".equals(blx.getModeCode()));

            if ("2".equals(quotationItem.getCarInfo().getCountryNature()) && blx != null && blx.getAmount() > 0
                    && !"2".equals(blx.getModeCode())) {
                flagTN000003 = true;
            }
        }

        Boolean flagTN000006 = false;
        logger.info("不足额投保：" + (csx != null && quotationItem.getCarInfo() != null && csx.getAmount() < quotationItem.getCarInfo().getPurchasePrice()));
        logger.info("新车购置价：" + (quotationItem.getCarInfo() != null ? quotationItem.getCarInfo().getPurchasePrice() : ""));
        logger.info("车损险：" + (csx != null ? csx.getAmount() : ""));

        if(csx != null && quotationItem.getCarInfo() != null && csx.getAmount() < quotationItem.getCarInfo().getPurchasePrice() && (!Util.isEmpty(feeChangeFlag) && !"1".equals(feeChangeFlag))){
            flagTN000006 = true;
        }

        Boolean flagTN000025 = false;
        if (driver != null) {
            flagTN000025 = true;
        }

        Boolean flagTN000031 = false;

        if(quotationItem.getCarInfo() != null && "03".equals(quotationItem.getCarInfo().getRunAreaCode())){
            flagTN000031 = true;
        }

        Boolean flagT0099 = false;
        String exhaustScale = "";
        if (quotationItem.getCarInfo() != null && 10.0 == quotationItem.getCarInfo().getExhaustScale().doubleValue()) {
            // 排气量
            flagT0099 = true;
            logger.info("quotationItem.getCarInfo().getExhaustScale():" + quotationItem.getCarInfo().getExhaustScale());
            exhaustScale = quotationItem.getCarInfo().getExhaustScale() + "";
        }
        Boolean flagTN000040 = false;
        Boolean flagTN000041 = false;

        String X = quotationItem.getPreferentialPremium();// 减免保费
        String Y = quotationItem.getPreferentialFormula();// 计算公式

        String J;
        if (quotationItem.getSumPremiumCI() != null) {

            J = quotationItem.getSumPremiumCI() + "";// 交强险
        } else {
            J = null;
        }
        // 车型名称
        String N;
        if (quotationItem.getCarInfo() != null) {
            N = quotationItem.getCarInfo().getModelName();

        } else {
            N = "";
        }
        logger.info("减免保费：" + X + ",计算公式：" + Y + ",交强险应收保费：" + J + ",车型名称:" + N);

        if (quotationItem.getSumPremiumCI() != null && 0d != quotationItem.getSumPremiumCI()) {
            if (Util.isEmpty(quotationItem.getPreferentialFormula()) || Util.isEmpty(quotationItem.getPreferentialPremium())) {
                flagTN000041 = true;
            } else {
                flagTN000040 = true;
            }
        }
        logger.info("减免：" + flagTN000040 + ",非减免" + flagTN000041);

        List<EngageInfo> res = new ArrayList<>();

        if (element != null && element.size() > 0) {

            for (OptionExt o : element.get(0).getOptionList()) {
                logger.info("特别约定：" + o.toString());
                if ("TN000032".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc() + (owner != null ? owner.getInsuredName() : ""));
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000032) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000001".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    if ("11".equals(reqengage.getAreaCode().substring(0, 2))) {
                        en.setRiskType("2");
                    } else {
                        en.setRiskType(o.getFlag());
                    }
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000001) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000002".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000002) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000003".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000003) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000006".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000006) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000025".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000025) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000031".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000031) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("T0099".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    if (!Util.isEmpty(o.getOption_desc())) {
                        String str = o.getOption_desc().replace("***", exhaustScale);
                        en.setEngageContent(str);
                    }
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagT0099) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000040".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    if (!Util.isEmpty(o.getOption_desc())) {
                        String str = o.getOption_desc().replace("X", X).replace("Y", Y).replace("J", J).replace("N", N);
                        en.setEngageContent(str);
                    }
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000040) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000041".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    if (!Util.isEmpty(o.getOption_desc())) {
                        String str = o.getOption_desc().replace("J", J).replace("N", N);
                        en.setEngageContent(str);
                    }
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000041) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                }
            }
        }

        return res;
    }

    private List<Engage> getEngages(List<EngageInfo> info) {
        List<Engage> engages = new ArrayList<Engage>();
        for (EngageInfo engageInfo : info) {
            Engage e = new Engage();
            e.setRiskType(engageInfo.getRiskType());
            e.setClausecode(engageInfo.getClausecode());
            e.setClauseNo("1");
            e.setClauseDesc(engageInfo.getEngageName());
            engages.add(e);
            Engage e2 = new Engage();
            e2.setRiskType(engageInfo.getRiskType());
            e2.setClausecode(engageInfo.getClausecode());
            e2.setClauseNo("2");
            e2.setClauseDesc(engageInfo.getEngageContent());
            engages.add(e2);
        }
        return engages;
    }


    /**
     * 计算年龄
     *
     * @param s 出生日期
     */
    public static Integer getage(String s) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
        String s1 = sdf.format(date);
        Integer integer = 0;
        try {
            Date today = sdf.parse(s1);
            Date birth = sdf.parse(s);
            integer = today.getYear() - birth.getYear();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return integer;
    }

    /**
     * 根据身份证号码计算年龄
     *
     * @param IdNO 18位身份证号码
     */
    private int IdNOToAge(String IdNO) {
        int i;
        if (IdNO.length() == 18) {
            String dates = IdNO.substring(6, 10);
            SimpleDateFormat df = new SimpleDateFormat("yyyy");
            String year = df.format(new Date());
            i = Integer.parseInt(year) - Integer.parseInt(dates);
        } else {
            i = Integer.parseInt(IdNO.substring(6, 8));
        }
        return i;
    }


    /**
     * 计算两个日期之间相差的天数
     *
     * @param smdate 较小的时间
     * @param bdate  较大的时间
     * @return 相差天数
     * @throws ParseException
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(sdf.format(smdate)); //格式化
        Date date1 = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();    //Calendar 获取当前信息的对象
        cal.setTime(date);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date1);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }


    @Override
    public Object procReqSpecialAgreement(Req req) throws Exception {
        String s=req.getPayload().toString();
        ReqSpecialAgreement sp=gson.fromJson(s,ReqSpecialAgreement.class);
        LogRecordInfo logRecordInfo=new LogRecordInfo();
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
        ResSpecialAgreement resSP=sinoSoftApi.reqSpecialAgreement(sp,url,logRecordInfo);
        try {
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setLogType("特别约定");
            logRecordInfo.setPartner(sp.getPartnerCode());
            logRecordInfo.setArea(sp.getAreaCode());
            logRecordInfo.setReqLogName("ReqSpecialAgreement");
            logRecordInfo.setResLogName("ResSpecialAgreement");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        }catch(Exception e){
            e.printStackTrace();
        }
        return resSP;
    }

    @Override
    public Object procReqShareQr(Req req) throws Exception {
        String s=req.getPayload().toString();
        ReqShareQr rs=gson.fromJson(s,ReqShareQr.class);
        String url=Util.getPropertie2("uatShareQrUrl")+rs.getShareNumber()+"&benchmarkSumPremium="+rs.getBenchmarkSumPremium()+"&appId="+req.getAppid();
        ResShareQr resq=new ResShareQr();
        resq.setShareUrl(url);
        return resq;
    }


    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/shareQr")
    public String ShareQr(Map<String, Object> map, String quoteNo,String benchmarkSumPremium,String appId,
                          HttpServletRequest request, HttpServletResponse response){
        map.put("quoteNo", quoteNo);
        map.put("benchmarkSumPremium",benchmarkSumPremium);
        map.put("appId", appId);
        return "shareqr";
    }

    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/showShareQr")
    @ResponseBody
    public Object showShareQr(Map<String, Object> map, String quoteNo,Double benchmarkSumPremium,
                              HttpServletRequest request, HttpServletResponse response) throws Exception {
        ReqQuotationItem reqQuotationItem=new ReqQuotationItem();
        reqQuotationItem.setQuoteNo(quoteNo);
        ResQuotationItem res=sinoSoftApi.reqQuotationItem(reqQuotationItem, url2,null);
        res.setBenchmarkSumPremium(benchmarkSumPremium);
        return res;
    }

    @Override
    public Object procReqShareOrder(Req req) throws Exception {
        String s=req.getPayload().toString();
        ReqShareOrder reqShareOrder=gson.fromJson(s,ReqShareOrder.class);
        String url=Util.getPropertie2("uatShareOrder")+reqShareOrder.getOrderNo();
        ResShareOrder res=new ResShareOrder();
        res.setOrderUrl(url);
        return res;
    }

    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/orders")
    public String showOrder(Map<String, Object> map,String orderNo,
                          HttpServletRequest request, HttpServletResponse response) throws Exception {
        map.put("orderNo",orderNo);
        return "shareOrder";
    }

}
