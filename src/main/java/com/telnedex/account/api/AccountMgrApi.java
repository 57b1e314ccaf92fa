package com.telnedex.account.api;

import com.telnedex.common.ApiException;

import java.util.Date;
import java.util.List;

/**
 * 用户管理接口
 */
public interface AccountMgrApi {
	
	/**
	 * 保存或者更新用户信息
	 * @param account
	 */
	public String saveOrUpdAccount(AccountInfo account);
	/**
	 * 保存用户信息
	 * @param account
	 */
	public void saveAccount(AccountInfo account);
	/**
	 * 删除用户信息
	 * @param account
	 */
	public void delAccount(AccountInfo account);
	/**
	 * 根据登录代码信息，获取用户信息
	 * @param loginCode
	 * @return
	 */
	public AccountInfo findByLoginCode(String loginCode);
	/**
	 * 根据账号，获取用户信息
	 * @param account
	 * @return
	 */
	public AccountInfo findByAccount(String account);
	/**
	 * 根据电话信息，获取用户信息
	 * @param cellphone
	 * @return
	 */
	public List<AccountInfo> findByCellphone(String cellphone);
	/**
	 * 根据电话和证件号信息，获取用户信息
	 * @param cellphone
	 * @param idCard
	 * @return
	 */
	public List<AccountInfo> findAccountByCellCard(String cellphone,String idCard);
	
	public void SendTextSMSTask(String cellphone, String content, String appId);
	/**
	 * 根据微信信息，获取用户信息
	 * @param wechatOpenId
	 * @return
	 */
	public AccountInfo findByWechat(String wechatOpenId);
	
	/**
	 * 设置密码
	 * @param account
	 * @param password
	 */
	public void setPassword(String account,String password) throws ApiException;
	/**
	 * 修改密码
	 * @param account
	 * @param oldPw
	 * @param newPw
	 * @throws ApiException
	 */
	public void modifyPw(String account, String oldPw, String newPw) throws ApiException;
	/**
	 * 用户登录
	 * @param account
	 * @param unionId
	 * @param nickname
	 * @param gender
	 * @param headImage
	 * @return
	 * @throws ApiException
	 */
	public AccountInfo loginByWechat(String account,String unionId,String nickname,Gender gender,String headImage) throws ApiException;
	/**
	 * 用户登录
	 * @param qqOpenId
	 * @return
	 * @throws ApiException
	 */
	public AccountInfo loginByQq(String qqOpenId) throws ApiException;
	/**
	 * 用户登录
	 * @param alipayNo
	 * @return
	 * @throws ApiException
	 */
	public AccountInfo loginByAlipay(String alipayNo) throws ApiException;
	/**
	 * 修改基本信息
	 * @param account
	 * @param info
	 * @throws ApiException
	 */
	public void modifyAccountBasickInfo(String  account,AccountInfo info) throws ApiException;
	/**
	 * 获取用户的基本信息
	 * @param account
	 * @return
	 * @throws ApiException
	 */
	public AccountInfo getUserBasicInfo(String account) throws ApiException;
	/**
	 * 获取用户头像
	 * @param account
	 * @return
	 * @throws ApiException
	 */
	public String getHeadImageUrl(String account) throws ApiException;
	/**
	 * 上传用户头像
	 * @param account
	 * @param imageData
	 * @throws ApiException
	 */
	public void postHeadImage(String account,String imageData) throws ApiException;
	/**
	 * 用户登录
	 * @param cellphone
	 * @param password
	 * @return
	 * @throws ApiException
	 */
	public AccountInfo loginByCellphone(String cellphone,String password) throws ApiException;
	/**
	 * 检查验证码
	 * @param cellphone
	 * @param code
	 * @throws ApiException
	 */
	public void checkCodeByCellphone(String cellphone,String code) throws ApiException;
	public void modifyAlert(String account,Boolean alert,Date alertedTime) throws ApiException;
	/**
	 * 检查验证码
	 * @param account
	 * @throws ApiException
	 */
	public void checkCodeByAccount(String account) throws ApiException;
	/**
	 * 用户注册
	 * @param account
	 * @param password
	 * @param cellphone
	 * @param name
	 * @param idCard
	 * @param code
	 * @param email
	 * @param referrer
	 * @return
	 * @throws ApiException
	 */
	public String regAccount(String account, String password, String cellphone, 
			String name, String idCard, String code, String email,String referrer) throws ApiException;
	/**
	 * 绑定电话号码
	 * @param account
	 * @param cellphone
	 * @param code
	 * @throws ApiException
	 */
	public void bindCellphone(String account,String cellphone,String code) throws ApiException;
	/**
	 * 修改密码
	 * @param account
	 * @param oldPw
	 * @param newPw
	 * @throws ApiException
	 */
	public void modifyPwdByAccount(String account,String oldPw,String newPw) throws ApiException;
	/**
	 * 绑定微信
	 * @param account
	 * @param wechatOpenId
	 * @throws ApiException
	 */
	public void bindWechat(String account,String wechatOpenId) throws ApiException;
	/**
	 * 根据卡号获取用户信息
	 * @param card
	 */
	public AccountInfo findBycard(String card);
	/**
	 * 校验验证码
	 * @param account
	 * @param bind
	 * @param code
	 */
	public void checkCode(String account,Boolean bind,String code) throws ApiException;
	
	/**
	 * 绑定微信accountinfo表里面没有此信息，accountNo表里面有.
	 */
	public void bindWechat_no(String accountNo,String wechatOpenId) throws ApiException;
	/**
	 * 检验微信是否存在
	 * 
	 */
	public void checkCodeWechat(String account,String cellphone,String wechatOpenId,Boolean bind ) throws ApiException;
	/**
	 * 解绑微信
	 * @param account
	 * @param wechatOpenId
	 * @throws ApiException
	 */
	public void unbindWechat(String account,String wechatOpenId) throws ApiException;
	/**
	 * 绑定QQ
	 * @param account
	 * @param qqOpenId
	 * @throws ApiException
	 */
	public void bindQq(String account,String qqOpenId) throws ApiException;
	/**
	 * 解绑QQ
	 * @param account
	 * @param qqOpenId
	 * @throws ApiException
	 */
	public void unbindQq(String account,String qqOpenId) throws ApiException;
	/**
	 * 绑定支付宝
	 * @param account
	 * @param alipayNo
	 * @throws ApiException
	 */
	public void bindAlipay(String account,String alipayNo) throws ApiException;
	/**
	 * 解绑支付宝
	 * @param account
	 * @param alipayNo
	 * @throws ApiException
	 */
	public void unbindAlipay(String account,String alipayNo) throws ApiException;
	/**
	 * 认证
	 * @param account
	 * @param realName
	 * @param idCard
	 * @param cardType
	 * @param frontUrl
	 * @param backUrl
	 * @throws ApiException
	 */
	public void bindIdentiy(String account,String realName,String idCard,String cardType,String frontUrl,String backUrl) throws ApiException;
	/**
	 * 绑定银行信息
	 * @param account
	 * @param bankNo
	 * @param bankType
	 * @param bankBranch
	 * @param province
	 * @param city
	 * @param cardholder
	 * @param cellphone
	 * @throws ApiException
	 */
	public void bindBankNo(String account,String bankNo,String bankType,String bankBranch,
			String province,String city,String cardholder,String cellphone) throws ApiException;
	/**
	 * 设置默认银行账号
	 * @param account
	 * @param bankNo
	 * @throws ApiException
	 */
	public void setDefaultBankNo(String account,String bankNo) throws ApiException;
	/**
	 * 加入上级的团队
	 * @param account
	 * @param parent	上级的手机号或账号
	 * @throws ApiException
	 */
	public void addParent(String account,String parent) throws ApiException;
	/**
	 * 解除绑定银行账号
	 * @param bankNo
	 * @throws ApiException
	 */
	public void unbindBankNo(String bankNo) throws ApiException;
	/**
	 * 获取银行账号信息
	 * @param accountNo
	 */
	public List<BankInfo> myBankInfo(String accountNo);
	/**
	 * 按用户查询主账户（渠道 openId）
	 * @param userId
	 */
	public List<AccountMainInfo> getAccountMainInfos(String userId);
	/**
	 * 获取银行账号信息
	 * @param account
	 * @return
	 * @throws ApiException
	 */
	public List<BankInfo> listBankno(String account) throws ApiException;
	/**
	 * 获取下级用户列表
	 * @param account
	 * @param level
	 * @return
	 * @throws ApiException
	 */
	public List<String> listUpAccount(String account,Integer level) throws ApiException;
	/**
	 * 获取用户列表
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws ApiException
	 */
	public List<AccountInfo> listAccount(Integer pageNo,Integer pageSize) throws ApiException;
	/**
	 * 获取分享链接
	 * @param account
	 * @return
	 * @throws ApiException
	 */
	public String getShareUrl(String account) throws ApiException;
	/**
	 * 获取安装链接
	 * @param account
	 * @return
	 * @throws ApiException
	 */
	public String getInstallUrl(String account) throws ApiException;
	/**
	 * 获取卡片分享详情
	 * @param cardId
	 * @return
	 * @throws ApiException
	 */
	public String getCardShareUrl(String cardId) throws ApiException;
	
	
	public List<String> getTickets(String account);
	public void deletTicketItem(String account,String itemId);
	public void saveTicketItem(String account,String itemId,String itemType,String itemName,
			String itemCode,String areaCode,Integer itemCount,Integer usedCount);
	public TicketItemInfo getTicketItem(String itemId);
	public void delTicketItem(TicketItemInfo ticket);
	
	
	public BankTypeOcrInfo findBankTypeOcr(String cardNo);
	public void cardVerify(IDCardVerifyReq ocr);
	
	public List<BankTypeInfo> findByBankName(String tips);
	public void saveIdentifyLog(IdentifyLogInfo identifyLog);
	public void saveOrUpdBankType(BankTypeInfo accountBankType);
	
	List<AccountInfo> findphoneandidcard(String cardNo);
	List<AccountInfo> findById_card(String idcard);
}
