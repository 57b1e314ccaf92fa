package com.telnedex.mobile.service;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.group.api.PerformanceStaInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.WalletInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import com.telnedex.wallet.api.WithdrawInfo;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentServiceImpl implements PaymentService {

	protected final static Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);

    @Autowired
	private AccountMgrApi accountMgrApi;
    @Autowired
	private GroupMgrApi groupMgrApi;
    @Autowired
	private WalletMgrApi walletMgrApi;

	/**
	 * 对账
	 */
	public void checkWallet() throws ApiException {
		// With both filters null every account is checked, costing one wallet read and eight sum
		// queries per account.
		List<AccountInfo> accountInfos = accountMgrApi.listAccount(null, null);
		logger.info("###############获取系统中所有用户："+accountInfos.size());
		Integer groupCount=0,groupUpDateCount=0;
		Integer groupStaCount=0,groupStaUpDateCount=0;
		Integer walletCount=0;
		Integer walletSumUpDate=0;
		try {
			for (AccountInfo acc : accountInfos) {
				logger.info("对账钱包定时器，当前用户的12位账号为："+acc.getAccount());
				/** wallet **/	
				WalletInfo walletInfo = walletMgrApi.getWallet(acc.getAccount());//当前用户的钱包信息
				// Balances are stored in yuan and compared here in integer fen. Each old_* value
				// is what the matching record reports as its stored amount.
				Integer old_bal_self = Util.currencyYuanToFen(walletInfo.getBal_self());
				Integer old_bal_shared = Util.currencyYuanToFen(walletInfo.getBal_shared());
				Integer old_bal_reward = Util.currencyYuanToFen(walletInfo.getBal_reward());
				Integer old_bal_vip = Util.currencyYuanToFen(walletInfo.getBal_vip());
				Integer old_bal_correct = Util.currencyYuanToFen(walletInfo.getBal_correct());
				Integer old_bal_withdraw = Util.currencyYuanToFen(walletInfo.getBal_withdraw());
				WithdrawInfo withdrawInfo = walletMgrApi.sumwWithdrawInfo(acc.getAccount(), null);//当前用户的所有提现
				WithdrawInfo wInfoVip = walletMgrApi.sumwWithdrawInfo(acc.getAccount(), "vip");//当前用户的V豆提现
				DepoistInfo depTotal = walletMgrApi.sumDepoistInfo(acc.getAccount(), null);//当前用户的所有资金池的收入
				DepoistInfo depoistOwner = walletMgrApi.sumDepoistInfo(acc.getAccount(), "owner");//  owner -- 个人金豆
				DepoistInfo depoistShared = walletMgrApi.sumDepoistInfo(acc.getAccount(), "shared");//分享金豆
				DepoistInfo depoistReward = walletMgrApi.sumDepoistInfo(acc.getAccount(), "reward");//奖励金豆
				DepoistInfo depoistCorrect = walletMgrApi.sumDepoistInfo(acc.getAccount(), "correct");//批改金豆
				DepoistInfo depoistVip = walletMgrApi.sumDepoistInfo(acc.getAccount(), "vip");//VIP收入

				// Each record below passes an id, the account, a timestamp, the type "wallet", an
				// attribute key, "0", the stored balance, the figure rebuilt from deposit sums,
				// and their difference. For "withdraw" the order is reversed: the figure comes
				// from withdrawal sums and the difference is stored minus rebuilt. Example:
				// bal_self 12.50 and owner deposits 13.00 give 1250, 1300 and 50.
				logger.info("当前用户的钱包信息如下："+
					"总金额："+depTotal.getAmount()+
					"，个人金豆："+depoistOwner.getAmount()+
					"，总分享金豆："+depoistShared.getAmount()+
					"，总奖励金豆："+depoistReward.getAmount()+
					"，总V豆："+depoistVip.getAmount()+
					"总批改金豆："+depoistCorrect.getAmount()+
					"，总提现金豆："+withdrawInfo.getAmount()+
					"，总提现V豆："+wInfoVip.getAmount());
				/** 金豆对账 **/
					//个人金豆
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"self", "0",
							old_bal_self, 
							Util.currencyYuanToFen(depoistOwner.getAmount()), 
							Util.currencyYuanToFen(depoistOwner.getAmount()) - old_bal_self, false,null,false,null);
					//分享金豆
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"shared", "0",
							old_bal_shared, 
							Util.currencyYuanToFen(depoistShared.getAmount()), 
							Util.currencyYuanToFen(depoistShared.getAmount()) - old_bal_shared, false,null,false,null);
					/** 奖励 */
					//奖励金豆
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"reward", "0",
							old_bal_reward, 
							Util.currencyYuanToFen(depoistReward.getAmount()), 
							Util.currencyYuanToFen(depoistReward.getAmount()) - old_bal_reward, false,null,false,null);
					/** V币 */
					//V豆
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"vip", "0",
							old_bal_vip, 
							Util.currencyYuanToFen(depoistVip.getAmount()), 
							Util.currencyYuanToFen(depoistVip.getAmount()) - old_bal_vip, false,null,false,null);
					/** 批改金豆 */
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"correct", "0",
							old_bal_correct, 
							Util.currencyYuanToFen(depoistCorrect.getAmount()), 
							Util.currencyYuanToFen(depoistCorrect.getAmount()) - old_bal_correct, false,null,false,null);
					/** 提现 */
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"withdraw", "0",
							old_bal_withdraw, 
							withdrawInfo.getAmount(), 
							old_bal_withdraw - withdrawInfo.getAmount(), false,null,false,null);
					/** V豆提现对账 */
					if(!(walletInfo.getBal_vip().equals(walletInfo.getBal_vip_pay() + walletInfo.getBal_vip_surplus()))) {
						//当前用户的V币提现
						saveReconWallet(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"vip_surplus_pay", "0",
							wInfoVip.getAmount(), 
							Util.currencyYuanToFen(depoistVip.getAmount()), 
							Util.currencyYuanToFen(depoistVip.getAmount()) - wInfoVip.getAmount(), false,null,false, null);
					}
					/** 总金额 == 个人 + 分享 + 奖励 + V  + 批改*/
					if(!(walletInfo.getBal_total().equals(walletInfo.getBal_self() + walletInfo.getBal_shared() + walletInfo.getBal_reward() + walletInfo.getBal_vip() + walletInfo.getBal_correct()))) {
						// This record is only written when the total differs from the sum of the
						// five sub-balances. Its expected figure is the sum of all deposits, not
						// that five-part sum.
						saveReconWallet(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"total_self", "0",
							Util.currencyYuanToFen(walletInfo.getBal_total()),
							Util.currencyYuanToFen(depTotal.getAmount()), 
							Util.currencyYuanToFen(depTotal.getAmount()) - Util.currencyYuanToFen(walletInfo.getBal_total()), false,null,false,null);
					}
					//可提现 == 总金额 - 提现 - 奖励 - V豆
					if(!(walletInfo.getBal_total().equals(walletInfo.getBalance() + walletInfo.getBal_withdraw() + walletInfo.getBal_reward() + walletInfo.getBal_vip()))) {
				    	// This record is only written when the total differs from balance plus
				    	// withdrawn, reward and vip. The expected balance is all deposits minus
				    	// those three, subtracted in yuan before conversion to fen.
				    	saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"total_balance", "0",
							Util.currencyYuanToFen(walletInfo.getBalance()),
							Util.currencyYuanToFen(depTotal.getAmount() - walletInfo.getBal_withdraw() - walletInfo.getBal_reward() - walletInfo.getBal_vip()),
							Util.currencyYuanToFen(depTotal.getAmount() - walletInfo.getBal_withdraw() - walletInfo.getBal_reward() - walletInfo.getBal_vip()) - Util.currencyYuanToFen(walletInfo.getBalance()),
							false,null,false,null);
				    }
				
			}
		}catch(Exception e){
			// The catch sits outside the loop, so an exception for one account stops the check for
			// every account after it. Records already saved remain, and nothing propagates to the
			// caller.
			e.printStackTrace();
		}
	}

	/**
	 * 对于修改的数据进行修改
	 */
	@Override
	public void modifyData(String account, String reconType, String reconAttri, Integer newAmount, Integer oldAmount, Integer difAmount, String orderid) throws ApiException {
		// reconType selects "group", "gold" or "wallet", and reconAttri names a single field. Each
		// key matches at most one of the independent checks, so an unknown key changes no field,
		// though the loaded group or wallet is still written back.
		logger.info("#############进入修改对账数据方法：账号："+account+"，对账类型："+reconType+"，对账明细："+reconAttri+"，新额度："+newAmount);
		try {
		/** 保险对账 */
			GroupInfo groupInfo = groupMgrApi.getGroupInfo(null, account, null);//更新保险之前先都查询一遍
			// Fee attributes take newAmount in fen and store yuan via currencyFenToYuan. Amount
			// attributes store newAmount unchanged.
			if("group".equals(reconType) && groupInfo != null) {
				if("ownerPre".equals(reconAttri)) {
					groupInfo.setOwner_fee(Util.currencyFenToYuan(newAmount));
				}if("ownerAmt".equals(reconAttri)) {
					groupInfo.setOwner_amt(newAmount);
				}
				if("owner_fee_week_g".equals(reconAttri)) {
					groupInfo.setOwner_fee_week(Util.currencyFenToYuan(newAmount));
				}
				if("owner_amt_week_g".equals(reconAttri)) {
					groupInfo.setOwner_amt_week(newAmount);
				}
				if("owner_fee_month_g".equals(reconAttri)) {
					groupInfo.setOwner_fee_month(Util.currencyFenToYuan(newAmount));
				}
				if("owner_amt_month_g".equals(reconAttri)) {
					groupInfo.setOwner_amt_month(newAmount);
				}
				if("owner_fee_year_g".equals(reconAttri)) {
					groupInfo.setOwner_fee_year(Util.currencyFenToYuan(newAmount));
				}
				if("owner_amt_year_g".equals(reconAttri)) {
					groupInfo.setOwner_amt_year(newAmount);
				}
				
				if("insurPre".equals(reconAttri)) {
					groupInfo.setInsurance_fee(Util.currencyFenToYuan(newAmount));
				}
				if("insurAmt".equals(reconAttri)) {
					groupInfo.setInsurance_amt(newAmount);
				}
				if("insur_fee_week_g".equals(reconAttri)) {
					groupInfo.setInsurance_fee_per_week(Util.currencyFenToYuan(newAmount));
				}
				if("insur_amt_week_g".equals(reconAttri)) {
					groupInfo.setInsurance_amt_per_week(newAmount);
				}
				if("insur_fee_month_g".equals(reconAttri)) {
					groupInfo.setInsurance_fee_per_month(Util.currencyFenToYuan(newAmount));
				}
				if("insur_amt_month_g".equals(reconAttri)) {
					groupInfo.setInsurance_amt_per_month(newAmount);
				}
				if("insur_fee_year_g".equals(reconAttri)) {
					groupInfo.setInsurance_fee_per_year(Util.currencyFenToYuan(newAmount));
				}
				if("insur_amt_year_g".equals(reconAttri)) {
					groupInfo.setInsurance_amt_per_year(newAmount);
				}
				//联合对账
				groupMgrApi.updateGroup(groupInfo);
				// Indexes 0, 1 and 2 are read as the week, month and year keys, so getTimes must
				// return at least three entries.
				List<String> strs = getTimes();
				List<PerformanceStaInfo> staInfoWeeks = groupMgrApi.getStaInfosByAccount(account, strs.get(0));
				List<PerformanceStaInfo> staInfoMonths = groupMgrApi.getStaInfosByAccount(account, strs.get(1));
				List<PerformanceStaInfo> staInfoYears = groupMgrApi.getStaInfosByAccount(account, strs.get(2));
				// One target object per period is reused. copyProperties overwrites its properties
				// from each record before the update, so values from one record are not written
				// into the next.
				PerformanceStaInfo staInfoWeek = new PerformanceStaInfo();
				PerformanceStaInfo staInfoMonth = new PerformanceStaInfo();
				PerformanceStaInfo staInfoYear = new PerformanceStaInfo();
				//周
				if(staInfoWeeks != null && staInfoWeeks.size() > 0){
					for(PerformanceStaInfo performanceStaInfo : staInfoWeeks){
						BeanUtils.copyProperties(performanceStaInfo, staInfoWeek);
						if("owner_amt_week_s".equals(reconAttri)){
							staInfoWeek.setInsurance_amt(newAmount);
						}
						if("owner_fee_week_s".equals(reconAttri)){
							staInfoWeek.setInsurance_fee(Util.currencyFenToYuan(newAmount));
						}
						groupMgrApi.updatePerforStaInfo(staInfoWeek);
					}
				}
				if(staInfoMonths != null && staInfoMonths.size() > 0){
					for(PerformanceStaInfo performanceStaInfo : staInfoMonths){
						BeanUtils.copyProperties(performanceStaInfo, staInfoMonth);
						if("owner_amt_month_s".equals(reconAttri)){
							staInfoMonth.setInsurance_amt(newAmount);
						}
						if("owner_fee_month_s".equals(reconAttri)){
							staInfoMonth.setInsurance_fee(Util.currencyFenToYuan(newAmount));
						}
						groupMgrApi.updatePerforStaInfo(staInfoMonth);
					}
				}if(staInfoYears != null && staInfoYears.size() > 0){
					for(PerformanceStaInfo performanceStaInfo : staInfoYears){
						BeanUtils.copyProperties(performanceStaInfo, staInfoYear);
						if("owner_amt_year_s".equals(reconAttri)){
							staInfoYear.setInsurance_amt(newAmount);
						}
						if("owner_fee_year_s".equals(reconAttri)){
							staInfoYear.setInsurance_fee(Util.currencyFenToYuan(newAmount));
						}
						groupMgrApi.updatePerforStaInfo(staInfoYear);
					}
				}
				
			}
		/** 金豆对账 */
			if("gold".equals(reconType)) {
				// The deposit is looked up by its type and the order id, and when none is found no
				// correcting draw is recorded. The draw carries difAmount and an error code that
				// differs per deposit type.
				DepoistInfo depoistInfo = new DepoistInfo();
				//个人金豆
				if("ownerGold".equals(reconAttri)) {
					depoistInfo = walletMgrApi.findOne("owner", orderid, null);
					if(depoistInfo != null){
						walletMgrApi.saveWalletDraw(account, difAmount, "owerror", "1", orderid, depoistInfo.getParter_no(), "个人金豆", depoistInfo.getShared_account(), depoistInfo.getPartnerName(), depoistInfo.getCarOwner(), depoistInfo.getLicenseNo(), DateFormat.convent_yyyyMMddHHmmss(depoistInfo.getPrdDate()), null, null, Util.currencyYuanToFen(depoistInfo.getSumPremium()), depoistInfo.getBiProportion(), depoistInfo.getCiProportion(), depoistInfo.getVip_cod(),depoistInfo.getCityCode(),"car",null,null,null);
					}
				}
				//分享-金豆分享一级
				if("sharedOneGold".equals(reconAttri)) {
					depoistInfo = walletMgrApi.findOne("sharedOne", orderid, null);
					if(depoistInfo != null){
						walletMgrApi.saveWalletDraw(account, difAmount, "shoerror", "1", orderid, depoistInfo.getParter_no(), "分享一级金豆", depoistInfo.getShared_account(), depoistInfo.getPartnerName(), depoistInfo.getCarOwner(), depoistInfo.getLicenseNo(), DateFormat.convent_yyyyMMddHHmmss(depoistInfo.getPrdDate()), null, null, Util.currencyYuanToFen(depoistInfo.getSumPremium()), depoistInfo.getBiProportion(), depoistInfo.getCiProportion(), depoistInfo.getVip_cod(),depoistInfo.getCityCode(),"car",null,null,null);
					}
				}
				//分享-金豆分享二级
				if("sharedTwoGold".equals(reconAttri)) {
					depoistInfo = walletMgrApi.findOne("sharedTwo", orderid, null);
					if(depoistInfo != null){
						walletMgrApi.saveWalletDraw(account, difAmount, "shterror", "1", orderid, depoistInfo.getParter_no(), "分享二级金豆", depoistInfo.getShared_account(), depoistInfo.getPartnerName(), depoistInfo.getCarOwner(), depoistInfo.getLicenseNo(), DateFormat.convent_yyyyMMddHHmmss(depoistInfo.getPrdDate()), null, null, Util.currencyYuanToFen(depoistInfo.getSumPremium()), depoistInfo.getBiProportion(), depoistInfo.getCiProportion(), depoistInfo.getVip_cod(),depoistInfo.getCityCode(),"car",null,null,null);
					}
				}
				if("ownerCredit".equals(reconAttri)) {
				}
				if("sharedOneCredit".equals(reconAttri)) {
				}
				if("sharedTwoCredit".equals(reconAttri)) {
				}
				
			}
		/** 钱包对账 */
			WalletInfo walletInfo = walletMgrApi.getWallet(account);//修改钱包之前都要进行一次查询操作
			//联合对账
			if("wallet".equals(reconType) && walletInfo != null) {
				//个人金豆
				if("self".equals(reconAttri)) {
					// The wallet is read on every call, whatever reconType is. Only the field
					// named by reconAttri is replaced before updateWallet writes the whole object.
					walletInfo.setBal_self(Util.currencyFenToYuan(newAmount));
				}
				//分享
				if("shared".equals(reconAttri)) {
					walletInfo.setBal_shared(Util.currencyFenToYuan(newAmount));
				}
				//奖励
				if("reward".equals(reconAttri)) {
					walletInfo.setBal_reward(Util.currencyFenToYuan(newAmount));
				}
				//V豆
				if("vip".equals(reconAttri)) {
					walletInfo.setBal_vip(Util.currencyFenToYuan(newAmount));
				}
				//批改金豆
				if("correct".equals(reconAttri)) {
					walletInfo.setBal_correct(Util.currencyFenToYuan(newAmount));
				}
				//提现金豆
				if("withdraw".equals(reconAttri)) {
					walletInfo.setBal_withdraw(Util.currencyFenToYuan(newAmount));
				}
				//V币剩余金豆
				if("vip_surplus_pay".equals(reconAttri)) {
					// For "vip_surplus_pay", checkWallet passes the vip withdrawal sum as
					// oldAmount and the vip deposit sum as newAmount. So bal_vip becomes the
					// deposits, bal_vip_pay the withdrawals, and bal_vip_surplus the rest, which
					// keeps bal_vip equal to pay plus surplus. For example, newAmount 5000 and
					// oldAmount 2000 set 50.00, 20.00 and 30.00.
					walletInfo.setBal_vip(Util.currencyFenToYuan(newAmount));
					walletInfo.setBal_vip_pay(Util.currencyFenToYuan(oldAmount));
					walletInfo.setBal_vip_surplus(Util.currencyFenToYuan(newAmount - oldAmount));
				}
				//总金额
				if("total_self".equals(reconAttri)) {
					walletInfo.setBal_total(Util.currencyFenToYuan(newAmount));
				}
				//可提现金额
				if("total_balance".equals(reconAttri)) {
					walletInfo.setBalance(Util.currencyFenToYuan(newAmount));
				}
				walletMgrApi.updateWallet(walletInfo);
			}
			
		}catch(Exception e){
			// A failure here can come after updateGroup or earlier statistics updates have already
			// been written. Those stay in place, and nothing propagates to the caller.
			e.printStackTrace();
		}
			
	}

}
