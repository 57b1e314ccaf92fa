package com.telnedex.mobile.service;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.common.ApiException;
import com.telnedex.common.Util;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.SinoSoftMgr;
import com.telnedex.mobile.basic.request.ReqVipAddPayment;
import com.telnedex.mobile.basic.response.ResVipAddPayment;
import com.telnedex.mobile.basic.response.VipAddPayment;
import com.telnedex.wallet.api.DepoistbydayInfo;
import com.telnedex.wallet.api.WalletInfo;
import com.telnedex.wallet.api.WalletMgrApi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentServiceImpl implements PaymentService {
	protected static final Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);
	private static Properties parameter = new Util().getProperties("parameter.properties");
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private GroupMgrApi groupMgrApi;
	@Autowired
	private MdrApi mdrApi;
	@Autowired
	private MessageMgrApi messageMgrApi;
	@Autowired
	private SinoSoftMgr sinoSoftMgr;
	@Autowired
	private WalletMgrApi walletMgrApi;

	private String url1 = setting.getProperty("ruleURL");

	/**
	 * 保费连乘
	 * @param premium
	 * @param vipAddPayments
	 * @param proportionAdd
	 * @return
	 * @throws Exception
	 */
	private Integer paymentCount1(Double premium, List<VipAddPayment> vipAddPayments,
			StringBuffer proportionAdd) throws Exception {
		Integer addPayment = 0; // 单位是分
		for (VipAddPayment vipAddPayment : vipAddPayments) {
			// Bands work as tiers. Every band that lies wholly below the premium adds its full
			// width times the rate, and the band holding the premium adds only the part above its
			// start. ChannelRate is a percentage. With bands 0–1000 at 2 and 1000–5000 at 3 and a
			// premium of 3000, this gives 20 + 60 = 80 yuan, which is 8000 fen.
			if (premium > vipAddPayment.getEndValue()) {
				addPayment = addPayment
						+ Util.currencyYuanToFen(((vipAddPayment.getEndValue() - vipAddPayment.getStartValue())
								* vipAddPayment.getChannelRate()) / 100);// 单位是分
				if (vipAddPayment.getChannelRate() != null) {
					// Rates are appended with a trailing comma, one per band that contributed.
					proportionAdd.append(vipAddPayment.getChannelRate() + ",");
				}

			} else if (premium > vipAddPayment.getStartValue() && premium <= vipAddPayment.getEndValue()) {
				addPayment = addPayment
						+ Util.currencyYuanToFen(((premium - vipAddPayment.getStartValue()) * vipAddPayment.getChannelRate()) / 100);// 单位是分
				if (vipAddPayment.getChannelRate() != null) {
					proportionAdd.append(vipAddPayment.getChannelRate() + ",");
				}

			}
		}

		return addPayment;// 单位是分
	}

	/**
	 * 保费整笔
	 * @param premium
	 * @param vipAddPayments
	 * @param proportionAdd
	 * @return
	 */
	private Integer paymentCount2(Double premium, List<VipAddPayment> vipAddPayments,
			StringBuffer proportionAdd) throws Exception {
		Integer addPayment = 0; // 单位是分
		for (VipAddPayment vipAddPayment : vipAddPayments) {
			// Both ends are inclusive here. The amount is replaced rather than added, so if
			// several bands match, the last one in list order decides the result and the rate
			// string.
			if (premium >= vipAddPayment.getStartValue() && premium <= vipAddPayment.getEndValue()) {
				// The whole premium is charged at one band's rate: 3000 at 2 gives 60 yuan, which
				// is 6000 fen.
				addPayment = Util.currencyYuanToFen(((premium * vipAddPayment.getChannelRate()) / 100));// 单位是分
				if (vipAddPayment.getChannelRate() != null) {
					// Unlike paymentCount1, no separator is appended.
					proportionAdd.append(vipAddPayment.getChannelRate());
				}

			}
		}
		return addPayment;// 单位是分
	}

	/**
	 * 按日保存佣金金额
	 * @param account
	 * @param vipCode
	 * @param amountBI
	 * @param amountCI
	 * @param sumAmount
	 * @param premiumBI
	 * @param premiumCI
	 * @param proportionBI
	 * @param proportionCI
	 * @param proportionBIAdd
	 * @param proportionCIAdd
	 * @param achievType
	 * @param generateDate
	 * @param isGenerate
	 * @param vipType
	 * @param parterCode
	 * @throws Exception
	 */
	private void saveAmountByDay(String account, String vipCode, Integer amountBI, Integer amountCI,
			Integer sumAmount, Double premiumBI, Double premiumCI, Double proportionBI,
			Double proportionCI, String proportionBIAdd, String proportionCIAdd, String achievType,
			String generateDate, Boolean isGenerate, String vipType, String parterCode, String uppAccount, String type,
			String totalType) throws Exception {
		try {
			DepoistbydayInfo depoistbydayInfo = new DepoistbydayInfo();
			depoistbydayInfo.setAccount(account);
			depoistbydayInfo.setVip_code(vipCode);
			depoistbydayInfo.setVipType(vipType);
			// Amounts arrive in fen and are stored in yuan. Premiums and proportions are stored as
			// given.
			depoistbydayInfo.setAmountBI(Util.currencyFenToYuan(amountBI));// 单位是分，转成元
			depoistbydayInfo.setAmountCI(Util.currencyFenToYuan(amountCI));// 单位是分，转成元
			depoistbydayInfo.setSumAmount(Util.currencyFenToYuan(sumAmount));// 单位是分，转成元
			depoistbydayInfo.setPremiumBI(premiumBI);
			depoistbydayInfo.setPremiumCI(premiumCI);
			depoistbydayInfo.setProportionBI(proportionBI);
			depoistbydayInfo.setProportionCI(proportionCI);
			depoistbydayInfo.setProportionBIAdd(proportionBIAdd);
			depoistbydayInfo.setProportionCIAdd(proportionCIAdd);
			depoistbydayInfo.setAchievType(achievType);
			depoistbydayInfo.setGenerateDate(generateDate);
			depoistbydayInfo.setIsGenerate(isGenerate);
			depoistbydayInfo.setParterCode(parterCode);
			depoistbydayInfo.setUppAccount(uppAccount);
			depoistbydayInfo.setType(type);//标识类型
			depoistbydayInfo.setTotalType(totalType);//总保费类型
			walletMgrApi.saveVipAmount(depoistbydayInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取大V金额规则值
	 * @param vipCode
	 * @param riskCode
	 * @param partnerCode
	 * @param totalPremium
	 * @return
	 * @throws Exception
	 */
	private ResVipAddPayment getResVipAddPayment(String vipCode, String riskCode, String partnerCode,
			Double totalPremium) throws Exception {
		ReqVipAddPayment reqVipAddPayment = new ReqVipAddPayment();
		reqVipAddPayment.setVipCode(vipCode);
		reqVipAddPayment.setRiskCode(riskCode);
		reqVipAddPayment.setPartnerCode(partnerCode);
		reqVipAddPayment.setTotalPremium(totalPremium);
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		// The log number is a random UUID without hyphens, which leaves 32 hex characters.
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResVipAddPayment resVipAddPayment = sinoSoftMgr.reqVipAddPayment(reqVipAddPayment, url1,
				logRecordInfo);

		// The log type, area and partner are filled in after the rule call and before the record
		// is saved.
		logRecordInfo.setLogType("大V佣金规则接口_非累积型");
		logRecordInfo.setArea(reqVipAddPayment.getAreaCode());
		logRecordInfo.setPartner(reqVipAddPayment.getPartnerCode());

		mdrApi.saveLogRecordInfo(logRecordInfo);
		return resVipAddPayment;
	}

	@Override
	public void rewardAccAmount() throws ApiException {
		 System.out.println("##########进入奖励金豆定时器################");
		Integer rewardLev1 = Integer.parseInt(parameter.getProperty("rewardLev1"));
		Integer rewardLev2 = Integer.parseInt(parameter.getProperty("rewardLev2"));
		Integer rewardLev3 = Integer.parseInt(parameter.getProperty("rewardLev3"));
		List<GroupInfo> list = groupMgrApi.listGrInfos();
		for (GroupInfo groupInfo : list) {
			// Groups with no monthly fee are skipped. Missing or non-numeric reward properties
			// make parseInt throw.
			if (groupInfo.getOwner_fee_month() != null) {
				// 奖励1
				if (groupInfo.getOwner_fee_month() > rewardLev1
						&& ("0".equals(groupInfo.getRewardLev()) || Util.isEmpty(groupInfo.getRewardLev()))) {
					// The new level is stored before payout, so a later run will not pay this
					// level again.
					groupInfo.setRewardLev("1");
					groupMgrApi.updateGroup(groupInfo);
					Integer rewardAmt = Integer.parseInt(parameter.getProperty("rewardAmt1"));
					rewardAmount(groupInfo.getAccount(), rewardLev1, rewardAmt);
				}
				// 奖励2
				if (groupInfo.getOwner_fee_month() > rewardLev2 && "1".equals(groupInfo.getRewardLev())) {
					groupInfo.setRewardLev("2");
					groupMgrApi.updateGroup(groupInfo);
					Integer rewardAmt = Integer.parseInt(parameter.getProperty("rewardAmt2"));
					rewardAmount(groupInfo.getAccount(), rewardLev2, rewardAmt);
				}
				// 奖励3
				if (groupInfo.getOwner_fee_month() > rewardLev3 && "2".equals(groupInfo.getRewardLev())) {
					groupInfo.setRewardLev("3");
					groupMgrApi.updateGroup(groupInfo);
					Integer rewardAmt = Integer.parseInt(parameter.getProperty("rewardAmt3"));
					rewardAmount(groupInfo.getAccount(), rewardLev3, rewardAmt);
				}

			}

		}
	}

	/**
	 * 奖励金豆
	 * @param account
	 * @param rewardLev
	 * @param rewardAmt
	 * @throws ApiException
	 */
	private void rewardAmount(String account, Integer rewardLev, Integer rewardAmt)
			throws ApiException {
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
		String vipCode = null;
		if (extInfo != null && "1".equals(extInfo.getVipFlag())) {
			vipCode = extInfo.getVip_code();
		}
		// The reward amount and the level are both passed multiplied by 100. A VIP code is
		// attached only when the account's vipFlag is "1".
		walletMgrApi.saveWalletDraw(account, rewardAmt * 100, "reward", "0", null, null, null, "保费奖励", null,
				null, null, new Date(), null, null, rewardLev * 100, null, null, vipCode, null, "car", null, null,
				null);
		String[] accounts = { account };
		// 推消息
		String appid = "doubaoba";// 应用id
		AccountInfo accInfo = accountMgrApi.findByAccount(account);
		if (accInfo != null && !Util.isEmpty(accInfo.getAppID())) {
			appid = accInfo.getAppID();
		}
		String appname = "insbuy-dbb";
		if ("baobei".equals(appid)) {
			appname = "insbuy";
		} else if ("taihuibao".equals(appid)) {
			appname = "insbuy-thb";
		}
		messageMgrApi.sendMessage(appname, accounts, "佣金变动", "【奖励金豆】恭喜您又赚到" + rewardAmt + "金豆啦！",
				"好消息：由于您的总保费达到" + rewardLev + "元，特此奖励" + rewardAmt + "金豆！", 0);
	}

	@Override
	public void accountLevel(String account) throws Exception {
		AccountInfo accountInfo = accountMgrApi.findByAccount(account);
		WalletInfo walletInfo = walletMgrApi.getWallet(account);
		// The level is recomputed from wallet credit. The account is written and notified only
		// when the result differs from the stored level.
		AccountLevel level = getLevel(walletInfo.getCredit());
		if (!level.equals(accountInfo.getLevel())) {
			accountInfo.setLevel(level);
			accountMgrApi.modifyAccountBasickInfo(account, accountInfo);
			System.out.println("账户提升等级为:" + accountInfo.getLevel());
			String[] accounts = { account };
			// 推消息
			String appid = "doubaoba";// 应用id
			AccountInfo accInfo = accountMgrApi.findByAccount(account);
			if (accInfo != null && !Util.isEmpty(accInfo.getAppID())) {
				appid = accInfo.getAppID();
			}
			String appname = "insbuy-dbb";
			if ("baobei".equals(appid)) {
				appname = "insbuy";
			} else if ("taihuibao".equals(appid)) {
				appname = "insbuy-thb";
			}
			messageMgrApi.sendMessage(appname, accounts, "等级变动", "【等级提升】恭喜您的账户成功升级！",
					"好消息：由于您的账户总积分达到" + walletInfo.getCredit() + "，等级提升为"
							+ accountInfo.getLevel(),
					0);
		}

	}

	/**
	 * 根据积分返回对应的等级
	 * @param credit
	 * @return
	 */
	private AccountLevel getLevel(Integer credit) {
		// 默认最高级9
		AccountLevel level = AccountLevel.Level9;
		// The walk goes down from Level9. The first level whose configured credit is strictly
		// below the given credit is returned. If the thresholds are Level1=100 and Level2=200, a
		// credit of 150 gives Level1 and a credit of 100 gives Level0.
		int c = getCredit(level.toString());
		if (credit <= c) {
			// 9
			level = AccountLevel.Level8;
			c = getCredit(level.toString());
			if (credit <= c) {
				// 8
				level = AccountLevel.Level7;
				c = getCredit(level.toString());
				if (credit <= c) {
					// 7
					level = AccountLevel.Level6;
					c = getCredit(level.toString());
					if (credit <= c) {
						// 6
						level = AccountLevel.Level5;
						c = getCredit(level.toString());
						if (credit <= c) {
							// 5
							level = AccountLevel.Level4;
							c = getCredit(level.toString());
							if (credit <= c) {
								// 4
								level = AccountLevel.Level3;
								c = getCredit(level.toString());
								if (credit <= c) {
									// 3
									level = AccountLevel.Level2;
									c = getCredit(level.toString());
									if (credit <= c) {
										// 2
										level = AccountLevel.Level1;
										c = getCredit(level.toString());
										if (credit <= c) {
											// 1
											level = AccountLevel.Level0;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return level;
	}

	/**
	 * 获取等级对应的积分
	 * @param level
	 * @return
	 */
	private int getCredit(String level) {
		// The property key is the enum name. A missing or non-numeric value throws
		// NumberFormatException.
		String expenseType = parameter.getProperty(level);
		return Integer.parseInt(expenseType);
	}

	public static void main(String[] args) throws Exception {

	}

	@Override
	public List<VipData> getSumViewData(String vip_code, String account, String status, String endDate,
			String startDate, String flag) throws Exception {
		Connection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		try {
			String sql = null;
			if ("0".equals(flag)) {
				sql = "select CHANNEL_CODE,sum(PURCHASE_PRICE),sum(SUM_PREMIUM),sum(BI_PREMIUM), sum(CI_PREMIUM),PARTNER_ID,ORDER_CITY,INSURANCE_FLAG,ORDER_NO,sum(SUM_PURE_PREMIUM_BI),sum(SUM_PURE_PREMIUM_CI)  from BIZ_ORDER_VIEW where 1=1 ";
			} else {
				sql = "select CHANNEL_CODE,ORDER_NO,USER_ID,BI_PREMIUM,CI_PREMIUM,SUM_PURE_PREMIUM_BI,SUM_PURE_PREMIUM_CI from BIZ_ORDER_VIEW where 1=1 ";
			}
			StringBuffer sqlbuBuffer = new StringBuffer(sql);
			// 查询条件的参数值，按占位符顺序绑定
			List<String> params = new ArrayList<String>();
			if (!Util.isEmpty(vip_code)) {
				// 服务者渠道标识
				sqlbuBuffer.append(" and channel_code=? ");
				params.add(vip_code);
			}
			if (!Util.isEmpty(account)) {
				sqlbuBuffer.append(" and user_id=? ");
				params.add(account);
			}

			if (!Util.isEmpty(status)) {
				sqlbuBuffer.append(" and order_status=? ");// 订单状态
				params.add(status);
			}
			// Dates are bound as strings, so the comparison follows whatever ordering the view's
			// column type applies to them.
			if (!Util.isEmpty(startDate)) {
				sqlbuBuffer.append(" and finish_date>=? ");// 完成日期
				params.add(startDate);
			}
			if (!Util.isEmpty(endDate)) {
				sqlbuBuffer.append(" and finish_date<=? ");// 完成日期
				params.add(endDate);
			}
			if ("0".equals(flag)) {
				// Only flag "0" aggregates. Any other flag returns one row per order line unless
				// it is "order".
				sqlbuBuffer.append(" group by CHANNEL_CODE,PARTNER_ID ");// 一个服务者多个应用平台的分组求和
			} else if ("order".equals(flag)) {
				// 按订单号分组查询
				sqlbuBuffer.append(" group by ORDER_NO ");
			}
			logger.info("最后执行视图操作的sql语句：" + sqlbuBuffer.toString());
			conn = getConnection();
			List<VipData> vipDatas = new ArrayList<VipData>();
			pStatement = conn.prepareStatement(sqlbuBuffer.toString());
			// JDBC parameter indexes start at 1.
			for (int i = 0; i < params.size(); i++) {
				pStatement.setString(i + 1, params.get(i));
			}
			res = pStatement.executeQuery();
			while (res.next()) {
				VipData vipData = new VipData();
				// Column indexes follow the select list chosen by flag, so both must change
				// together.
				if ("0".equals(flag)) {
					vipData.setVipCode(res.getString(1));
					vipData.setPurchasePrice(res.getDouble(2));
					vipData.setSumPremium(res.getDouble(3));
					vipData.setBiPremium(res.getDouble(4));
					vipData.setCiPremium(res.getDouble(5));
					vipData.setPartnerCode(res.getString(6));
					vipData.setAreaCode(res.getString(7));
					vipData.setInsuranceFlag(res.getString(8));
					vipData.setOrderNo(res.getString(9));
					vipData.setPureBiPremium(res.getDouble(10));
					vipData.setPureCiPremium(res.getDouble(11));
				} else {
					vipData.setVipCode(res.getString(1));
					vipData.setOrderNo(res.getString(2));
					vipData.setUserId(res.getString(3));
					vipData.setBiPremium(res.getDouble(4));
					vipData.setCiPremium(res.getDouble(5));
					vipData.setPureBiPremium(res.getDouble(6));
					vipData.setPureCiPremium(res.getDouble(7));
				}

				vipDatas.add(vipData);
			}
			logger.info("########中科软视图返回结果集个数：" + vipDatas.size());
			return vipDatas;
		} catch (SQLException e) {
			logger.info("MySql操作错误:" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.close();
			}
			if (pStatement != null) {
				pStatement.close();
			}
			if (res != null) {
				res.close();
			}
		}
		return null;
	}

}
