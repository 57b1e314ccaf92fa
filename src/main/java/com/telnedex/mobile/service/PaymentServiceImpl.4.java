package com.telnedex.mobile.service;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.ChannelSetInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.mobile.basic.BasicMgr;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.DepoistbydayInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentServiceImpl implements PaymentService {

	/**
	 * Loaded once when the class loads. compensateAmount reads the SMS recipient and message
	 * suffix from it, so changes need a restart.
	 */
	private static Properties setting = new Util().getProperties("setting.properties");
	
	protected static final Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);

	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private BasicMgr basicMgr;
	@Autowired
	private WalletMgrApi walletMgrApi;
	
	/**
	 * 计算VIP用户金额定时器
	 * 
	 * @throws Exception
	 */
	public void vipAmountByDay() throws Exception {
		logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date())
				+ "###########进入计算昨日大V用户所得金豆定时器###############");
		// 查询所有大V用户
		List<AccountExtInfo> extInfo = accountWebMgr.findVips();
		logger.info("所有大V用户个数：" + extInfo.size());
		Calendar cal = null;
		// 循环所有大V用户
		for (AccountExtInfo accountExtInfo : extInfo) {
			// The window is rebuilt for every VIP, from yesterday 00:00 up to today 00:00. The
			// week, month and quarter branches overwrite it only for their cumulative step.
			cal = Calendar.getInstance();
			String endDate = DateFormat.convent_yyyyMMdd(new Date()).trim() + " 00:00:00";
			cal.add(Calendar.DATE, -1);
			String startDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
			// 根据VIP码查询VIP用户渠道信息
			ChannelSetInfo cInfo = accountWebMgr.findByVipCode(accountExtInfo.getVip_code());
			if (cInfo != null) {
				logger.info("渠道后台配置的信息：" + cInfo.getTotalType() + "," + cInfo.getVipCode() + "地推人员："
						+ cInfo.getUpperCode());
				// 判断渠道配置的是按日、按周、按月、按季度结算
				if ("day".equals(cInfo.getAchievType())) {
					logger.info("绩效周期为day##" + accountExtInfo.getAccount() + "," + accountExtInfo.getVip_code());
					// 如果为日
					String day = DateFormat.convent_yyyyMMdd(new Date());
					// 查询VIP用户自己完成的业务总金额
					logger.info("日起始日期：" + startDate + ";截止日期：" + endDate);


					// The end date is passed before the start date, and the order-report calls
					// below keep this same order.
					List<OrderReportInfo> orderReportInfos = walletMgrApi.getOrderReportInfos(null,
							accountExtInfo.getVip_code(), "5", endDate, startDate);
					logger.info("日获取业务清单数据结果:" + orderReportInfos.size());
					// 非累计所得金豆
					getVipNonCumulativeAmount(orderReportInfos, accountExtInfo, cInfo, cInfo.getAchievType(), day,
							false);
					// 累计型计算
					List<VipData> vipData = getSumViewData(accountExtInfo.getVip_code(), null,
							"5", endDate, startDate, "0");
					getVipCumulativeAmount(vipData, accountExtInfo, cInfo, cInfo.getAchievType(), cInfo.getTotalType(),
							day, false);

					// 给上级结算金豆
					if (!Util.isEmpty(cInfo.getUpperCode())) {
						// The superior is settled on the same order list as the VIP's own
						// non-cumulative step.
						this.vipUpperAmount(accountExtInfo, cInfo, orderReportInfos);
					}
				} else if ("week".equals(cInfo.getAchievType())) {
					logger.info("绩效周期为week##" + accountExtInfo.getAccount() + "," + accountExtInfo.getVip_code());
					try {
						cal = Calendar.getInstance();
						// DAY_OF_WEEK - 1 is 0 only on Sunday. Stepping back to Saturday keeps
						// Sunday inside the week that is ending, so the key is the very next day
						// rather than a week later.
						int no = cal.get(Calendar.DAY_OF_WEEK) - 1;
						if (no == 0) {
							cal.add(Calendar.DATE, -1);
						}
						// With a week that starts on Sunday, this gives next Monday: run on a
						// Wednesday, move to next Wednesday, then set Monday (2) in that week.
						cal.add(Calendar.WEEK_OF_YEAR, 1);
						cal.set(Calendar.DAY_OF_WEEK, 2);
						String week = DateFormat.convent_yyyyMMdd(cal.getTime());
						// 查询VIP用户自己完成的业务总金额
						logger.info("周(非累计)起始日期：" + startDate + ";截止日期：" + endDate);

						List<OrderReportInfo> orderReportInfos = walletMgrApi.getOrderReportInfos(null,
								accountExtInfo.getVip_code(), "5", endDate, startDate);
						logger.info("周获取业务清单数据结果:" + orderReportInfos.size());
						// 非累计所得金豆
						getVipNonCumulativeAmount(orderReportInfos, accountExtInfo, cInfo, cInfo.getAchievType(), week,
								false);

						// cal still holds next Monday. The cumulative window runs from this week's
						// Monday to next Monday, while the non-cumulative step used yesterday to
						// today.
						endDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
						cal.add(Calendar.WEEK_OF_YEAR, -1);
						startDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
						logger.info("周(累计)起始日期：" + startDate + ";截止日期：" + endDate);
						// 累计型计算
						List<VipData> vipData = getSumViewData(accountExtInfo.getVip_code(), null,
								"5", endDate, startDate, "0");
						getVipCumulativeAmount(vipData, accountExtInfo, cInfo, cInfo.getAchievType(),
								cInfo.getTotalType(), week, false);

						// 给上级结算金豆
						if (!Util.isEmpty(cInfo.getUpperCode())) {
							this.vipUpperAmount(accountExtInfo, cInfo, orderReportInfos);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("month".equals(cInfo.getAchievType())) {
					logger.info("绩效周期为month##" + accountExtInfo.getAccount() + "," + accountExtInfo.getVip_code());
					try {
						cal = Calendar.getInstance();
						cal.add(Calendar.MONTH, 1);
						String mons = DateFormat.convent_yyyyMMdd(cal.getTime());
						// The date is "yyyy-MM-dd", so the first 8 characters are "yyyy-MM-". The
						// key becomes the 1st of next month. Adding a month on the 31st only
						// clamps the day, so the month is still right.
						String month = mons.substring(0, 8) + "01";
						// 查询VIP用户自己完成的业务总金额
						logger.info("月份(非累计)起始日期：" + startDate + ";截止日期：" + endDate);

						List<OrderReportInfo> orderReportInfos = walletMgrApi.getOrderReportInfos(null,
								accountExtInfo.getVip_code(), "5", endDate, startDate);
						logger.info("月获取业务清单数据结果:" + orderReportInfos.size());
						// 非累计所得金豆
						getVipNonCumulativeAmount(orderReportInfos, accountExtInfo, cInfo, cInfo.getAchievType(), month,
								false);
						cal = Calendar.getInstance();
						// The cumulative window is the 1st of this month up to the 1st of next
						// month.
						cal.set(Calendar.DATE, 1);
						startDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
						cal.add(Calendar.MONTH, 1);
						endDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";

						logger.info("月份(累计)起始日期：" + startDate + ";截止日期：" + endDate);
						// 累计型计算
						List<VipData> vipData = getSumViewData(accountExtInfo.getVip_code(), null,
								"5", endDate, startDate, "0");
						getVipCumulativeAmount(vipData, accountExtInfo, cInfo, cInfo.getAchievType(),
								cInfo.getTotalType(), month, false);

						// 给上级结算金豆
						if (!Util.isEmpty(cInfo.getUpperCode())) {
							this.vipUpperAmount(accountExtInfo, cInfo, orderReportInfos);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("quarter".equals(cInfo.getAchievType())) {
					logger.info("绩效周期为quarter##" + accountExtInfo.getAccount() + "," + accountExtInfo.getVip_code());
					try {
						String date = DateFormat.convent_yyyyMMdd(new Date());
						// Keeps the "yyyy-" prefix. Only the October to December branch replaces
						// it with next year.
						String quarter = date.substring(0, 5);
						cal = Calendar.getInstance();
						int daymonth = cal.get(Calendar.MONTH) + 1;
						// 判断所在季度，取下一季度首日
						if (daymonth == 1 || daymonth == 2 || daymonth == 3) {
							quarter = quarter + "04-01";
						} else if (daymonth == 4 || daymonth == 5 || daymonth == 6) {
							quarter = quarter + "07-01";
						} else if (daymonth == 7 || daymonth == 8 || daymonth == 9) {
							quarter = quarter + "10-01";
						} else {
							cal.add(Calendar.YEAR, 1);
							quarter = cal.get(Calendar.YEAR) + "-";
							quarter = quarter + "01-01";
						}
						// 查询VIP用户自己完成的业务总金额
						logger.info("季度(非累计)起始日期：" + startDate + ";截止日期：" + endDate);

						List<OrderReportInfo> orderReportInfos = walletMgrApi.getOrderReportInfos(null,
								accountExtInfo.getVip_code(), "5", endDate, startDate);
						logger.info("季度获取业务清单数据结果:" + orderReportInfos.size());
						// 非累计所得金豆
						getVipNonCumulativeAmount(orderReportInfos, accountExtInfo, cInfo, cInfo.getAchievType(),
								quarter, false);

						// The cumulative window runs from this quarter's first day up to the next
						// quarter's first day. For example, a run in May gives 04-01 to 07-01. It
						// is formatted with time, unlike the other periods.
						cal.setTime(DateFormat.convent_yyyyMMdd(quarter));
						endDate = DateFormat.convent_yyyyMMddHHmmss(cal.getTime());
						cal.add(Calendar.MONTH, -3);
						startDate = DateFormat.convent_yyyyMMddHHmmss(cal.getTime());

						logger.info("季度(累计)起始日期：" + startDate + ";截止日期：" + endDate);
						// 累计型计算
						List<VipData> vipData = getSumViewData(accountExtInfo.getVip_code(), null,
								"5", endDate, startDate, "0");
						getVipCumulativeAmount(vipData, accountExtInfo, cInfo, cInfo.getAchievType(),
								cInfo.getTotalType(), quarter, false);

						// 给上级结算金豆
						if (!Util.isEmpty(cInfo.getUpperCode())) {
							this.vipUpperAmount(accountExtInfo, cInfo, orderReportInfos);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 生成每日VIP用户金豆定时器
	 * @throws ApiException 
	 */
	public void sumVipAmount() throws ApiException{
		logger.info("###############进入每日生成金豆记录定时器###############");
		try {
			// 非累计的查询截止到当前时间
			List<Object[]> depoistNonCumu = walletMgrApi.depoistbydayInfos(DateFormat.convent_yyyyMMdd(new Date()),
					"1");
			
			String enDate = DateFormat.convent_yyyyMMdd(new Date());
			// The cumulative rows are read from today 00:00 up to tomorrow 00:00.
			Date starEnd = DateFormat.convent_yyyyMMdd000000(enDate);
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(starEnd);
			calendar.add(Calendar.DATE, 1);
			Date endDate = calendar.getTime();
			
			for(Object[] objects : depoistNonCumu){
				logger.info("每日生成金豆汇总循环当前账号："+objects[0].toString());
				List<DepoistbydayInfo> listDepoistbyday = walletMgrApi.listDepoistbyInfo(objects[0].toString(), "2", starEnd, endDate);
				
				// 累计计算---查询出非累计型单日已入账汇总订单金额
				if(!Util.isEmpty(objects[1].toString())){
					logger.info("当前非累计型佣金为："+objects[1].toString());
					Integer amount = Integer.valueOf(objects[1].toString());
					// 累计计算---查询出累计型单日己入账汇总金额
					if(listDepoistbyday != null && listDepoistbyday.size() > 0){
						for(DepoistbydayInfo depoistbydayInfo : listDepoistbyday){
							// Cumulative sums are in yuan and are converted to fen before being
							// added to the non-cumulative amount.
							amount = amount + Util.currencyYuanToFen(depoistbydayInfo.getSumAmount()) ;
						}
					}
					logger.info("当前佣金总额为："+amount);
					// 查询账号对应APPID
					AccountInfo aInfo = accountMgrApi.findByAccount(objects[0].toString());
					String appID = null;
					if(aInfo != null){
						appID = aInfo.getAppID();
					}
					
					// 生成提现记录，查看当前入账对应提现记录
					if(amount > 0){
						walletMgrApi.saveWalletDraw(objects[0].toString(),amount,"vip","0",null,null,null,null,null,null,null,
								new Date(),Integer.valueOf(objects[2].toString()),
								Integer.valueOf(objects[3].toString()),Integer.valueOf(objects[2].toString()) + Integer.valueOf(objects[3].toString()),
								null,null,objects[4].toString(),null,"car",
								appID,null,null);
					}
					
					// 计算结束更新查询表
					walletMgrApi.updateDepoistbyday(objects[0].toString(), DateFormat.convent_yyyyMMdd(new Date()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 金豆补偿机制
	 * @throws ApiException 
	 */
	public void compensateAmount() throws ApiException{
		String cellphone = setting.getProperty("smsphone");
		String content = setting.getProperty("smscontent");
		try {
			logger.info("进入金豆补偿机制定时器");
			Calendar cal = Calendar.getInstance();
			String startDate = DateFormat.convent_yyyyMMdd(new Date()).trim() + " 00:00:00";
			cal.add(Calendar.DATE, 1);
			String endDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
			logger.info("金豆补偿查询视图时间："+startDate+","+endDate);
			// The last argument differs from the settlement queries ("1" here, "0" there). The
			// window covers today up to tomorrow 00:00.
			List<VipData> vipData = getSumViewData(null, null,"5", endDate,startDate,"1");
			logger.info("截止此时已完成订单数为："+vipData.size());
			for(VipData v : vipData){
				// An order counts as settled once an "owner" deposit record exists for it.
				// Otherwise it is recalculated.
				DepoistInfo dInfo = walletMgrApi.findOne("owner", v.getOrderNo(), null);
				if(dInfo != null){
					logger.info("该订单已成功生成金豆！");
				}else{
					// A per-order catch, so one failed recalculation sends an SMS and the
					// remaining orders are still processed.
					try {
						basicMgr.landCalculation(v.getOrderNo(), "5");
					} catch (Exception e) {
						logger.info("生成金豆出现异常，并发送短信通知");
						accountMgrApi.SendTextSMSTask(cellphone, "订单号：" + v.getOrderNo() + content, null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 针对VIP上级金豆结算记录操作
	 * 
	 */
	private void vipUpperAmount(AccountExtInfo extInfo, ChannelSetInfo cInfo, List<OrderReportInfo> vipDatas)
			throws Exception {
		// The period keys match vipAmountByDay, but only the non-cumulative step runs for the
		// superior. The final true marks that path.
		Calendar cal = Calendar.getInstance();
		// 给直接上级分配金豆结算
		if ("day".equals(cInfo.getUpperAchievType())) {// 如果为日
			// 无论日，周，还是月，都需要执行非累计型
			getVipNonCumulativeAmount(vipDatas, extInfo, cInfo, cInfo.getUpperAchievType(),
					DateFormat.convent_yyyyMMdd(new Date()), true);
		} else if ("week".equals(cInfo.getUpperAchievType())) {
			cal = Calendar.getInstance();
			int no = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (no == 0) {
				cal.add(Calendar.DATE, -1);
			}
			cal.add(Calendar.WEEK_OF_YEAR, 1);
			cal.set(Calendar.DAY_OF_WEEK, 2);
			String week = DateFormat.convent_yyyyMMdd(cal.getTime());
			// 无论日，周，还是月，都需要执行非累计型
			getVipNonCumulativeAmount(vipDatas, extInfo, cInfo, cInfo.getUpperAchievType(), week, true);
		} else if ("month".equals(cInfo.getUpperAchievType())) {
			cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, 1);
			String mons = DateFormat.convent_yyyyMMdd(cal.getTime());
			String month = mons.substring(0, 8) + "01";
			// 无论日，周，还是月，都需要执行非累计型
			getVipNonCumulativeAmount(vipDatas, extInfo, cInfo, cInfo.getAchievType(), month, true);
		} else if ("quarter".equals(cInfo.getUpperAchievType())) {
			String date = DateFormat.convent_yyyyMMdd(new Date());
			String quarter = date.substring(0, 5);
			cal = Calendar.getInstance();
			int daymonth = cal.get(Calendar.MONTH) + 1;
			// 判断所在季度，取下一季度首日
			if (daymonth == 1 || daymonth == 2 || daymonth == 3) {
				quarter = quarter + "04-01";
			} else if (daymonth == 4 || daymonth == 5 || daymonth == 6) {
				quarter = quarter + "07-01";
			} else if (daymonth == 7 || daymonth == 8 || daymonth == 9) {
				quarter = quarter + "10-01";
			} else {
				cal.add(Calendar.YEAR, 1);
				quarter = cal.get(Calendar.YEAR) + "-";
				quarter = quarter + "01-01";
			}
			// 非累计所得金豆
			getVipNonCumulativeAmount(vipDatas, extInfo, cInfo, cInfo.getAchievType(), quarter, true);
		}
	}

}
