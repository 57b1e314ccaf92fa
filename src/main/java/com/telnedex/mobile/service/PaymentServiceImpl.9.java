package com.telnedex.mobile.service;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.mobile.basic.SinoSoftMgr;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.response.KindList;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResIntegralRegulation;
import com.telnedex.wallet.api.ReconciliationInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentServiceImpl implements PaymentService {
	protected final static Logger logger=LoggerFactory.getLogger(PaymentServiceImpl.class);
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private SinoSoftMgr sinoSoftMgr;
	@Autowired
	private WalletMgrApi walletMgrApi;


	//意外险订单查询请求路径
	private  String url2 = setting.getProperty("AccidentURL");

	//电子钱包交易相关
	String expenseType = parameter.getProperty("expenseType");
	String triggerLink = parameter.getProperty("triggerLink");
	/******************* 私有方法 ********************************/
	/**
	 * 对账信息保存入库
	 * @param reconNo		对账批号
	 * @param account		账号
	 * @param reconDate		对账时间
	 * @param reconType		对账类别
	 * @param reconAttri	对账属性
	 * @param recomMode	对账模式
	 * @param oldAmount		本地金额
	 * @param newAmount		上游金额
	 * @param difAmount		差异金额
	 * @param isSame		是否相符
	 * @param orderid		订单号
	 * @param isSuccess	是否成办操作
	 * @param remarks		备注
	 * @throws Exception 
	 */
	private void saveReconcilition(String reconNo,String account,String reconDate,
			String reconType,String reconAttri,String recomMode,
			Integer oldAmount,Integer newAmount,Integer difAmount,
			Boolean isSame,String orderid,Boolean isSuccess,String remarks) throws Exception{
		logger.info("当对比结果不相符时保存对账明细："+reconAttri+"，账号："+account);
		try{
			// A record is saved only when the local and upstream amounts differ. Any failure is
			// printed and swallowed, so callers never see it despite the throws clause.
			if(!oldAmount.equals(newAmount)){
				logger.info("确实不相符##################");
				ReconciliationInfo reconciliationInfo=new ReconciliationInfo();
				reconciliationInfo.setReconNo(reconNo);
				reconciliationInfo.setAccount(account);
				reconciliationInfo.setReconDate(reconDate);
				reconciliationInfo.setReconType(reconType);
				reconciliationInfo.setReconAttri(reconAttri);
				reconciliationInfo.setRecomMode(recomMode);
				reconciliationInfo.setOldAmount(oldAmount);
				reconciliationInfo.setNewAmount(newAmount);
				reconciliationInfo.setDifAmount(difAmount);
				reconciliationInfo.setIsSame(isSame);
				reconciliationInfo.setOrderid(orderid);
				reconciliationInfo.setIsSuccess(isSuccess);
				reconciliationInfo.setRemarks(remarks);
				walletMgrApi.saveReconcilition(reconciliationInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * wallet对账信息保存入库
	 * @param reconNo		对账批号
	 * @param account		账号
	 * @param reconDate		对账时间
	 * @param reconType		对账类别
	 * @param reconAttri	对账属性
	 * @param recomMode	对账模式
	 * @param oldAmount		本地金额
	 * @param newAmount		上游金额
	 * @param difAmount		差异金额
	 * @param isSame		是否相符
	 * @param orderid		订单号
	 * @param isSuccess	是否成办操作
	 * @param remarks		备注
	 * @throws ApiException 
	 */
	private void saveReconWallet(String reconNo,String account,String reconDate,
			String reconType,String reconAttri,String recomMode,
			Integer oldAmount,Integer newAmount,Integer difAmount,
			Boolean isSame,String orderid,Boolean isSuccess,String remarks) throws ApiException{
		// Unlike saveReconcilition, this always saves and lets ApiException reach the caller.
		logger.info("wallet结果不相符时保存对账明细："+reconAttri+"，账号："+account);
		ReconciliationInfo reconciliationInfo=new ReconciliationInfo();
		reconciliationInfo.setReconNo(reconNo);
		reconciliationInfo.setAccount(account);
		reconciliationInfo.setReconDate(reconDate);
		reconciliationInfo.setReconType(reconType);
		reconciliationInfo.setReconAttri(reconAttri);
		reconciliationInfo.setRecomMode(recomMode);
		reconciliationInfo.setOldAmount(oldAmount);
		reconciliationInfo.setNewAmount(newAmount);
		reconciliationInfo.setDifAmount(difAmount);
		reconciliationInfo.setIsSame(isSame);
		reconciliationInfo.setOrderid(orderid);
		reconciliationInfo.setIsSuccess(isSuccess);
		reconciliationInfo.setRemarks(remarks);
		walletMgrApi.saveReconcilition(reconciliationInfo);
	}


	/**
	 * 查询本周周一、本月、本年时间
	 * @return			List<String> 依次为本周、本月、本年时间
	 * @throws ApiException
	 */
	private List<String> getTimes() throws ApiException {
		List<String> times=new ArrayList<String>();
		try{
			// The year and month keys read characters 0–3 and 5–6, so sta_date must have one
			// separator after the year, as in "yyyy-MM-dd". The keys come out as "yyyy0000" and
			// "yyyyMM00".
			String sta_date=DateFormat.convent_yyyyMMddHHmmss(new Date());
			Calendar cal = Calendar.getInstance();
			cal.setTime(DateFormat.convent_yyyyMMdd(sta_date));
			int num = (cal.get(Calendar.DAY_OF_WEEK) - 1);
			// DAY_OF_WEEK is 1 on Sunday, so num is 0 only then. Stepping back to Saturday keeps
			// Sunday in the week that started the Monday before.
			if(num==0){ //如果返回0，就属于礼拜天，获取前一天时间
				cal.add(Calendar.DATE, -1);
				sta_date=DateFormat.convent_yyyyMMdd(cal.getTime());
			}
			cal.setTime(DateFormat.convent_yyyyMMdd(sta_date));
			// Setting MONDAY moves within the current calendar week. Where weeks start on Sunday,
			// a Sunday would jump forward to the next Monday, which the step above prevents.
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			String year=sta_date.substring(0, 4)+"0000";
			String month=sta_date.substring(0, 4)+sta_date.substring(5, 7)+"00";
			String week=DateFormat.convent_yyyyMMdd(cal.getTime()).replace("-", "");
			times.add(week);
			times.add(month);
			times.add(year);
			logger.info("本年本月本周时间："+year+"，"+month+"，"+week+"，返回时间集合："+times.size());
		}catch(Exception e){
			e.printStackTrace();
		}
		// On any exception the list may be empty or partly filled, so callers should check its
		// size before reading entries 0 to 2.
		return times;
	}
	@Override
	public void accidentPayment(String orderno) throws Exception{
		//先查询具体ordeno订单的信息
		ReqAccidentItem reqAccidentItem=new ReqAccidentItem();
		reqAccidentItem.setOrderNo(orderno);
		// This query sits outside the try, so a failed order lookup reaches the caller. Failures
		// after it are only printed.
		ResAccidentItem resItem = sinoSoftMgr.reqAccidentItem(reqAccidentItem, url2,null);
		Double thisPremium = 0.0;
		try{
			// The pure premium is used only when the tax flag is "1" and the value is positive.
			// Otherwise the gross sum premium is used.
			if(("1".equals(resItem.getPremiumTaxFlag())) &&( resItem.getSumPurePremium() !=null) && (resItem.getSumPurePremium()>0)){
				thisPremium=resItem.getSumPurePremium();
			}else{
				thisPremium=resItem.getSumPremium();
			}

			//金豆计算部分
			//本人金豆获取
			ResBrokerageRegulation regulation = this.regulationCommission(resItem.getUserId(),this.expenseType,this.triggerLink,resItem.getRiskCode(),
					resItem.getPartnerCode(),resItem.getCityCode(),null, thisPremium,null, "N",
					null,null,null,null,null,null,null);
			// Rates stay 0 when no regulation is found, so payouts are still computed, at a zero
			// rate.
			Double ownerRate=0.0,recommendRate=0.0,recommendUpperRate=0.0;
			if (regulation != null) {
				ownerRate=regulation.getSumRate()==null?0:regulation.getSumRate().doubleValue();
				recommendRate=regulation.getRecommendRate()==null?0:regulation.getRecommendRate().doubleValue();
				recommendUpperRate=regulation.getRecommendUpperRate()==null?0:regulation.getRecommendUpperRate().doubleValue();
			}
			AccountInfo accountInfo=accountMgrApi.getUserBasicInfo(resItem.getUserId());
			//本人积分获取
			ResIntegralRegulation resIntegr = this.regulationPoints(orderno, resItem.getRiskCode(),
					resItem.getPartnerCode(), resItem.getCityCode(), thisPremium, null, "N");
			//获取车牌号
			String licenseNo = null;
			if(resItem.getCarList()!=null && resItem.getCarList().size()>0 && resItem.getCarList().get(0)!=null){
				licenseNo=resItem.getCarList().get(0).getLicenseNo();
			}
			this.calculationPayment(resItem.getUserId(),thisPremium==null?0:thisPremium,null, orderno, ownerRate,
					null,(resIntegr!=null && resIntegr.getUserIntegrals()!=null)?resIntegr.getUserIntegrals().get(0).getUserRate():null, null, resItem.getPartnerCode(),
					null,null, resItem.getRiskCode(), licenseNo, new Date(),"owner","land",null,accountInfo,null,thisPremium==null?0:thisPremium,resItem.getCityCode(),"nocar",null, null);
			//上级分享金豆获取
			List<String> listUser=accountMgrApi.listUpAccount(resItem.getUserId(),2);
			String sharedType = "";//分享类型：普通用户为普通分享，VIP用户为VIP分享
			logger.info("非车落地生成金豆，查询上级个数："+listUser.size());
			if(listUser!=null && listUser.size()>0){
				logger.info("账户一级分享计算金豆以及积分"+listUser.get(0)+"，订单号："+orderno);
				// The VIP check reads the ordering user's account, not the sharer's. Flags "1" and
				// "2" both count as VIP.
				AccountExtInfo accountInfos = accountWebMgr.findAccountExt(accountInfo.getAccount());
				if (accountInfos!=null) {
					if ("1".equals(accountInfos.getVipFlag()) || "2".equals(accountInfos.getVipFlag())) {
						sharedType = "vipOne";//vip用户一级分享
					} else {
						sharedType = "sharedOne";
					}
				} else {
					sharedType = "sharedOne";
				}
				// Each calculationPayment runs separately. If a later one throws, earlier ones are
				// not undone here.
				this.calculationPayment(listUser.get(0),thisPremium==null?0:thisPremium,  null, orderno, recommendRate,
						null,(resIntegr!=null && resIntegr.getUserIntegrals()!=null)?resIntegr.getUserIntegrals().get(0).getRecommendRate():null, null, resItem.getPartnerCode(),
						resItem.getUserId(),null,resItem.getRiskCode(),licenseNo, new Date(), sharedType, "land",null,accountInfo,null,thisPremium==null?0:thisPremium,resItem.getCityCode(),"nocar",null, null);
			}
			if(listUser!=null && listUser.size()>1){
				logger.info("账户二级分享计算金豆以及积分"+listUser.get(1)+"，订单号："+orderno);
				AccountExtInfo accountInfos = accountWebMgr.findAccountExt(accountInfo.getAccount());
				if (accountInfos!=null) {
					if ("1".equals(accountInfos.getVipFlag()) || "2".equals(accountInfos.getVipFlag())) {
						sharedType = "vipTwo";//vip用户二级分享
					} else {
						sharedType = "sharedTwo";
					}
				} else {
					sharedType = "sharedTwo";
				}
				this.calculationPayment(listUser.get(1),thisPremium==null?0:thisPremium,  null, orderno, recommendUpperRate,
						null,(resIntegr!=null && resIntegr.getUserIntegrals()!=null)?resIntegr.getUserIntegrals().get(0).getRecommendUpperRate():null, null, resItem.getPartnerCode(),
						resItem.getUserId(),null,resItem.getRiskCode(),licenseNo, new Date(), sharedType, "land",null,accountInfo,null, thisPremium==null?0:thisPremium,resItem.getCityCode(),"nocar",null, null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public List<String> getInsureFalg(Double sumPremiumBI,Double sumPremiumCI,List<KindList> kindLists)  throws ApiException {
		List<String> strs=new ArrayList<String>();
		System.out.println("返回的险别组合个数："+(kindLists==null?0:kindLists.size())+"商业保费："+sumPremiumBI+"，交强保费："+sumPremiumCI);
		// "W" is added when only the compulsory premium is positive. The flag pair from the loop
		// is still appended after it.
		if((sumPremiumBI==null  || sumPremiumBI<=0 ) &&(sumPremiumCI!=null && sumPremiumCI>0)){
			strs.add("W");
			strs.add(null);
		}
		// f1 stays true only if every kind code is B, AB, M or BZ, and also when the list is
		// empty. f2 stays true when neither A nor AA appears. f3 marks that B appears.
		Boolean f1=true,f2=true,f3=false;Double amount=0.0;
		for(KindList kindList:kindLists){
			logger.info("当前险别名称与代码："+kindList.getKindName()+"，"+kindList.getKindCode());
			if(!"B".equals(kindList.getKindCode()) && !"AB".equals(kindList.getKindCode()) && !"M".equals(kindList.getKindCode()) && !"BZ".equals(kindList.getKindCode())){
				f1=false;
			}
			if("A".equals(kindList.getKindCode()) || "AA".equals(kindList.getKindCode())){
				f2=false;
			}
			if("B".equals(kindList.getKindCode())){
				f3=true;
				// If B appears more than once, the last entry's amount wins.
				amount=kindList.getAmount();
			}
		}
		// The checks run in the order X, Y, Z, O, so the first matching flag wins. The amount is
		// written as a Double string, e.g. "0.0" when no B entry was seen.
		if(f1){
			//			所有险别均为B、AB、M、BZ时
			strs.add("X");
			strs.add(""+amount);
		}else if(f2){
			//			未投保A、AA险别时
			strs.add("Y");
			strs.add(""+amount);
		}else if(f3){
			//			投保了B险别时
			strs.add("Z");
			strs.add(""+amount);
		}else {
			strs.add("O");
			strs.add(null);
		}
		return strs;
	}
}
