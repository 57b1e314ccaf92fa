package com.telnedex.mobile.service;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;
import com.telnedex.mobile.basic.SinoSoftMgr;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResIntegralRegulation;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.wallet.api.CreditInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.ReconciliationInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentServiceImpl implements PaymentService {
	protected static final Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);
	@Autowired
	private SinoSoftMgr sinoSoftMgr;
	@Autowired
	private WalletMgrApi walletMgrApi;
	
	private String url = setting.getProperty("businessURL");
	String expenseType = parameter.getProperty("expenseType");
	String triggerLink = parameter.getProperty("triggerLink");
	String riskCodeBI = parameter.getProperty("riskCodeBI");
	String riskCodeCI = parameter.getProperty("riskCodeCI");

	/**
	 * 对账金豆进入以及查询后端订单与本地校验
	 * @throws ApiException 
	 */
	public void checkGold() throws ApiException{
		logger.info("########################进入对账金豆以及查询后端订单与本地校验定时器");
		// Null dates ask the wallet for orders of every date and mark the run as the scheduled one
		// (flag "0").
		checkGoldAll(null, null);
	}
	
	
	@Override
	public void checkGoldAll(String stareDate, String endDate) throws ApiException {
		logger.info("#################核对金豆数据公共接口###############");
		List<DepoistInfo> depoistInfos = walletMgrApi.orderIds(null, stareDate, endDate);
		logger.info("获取系统中所有订单：" + depoistInfos.size());
		Double premiumBI = 0D;
		Double premiumCI = 0D;
		// Both dates empty means the scheduled full run and gives "0"; any date given gives "1".
		// The flag is stored with each reconciliation record.
		String flag = Util.isEmpty(stareDate) && Util.isEmpty(endDate)?"0":"1";
		ResOrderItem resItem = null;
		try{
		// 车价与投保标志在订单之间沿用上一次的取值
		Double prices = null;
		String insuranceFlag = "";
		// 循环全部订单id
		for (DepoistInfo depoistInfo : depoistInfos) {
			ReqOrderItem req = new ReqOrderItem();
			req.setOrderNo(depoistInfo.getOrderid());
			resItem = sinoSoftMgr.reqOrderItem(req, url, null);
			// When no order item comes back, premiums, prices, insurance flag and resItem keep the
			// previous order's values.
			if (resItem != null) {
				// A missing premium counts as 0 in the amount check, but the rule lookups below
				// still receive the raw value, which may be null.
				premiumBI = resItem.getSumPremiumBI() == null ? 0D : resItem.getSumPremiumBI();
				premiumCI = resItem.getSumPremiumCI() == null ? 0D : resItem.getSumPremiumCI();
				//CAIC 取购置价
				if("CAIC".equals(resItem.getPartnerCode())){
					prices = resItem.getCarInfo().getPurchasePrice();
				}
				//CPIC 取车辆公允价值
				if("CPIC".equals(resItem.getPartnerCode())){
					prices = resItem.getCarInfo().getCarFairValue();
				}
				// An empty insurance flag is treated as "O".
				if(Util.isEmpty(resItem.getInsuranceFlag())){
					insuranceFlag = "O";
				}else{
					insuranceFlag = resItem.getInsuranceFlag();
				}
			}
			ResBrokerageRegulation resPaymentBI = regulationCommission(depoistInfo.getAccount(),expenseType,triggerLink,riskCodeBI,resItem.getPartnerCode(),resItem.getCityCode(),
					null,resItem.getSumPremiumBI(),prices,insuranceFlag,resItem.getNewVehicleClass(),null,null,null,resItem.getVehicleClaimType(),
					resItem.getSysInsuranceFlag(),resItem.getCarInfo().getUseNatureCode());
			ResBrokerageRegulation resPaymentCI = regulationCommission(depoistInfo.getAccount(),expenseType,triggerLink,riskCodeCI,resItem.getPartnerCode(),resItem.getCityCode(),
					null,resItem.getSumPremiumCI(),prices,insuranceFlag,resItem.getNewVehicleClass(),null,null,null,resItem.getVehicleClaimType(),
					resItem.getSysInsuranceFlag(),resItem.getCarInfo().getUseNatureCode());
			ResIntegralRegulation resIntegralBI = regulationPoints(triggerLink,riskCodeBI,resItem.getPartnerCode(),resItem.getCityCode(),
					resItem.getSumPremiumBI(),prices,insuranceFlag);
			ResIntegralRegulation resIntegralCI = regulationPoints(triggerLink,riskCodeCI,resItem.getPartnerCode(),resItem.getCityCode(),
					resItem.getSumPremiumCI(),prices,insuranceFlag);
			List<DepoistInfo> depoists = walletMgrApi.findByOrderno(null, depoistInfo.getOrderid(), null, null, null);
			for (DepoistInfo depoist : depoists) {
				// These stay 0, so the owner's gold amount is rebuilt only from the deposit's
				// stored proportions.
				Double ownerRateBI = 0D;
				Double ownerRateCI = 0D;
				if ("owner".equals(depoist.getType())) {//车主
					ReconciliationInfo recInfowner = walletMgrApi.findRecon(null, depoist.getOrderid(),"ownerGold");
					// An existing gold record only gets a new reconciliation time and is not
					// recomputed, so each order and attribute is reconciled at most once.
					if(recInfowner != null){//对账数据已经存在执行更新并更新以对账时间
						recInfowner.setReconDate(DateFormat.convent_yyyyMMddHHmmss(new Date()));
						walletMgrApi.updateReconcil(recInfowner);
					}else{
						getReconcili(depoist.getAccount(),Util.currencyYuanToFen(depoist.getAmount()),depoist.getBiProportion(),depoist.getCiProportion(),
   								premiumBI,premiumCI,ownerRateBI,ownerRateCI,"gold","ownerGold",depoist.getOrderid(),flag);
					}
				}
				// sharedOne and vipOne share the sharedOneGold record and use the recommend rate;
				// the Two types use the upper rate.
				if ("sharedOne".equals(depoist.getType()) || "vipOne".equals(depoist.getType())) {
					ReconciliationInfo recInfoshone = walletMgrApi.findRecon(null, depoist.getOrderid(),"sharedOneGold");
					if(recInfoshone != null){//对账数据已经存在执行更新并更新以对账时间
						recInfoshone.setReconDate(DateFormat.convent_yyyyMMddHHmmss(new Date()));
						walletMgrApi.updateReconcil(recInfoshone);
					}else{
						getReconcili(depoist.getAccount(),Util.currencyYuanToFen(depoist.getAmount()),depoist.getBiProportion(),depoist.getCiProportion(),
								premiumBI,premiumCI,resPaymentBI.getRecommendRate(),resPaymentCI.getRecommendRate(),"gold","sharedOneGold",depoist.getOrderid(),flag);
					}
				}
				if ("sharedTwo".equals(depoist.getType()) || "vipTwo".equals(depoist.getType())) {
					ReconciliationInfo reInfoshtwo = walletMgrApi.findRecon(null, depoist.getOrderid(),"sharedTwoGold");
					if(reInfoshtwo != null){//对账数据已经存在执行更新并更新以对账时间
						reInfoshtwo.setReconDate(DateFormat.convent_yyyyMMddHHmmss(new Date()));
						walletMgrApi.updateReconcil(reInfoshtwo);
					}else{
						getReconcili(depoist.getAccount(),Util.currencyYuanToFen(depoist.getAmount()),depoist.getBiProportion(),depoist.getCiProportion(),
								premiumBI,premiumCI,resPaymentBI.getRecommendUpperRate(),resPaymentCI.getRecommendUpperRate(),"gold","sharedTwoGold",depoist.getOrderid(),flag);
					}
				}
			}
			List<CreditInfo> creditInfos = walletMgrApi.listCredit(null, depoistInfo.getOrderid(), null,null);
			// Credits have no existing-record check, so every run adds new records for them.
			for (CreditInfo creditInfo : creditInfos) {
				if ("owner".equals(creditInfo.getType())) {
					// Only the first user-integral entry of each rule supplies the rate.
					getReconcili(creditInfo.getAccount(),Util.currencyYuanToFen(creditInfo.getAmount()),creditInfo.getBiProportion(),creditInfo.getCiProportion(),
							premiumBI,premiumCI,resIntegralBI.getUserIntegrals().get(0).getUserRate(),resIntegralCI.getUserIntegrals().get(0).getUserRate(),
							"integral","ownerCredit",creditInfo.getOrderid(),flag);
				}
				if("sharedOne".equals(creditInfo.getType())) {
					getReconcili(creditInfo.getAccount(),Util.currencyYuanToFen(creditInfo.getAmount()),creditInfo.getBiProportion(),creditInfo.getCiProportion(),
							premiumBI,premiumCI,resIntegralBI.getUserIntegrals().get(0).getRecommendRate(),resIntegralCI.getUserIntegrals().get(0).getRecommendRate(),
							"integral","sharedOneCredit",creditInfo.getOrderid(),flag);
				}
				if("sharedTwo".equals(creditInfo.getType())) {
					getReconcili(creditInfo.getAccount(),Util.currencyYuanToFen(creditInfo.getAmount()),creditInfo.getBiProportion(),creditInfo.getCiProportion(),
							premiumBI,premiumCI,resIntegralBI.getUserIntegrals().get(0).getRecommendUpperRate(),resIntegralCI.getUserIntegrals().get(0).getRecommendUpperRate(),
							"integral","sharedTwoCredit",creditInfo.getOrderid(),flag);
				}
			}
		}
		//最后一个要查询中科软团队视图
		List<VipData> vipDatas = getSumViewData(null, null, "5", endDate, stareDate, "order");
		System.out.println("LAKERS:获取中科软视图中的所有成功落地的订单数："+vipDatas.size());
		for(VipData vipData : vipDatas){
			// An order from the view that has any local deposit is skipped. Only orders missing
			// locally are saved, with zero amounts and the note "该订单本地不存在".
			List<DepoistInfo> deps =  walletMgrApi.findByOrderno(null, vipData.getOrderNo(), null,null, null);
			if(deps != null && deps.size() >= 1){
				continue;
			}
			saveReconWallet(OpenID.generateOpenId(),vipData.getUserId(),DateFormat.convent_yyyyMMddHHmmss(new Date()),"order", "orderdatil",
					"0".equals(flag)?"0":"1", 0, 0, 0, false, vipData.getOrderNo(), false, "该订单本地不存在");
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Rebuilds the expected amount in fen and records old, new and their difference.
	 */
	private void getReconcili(String account,Integer oldAmount,Double biProportion,Double ciProportion,
			Double premiumBI,Double premiumCI,Double proportionBI,Double proportionCI,String reconType,
			String reconAttri,String orderid,String flag) throws ApiException{
		// 对账金额 重新算一遍
		Integer newAmount = 0;
		String recomMode = "0".equals(flag)?"0":"1";
		try {
			// A stored proportion wins over the rule rate. Proportions are percents: 10 on a
			// premium of 1500.00 gives 150 yuan before the fen conversion.
			if (biProportion == null) {//保留原始比例，如果原始比例为null用规则里面的
				newAmount = newAmount + Util.currencyYuanToFen(proportionBI*premiumBI/100.0).intValue();
			} else {
				newAmount = newAmount + Util.currencyYuanToFen(biProportion*premiumBI/100.0).intValue();
			}
			if (ciProportion == null) {
				newAmount = newAmount + Util.currencyYuanToFen(proportionCI*premiumCI/100.0).intValue();
			} else {
				newAmount = newAmount + Util.currencyYuanToFen(ciProportion*premiumCI/100.0).intValue();
			}
			
			//最后一个参数是：备注
			saveReconcilition(OpenID.generateOpenId(), account, DateFormat.convent_yyyyMMddHHmmss(new Date()),
					reconType, reconAttri,recomMode, oldAmount, newAmount, newAmount-oldAmount, false, orderid, false,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
