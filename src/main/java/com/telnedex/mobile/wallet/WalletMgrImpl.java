/*
 * Spring controller mapped under /wallet that turns gateway requests into wallet responses. Most
 * procReq methods parse the JSON payload of the Req with the inherited gson and call the injected
 * wallet, account or payment APIs for req.getAccount(); each then wraps the result in a response
 * object. A withdrawal is checked against the balance for its type, debited through withdrawWallet
 * and, for WeChat payouts, then paid out; if the payout throws, the withdrawal's status is changed
 * to "3". Listing tickets also recomputes the valid, used and expired ticket totals and writes
 * them back to the wallet through expiredTicket. A separate /export endpoint streams an Excel
 * workbook straight to the HTTP response.
 */
package com.telnedex.mobile.wallet;

import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.BankInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mobile.wallet.request.ReqDeposisMemberSta;
import com.telnedex.mobile.wallet.request.ReqGetWithdraw;
import com.telnedex.mobile.wallet.request.ReqListDepoist;
import com.telnedex.mobile.wallet.request.ReqListTickets;
import com.telnedex.mobile.wallet.request.ReqMyCredit;
import com.telnedex.mobile.wallet.request.ReqPresentdetail;
import com.telnedex.mobile.wallet.request.ReqWithdraw;
import com.telnedex.mobile.wallet.request.ResDepoistSta;
import com.telnedex.mobile.wallet.request.ResDeposisMemberSta;
import com.telnedex.mobile.wallet.response.ResGetCredit;
import com.telnedex.mobile.wallet.response.ResGetWallet;
import com.telnedex.mobile.wallet.response.ResGetWithdraw;
import com.telnedex.mobile.wallet.response.ResListDepoist;
import com.telnedex.mobile.wallet.response.ResListTickets;
import com.telnedex.mobile.wallet.response.ResMyCredit;
import com.telnedex.mobile.wallet.response.ResPresentdetail;
import com.telnedex.mobile.wallet.response.ResWithdraw;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.DepoistStaInfo;
import com.telnedex.wallet.api.DeposisMemberStaInfo;
import com.telnedex.wallet.api.PayType;
import com.telnedex.wallet.api.PresentdetailInfo;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import com.telnedex.wallet.api.WalletWebMgr;
import com.telnedex.wallet.api.WithdrawInfo;

import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * gson and logger are not declared in this class and come from its supertypes.
 */
@Controller
@RequestMapping("/wallet")
public class WalletMgrImpl extends RequestProcBase implements WalletMgr {

	@Autowired
	private WalletMgrApi walletMgrApi;
	@Autowired
	private AccountMgrApi accountMgrApi;
	/**
	 * Used only for the WeChat payout in procReqWithdraw.
	 */
	@Autowired
    private PaymentMgrApi paymentMgrApi;
	/**
	 * Used only to change a withdrawal's status after a failed WeChat payout.
	 */
	@Autowired
	private WalletWebMgr walletWebMgr;

	@Override
	public Object procReqGetWallet(Req req) throws ApiException {

		// The wallet is passed on as returned, so a missing wallet reaches the client as a null
		// field rather than an error.
		WalletInfo walletInfo = walletMgrApi.getWallet(req.getAccount());

		ResGetWallet res = new ResGetWallet();
		res.setWalletInfo(walletInfo);
		return res;
	}

	@Override
	public Object procReqListTickets(Req req) throws ApiException {

		// The same index and size are applied to each of the three listings below, so each list is
		// paged on its own.
		ReqListTickets reqList = gson.fromJson(req.getPayload().toString(), ReqListTickets.class);
		System.out.println("入口"+reqList.getIndex()+"："+reqList.getSize());
		// The three calls differ only in the fourth to sixth arguments: false/true/now,
		// true/null/null and false/false/now. Their results fill the effective, used and overdue
		// lists of the response in that order.
		List<TicketInfo> effecTicket = walletMgrApi.listTicket(req.getAccount(),null,null,false,true,new Date(),reqList.getIndex(),reqList.getSize());
		List<TicketInfo> usedTicket = walletMgrApi.listTicket(req.getAccount(), null, null, true, null, null, reqList.getIndex(), reqList.getSize());
		List<TicketInfo> overdueTicket = walletMgrApi.listTicket(req.getAccount(), null, null, false, false, new Date(), reqList.getIndex(), reqList.getSize());

		ResListTickets res = new ResListTickets();
		res.setEffecTicket(effecTicket);
		res.setUsedTicket(usedTicket);
		res.setOverdueTicket(overdueTicket);

		// 更新钱包中的保券统计
		expiredTicket(req.getAccount());

		return res;
	}

	@Override
	public Object procReqGetWithdraw(Req req) throws ApiException {

		ReqGetWithdraw reqW = gson.fromJson(req.getPayload().toString(), ReqGetWithdraw.class);
		// The lookup uses only the withdrawal number from the payload; whatever getWithdrawInfo
		// returns, null included, is passed back.
		WithdrawInfo withdrawInfo = walletMgrApi.getWithdrawInfo(reqW.getWithdrawNo());

		ResGetWithdraw res = new ResGetWithdraw();
		res.setWithdrawInfo(withdrawInfo);
		return res;
	}

    @Override
    public Object procReqWithdraw(Req req) throws Exception {

        ReqWithdraw reqW = gson.fromJson(req.getPayload().toString(), ReqWithdraw.class);
        WalletInfo wallet = walletMgrApi.getWallet(req.getAccount());
        // 账户存在验证
        if (wallet == null) {
            ApiException ae = new ApiException("1010");
            ae.setDescription("没有获得该账户的钱包信息！");
            throw ae;
        }
        // 金额太少
        if (reqW.getAmount() < 100) {
            ApiException ae = new ApiException("1014");
            ae.setDescription("提现金额不能低于100元！");
            throw ae;
        }
        // Stays "0" unless a type 1 or 2 request has the WeChat pay type; only "2" triggers the
        // payout after the debit.
        String status = "0";// 提现处理状态
        AccountInfo accInfo = null;
        
	// 金额超过余额验证
        // 平台钱包提现
        if ("1".equals(reqW.getType()) || "2".equals(reqW.getType())) { 
            if (reqW.getAmount() > wallet.getBal_reward_surplus() + wallet.getBalance()) {
                ApiException ae = new ApiException("1011");
                ae.setDescription("对不起，您的账户个人余额不足！");
                throw ae;
            }

            // 自动处理提现到微信钱包（钱包扣款之后付款，见下）
            if (reqW.getPayType() == PayType.wechart) {
                // Fetched only on this path because the account name is needed for the payout; the
                // payout runs only when status is "2", which is set only here.
                accInfo = accountMgrApi.getUserBasicInfo(req.getAccount());

                // 提现到微信钱包
    			logger.info("Account:" + accInfo.getAccount() + " " + accInfo.getName() +
    					" wechatId:" + reqW.getWechat_openid() + " amount:" + reqW.getAmount());

                status = "2";
            }
        // 大V钱包提现
        } else if ("3".equals(reqW.getType())){
            if (reqW.getAmount() > wallet.getBal_vip_surplus()) {
                ApiException ae = new ApiException("1011");
                ae.setDescription("对不起，您的账户大V余额不足！");
                throw ae;
            }
        } else {
            // Any other type value, null included, is rejected, so no debit is made.
            ApiException ae = new ApiException("1011");
            ae.setDescription("对不起，提现类型不正确！");
            throw ae;
        }
        
        // 提现处理
        if (reqW.getPayType() == PayType.wechart || (!Util.isEmpty(reqW.getBankCode()) && !Util.isEmpty(reqW.getBank_name()))) {
            // The bank name stored with the withdrawal is the first entry found for the code. If
            // nothing is found, the name sent in the request is used.
            List<BankInfo> bankInfo = accountMgrApi.myBankInfo(reqW.getBankCode());
            // This call debits the wallet and returns the withdrawal number. That number is used
            // both to change the status after a failed payout and as the response.
            String withdrawno = walletMgrApi.withdrawWallet(req.getAccount(), Util.currencyYuanToFen(reqW.getAmount()),
                    reqW.getBankCode(), bankInfo.size() < 1 ? reqW.getBank_name() : bankInfo.get(0).getBank_name(),
                    reqW.getWechat_openid(), reqW.getType(), status, reqW.getPayType(), null);
            // 扣款成功才付款到微信钱包（余额不足时钱包拒绝扣款），付款被拒则退回钱包
            if ("2".equals(status)) {
                // The payout happens only after the debit has succeeded, so money is never sent
                // for a withdrawal that was not recorded.
                try {
                    paymentMgrApi.weChatWithdrawals(reqW.getWechat_openid(),
                            Util.currencyYuanToFen(reqW.getAmount()), accInfo.getName());
                } catch (ApiException e) {
                    // Only an ApiException from the payout triggers the status change to "3". The
                    // exception is then rethrown, so the client gets the error instead of the
                    // withdrawal number.
                    walletWebMgr.changeWithdrawStatus(withdrawno, "3", reqW.getType(), req.getAccount(), null, null);
                    throw e;
                }
            }

            ResWithdraw res = new ResWithdraw();
            res.setWithdrawNo(withdrawno);
            return res;
        } else {
            ApiException ae = new ApiException("1212");
            ae.setDescription("银行卡号或者银行名称不能为空！");
            throw ae;
        }
    }

	@Override
	public Object procReqListDepoist(Req req) throws ApiException {

		ReqListDepoist reqListDepoist = gson.fromJson(req.getPayload().toString(), ReqListDepoist.class);
		// The second argument is always null here; the date range, partner code and paging all
		// come from the payload.
		List<DepoistInfo> ownerDepoist = walletMgrApi.listDepoist(req.getAccount(), null, reqListDepoist.getStartDate(),
				reqListDepoist.getEndDate(), reqListDepoist.getPartnerCode(),
				reqListDepoist.getIndex(),reqListDepoist.getSize());

		ResListDepoist res = new ResListDepoist();
		res.setOwnerDepoist(ownerDepoist);
		return res;
	}

	@Override
	public Object procReqDepoistStaInfos(Req req) throws ApiException {
		// No payload is read; the statistics depend only on the caller's account.
		List<DepoistStaInfo> depoistStaInfos = walletMgrApi.listDepoistStaInfos(req.getAccount());
		
		ResDepoistSta res = new ResDepoistSta();
		res.setDepoistStaInfos(depoistStaInfos);
        return res;
    }

	@Override
	public Object procReqDeposisMemberStaInfos(Req req) throws ApiException {
		ReqDeposisMemberSta reqW = gson.fromJson(req.getPayload().toString(), ReqDeposisMemberSta.class);
		// The member statistics are paged, then each entry is given its nickname and image number
		// with one getUserBasicInfo call per member. A page of 20 members therefore makes 20
		// account lookups.
		List<DeposisMemberStaInfo> deposisMemberStaInfos = walletMgrApi.listDeposisMemberStaInfos(req.getAccount(), reqW.getIndex(), reqW.getSize());
		//获取成员账号的昵称和头像
		if(deposisMemberStaInfos.size()>0){
			for(DeposisMemberStaInfo dep:deposisMemberStaInfos){
				AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(dep.getAccount());
				dep.setNickname(accountInfo.getNickname());
				dep.setImgNo(accountInfo.getImgno());
				}
			}
		ResDeposisMemberSta res = new ResDeposisMemberSta();
		res.setDeposisMemberStaInfos(deposisMemberStaInfos);
		return res;
	}



    /**
     * Answers both GET and POST and needs no request parameters. The headers disable caching and
     * make the browser save the body as department.xls.
     */
    @RequestMapping(method = { RequestMethod.POST, RequestMethod.GET }, value = "/export")
    public void downFile( HttpServletRequest request,
            HttpServletResponse response)
    {
        // Failures are only printed and logged, so the client receives whatever bytes were written
        // before the error and no error status.
        try{
            response.setCharacterEncoding("UTF-8");
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-cache");
            response.setDateHeader("Expires", 0);
            String headStr = "attachment; filename=department.xls";
            response.setHeader("content-disposition", headStr);
            try {
                    OutputStream oStream =  response.getOutputStream();
                    // The workbook writes directly to the response stream; write() must run before
                    // close() or no content is sent.
                    WritableWorkbook wb = Workbook.createWorkbook(oStream);
                    // Index 0 makes this the first sheet of the workbook.
                    int i = 0;
                    WritableSheet ws = wb.createSheet("提现界面", i);
                    // One format, centred horizontally and vertically, is shared by every header
                    // cell.
                    WritableCellFormat headerFormat = new WritableCellFormat();
                    headerFormat.setAlignment(jxl.format.Alignment.CENTRE);
                    headerFormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);  
                    // Label takes column, row, text and format; the thirteen labels fill columns 0
                    // to 12 of row 0.
                    Label headerGid = new Label(0, 0, "序号",headerFormat);
                    Label headerName = new Label(1, 0, "城市名称",headerFormat);
                    Label headerCode = new Label(2, 0, "城市代码",headerFormat);
                    Label headerDCode = new Label(3, 0, "机构代码",headerFormat);
                    Label headerDName = new Label(4, 0, "机构名称",headerFormat);
                    Label headerPDName = new Label(5, 0, "上级机构",headerFormat);
                    Label headerTree = new Label(6, 0, "机构树",headerFormat);
                    Label headerNHQ = new Label(7, 0, "上海销售渠道",headerFormat);
                    Label headerOrder = new Label(8, 0, "出单标志",headerFormat);
                    Label headerType = new Label(9, 0, "机构类别",headerFormat);
                    Label headerValid = new Label(10, 0, "有效状态",headerFormat);
                    Label headerLeix = new Label(11, 0, "平台类型",headerFormat);
                    Label headerTaxCode = new Label(12, 0, "税务登记证号",headerFormat);
                    ws.addCell(headerGid);
                    ws.addCell(headerName);
                    ws.addCell(headerCode);
                    ws.addCell(headerDCode);
                    ws.addCell(headerDName);
                    ws.addCell(headerPDName);
                    ws.addCell(headerTree);
                    ws.addCell(headerNHQ);
                    ws.addCell(headerOrder);
                    ws.addCell(headerType);
                    ws.addCell(headerValid);
                    ws.addCell(headerLeix);
                    ws.addCell(headerTaxCode);
                      
                    wb.write();
                    wb.close();
                } catch (Exception e){
                    e.printStackTrace();
                    logger.info("export export_category_read_count  data error:" + e);
                }
            
        } catch (Exception e){
           e.printStackTrace();
        }
        }

	@Override
	public Object procReqPresentdetail(Req req) throws ApiException {
		// The type, date range and paging from the payload are passed through unchanged.
		ReqPresentdetail reqCmd = gson.fromJson(req.getPayload().toString(), ReqPresentdetail.class);

		ResPresentdetail res = new ResPresentdetail();
		List<PresentdetailInfo> infos = walletMgrApi.listPresentdetail(req.getAccount(), reqCmd.getType(),
				reqCmd.getStartDate(),reqCmd.getEndDate(),reqCmd.getIndex(),reqCmd.getSize());
		res.setPresentdetailInfos(infos);
		return res;
	}
	@Override
	public Object procReqGetCredit(Req req) throws ApiException {

		// The credit is looked up by account alone, and the Integer is passed through even if
		// null.
		Integer credit = walletMgrApi.GetCredit(req.getAccount());

		ResGetCredit res = new ResGetCredit();
		res.setCredit(credit);
		return res;
	}
	@Override
	public Object procReqMyCredit(Req req) throws ApiException {
		ReqMyCredit reqMyCredit = gson.fromJson(req.getPayload().toString(),ReqMyCredit .class);
		// Filtered by type only; no paging is applied, so every matching entry is returned.
		List<PresentdetailInfo> pInfos = walletMgrApi.listMyCredit(req.getAccount(),reqMyCredit.getType());
		ResMyCredit res = new ResMyCredit();
		res.setsInfos(pInfos);
		return res;
	}

	// 统计保券总额并更新到钱包
	@Override
	public void expiredTicket(String account) {
		Integer ticket_valid = 0;// 有效保券总额
		Integer ticket_used = 0;// 已使用保券总额
		Integer ticket_expired = 0;// 过期保券总额
		
		try {
			// 有效保券
			List<TicketInfo> effecTicket = walletMgrApi.listTicket(account, null, null, false, true, new Date(), null,
					null);

			// 计算有效保券总额
			if (effecTicket != null && effecTicket.size() > 0) {
				logger.info("有效保券集合：" + effecTicket.size());
				for (TicketInfo ticketeffec : effecTicket) {
					// intValue() drops any fractional part of each amount before summing; amounts
					// of 10.7 and 5.6 would add up to 15, not 16.
					ticket_valid = ticket_valid + ticketeffec.getAmount().intValue();
				}
				logger.info("有效保券总额：" + ticket_valid);
			}

			// 已使用保券
			List<TicketInfo> usedTicket = walletMgrApi.listTicket(account, null, null, true, null, null, null, null);

			// 计算使用保券总额
			if (usedTicket != null && usedTicket.size() > 0) {
				logger.info("使用过保券集合：" + usedTicket.size());
				for (TicketInfo ticketused : usedTicket) {
					ticket_used = ticket_used + ticketused.getAmount().intValue();
				}
				logger.info("使用过保券总额" + ticket_used);
			}

			// 过期保券
			List<TicketInfo> overdueTicket = walletMgrApi.listTicket(account, null, null, false, false, new Date(), null,
					null);

			// 计算过期保券总额
			if (overdueTicket != null && overdueTicket.size() > 0) {
				logger.info("过期保券集合：" + overdueTicket.size());
				for (TicketInfo ticketexpired : overdueTicket) {
					ticket_expired = ticket_expired + ticketexpired.getAmount().intValue();
				}
				logger.info("过期保券总额" + ticket_expired);
			}

			// The wallet is read again after the counting, and all three totals are set before a
			// single updateWallet call. If there is no wallet, nothing is written.
			WalletInfo walletInfo = walletMgrApi.getWallet(account);

			if (walletInfo != null) {
				walletInfo.setTicket_expired(ticket_expired);
				walletInfo.setTicket_used(ticket_used);
				walletInfo.setTicket_valid(ticket_valid);

				walletMgrApi.updateWallet(walletInfo);// 更新钱包保券总额
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
