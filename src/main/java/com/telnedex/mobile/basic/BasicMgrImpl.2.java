package com.telnedex.mobile.basic;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.account.api.MyVehicleStatus;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.activity.api.ActivityMgrApi;
import com.telnedex.activity.api.ActivityNewInfo;
import com.telnedex.activity.api.ActivityStatus;
import com.telnedex.activity.api.RuleBasicsInfo;
import com.telnedex.activity.api.Rule_BFMDSJDInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mobile.basic.request.Engage;
import com.telnedex.mobile.basic.request.Insureds;
import com.telnedex.mobile.basic.request.ReqEngage;
import com.telnedex.mobile.basic.request.ReqInsure;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.response.EngageInfo;
import com.telnedex.mobile.basic.response.ResEngage;
import com.telnedex.mobile.basic.response.ResInsure;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value="/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr{
	@Autowired private SinoSoftMgr sinoSoftApi;
	@Autowired private WalletMgrApi walletMgrApi;
	@Autowired private AccountMgrApi accountMgrApi;
	@Autowired private CustomMgrApi customMgrApi;
	@Autowired private QuotaionMgrApi quotaionMgrApi;
	@Autowired private PaymentMgrApi paymentMgrApi;
	@Autowired private PaymentService paymentService;
	@Autowired private MdrApi mdrApi;
	@Autowired private AccountWebMgr accountWebMgr;
	@Autowired private ActivityMgrApi activityMgrApi;
	private static Properties parameter = new Util().getProperties("parameter.properties");
	private String url2 = setting.getProperty("businessURL");

/**
 * <p>Description:计算佣金等相关信息</p>
 */
private ResQuotation quotationCalculation(String account,ReqQuotation reqQuotation,ResQuotation res)
		throws Exception {//计算佣金等
		String expenseType=parameter.getProperty("expenseType");
		String triggerLink=parameter.getProperty("triggerLink");
		String riskCodeBI=parameter.getProperty("riskCodeBI");
		String riskCodeCI=parameter.getProperty("riskCodeCI");
		Integer quotaTicket=0;//查询保券对应的规则，赋值给该参数
		Double payment = 0D;//计算的佣金
		Integer points = 0;//计算的积分
		Integer triggerCode=0;
		Integer valid_ticket=0;//可用保券数量
		try {
			Double prices = reqQuotation.getCarInfo().getPurchasePrice();
			String insuranceFlag = "O";
			if(!Util.isEmpty(res.getInsuranceFlag()))
			{
				insuranceFlag = res.getInsuranceFlag();
			}
			Double sumPremiumBI = 0d;
			Double sumPremiumCI = 0d;
			if("1".equals(res.getPremiumTaxFlag()))
			{
				if(res.getSumPurePremiumBI()!=null && res.getSumPurePremiumBI()>0)
				{
					sumPremiumBI = res.getSumPurePremiumBI();
				}else{
					sumPremiumBI = res.getSumPremiumBI()==null?0d:res.getSumPremiumBI();
				}
				if(res.getSumPurePremiumCI()!=null && res.getSumPurePremiumCI()>0)
				{
					sumPremiumCI = res.getSumPurePremiumCI();
				}else{
					sumPremiumCI = res.getSumPremiumCI()==null?0d:res.getSumPremiumCI();
				}
			}else{
				sumPremiumBI = res.getSumPremiumBI()==null?0d:res.getSumPremiumBI();
				sumPremiumCI = res.getSumPremiumCI()==null?0d:res.getSumPremiumCI();
			}
			String insureFlag = (String) paymentService.getInsureFalg(sumPremiumBI, sumPremiumCI, res.getKindList()).get(0);//保险累别标志
			String amount = (String) paymentService.getInsureFalg(sumPremiumBI, sumPremiumCI, res.getKindList()).get(1);//三责险保额，用于佣金计算
			logger.info("报价后获取佣金规则前取得险别标志和三责险保额："+insureFlag+"，"+amount); 
			if(sumPremiumBI!=null && sumPremiumBI>0d){
				payment = payment+regulationCommission(account, expenseType, triggerLink, riskCodeBI,
						reqQuotation.getPartnerCode(),reqQuotation.getAreaCode(),null,sumPremiumBI,prices,insuranceFlag,
						res.getNewVehicleClass(),res.getRegistTimes(),amount,insureFlag,res.getVehicleClaimType(),
						res.getSysInsuranceFlag(),reqQuotation.getCarInfo().getUseNatureCode());
				points = points+regulationPoints(triggerLink, riskCodeBI,reqQuotation.getPartnerCode(),
								reqQuotation.getAreaCode(),sumPremiumBI,prices,insuranceFlag);
			}
			if(sumPremiumCI!=null && sumPremiumCI>0d){
				payment = payment+regulationCommission(account, expenseType, triggerLink, riskCodeCI,
						reqQuotation.getPartnerCode(),reqQuotation.getAreaCode(),null,sumPremiumCI,prices,
						insuranceFlag,res.getNewVehicleClass(),res.getRegistTimes(),amount,insureFlag,
						res.getVehicleClaimType(),res.getSysInsuranceFlag(),reqQuotation.getCarInfo().getUseNatureCode());
				points=points+regulationPoints(triggerLink, riskCodeCI,reqQuotation.getPartnerCode(),
								reqQuotation.getAreaCode(),sumPremiumCI,prices,insuranceFlag);
			}
			Integer ticket = regulationTicket(account, triggerLink, riskCodeBI, reqQuotation.getPartnerCode(),reqQuotation.getAreaCode(),
							sumPremiumCI+sumPremiumBI);//查询保园
			if(("CAIC").equals(reqQuotation.getPartnerCode())){
				Double gold = 0D;
				if(sumPremiumBI!=null && res.getThirdFeeInfo()!=null && !Util.isEmpty(res.getThirdFeeInfo().getUserRateBI()))
					{
					gold = Double.valueOf(new DecimalFormat("0.00").format(sumPremiumBI* Double.valueOf(res.getThirdFeeInfo().getUserRateBI()) / 100));
					}
				if(sumPremiumCI!=null && res.getThirdFeeInfo()!=null && !Util.isEmpty(res.getThirdFeeInfo().getUserRateCI())){
					gold = gold+ Double.valueOf(new DecimalFormat("0.00").format(sumPremiumCI * Double.valueOf(res.getThirdFeeInfo().getUserRateCI()) / 100));
				}
				payment = gold;
			}
			res.setPaymentAmt(payment);//设置佣金
			res.setCredit(points);//设置积分
			res.setTicket(ticket);//设置保园
			
			logger.info("报价后计算的佣金："+payment+"积分："+points+"保券："+ticket);
			List<TicketInfo> listTicket = walletMgrApi.listTicket(account,null,null,false,true,new Date(),
					reqQuotation.getIndex(),reqQuotation.getSize());//时间是后期查询可用保卷用
			if(listTicket!=null ){ 
					Double sumPremium = 0D;
					String cityCode=reqQuotation.getAreaCode();
					AccountExtInfo extInfo=accountWebMgr.findAccountExt(account);
					RuleBasicsInfo ruleBasicsInfo;
					if(!cityCode.substring(cityCode.length()-2, cityCode.length()).equals("00")){//最后两位不为零 
						ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null ? extInfo.getVip_code() : null,
								cityCode,reqQuotation.getPartnerCode(), null);
						if(ruleBasicsInfo==null){
							ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
									cityCode.substring(0,4)+"00",reqQuotation.getPartnerCode(), null);
							if(ruleBasicsInfo==null){
								ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
										cityCode.substring(0,2)+"0000",reqQuotation.getPartnerCode(), null);
							}
						}
					}else if(!cityCode.substring(cityCode.length()-4, cityCode.length()).equals("0000")){
						ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
								cityCode,reqQuotation.getPartnerCode(), null);
						if(ruleBasicsInfo==null){
							ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
									cityCode.substring(0,2)+"0000",reqQuotation.getPartnerCode(), null);
						}
					}else{
						ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
								cityCode,reqQuotation.getPartnerCode(), null);
					}
					
					if(ruleBasicsInfo==null){
						logger.info("没有符合地区的规则");
						ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
								null,reqQuotation.getPartnerCode(), null);
						if(ruleBasicsInfo==null){
							logger.info("继续去掉条件查询");
							ruleBasicsInfo = activityMgrApi.getRuleBasics(null,null,reqQuotation.getPartnerCode(),null);
						}
					}
					if(ruleBasicsInfo!=null&&"1".equals(ruleBasicsInfo.getAllowUse())){
						logger.info("查询到符合规则："+ruleBasicsInfo.getActivityCode());
						/*
						 * 存在此通用规则，则判断是否起作用
						 * 1、活动状态
						 * 2、符合保费规则
						 * 则做相关操作
						 */
						
						ActivityNewInfo activityNewInfo = activityMgrApi.getActivityByCode(ruleBasicsInfo.getActivityCode());
						if(activityNewInfo!=null && ActivityStatus.Publish.toString().equals(activityNewInfo.getStatus().toString())){
							if(("bi").equals(ruleBasicsInfo.getRiskType())){
								sumPremium=sumPremiumBI;
							}else if(("ci").equals(ruleBasicsInfo.getRiskType())){
								sumPremium=sumPremiumCI;
							}else if(("bici").equals(ruleBasicsInfo.getRiskType())){
								Double biPremium = sumPremiumBI==null?0d:sumPremiumBI;
								Double ciPremium = sumPremiumCI==null?0d:sumPremiumCI;
								sumPremium=biPremium+ciPremium;
							}
							List<Rule_BFMDSJDInfo> bfmdsjdInfos = activityMgrApi.getRule_BFMDSJD(ruleBasicsInfo.getActivityCode());
							for(Rule_BFMDSJDInfo bInfo : bfmdsjdInfos){
								if(sumPremium>=bInfo.getMinPremium() && sumPremium<bInfo.getMaxPremium()){
									quotaTicket = bInfo.getAmount().intValue();
								}
							}
						}
					}
					List<TicketInfo> quotList = getListTickValid(listTicket,quotaTicket,
							account,reqQuotation.getIndex(),reqQuotation.getSize());
					for(TicketInfo tickets:quotList){//累计可用保券数量
						valid_ticket=valid_ticket+tickets.getAmount();
					}
					logger.info("可用保券数量："+valid_ticket+"使用限额："+quotaTicket);
					res.setUsedTickets(quotList);//被使用的保券
			}
			res.setValid_ticket(valid_ticket);//可用保卷数量
			res.setQuotaTicket(quotaTicket);//可用保券上限
			quotationBackSaveMethod(account,reqQuotation,res,quotaTicket,insureFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res ;
	}
	
	
	/**
	 * 投保
	 */
	@Override
	public Object procReqInsure(Req req) throws Exception {
		ReqInsure reqInsure = gson.fromJson(req.getPayload().toString(),ReqInsure.class);
		if(reqInsure.getEngageList() == null){
			ReqEngage reqEngage = new ReqEngage();
			reqEngage.setInsuredList(reqInsure.getInsuredList());
			reqEngage.setQuoteNo(reqInsure.getQuoteNo());
			reqEngage.setAreaCode(reqInsure.getAreaCode());
			reqEngage.setFeeChangeFlag(reqInsure.getFeeChangeFlag());
			ResEngage engage = getEngage(reqEngage,"insure");
			if(engage != null){
				List<EngageInfo> engageInfos = engage.getEngageList();
				List<Engage> engages = getEngages(engageInfos);
				reqInsure.setEngageList(engages);
			}
		}
		if(Util.isEmpty(reqInsure.getUserId()))
		{
			reqInsure.setUserId(req.getAccount());
		}
		reqInsure.setChannelCode("F");
		if(!Util.isEmpty(req.getAppid())){
			reqInsure.setSourceCode(req.getAppid());
		}
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(req.getAccount());
		if(extInfo!=null&&!Util.isEmpty(extInfo.getVip_code())){
			reqInsure.setChannelCode(extInfo.getVip_code());
		}
		if("2".equals(reqInsure.getReceiverType()))
		{
			reqInsure.setShippingInfo(null);
		}
		if(Util.isEmpty(reqInsure.getBusinessNo()))
		{
			ApiException exception=new ApiException("1212");
			exception.setDescription("网络异常导致用户帐号丢失，请您退出并重新登录！");
			throw exception;
		}
		MyOrderInfo orderInfo= walletMgrApi.findMyOrderInfo(null, reqInsure.getBusinessNo(), null, null);
		if(orderInfo!=null)
		{
			reqInsure.setKindsComCode(orderInfo.getKindCode());
		}
		LogRecordInfo logRecordInfo=new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResInsure res = sinoSoftApi.reqInsure(reqInsure,url2,logRecordInfo);
		PaymentStatusInfo status=new PaymentStatusInfo();
		status.setOrderno(res.getOrderNo());
		status.setStatus("noPay");
		paymentMgrApi.saveStatus(status);
		String carOwner=null;
		String cell=null;
		for(Insureds insured:reqInsure.getInsuredList()){
			if("0010000".equals(insured.getInsuredFlag())){
			carOwner=insured.getInsuredName();
			cell=insured.getMobile();
			}
		}
		ReqOrderItem reqOrderItem=new ReqOrderItem();
		reqOrderItem.setOrderNo(res.getOrderNo());
		ResOrderItem resOrderItem=sinoSoftApi.reqOrderItem(reqOrderItem, url2,null);//保存保单使用
		if(reqInsure.getUserTicket()>0 && !Util.isEmpty(reqInsure.getTicket_no())){
			logger.info("保券编号："+reqInsure.getTicket_no());
			accountMgrApi.saveTicketItem(reqInsure.getUserId(), res.getOrderNo(),reqInsure.getTicket_no(),carOwner,
					resOrderItem.getCarInfo().getLicenseNo(), resOrderItem.getCarInfo().getFrameNo(),
					Util.currencyYuanToFen(resOrderItem.getSumPremium()), reqInsure.getUserTicket());
		}
		try {
		ReqOrderItem reqItem=new ReqOrderItem();
		reqItem.setOrderNo(res.getOrderNo());
		ResOrderItem resItem=sinoSoftApi.reqOrderItem(reqItem, url2,null);
		String licno=resItem.getCarInfo().getLicenseNo();
		if(Util.isEmpty(licno)){
			licno="新车";
		}
		String frameno=resItem.getCarInfo().getFrameNo();
		String enginerno=resItem.getCarInfo().getEngineNo();
		logger.info("投保完成后更新我的客户信息");
		customMgrApi.updateCustom(carOwner, frameno, enginerno, res.getOrderNo(), reqInsure.getQuoteNo(),
								null, cell, licno, reqInsure.getAreaCode(), resItem.getUserId(), 
								Util.currencyYuanToFen(reqInsure.getAmount()),/*佣金*/null,"car");
		MyVehicleInfo myVehicleInfo=quotaionMgrApi.myVehicle(req.getAccount(), licno, carOwner, null, frameno, enginerno);
		logger.info("业务员："+resItem.getUserId()+"投保后更新客户信息，车牌："+licno+"车主:"+carOwner+"车架号："+frameno+"发动机号："+enginerno);
		if(myVehicleInfo!=null){
			myVehicleInfo.setStatus(MyVehicleStatus.Paid);//投保后修改为已投保
			myVehicleInfo.setOrderno(res.getOrderNo());//订单号
			myVehicleInfo.setQuotaNo(reqInsure.getQuoteNo());//报价单号
			quotaionMgrApi.updateMyVehicle(myVehicleInfo);
		}
		logger.info("投保成功后,保存订单数据到微信版本我的业务中");
		if(orderInfo!=null)
		{
			orderInfo.setAccount(resItem.getUserId());
			orderInfo.setStartDateBI(resItem.getStartDateBI());
			orderInfo.setStartDateCI(resItem.getStartDateCI());
			orderInfo.setOrderDate(resItem.getOrderDate());
			orderInfo.setOrderStauts(res.getOrderStatus());
			orderInfo.setOrderid(res.getOrderNo());
			orderInfo.setPartnerCode(resItem.getPartnerCode());
			orderInfo.setPartnerName(resItem.getPartnerName());
			orderInfo.setQuotano(reqInsure.getQuoteNo());
			walletMgrApi.updateOrderInfo(orderInfo);
		}
		this.saveOrderReport(resItem,reqInsure.getProFlag(),reqInsure.getGmBusinessNo());
		logRecordInfo.setLogType("投保");
		logRecordInfo.setAccountNo(req.getAccount());
		logRecordInfo.setArea(reqInsure.getAreaCode());
		logRecordInfo.setQuotationNo(reqInsure.getQuoteNo());
		logRecordInfo.setOrderNo(res.getOrderNo());
		logRecordInfo.setReqLogName("ReqInsure");
		logRecordInfo.setResLogName("ResInsure");
		mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
		e.printStackTrace();
		}
		return res;
	}

}
