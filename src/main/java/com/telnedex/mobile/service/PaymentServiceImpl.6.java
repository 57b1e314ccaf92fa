package com.telnedex.mobile.service;

import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMemberInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.group.api.PerformanceStaInfo;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reconciles each group's stored premium and policy-count figures against totals recomputed from
 * policy view data, and writes reconciliation records with old value, new value and difference.
 */
@Service
public class PaymentServiceImpl implements PaymentService {

	protected static final Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);
	@Autowired
	private GroupMgrApi groupMgrApi;

	/**
	 * Runs once per call. Every group shares one set of week, month and year bounds worked out
	 * before the group loop.
	 */
	@Override
	public void checkGroup() throws ApiException {
		// Marks the start of the run with its timestamp so later log lines can be matched to it.
		logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date()) + "###########进入核对团队数据定时器###############");
		// 查询团队list
		List<GroupInfo> groups = groupMgrApi.listGrInfos();
		if (groups != null && groups.size() > 0) {
			System.out.println("系统中所有团队数量：" + groups.size());
		}
		/** 当前团队自己统计的保费 */
		Integer old_owner_fee = 0;
		/** 当前团队自己统计的人数 */
		Integer old_owner_amt = 0;
		/** 当前团队成员统计的保费 */
		Integer old_insur_fee = 0;
		/** 当前团队成员统计的人数 */
		Integer old_insur_amt = 0;
		/** 当前登录人团队当前周保费 */
		Integer old_owner_fee_week = 0;
		/** 当前登录人团队当前周人数 */
		Integer old_owner_amt_week = 0;
		/** 当前登录人团队当前月保费 */
		Integer old_owner_fee_month = 0;
		/** 当前登录人团队当前月人数 */
		Integer old_owner_amt_month = 0;
		/** 当前登录人团队当前年保费 */
		Integer old_owner_fee_year = 0;
		/** 当前登录人团队当前年人数 */
		Integer old_owner_amt_year = 0;
		/** 当前登录人团队成员当前周保费 */
		Integer old_insur_fee_week = 0;
		/** 当前登录人团队成员当前周人数 */
		Integer old_insur_amt_week = 0;
		/** 当前登录人团队成员当前月保费 */
		Integer old_insur_fee_month = 0;
		/** 当前登录人团队成员当前月人数 */
		Integer old_insur_amt_month = 0;
		/** 当前登录人团队成员当前年保费 */
		Integer old_insur_fee_year = 0;
		/** 当前登录人团队成员当前年人数 */
		Integer old_insur_amt_year = 0;

		List<VipData> vipDatas;
		List<VipData> vipDatasWeek;
		List<VipData> vipDatasMonth;
		List<VipData> vipDatasYear;
		List<GroupMemberInfo> groupMemberInfos;
		// Uses the default time zone and locale. Day boundaries are local midnight.
		Calendar cal = Calendar.getInstance();// 获得本周一与下周一的日期
		/** 每周一开始 */
		String time_sta = null;
		/** 每周一结束 */
		String time_end = null;
		/** 每月1号开始 */
		String time_month_sta = null;
		/** 每月1号结束 */
		String time_month_end = null;
		/** 每年1月1号开始 */
		String time_year_sta = null;
		/** 每年1月1号结束 */
		String time_year_end = null;
		// Everything from here on is in one try. An exception in any group ends the run for all
		// later groups and is only printed, never rethrown.
		try {
			// DAY_OF_WEEK is 1 for Sunday, so day_bb is 0 only on Sunday.
			int day_bb = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (day_bb == 0) {
				// Moving a Sunday back to Saturday keeps it in the week whose Monday has already
				// passed. Setting MONDAY below then lands on the coming Monday rather than the day
				// after tomorrow's week.
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}
			cal.add(Calendar.WEEK_OF_MONTH, 1);/* 下周 */
			// Setting DAY_OF_WEEK stays inside the calendar week that now holds the date. For a
			// Wednesday, one week ahead is next Wednesday, and its Monday is next Monday. That
			// Monday is the exclusive end of this week.
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			Date date = cal.getTime();
			// Each bound is a "yyyy-MM-dd 00:00:00" string. getSumViewData takes the end bound
			// before the start bound, as in every call below.
			time_end = DateFormat.convent_yyyyMMdd(date) + " 00:00:00";
			// Stepping back one week from next Monday gives this week's Monday, the inclusive
			// start. The calendar stays on that Monday for the month step below.
			cal.add(Calendar.WEEK_OF_MONTH, -1);
			date = cal.getTime();
			time_sta = DateFormat.convent_yyyyMMdd(date) + " 00:00:00";
			/** 每月1号开始 */
			// 获取当月的第一天
			cal.set(Calendar.DAY_OF_MONTH, 1);
			// The calendar is on this week's Monday. The month start is therefore the first day of
			// that Monday's month.
			date = cal.getTime();
			time_month_sta = DateFormat.convent_yyyyMMdd(date).trim() + " 00:00:00";
			/** 每月1号结束 */
			cal.add(Calendar.MONTH, 1);
			// The first day of the following month serves as the month's exclusive end. For a
			// Monday of 14 March, the range is 1 March to 1 April, both at 00:00:00.
			date = cal.getTime();
			time_month_end = DateFormat.convent_yyyyMMdd(date).trim() + " 00:00:00";
			/** 每年1月1号开始 */
			time_year_sta = cal.get(Calendar.YEAR) + "-01-01" + " 00:00:00";
			/** 每年1月1号结束 */
			cal.add(Calendar.YEAR, 1);
			// The year is read from the date the calendar now holds, which is the first of the
			// month after the Monday. The end bound is 1 January of the next year.
			time_year_end = cal.get(Calendar.YEAR) + "-01-01" + " 00:00:00";

			// 循环所有团队，进行核对数据
			for (GroupInfo groupInfo : groups) {
				/** 当前团队自己统计的保费 */
				Integer new_owner_fee = 0;
				/** 当前团队自己统计的人数 */
				Integer new_owner_amt = 0;
				/** 当前团队成员统计的保费 */
				Integer new_insur_fee = 0;
				/** 当前团队成员统计的人数 */
				Integer new_insur_amt = 0;
				/** 当前登录人团队当前周保费 */
				Integer new_owner_fee_week = 0;
				/** 当前登录人团队当前周人数 */
				Integer new_owner_amt_week = 0;
				/** 当前登录人团队当前月保费 */
				Integer new_owner_fee_month = 0;
				/** 当前登录人团队当前月人数 */
				Integer new_owner_amt_month = 0;
				/** 当前登录人团队当前年保费 */
				Integer new_owner_fee_year = 0;
				/** 当前登录人团队当前年人数 */
				Integer new_owner_amt_year = 0;
				/** 当前登录人团队成员当前周保费 */
				Integer new_insur_fee_week = 0;
				/** 当前登录人团队成员当前周人数 */
				Integer new_insur_amt_week = 0;
				/** 当前登录人团队成员当前月保费 */
				Integer new_insur_fee_month = 0;
				/** 当前登录人团队成员当前月人数 */
				Integer new_insur_amt_month = 0;
				/** 当前登录人团队成员当前年保费 */
				Integer new_insur_fee_year = 0;
				/** 当前登录人团队成员当前年人数 */
				Integer new_insur_amt_year = 0;

				// 1，获取前台该团队自身保费数
				old_owner_fee = Util.currencyYuanToFen(groupInfo.getOwner_fee());
				// Stored fees are converted to fen the same way as the recomputed ones, so old and
				// new values compare in one unit. Counts are used as stored.
				old_owner_amt = groupInfo.getOwner_amt();
				// 获取前台该团队成员保费数
				old_insur_fee = Util.currencyYuanToFen(groupInfo.getInsurance_fee());
				old_insur_amt = groupInfo.getInsurance_amt();

				// 获取前台该团队自身保费数-周、月、年
				old_owner_fee_week = Util.currencyYuanToFen(groupInfo.getOwner_fee_week());
				old_owner_fee_month = Util.currencyYuanToFen(groupInfo.getOwner_fee_month());
				old_owner_fee_year = Util.currencyYuanToFen(groupInfo.getOwner_fee_year());

				old_owner_amt_week = groupInfo.getOwner_amt_week();
				old_owner_amt_month = groupInfo.getOwner_amt_month();
				old_owner_amt_year = groupInfo.getOwner_amt_year();

				// 获取前台该团队成员保费数-周、月、年
				old_insur_fee_week = Util.currencyYuanToFen(groupInfo.getInsurance_fee_per_week());
				old_insur_fee_month = Util.currencyYuanToFen(groupInfo.getInsurance_fee_per_month());
				old_insur_fee_year = Util.currencyYuanToFen(groupInfo.getInsurance_fee_per_year());
				old_insur_amt_week = groupInfo.getInsurance_amt_per_week();
				old_insur_amt_month = groupInfo.getInsurance_amt_per_month();
				old_insur_amt_year = groupInfo.getInsurance_amt_per_year();

				// ----------------------2,从保单表查询该团队及团队成员完成情况

				// 1-1后台查询团队自己-保费-人数-全部
				vipDatas = getSumViewData(null, groupInfo.getAccount(), "5", null, null, "1");
				logger.info("###################后台核对数据查询视图返回结果数：" + vipDatas.size() + "当前账号：" + groupInfo.getAccount());
				if (vipDatas != null && vipDatas.size() > 0) {
					// The count is the number of rows returned. Each row counts as one.
					new_owner_amt = vipDatas.size();
					for (VipData vipData : vipDatas) {
						// A row's premium is its BI plus CI premium, with a missing part counted
						// as 0, converted to integer fen. For example, 1200.50 plus 950.00 yuan is
						// 2150.50 yuan, or 215050 fen.
						Integer feeDou = Util.currencyYuanToFen(
								(vipData.getBiPremium() == null ? 0.00 : vipData.getBiPremium().doubleValue()) + (vipData.getCiPremium() == null ? 0.00 : vipData.getCiPremium().doubleValue()));
						new_owner_fee = new_owner_fee + feeDou;
					}
				}
				// 存入当前团队自己数据结果
				if (!old_owner_fee.equals(new_owner_fee)) {
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "ownerPre", "0", old_owner_fee, new_owner_fee,
							new_owner_fee - old_owner_fee, false, null, false, null);
				}
				if (!old_owner_amt.equals(new_owner_amt)) {
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "ownerAmt", "0", old_owner_amt,
							new_owner_amt, new_owner_amt - old_owner_amt, false, null, false, null);
				}

				// 1-2后台和对数据----团队自己保费-人数-本周
				vipDatasWeek = getSumViewData(null, groupInfo.getAccount(), "5", time_end, time_sta, "1");
				logger.info("#########后台和对数据获取个人本周本周数据：" + vipDatasWeek.size());
				if (vipDatasWeek != null && vipDatasWeek.size() > 0) {
					new_owner_amt_week = vipDatasWeek.size();
					for (VipData vipData : vipDatasWeek) {
						Integer feeDou = Util.currencyYuanToFen(
								(vipData.getBiPremium() == null ? 0.00 : vipData.getBiPremium().doubleValue()) + (vipData.getCiPremium() == null ? 0.00 : vipData.getCiPremium().doubleValue()));
						new_owner_fee_week = new_owner_fee_week + feeDou;
					}
				}
				// 存入当前登录人团队自己保费-人数-本周数据结果
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_week_g", "0", old_owner_fee_week,
						new_owner_fee_week, new_owner_fee_week - old_owner_fee_week, false, null, false, null);
				// The count record is saved right after the fee record for the same period, so
				// both always appear together.
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_week_g", "0", old_owner_amt_week,
						new_owner_amt_week, new_owner_amt_week - old_owner_amt_week, false, null, false, null);

				// 1-3后台和对数据----团队自己保费-人数-本月
				vipDatasMonth = getSumViewData(null, groupInfo.getAccount(), "5", time_month_end, time_month_sta, "1");
				logger.info("#########后台和对数据获取个人本月本月数据：" + vipDatasMonth.size());
				if (vipDatasMonth != null && vipDatasMonth.size() > 0) {
					new_owner_amt_month = vipDatasMonth.size();
					for (VipData vipData : vipDatasMonth) {
						Integer feeDou = Util.currencyYuanToFen(
								(vipData.getBiPremium() == null ? 0.00 : vipData.getBiPremium().doubleValue()) + (vipData.getCiPremium() == null ? 0.00 : vipData.getCiPremium().doubleValue()));
						new_owner_fee_month = new_owner_fee_month + feeDou;
					}
				}
				// 存入当前登录人团队自己保费-人数-本月数据结果
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_month_g", "0", old_owner_fee_month,
						new_owner_fee_month, new_owner_fee_month - old_owner_fee_month, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_month_g", "0", old_owner_amt_month,
						new_owner_amt_month, new_owner_amt_month - old_owner_amt_month, false, null, false, null);

				// 1-4后台和对数据----团队自身保费-人数-本年
				vipDatasYear = getSumViewData(null, groupInfo.getAccount(), "5", time_year_end, time_year_sta, "1");
				logger.info("#########后台和对数据获取个人本年本年数据：" + vipDatasMonth.size());
				if (vipDatasYear != null && vipDatasYear.size() > 0) {
					new_owner_amt_year = vipDatasYear.size();
					for (VipData vipData : vipDatasYear) {
						Integer feeDou = Util.currencyYuanToFen(
								(vipData.getBiPremium() == null ? 0.00 : vipData.getBiPremium().doubleValue()) + (vipData.getCiPremium() == null ? 0.00 : vipData.getCiPremium().doubleValue()));
						new_owner_fee_year = new_owner_fee_year + feeDou;
					}
				}
				// 存入当前登录人团队自己保费-人数-本年数据结果
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_year_g", "0", old_owner_fee_year,
						new_owner_fee_year, new_owner_fee_year - old_owner_fee_year, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_year_g", "0", old_owner_amt_year,
						new_owner_amt_year, new_owner_amt_year - old_owner_amt_year, false, null, false, null);

				/*** 以下开始进入该团队下面成员的保费统计 */

				// 1-1, 查询该团队下团队成员
				groupMemberInfos = groupMgrApi.listGroupMembers(groupInfo.getGroup_no(), null, null, null, null);
				// Members are listed by the group's group_no with no further filters. The queries
				// themselves run by each member's account.
				logger.info("当前账号：" + groupInfo.getAccount() + " 的成员数：" + groupMemberInfos.size());

				// 循环所有团队成员，累加所有团队成员的钱数和保单数
				for (GroupMemberInfo groupMemberInfo : groupMemberInfos) {
					// 2-1后台核对团队成员保费和人数-全部
					List<VipData> vipDatass = getSumViewData(null, groupMemberInfo.getAccount(), "5", null, null, "1");
					logger.info("##############当前成员总数据：" + groupMemberInfo.getAccount() + "，获取结果集：" + vipDatass.size());
					// Member counts and fees are added to this group's running totals, so after
					// the loop they cover every listed member. The totals restart at 0 for each
					// group because they are declared inside the group loop. A group with no
					// members gets member records of 0.
					if (vipDatass != null && vipDatass.size() > 0) {
						// 保单数
						new_insur_amt = new_insur_amt + vipDatass.size();
						for (VipData vipDatas1 : vipDatass) {
							Integer feeDou = Util.currencyYuanToFen(
									(vipDatas1.getBiPremium() == null ? 0.00 : vipDatas1.getBiPremium().doubleValue()) + (vipDatas1.getCiPremium() == null ? 0.00 : vipDatas1.getCiPremium().doubleValue()));
							new_insur_fee = new_insur_fee + feeDou;
						}
					}

					// 2-2后台核对团队成员保费和人数-本周
					List<VipData> vipDatasWeeks = getSumViewData(null, groupMemberInfo.getAccount(), "5", time_end, time_sta, "1");
					logger.info("##############获取当前成员本周数据：" + groupMemberInfo.getAccount() + "，获取结果集：" + vipDatass.size());
					if (vipDatasWeeks != null && vipDatasWeeks.size() > 0) {
						// 保单数
						new_insur_amt_week = new_insur_amt_week + vipDatasWeeks.size();
						for (VipData vipDatas1 : vipDatasWeeks) {
							Integer feeDou = Util.currencyYuanToFen(
									(vipDatas1.getBiPremium() == null ? 0.00 : vipDatas1.getBiPremium().doubleValue()) + (vipDatas1.getCiPremium() == null ? 0.00 : vipDatas1.getCiPremium().doubleValue()));
							new_insur_fee_week = new_insur_fee_week + feeDou;
						}
					}

					// 2-3后台核对团队成员保费和人数-本月
					List<VipData> vipDatasMonths = getSumViewData(null, groupMemberInfo.getAccount(), "5", time_month_end, time_month_sta, "1");
					logger.info("##############获取当前成员本月数据：" + groupMemberInfo.getAccount() + "，获取结果集：" + vipDatass.size());
					if (vipDatasMonths != null && vipDatasMonths.size() > 0) {
						// 保单数
						new_insur_amt_month = new_insur_amt_month + vipDatasMonths.size();
						for (VipData vipDatas1 : vipDatasMonths) {
							Integer feeDou = Util.currencyYuanToFen(
									(vipDatas1.getBiPremium() == null ? 0.00 : vipDatas1.getBiPremium().doubleValue()) + (vipDatas1.getCiPremium() == null ? 0.00 : vipDatas1.getCiPremium().doubleValue()));
							new_insur_fee_month = new_insur_fee_month + feeDou;
						}
					}

					// 2-4后台核对团队成员保费和人数-本年
					List<VipData> vipDatasYears = getSumViewData(null, groupMemberInfo.getAccount(), "5", time_year_end, time_year_sta, "1");
					logger.info("##############获取当前成员本年数据：" + groupMemberInfo.getAccount() + "，获取结果集：" + vipDatass.size());
					if (vipDatasYears != null && vipDatasYears.size() > 0) {
						// 保单数
						new_insur_amt_year = new_insur_amt_year + vipDatasYears.size();
						for (VipData vipDatas1 : vipDatasYears) {
							Integer feeDou = Util.currencyYuanToFen(
									(vipDatas1.getBiPremium() == null ? 0.00 : vipDatas1.getBiPremium().doubleValue()) + (vipDatas1.getCiPremium() == null ? 0.00 : vipDatas1.getCiPremium().doubleValue()));
							new_insur_fee_year = new_insur_fee_year + feeDou;
						}
					}

				} // 本循环团队成员结束

				/** 存入当前登录人团队成员保费-人数数据结果-全部 */
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insurPre", "0", old_insur_fee,
						new_insur_fee, new_insur_fee - old_insur_fee, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insurAmt", "0", old_insur_amt, new_insur_amt,
						new_insur_amt - old_insur_amt, false, null, false, null);

				/** 存入当前登录人团队成员保费-人数数据结果-周 */
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_fee_week_g", "0",
						old_insur_fee_week, new_insur_fee_week, new_insur_fee_week - old_insur_fee_week, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_amt_week_g", "0",
						old_insur_amt_week, new_insur_amt_week, new_insur_amt_week - old_insur_amt_week, false, null, false, null);

				/** 存入当前登录人团队成员保费-人数数据结果-月 */
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_fee_month_g", "0",
						old_insur_fee_month, new_insur_fee_month, new_insur_fee_month - old_insur_fee_month, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_amt_month_g", "0",
						old_insur_amt_month, new_insur_amt_month, new_insur_amt_month - old_insur_amt_month, false, null, false, null);

				/** 存入当前登录人团队成员保费-人数数据结果-年 */
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_fee_year_g", "0",
						old_insur_fee_year, new_insur_fee_year, new_insur_fee_year - old_insur_fee_year, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_amt_year_g", "0", old_insur_amt_year,
						new_insur_amt_year, new_insur_amt_year - old_insur_amt_year, false, null, false, null);

				// 3-1后台核对个人绩效数据
				List<String> strs = getTimes();

				// 查询当前账号个人业绩统计-周
				List<PerformanceStaInfo> staInfoWeeks = groupMgrApi.getStaInfosByAccount(groupInfo.getAccount(), strs.get(0));
				// 查询当前账号个人业绩统计-月
				List<PerformanceStaInfo> staInfoMonths = groupMgrApi.getStaInfosByAccount(groupInfo.getAccount(), strs.get(1));
				// 查询当前账号个人业绩统计-年
				List<PerformanceStaInfo> staInfoYears = groupMgrApi.getStaInfosByAccount(groupInfo.getAccount(), strs.get(2));
				logger.info("个人业绩统计数：周：" + staInfoWeeks + "，月：" + staInfoMonths + "，年：" + staInfoYears);

				// Each performance statistic for the owner's account gives two records, count and
				// fee, compared with the owner's own period totals from the view. An empty list
				// writes nothing. A missing stored count is stored as is but counted as 0 in the
				// difference. The "_s" keys keep these apart from the "_g" group-field records.
				for (PerformanceStaInfo performanceStaInfo : staInfoWeeks) {
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_week_s", "0",
							performanceStaInfo.getInsurance_amt(), new_owner_amt_week,
							new_owner_amt_week - (performanceStaInfo.getInsurance_amt() == null ? 0 : performanceStaInfo.getInsurance_amt()), false, null, false, null);
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_week_s", "0",
							Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee()), new_owner_fee_week,
							new_owner_fee_week - (Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee())), false, null, false, null);
				}
				for (PerformanceStaInfo performanceStaInfo : staInfoMonths) {
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_month_s", "0",
							performanceStaInfo.getInsurance_amt(), new_owner_amt_month,
							new_owner_amt_month - (performanceStaInfo.getInsurance_amt() == null ? 0 : performanceStaInfo.getInsurance_amt()), false, null, false, null);
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_month_s", "0",
							Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee()), new_owner_fee_month,
							new_owner_fee_month - (Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee())), false, null, false, null);
				}
				for (PerformanceStaInfo performanceStaInfo : staInfoYears) {
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_year_s", "0",
							performanceStaInfo.getInsurance_amt(), new_owner_amt_year,
							new_owner_amt_year - (performanceStaInfo.getInsurance_amt() == null ? 0 : performanceStaInfo.getInsurance_amt()), false, null, false, null);
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_year_s", "0",
							Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee()), new_owner_fee_year,
							new_owner_fee_year - (Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee())), false, null, false, null);
				}

			} // 本循环团队结束

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
