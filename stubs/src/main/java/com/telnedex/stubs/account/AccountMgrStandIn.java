/*
 * Stand-in for the account service (AccountMgrApi and its back office AccountWebMgr; Dubbo in
 * production): accounts in memory. It registers phones with the SMS code it sent (through SmsOutbox,
 * the SMS gateway's stand-in; a code lives 10 minutes and is used once), keeps passwords as MD5, signs
 * in by phone and password or by a bound WeChat / QQ / Alipay id, changes profiles, phones, passwords,
 * uplines, real-name certification (the back office audits it), bank cards, coupons held by orders and
 * big-V channels. Banks and card BINs come from stubs/account/banks.txt, region names from
 * stubs/account/regions.txt. Callers get copies, as over Dubbo.
 */
package com.telnedex.stubs.account;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.AccountMainInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountReq;
import com.telnedex.account.api.AccountSumInfo;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.BankInfo;
import com.telnedex.account.api.BankTypeInfo;
import com.telnedex.account.api.BankTypeOcrInfo;
import com.telnedex.account.api.ChannelSetInfo;
import com.telnedex.account.api.CityInfo;
import com.telnedex.account.api.Gender;
import com.telnedex.account.api.IDCardVerifyReq;
import com.telnedex.account.api.IdentifyLogInfo;
import com.telnedex.account.api.ProvinceInfo;
import com.telnedex.account.api.TicketItemInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Page;
import com.telnedex.common.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Keeps every account, password hash, extra info, QQ and Alipay binding, pending SMS code, bank
 * card, order coupon record and channel in maps and lists of this one instance, and its public
 * methods that touch them are synchronized on it. A phone check is two calls: sendCode stores a
 * six-digit code with its expiry under the phone, and a later useCode compares it, then removes
 * it, so registering or binding a phone needs a code sent first. The private helpers stored,
 * byPhone and byCode hand back the live records that mutators change in place, while lookups
 * return BeanUtils copies. The constructor fills the bank list, card BINs and region names through
 * read, and a missing resource leaves them empty. Failures throw ApiException, carrying a code and
 * a Chinese description.
 */
@Service
public class AccountMgrStandIn implements AccountMgrApi, AccountWebMgr {

    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, AccountInfo> accounts = new LinkedHashMap<String, AccountInfo>();
    /** account -> MD5 of the password. */
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, AccountExtInfo> exts = new LinkedHashMap<String, AccountExtInfo>();
    /** QQ id / Alipay number -> account. */
    private final Map<String, String> qqs = new HashMap<String, String>();
    private final Map<String, String> alipays = new HashMap<String, String>();
    /** phone -> {code, expiry millis} of the last code sent. */
    private final Map<String, Object[]> codes = new HashMap<String, Object[]>();
    /** account -> {alert on, alerted time}. */
    private final Map<String, Object[]> alerts = new HashMap<String, Object[]>();
    private final List<BankInfo> banks = new ArrayList<BankInfo>();
    private final Map<String, TicketItemInfo> ticketItems = new LinkedHashMap<String, TicketItemInfo>();
    private final Map<String, ChannelSetInfo> channels = new LinkedHashMap<String, ChannelSetInfo>();
    private final List<IdentifyLogInfo> identifyLogs = new ArrayList<IdentifyLogInfo>();
    private final List<BankTypeInfo> bankTypes = new ArrayList<BankTypeInfo>();
    /** card BIN -> bank number. */
    private final Map<String, String> cardBins = new LinkedHashMap<String, String>();
    private final Map<String, String> regions = new HashMap<String, String>();

    public AccountMgrStandIn() {
        for (String[] row : read("stubs/account/banks.txt")) {
            BankTypeInfo type = new BankTypeInfo();
            type.setBankTypeNum(row[0]);
            type.setBankTypeCode(row[1]);
            type.setBankTypeName(row[2]);
            bankTypes.add(type);
            if (row.length > 3) {
                for (String bin : row[3].split(",")) {
                    if (!Util.isEmpty(bin)) {
                        cardBins.put(bin.trim(), row[0]);
                    }
                }
            }
        }
        for (String[] row : read("stubs/account/regions.txt")) {
            regions.put(row[0], row[1]);
        }
    }

    // ---- accounts --------------------------------------------------------------------------------

    @Override
    public synchronized String saveOrUpdAccount(AccountInfo account) {
        if (Util.isEmpty(account.getAccount())) {
            account.setAccount(OpenID.generateOpenId());
        }
        AccountInfo stored = copy(account);
        stored.setExtInfo(null);
        if (stored.getCreate_date() == null) {
            AccountInfo old = accounts.get(stored.getAccount());
            stored.setCreate_date(old != null ? old.getCreate_date() : DateFormat.convent_yyyyMMddHHmmss(new Date()));
        }
        accounts.put(stored.getAccount(), stored);
        return stored.getAccount();
    }

    @Override
    public void saveAccount(AccountInfo account) {
        saveOrUpdAccount(account);
    }

    @Override
    public synchronized void delAccount(AccountInfo account) {
        accounts.remove(account.getAccount());
        passwords.remove(account.getAccount());
        exts.remove(account.getAccount());
    }

    @Override
    public synchronized AccountInfo findByLoginCode(String loginCode) {
        for (AccountInfo info : accounts.values()) {
            if (loginCode != null && loginCode.equals(info.getLoginCode())) {
                return copy(info);
            }
        }
        return null;
    }

    @Override
    public synchronized AccountInfo findByAccount(String account) {
        return copy(accounts.get(account));
    }

    @Override
    public synchronized List<AccountInfo> findByCellphone(String cellphone) {
        List<AccountInfo> list = new ArrayList<AccountInfo>();
        for (AccountInfo info : accounts.values()) {
            if (!Util.isEmpty(cellphone) && cellphone.equals(info.getCellphone())) {
                list.add(copy(info));
            }
        }
        return list;
    }

    @Override
    public synchronized List<AccountInfo> findAccountByCellCard(String cellphone, String idCard) {
        List<AccountInfo> list = new ArrayList<AccountInfo>();
        for (AccountInfo info : accounts.values()) {
            if (same(cellphone, info.getCellphone()) && same(idCard, info.getId_card())) {
                list.add(copy(info));
            }
        }
        return list;
    }

    /** The SMS goes through SmsOutbox; appId (whose app the user has) is not needed to send it. */
    @Override
    public void SendTextSMSTask(String cellphone, String content, String appId) {
        if (!Util.isEmpty(cellphone)) {
            SmsOutbox.send(cellphone, content == null ? "" : content);
        }
    }

    @Override
    public synchronized AccountInfo findByWechat(String wechatOpenId) {
        for (AccountInfo info : accounts.values()) {
            if (!Util.isEmpty(wechatOpenId) && wechatOpenId.equals(info.getWechat_openid())) {
                return copy(info);
            }
        }
        return null;
    }

    @Override
    public synchronized void setPassword(String account, String password) throws ApiException {
        stored(account);
        if (Util.isEmpty(password)) {
            throw error("1103", "密码不能为空");
        }
        passwords.put(account, md5(password));
    }

    @Override
    public void modifyPw(String account, String oldPw, String newPw) throws ApiException {
        modifyPwdByAccount(account, oldPw, newPw);
    }

    @Override
    public synchronized void modifyPwdByAccount(String account, String oldPw, String newPw) throws ApiException {
        stored(account);
        if (!md5(oldPw == null ? "" : oldPw).equals(passwords.get(account))) {
            throw error("1104", "原密码错误");
        }
        setPassword(account, newPw);
    }

    /** Signs in the WeChat user unionId, making its account on the first sign-in. */
    @Override
    public synchronized AccountInfo loginByWechat(String account, String unionId, String nickname, Gender gender,
            String headImage) throws ApiException {
        if (Util.isEmpty(unionId)) {
            throw error("1105", "微信授权信息为空");
        }
        AccountInfo info = findByWechat(unionId);
        if (info != null) {
            return getUserBasicInfo(info.getAccount());
        }
        AccountInfo stored = Util.isEmpty(account) ? null : accounts.get(account);
        if (stored == null) {
            stored = newAccount(account);
            stored.setNickname(nickname);
            if (gender != null) {
                stored.setGender(gender);
            }
            stored.setImgno(headImage);
        }
        stored.setWechat_openid(unionId);
        return getUserBasicInfo(stored.getAccount());
    }

    @Override
    public synchronized AccountInfo loginByQq(String qqOpenId) throws ApiException {
        String account = qqs.get(qqOpenId);
        if (account == null) {
            throw error("1106", "该QQ未绑定账号");
        }
        return getUserBasicInfo(account);
    }

    @Override
    public synchronized AccountInfo loginByAlipay(String alipayNo) throws ApiException {
        String account = alipays.get(alipayNo);
        if (account == null) {
            throw error("1107", "该支付宝未绑定账号");
        }
        return getUserBasicInfo(account);
    }

    /**
     * Changes the profile fields set in info (name, nickname, sign, sex, birthday, career, region,
     * avatar, remarks, ID data, level, first order flag, app, login code). The sign-in names, the
     * upline and the audit state change only through their own methods.
     */
    @Override
    public synchronized void modifyAccountBasickInfo(String account, AccountInfo info) throws ApiException {
        AccountInfo stored = stored(account);
        if (info == null) {
            return;
        }
        AccountInfo changes = new AccountInfo();
        changes.setName(info.getName());
        changes.setNickname(info.getNickname());
        changes.setSignname(info.getSignname());
        changes.setGender(info.getGender());
        changes.setBirthday(info.getBirthday());
        changes.setUserTypeName(info.getUserTypeName());
        changes.setProvince(info.getProvince());
        changes.setCity(info.getCity());
        changes.setArea(info.getArea());
        changes.setImgno(info.getImgno());
        changes.setRemarks(info.getRemarks());
        changes.setId_card(info.getId_card());
        changes.setId_card_posit_no(info.getId_card_posit_no());
        changes.setId_card_back_no(info.getId_card_back_no());
        changes.setIdentify_valid(info.getIdentify_valid());
        changes.setLevel(info.getLevel());
        changes.setFirst_single(info.getFirst_single());
        changes.setAppID(info.getAppID());
        changes.setLoginCode(info.getLoginCode());
        BeanUtils.copyProperties(changes, stored, nullFields(changes));
    }

    /** The account with its extra info, or null when there is none. */
    @Override
    public synchronized AccountInfo getUserBasicInfo(String account) throws ApiException {
        AccountInfo info = copy(accounts.get(account));
        if (info != null) {
            info.setExtInfo(copyExt(exts.get(account)));
        }
        return info;
    }

    /** The download address of the avatar on the image server (setting image.url), or null. */
    @Override
    public synchronized String getHeadImageUrl(String account) throws ApiException {
        AccountInfo stored = stored(account);
        String base = Util.getPropertie2("image.url");
        return Util.isEmpty(stored.getImgno()) || base == null ? null : base + stored.getImgno();
    }

    /** imageData is the image number the image server gave the uploaded avatar. */
    @Override
    public synchronized void postHeadImage(String account, String imageData) throws ApiException {
        if (Util.isEmpty(imageData)) {
            throw error("1108", "头像图片为空");
        }
        stored(account).setImgno(imageData);
    }

    @Override
    public synchronized AccountInfo loginByCellphone(String cellphone, String password) throws ApiException {
        if (Util.isEmpty(cellphone) || Util.isEmpty(password)) {
            throw error("1109", "手机号和密码不能为空");
        }
        AccountInfo info = byPhone(cellphone);
        if (info == null) {
            throw error("1102", "该手机号未注册");
        }
        if (!md5(password).equals(passwords.get(info.getAccount()))) {
            throw error("1110", "手机号或密码错误");
        }
        return getUserBasicInfo(info.getAccount());
    }

    /** Without a code: sends one to the phone. With a code: checks (and uses up) it. */
    @Override
    public synchronized void checkCodeByCellphone(String cellphone, String code) throws ApiException {
        if (code == null) {
            sendCode(cellphone);
        } else {
            useCode(cellphone, code);
        }
    }

    @Override
    public synchronized void modifyAlert(String account, Boolean alert, Date alertedTime) throws ApiException {
        stored(account);
        alerts.put(account, new Object[] { alert, alertedTime });
    }

    /** Sends a code to the account's own phone (to prove the owner before changing it). */
    @Override
    public synchronized void checkCodeByAccount(String account) throws ApiException {
        AccountInfo stored = stored(account);
        if (Util.isEmpty(stored.getCellphone())) {
            throw error("1111", "请先绑定手机号");
        }
        sendCode(stored.getCellphone());
    }

    /**
     * Registers the phone with the code sent to it. name is the name shown (nickname); referrer
     * the invitation code: the inviter's phone, account or login code. No account given: a new one.
     */
    @Override
    public synchronized String regAccount(String account, String password, String cellphone, String name,
            String idCard, String code, String email, String referrer) throws ApiException {
        if (Util.isEmpty(cellphone)) {
            throw error("1112", "手机号不能为空");
        }
        if (byPhone(cellphone) != null) {
            throw error("1113", "该手机号已注册");
        }
        useCode(cellphone, code);
        String parent = null;
        if (!Util.isEmpty(referrer)) {
            AccountInfo inviter = byCode(referrer);
            if (inviter == null) {
                throw error("1114", "邀请码不存在");
            }
            parent = inviter.getAccount();
        }
        if (!Util.isEmpty(account) && accounts.containsKey(account)) {
            throw error("1115", "账号已存在");
        }
        AccountInfo stored = newAccount(account);
        stored.setCellphone(cellphone);
        stored.setNickname(name);
        stored.setId_card(idCard);
        stored.setParent(parent);
        if (!Util.isEmpty(password)) {
            passwords.put(stored.getAccount(), md5(password));
        }
        return stored.getAccount();
    }

    /** Binds (or changes to) a phone: the code sent to the new phone or to the account's old one. */
    @Override
    public synchronized void bindCellphone(String account, String cellphone, String code) throws ApiException {
        AccountInfo stored = stored(account);
        if (Util.isEmpty(cellphone)) {
            throw error("1112", "手机号不能为空");
        }
        AccountInfo owner = byPhone(cellphone);
        if (owner != null && !owner.getAccount().equals(account)) {
            throw error("1116", "该手机号已被其他账号绑定");
        }
        Object[] own = Util.isEmpty(stored.getCellphone()) ? null : codes.get(stored.getCellphone());
        if (own != null && code != null && code.equals(own[0]) && (Long) own[1] > System.currentTimeMillis()) {
            codes.remove(stored.getCellphone());
        } else {
            useCode(cellphone, code);
        }
        stored.setCellphone(cellphone);
    }

    @Override
    public synchronized void bindWechat(String account, String wechatOpenId) throws ApiException {
        AccountInfo stored = stored(account);
        AccountInfo owner = findByWechat(wechatOpenId);
        if (owner != null && !owner.getAccount().equals(account)) {
            throw error("1117", "该微信已绑定其他账号");
        }
        stored.setWechat_openid(wechatOpenId);
    }

    @Override
    public synchronized AccountInfo findBycard(String card) {
        for (AccountInfo info : accounts.values()) {
            if (!Util.isEmpty(card) && card.equals(info.getId_card())) {
                return copy(info);
            }
        }
        return null;
    }

    /**
     * account is an account or a phone. Without a code: sends one to the phone (bind true: the phone
     * must be registered, false: must be free). With a code: checks it.
     */
    @Override
    public synchronized void checkCode(String account, Boolean bind, String code) throws ApiException {
        String cellphone = accounts.containsKey(account) ? accounts.get(account).getCellphone() : account;
        if (Util.isEmpty(cellphone)) {
            throw error("1112", "手机号不能为空");
        }
        if (code != null) {
            useCode(cellphone, code);
            return;
        }
        if (Boolean.TRUE.equals(bind) && byPhone(cellphone) == null) {
            throw error("1102", "该手机号未注册");
        }
        if (Boolean.FALSE.equals(bind) && byPhone(cellphone) != null) {
            throw error("1113", "该手机号已注册");
        }
        sendCode(cellphone);
    }

    /** The WeChat number shown on the business card. */
    @Override
    public synchronized void bindWechat_no(String accountNo, String wechatOpenId) throws ApiException {
        if (Util.isEmpty(wechatOpenId)) {
            throw error("1118", "微信号不能为空");
        }
        stored(accountNo).setWechat_no(wechatOpenId);
    }

    /** Sends a code to the phone to be bound to the WeChat user (bind: it must not have another WeChat). */
    @Override
    public synchronized void checkCodeWechat(String account, String cellphone, String wechatOpenId, Boolean bind)
            throws ApiException {
        if (Util.isEmpty(cellphone)) {
            throw error("1112", "手机号不能为空");
        }
        AccountInfo owner = byPhone(cellphone);
        if (Boolean.TRUE.equals(bind) && owner != null && !Util.isEmpty(owner.getWechat_openid())
                && !owner.getWechat_openid().equals(wechatOpenId)) {
            throw error("1119", "该手机号已绑定其他微信");
        }
        sendCode(cellphone);
    }

    @Override
    public synchronized void unbindWechat(String account, String wechatOpenId) throws ApiException {
        AccountInfo stored = stored(account);
        if (wechatOpenId == null || wechatOpenId.equals(stored.getWechat_openid())) {
            stored.setWechat_openid(null);
        }
    }

    @Override
    public synchronized void bindQq(String account, String qqOpenId) throws ApiException {
        bindId(qqs, account, qqOpenId, "QQ");
    }

    @Override
    public synchronized void unbindQq(String account, String qqOpenId) throws ApiException {
        unbindId(qqs, account, qqOpenId);
    }

    @Override
    public synchronized void bindAlipay(String account, String alipayNo) throws ApiException {
        bindId(alipays, account, alipayNo, "支付宝");
    }

    @Override
    public synchronized void unbindAlipay(String account, String alipayNo) throws ApiException {
        unbindId(alipays, account, alipayNo);
    }

    /** Real-name certification: the ID's images (numbers on the image server); then under review ("1"). */
    @Override
    public synchronized void bindIdentiy(String account, String realName, String idCard, String cardType,
            String frontUrl, String backUrl) throws ApiException {
        AccountInfo stored = stored(account);
        if (Util.isEmpty(realName) || Util.isEmpty(idCard)) {
            throw error("1120", "姓名和身份证号不能为空");
        }
        if ("1".equals(stored.getAudit_status()) || "2".equals(stored.getAudit_status())) {
            throw error("1121", "实名认证已提交，不能重复认证");
        }
        for (AccountInfo info : accounts.values()) {
            if (idCard.equalsIgnoreCase(info.getId_card() == null ? "" : info.getId_card())
                    && !info.getAccount().equals(account)) {
                throw error("1122", "该身份证已被其他账号认证");
            }
        }
        stored.setName(realName);
        stored.setId_card(idCard);
        stored.setId_card_posit_no(frontUrl);
        stored.setId_card_back_no(backUrl);
        stored.setAudit_status("1");
        IdentifyLogInfo log = new IdentifyLogInfo();
        log.setAccount(account);
        log.setName(realName);
        log.setId_card(idCard);
        log.setResult("submitted");
        saveIdentifyLog(log);
    }

    /**
     * Binds a card. bankType is the bank's number or code (its name is taken from the bank list,
     * else bankBranch); no card holder / phone: the account's real name and phone.
     */
    @Override
    public synchronized void bindBankNo(String account, String bankNo, String bankType, String bankBranch,
            String province, String city, String cardholder, String cellphone) throws ApiException {
        AccountInfo stored = stored(account);
        if (Util.isEmpty(bankNo)) {
            throw error("1123", "银行卡号不能为空");
        }
        for (BankInfo bank : banks) {
            if (bank.getAccount().equals(account) && bankNo.equals(bank.getBank_account())) {
                throw error("1124", "该银行卡已绑定");
            }
        }
        BankTypeInfo type = bankType(bankType);
        BankInfo bank = new BankInfo();
        bank.setAccount(account);
        bank.setBank_account(bankNo);
        bank.setBankTypeNum(type != null ? type.getBankTypeNum() : bankType);
        bank.setBank_name(type != null ? type.getBankTypeName() : bankBranch);
        bank.setBank_branch(bankBranch);
        bank.setProvince(province);
        bank.setCity(city);
        bank.setCardholder(Util.isEmpty(cardholder) ? stored.getName() : cardholder);
        bank.setCellphone(Util.isEmpty(cellphone) ? stored.getCellphone() : cellphone);
        bank.setIs_default(listBankno(account).isEmpty());
        banks.add(bank);
    }

    @Override
    public synchronized void setDefaultBankNo(String account, String bankNo) throws ApiException {
        boolean found = false;
        for (BankInfo bank : banks) {
            if (bank.getAccount().equals(account)) {
                bank.setIs_default(bank.getBank_account().equals(bankNo));
                found |= bank.getBank_account().equals(bankNo);
            }
        }
        if (!found) {
            throw error("1125", "银行卡不存在");
        }
    }

    /** Joins the team of the user with this phone (or account): only once, not oneself or a downline. */
    @Override
    public synchronized void addParent(String account, String parent) throws ApiException {
        AccountInfo stored = stored(account);
        AccountInfo upper = Util.isEmpty(parent) ? null : byCode(parent);
        if (upper == null) {
            throw error("1126", "上级不存在");
        }
        if (!Util.isEmpty(stored.getParent())) {
            throw error("1127", "您已有上级");
        }
        for (String up = upper.getAccount(); up != null; up = accounts.containsKey(up) ? accounts.get(up).getParent() : null) {
            if (up.equals(account)) {
                throw error("1128", "不能关联自己或自己的下级");
            }
        }
        stored.setParent(upper.getAccount());
    }

    @Override
    public synchronized void unbindBankNo(String bankNo) throws ApiException {
        for (Iterator<BankInfo> it = banks.iterator(); it.hasNext();) {
            if (it.next().getBank_account().equals(bankNo)) {
                it.remove();
                return;
            }
        }
        throw error("1125", "银行卡不存在");
    }

    /** The bound cards with this card number. */
    @Override
    public synchronized List<BankInfo> myBankInfo(String accountNo) {
        List<BankInfo> list = new ArrayList<BankInfo>();
        for (BankInfo bank : banks) {
            if (bank.getBank_account().equals(accountNo)) {
                list.add(copyBank(bank));
            }
        }
        return list;
    }

    /** The openId the channels know the user by: its WeChat id. */
    @Override
    public synchronized List<AccountMainInfo> getAccountMainInfos(String userId) {
        List<AccountMainInfo> list = new ArrayList<AccountMainInfo>();
        AccountInfo stored = accounts.get(userId);
        if (stored != null && !Util.isEmpty(stored.getWechat_openid())) {
            AccountMainInfo info = new AccountMainInfo();
            info.setAccount(userId);
            info.setOpenId(stored.getWechat_openid());
            list.add(info);
        }
        return list;
    }

    /** The account's cards, the default first. */
    @Override
    public synchronized List<BankInfo> listBankno(String account) throws ApiException {
        List<BankInfo> list = new ArrayList<BankInfo>();
        for (BankInfo bank : banks) {
            if (bank.getAccount().equals(account)) {
                if (Boolean.TRUE.equals(bank.getIs_default())) {
                    list.add(0, copyBank(bank));
                } else {
                    list.add(copyBank(bank));
                }
            }
        }
        return list;
    }

    /** The uplines, nearest first ([0] parent, [1] grandparent), at most level of them (null: all). */
    @Override
    public synchronized List<String> listUpAccount(String account, Integer level) throws ApiException {
        List<String> list = new ArrayList<String>();
        AccountInfo stored = accounts.get(account);
        String up = stored == null ? null : stored.getParent();
        while (up != null && (level == null || list.size() < level) && !list.contains(up)) {
            list.add(up);
            up = accounts.containsKey(up) ? accounts.get(up).getParent() : null;
        }
        return list;
    }

    @Override
    public synchronized List<AccountInfo> listAccount(Integer pageNo, Integer pageSize) throws ApiException {
        List<AccountInfo> list = new ArrayList<AccountInfo>();
        for (AccountInfo info : accounts.values()) {
            list.add(copy(info));
        }
        return page(list, pageNo, pageSize);
    }

    /** The app's download address (setting installUrl) with the account's invitation code. */
    @Override
    public synchronized String getShareUrl(String account) throws ApiException {
        AccountInfo stored = stored(account);
        String base = Util.getPropertie2("installUrl");
        String code = Util.isEmpty(stored.getCellphone()) ? account : stored.getCellphone();
        return base == null ? null : base + (base.contains("?") ? "&" : "?") + "code=" + code;
    }

    @Override
    public synchronized String getInstallUrl(String account) throws ApiException {
        return Util.getPropertie2("installUrl");
    }

    @Override
    public synchronized String getCardShareUrl(String cardId) throws ApiException {
        String base = Util.getPropertie2("installUrl");
        return base == null || Util.isEmpty(cardId) ? null : base + (base.contains("?") ? "&" : "?") + "card=" + cardId;
    }

    // ---- coupons held by orders ------------------------------------------------------------------

    /** The ticket numbers an order holds. */
    @Override
    public synchronized List<String> getTickets(String account) {
        TicketItemInfo item = ticketItems.get(account);
        List<String> list = new ArrayList<String>();
        if (item != null && !Util.isEmpty(item.getTicket_no())) {
            for (String no : item.getTicket_no().split(",")) {
                if (!Util.isEmpty(no)) {
                    list.add(no.trim());
                }
            }
        }
        return list;
    }

    /** Frees the coupons of an order (account is the order number). */
    @Override
    public synchronized void deletTicketItem(String account, String itemId) {
        ticketItems.remove(account);
    }

    /**
     * The coupons an order holds: (user, order number, ticket numbers "n1,n2", car owner, plate,
     * frame number, premium in fen, coupon amount turned into gold).
     */
    @Override
    public synchronized void saveTicketItem(String account, String itemId, String itemType, String itemName,
            String itemCode, String areaCode, Integer itemCount, Integer usedCount) {
        TicketItemInfo item = new TicketItemInfo();
        item.setAccount(account);
        item.setOrderNo(itemId);
        item.setTicket_no(itemType);
        item.setCarOwner(itemName);
        item.setLicenseNo(itemCode);
        item.setFrameNo(areaCode);
        item.setSumPremium(itemCount == null ? null : Util.currencyFenToYuan(itemCount));
        item.setUserTicket(usedCount);
        ticketItems.put(itemId, item);
    }

    @Override
    public synchronized TicketItemInfo getTicketItem(String itemId) {
        TicketItemInfo item = ticketItems.get(itemId);
        if (item == null) {
            return null;
        }
        TicketItemInfo copy = new TicketItemInfo();
        BeanUtils.copyProperties(item, copy);
        return copy;
    }

    @Override
    public synchronized void delTicketItem(TicketItemInfo ticket) {
        ticketItems.remove(ticket.getOrderNo());
    }

    // ---- banks and identities --------------------------------------------------------------------

    /** The bank of a card by its longest known leading digits (card BIN), or null. */
    @Override
    public synchronized BankTypeOcrInfo findBankTypeOcr(String cardNo) {
        if (Util.isEmpty(cardNo)) {
            return null;
        }
        String digits = cardNo.replace(" ", "");
        for (int len = Math.min(digits.length(), 10); len >= 4; len--) {
            String num = cardBins.get(digits.substring(0, len));
            BankTypeInfo type = num == null ? null : bankType(num);
            if (type != null) {
                BankTypeOcrInfo info = new BankTypeOcrInfo();
                info.setCardBin(digits.substring(0, len));
                info.setBankName(type.getBankTypeName());
                info.setBankTypeNum(type.getBankTypeNum());
                return info;
            }
        }
        return null;
    }

    /** Checks an 18-digit ID number (its check digit) and logs the result. */
    @Override
    public synchronized void cardVerify(IDCardVerifyReq ocr) {
        IdentifyLogInfo log = new IdentifyLogInfo();
        log.setName(ocr.getName());
        log.setId_card(ocr.getId_card());
        log.setResult(validIdCard(ocr.getId_card()) ? "valid" : "invalid");
        saveIdentifyLog(log);
    }

    /** The banks whose name holds tips (all banks without tips). */
    @Override
    public synchronized List<BankTypeInfo> findByBankName(String tips) {
        List<BankTypeInfo> list = new ArrayList<BankTypeInfo>();
        for (BankTypeInfo type : bankTypes) {
            if (Util.isEmpty(tips) || type.getBankTypeName().contains(tips.trim())) {
                BankTypeInfo copy = new BankTypeInfo();
                BeanUtils.copyProperties(type, copy);
                list.add(copy);
            }
        }
        return list;
    }

    @Override
    public synchronized void saveIdentifyLog(IdentifyLogInfo identifyLog) {
        if (identifyLog.getCreate_date() == null) {
            identifyLog.setCreate_date(DateFormat.convent_yyyyMMddHHmmss(new Date()));
        }
        identifyLogs.add(identifyLog);
    }

    @Override
    public synchronized void saveOrUpdBankType(BankTypeInfo accountBankType) {
        BankTypeInfo old = bankType(accountBankType.getBankTypeNum());
        if (old != null) {
            BeanUtils.copyProperties(accountBankType, old);
        } else {
            BankTypeInfo copy = new BankTypeInfo();
            BeanUtils.copyProperties(accountBankType, copy);
            bankTypes.add(copy);
        }
    }

    /** The accounts whose ID number or phone is cardNo. */
    @Override
    public synchronized List<AccountInfo> findphoneandidcard(String cardNo) {
        List<AccountInfo> list = new ArrayList<AccountInfo>();
        for (AccountInfo info : accounts.values()) {
            if (!Util.isEmpty(cardNo) && (cardNo.equalsIgnoreCase(String.valueOf(info.getId_card()))
                    || cardNo.equals(info.getCellphone()))) {
                list.add(copy(info));
            }
        }
        return list;
    }

    @Override
    public synchronized List<AccountInfo> findById_card(String idcard) {
        List<AccountInfo> list = new ArrayList<AccountInfo>();
        for (AccountInfo info : accounts.values()) {
            if (!Util.isEmpty(idcard) && idcard.equalsIgnoreCase(String.valueOf(info.getId_card()))) {
                list.add(copy(info));
            }
        }
        return list;
    }

    // ---- back office (AccountWebMgr) -------------------------------------------------------------

    @Override
    public synchronized Page<AccountInfo> listAccountInfo(AccountReq req) {
        List<AccountInfo> list = new ArrayList<AccountInfo>();
        for (AccountInfo info : accounts.values()) {
            if (same(req.getAccount(), info.getAccount()) && same(req.getCellphone(), info.getCellphone())
                    && (Util.isEmpty(req.getName()) || contains(info.getName(), req.getName())
                            || contains(info.getNickname(), req.getName()))
                    && same(req.getAudit_status(), info.getAudit_status())) {
                list.add(copy(info));
            }
        }
        Page<AccountInfo> page = new Page<AccountInfo>();
        page.setTotal(list.size());
        if (req.getPageNo() != null) {
            page.setPageNo(req.getPageNo());
        }
        if (req.getPageSize() != null) {
            page.setPageSize(req.getPageSize());
        }
        page.setRows(page(list, page.getPageNo(), page.getPageSize()));
        return page;
    }

    /**
     * Registrations per day between the dates, of the team of account (its direct downlines) when
     * given, of a career (type), audit state (status), province / city (area), name or phone holding
     * keyword.
     */
    @Override
    public synchronized List<AccountSumInfo> listAccountSumInfo(Date startDate, Date endDate, String account,
            String type, String status, String area, String keyword) {
        Map<String, Integer> days = new TreeMap<String, Integer>();
        String from = startDate == null ? null : DateFormat.convent_yyyyMMdd(startDate);
        String to = endDate == null ? null : DateFormat.convent_yyyyMMdd(endDate);
        for (AccountInfo info : accounts.values()) {
            String day = info.getCreate_date() == null ? "" : info.getCreate_date().substring(0, 10);
            if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)
                    && same(account, info.getParent()) && same(type, info.getUserTypeName())
                    && same(status, info.getAudit_status())
                    && (Util.isEmpty(area) || area.equals(info.getProvince()) || area.equals(info.getCity()))
                    && (Util.isEmpty(keyword) || contains(info.getNickname(), keyword) || contains(info.getName(), keyword)
                            || contains(info.getCellphone(), keyword))) {
                days.put(day, days.containsKey(day) ? days.get(day) + 1 : 1);
            }
        }
        List<AccountSumInfo> list = new ArrayList<AccountSumInfo>();
        for (Map.Entry<String, Integer> entry : days.entrySet()) {
            AccountSumInfo sum = new AccountSumInfo();
            sum.setDate(entry.getKey());
            sum.setCount(entry.getValue());
            list.add(sum);
        }
        return list;
    }

    @Override
    public List<AccountInfo> findAccountInfoByPhone(String cellphone) {
        return findByCellphone(cellphone);
    }

    /** The back office's verdict on a certification: passed "2", refused "0" (reason in remarks). */
    @Override
    public synchronized void auditAccount(String account, Boolean audit, String reason, String auditor) {
        AccountInfo stored = accounts.get(account);
        if (stored != null) {
            stored.setAudit_status(Boolean.TRUE.equals(audit) ? "2" : "0");
            stored.setRemarks(reason);
        }
    }

    @Override
    public synchronized void cancelAccountIdCard(String account, String idCard, String operator) {
        AccountInfo stored = accounts.get(account);
        if (stored != null && (idCard == null || idCard.equalsIgnoreCase(String.valueOf(stored.getId_card())))) {
            stored.setId_card(null);
            stored.setId_card_posit_no(null);
            stored.setId_card_back_no(null);
            stored.setAudit_status(null);
        }
    }

    @Override
    public synchronized void cancelAccountParent(String account, String parent, String operator) {
        AccountInfo stored = accounts.get(account);
        if (stored != null && (parent == null || parent.equals(stored.getParent()))) {
            stored.setParent(null);
        }
    }

    /** Saves the extra info of an account (and the account, when it is new). */
    @Override
    public synchronized void addAccountExt(AccountInfo account, AccountExtInfo extInfo) {
        if (account != null && (Util.isEmpty(account.getAccount()) || !accounts.containsKey(account.getAccount()))) {
            saveOrUpdAccount(account);
        }
        if (extInfo != null) {
            AccountExtInfo copy = copyExt(extInfo);
            if (account != null) {
                copy.setAccount(account.getAccount());
            }
            exts.put(copy.getAccount(), copy);
        }
    }

    @Override
    public synchronized AccountExtInfo findAccountExt(String account) {
        return copyExt(exts.get(account));
    }

    /** The big-V accounts (vipFlag "1"). */
    @Override
    public synchronized List<AccountExtInfo> findVips() {
        List<AccountExtInfo> list = new ArrayList<AccountExtInfo>();
        for (AccountExtInfo ext : exts.values()) {
            if ("1".equals(ext.getVipFlag())) {
                list.add(copyExt(ext));
            }
        }
        return list;
    }

    /** The one extra info matching the account, big-V code and salesman number set in accountExt. */
    @Override
    public synchronized AccountExtInfo findUniqueAccountExt(AccountExtInfo accountExt) {
        for (AccountExtInfo ext : exts.values()) {
            if (same(accountExt.getAccount(), ext.getAccount()) && same(accountExt.getVip_code(), ext.getVip_code())
                    && same(accountExt.getSalemanNumber(), ext.getSalemanNumber())) {
                return copyExt(ext);
            }
        }
        return null;
    }

    /** The accounts of a big-V channel. */
    @Override
    public synchronized List<AccountExtInfo> getVipAccountExtInfos(String authorType) {
        List<AccountExtInfo> list = new ArrayList<AccountExtInfo>();
        for (AccountExtInfo ext : exts.values()) {
            if (authorType != null && authorType.equals(ext.getVip_code())) {
                list.add(copyExt(ext));
            }
        }
        return list;
    }

    @Override
    public synchronized ChannelSetInfo findByVipCode(String vipCode) {
        return copyChannel(vipCode == null ? null : channels.get(vipCode));
    }

    @Override
    public synchronized ChannelSetInfo findByAppId(String appId) {
        for (ChannelSetInfo channel : channels.values()) {
            if (appId != null && appId.equals(channel.getAppID())) {
                return copyChannel(channel);
            }
        }
        return null;
    }

    /** Sets up a big-V channel (the back office's part). */
    public synchronized void saveChannel(ChannelSetInfo channel) {
        channels.put(channel.getVipCode(), copyChannel(channel));
    }

    /** The province of an area code (its first two digits), named from the region list. */
    @Override
    public synchronized ProvinceInfo getProvinceInfo(String code) {
        if (Util.isEmpty(code) || code.length() < 2) {
            return null;
        }
        ProvinceInfo info = new ProvinceInfo();
        info.setCode(code.substring(0, 2) + "0000");
        info.setName(regions.get(info.getCode()));
        return info;
    }

    /** The city of an area code (its first four digits), named from the region list. */
    @Override
    public synchronized CityInfo getCityInfo(String code) {
        if (Util.isEmpty(code) || code.length() < 4) {
            return null;
        }
        CityInfo info = new CityInfo();
        info.setCode(code.substring(0, 4) + "00");
        info.setName(regions.get(info.getCode()));
        info.setProvinceCode(code.substring(0, 2) + "0000");
        return info;
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private AccountInfo newAccount(String account) {
        AccountInfo stored = new AccountInfo();
        stored.setAccount(Util.isEmpty(account) ? OpenID.generateOpenId() : account);
        stored.setLevel(AccountLevel.Level0);
        stored.setGender(Gender.Male);
        stored.setFirst_single(true);
        stored.setCreate_date(DateFormat.convent_yyyyMMddHHmmss(new Date()));
        accounts.put(stored.getAccount(), stored);
        return stored;
    }

    private AccountInfo stored(String account) throws ApiException {
        AccountInfo stored = account == null ? null : accounts.get(account);
        if (stored == null) {
            throw error("1101", "账号不存在");
        }
        return stored;
    }

    private AccountInfo byPhone(String cellphone) {
        for (AccountInfo info : accounts.values()) {
            if (cellphone != null && cellphone.equals(info.getCellphone())) {
                return info;
            }
        }
        return null;
    }

    /** The user an invitation code names: a phone, an account or a login code. */
    private AccountInfo byCode(String code) {
        AccountInfo info = byPhone(code);
        if (info == null) {
            info = accounts.get(code);
        }
        if (info == null) {
            for (AccountInfo each : accounts.values()) {
                if (code.equals(each.getLoginCode())) {
                    return each;
                }
            }
        }
        return info;
    }

    private void sendCode(String cellphone) throws ApiException {
        if (Util.isEmpty(cellphone) || !cellphone.matches("1\\d{10}")) {
            throw error("1129", "请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(cellphone, new Object[] { code, System.currentTimeMillis() + CODE_LIFE });
        SmsOutbox.send(cellphone, "您的验证码是" + code + "，10分钟内有效。");
    }

    private void useCode(String cellphone, String code) throws ApiException {
        if (Util.isEmpty(code)) {
            throw error("1130", "验证码不能为空");
        }
        Object[] sent = codes.get(cellphone);
        if (sent == null || (Long) sent[1] < System.currentTimeMillis()) {
            throw error("1131", "验证码已失效，请重新获取");
        }
        if (!sent[0].equals(code.trim())) {
            throw error("1132", "验证码错误");
        }
        codes.remove(cellphone);
    }

    private void bindId(Map<String, String> ids, String account, String id, String what) throws ApiException {
        stored(account);
        if (Util.isEmpty(id)) {
            throw error("1133", what + "账号为空");
        }
        String owner = ids.get(id);
        if (owner != null && !owner.equals(account)) {
            throw error("1134", "该" + what + "已绑定其他账号");
        }
        ids.put(id, account);
    }

    private void unbindId(Map<String, String> ids, String account, String id) throws ApiException {
        stored(account);
        if (account.equals(ids.get(id))) {
            ids.remove(id);
        }
    }

    private BankTypeInfo bankType(String numOrCode) {
        for (BankTypeInfo type : bankTypes) {
            if (numOrCode != null && (numOrCode.equals(type.getBankTypeNum()) || numOrCode.equalsIgnoreCase(type.getBankTypeCode()))) {
                return type;
            }
        }
        return null;
    }

    private static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static AccountInfo copy(AccountInfo info) {
        if (info == null) {
            return null;
        }
        AccountInfo copy = new AccountInfo();
        BeanUtils.copyProperties(info, copy);
        return copy;
    }

    private static AccountExtInfo copyExt(AccountExtInfo ext) {
        if (ext == null) {
            return null;
        }
        AccountExtInfo copy = new AccountExtInfo();
        BeanUtils.copyProperties(ext, copy);
        return copy;
    }

    private static ChannelSetInfo copyChannel(ChannelSetInfo channel) {
        if (channel == null) {
            return null;
        }
        ChannelSetInfo copy = new ChannelSetInfo();
        BeanUtils.copyProperties(channel, copy);
        return copy;
    }

    private static BankInfo copyBank(BankInfo bank) {
        BankInfo copy = new BankInfo();
        BeanUtils.copyProperties(bank, copy);
        return copy;
    }

    /** The names of the properties of info that are null (left as they are when copying). */
    private static String[] nullFields(AccountInfo info) {
        List<String> names = new ArrayList<String>();
        for (java.beans.PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(AccountInfo.class)) {
            try {
                if (pd.getReadMethod() != null && pd.getReadMethod().invoke(info) == null) {
                    names.add(pd.getName());
                }
            } catch (Exception e) {
                names.add(pd.getName());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /** A filter value: empty matches all. */
    private static boolean same(String filter, String value) {
        return Util.isEmpty(filter) || filter.equals(value);
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }

    private static String md5(String text) {
        try {
            return OpenID.genMD5(text, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ApiException error(String code, String description) {
        ApiException e = new ApiException(code);
        e.setDescription(description);
        return e;
    }

    /** One page (1-based; 0 or null is the first) of size rows; no size: all. */
    static <T> List<T> page(List<T> list, Integer pageNo, Integer size) {
        if (size == null || size <= 0) {
            return list;
        }
        int from = (pageNo == null || pageNo <= 1 ? 0 : pageNo - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The rows of a "|"-separated data file on the class path ("#" lines are comments). */
    static List<String[]> read(String resource) {
        List<String[]> rows = new ArrayList<String[]>();
        try (InputStream in = AccountMgrStandIn.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                return rows;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\\|", -1));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        return rows;
    }
}
