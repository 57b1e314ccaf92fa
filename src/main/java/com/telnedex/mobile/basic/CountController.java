/*
 * Spring MVC controller mapped under /count that serves the mobile front end. It covers four
 * areas: batch performance statistics per account, the period dashboards and chart series for VIP
 * accounts, reconciliation hooks for payments and wallet records, and the non-motor insurance
 * order flow. Most handlers build a request object, send it through sinoSoftMgr to one of the
 * configured base URLs, or call the wallet, account, payment and quotation APIs, then return the
 * result as JSON or a view name. The only shared state is the injected collaborators plus the
 * property-derived settings read once, and getCounts serializes its per-account performance writes
 * on the controller instance. For an insure flag of "2", getInsure must create the order before it
 * submits the insure call and records the "noPay" status.
 */
package com.telnedex.mobile.basic;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.ChannelSetInfo;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.group.api.GroupMgrWeb;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mobile.basic.request.InsuredInfo;
import com.telnedex.mobile.basic.request.ReqAccidentArea;
import com.telnedex.mobile.basic.request.ReqAccidentInsure;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqAccidentOrder;
import com.telnedex.mobile.basic.request.ReqBrokerageRegulation;
import com.telnedex.mobile.basic.request.ReqCheckData;
import com.telnedex.mobile.basic.request.ReqGetVatFlag;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.request.ReqProduct;
import com.telnedex.mobile.basic.request.ReqQueryOrder;
import com.telnedex.mobile.basic.request.ReqQuotationItem;
import com.telnedex.mobile.basic.request.ReqSmsQuotation;
import com.telnedex.mobile.basic.request.ReqSpecialAgreement;
import com.telnedex.mobile.basic.request.ReqVipAddPayment;
import com.telnedex.mobile.basic.request.ReqVipPayment;
import com.telnedex.mobile.basic.request.SmsQuotation;
import com.telnedex.mobile.basic.response.Car;
import com.telnedex.mobile.basic.response.CheckData;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.Order;
import com.telnedex.mobile.basic.response.Product;
import com.telnedex.mobile.basic.response.ResAccidentArea;
import com.telnedex.mobile.basic.response.ResAccidentInsure;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResAccidentOrder;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResCheckData;
import com.telnedex.mobile.basic.response.ResCheckDatas;
import com.telnedex.mobile.basic.response.ResGetVatFlag;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResPartner;
import com.telnedex.mobile.basic.response.ResProduct;
import com.telnedex.mobile.basic.response.ResQueryOrder;
import com.telnedex.mobile.basic.response.ResQuotationItem;
import com.telnedex.mobile.basic.response.ResSpecialAgreement;
import com.telnedex.mobile.basic.response.ShowVipDetail;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.mobile.service.VipData;
import com.telnedex.payment.api.PayTradingInfo;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.DepoistbydayInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.ReconciliationInfo;
import com.telnedex.wallet.api.WalletInfo;
import com.telnedex.wallet.api.WalletMgrApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 获取推荐量及总提成占比
 */
@Controller
@RequestMapping(value="/count")
public class CountController extends RequestProcBase {
	private final static Logger logger = LoggerFactory.getLogger(CountController.class);
	/**
	 * Both property sets are loaded once, when the class initializes, and are shared by every
	 * instance. The instance fields below copy single values out of them at construction time, so
	 * a change to the files is not seen until the controller is created again.
	 */
	private static Properties parameter = new Util().getProperties("parameter.properties");
	private static Properties setting = new Util().getProperties("setting.properties");
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private GroupMgrWeb groupMgrWeb;
	@Autowired
	private SinoSoftMgr  sinoSoftMgr;
	@Autowired
	private PaymentService paymentService;
	@Autowired
	private BasicMgr basicMgr;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private MdrApi mdrApi;
	@Autowired
	private WalletMgrApi walletMgrApi;
	@Autowired
	private QuotaionMgrApi quotaionMgrApi;
	@Autowired
	private CustomMgrApi customMgrApi;
	@Autowired
	private PaymentMgrApi	paymentMgrApi;
	
	/**
	 * Both values are copied unchanged into every brokerage-rule request that getPayment builds.
	 */
	String expenseType = parameter.getProperty("expenseType");
	String triggerLink = parameter.getProperty("triggerLink");
	
	/**
	 * Base URL for order queries, quotation and car-order items, and the flag lookup in
	 * getPayment.
	 */
	private String businessUrl = setting.getProperty("businessURL"); //车险报价地址
	/**
	 * Base URL for the VIP rate and VIP add-on rate queries in getGroportion and for the
	 * brokerage-rule query in getPayment.
	 */
	private String ruleUrl = setting.getProperty("ruleURL"); //金豆地址
	/**
	 * Base URL for the partner, product list, area and special-agreement lookups.
	 */
	private String basicUrl = setting.getProperty("basicURL"); //基础地址
	/**
	 * Base URL for the non-motor order creation, order item and insure calls.
	 */
	private String accidentUrl = setting.getProperty("AccidentURL"); //非车险地址
	
	/**
	 * 统计所有用户的保单数及总保费，并按周、月、年保存业绩
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws ApiException 
	 */
	@SuppressWarnings("deprecation")
	@RequestMapping(method = RequestMethod.GET, value="/{startDate}/{endDate}")
	@ResponseBody
	public String getCounts(@PathVariable("startDate") String weekStart,@PathVariable String endDate,HttpServletRequest request,HttpServletResponse response) throws ApiException{
		// Batch statistics pass over every account. weekStart must be in yyyy-MM-dd form, because
		// the year and month keys below are cut out of it by character position. Each account gets
		// one order query and one write through groupMgrWeb. The response body is always an empty
		// string, so the results are only visible in what setPerformanceSta stores.
		logger.info("##############获取系统所有用户##################");
		System.out.println("周一："+weekStart+"ofofof周日："+endDate);
		// Passing null for both filters lists all accounts. Run time therefore grows linearly with
		// the number of accounts, since each one costs a remote order query.
		List<AccountInfo> listaccounts = accountMgrApi.listAccount(null, null);
		System.out.println("账户数量："+listaccounts.size());
		Integer no = 1;
		for (AccountInfo accountInfo : listaccounts) {
			// startDate is reset from weekStart for every account because the Sunday adjustment
			// below overwrites it. The order query on the next line still receives the unadjusted
			// date; the adjustment only affects the week, month and year keys.
			String startDate = weekStart;
			System.out.println("第几个用户"+no+" of用户数量 "+listaccounts.size());
			List<Integer> list = getPerformanceSta(accountInfo.getAccount(), startDate, endDate, "S");
			// This calendar is used only to derive the Monday that labels the week. If parsing
			// below fails, it keeps the current time.
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			
			try {
				calendar.setTime(DateFormat.convent_yyyyMMdd(startDate));
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so after subtracting one
				// the value is 0 for Sunday, 1 for Monday and 6 for Saturday.
				int weeks = calendar.get(Calendar.DAY_OF_WEEK)-1;
				System.out.println("星期"+weeks);
				if(weeks==0){
					
					// A Sunday start is moved back to Saturday. The later set(DAY_OF_WEEK, MONDAY)
					// then resolves to the Monday of the week that ends on that Sunday, whatever
					// first-day-of-week the calendar uses, instead of possibly jumping to the
					// following Monday.
					calendar.add(Calendar.DATE, -1);
					startDate = DateFormat.convent_yyyyMMdd(calendar.getTime());
					System.out.println(startDate);
				}
				calendar.setTime(DateFormat.convent_yyyyMMdd(startDate));
				// The calendar is snapped to Monday of the same week. For a Wednesday input, the
				// calendar ends up on the Monday two days earlier.
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				
			} catch (Exception e) {
				// On a parse failure the calendar still holds the current time, not yet moved to
				// Monday, so weekDate falls back to today's date. The string slicing below still
				// runs on the raw input.
				e.printStackTrace();
			}
			// Period keys use zero fill for the parts that do not apply. A start of yyyy-MM-dd
			// yields yyyy0000 for the year and yyyyMM00 for the month. Both rely on dashes at
			// positions 4 and 7.
			String yearDate = startDate.substring(0, 4) + "0000";
			String monthDate = startDate.substring(0, 4) + startDate.substring(5, 7) + "00";
			// The formatter produces yyyy-MM-dd, and removing the dashes gives a yyyyMMdd key for
			// the Monday of the week.
			String weekDate =DateFormat.convent_yyyyMMdd(calendar.getTime()).replace("-", "");
			// The lock is the controller instance, so concurrent calls of this endpoint write one
			// account's statistics at a time. The remote order query above runs outside the lock.
			synchronized (this) {
				groupMgrWeb.setPerformanceSta(accountInfo.getAccount(),
						accountInfo.getParent(), weekDate, monthDate, yearDate, list);	
			}
			// The counter only feeds the console progress line.
			no += 1;
		}
		return "";
	}
	
	/**
	 * 获取保单数及总保费（分）
	 * @param account
	 * @param startDate
	 * @param endDate
	 * @param optionType --默认传"S"
	 * @return
	 */
	public List<Integer> getPerformanceSta(String account,String startDate,String endDate,String optionType){
		// Returns a two-element list: index 0 is the number of completed orders, index 1 is their
		// combined premium converted by Util.currencyYuanToFen. getCounts passes the list on
		// unchanged, so that order must hold.
		ReqQueryOrder reqQueryOrder = new ReqQueryOrder();
		reqQueryOrder.setCusotmId(account);
		reqQueryOrder.setStartDate(startDate);
		reqQueryOrder.setEndDate(endDate);
		reqQueryOrder.setOptionType(optionType);
		reqQueryOrder.setPageNo(1);
		// Only page 1 with a page size of 700 is requested. An account with more orders in the
		// range is counted from its first 700 only.
		reqQueryOrder.setPageSize(700);
		List<Integer> list = new ArrayList<Integer>();
		ResQueryOrder resQueryOrder ;
		try {
			resQueryOrder = sinoSoftMgr.reqQueryOrder(reqQueryOrder, businessUrl,null);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed query yields [0, 0] instead of an exception, so getCounts still writes a
			// zero record for the account and moves on to the next one.
			list.add(0);
			list.add(0);
			return list;
		}
		System.out.println("保单数量："+resQueryOrder.getOrderList().size());
		// 总保费
		Double sumPrium = 0.0;
		Integer no =0;
		// Only orders with status "5" are counted. A null BI or CI premium counts as 0.0. For
		// example, BI 1200.5 with CI null plus BI 300 with CI 950 gives 2 orders and a premium of
		// 2450.5 before conversion.
		for (Order order : resQueryOrder.getOrderList()) {
			// 只统计状态为5的订单
			if (order.getOrderStatus().equals("5")) {
				sumPrium = sumPrium + ((order.getSumPremiumBI() ==null ?0.0:order.getSumPremiumBI())+(order.getSumPremiumCI()==null ? 0.0 :order.getSumPremiumCI()));
				no+=1;
			}
		}
		list.add(no);
		System.out.println("用户："+account+"总保费："+sumPrium+"总保单："+no);
		// The premium is converted only after summing, so rounding happens once on the total and
		// not per order.
		list.add(Util.currencyYuanToFen(sumPrium));
		return list;
	}
	
	/**
	 * 增值服务页面
	 * @param map
	 * @param account
	 * @param appId
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/vipdetail")
	public String showVipDetail(Map<String,Object> map, String account,String appId,
			HttpServletRequest request,HttpServletResponse response) throws Exception{
		// Only copies the two request parameters into the model and renders the "bigV" view. No
		// figures are loaded here.
		map.put("account", account);
		map.put("appId", appId);
		return "bigV";
	}
	
	/**
	 * 增值页面需要参数显示
	 * @param map
	 * @param account
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/showVipdetails")
	@ResponseBody
	public Object showVipDetails(Map<String,Object> map, String account,
			HttpServletRequest request,HttpServletResponse response) throws Exception{
		// Dashboard figures for a VIP account in its current period. The period comes from the
		// channel set that matches the account's vip code, unlike showVipDetailsss, which reads it
		// from the account ext record. Any exception, including a missing ext record, is caught
		// and leaves v null, so the response body is then null.
		logger.info("调用大V保费界面");
		ShowVipDetail v = null;
		Double amount = 0.0;
		Double fee = 0.0;
		Double sumAmount = 0.0;
		Double withdraw = 0.0;
		Double frost = 0.0;
		try {
			AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
			ChannelSetInfo cInfo = accountWebMgr.findByVipCode(extInfo.getVip_code());
			// All eight lists start empty. If no channel set matches the vip code, no wallet call
			// is made and every sum below stays 0.0.
			List<DepoistbydayInfo> depbydays = new ArrayList<>();
			List<DepoistbydayInfo> depbydayCaic = new ArrayList<>();
			List<DepoistbydayInfo> depbydayCpic = new ArrayList<>();
			List<DepoistbydayInfo> depbydayCcic = new ArrayList<>();
			List<DepoistbydayInfo> depbydayFrost = new ArrayList<>();
			List<DepoistbydayInfo> depbydayFrostCaic = new ArrayList<>();
			List<DepoistbydayInfo> depbydayFrostCpic = new ArrayList<>();
			List<DepoistbydayInfo> depbydayFrostCcic = new ArrayList<>();
			if(cInfo != null){
				// The period type picks the first argument of each wallet query. "day", "week" and
				// "month" map directly, and every other value, including null, is queried as
				// "quarter".
				if("day".equals(cInfo.getAchievType())){
					// The same eight-query pattern appears in every branch. Kind "1" with a null
					// partner returns account-wide rows. Kind "2" with a partner code returns that
					// partner's rows. A last argument of "frost" asks for the pending rows instead
					// of the booked ones.
					depbydays = walletMgrApi.getDepoistbyweek(account, "day", "1",null, null,null);
					depbydayCaic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CAIC", null,null);
					depbydayCpic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CPIC", null,null);
					depbydayCcic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CCIC", null,null);
					depbydayFrost = walletMgrApi.getDepoistbyweek(account, "day", "1",null, null,"frost");
					depbydayFrostCaic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CAIC", null,"frost");
					depbydayFrostCpic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CPIC", null,"frost");
					depbydayFrostCcic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CCIC", null,"frost");
				}else if("week".equals(cInfo.getAchievType())){
					depbydays = walletMgrApi.getDepoistbyweek(account, "week", "1",null, null,null);
					depbydayCaic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CAIC", null,null);
					depbydayCpic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CPIC", null,null);
					depbydayCcic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CCIC", null,null);
					depbydayFrost = walletMgrApi.getDepoistbyweek(account, "week", "1",null, null,"frost");
					depbydayFrostCaic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CAIC", null,"frost");
					depbydayFrostCpic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CPIC", null,"frost");
					depbydayFrostCcic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CCIC", null,"frost");
				}else if("month".equals(cInfo.getAchievType())){
					depbydays = walletMgrApi.getDepoistbyweek(account, "month", "1",null, null,null);
					depbydayCaic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CAIC", null,null);
					depbydayCpic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CPIC", null,null);
					depbydayCcic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CCIC", null,null);
					depbydayFrost = walletMgrApi.getDepoistbyweek(account, "month", "1",null, null,"frost");
					depbydayFrostCaic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CAIC", null,"frost");
					depbydayFrostCpic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CPIC", null,"frost");
					depbydayFrostCcic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CCIC", null,"frost");
				}else{
					depbydays = walletMgrApi.getDepoistbyweek(account, "quarter", "1",null, null,null);
					depbydayCaic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CAIC", null,null);
					depbydayCpic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CPIC", null,null);
					depbydayCcic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CCIC", null,null);
					depbydayFrost = walletMgrApi.getDepoistbyweek(account, "quarter", "1",null, null,"frost");
					depbydayFrostCaic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CAIC", null,"frost");
					depbydayFrostCpic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CPIC", null,"frost");
					depbydayFrostCcic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CCIC", null,"frost");
				}
			}
			/*本期金豆及保费*/
			for (DepoistbydayInfo depoistbydayInfo : depbydays) {
				amount+=depoistbydayInfo.getSumAmount();
			}
			
			// Premium comes only from the partner rows, as BI plus CI. The account-wide rows add
			// amount but no premium. For example, two partner rows of 100+50 and 80+0 give a fee
			// of 230.0.
			for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
				amount+=depoistbydayInfo.getSumAmount();
				fee+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
			}
			for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
				amount+=depoistbydayInfo.getSumAmount();
				fee+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
			}
			for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
				amount+=depoistbydayInfo.getSumAmount();
				fee+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
			}
			
			// The total is summed over every VIP deposit of the account and does not depend on the
			// period type.
			List<DepoistInfo> depoistInfos = walletMgrApi.depoistsVip(account,"vip");
			/*总收益*/
			for (DepoistInfo depoistInfo : depoistInfos) {
				sumAmount+=depoistInfo.getAmount();
			}
			
			/*待划转*/
			for (DepoistbydayInfo depoistbydayInfo : depbydayFrost) {
				frost+=depoistbydayInfo.getSumAmount();
			}
			for (DepoistbydayInfo depoistbydayInfo : depbydayFrostCaic) {
				frost+=depoistbydayInfo.getSumAmount();
			}
			for (DepoistbydayInfo depoistbydayInfo : depbydayFrostCpic) {
				frost+=depoistbydayInfo.getSumAmount();
			}
			for (DepoistbydayInfo depoistbydayInfo : depbydayFrostCcic) {
				frost+=depoistbydayInfo.getSumAmount();
			}
			
			// The withdrawable figure is the wallet's bal_vip_pay balance; a missing wallet or a
			// null balance gives 0.0.
			WalletInfo walletInfo = walletMgrApi.getWallet(account);
			if(walletInfo!=null){
				withdraw = walletInfo.getBal_vip_pay()==null?0.0:walletInfo.getBal_vip_pay();
			}
			
			// Only the premium is formatted, as a two-decimal string such as "230.00". The amounts
			// stay raw doubles in the response.
			DecimalFormat df = new DecimalFormat("0.00");
			v = new ShowVipDetail();
			v.setAmount_week(amount);
			v.setFee_week(df.format(fee));
			v.setAmount_total(sumAmount);
			v.setAmount_withdraw(withdraw);
			v.setAomunt_frost(frost);
			if(cInfo != null){
				// achievType is copied only when a channel set was found, so it stays unset for
				// accounts without one.
				v.setAchievType(cInfo.getAchievType());
			}
			return v;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return v;
	}
	
	
	/**
	 * 大V保费图表数据
	 * @return
	 * @throws Exception 
	*/
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/showVipPic")
	@ResponseBody
	public Object showVipPicture(Map<String,Object> map,String account ,String type, Integer no,String dates,
			HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		// Builds a chart series of per-point premium (BI plus CI summed over the three partner
		// lists) for the given type. For "day" it covers the last 15 days; for "week" the seven
		// days of the week that lies no weeks back; for "month" the month given in dates as
		// yyyy-MM; for "quarter" the quarter numbered by no in the current year. The result maps
		// "fee" and "date" to strings shaped like JavaScript arrays.
		System.out.println("进入大V保费界面："+account+","+type+","+no+","+dates);
		
		// Both strings grow as comma-separated lists and are closed at the end. A finished pair
		// looks like [12.50,0.0] for fees and ['MM-dd','MM-dd'] for dates.
		String feeArray="[";
		String dateArray="[";
		Double allfees=0.0;
		DecimalFormat df = new DecimalFormat("0.00");
		if("day".equals(type)){
			// i runs from 15 down to 1, and the date is today plus 1 minus i. So i=15 gives 14
			// days ago and i=1 gives today: 15 points, oldest first.
			for (int i = 15; i > 0; i--) {
				allfees=0.0;
				Calendar calendar =Calendar.getInstance();
				calendar.add(Calendar.DATE, 1);
				calendar.add(Calendar.DATE, -i);
				Date day_date=calendar.getTime();
				List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",day_date,null);
				List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",day_date,null);
				List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",day_date,null);
				
				// The three partner lists are summed only when at least one of them has rows;
				// otherwise the point is written as 0.0. The account-wide list is not queried, so
				// the chart shows premium only.
				if((depbydayCaic!=null&&depbydayCaic.size()>0)||(depbydayCcic!=null&&depbydayCcic.size()>0)||(depbydayCpic!=null&&depbydayCpic.size()>0)){
					for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
						allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
					}
					for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
						allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
					}
					for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
						allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
					}
					
					feeArray+=(df.format(allfees))+",";
					// Characters 5 to 10 of a yyyy-MM-dd string are MM-dd. The label is wrapped in
					// single quotes so that it reads as a string element.
					dateArray+="'"+DateFormat.convent_yyyyMMdd(day_date).substring(5, 10)+"',";
				}else {
					feeArray+="0.0"+",";
					dateArray+="'"+DateFormat.convent_yyyyMMdd(day_date).substring(5, 10)+"',";
				}
			}
		}else if("week".equals(type)){
			for (int i = 0; i < 7; i++) {
				allfees=0.0;
				Calendar calendar =Calendar.getInstance();
				// no counts whole weeks back from now, and 0 means the current week. The calendar
				// is then set to that week's Monday and advanced by i, which gives seven
				// consecutive days starting on Monday.
				calendar.add(Calendar.WEEK_OF_YEAR,-no);
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				calendar.add(Calendar.DATE, i);
				Date week_date=calendar.getTime();
				List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",week_date,null);
				List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",week_date,null);
				List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",week_date,null);
				
				if ((depbydayCaic!=null&&depbydayCaic.size()>0)||(depbydayCcic!=null&&depbydayCcic.size()>0)||(depbydayCpic!=null&&depbydayCpic.size()>0)) {
					for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
						allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
					}
					for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
						allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
					}
					for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
						allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
					}
					
					feeArray+=(df.format(allfees))+",";
					dateArray+="'"+DateFormat.convent_yyyyMMdd(week_date).substring(5, 10)+"',";
				}else {
					feeArray+="0.0"+",";
					dateArray+="'"+DateFormat.convent_yyyyMMdd(week_date).substring(5, 10)+"',";
				}
			}
		}else if("month".equals(type)){
			try {
				Calendar cal = Calendar.getInstance();
				
				// dates must parse as yyyy-MM. month holds the number of days in that month, such
				// as 30.
				cal.setTime(DateFormat.convent_yyyyMM(dates));
				int month = cal.getActualMaximum(Calendar.DATE);
				System.out.println("month--------------:"+month+"----------------"+dates);
				// Points fall every third day. For a 30-day month, i is 0, 3, …, 30, which gives
				// days 1, 4, …, 28 and then one more point. For a 31-day month the loop likewise
				// reaches i=30.
				for (int i = 0; i <= month; i+=3) {
					allfees=0.0;
					Calendar calendar =Calendar.getInstance();
					calendar.setTime(DateFormat.convent_yyyyMM(dates));
					calendar.set(Calendar.DATE, 1);
					calendar.add(Calendar.DATE, i);
					// When the next step would pass the month length, the point snaps to the last
					// day. The final i=30 therefore becomes day 30 or day 31, depending on the
					// month, so the month always ends with its last day.
					if(i+3>month){
						calendar.setTime(DateFormat.convent_yyyyMM(dates));
						calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
					}
					Date month_date=calendar.getTime();
					List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",month_date,null);
					List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",month_date,null);
					List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",month_date,null);
					
					if ((depbydayCaic!=null&&depbydayCaic.size()>0)||(depbydayCcic!=null&&depbydayCcic.size()>0)||(depbydayCpic!=null&&depbydayCpic.size()>0)) {
						for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						feeArray+=(df.format(allfees))+",";
						// Month labels are the two-digit day of month without quotes, so the date
						// array holds bare numbers such as [01,04,…].
						dateArray+=""+DateFormat.convent_yyyyMMdd(month_date).substring(8, 10)+",";
					}else {
						feeArray+="0.0"+",";
						dateArray+=""+DateFormat.convent_yyyyMMdd(month_date).substring(8, 10)+",";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if("quarter".equals(type)){
			// no picks quarter 1, 2 or 3 of the current year, and any other value falls to the
			// fourth quarter. The year is always taken from today through the first five
			// characters, "yyyy-", of the formatted date.
			int i=0;
			long day=0;
			Calendar calendar=Calendar.getInstance();
			
			if(no==1){
				// day is the quarter length in days plus one: 90 or 91 days gives 91 or 92. The
				// loop steps i by 15 from 0, so it visits 0, 15, …, 90, which is seven points.
				day=(DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"04-01").getTime()-DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"01-01").getTime())/(1000*3600*24)+1;
				for (i=0;i<=day;i+=15) {
					allfees=0.0;
					calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"01-01"));
					calendar.add(Calendar.DATE, i);
					// Only the last step, i=90, passes this test (90+15 exceeds day), and it is
					// replaced by the quarter's final day. The series is day offsets 0 to 75 from
					// the quarter start, then its last day.
					if(i+15>day){
						calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"03-31"));
					}
					Date quar_date=calendar.getTime();
					List<DepoistbydayInfo> depbydayCaia=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCpia=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCcia=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",quar_date,null);
					if ((depbydayCaia!=null&&depbydayCaia.size()>0)||(depbydayCcia!=null&&depbydayCcia.size()>0)||(depbydayCpia!=null&&depbydayCpia.size()>0)) {
						for (DepoistbydayInfo depoistbydayInfo : depbydayCaia) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						
						for (DepoistbydayInfo depoistbydayInfo : depbydayCpia) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						for (DepoistbydayInfo depoistbydayInfo : depbydayCcia) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						feeArray+=(df.format(allfees))+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}else {
						feeArray+="0.0"+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}
				}
			}else if(no==2){
				// Second quarter: 91 days, so day is 92, and the same seven points end on the last
				// day of June.
				day=(DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"07-01").getTime()-DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"04-01").getTime())/(1000*3600*24)+1;
				for (i=0;i<=day;i+=15) {
					allfees=0.0;
					calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"04-01"));
					calendar.add(Calendar.DATE, i);
					if(i+15>day){
						calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"06-30"));
					}
					Date quar_date=calendar.getTime();
					List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",quar_date,null);
					if ((depbydayCaic!=null&&depbydayCaic.size()>0)||(depbydayCcic!=null&&depbydayCcic.size()>0)||(depbydayCpic!=null&&depbydayCpic.size()>0)) {
						for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						feeArray+=(df.format(allfees))+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}else {
						feeArray+="0.0"+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}
				}
			}else if(no==3){
				// Third quarter: 92 days, so day is 93. The loop bound is strict here, but i still
				// stops at 90, so there are also seven points.
				day=(DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"10-01").getTime()-DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"07-01").getTime())/(1000*3600*24)+1;
				for (i=0;i<day;i+=15) {
					allfees=0.0;
					calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"07-01"));
					calendar.add(Calendar.DATE, i);
					if(i+15>day){
						calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"09-30"));
					}
					Date quar_date=calendar.getTime();
					List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",quar_date,null);
					
					if ((depbydayCaic!=null&&depbydayCaic.size()>0)||(depbydayCcic!=null&&depbydayCcic.size()>0)||(depbydayCpic!=null&&depbydayCpic.size()>0)) {
						for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						feeArray+=(df.format(allfees))+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}else {
						feeArray+="0.0"+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}
				}
			}else{
				// The calendar is moved one year ahead only so that the next year's first day can
				// bound the fourth quarter. The result is 92 days, so day is 93 and again seven
				// points are produced.
				calendar.add(Calendar.YEAR, 1);
				day=(DateFormat.convent_yyyyMMdd(calendar.get(Calendar.YEAR)+"-"+"01-01").getTime()-DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"10-01").getTime())/(1000*3600*24)+1;
				for (i=0;i<=day;i+=15) {
					allfees=0.0;
					calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"10-01"));
					calendar.add(Calendar.DATE, i);
					if(i+15>day){
						calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"12-31"));
					}
					Date quar_date=calendar.getTime();
					
					List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",quar_date,null);
					
					if ((depbydayCaic!=null&&depbydayCaic.size()>0)||(depbydayCcic!=null&&depbydayCcic.size()>0)||(depbydayCpic!=null&&depbydayCpic.size()>0)) {
						for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
							allfees+=(depoistbydayInfo.getPremiumBI()+depoistbydayInfo.getPremiumCI());
						}
						feeArray+=(df.format(allfees))+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}else {
						feeArray+="0.0"+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}
				}
			}
		}
		// Removes the trailing comma from each list before closing it. This relies on type
		// matching one of the four branches, so that at least one point and its comma have been
		// appended.
		feeArray = feeArray.substring(0,feeArray.length()-1);
		feeArray+="]";
		dateArray=dateArray.substring(0, dateArray.length()-1);
		dateArray+="]";
		System.out.println("==================="+feeArray+"-------------"+dateArray);
		
		map.put("fee", feeArray);
		map.put("date", dateArray);
		// The returned map is a fresh copy of the model map, so it also carries any attributes the
		// framework had already put there next to "fee" and "date".
		return new HashMap<String,Object>(map);
	}
	
	/**
	 * 大V金豆页面
	 * @param map
	 * @param account
	 * @param appId
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/vipdetails")
	public String showVipDetailss(Map<String,Object> map, String account,String appId,
			HttpServletRequest request,HttpServletResponse response) throws Exception{
		// The page is limited to one partner only when the account is flagged as a special partner
		// and has a non-empty partner name. Every other case, including a missing ext record,
		// shows "all".
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
		if(extInfo!=null&&extInfo.getSpecial_partner()&&!Util.isEmpty(extInfo.getSpecial_partner_name())){
			map.put("partner", extInfo.getSpecial_partner_name());
		}else{
			map.put("partner", "all");
		}
		map.put("account", account);
		map.put("appId", appId);
		return "bigVtwo";
	}
	
	/**
	 * 大V金豆页面需要参数显示
	 * @param map
	 * @param account
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/showVipdetailss")
	@ResponseBody
	public Object showVipDetailsss(Map<String,Object> map, String account,
			HttpServletRequest request,HttpServletResponse response) throws Exception{
		// Period figures for the reward page. The period type comes from the account ext record
		// rather than from a channel set. This method has no catch block, so wallet failures
		// propagate to the caller.
		Double amount = 0.0;
		Double frost = 0.0;
		Double nowithd = 0.0;
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
		List<DepoistbydayInfo> depbydays = new ArrayList<>();
		List<DepoistbydayInfo> depbydayCaic = new ArrayList<>();
		List<DepoistbydayInfo> depbydayCpic = new ArrayList<>();
		List<DepoistbydayInfo> depbydayCcic = new ArrayList<>();
		List<DepoistbydayInfo> depbydayFrost = new ArrayList<>();
		List<DepoistbydayInfo> depbydayFrostCaic = new ArrayList<>();
		List<DepoistbydayInfo> depbydayFrostCpic = new ArrayList<>();
		List<DepoistbydayInfo> depbydayFrostCcic = new ArrayList<>();
		// Without an ext record no query runs and every figure returns as 0.0. As in
		// showVipDetails, any achievType other than day, week or month is queried as quarter.
		if(extInfo != null){
			if("day".equals(extInfo.getAchievType())){
				depbydays = walletMgrApi.getDepoistbyweek(account, "day", "1",null, null,null);
				depbydayCaic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CAIC", null,null);
				depbydayCpic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CPIC", null,null);
				depbydayCcic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CCIC", null,null);
				depbydayFrost = walletMgrApi.getDepoistbyweek(account, "day", "1",null, null,"frost");
				depbydayFrostCaic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CAIC", null,"frost");
				depbydayFrostCpic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CPIC", null,"frost");
				depbydayFrostCcic = walletMgrApi.getDepoistbyweek(account, "day", "2", "CCIC", null,"frost");
			}else if("week".equals(extInfo.getAchievType())){
				depbydays = walletMgrApi.getDepoistbyweek(account, "week", "1",null, null,null);
				depbydayCaic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CAIC", null,null);
				depbydayCpic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CPIC", null,null);
				depbydayCcic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CCIC", null,null);
				depbydayFrost = walletMgrApi.getDepoistbyweek(account, "week", "1",null, null,"frost");
				depbydayFrostCaic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CAIC", null,"frost");
				depbydayFrostCpic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CPIC", null,"frost");
				depbydayFrostCcic = walletMgrApi.getDepoistbyweek(account, "week", "2", "CCIC", null,"frost");
			}else if("month".equals(extInfo.getAchievType())){
				depbydays = walletMgrApi.getDepoistbyweek(account, "month", "1",null, null,null);
				depbydayCaic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CAIC", null,null);
				depbydayCpic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CPIC", null,null);
				depbydayCcic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CCIC", null,null);
				depbydayFrost = walletMgrApi.getDepoistbyweek(account, "month", "1",null, null,"frost");
				depbydayFrostCaic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CAIC", null,"frost");
				depbydayFrostCpic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CPIC", null,"frost");
				depbydayFrostCcic = walletMgrApi.getDepoistbyweek(account, "month", "2", "CCIC", null,"frost");
			}else{
				depbydays = walletMgrApi.getDepoistbyweek(account, "quarter", "1",null, null,null);
				depbydayCaic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CAIC", null,null);
				depbydayCpic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CPIC", null,null);
				depbydayCcic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CCIC", null,null);
				depbydayFrost = walletMgrApi.getDepoistbyweek(account, "quarter", "1",null, null,"frost");
				depbydayFrostCaic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CAIC", null,"frost");
				depbydayFrostCpic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CPIC", null,"frost");
				depbydayFrostCcic = walletMgrApi.getDepoistbyweek(account, "quarter", "2", "CCIC", null,"frost");
			}
		}
		/*本期金豆*/
		for (DepoistbydayInfo depoistbydayInfo : depbydays) {
			amount+=depoistbydayInfo.getSumAmount();
		}
		for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
			amount+=depoistbydayInfo.getSumAmount();
		}
		for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
			amount+=depoistbydayInfo.getSumAmount();
		}
		for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
			amount+=depoistbydayInfo.getSumAmount();
		}
		
		/*待划转*/
		for (DepoistbydayInfo depoistbydayInfo : depbydayFrost) {
			// The pending figure adds the four "frost" lists the same way.
			frost+=depoistbydayInfo.getSumAmount();
		}
		for (DepoistbydayInfo depoistbydayInfo : depbydayFrostCaic) {
			frost+=depoistbydayInfo.getSumAmount();
		}
		for (DepoistbydayInfo depoistbydayInfo : depbydayFrostCpic) {
			frost+=depoistbydayInfo.getSumAmount();
		}
		for (DepoistbydayInfo depoistbydayInfo : depbydayFrostCcic) {
			frost+=depoistbydayInfo.getSumAmount();
		}
		
		// The non-withdrawn figure reads bal_vip_surplus, whereas showVipDetails reads
		// bal_vip_pay. A null balance counts as 0.0.
		WalletInfo walletInfo = walletMgrApi.getWallet(account);
		if(walletInfo != null){
			nowithd = walletInfo.getBal_vip_surplus()==null?0.0:walletInfo.getBal_vip_surplus();
		}
		ShowVipDetail v = new ShowVipDetail();
		v.setAmount_week(amount);
		v.setAomunt_frost(frost);
		v.setAmount_nowithd(nowithd);
		if(extInfo != null){
			v.setAchievType(extInfo.getAchievType());
		}
		return v;
	}
	
	/**
	 * 大V金豆图表数据
	 * @return
	 * @throws Exception 
	 */
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/showVipPics")
	@ResponseBody
	public Object showVipPictures(Map<String,Object> map,String account ,String type, String no,String dates,
			HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		// Same point layout as showVipPicture, but each point sums sumAmount instead of premium,
		// and it includes the account-wide rows. Here no arrives as a String, so the week branch
		// parses it and the quarter branch compares it as text.
		System.out.println("进入大V金豆界面："+account+","+type+","+no+","+dates);
		
		String amountArray="[";
		String dateArray="[";
		Double allfees=0.0;
		DecimalFormat df = new DecimalFormat("0.00");
		if("day".equals(type)){
			for (int i = 15; i > 0; i--) {
				allfees=0.0;
				Calendar calendar =Calendar.getInstance();
				calendar.add(Calendar.DATE, 1);
				calendar.add(Calendar.DATE, -i);
				Date day_date=calendar.getTime();
				List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",day_date,null);
				List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",day_date,null);
				List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",day_date,null);
				List<DepoistbydayInfo> depbydays=walletMgrApi.getDepoistbyweek(account, "pic", "1",null, day_date,null);
				
				// A point counts only when the account-wide list for that date has rows. In that
				// case the partner lists are added on top. When the account-wide list is empty,
				// the point is 0.0 even if the partner lists have rows.
				if(depbydays != null && depbydays.size()>0){
					for (DepoistbydayInfo depoistbydayInfo : depbydays) {
						allfees+=depoistbydayInfo.getSumAmount();
					}
					if((depbydayCaic!=null&&depbydayCaic.size()>0)){
						for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
					}
					if((depbydayCpic!=null&&depbydayCpic.size()>0)){
						for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
					}
					if((depbydayCcic!=null&&depbydayCcic.size()>0)){
						for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
					}
					amountArray+=(df.format(allfees))+",";
					dateArray+="'"+DateFormat.convent_yyyyMMdd(day_date).substring(5, 10)+"',";
				}else {
					amountArray+="0.0"+",";
					dateArray+="'"+DateFormat.convent_yyyyMMdd(day_date).substring(5, 10)+"',";
				}
			}
		}else if("week".equals(type)){
			for (int i = 0; i < 7; i++) {
				allfees=0.0;
				Calendar calendar =Calendar.getInstance();
				// Integer.valueOf turns no into the number of weeks back. A value that is not
				// numeric throws NumberFormatException, which leaves the method.
				calendar.add(Calendar.WEEK_OF_YEAR, -Integer.valueOf(no));
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				calendar.add(Calendar.DATE, i);
				Date week_date=calendar.getTime();
				List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",week_date,null);
				List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",week_date,null);
				List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",week_date,null);
				List<DepoistbydayInfo> depbydays=walletMgrApi.getDepoistbyweek(account, "pic", "1",null, week_date,null);
				
				if(depbydays != null && depbydays.size()>0){
					for (DepoistbydayInfo depoistbydayInfo : depbydays) {
						allfees+=depoistbydayInfo.getSumAmount();
					}
					if((depbydayCaic!=null&&depbydayCaic.size()>0)){
						for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
					}
					if((depbydayCpic!=null&&depbydayCpic.size()>0)){
						for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
					}
					if((depbydayCcic!=null&&depbydayCcic.size()>0)){
						for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
					}
					amountArray+=(df.format(allfees))+",";
					dateArray+="'"+DateFormat.convent_yyyyMMdd(week_date).substring(5, 10)+"',";
				}else {
					amountArray+="0.0"+",";
					dateArray+="'"+DateFormat.convent_yyyyMMdd(week_date).substring(5, 10)+"',";
				}
			}
		}else if("month".equals(type)){
			// This month branch, unlike the one in showVipPicture, has no try block, so a dates
			// value that cannot be parsed propagates out of the method.
			Calendar cal = Calendar.getInstance();
			
			cal.setTime(DateFormat.convent_yyyyMM(dates));
			int month = cal.getActualMaximum(Calendar.DATE);
			System.out.println("month--------------:"+month+"----------------"+dates);
			for (int i = 0; i <= month; i+=3) {
				allfees=0.0;
				Calendar calendar =Calendar.getInstance();
				calendar.setTime(DateFormat.convent_yyyyMM(dates));
				calendar.set(Calendar.DATE, 1);
				calendar.add(Calendar.DATE, i);
				if(i+3>month){
					calendar.setTime(DateFormat.convent_yyyyMM(dates));
					calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
				}
				Date month_date=calendar.getTime();
				List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",month_date,null);
				List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",month_date,null);
				List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",month_date,null);
				List<DepoistbydayInfo> depbydays=walletMgrApi.getDepoistbyweek(account, "pic", "1", null,month_date,null);
				
				if(depbydays != null && depbydays.size()>0){
					for (DepoistbydayInfo depoistbydayInfo : depbydays) {
						allfees+=depoistbydayInfo.getSumAmount();
					}
					if((depbydayCaic!=null&&depbydayCaic.size()>0)){
						for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
					}
					if((depbydayCpic!=null&&depbydayCpic.size()>0)){
						for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
					}
					if((depbydayCcic!=null&&depbydayCcic.size()>0)){
						for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
					}
					amountArray+=(df.format(allfees))+",";
					dateArray+=""+DateFormat.convent_yyyyMMdd(month_date).substring(8, 10)+",";
				}else {
					amountArray+="0.0"+",";
					dateArray+=""+DateFormat.convent_yyyyMMdd(month_date).substring(8, 10)+",";
				}
			}
		}else if("quarter".equals(type)){
			int i=0;
			long day=0;
			Calendar calendar=Calendar.getInstance();
			
			// The quarter is chosen by comparing strings, so "1", "2" and "3" pick the first three
			// quarters, and anything else, including null, gives the fourth.
			if("1".equals(no)){
				day=(DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"04-01").getTime()-DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"01-01").getTime())/(1000*3600*24)+1;
				for (i=0;i<=day;i+=15) {
					allfees=0.0;
					calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"01-01"));
					calendar.add(Calendar.DATE, i);
					if(i+15>day){
						calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"03-31"));
					}
					Date quar_date=calendar.getTime();
					List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",quar_date,null);
					List<DepoistbydayInfo> depbydays=walletMgrApi.getDepoistbyweek(account, "pic", "1", null,quar_date,null);
					
					if(depbydays != null && depbydays.size()>0){
						for (DepoistbydayInfo depoistbydayInfo : depbydays) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
						if((depbydayCaic!=null&&depbydayCaic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						if((depbydayCpic!=null&&depbydayCpic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						if((depbydayCcic!=null&&depbydayCcic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						amountArray+=(df.format(allfees))+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}else {
						amountArray+="0.0"+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}
				}
			}else if("2".equals(no)){
				day=(DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"07-01").getTime()-DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"04-01").getTime())/(1000*3600*24)+1;
				for (i=0;i<=day;i+=15) {
					allfees=0.0;
					calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"04-01"));
					calendar.add(Calendar.DATE, i);
					if(i+15>day){
						calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"06-30"));
					}
					Date quar_date=calendar.getTime();
					List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",quar_date,null);
					List<DepoistbydayInfo> depbydays=walletMgrApi.getDepoistbyweek(account, "pic", "1",null, quar_date,null);
					
					if(depbydays != null && depbydays.size()>0){
						for (DepoistbydayInfo depoistbydayInfo : depbydays) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
						if((depbydayCaic!=null&&depbydayCaic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						if((depbydayCpic!=null&&depbydayCpic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						if((depbydayCcic!=null&&depbydayCcic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						amountArray+=(df.format(allfees))+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}else {
						amountArray+="0.0"+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}
				}
			}else if("3".equals(no)){
				day=(DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"10-01").getTime()-DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"07-01").getTime())/(1000*3600*24)+1;
				for (i=0;i<day;i+=15) {
					allfees=0.0;
					calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"07-01"));
					calendar.add(Calendar.DATE, i);
					if(i+15>day){
						calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"09-30"));
					}
					Date quar_date=calendar.getTime();
					List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",quar_date,null);
					List<DepoistbydayInfo> depbydays=walletMgrApi.getDepoistbyweek(account, "pic", "1",null, quar_date,null);
					
					if(depbydays != null && depbydays.size()>0){
						for (DepoistbydayInfo depoistbydayInfo : depbydays) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
						if((depbydayCaic!=null&&depbydayCaic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						if((depbydayCpic!=null&&depbydayCpic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						if((depbydayCcic!=null&&depbydayCcic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						amountArray+=(df.format(allfees))+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}else {
						amountArray+="0.0"+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}
				}
			}else{
				calendar.add(Calendar.YEAR, 1);
				// As in the premium chart, the fourth quarter spans 92 days, so day is 93. With
				// the strict bound, i still reaches 90, which gives seven points ending on the
				// year's last day.
				day=(DateFormat.convent_yyyyMMdd(calendar.get(Calendar.YEAR)+"-"+"01-01").getTime()-DateFormat.convent_yyyyMMdd(DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5)+"10-01").getTime())/(1000*3600*24)+1;
				for (i=0;i<day;i+=15) {
					allfees=0.0;
					calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"10-01"));
					calendar.add(Calendar.DATE, i);
					if(i+15>day){
						calendar.setTime(DateFormat.convent_yyyyMMdd((DateFormat.convent_yyyyMMdd(new Date())).substring(0, 5)+"12-31"));
					}
					Date quar_date=calendar.getTime();
					List<DepoistbydayInfo> depbydayCaic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CAIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCpic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CPIC",quar_date,null);
					List<DepoistbydayInfo> depbydayCcic=walletMgrApi.getDepoistbyweek(account, "pic", "2", "CCIC",quar_date,null);
					List<DepoistbydayInfo> depbydays=walletMgrApi.getDepoistbyweek(account, "pic", "1",null, quar_date,null);
					
					if(depbydays != null && depbydays.size()>0){
						for (DepoistbydayInfo depoistbydayInfo : depbydays) {
							allfees+=depoistbydayInfo.getSumAmount();
						}
						if((depbydayCaic!=null&&depbydayCaic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCaic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						if((depbydayCpic!=null&&depbydayCpic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCpic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						if((depbydayCcic!=null&&depbydayCcic.size()>0)){
							for (DepoistbydayInfo depoistbydayInfo : depbydayCcic) {
								allfees+=depoistbydayInfo.getSumAmount();
							}
						}
						amountArray+=(df.format(allfees))+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}else {
						amountArray+="0.0"+",";
						dateArray+="'"+DateFormat.convent_yyyyMMdd(quar_date).substring(5, 10)+"',";
					}
				}
			}
		}
		amountArray = amountArray.substring(0,amountArray.length()-1);
		amountArray+="]";
		dateArray=dateArray.substring(0, dateArray.length()-1);
		dateArray+="]";
		System.out.println("==================="+amountArray+"--------------"+dateArray);
		
		map.put("amount", amountArray);
		map.put("date", dateArray);
		return new HashMap<String,Object>(map);
	}
	
	
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getPartner")
	@ResponseBody
	public Object getPartner(Map<String,Object> map,HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Partner lookup with a fixed risk code, 0501, and a fixed area code, 370100. The caller's
		// parameters are not used.
		ReqPartner reqpartner = new ReqPartner();
		reqpartner.setRiskCode("0501");
		reqpartner.setAreaCode("370100");

		/*
		 * 获取合作伙伴
		 */
		ResPartner res = sinoSoftMgr.reqPartner(reqpartner,basicUrl,null);
		return res;
	}
	
	/*
	 * type为1时查询提成比例，否则按业绩周期汇总保费后查询追加提成
	 */
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getGroportion")
	@ResponseBody
	public Object getGroportion(Map<String,Object> map,String account,String type,String partner,String areaCode,String riskCode, HttpServletRequest request, HttpServletResponse response) throws Exception{
		// With type "1" this returns the rate for the given risk, area and partner. Any other type
		// first sums the account's premium over its current period and then asks for the add-on
		// rate for that total. Both calls go to ruleUrl. The account ext record must exist,
		// because both paths read its vip code.
		Object result = null;
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
		if ("1".equals(type)) {
			ReqVipPayment reqVipPayment = new ReqVipPayment();
			reqVipPayment.setRiskCode(riskCode);
			reqVipPayment.setAreaCode(areaCode);
			reqVipPayment.setPartnerCode(partner);
			// The vip code is sent only when it is non-empty; otherwise the rate query goes out
			// without one.
			if(!Util.isEmpty(extInfo.getVip_code())){
				reqVipPayment.setVipCode(extInfo.getVip_code());
			}
			result = sinoSoftMgr.reqVipPayment(reqVipPayment, ruleUrl, null);
		}else {
			result = null;
			try {
				Calendar cal = Calendar.getInstance();
				String startDate = null;
				String endDate = null;
				ReqVipAddPayment reqVipAddPayment = new ReqVipAddPayment();
				Double totalPremium = 0.0;
				// With an empty vip code, no window is built, so the add-on request below is sent
				// with no field set.
				if(!Util.isEmpty(extInfo.getVip_code())){
					if("day".equals(extInfo.getAchievType())){
						// Day period: from yesterday at 00:00:00 up to today at 00:00:00, which
						// covers exactly one full day.
						endDate = DateFormat.convent_yyyyMMdd(new Date()).trim()+" 00:00:00";
						cal.add(Calendar.DATE, -1);
						startDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim()+" 00:00:00";
					}else if("week".equals(extInfo.getAchievType())){
						// Week period: a Sunday is first stepped back to Saturday, so that
						// set(MONDAY) stays inside the week that ends on it. Then one week is
						// added and the date is snapped to Monday, which gives next Monday as the
						// end. One week back gives this Monday as the start.
						int no = cal.get(Calendar.DAY_OF_WEEK)-1;
						if(no == 0){
							cal.add(Calendar.DATE, -1);
						}
						cal.add(Calendar.WEEK_OF_MONTH, 1);
						cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
						endDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim()+" 00:00:00";
						cal.add(Calendar.WEEK_OF_MONTH, -1);
						startDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim()+" 00:00:00";
					}else if("month".equals(extInfo.getAchievType())){
						// Month period: from the first of this month to the first of next month,
						// both at 00:00:00.
						cal.set(Calendar.DATE, 1);
						startDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim()+" 00:00:00";
						cal.add(Calendar.MONTH, +1);
						endDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim()+" 00:00:00";
					}else if("quarter".equals(extInfo.getAchievType())){
						// Quarter period: the end is the first day of the next quarter, and the
						// start is three months earlier. In May, for example, the end is
						// yyyy-07-01 and the start yyyy-04-01. October to December roll the end
						// over to the next year's first day.
						String quarter = DateFormat.convent_yyyyMMdd(new Date()).substring(0, 5);
						cal=Calendar.getInstance();
						int daymonth=cal.get(Calendar.MONTH)+1;
						if(daymonth==1||daymonth==2||daymonth==3){
							quarter += "04-01";
						}else if(daymonth==4||daymonth==5||daymonth==6){
							quarter += "07-01";
						}else if(daymonth==7||daymonth==8||daymonth==9){
							quarter += "10-01";
						}else{
							cal.add(Calendar.YEAR, 1);
							quarter = cal.get(Calendar.YEAR)+"-";
							quarter += "01-01";
						}
						cal.setTime(DateFormat.convent_yyyyMMdd(quarter));
						// Unlike the other periods, which append " 00:00:00" to a date, the
						// quarter bounds come from convent_yyyyMMddHHmmss.
						endDate = DateFormat.convent_yyyyMMddHHmmss(cal.getTime());
						cal.add(Calendar.MONTH, -3);
						startDate = DateFormat.convent_yyyyMMddHHmmss(cal.getTime());
					}
					// Rows are filtered by the vip code and the value "5", with the remaining
					// fixed arguments null and "0". Note that endDate is passed before startDate
					// in this positional call.
					List<VipData> vipDatas  = paymentService.getSumViewData(extInfo.getVip_code(), null,"5", endDate, startDate,"0");
					for (VipData vipData : vipDatas) {
						// For risk code 0501 the BI premium is summed; for any other risk code,
						// including null, the CI premium is summed.
						if("0501".equals(riskCode)){
							totalPremium = totalPremium+vipData.getBiPremium();
						}else{
							totalPremium = totalPremium+vipData.getCiPremium();
						}
					}
					reqVipAddPayment.setRiskCode(riskCode);
					reqVipAddPayment.setAreaCode(areaCode);
					reqVipAddPayment.setPartnerCode(partner);
					reqVipAddPayment.setVipCode(extInfo.getVip_code());
					reqVipAddPayment.setTotalPremium(totalPremium);
				}
				result = sinoSoftMgr.reqVipAddPayment(reqVipAddPayment, ruleUrl, null);
			}catch (Exception e) {
				// Any failure in this branch is only printed, and result stays null, so the
				// response body is null.
				e.printStackTrace();
			}
		}
		return result;
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/checkData")
	@ResponseBody
	public String checkData(@RequestBody String req,HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Reconciliation endpoint. It parses the JSON body, lists payment trading records between
		// the given start and end times, and returns them as check rows. The gson instance is
		// inherited from RequestProcBase. A body that fails to parse throws before the try block,
		// so it is not turned into an error code.
		System.out.println("进入供中科软调用核对数据接口#############"+req);
		ReqCheckData reqCheckData = gson.fromJson(req, ReqCheckData.class);
		System.out.println("解析中科软入参后："+gson.toJson(reqCheckData).toString());
		ResCheckData res = new ResCheckData();
		ResCheckDatas resCheckDatas = new ResCheckDatas();
		try {
			// Both bounds are parsed with convent_yyyyMMddHHmmss, so the request dates must be in
			// the form that method reads.
			List<PayTradingInfo> payTradingInfos= paymentMgrApi.getTradingInfos(DateFormat.convent_yyyyMMddHHmmss(reqCheckData.getStartDate()),DateFormat.convent_yyyyMMddHHmmss(reqCheckData.getEndDate()));
			System.out.println("核对数据接口返回的支付记录条数："+payTradingInfos.size());
			List<CheckData> checkDatas = new ArrayList<>();
			for (PayTradingInfo payTradingInfo : payTradingInfos) {
				CheckData checkData = new CheckData();
				// The caller's reconNo is echoed into every row. Each row's order number comes
				// from the trading record's pay_app_no.
				checkData.setReconNo(reqCheckData.getReconNo());
				checkData.setOrderNo(payTradingInfo.getPay_app_no());
				checkData.setBk_serial(payTradingInfo.getBk_serial());
				checkData.setAmount(payTradingInfo.getAmount());
				checkData.setPayTime(payTradingInfo.getBank_acct_date());
				checkDatas.add(checkData);
			}
			res.setCheckDatas(checkDatas);
			// Success is signalled by errCode "0000" and the message "okok". Any exception after
			// parsing gives "9999" and no resultInfo.
			resCheckDatas.setErrCode("0000");
			resCheckDatas.setErrMsg("okok");
			resCheckDatas.setResultInfo(res);
			return gson.toJson(resCheckDatas);
			
		}catch (Exception e) {
			resCheckDatas.setErrCode("9999");
			resCheckDatas.setErrMsg("逻辑错误");
			return gson.toJson(resCheckDatas);
		}
		
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/checkId")
	@ResponseBody
	public String idValid(HttpServletRequest request, HttpServletResponse response) throws Exception{
  		// Returns the payjspUrl value from setting.properties as the plain response body. The
  		// value is read from the loaded properties on every call.
  		String url = setting.getProperty("payjspUrl");
		return url;
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/checkNo")
	@ResponseBody
	public Object noValid(HttpServletRequest request, HttpServletResponse response) throws Exception{

		return null;
	}
	
	@RequestMapping(method = {RequestMethod.POST,RequestMethod.GET}, value="/modifyDatas")
	@ResponseBody
	public Object  modifyData(HttpServletRequest request, HttpServletResponse response,String reconNo,String remark){
		// Manual settlement of one reconciliation record. It looks the record up by reconNo,
		// applies it through paymentService.modifyData with the record's account, type, attribute,
		// new, old and difference amounts and order id, then marks the record successful and saves
		// it. Exceptions are printed and swallowed, and the response body is always null.
		System.err.println("进入mobile/count人工处理传入对账编号为："+reconNo+"，备注为："+remark);
		try {
			ReconciliationInfo rInfo = walletMgrApi.findRecon(reconNo, null, null);
				if (rInfo != null) {
					paymentService.modifyData(rInfo.getAccount(), rInfo.getReconType(), rInfo.getReconAttri(),
						rInfo.getNewAmount(), rInfo.getOldAmount(), rInfo.getDifAmount(), rInfo.getOrderid());
				}
			System.out.println("mobile/count人工处理完对账记录结束#############账号："+rInfo.getAccount());
			//修改为已完成
			rInfo.setIsSuccess(true);
			// The remark is replaced only when a non-empty one is supplied; otherwise the stored
			// remark is kept.
			if(!Util.isEmpty(remark)){
				rInfo.setRemarks(remark);
			}
			walletMgrApi.updateReconcil(rInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@RequestMapping(method = {RequestMethod.POST,RequestMethod.GET}, value="/checkGolds")
	@ResponseBody
	public Object  checkGold(HttpServletRequest request, HttpServletResponse response,String stareDate,String endDate){
		try {
			System.out.println("后台人工对账传入开始时间为："+stareDate+"，截止时间为："+endDate);
			// Each bound is rebuilt from its first ten characters (the date) and its last eight
			// (the time), joined by a space. An input with a date, any separator and HH:mm:ss
			// becomes "yyyy-MM-dd HH:mm:ss". An empty input becomes a single space.
			String startTime = !Util.isEmpty(stareDate)?stareDate.substring(0, 10)+" "+stareDate.substring(stareDate.length()-8, stareDate.length()):" ";
			String endTime = !Util.isEmpty(endDate)?endDate.substring(0, 10)+" "+endDate.substring(endDate.length()-8, endDate.length()):" ";
			// Only ApiException is caught, so other failures from the reconciliation run propagate
			// to the caller.
			paymentService.checkGoldAll(startTime,endTime);
			System.out.println("后台人工对账结束###################");
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getAccident")
	@ResponseBody
	public Object getAccident(Map<String,Object> map,HttpServletRequest request, HttpServletResponse response) throws Exception{
		/*
		 * 获取非车产品
		 */
		ReqProduct reqProduct = new ReqProduct();
		// The product list is always requested for one fixed partner code, and the same code is
		// written to the log record afterwards.
		reqProduct.setPartnerCode("CAIC");
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		// The log number is a random UUID without hyphens, which gives 32 hex characters. The same
		// log record object is handed to the product call and saved afterwards.
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResProduct res = sinoSoftMgr.reqProduct(reqProduct, basicUrl, logRecordInfo);
		List<Product> accidentOrders = new ArrayList<>();
		List<Product> orders = res.getProducts();
		// Each product gets the insured-page URL property that matches its risk code. The three
		// listed codes map to insuredUrl1, insuredUrl2 and insurednew, and every other code falls
		// back to insured_operation.
		for (Product product : orders) {
			if("27630140001".equals(product.getRiskCode())){
				product.setInsurdurl(Util.getPropertie2("insuredUrl1"));
			}else if("27640140001".equals(product.getRiskCode())){
				product.setInsurdurl(Util.getPropertie2("insuredUrl2"));
			}else if("27640170001".equals(product.getRiskCode())){
				product.setInsurdurl(Util.getPropertie2("insurednew"));
			}else{
				product.setInsurdurl(Util.getPropertie2("insured_operation"));
			}
			accidentOrders.add(product);
		}
		res.setProducts(accidentOrders);
		res.setInstallUrl(Util.getPropertie2("installUrl"));
		try {
			// Saving the log record cannot fail the request: errors are printed and the product
			// list is still returned.
			logRecordInfo.setLogType("非车产品列表");
			logRecordInfo.setPartner(reqProduct.getPartnerCode());
			logRecordInfo.setReqLogName("ReqProduct");
			logRecordInfo.setResLogName("ResProduct");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getAccarea")
	@ResponseBody
	public Object getAccarea(Map<String,Object> map,String riskCode,HttpServletRequest request, HttpServletResponse response) throws Exception{
		/*
		 * 获取非车可投保的区域
		 */
		ReqAccidentArea reqAccidentArea = new ReqAccidentArea();
		// Areas are requested for the caller's risk code under the fixed partner code, and the
		// response is passed through unchanged.
		reqAccidentArea.setRiskCode(riskCode);
		reqAccidentArea.setPartnerCode("CAIC");
		ResAccidentArea res = sinoSoftMgr.reqAccidentArea(reqAccidentArea, basicUrl, null);
		return res;
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getidentyType")
	@ResponseBody
	public Object getIdentyType(Map<String,Object> map,String areaCode ,String riskCode,HttpServletRequest request, HttpServletResponse response) throws Exception{
		/*
		 * 获取投保人证件类型
		 */
		ReqSpecialAgreement reAgreement = new ReqSpecialAgreement();
		// This and getidentity send the same special-agreement request shape and differ only in
		// the fuelType key. This one uses "ncidentifyType".
		reAgreement.setRiskCode(riskCode);
		reAgreement.setAreaCode(areaCode);
		reAgreement.setPartnerCode("CAIC");
		reAgreement.setFuelType("ncidentifyType");
		ResSpecialAgreement res  = sinoSoftMgr.reqSpecialAgreement(reAgreement, basicUrl, null);
		// Only the option list of the first element is returned. A null response gives null
		// instead of an object.
		return res!=null&&res.getElementList().get(0)!=null ? res.getElementList().get(0).getOptionList() : null;
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getidentity")
	@ResponseBody
	public Object getidentity(Map<String,Object> map,String areaCode ,String riskCode,HttpServletRequest request, HttpServletResponse response) throws Exception{
		/*
		 * 获取非车投保确认信息特别约定接口
		 */
		ReqSpecialAgreement reAgreement = new ReqSpecialAgreement();
		// Uses the key "ncInsuredIdentity" and otherwise behaves like getIdentyType, returning the
		// first element's options.
		reAgreement.setFuelType("ncInsuredIdentity");
		reAgreement.setAreaCode(areaCode);
		reAgreement.setPartnerCode("CAIC");
		reAgreement.setRiskCode(riskCode);
		ResSpecialAgreement res = sinoSoftMgr.reqSpecialAgreement(reAgreement, basicUrl, null);
		return res!=null&&res.getElementList().get(0)!=null ? res.getElementList().get(0).getOptionList() : null;
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getQuotaItem")
	@ResponseBody
	public Object getQuotaItem(Map<String,Object> map,String quoteNo,HttpServletRequest request, HttpServletResponse response) throws Exception{
		ReqQuotationItem reqQuotationItem = new ReqQuotationItem();
		reqQuotationItem.setQuoteNo(quoteNo);
		// Converts a motor quotation into the item shape that the non-motor flow uses: its single
		// car, a quantity of 1 and a fixed city code of 110100.
		ResQuotationItem res = sinoSoftMgr.reqQuotationItem(reqQuotationItem, businessUrl, null);
		ResAccidentItem reItem = new ResAccidentItem();
		List<Car> cars = new ArrayList<>();
		List<Insured> insureds = new ArrayList<>();
		if(res != null){
			Car car = new Car();
			car.setLicenseNo(res.getCarInfo().getLicenseNo());
			car.setEngineNo(res.getCarInfo().getEngineNo());
			car.setFrameNo(res.getCarInfo().getFrameNo());
			cars.add(car);
			reItem.setCarList(cars);
			reItem.setSumQuantity(1);
			reItem.setCityCode("110100");
			for (InsuredInfo insuredInfo : res.getInsuredInfoList()) {
				// Each insured with flag 0010000 is copied twice, once with flag 1000000 and once
				// with 0100000, both with identity and insured type "01". One matching insured
				// therefore gives a list of two. Insureds with other flags are dropped.
				if("0010000".equals(insuredInfo.getInsuredFlag())){
					Insured insured = new Insured();
					BeanUtils.copyProperties(insuredInfo, insured);
					insured.setIdentity("01");
					insured.setInsuredType("01");
					insured.setInsuredFlag("1000000");
					insureds.add(insured);
					Insured insure = new Insured();
					BeanUtils.copyProperties(insuredInfo, insure);
					insure.setIdentity("01");
					insure.setInsuredType("01");
					insure.setInsuredFlag("0100000");
					insureds.add(insure);
				}
			}
			reItem.setInsuredList(insureds);
			return reItem;
		}
		// With a null quotation the response is an empty item, with no car and no insured list
		// set.
		return reItem;
		
	}
	
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getCarOrderItem")
	@ResponseBody
	public Object getCarOrderItem(Map<String,Object> map,String orderno,HttpServletRequest request, HttpServletResponse response) throws Exception{
		ReqOrderItem reqOrderItem = new ReqOrderItem();
		reqOrderItem.setOrderNo(orderno);
		ResOrderItem res = sinoSoftMgr.reqOrderItem(reqOrderItem, businessUrl, null);
		ResAccidentItem resItem = new ResAccidentItem();
		List<Car> cars = new ArrayList<>();
		List<Insured> insureds = new ArrayList<>();
		if(res!=null){
			Car car = new Car();
			car.setLicenseNo(res.getCarInfo().getLicenseNo());
			car.setEngineNo(res.getCarInfo().getEngineNo());
			car.setFrameNo(res.getCarInfo().getFrameNo());
			cars.add(car);
			// Unlike getQuotaItem, the user id and city code here come from the car order itself.
			resItem.setUserId(res.getUserId());
			resItem.setCarList(cars);
			resItem.setCityCode(res.getCityCode());
			resItem.setSumQuantity(1);
			String id1 = null;
			String id2 = null;
			// id1 and id2 hold the identity numbers of the last insured with flag 1000000 and the
			// last with flag 0100000. The loop below reads both.
			for (Insured insured : res.getInsuredList()) {
				if("1000000".equals(insured.getInsuredFlag())){
					 id1 = insured.getIdentifyNo();
				}
				if("0100000".equals(insured.getInsuredFlag())){
					 id2 = insured.getIdentifyNo();
				}
			}
			for (Insured insured : res.getInsuredList()) {
				// Every insured except flag 0010000 is copied, its identifyNo is moved into
				// identifyNumber, and its type is set to "01". The identity becomes "01" when the
				// two holders above share the same number, else "99". Example: both numbers equal,
				// so every copy gets "01".
				if(!"0010000".equals(insured.getInsuredFlag())){
					Insured insur = new Insured();
					BeanUtils.copyProperties(insured, insur);
					insur.setIdentifyNumber(insured.getIdentifyNo());
					insur.setInsuredType("01");
					if(id1.equals(id2)){
						insur.setIdentity("01");
					}else{
						insur.setIdentity("99");
					}
					insureds.add(insur);
				}
			}
			resItem.setInsuredList(insureds);
			return resItem;
		}
		return resItem;
		
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getOrderItem")
	@ResponseBody
	public Object getOrderItem(Map<String,Object> map,String orderno,HttpServletRequest request, HttpServletResponse response) throws Exception{
		/*
		 * 获取非车订单明细
		 */
		ReqAccidentItem reItem = new ReqAccidentItem();
		// Passes the order number to the non-motor item call on accidentUrl and returns the
		// response unchanged.
		reItem.setOrderNo(orderno);
		ResAccidentItem res = sinoSoftMgr.reqAccidentItem(reItem, accidentUrl, null);
		return res;
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/getPayment")
	@ResponseBody
	public Object getPayment(Map<String,Object> map,Double sumPremium,Integer sumQuantity,String riskCode,String areaCode,HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Estimates the reward amount for a non-motor premium. It first adjusts the premium
		// according to a flag from the partner, then applies the brokerage rate. Each stage has
		// its own catch, and a failure in either leaves its part undone. The result is 0.0 when no
		// rate is obtained.
		logger.info("计算金豆页面参数："+sumPremium+","+sumQuantity+","+riskCode+","+areaCode);
		Double amount = 0.0;
		try {
			LogRecordInfo logRecordInfo = new LogRecordInfo();
			logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
			ReqGetVatFlag reqvFlag = new ReqGetVatFlag();
			reqvFlag.setPartnerCode("CAIC");
			reqvFlag.setCityCode(areaCode);
			reqvFlag.setRiskCode(riskCode);
			ResGetVatFlag resvFlag = sinoSoftMgr.reqGetVatFlag(reqvFlag, businessUrl, logRecordInfo);
			if(resvFlag != null){
				// Only when the flag is "1" is the premium scaled, and only there is sumQuantity
				// applied. Otherwise sumPremium goes on unchanged, as given per unit.
				if("1".equals(resvFlag.getPermiumTaxFlag())){
					if("27630140001".equals(riskCode)){
						// For this risk code, a fixed 35 per unit is left unscaled and only the
						// rest is multiplied by 100/106. Example: premium 141 and quantity 2 give
						// ((141−35)×100/106+35)×2 = (100+35)×2 = 270.
						sumPremium = ((sumPremium-35)*100/106+35)*sumQuantity;
					}else{
						// Every other risk code scales the whole line total. Example: premium 106
						// and quantity 3 give 106×3×100/106 = 300.
						sumPremium = sumPremium*sumQuantity*100/106;
					}
				}
			}
			logRecordInfo.setLogType("价税分离标志");
			logRecordInfo.setPartner(reqvFlag.getPartnerCode());
			logRecordInfo.setArea(reqvFlag.getCityCode());
			logRecordInfo.setReqLogName("ReqGetVatFlag");
			logRecordInfo.setResLogName("ResGetVatFlag");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ReqBrokerageRegulation regulation = new ReqBrokerageRegulation();
			regulation.setExpenseType(expenseType);
			regulation.setTriggerLink(triggerLink);
			regulation.setRiskCode(riskCode);
			regulation.setPartnerCode("CAIC");
			regulation.setAreaCode(areaCode);
			regulation.setThisPremium(sumPremium);
			// The insurance flag "N" and the vip code "F" are fixed for this estimate. The rule
			// key comes from the two property values.
			regulation.setInsuranceFlag("N");
			regulation.setVipCode("F");
			
			ResBrokerageRegulation res = sinoSoftMgr.reqBrokerageRegulation(regulation, ruleUrl, null);
			Double ownerRate = 0.0;
			if (res != null) {
				ownerRate = res.getSumRate() == null ? 0.0 : res.getSumRate();
				// sumRate is a percentage. For example, a premium of 300 at a rate of 12 gives
				// 300×12/100 = 36. A null rate counts as 0, which yields 0.0.
				amount = sumPremium * ownerRate/100;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return amount;
	}
	
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/accidentInsure")	
	@ResponseBody
	public Object getInsure(String req,HttpServletRequest request, HttpServletResponse response) {
		// Non-motor order entry, dispatched on insureFlag. "1" only creates the order and returns
		// the order response. "2" creates the order, then submits it for insurance, records an
		// unpaid status and returns the insure response. Any other flag returns an empty insure
		// response. req arrives as a request parameter holding JSON, not as the request body.
		logger.info("非车险投保参为:"+req);
		ReqAccidentOrder reqAccidentOrder = gson.fromJson(req, ReqAccidentOrder.class);
		// The risk name is set from the risk code on the server, so any name the client sends is
		// overwritten. Any unlisted code gets the fourth name.
		if("27630140001".equals(reqAccidentOrder.getRiskCode())){
			reqAccidentOrder.setRiskName("长安有礼");
		}else if("27640140001".equals(reqAccidentOrder.getRiskCode())){
			reqAccidentOrder.setRiskName("长安行天下");
		}else if("27640170001".equals(reqAccidentOrder.getRiskCode())){
			reqAccidentOrder.setRiskName("长安驾乘安心");
		}else{
			reqAccidentOrder.setRiskName("长安眼科手术意外险");
		}
		AccountInfo accInfo = accountMgrApi.findByAccount(reqAccidentOrder.getUserId());
		if(accInfo != null){
			// A salesman's own team code and make-com go into the sales fields. For any other user
			// type, the parent account is checked, and if the parent is a salesman, its codes go
			// into the up-sales fields. If neither applies, both field pairs stay as the client
			// sent them.
			if("salesman".equals(accInfo.getUserTypeName())){
				AccountExtInfo extInfo = accountWebMgr.findAccountExt(accInfo.getAccount());
				if(extInfo!=null){
					reqAccidentOrder.setSalesCode(extInfo.getTeamCode());
					reqAccidentOrder.setSalesComCode(extInfo.getMakeCom());
				}
			}else{
				AccountInfo aInfo = accountMgrApi.findByAccount(accInfo.getParent());
				if(aInfo!= null){
					if("salesman".equals(aInfo.getUserTypeName())){
						AccountExtInfo extInfo = accountWebMgr.findAccountExt(aInfo.getAccount());
						if(extInfo!=null){
							reqAccidentOrder.setUpSalesCode(extInfo.getTeamCode());
							reqAccidentOrder.setUpSalesComCode(extInfo.getMakeCom());
						}
					}
				}
			}
		}
		String licno = null;
		String frameno = null;
		String engineno = null;
		// Plate, frame and engine numbers come from the first car only, and stay null when the
		// list is absent.
		if(reqAccidentOrder.getCarList() != null && reqAccidentOrder.getCarList().get(0) != null){
			licno = reqAccidentOrder.getCarList().get(0).getLicenseNo();
			frameno = reqAccidentOrder.getCarList().get(0).getFrameNo();
			engineno = reqAccidentOrder.getCarList().get(0).getEngineNo();
		}
		String insurdName = null;
		String id_card = null;
		String cellphone = null;
		// Name, ID number and mobile come from the insured with flag 1000000. If there are
		// several, the last one wins. The name is later used as both insured name and car owner in
		// the wallet record.
		for (Insured insured : reqAccidentOrder.getInsuredList()) {
			if("1000000".equals(insured.getInsuredFlag())){
				insurdName = insured.getInsuredName();
				id_card = insured.getIdentifyNumber();
				cellphone = insured.getMobile();
			}
		}
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResAccidentOrder resOrder = new ResAccidentOrder();
		ResAccidentInsure resInsure = new ResAccidentInsure();
		if("1".equals(reqAccidentOrder.getInsureFlag())){
			try {
				// Creates the order remotely. The logRecordInfo passed here is saved with its type
				// and names only after the local sync below.
				resOrder = sinoSoftMgr.reqAccidentOrder(reqAccidentOrder, accidentUrl, logRecordInfo);
				try {
					// Syncs the wallet order record: a new one is saved when none exists for this
					// order number, and otherwise the existing one is updated from the order item
					// that was fetched again.
					MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, resOrder.getOrderNo(), null);
					ReqAccidentItem reqItem = new ReqAccidentItem();
					reqItem.setOrderNo(resOrder.getOrderNo());
					ResAccidentItem res = sinoSoftMgr.reqAccidentItem(reqItem, accidentUrl, null);
					if (orderInfo == null) {
						AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(res.getUserId());
						walletMgrApi.saveOrder(res.getUserId(), resOrder.getOrderNo(), null,
								resOrder.getOrderStatus(), res.getOrderDate(), res.getPartnerCode(), null,
								res.getSumQuantity(), res.getInputDate(), res.getSumPremium(),
								null, null, res.getStartDate(), res.getStartHour(), res.getSumAmount(),
								insurdName, res.getRiskCode(), null, res.getPolicyNo(),
								null, null, null, null,
								null, licno, insurdName, null,
								null, null, null, "nocar",
								null, null, accountInfo.getExtInfo()==null ? null : accountInfo.getExtInfo().getVip_code(),
										accountInfo.getAppID());

					} else {
						orderInfo.setOrderStauts(resOrder.getOrderStatus());
						orderInfo.setOrderDate(res.getOrderDate());
						orderInfo.setSumQuantity(res.getSumQuantity());
						orderInfo.setInputDate(res.getInputDate());
						orderInfo.setStartDate(res.getStartDate());
						orderInfo.setStartHour(res.getStartHour());
						orderInfo.setSumAmount(res.getSumAmount());
						orderInfo.setSumPremium(res.getSumPremium());
						orderInfo.setInsuredName(insurdName);
						orderInfo.setRiskCode(res.getRiskCode());
						orderInfo.setLicenseNo(licno);
						orderInfo.setPolicyNo(res.getPolicyNo());
						orderInfo.setCarOwner(insurdName);
						walletMgrApi.updateOrderInfo(orderInfo);
					}
					// The vehicle is saved with a null enroll date, and saveMyVehicle swallows its
					// own failures.
					saveMyVehicle(reqAccidentOrder.getUserId(), licno,  null, frameno, engineno, null, new Date(), null, reqAccidentOrder.getCityCode(), resOrder.getOrderNo(), reqAccidentOrder.getRiskName(), "nocar", insurdName, null);
					// The customer record gets the car, ID and phone details and the client's
					// balance, converted to fen by Util.currencyYuanToFen.
					customMgrApi.updateCustom(null, frameno,
							engineno, resOrder.getOrderNo(), null, id_card,
							cellphone, licno, reqAccidentOrder.getCityCode(), reqAccidentOrder.getUserId(), Util.currencyYuanToFen(reqAccidentOrder.getBlance()),0,"nocar");
				} catch (Exception e) {
					// Failures in the local sync are only printed. The order was already created
					// remotely, so the response below still reports success.
					e.printStackTrace();
				}
				resOrder.setResult(true);
				logRecordInfo.setLogType("非车生成订单");
				logRecordInfo.setPartner(reqAccidentOrder.getPartnerCode());
				logRecordInfo.setArea(reqAccidentOrder.getCityCode());
				logRecordInfo.setOrderNo(resOrder!=null?resOrder.getOrderNo():null);
				logRecordInfo.setReqLogName("ReqAccidentOrder");
				logRecordInfo.setResLogName("ResAccidentOrder");
				mdrApi.saveLogRecordInfo(logRecordInfo);
			}catch (ApiException apiE) {
				// An ApiException from order creation reports its description. Any other exception
				// reports its message. In both cases result is false.
				resOrder.setError(apiE.getDescription());
				resOrder.setResult(false);
			}catch (Exception e) {
				resOrder.setError(e.getMessage());
				resOrder.setResult(false);
				e.printStackTrace();
			}
			return resOrder;
		}else if("2".equals(reqAccidentOrder.getInsureFlag())){
			ReqAccidentInsure reqAccidentInsure = new ReqAccidentInsure();
			try{
				// Same creation and local sync as flag "1", except that an existing wallet record
				// keeps its status here, because it is set from the insure response further down.
				resOrder = sinoSoftMgr.reqAccidentOrder(reqAccidentOrder, accidentUrl, logRecordInfo);
				try {
					MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, resOrder.getOrderNo(), null);
					ReqAccidentItem reqItem = new ReqAccidentItem();
					reqItem.setOrderNo(resOrder.getOrderNo());
					ResAccidentItem res = sinoSoftMgr.reqAccidentItem(reqItem, accidentUrl, null);
					if (orderInfo == null) {
						AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(res.getUserId());
						walletMgrApi.saveOrder(res.getUserId(), resOrder.getOrderNo(), null,
								resOrder.getOrderStatus(), res.getOrderDate(), res.getPartnerCode(), null,
								res.getSumQuantity(), res.getInputDate(), res.getSumPremium(),
								null, null, res.getStartDate(), res.getStartHour(), res.getSumAmount(),
								insurdName, res.getRiskCode(), null, res.getPolicyNo(),
								null, null, null, null,
								null, licno, insurdName, null,
								null, null, null, "nocar",
								null, null, accountInfo.getExtInfo()==null ? null : accountInfo.getExtInfo().getVip_code(),
										accountInfo.getAppID());
					} else {
						orderInfo.setOrderDate(res.getOrderDate());
						orderInfo.setSumQuantity(res.getSumQuantity());
						orderInfo.setInputDate(res.getInputDate());
						orderInfo.setStartDate(res.getStartDate());
						orderInfo.setStartHour(res.getStartHour());
						orderInfo.setSumAmount(res.getSumAmount());
						orderInfo.setSumPremium(res.getSumPremium());
						orderInfo.setInsuredName(insurdName);
						orderInfo.setRiskCode(res.getRiskCode());
						orderInfo.setLicenseNo(licno);
						orderInfo.setPolicyNo(res.getPolicyNo());
						orderInfo.setCarOwner(insurdName);
						walletMgrApi.updateOrderInfo(orderInfo);
					}
					saveMyVehicle(reqAccidentOrder.getUserId(), licno,  null,  frameno, engineno,null, new Date(), null, reqAccidentOrder.getCityCode(), resOrder.getOrderNo(), reqAccidentOrder.getRiskName(), "nocar", insurdName, null);
					// The insure request below takes its order number from reqAccidentOrder, and
					// that number is set only here, after the sync steps above it in this try
					// block have run.
					reqAccidentOrder.setOrderNo(resOrder.getOrderNo());
					logRecordInfo.setLogType("非车生成订单");
					logRecordInfo.setPartner(reqAccidentOrder.getPartnerCode());
					logRecordInfo.setArea(reqAccidentOrder.getCityCode());
					logRecordInfo.setOrderNo(resOrder!=null?resOrder.getOrderNo():null);
					logRecordInfo.setReqLogName("ReqAccidentOrder");
					logRecordInfo.setResLogName("ResAccidentOrder");
					mdrApi.saveLogRecordInfo(logRecordInfo);											
				} catch (Exception e) {
					e.printStackTrace();
				}
				reqAccidentInsure.setOrderNo(reqAccidentOrder.getOrderNo());
				// The insure call gets its own log record with a new UUID, so order creation and
				// insure are logged as separate entries.
				LogRecordInfo logRecord = new LogRecordInfo();
				logRecord.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
				resInsure = sinoSoftMgr.reqAccidentInsure(reqAccidentInsure, accidentUrl, logRecord);
				PaymentStatusInfo status = new PaymentStatusInfo();
				status.setOrderno(reqAccidentInsure.getOrderNo());
				// After a successful insure call, the payment status for the order is stored as
				// "noPay".
				status.setStatus("noPay");
				paymentMgrApi.saveStatus(status);
				try {
					MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, reqAccidentInsure.getOrderNo(), null);
					if (orderInfo != null) {
						// The wallet record's status is updated from the insure response, but only
						// when the record exists.
						orderInfo.setOrderStauts(resInsure.getOrderStatus());
						walletMgrApi.updateOrderInfo(orderInfo);
					}
					customMgrApi.updateCustom(null, frameno, engineno, reqAccidentInsure.getOrderNo(), null, id_card, cellphone, licno, reqAccidentOrder.getCityCode(), reqAccidentOrder.getUserId(), Util.currencyYuanToFen(reqAccidentOrder.getBlance()),0,"nocar");
					// result is set true only after the customer update. A failure there leaves
					// result unset, although the insure call has succeeded.
					resInsure.setResult(true);
					logRecord.setLogType("非车投保");
					logRecord.setOrderNo(reqAccidentInsure.getOrderNo());
					logRecord.setReqLogName("ReqAccidentInsure");
					logRecord.setResLogName("ResAccidentInsure");
					mdrApi.saveLogRecordInfo(logRecord);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}catch (ApiException apiE) {
				// Failures in the order creation, insure call or status save land here and mark
				// the response as failed with the error text.
				resInsure.setError(apiE.getDescription());
				resInsure.setResult(false);
			}catch (Exception e) {
				resInsure.setError(e.getMessage());
				resInsure.setResult(false);
				e.printStackTrace();
			}
			// The order number is copied onto the response whichever path was taken. It stays null
			// if creation failed before it was set.
			resInsure.setOrderNo(reqAccidentInsure.getOrderNo());
		}
		return resInsure;
	}
	
	private void saveMyVehicle(String account,String licenseNo,String carOwner,String frameNo,String engineNo,String enrollDate,Date usedate,String modelname,String areaCode,String orderno,String product,String flag,String insurdName,String quotaNo){
		try {
			// Converts enrollDate with DateFormat.convent_yyyyMMdd and saves the vehicle. Any
			// exception is printed and swallowed, so a failed save never interrupts the order flow
			// of its callers.
			quotaionMgrApi.saveVehicle(account, licenseNo, carOwner, frameNo, engineNo, DateFormat.convent_yyyyMMdd(enrollDate), usedate,
					modelname, areaCode, orderno, product, flag,insurdName,quotaNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.POST}, value="/smsQuotation")
	@ResponseBody
	public String smsQuotation(@RequestBody String req,HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Batch SMS trigger. For each quotation in the JSON body, the quotation is fetched, and an
		// SMS task is sent to its cellphone when the quotation exists. The body is always an empty
		// string.
		ReqSmsQuotation reqSmsQuotation = gson.fromJson(req, ReqSmsQuotation.class);
		if(reqSmsQuotation.getSmsQuotations() != null){
			for (SmsQuotation s : reqSmsQuotation.getSmsQuotations()) {
				ReqQuotationItem reqQuotationItem = new ReqQuotationItem();
				reqQuotationItem.setQuoteNo(s.getQuotano());
				// An exception from this lookup leaves the method and stops the loop, so later
				// entries are not processed.
				ResQuotationItem res = sinoSoftMgr.reqQuotationItem(reqQuotationItem, businessUrl, null);
				if(res!=null){
					// The send call passes only the phone number, with null for both of its other
					// arguments.
					accountMgrApi.SendTextSMSTask(s.getCellphone(), null, null);
				}
			}
			return "";
		}else{
			return "";
		}
	}
}
