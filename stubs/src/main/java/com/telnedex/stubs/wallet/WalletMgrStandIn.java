/*
 * Stand-in for the wallet service (WalletMgrApi, WalletWebMgr; Dubbo in production), in memory. Each
 * account has one wallet, made when first asked for, with its gold-bean balances kept in fen: deposits
 * (draws) raise them by kind (owner/silver -> self, sharedOne/sharedTwo -> shared, vip* -> big-V, reward,
 * corrections), withdrawals lower them. Also kept: points (credits), coupons (tickets) with their validity
 * and use, the order list of the app, the order settlement reports, reconciliation rows, big-V day rows
 * and endorsements. Every list is filtered, paged (index from 1) and summed from these records.
 */
package com.telnedex.stubs.wallet;

import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Page;
import com.telnedex.common.Util;
import com.telnedex.wallet.api.CreditInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.DepoistReq;
import com.telnedex.wallet.api.DepoistStaInfo;
import com.telnedex.wallet.api.DepoistbydayInfo;
import com.telnedex.wallet.api.DeposisMemberStaInfo;
import com.telnedex.wallet.api.DepositExtInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.PayType;
import com.telnedex.wallet.api.PresentdetailInfo;
import com.telnedex.wallet.api.ReconciliationInfo;
import com.telnedex.wallet.api.SurrenderInfo;
import com.telnedex.wallet.api.SurrenderReq;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import com.telnedex.wallet.api.WalletSumInfo;
import com.telnedex.wallet.api.WalletWebMgr;
import com.telnedex.wallet.api.WithdrawExportInfo;
import com.telnedex.wallet.api.WithdrawExportInfo2;
import com.telnedex.wallet.api.WithdrawInfo;
import com.telnedex.wallet.api.WithdrawReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class WalletMgrStandIn implements WalletMgrApi, WalletWebMgr {

    /** Balances of one wallet, in fen (credit in points, coupon totals in yuan as the gateway writes them). */
    private static class Purse {
        long self, shared, reward, rewardSurplus, vip, vipPay, vipSurplus, correct, withdraw, balance;
        int credit, ticketValid, ticketUsed, ticketExpired;

        long total() {
            return self + shared + reward + vip + correct;
        }
    }

    private final Map<String, Purse> purses = new LinkedHashMap<String, Purse>();
    private final List<DepoistInfo> deposits = new ArrayList<DepoistInfo>();
    private final List<CreditInfo> credits = new ArrayList<CreditInfo>();
    private final List<TicketInfo> tickets = new ArrayList<TicketInfo>();
    private final List<WithdrawInfo> withdrawals = new ArrayList<WithdrawInfo>();
    /** The part (fen) of each withdrawal, by number, taken from the reward surplus. */
    private final Map<String, Long> fromRewards = new LinkedHashMap<String, Long>();
    private final List<MyOrderInfo> orders = new ArrayList<MyOrderInfo>();
    private final Map<String, OrderReportInfo> reports = new LinkedHashMap<String, OrderReportInfo>();
    private final List<ReconciliationInfo> recons = new ArrayList<ReconciliationInfo>();
    private final List<DepoistbydayInfo> dayRows = new ArrayList<DepoistbydayInfo>();
    private final List<SurrenderInfo> surrenders = new ArrayList<SurrenderInfo>();
    private int seq = 0;

    // ------------------------------------------------------------------ wallet

    @Override
    public synchronized WalletInfo getWallet(String account) throws ApiException {
        if (Util.isEmpty(account)) {
            return null;
        }
        Purse p = purse(account);
        WalletInfo w = new WalletInfo();
        w.setAccount(account);
        w.setBalance(yuan(p.balance));
        w.setBal_total(yuan(p.total()));
        w.setBal_self(yuan(p.self));
        w.setBal_shared(yuan(p.shared));
        w.setBal_reward(yuan(p.reward));
        w.setBal_reward_surplus(yuan(p.rewardSurplus));
        w.setBal_vip(yuan(p.vip));
        w.setBal_vip_pay(yuan(p.vipPay));
        w.setBal_vip_surplus(yuan(p.vipSurplus));
        w.setBal_correct(yuan(p.correct));
        w.setBal_withdraw(yuan(p.withdraw));
        w.setCredit(p.credit);
        w.setTicket_valid(p.ticketValid);
        w.setTicket_used(p.ticketUsed);
        w.setTicket_expired(p.ticketExpired);
        return w;
    }

    @Override
    public synchronized void updateWallet(WalletInfo w) throws ApiException {
        if (w == null || Util.isEmpty(w.getAccount())) {
            throw error("1010", "没有获得该账户的钱包信息！");
        }
        Purse p = purse(w.getAccount());
        if (w.getBalance() != null) p.balance = fen(w.getBalance());
        if (w.getBal_self() != null) p.self = fen(w.getBal_self());
        if (w.getBal_shared() != null) p.shared = fen(w.getBal_shared());
        if (w.getBal_reward() != null) p.reward = fen(w.getBal_reward());
        if (w.getBal_reward_surplus() != null) p.rewardSurplus = fen(w.getBal_reward_surplus());
        if (w.getBal_vip() != null) p.vip = fen(w.getBal_vip());
        if (w.getBal_vip_pay() != null) p.vipPay = fen(w.getBal_vip_pay());
        if (w.getBal_vip_surplus() != null) p.vipSurplus = fen(w.getBal_vip_surplus());
        if (w.getBal_correct() != null) p.correct = fen(w.getBal_correct());
        if (w.getBal_withdraw() != null) p.withdraw = fen(w.getBal_withdraw());
        if (w.getCredit() != null) p.credit = w.getCredit();
        if (w.getTicket_valid() != null) p.ticketValid = w.getTicket_valid();
        if (w.getTicket_used() != null) p.ticketUsed = w.getTicket_used();
        if (w.getTicket_expired() != null) p.ticketExpired = w.getTicket_expired();
    }

    @Override
    public synchronized Integer getCountByAccountOrDate(String account, Date start_time, Date end_time) throws Exception {
        int n = 0;
        for (DepoistInfo d : deposits) {
            if (eq(account, d.getAccount()) && "owner".equals(d.getType())
                    && inRange(d.getCreate_date(), time(start_time), time(end_time))) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ deposits (draws)

    @Override
    public synchronized void saveWalletDraw(String account, Integer amount, String drawType, String status, String orderNo,
            String partnerCode, String description, String sharedAccount, String partnerName, String carOwner,
            String licenseNo, Date prdDate, Integer premiumBI, Integer premiumCI, Integer sumPremium,
            Double proportionBI, Double proportionCI, String vipCode, String cityCode, String accidentType,
            String appID, Double channelRateBI, Double channelRateCI) throws ApiException {
        if (Util.isEmpty(account) || amount == null || Util.isEmpty(drawType)) {
            throw error("1020", "入金信息不完整");
        }
        DepoistInfo d = new DepoistInfo();
        d.setDepoistNo(next("D"));
        d.setAccount(account);
        d.setAmount(yuan(amount));
        d.setType(drawType);
        d.setStatus(status);
        d.setOrderid(orderNo);
        d.setParter_no(partnerCode);
        d.setDescription(description);
        d.setShared_account(sharedAccount);
        d.setPartnerName(partnerName);
        d.setCarOwner(carOwner);
        d.setLicenseNo(licenseNo);
        d.setPrdDate(prdDate == null ? null : DateFormat.convent_yyyyMMddHHmmss(prdDate));
        d.setPremiumBI(premiumBI == null ? null : yuan(premiumBI));
        d.setPremiumCI(premiumCI == null ? null : yuan(premiumCI));
        d.setSumPremium(sumPremium == null ? null : yuan(sumPremium));
        d.setBiProportion(proportionBI);
        d.setCiProportion(proportionCI);
        d.setVip_cod(vipCode);
        d.setCityCode(cityCode);
        d.setAccidentType(accidentType);
        d.setAppID(appID);
        d.setCreate_date(now());
        deposits.add(d);

        Purse p = purse(account);
        String kind = kind(drawType);
        if ("shared".equals(kind)) {
            p.shared += amount;
            p.balance += amount;
        } else if ("vip".equals(kind)) {
            p.vip += amount;
            p.vipSurplus += amount;
        } else if ("reward".equals(kind)) {
            p.reward += amount;
            p.rewardSurplus += amount;
        } else if ("correct".equals(kind)) {
            p.correct += amount;
            p.balance += amount;
        } else {
            p.self += amount;
            p.balance += amount;
        }
    }

    @Override
    public synchronized DepoistInfo findOne(String type, String orderNo, String status) {
        for (DepoistInfo d : deposits) {
            if (eq(type, d.getType()) && eq(orderNo, d.getOrderid()) && eq(status, d.getStatus())) {
                return copy(d, new DepoistInfo());
            }
        }
        return null;
    }

    @Override
    public synchronized List<DepoistInfo> findByOrderno(String account, String orderNo, String type, String status,
            String accidentType) throws ApiException {
        List<DepoistInfo> out = new ArrayList<DepoistInfo>();
        for (DepoistInfo d : deposits) {
            if (eq(account, d.getAccount()) && eq(orderNo, d.getOrderid()) && eq(type, d.getType())
                    && eq(status, d.getStatus()) && eq(accidentType, d.getAccidentType())) {
                out.add(copy(d, new DepoistInfo()));
            }
        }
        return out;
    }

    @Override
    public synchronized List<DepoistInfo> listDepoist(String account, String depoistType, String startDate, String endDate,
            String partnerCode, Integer pageNo, Integer pageSize) throws ApiException {
        List<DepoistInfo> out = new ArrayList<DepoistInfo>();
        for (DepoistInfo d : newestFirst(deposits)) {
            if (eq(account, d.getAccount()) && eq(depoistType, d.getType()) && eq(partnerCode, d.getParter_no())
                    && inRange(d.getCreate_date(), startDate, endDate)) {
                out.add(copy(d, new DepoistInfo()));
            }
        }
        return page(out, pageNo, pageSize);
    }

    @Override
    public synchronized Integer getPaymentOfOrder(String account, String orderNo) throws ApiException {
        long sum = 0;
        for (DepoistInfo d : deposits) {
            if (eq(account, d.getAccount()) && eq(orderNo, d.getOrderid())) {
                sum += fen(d.getAmount());
            }
        }
        return (int) sum;
    }

    @Override
    public synchronized List<DepoistStaInfo> listDepoistStaInfos(String account) {
        Map<String, Long> sums = new LinkedHashMap<String, Long>();
        sums.put("sharedOne", 0L);
        sums.put("sharedTwo", 0L);
        for (DepoistInfo d : deposits) {
            if (account != null && account.equals(d.getAccount()) && sums.containsKey(d.getType())) {
                sums.put(d.getType(), sums.get(d.getType()) + fen(d.getAmount()));
            }
        }
        List<DepoistStaInfo> out = new ArrayList<DepoistStaInfo>();
        for (Map.Entry<String, Long> e : sums.entrySet()) {
            DepoistStaInfo s = new DepoistStaInfo();
            s.setAccount(account);
            s.setLevel(e.getKey());
            s.setPayment(e.getValue().intValue());
            s.setPayment_cn(yuan(e.getValue()));
            out.add(s);
        }
        return out;
    }

    @Override
    public synchronized List<DeposisMemberStaInfo> listDeposisMemberStaInfos(String account, Integer pageNo, Integer pageSize) {
        Map<String, Long> sums = new LinkedHashMap<String, Long>();
        for (DepoistInfo d : deposits) {
            if (account != null && account.equals(d.getAccount()) && "shared".equals(kind(d.getType()))
                    && !Util.isEmpty(d.getShared_account())) {
                Long s = sums.get(d.getShared_account());
                sums.put(d.getShared_account(), (s == null ? 0 : s) + fen(d.getAmount()));
            }
        }
        List<DeposisMemberStaInfo> out = new ArrayList<DeposisMemberStaInfo>();
        for (Map.Entry<String, Long> e : sums.entrySet()) {
            DeposisMemberStaInfo s = new DeposisMemberStaInfo();
            s.setAccount(e.getKey());
            s.setPayment(e.getValue().intValue());
            s.setPayment_cn(String.valueOf(yuan(e.getValue())));
            out.add(s);
        }
        Collections.sort(out, new Comparator<DeposisMemberStaInfo>() {
            @Override
            public int compare(DeposisMemberStaInfo a, DeposisMemberStaInfo b) {
                return b.getPayment() - a.getPayment();
            }
        });
        return page(out, pageNo, pageSize);
    }

    @Override
    public synchronized List<Object[]> getOwnerBlance(String account, String sharedAccount) throws ApiException {
        Map<String, Long> sums = new LinkedHashMap<String, Long>();
        for (DepoistInfo d : deposits) {
            if (eq(account, d.getAccount()) && eq(sharedAccount, d.getShared_account())) {
                Long s = sums.get(d.getType());
                sums.put(d.getType(), (s == null ? 0 : s) + fen(d.getAmount()));
            }
        }
        List<Object[]> out = new ArrayList<Object[]>();
        for (Map.Entry<String, Long> e : sums.entrySet()) {
            out.add(new Object[] { e.getValue().intValue(), e.getKey() });
        }
        return out;
    }

    @Override
    public synchronized List<PresentdetailInfo> listPresentdetail(String shareAccount, String type, String generateDate,
            String endDate, Integer pageNo, Integer pageSize) {
        List<PresentdetailInfo> out = new ArrayList<PresentdetailInfo>();
        boolean all = Util.isEmpty(type);
        if (all || "withdrawals".equals(type)) {
            for (WithdrawInfo w : withdrawals) {
                if (eq(shareAccount, w.getAccount()) && inRange(w.getTrade_date(), generateDate, endDate)) {
                    out.add(detail(w.getAccount(), "withdrawals", w.getTrade_date(), yuan(w.getAmount()),
                            "提现到" + (w.getPayType() == PayType.wechart ? "微信" : w.getBank_name())));
                }
            }
        }
        for (DepoistInfo d : deposits) {
            if (eq(shareAccount, d.getAccount()) && (all || type.equals(d.getType()) || type.equals(kind(d.getType())))
                    && inRange(d.getCreate_date(), generateDate, endDate)) {
                out.add(detail(d.getAccount(), d.getType(), d.getCreate_date(), d.getAmount(),
                        d.getDescription() != null ? d.getDescription()
                                : (d.getOrderid() == null ? d.getType() : "订单" + d.getOrderid())));
            }
        }
        Collections.sort(out, new Comparator<PresentdetailInfo>() {
            @Override
            public int compare(PresentdetailInfo a, PresentdetailInfo b) {
                return b.getPresentdate().compareTo(a.getPresentdate());
            }
        });
        return page(out, pageNo, pageSize);
    }

    @Override
    public synchronized List<DepoistInfo> getDepoistByDate(String startTime) throws ApiException {
        List<DepoistInfo> out = new ArrayList<DepoistInfo>();
        for (DepoistInfo d : deposits) {
            if (inRange(d.getCreate_date(), startTime, null)) {
                out.add(copy(d, new DepoistInfo()));
            }
        }
        return out;
    }

    @Override
    public synchronized List<DepoistInfo> depoistsVip(String accountMark, String vipCode) {
        List<DepoistInfo> out = new ArrayList<DepoistInfo>();
        for (DepoistInfo d : deposits) {
            if (eq(accountMark, d.getAccount()) && (vipCode == null || vipCode.equals(kind(d.getType())))) {
                out.add(copy(d, new DepoistInfo()));
            }
        }
        return out;
    }

    @Override
    public synchronized Integer getCorrectAmountAdd(String orderNo) throws ApiException {
        long sum = 0;
        for (DepoistInfo d : deposits) {
            if (eq(orderNo, d.getOrderid()) && "correct".equals(d.getType())) {
                sum += fen(d.getAmount());
            }
        }
        return (int) sum;
    }

    @Override
    public synchronized List<DepoistInfo> orderIds(String account, String startDate, String endDate) throws ApiException {
        List<DepoistInfo> out = new ArrayList<DepoistInfo>();
        for (DepoistInfo d : deposits) {
            if (eq(account, d.getAccount()) && "owner".equals(d.getType()) && inRange(d.getCreate_date(), startDate, endDate)) {
                out.add(copy(d, new DepoistInfo()));
            }
        }
        return out;
    }

    @Override
    public synchronized DepoistInfo sumDepoistInfo(String account, String type) throws ApiException {
        long sum = 0;
        for (DepoistInfo d : deposits) {
            if (eq(account, d.getAccount()) && (type == null || type.equals(d.getType()) || type.equals(kind(d.getType())))) {
                sum += fen(d.getAmount());
            }
        }
        DepoistInfo s = new DepoistInfo();
        s.setAccount(account);
        s.setType(type);
        s.setAmount(yuan(sum));
        return s;
    }

    // ------------------------------------------------------------------ withdrawals

    @Override
    public synchronized String withdrawWallet(String account, Integer amount, String bankAccount, String bankName,
            String wechatOpenid, String type, String status, PayType payType, String remark) throws ApiException {
        if (Util.isEmpty(account) || amount == null || amount <= 0) {
            throw error("1014", "提现金额不正确！");
        }
        Purse p = purse(account);
        long fromReward = 0;
        if ("3".equals(type)) {
            if (amount > p.vipSurplus) {
                throw error("1011", "对不起，您的账户大V余额不足！");
            }
            p.vipSurplus -= amount;
            p.vipPay += amount;
        } else {
            if (amount > p.balance + p.rewardSurplus) {
                throw error("1011", "对不起，您的账户个人余额不足！");
            }
            // a reward withdrawal spends the reward first, the others the order earnings first
            fromReward = "2".equals(type) ? Math.min(amount, p.rewardSurplus)
                    : Math.max(0, amount - Math.max(0, p.balance));
            p.rewardSurplus -= fromReward;
            p.balance -= amount - fromReward;
            p.withdraw += amount - fromReward;
        }
        WithdrawInfo w = new WithdrawInfo();
        w.setPaymentno(next("W"));
        w.setAccount(account);
        w.setAmount(amount);
        w.setBank_account(bankAccount);
        w.setBank_name(bankName);
        w.setWechat_openid(wechatOpenid);
        w.setType(type);
        w.setStatus(status);
        w.setPayType(payType);
        w.setRemark(remark);
        w.setTrade_date(now());
        withdrawals.add(w);
        fromRewards.put(w.getPaymentno(), fromReward);
        return w.getPaymentno();
    }

    @Override
    public synchronized void saveWalletDraw(String account, Integer totalAmount, String bankName, String bankAccount,
            String bankUserName, String telephone, String idNumber, String payType, String image1, String image2,
            String remark, Date finishTime, Integer bankPrincipal, Integer bankHeadline, Integer bankSmallTotal,
            Double poundageAmount, Double outAmount, String account_status) throws ApiException {
        withdrawWallet(account, totalAmount, bankAccount, bankName, null, "1", account_status,
                Util.isEmpty(payType) ? PayType.bank : PayType.valueOf(payType), remark);
    }

    @Override
    public synchronized List<WithdrawInfo> listWithdraw(String account, Integer pageNo, Integer pageSize) throws ApiException {
        List<WithdrawInfo> out = new ArrayList<WithdrawInfo>();
        for (WithdrawInfo w : withdrawals) {
            if (eq(account, w.getAccount())) {
                out.add(copy(w, new WithdrawInfo()));
            }
        }
        Collections.reverse(out);
        return page(out, pageNo, pageSize);
    }

    @Override
    public synchronized WithdrawInfo getWithdrawInfo(String paymentno) throws ApiException {
        for (WithdrawInfo w : withdrawals) {
            if (w.getPaymentno().equals(paymentno)) {
                return copy(w, new WithdrawInfo());
            }
        }
        return null;
    }

    @Override
    public synchronized WithdrawInfo sumwWithdrawInfo(String account, String type) throws ApiException {
        long sum = 0;
        for (WithdrawInfo w : withdrawals) {
            if (eq(account, w.getAccount()) && (type == null || ("vip".equals(type) == "3".equals(w.getType())))) {
                sum += w.getAmount();
            }
        }
        WithdrawInfo s = new WithdrawInfo();
        s.setAccount(account);
        s.setType(type);
        s.setAmount((int) sum);
        return s;
    }

    @Override
    public synchronized List<WithdrawExportInfo> listDepWith(WithdrawReq req, Integer pageSize, Integer pageNo) {
        return page(listExportInfos(req), pageNo, pageSize);
    }

    @Override
    public synchronized List<WithdrawExportInfo> listExportInfos(WithdrawReq req) {
        List<WithdrawExportInfo> out = new ArrayList<WithdrawExportInfo>();
        for (WithdrawInfo w : matching(req)) {
            WithdrawExportInfo e = new WithdrawExportInfo();
            BeanUtils.copyProperties(w, e, "amount");
            e.setAmount(yuan(w.getAmount()));
            out.add(e);
        }
        return out;
    }

    // ------------------------------------------------------------------ points (credits)

    @Override
    public synchronized void saveWalletCredit(String account, Integer amount, String type, String status, String orderNo,
            String desp, String accidentType) throws ApiException {
        if (Util.isEmpty(account) || amount == null) {
            throw error("1021", "积分信息不完整");
        }
        CreditInfo c = new CreditInfo();
        c.setAccount(account);
        c.setAmount(amount.doubleValue());
        c.setType(type);
        c.setStatus(status);
        c.setOrderid(orderNo);
        c.setDescription(desp);
        c.setAccidentType(accidentType);
        c.setCreate_date(now());
        credits.add(c);
        purse(account).credit += amount;
    }

    @Override
    public synchronized void useWallentCredit(String account, Integer amount) throws ApiException {
        Purse p = purse(account);
        if (amount == null || amount > p.credit) {
            throw error("1022", "积分不足");
        }
        p.credit -= amount;
    }

    @Override
    public synchronized List<CreditInfo> listCredit(String account, String orderid, Integer pageNo, Integer pageSize)
            throws ApiException {
        List<CreditInfo> out = new ArrayList<CreditInfo>();
        for (CreditInfo c : credits) {
            if (eq(account, c.getAccount()) && eq(orderid, c.getOrderid())) {
                out.add(copy(c, new CreditInfo()));
            }
        }
        return page(out, pageNo, pageSize);
    }

    @Override
    public synchronized void usedCredit(String account, String code, String orderNo) throws ApiException {
        for (CreditInfo c : credits) {
            if (eq(account, c.getAccount()) && eq(code, c.getType()) && !"1".equals(c.getStatus())) {
                c.setStatus("1");
                c.setDescription("used by " + orderNo);
            }
        }
    }

    @Override
    public synchronized void delCredit(CreditInfo info) throws ApiException {
        for (int i = credits.size() - 1; i >= 0; i--) {
            CreditInfo c = credits.get(i);
            if (eq(info.getAccount(), c.getAccount()) && eq(info.getOrderid(), c.getOrderid()) && eq(info.getType(), c.getType())) {
                credits.remove(i);
                purse(c.getAccount()).credit -= c.getAmount().intValue();
            }
        }
    }

    @Override
    public synchronized Integer GetCredit(String account) throws ApiException {
        return purse(account).credit;
    }

    @Override
    public synchronized List<PresentdetailInfo> listMyCredit(String account, String type) throws ApiException {
        List<PresentdetailInfo> out = new ArrayList<PresentdetailInfo>();
        for (CreditInfo c : credits) {
            if (eq(account, c.getAccount()) && (Util.isEmpty(type) || type.equals(c.getType()))) {
                out.add(detail(account, c.getType(), c.getCreate_date(), c.getAmount(),
                        c.getDescription() != null ? c.getDescription() : "订单" + c.getOrderid()));
            }
        }
        Collections.reverse(out);
        return out;
    }

    // ------------------------------------------------------------------ coupons (tickets)

    @Override
    public synchronized void saveTicket(String account, String ticketNo, Integer coinAmount, String ticketName,
            String partnerCode, String ticketRemark, String ticketType, Date startTime, Date endTime, String orderNo,
            String description) throws ApiException {
        if (Util.isEmpty(account) || coinAmount == null || endTime == null) {
            throw error("1023", "保券信息不完整");
        }
        TicketInfo t = new TicketInfo();
        t.setTicket_no(Util.isEmpty(ticketNo) ? next("T") : ticketNo);
        t.setAccount(account);
        t.setAmount(coinAmount);
        t.setName(ticketName);
        t.setPartnerCode(partnerCode);
        t.setRemark(ticketRemark);
        t.setTicket_type(ticketType);
        t.setValid_start(DateFormat.convent_yyyyMMdd(startTime == null ? new Date() : startTime));
        t.setValid_end(DateFormat.convent_yyyyMMdd(endTime));
        t.setUsed(false);
        t.setOrderNo(orderNo);
        t.setDescription(description);
        tickets.add(t);
    }

    @Override
    public synchronized List<TicketInfo> listTicket(String account, String orderNo, String ticketCode, Boolean isUsed,
            Boolean isValid, Date validDate, Integer pageNo, Integer pageSize) throws ApiException {
        List<TicketInfo> out = new ArrayList<TicketInfo>();
        for (TicketInfo t : tickets) {
            if (ticketMatches(t, account, orderNo, ticketCode, isUsed, isValid, validDate)) {
                out.add(copy(t, new TicketInfo()));
            }
        }
        Collections.sort(out, new Comparator<TicketInfo>() {
            @Override
            public int compare(TicketInfo a, TicketInfo b) {
                int c = a.getValid_end().compareTo(b.getValid_end());
                return c != 0 ? c : a.compareTo(b);
            }
        });
        return page(out, pageNo, pageSize);
    }

    @Override
    public synchronized List<String> listTicketValid(String account, String orderNo, String ticketCode, Boolean isUsed,
            Boolean isValid, Date validDate, Integer pageNo, Integer pageSize) throws ApiException {
        TreeSet<String> ends = new TreeSet<String>();
        for (TicketInfo t : tickets) {
            if (ticketMatches(t, account, orderNo, ticketCode, isUsed, isValid, validDate)) {
                ends.add(t.getValid_end());
            }
        }
        return page(new ArrayList<String>(ends), pageNo, pageSize);
    }

    @Override
    public synchronized TicketInfo findTicket(String account, String ticketCode) throws ApiException {
        for (TicketInfo t : tickets) {
            if (eq(account, t.getAccount()) && t.getTicket_no().equals(ticketCode)) {
                return copy(t, new TicketInfo());
            }
        }
        return null;
    }

    @Override
    public synchronized void updateTicket(TicketInfo ticketInfo) throws ApiException {
        TicketInfo t = ticket(ticketInfo.getTicket_no());
        if (t == null) {
            throw error("1024", "保券不存在");
        }
        copy(ticketInfo, t);
    }

    @Override
    public synchronized void saveWallerTicket(String account, Integer amount, List<String> ticketNos, String orderNo,
            String name, String telephone) throws ApiException {
        // the coupons of ticketNos are spent on the order (name, telephone: the insurer's code and name)
        for (String no : ticketNos) {
            usedTicket(account, orderNo, no, name, telephone);
        }
    }

    @Override
    public synchronized void usedTicket(String account, String orderNo, String ticketCode, String bussType, String status)
            throws ApiException {
        TicketInfo t = ticket(ticketCode);
        if (t == null || !eq(account, t.getAccount())) {
            throw error("1024", "保券不存在");
        }
        if (Boolean.TRUE.equals(t.getUsed())) {
            throw error("1025", "保券已使用");
        }
        t.setUsed(true);
        t.setUsed_date(DateFormat.convent_yyyyMMdd(new Date()));
        t.setOrder_no_used(orderNo);
        t.setParter_id_used(bussType);
        t.setParter_name_used(status);
    }

    // ------------------------------------------------------------------ orders and reports

    @Override
    public synchronized void saveOrder(String account, String orderNo, String quotano, String orderStauts, String orderDate,
            String partnerCode, String partnerName, Integer sumQuantity, String inputDate, Double sumPremium,
            Double sumPremiumBI, Double sumPremiumCI, String startDate, String startHour, Double sumAmount,
            String insuredName, String riskCode, String startDateBI, String policyNo, String startDateCI,
            String policyNoBI, String policyNoCI, String endDate, String endHour, String licenseNo, String carOwner,
            String frameNo, String engineNo, String modelName, String brandName, String type, String businessNo,
            String kindCode, String vipCode, String appID) throws ApiException {
        MyOrderInfo o = new MyOrderInfo();
        o.setBusinessNo(Util.isEmpty(businessNo) ? UUID.randomUUID().toString().replaceAll("-", "") : businessNo);
        o.setAccount(account);
        o.setOrderid(orderNo);
        o.setQuotano(quotano);
        o.setStatus(orderStauts);
        o.setOrderStauts(orderStauts);
        o.setOrderDate(Util.isEmpty(orderDate) ? now() : orderDate);
        o.setPartnerCode(partnerCode);
        o.setPartnerName(partnerName);
        o.setSumQuantity(sumQuantity);
        o.setInputDate(inputDate);
        o.setSumPremium(sumPremium);
        o.setSumPremiumBI(sumPremiumBI);
        o.setSumPremiumCI(sumPremiumCI);
        o.setStartDate(startDate);
        o.setStartHour(startHour);
        o.setSumAmount(sumAmount);
        o.setInsuredName(insuredName);
        o.setRiskCode(riskCode);
        o.setStartDateBI(startDateBI);
        o.setStartDateCI(startDateCI);
        o.setPolicyNo(policyNo);
        o.setLicenseNo(licenseNo);
        o.setCarOwner(carOwner);
        o.setFrameNo(frameNo);
        o.setEngineNo(engineNo);
        o.setModelName(modelName);
        o.setBrandName(brandName);
        o.setType(type);
        o.setKindCode(kindCode);
        o.setVipCode(vipCode);
        o.setAppID(appID);
        orders.add(o);
    }

    @Override
    public synchronized MyOrderInfo findMyOrderInfo(String account, String businessNo, String orderNo, String quotano)
            throws ApiException {
        if (account == null && businessNo == null && orderNo == null && quotano == null) {
            return null;
        }
        for (int i = orders.size() - 1; i >= 0; i--) {
            MyOrderInfo o = orders.get(i);
            if (eq(account, o.getAccount()) && eq(businessNo, o.getBusinessNo()) && eq(orderNo, o.getOrderid())
                    && eq(quotano, o.getQuotano())) {
                return copy(o, new MyOrderInfo());
            }
        }
        return null;
    }

    @Override
    public synchronized void updateOrderInfo(MyOrderInfo orderInfo) throws ApiException {
        for (MyOrderInfo o : orders) {
            if (o.getBusinessNo().equals(orderInfo.getBusinessNo())) {
                copy(orderInfo, o);
                return;
            }
        }
        throw error("1030", "订单不存在");
    }

    @Override
    public synchronized OrderReportInfo findOrderReport(String orderNo) throws ApiException {
        OrderReportInfo r = orderNo == null ? null : reports.get(orderNo);
        return r == null ? null : copy(r, new OrderReportInfo());
    }

    @Override
    public synchronized void saveOrderReport(OrderReportInfo info) throws ApiException {
        if (info == null || Util.isEmpty(info.getOrderid())) {
            throw error("1031", "结单信息缺少订单号");
        }
        OrderReportInfo stored = copy(info, new OrderReportInfo());
        // coupon and share amounts not given are 0, as the report table's defaults
        stored.setSliver(stored.getSliver() == null ? 0.0 : stored.getSliver());
        stored.setSharedOne(stored.getSharedOne() == null ? 0.0 : stored.getSharedOne());
        stored.setSharedTwo(stored.getSharedTwo() == null ? 0.0 : stored.getSharedTwo());
        reports.put(info.getOrderid(), stored);
    }

    @Override
    public synchronized void updateOrderReport(OrderReportInfo info) throws ApiException {
        if (info == null || !reports.containsKey(info.getOrderid())) {
            throw error("1032", "结单信息不存在");
        }
        reports.put(info.getOrderid(), copy(info, new OrderReportInfo()));
    }

    @Override
    public synchronized List<OrderReportInfo> getOrderReportInfos(String account, String vipCode, String orderStatus,
            String endDate, String startDate) throws ApiException {
        List<OrderReportInfo> out = new ArrayList<OrderReportInfo>();
        for (OrderReportInfo r : reports.values()) {
            String finished = r.getFinishDate() == null ? null : DateFormat.convent_yyyyMMddHHmmss(r.getFinishDate());
            if (eq(account, r.getAccount()) && eq(vipCode, r.getVipCode()) && eq(orderStatus, r.getOrderStatus())
                    && (startDate == null && endDate == null || inRange(finished, startDate, endDate))) {
                out.add(copy(r, new OrderReportInfo()));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ reconciliation, big-V rows, endorsements

    @Override
    public synchronized void saveReconcilition(ReconciliationInfo info) {
        recons.add(copy(info, new ReconciliationInfo()));
    }

    @Override
    public synchronized ReconciliationInfo findRecon(String reconNo, String orderid, String reconAttri) throws ApiException {
        for (ReconciliationInfo r : recons) {
            if (eq(reconNo, r.getReconNo()) && eq(orderid, r.getOrderid()) && eq(reconAttri, r.getReconAttri())) {
                return copy(r, new ReconciliationInfo());
            }
        }
        return null;
    }

    /** The reconciliation rows of an account (any when null) and attribute (any when null), oldest first. */
    public synchronized List<ReconciliationInfo> listReconcilitions(String account, String reconAttri) {
        List<ReconciliationInfo> out = new ArrayList<ReconciliationInfo>();
        for (ReconciliationInfo r : recons) {
            if (eq(account, r.getAccount()) && eq(reconAttri, r.getReconAttri())) {
                out.add(copy(r, new ReconciliationInfo()));
            }
        }
        return out;
    }

    @Override
    public synchronized void updateReconcil(ReconciliationInfo info) throws ApiException {
        for (ReconciliationInfo r : recons) {
            if (r.getReconNo() != null && r.getReconNo().equals(info.getReconNo())) {
                copy(info, r);
                return;
            }
        }
        throw error("1040", "对账记录不存在");
    }

    @Override
    public synchronized void saveVipAmount(DepoistbydayInfo info) {
        DepoistbydayInfo row = copy(info, new DepoistbydayInfo());
        if (row.getIsGenerate() == null) {
            row.setIsGenerate(false);
        }
        dayRows.add(row);
    }

    @Override
    public synchronized List<Object[]> depoistbydayInfos(String accountMark, String vipCode) {
        // the rows of vip type vipCode not yet paid out up to the day accountMark, summed per account:
        // account, amount, BI and CI premiums (fen), vip code
        Map<String, Object[]> sums = new LinkedHashMap<String, Object[]>();
        for (DepoistbydayInfo r : dayRows) {
            if (!Boolean.TRUE.equals(r.getIsGenerate()) && eq(vipCode, r.getVipType())
                    && inRange(r.getGenerateDate(), null, accountMark)) {
                Object[] s = sums.get(r.getAccount());
                if (s == null) {
                    s = new Object[] { r.getAccount(), 0, 0, 0, r.getVip_code() };
                    sums.put(r.getAccount(), s);
                }
                s[1] = (Integer) s[1] + Util.currencyYuanToFen(r.getSumAmount());
                s[2] = (Integer) s[2] + Util.currencyYuanToFen(r.getPremiumBI());
                s[3] = (Integer) s[3] + Util.currencyYuanToFen(r.getPremiumCI());
            }
        }
        return new ArrayList<Object[]>(sums.values());
    }

    @Override
    public synchronized List<DepoistbydayInfo> listDepoistbyInfo(String accountMark, String vipCode, Date startDate, Date endDate) {
        List<DepoistbydayInfo> out = new ArrayList<DepoistbydayInfo>();
        for (DepoistbydayInfo r : dayRows) {
            // a day-only generateDate ("yyyy-MM-dd") is that day's midnight
            String generated = r.getGenerateDate() == null || r.getGenerateDate().length() > 10 ? r.getGenerateDate()
                    : r.getGenerateDate() + " 00:00:00";
            if (eq(accountMark, r.getAccount()) && eq(vipCode, r.getVipType()) && generated != null
                    && (startDate == null || generated.compareTo(time(startDate)) >= 0)
                    && (endDate == null || generated.compareTo(time(endDate)) < 0)) {
                out.add(copy(r, new DepoistbydayInfo()));
            }
        }
        return out;
    }

    @Override
    public synchronized void updateDepoistbyday(String account, String generateDate) {
        for (DepoistbydayInfo r : dayRows) {
            if (eq(account, r.getAccount()) && inRange(r.getGenerateDate(), null, generateDate)) {
                r.setIsGenerate(true);
            }
        }
    }

    @Override
    public synchronized List<DepoistbydayInfo> getDepoistbyweek(String account, String achievType, String vipType,
            String parterCode, Date nextWeekStart, String subStatues) {
        // achievType "pic": the rows of the one day nextWeekStart, any period; subStatues "frost": not yet paid out
        String day = nextWeekStart == null ? null : DateFormat.convent_yyyyMMdd(nextWeekStart);
        List<DepoistbydayInfo> out = new ArrayList<DepoistbydayInfo>();
        for (DepoistbydayInfo r : dayRows) {
            if (eq(account, r.getAccount()) && ("pic".equals(achievType) || eq(achievType, r.getAchievType()))
                    && eq(vipType, r.getVipType()) && eq(parterCode, r.getParterCode())
                    && (day == null || (r.getGenerateDate() != null && r.getGenerateDate().startsWith(day)))
                    && (!"frost".equals(subStatues) || !Boolean.TRUE.equals(r.getIsGenerate()))) {
                out.add(copy(r, new DepoistbydayInfo()));
            }
        }
        return out;
    }

    @Override
    public synchronized void saveSurrenderInfo(SurrenderInfo surrenderInfo) {
        surrenders.add(copy(surrenderInfo, new SurrenderInfo()));
    }

    // ------------------------------------------------------------------ WalletWebMgr (operators' pages)

    @Override
    public synchronized Page<DepositExtInfo> listDeposit(DepoistReq req) {
        List<DepositExtInfo> rows = new ArrayList<DepositExtInfo>();
        for (DepoistInfo d : newestFirst(deposits)) {
            if (eq(req.getAccount(), d.getAccount()) && eq(req.getType(), d.getType()) && eq(req.getOrderid(), d.getOrderid())) {
                rows.add(copy(d, new DepositExtInfo()));
            }
        }
        return pageOf(req, rows);
    }

    @Override
    public synchronized List<WithdrawExportInfo2> listWithdraw(WithdrawReq req) {
        List<WithdrawExportInfo2> out = new ArrayList<WithdrawExportInfo2>();
        for (WithdrawInfo w : matching(req)) {
            if (w.getPayType() == PayType.wechart) {
                out.add(export2(w));
            }
        }
        return out;
    }

    @Override
    public synchronized Page<WithdrawExportInfo2> listWithdraw2(WithdrawReq req) {
        List<WithdrawExportInfo2> rows = new ArrayList<WithdrawExportInfo2>();
        for (WithdrawInfo w : matching(req)) {
            if (w.getPayType() != PayType.wechart) {
                rows.add(export2(w));
            }
        }
        Page<WithdrawExportInfo2> page = new Page<WithdrawExportInfo2>();
        page.setPageNo(req.getPageNo());
        page.setPageSize(req.getPageSize());
        page.setTotal(rows.size());
        page.setRows(page(rows, req.getPageNo(), req.getPageSize()));
        return page;
    }

    @Override
    public synchronized List<WithdrawExportInfo2> listWithdraw3(String starttime) {
        // refunds: withdrawals sent back (status 3) since starttime
        List<WithdrawExportInfo2> out = new ArrayList<WithdrawExportInfo2>();
        for (WithdrawInfo w : withdrawals) {
            if ("3".equals(w.getStatus()) && inRange(w.getTrade_date(), starttime, null)) {
                out.add(export2(w));
            }
        }
        return out;
    }

    @Override
    public synchronized Boolean changeWithdrawStatus(String paymentno, String status, String drawType, String account,
            String bank_name, String operator) {
        for (WithdrawInfo w : withdrawals) {
            if (w.getPaymentno().equals(paymentno) && eq(account, w.getAccount())) {
                if ("3".equals(status) && !"3".equals(w.getStatus())) {
                    // refused: the money goes back to the wallet it came from
                    Purse p = purse(w.getAccount());
                    if ("3".equals(w.getType())) {
                        p.vipSurplus += w.getAmount();
                        p.vipPay -= w.getAmount();
                    } else {
                        long fromReward = fromRewards.get(paymentno);
                        p.rewardSurplus += fromReward;
                        p.balance += w.getAmount() - fromReward;
                        p.withdraw -= w.getAmount() - fromReward;
                    }
                }
                w.setStatus(status);
                if (!Util.isEmpty(bank_name)) {
                    w.setBank_name(bank_name);
                }
                w.setRemark(operator);
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized List<DepoistInfo> getLastDepoistInfoByTime(String time) {
        try {
            return getDepoistByDate(time);
        } catch (ApiException e) {
            return new ArrayList<DepoistInfo>();
        }
    }

    @Override
    public synchronized List<WalletSumInfo> listWalletSumInfo(Date startTime, Date endTime) {
        Map<String, WalletSumInfo> sums = new LinkedHashMap<String, WalletSumInfo>();
        for (DepoistInfo d : deposits) {
            if (inRange(d.getCreate_date(), time(startTime), time(endTime))) {
                WalletSumInfo s = sum(sums, d.getAccount());
                s.setDepoist(s.getDepoist() + d.getAmount());
            }
        }
        for (WithdrawInfo w : withdrawals) {
            if (inRange(w.getTrade_date(), time(startTime), time(endTime))) {
                WalletSumInfo s = sum(sums, w.getAccount());
                s.setWithdraw(s.getWithdraw() + yuan(w.getAmount()));
            }
        }
        return new ArrayList<WalletSumInfo>(sums.values());
    }

    @Override
    public synchronized Page<SurrenderInfo> listSurrenderInfo(SurrenderReq req) {
        List<SurrenderInfo> rows = new ArrayList<SurrenderInfo>();
        for (SurrenderInfo s : surrenders) {
            if (eq(req.getUserId(), s.getUserId()) && eq(req.getOrderNo(), s.getOrderNo())) {
                rows.add(copy(s, new SurrenderInfo()));
            }
        }
        Page<SurrenderInfo> page = new Page<SurrenderInfo>();
        page.setPageNo(req.getPageNo());
        page.setPageSize(req.getPageSize());
        page.setTotal(rows.size());
        page.setRows(page(rows, req.getPageNo(), req.getPageSize()));
        return page;
    }

    @Override
    public synchronized SurrenderInfo updateSurrenderInfo(SurrenderInfo info) {
        for (SurrenderInfo s : surrenders) {
            if (s.getSurrenderNo().equals(info.getSurrenderNo())) {
                copy(info, s);
                return copy(s, new SurrenderInfo());
            }
        }
        return null;
    }

    @Override
    public synchronized SurrenderInfo getSurrenderInfo(String surrenderNo) {
        for (SurrenderInfo s : surrenders) {
            if (s.getSurrenderNo().equals(surrenderNo)) {
                return copy(s, new SurrenderInfo());
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private Purse purse(String account) {
        Purse p = purses.get(account);
        if (p == null) {
            p = new Purse();
            purses.put(account, p);
        }
        return p;
    }

    /** The balance a deposit type raises: owner (also silver), shared, vip, reward or correct. */
    private static String kind(String type) {
        if (type == null) {
            return "owner";
        }
        if (type.startsWith("shared")) {
            return "shared";
        }
        if (type.startsWith("vip")) {
            return "vip";
        }
        if ("reward".equals(type)) {
            return "reward";
        }
        if ("correct".equals(type) || type.endsWith("error")) {
            return "correct";
        }
        return "owner";
    }

    private boolean ticketMatches(TicketInfo t, String account, String orderNo, String ticketCode, Boolean isUsed,
            Boolean isValid, Date validDate) {
        if (!eq(account, t.getAccount()) || !eq(ticketCode, t.getTicket_no())) {
            return false;
        }
        if (orderNo != null && !orderNo.equals(t.getOrderNo()) && !orderNo.equals(t.getOrder_no_used())) {
            return false;
        }
        if (isUsed != null && isUsed.booleanValue() != Boolean.TRUE.equals(t.getUsed())) {
            return false;
        }
        if (isValid != null) {
            String day = DateFormat.convent_yyyyMMdd(validDate == null ? new Date() : validDate);
            boolean valid = t.getValid_end().compareTo(day) >= 0;
            if (valid != isValid.booleanValue()) {
                return false;
            }
        }
        return true;
    }

    private TicketInfo ticket(String ticketNo) {
        for (TicketInfo t : tickets) {
            if (t.getTicket_no().equals(ticketNo)) {
                return t;
            }
        }
        return null;
    }

    private List<WithdrawInfo> matching(WithdrawReq req) {
        List<WithdrawInfo> out = new ArrayList<WithdrawInfo>();
        for (WithdrawInfo w : withdrawals) {
            if (eq(req.getAccount(), w.getAccount()) && eq(req.getPaymentno(), w.getPaymentno())
                    && eq(req.getType(), w.getType()) && eq(req.getStatus(), w.getStatus())
                    && eq(req.getBank_name(), w.getBank_name())
                    && inRange(w.getTrade_date(), req.getTradDateSta(), req.getTradDateEnd())) {
                out.add(w);
            }
        }
        return out;
    }

    private WithdrawExportInfo2 export2(WithdrawInfo w) {
        WithdrawExportInfo2 e = new WithdrawExportInfo2();
        BeanUtils.copyProperties(w, e, "amount");
        e.setAmount(yuan(w.getAmount()));
        e.setOperator(w.getRemark());
        return e;
    }

    private static WalletSumInfo sum(Map<String, WalletSumInfo> sums, String account) {
        WalletSumInfo s = sums.get(account);
        if (s == null) {
            s = new WalletSumInfo();
            s.setAccount(account);
            s.setDepoist(0d);
            s.setWithdraw(0d);
            sums.put(account, s);
        }
        return s;
    }

    private static PresentdetailInfo detail(String account, String type, String when, Double amount, String text) {
        PresentdetailInfo p = new PresentdetailInfo();
        p.setShareaccount(account);
        p.setType(type);
        p.setPresentdate(when);
        p.setAmount(amount);
        p.setDescriptiones(text);
        try {
            p.setWeekday(new SimpleDateFormat("u").format(DateFormat.convent_yyyyMMddHHmmss(when)));
        } catch (Exception e) {
            p.setWeekday(null);
        }
        return p;
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> out = new ArrayList<T>(rows);
        Collections.reverse(out);
        return out;
    }

    private static <T> Page<T> pageOf(Page<?> req, List<T> rows) {
        Page<T> page = new Page<T>();
        page.setPageNo(req.getPageNo());
        page.setPageSize(req.getPageSize());
        page.setTotal(rows.size());
        page.setRows(page(rows, req.getPageNo(), req.getPageSize()));
        return page;
    }

    /** One page (index from 1; 0 counts as 1); all rows when either bound is missing. */
    private static <T> List<T> page(List<T> rows, Integer pageNo, Integer pageSize) {
        if (pageNo == null || pageSize == null || pageSize <= 0) {
            return rows;
        }
        int from = Math.max(0, pageNo - 1) * pageSize;
        if (from >= rows.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /** A filter that is null (or empty) matches anything. */
    private static boolean eq(String filter, String value) {
        return Util.isEmpty(filter) || filter.equals(value);
    }

    /** when ("yyyy-MM-dd[ HH:mm:ss]") between start and end; a day-only end includes that whole day. */
    private static boolean inRange(String when, String start, String end) {
        if (Util.isEmpty(start) && Util.isEmpty(end)) {
            return true;
        }
        if (when == null) {
            return false;
        }
        if (!Util.isEmpty(start) && when.compareTo(start.trim()) < 0) {
            return false;
        }
        if (!Util.isEmpty(end)) {
            String e = end.trim();
            String w = when.length() > e.length() ? when.substring(0, e.length()) : when;
            return w.compareTo(e) <= 0;
        }
        return true;
    }

    private static <T> T copy(Object from, T to) {
        BeanUtils.copyProperties(from, to);
        return to;
    }

    private synchronized String next(String prefix) {
        seq++;
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq);
    }

    private static String now() {
        return DateFormat.convent_yyyyMMddHHmmss(new Date());
    }

    private static String time(Date d) {
        return d == null ? null : DateFormat.convent_yyyyMMddHHmmss(d);
    }

    private static Double yuan(long fen) {
        return Util.currencyFenToYuan((int) fen);
    }

    private static long fen(Double yuan) {
        return Util.currencyYuanToFen(yuan);
    }

    private static ApiException error(String code, String text) {
        ApiException e = new ApiException(code);
        e.setDescription(text);
        return e;
    }
}
