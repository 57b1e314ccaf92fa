package com.telnedex.mobile.basic;

import com.google.gson.Gson;
import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.request.ReqBrokerageRegulation;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqSurrender;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResSurrender;
import com.telnedex.mobile.basic.response.SurrendRes;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.SurrenderInfo;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletMgrApi;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {
	private static Properties parameter = new Util().getProperties("parameter.properties");
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private MessageMgrApi messageMgrApi;
	@Autowired
	private SinoSoftMgr sinoSoftApi;
	@Autowired
	private WalletMgrApi walletMgrApi;
	/*
	 * 规则 url
	 */
	private String url1 = BasicMgrImpl.setting.getProperty("ruleURL");
	private String url2 = BasicMgrImpl.setting.getProperty("businessURL");
	
	/**
	 * 批改接口: 按订单号查询车主及分享人的金豆记录，计算并保存批改金豆
	 */
	@RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/surrender")
	@ResponseBody
	public String surrender(
			@RequestBody String req,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		logger.info("进入批改调用接口#############"+req);
		ReqSurrender reqSurrender = gson.fromJson(req, ReqSurrender.class);
		logger.info("解析批改接口入参后："+reqSurrender);
		ResSurrender res = new ResSurrender();

		String msg = "";
		if(Util.isEmpty(reqSurrender.getOrderNo())) msg = " orderNo 订单号不能为空 ；";
		if(Util.isEmpty(reqSurrender.getUserId())) msg = msg + " userId 用户ID 不能为空；";
		if(Util.isEmpty(reqSurrender.getRiskCode())) msg = msg + " riskCode 险种代码不能为空；";
		if(reqSurrender.getChangePremium() == null) msg = msg + " changePremium 变化保费；";

		if(Util.isEmpty(msg)) {
		}else {
			res.setAppCode("0");
			res.setAppMessage(msg);
			msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
			logger.info("抛给中科软的error json字符串："+msg);
			return msg;
		}

		try {
			logger.info("****************"+reqSurrender.getUserId()+","+reqSurrender.getOrderNo()+"，批改类型："+reqSurrender.getEndorType());
			List<DepoistInfo> depoists = walletMgrApi.findByOrderno(null, reqSurrender.getOrderNo(), null, null, null);
			if(depoists != null && depoists.size() > 0) {
			}else {
				res.setAppCode("0");
				res.setAppMessage(reqSurrender.getOrderNo()+"订单没有生成对应的金豆记录");
				msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
				logger.info("抛给中科软的error json字符串："+msg);

				//生成批改记录
				SurrenderInfo surin = new SurrenderInfo(
						OpenID.generateOpenId(),
						DateFormat.convent_yyyyMMddHHmmss(
								new Date()),
								reqSurrender.getUserId(),
								reqSurrender.getOrderNo(),
								reqSurrender.getRiskCode(),
								reqSurrender.getChangePremium()+"",
								true,
								null,
								null,
								null);
				walletMgrApi.saveSurrenderInfo(surin);
				return msg;
			}

			DepoistInfo owner = null;
			DepoistInfo sharedOne = null;
			DepoistInfo sharedTwo = null;
			Double  ownerBIP = null;
			Double   oneBIP = null;
			Double   twoBIP = null;
			Double  ownerbiProportion = null;
			Double   onebiProportion = null;
			Double   twobiProportion = null;
			Double  ownerciProportion = null;
			Double   oneciProportion = null;
			Double   twociProportion = null;
			Boolean havesilver = false;
			Integer amount = 0;
			for(DepoistInfo depoist:depoists) {
				if("silver".equals(depoist.getType()) && "T".equals(reqSurrender.getEndorType()) && "0501".equals(reqSurrender.getRiskCode())){
					havesilver = true;
					amount = Util.currencyYuanToFen(depoist.getAmount());
				}

				if("owner".equals(depoist.getType())) {
					owner = depoist;
					logger.info("owner.getBiProportion():" + owner.getBiProportion());
				}
				if("sharedOne".equals(depoist.getType())) {
					sharedOne = depoist;
					logger.info("sharedOne.getBiProportion():" + sharedOne.getBiProportion());
				}
				if("sharedTwo".equals(depoist.getType())) {
					sharedTwo = depoist;
					logger.info("sharedTwo.getBiProportion():" + sharedTwo.getBiProportion());
				}
			}
			if("0501".equals(reqSurrender.getRiskCode())){
				//获取商业险比例
 				if(owner != null) {
					if(owner.getBiProportion() != null)
						ownerBIP = owner.getBiProportion();
					else
						msg = msg + "商业险个人比例为空。";
				}
 				logger.info("ownerBIP:" + ownerBIP);
				if(sharedOne != null) {
					if(sharedOne.getBiProportion() != null)
						oneBIP = sharedOne.getBiProportion();
					else
						msg = msg + " 商业险分享一级比例为空。";
				}
				if(sharedTwo != null) {
					if(sharedTwo.getBiProportion() != null)
						twoBIP = sharedTwo.getBiProportion();
					else
						msg = msg + "商业险分享二级比例为空";
				}

				logger.info("商业险比例："+ownerBIP+","+oneBIP+","+twoBIP);
				if((owner != null &&  ownerBIP == null) || (sharedOne != null && oneBIP == null) || (sharedTwo != null && twoBIP == null)) {
					//商业险比例为空，需要重新计算
					ReqOrderItem reqOrderItem = new ReqOrderItem();
					reqOrderItem.setOrderNo(reqSurrender.getOrderNo());

					ResOrderItem resOrderItem = sinoSoftApi.reqOrderItem(reqOrderItem, url2, null);

					ReqBrokerageRegulation reqBrokerageRegulation = new ReqBrokerageRegulation();
					//获取车主的等级
					AccountExtInfo  accountExtInfo = accountWebMgr.findAccountExt(owner.getAccount());
					if(accountExtInfo != null && !Util.isEmpty(accountExtInfo.getVip_code())){
						reqBrokerageRegulation.setVipCode(accountExtInfo.getVip_code());
					}else{
						reqBrokerageRegulation.setVipCode("F");
					}
					String expenseType = parameter.getProperty("expenseType");
					String triggerLink = parameter.getProperty("triggerLink");
					reqBrokerageRegulation.setExpenseType(expenseType);
					reqBrokerageRegulation.setTriggerLink(triggerLink);
					reqBrokerageRegulation.setRiskCode(reqSurrender.getRiskCode());
					reqBrokerageRegulation.setPartnerCode(resOrderItem.getPartnerCode());
					reqBrokerageRegulation.setAreaCode(resOrderItem.getCityCode());
					reqBrokerageRegulation.setTotalPremium(null);
					reqBrokerageRegulation.setThisPremium(null);
					reqBrokerageRegulation.setPurchasePrice(resOrderItem.getCarInfo().getPurchasePrice());
					reqBrokerageRegulation.setInsuranceFlag(Util.isEmpty(resOrderItem.getInsuranceFlag()) ? "O":resOrderItem.getInsuranceFlag());
					reqBrokerageRegulation.setVehicleClaimType(resOrderItem.getVehicleClaimType());
					reqBrokerageRegulation.setUseNatureCode(resOrderItem.getCarInfo().getUseNatureCode());

					ResBrokerageRegulation resBroker = sinoSoftApi.reqBrokerageRegulation(reqBrokerageRegulation, url1, null);
					if(resBroker != null){
						Double sumRate = resBroker.getSumRate() == null ? 0.0  : resBroker.getSumRate().doubleValue();
						Double channelRate = resBroker.getChannelRate() == null ? 0.0  : resBroker.getChannelRate().doubleValue();
						Double peopleRate = resBroker.getPeopleRate() == null ? 0.0  : resBroker.getPeopleRate().doubleValue();
						Double recommendRate = resBroker.getRecommendRate() == null ? 0.0  : resBroker.getRecommendRate().doubleValue();
						Double recommendUpperRate = resBroker.getRecommendUpperRate() == null ? 0.0  : resBroker.getRecommendUpperRate().doubleValue();
						if(owner != null && ownerBIP == null){
							ownerBIP =	(100.0 - channelRate -peopleRate - recommendRate -recommendUpperRate) * sumRate / 100.0 ;
							logger.info("重新获得商业险分享一级比例："+ownerBIP);
						}
						if(sharedOne != null && oneBIP == null){
							oneBIP =	sumRate * recommendRate  ;
							logger.info("重新获得商业险分享一级比例："+oneBIP);
						}
						if(sharedTwo != null && twoBIP == null){
							twoBIP =	sumRate * recommendUpperRate  ;
							logger.info("重新获得商业险分享二级比例："+twoBIP);
						}
					}
				}

				ownerbiProportion = ownerBIP;
				onebiProportion = oneBIP;
				twobiProportion = twoBIP;
			}
			if("0507".equals(reqSurrender.getRiskCode())){
				//获取交强险比例
				if(owner != null) {
					if(owner.getCiProportion() != null)
					ownerBIP = owner.getCiProportion();
					else
						msg = msg + "交强险个人比例为空。";
				}

				if(sharedOne != null) {
					if(sharedOne.getCiProportion() != null)
					oneBIP = sharedOne.getCiProportion();
					else
						msg = msg + "交强险分享一级比例为空。";
				}
				if(sharedTwo != null) {
					if(sharedTwo.getCiProportion() != null)
					twoBIP = sharedTwo.getCiProportion();
					else
						msg = msg + "交强险分享二级比例为空。";
				}
				logger.info("交强险比例："+ownerBIP+","+oneBIP+","+twoBIP);

				if((owner != null &&  ownerBIP == null) || (sharedOne != null && oneBIP == null) || (sharedTwo != null && twoBIP == null)) {
					//交强险比例为空，需要重新计算
					ReqOrderItem reqOrderItem = new ReqOrderItem();
					reqOrderItem.setOrderNo(reqSurrender.getOrderNo());

					ResOrderItem resOrderItem = sinoSoftApi.reqOrderItem(reqOrderItem, url2, null);

					ReqBrokerageRegulation reqBrokerageRegulation = new ReqBrokerageRegulation();
					//获取车主的等级
					AccountExtInfo  accountExtInfo = accountWebMgr.findAccountExt(owner.getAccount());
					if(accountExtInfo != null && !Util.isEmpty(accountExtInfo.getVip_code())){
						reqBrokerageRegulation.setVipCode(accountExtInfo.getVip_code());
					}else{
						reqBrokerageRegulation.setVipCode("F");
					}
					String expenseType = parameter.getProperty("expenseType");
					String triggerLink = parameter.getProperty("triggerLink");
					reqBrokerageRegulation.setExpenseType(expenseType);
					reqBrokerageRegulation.setTriggerLink(triggerLink);
					reqBrokerageRegulation.setRiskCode(reqSurrender.getRiskCode());
					reqBrokerageRegulation.setPartnerCode(resOrderItem.getPartnerCode());
					reqBrokerageRegulation.setAreaCode(resOrderItem.getCityCode());
					reqBrokerageRegulation.setTotalPremium(null);
					reqBrokerageRegulation.setThisPremium(null);
					reqBrokerageRegulation.setPurchasePrice(resOrderItem.getCarInfo().getPurchasePrice());
					reqBrokerageRegulation.setInsuranceFlag(Util.isEmpty(resOrderItem.getInsuranceFlag()) ? "O":resOrderItem.getInsuranceFlag());
					reqBrokerageRegulation.setVehicleClaimType(resOrderItem.getVehicleClaimType());
					reqBrokerageRegulation.setUseNatureCode(resOrderItem.getCarInfo().getUseNatureCode());

					ResBrokerageRegulation resBroker = sinoSoftApi.reqBrokerageRegulation(reqBrokerageRegulation, url1, null);
					if(resBroker != null){
						Double sumRate = resBroker.getSumRate() == null ? 0.0  : resBroker.getSumRate().doubleValue();
						Double channelRate = resBroker.getChannelRate() == null ? 0.0  : resBroker.getChannelRate().doubleValue();
						Double peopleRate = resBroker.getPeopleRate() == null ? 0.0  : resBroker.getPeopleRate().doubleValue();
						Double recommendRate = resBroker.getRecommendRate() == null ? 0.0  : resBroker.getRecommendRate().doubleValue();
						Double recommendUpperRate = resBroker.getRecommendUpperRate() == null ? 0.0  : resBroker.getRecommendUpperRate().doubleValue();
						if(owner != null && ownerBIP == null){
							ownerBIP =	(100.0 - channelRate -peopleRate - recommendRate -recommendUpperRate) * sumRate  ;
							logger.info("重新获得交强险个人比例："+ownerBIP);
						}
						if(sharedOne != null && oneBIP == null){
							oneBIP =	sumRate * recommendRate  ;
							logger.info("重新获得交强险分享一级比例："+oneBIP);
						}
						if(sharedTwo != null && twoBIP == null){
							twoBIP =	sumRate * recommendUpperRate  ;
							logger.info("重新获得交强险分享二级比例："+twoBIP);
						}
					}
				}

				ownerciProportion = ownerBIP;
				oneciProportion = oneBIP;
				twociProportion = twoBIP;

			}

			//判断比例是否存在异常
			if(Util.isEmpty(msg)){
			}else {
				res.setAppCode("0");
				res.setAppMessage(msg);
				msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
				logger.info("抛给中科软的error json字符串："+msg);

				//生成批改记录
				SurrenderInfo surin = new SurrenderInfo(
						OpenID.generateOpenId(),
						DateFormat.convent_yyyyMMddHHmmss(
								new Date()),
								reqSurrender.getUserId(),
								reqSurrender.getOrderNo(),
								reqSurrender.getRiskCode(),
								reqSurrender.getChangePremium()+"",
								true,
								ownerBIP,
								null,
								null);
				walletMgrApi.saveSurrenderInfo(surin);
				return msg;
			}

			Double  ownerAmount = null;
			logger.info("个人保费："+reqSurrender.getChangePremium()+"；个人比例："+ownerBIP);
			Integer correctAmt = walletMgrApi.getCorrectAmountAdd(reqSurrender.getOrderNo());
			correctAmt = correctAmt == null ? 0 : correctAmt;
			if(ownerBIP != null){
				ownerAmount = reqSurrender.getChangePremium()*(ownerBIP / 100);
				logger.info("个人退保佣金："+ownerAmount);
				if(owner.getAmount() + correctAmt + ownerAmount < 0){
					msg = " 原始金豆为"+owner.getAmount()+",差额金豆为"+ownerAmount+",计算比例为"+ownerBIP;
				}
			}
			Double  oneAmount = null;
			logger.info("分享一级保费："+reqSurrender.getChangePremium()+"；分享一级比例："+oneBIP);
			if(oneBIP != null){
				oneAmount = reqSurrender.getChangePremium()*(oneBIP / 100);
				logger.info("分享一级退保佣金："+oneAmount);
				if(sharedOne.getAmount() + correctAmt + oneAmount < 0){
					msg = msg + "(一级分享) 原始金豆为"+sharedOne.getAmount()+",差额金豆为"+oneAmount+",计算比例为"+oneBIP;
				}
			}
			Double twoAmount = null;
			logger.info("分享二级保费："+reqSurrender.getChangePremium()+"；分享二级比例："+twoBIP);
			if(twoBIP != null){
				twoAmount = reqSurrender.getChangePremium()*(twoBIP / 100);
				logger.info("分享二级退保佣金："+twoAmount);
				if(sharedTwo.getAmount() + correctAmt + twoAmount < 0){
					msg = msg + "(二级分享) 原始金豆为"+sharedTwo.getAmount()+",差额金豆为"+twoAmount+",计算比例为"+twoBIP;
				}
			}

			//金额由元换算为分
			Integer ownerAmountInt = 0;
			Integer onAmountInt = 0;
			Integer twoAmountInt = 0;
			logger.info("个人退保佣金："+ownerAmount);
			if(ownerAmount != null) {
				if(ownerAmount<0){
					ownerAmountInt = -Util.currencyYuanToFen(-ownerAmount);
				}
				else{
					ownerAmountInt = Util.currencyYuanToFen(ownerAmount);
				}
			}
			logger.info("分享一级退保佣金："+oneAmount);
			if(oneAmount != null) {
				if(oneAmount<0){
					onAmountInt = -Util.currencyYuanToFen(-oneAmount);
				}
				else{
					onAmountInt = Util.currencyYuanToFen(oneAmount);
				}
			}
			logger.info("分享二级退保佣金："+twoAmount);
			if(twoAmount != null) {
				if(twoAmount<0){
					twoAmountInt = -Util.currencyYuanToFen(-twoAmount);
				}
				else{
					twoAmountInt = Util.currencyYuanToFen(twoAmount);
				}
			}
            if(Util.isEmpty(msg)){
            }else {
                res.setAppCode("0");
                res.setAppMessage(msg);
                msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
                logger.info("抛给中科软的error json字符串："+msg);
                logger.info(ownerAmountInt+"处理成功的金豆");
				//生成批改记录
				SurrenderInfo surin = new SurrenderInfo(
						OpenID.generateOpenId(),
						DateFormat.convent_yyyyMMddHHmmss(
								new Date()),
								reqSurrender.getUserId(),
								reqSurrender.getOrderNo(),
								reqSurrender.getRiskCode(),
								reqSurrender.getChangePremium()+"",
								true,
								ownerBIP,
								ownerAmountInt,
								null);
				walletMgrApi.saveSurrenderInfo(surin);
                return msg;
            }

			 SurrendRes s  = new SurrendRes();
			res.setAppCode("1");
			res.setAppMessage("执行成功");
			logger.info("成功退保个人金豆："+ownerAmountInt+"处理成功的金豆");

			//获取投保人的app标识
			AccountInfo info = accountMgrApi.findByAccount(reqSurrender.getUserId());
			String appID = null;
			if(info != null){
				appID = info.getAppID();
			}


			//变化保费换算为分
			Integer cut = 0;
			if(reqSurrender.getChangePremium()<0){
				cut = -Util.currencyYuanToFen(-reqSurrender.getChangePremium());
			}
			else{
				cut = Util.currencyYuanToFen(reqSurrender.getChangePremium());
			}
			if(havesilver) {
				DepoistInfo depoistInfo = walletMgrApi.findOne(null, reqSurrender.getOrderNo(), "2");
				if (depoistInfo == null) {
					walletMgrApi.saveWalletDraw(
							reqSurrender.getUserId(),
							-amount.intValue(),
							"correct",
							"2",
							reqSurrender.getOrderNo(),
							reqSurrender.getPartnerId(),
							"银豆批改",
							null,
							reqSurrender.getPartnerName(),
							owner.getCarOwner(),
							owner.getLicenseNo(),
							new Date(),
							null,
							null,
							cut,
							null,
							null,
							null,
						 owner.getCityCode(),
                            "car",appID,null,null);
				}
				//得到批改相关的券
				List<String> tickets = accountMgrApi.getTickets(reqSurrender.getOrderNo());
				//批改的时候，将券状态改为可用
				if (tickets != null) {
					for (String string : tickets) {
						TicketInfo tInfo = new TicketInfo();
						tInfo.setAccount(reqSurrender.getUserId());
						tInfo.setTicket_no(string);
						tInfo.setUsed(false);
						tInfo.setOrder_no_used(null);
						tInfo.setUsed_date(null);
						tInfo.setParter_id_used(null);
						tInfo.setParter_name_used(null);
						walletMgrApi.updateTicket(tInfo);
					}
				}

			}

			//车主账号
			AccountInfo ownerinfo = accountMgrApi.findByAccount(reqSurrender.getUserId());
            String appname;
			//本人批改
			if(owner != null) {
				if("0501".equals(reqSurrender.getRiskCode()))
				{
					s.setOwnerAmount(Double.valueOf(String.format("%.02f",ownerAmountInt / 100.0F)));
					s.setOwnerProportion(""+ownerbiProportion);
				}
				if("0507".equals(reqSurrender.getRiskCode()))
				{
					s.setOwnerAmount(Double.valueOf(String.format("%.02f",ownerAmountInt / 100.0F)));
					s.setOwnerProportion(""+ownerciProportion);
				}

				walletMgrApi.saveWalletDraw(
						reqSurrender.getUserId(),
						ownerAmountInt,
						"correct",
						null,
						reqSurrender.getOrderNo(),
						reqSurrender.getPartnerId(),
						"本人批改",
						null,
						reqSurrender.getPartnerName(),
						owner.getCarOwner(),
						owner.getLicenseNo(),
						new Date(),
						null,
						null,
						cut,
						ownerbiProportion,
						ownerciProportion,
						null,
						null,
                    "car",
                    appID,
						null,
						null);

				//添加消息推送
				if(ownerinfo != null) {
                    appname = "insbuy-dbb";
					if("baobei".equals(ownerinfo.getAppID())){
						appname = "insbuy";
					}else if("taihuibao".equals(ownerinfo.getAppID())){
						appname = "insbuy-thb";
					}
					try {
                        messageMgrApi.sendMessage(
                                appname,
				            new String[]{ownerinfo.getAccount()},
							"佣金变动",
							"佣金变动",
							"您所投保的"+
							owner.getLicenseNo() +
							"（车主为"+owner.getCarOwner()+"）" +
							"的车辆在保险公司发生批改，已为您生成批改金豆"+String.format("%.02f",ownerAmountInt / 100.0F)+
							"，请您在“我的钱包”里查看详情。",
							0);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			//分享一级批改
			if(sharedOne != null) {
				if("0501".equals(reqSurrender.getRiskCode()))
				{
					s.setSharedOneAmount(Double.valueOf(String.format("%.02f",onAmountInt / 100.0F)));
					s.setSharedOneProportion(""+onebiProportion);
				}
				if("0507".equals(reqSurrender.getRiskCode()))
				{
					s.setSharedOneAmount(Double.valueOf(String.format("%.02f",onAmountInt / 100.0F)));
					s.setSharedOneProportion(""+oneciProportion);
				}

				walletMgrApi.saveWalletDraw(
						sharedOne.getAccount(),
						onAmountInt,
						"correct",
						null,
						reqSurrender.getOrderNo(),
						reqSurrender.getPartnerId(),
						"分享一级批改",
						sharedOne.getShared_account(),
						reqSurrender.getPartnerName(),
						sharedOne.getCarOwner(),
						sharedOne.getLicenseNo(),
						new Date(),
						null,
						null,
						cut,
						onebiProportion,
						oneciProportion,
						null,
						null,
                        "car",
                        appID,
						null,
						null);

				//添加消息推送
				AccountInfo sharedInfo = accountMgrApi.findByAccount(sharedOne.getAccount());
				if(sharedInfo != null) {
                    appname = "insbuy-dbb";
                    if("baobei".equals(sharedInfo.getAppID())){
                        appname = "insbuy";
                    }else if("taihuibao".equals(sharedInfo.getAppID())){
						appname = "insbuy-thb";
					}
					try {
                        messageMgrApi.sendMessage(
                                appname,
				    			new String[]{sharedInfo.getAccount()},
							    "佣金变动",
							    "佣金变动",
							    "您的小伙伴" +
							    ownerinfo.getName() +
							    "成功批改保单，您的分享金豆因此发生了" +
							    String.format("%.02f",onAmountInt / 100.0F) +
							    "的变化，请您在“我的钱包”里查看详情",
							    0);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			//分享二级批改
			if(sharedTwo != null) {
				if("0501".equals(reqSurrender.getRiskCode()))
				{
					s.setSharedTwoAmount(Double.valueOf(String.format("%.02f",twoAmountInt / 100.0F)));
					s.setSharedTwoProportion(""+twobiProportion);
				}
				if("0507".equals(reqSurrender.getRiskCode()))
				{
					s.setSharedTwoAmount(Double.valueOf(String.format("%.02f",twoAmountInt / 100.0F)));
					s.setSharedTwoProportion(""+twociProportion);
				}

				walletMgrApi.saveWalletDraw(
						sharedTwo.getAccount(),
						twoAmountInt,
						"correct",
						null,
						reqSurrender.getOrderNo(),
						reqSurrender.getPartnerId(),
						"分享二级批改",
						sharedTwo.getShared_account(),
						reqSurrender.getPartnerName(),
						sharedTwo.getCarOwner(),
						sharedTwo.getLicenseNo(),
						new Date(),
						null,
						null,
						cut,
						twobiProportion,
						twociProportion,
						null,
						null,
                        "car",
                        appID,
						null,
						null);

				//添加消息推送
				AccountInfo sharedTwoInfo = accountMgrApi.findByAccount(sharedTwo.getAccount());
				if(sharedTwoInfo != null) {
                    appname = "insbuy-dbb";
                    if("baobei".equals(sharedTwoInfo.getAppID())){
                        appname = "insbuy";
                    }else if("taihuibao".equals(sharedTwoInfo.getAppID())){
						appname = "insbuy-thb";
					}
					try {
                        messageMgrApi.sendMessage(
                                appname,
							new String[]{sharedTwoInfo.getAccount()},
							"佣金变动",
							"佣金变动",
							"您的小伙伴" +
							ownerinfo.getName() +
							"成功批改保单，您的分享金豆因此发生了" +
							String.format("%.02f",twoAmountInt / 100.0F) +
							"的变化，请您在“我的钱包”里查看详情",
							0);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			logger.info(ownerAmount + "========*********======");

			//生成批改记录
			SurrenderInfo surin = new SurrenderInfo(
					OpenID.generateOpenId(),
					DateFormat.convent_yyyyMMddHHmmss(
							new Date()),
							reqSurrender.getUserId(),
							reqSurrender.getOrderNo(),
							reqSurrender.getRiskCode(),
							reqSurrender.getChangePremium()+"",
							true,
							ownerBIP,
							ownerAmountInt,
							null);
			walletMgrApi.saveSurrenderInfo(surin);

			res.setAppData(s);
			msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
			logger.info("抛给中科软的error json字符串："+msg);
		}
		catch (Exception e) {
			e.printStackTrace();
			msg = null;
		}
		return msg;

	}

}
