package com.telnedex.account.api;

import com.telnedex.common.ApiException;

import java.util.Date;
import java.util.List;

public interface QuotaionMgrApi {
	
	/**
	 * 获取最新的报价单条目
	 * @param account
	 * @param carType
	 * @param areaCode
	 * @return
	 * @throws ApiException
	 */
	public List<MyQuotationItemInfo> listLatestQuotationItem(String account,String carType,
			String areaCode) throws ApiException;
	/**
	 * 删除一条车辆信息
	 * @param account
	 * @param licno
	 * @param carowner
	 * @param frameno
	 * @param engineno
	 * @param orderno
	 * @throws ApiException
	 */
	public void delVehicle(String account,String licno,String carowner,String frameno,String engineno,String orderno) throws ApiException;
	/**
	 * 保存或者更新车辆报价信息
	 * @param quotationNo
	 * @param itemName
	 * @param itemCode
	 * @param itemType
	 * @param quantity
	 * @param money
	 * @param count
	 * @param status
	 * @param years
	 * @param insureStart
	 * @param insureCompany
	 * @param quotationMoney
	 * @throws ApiException
	 */
	public void saveQuotaionItem(String quotationNo,String itemName,String itemCode,String itemType,Integer quantity,
			Integer money,Integer count,Integer status,Integer years,Date insureStart,String insureCompany,Double quotationMoney) throws ApiException;
	/**
	 * 获取报价信息
	 * @param quotationNo
	 * @return
	 * @throws ApiException
	 */
	public List<MyQuotationItemInfo> listQuotationItem(String quotationNo) throws ApiException;
	/**
	 * 修改报价单条目数量
	 * @param itemId
	 * @param quantity
	 * @throws ApiException
	 */
	public void updQuotaionNum(String itemId,Integer quantity) throws ApiException;
	/**
	 * 检索报价单列表
	 * @param userPhone
	 * @param status
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws ApiException
	 */
	public List<MyQuotationInfo> listMyQuotaion(String userPhone,String status,Integer pageNo,Integer pageSize) throws ApiException;
	/**
	 * 修改我的车辆信息
	 * @param vehicle
	 * @throws ApiException
	 */
	public void updateMyVehicle(MyVehicleInfo vehicle) throws ApiException;
	/**
	 * 保存车辆信息
	 * @param account
	 * @param licno
	 * @param carowner
	 * @param frameno
	 * @param engineno
	 * @param enrolldate
	 * @param usedate
	 * @param modelName
	 * @param areaCode
	 * @param orderno
	 * @param product
	 * @param type			car / nocar
	 * @param insuredName
	 * @param quotaNo
	 * @throws ApiException
	 */
	public void saveVehicle(String account,String licno,String carowner,String frameno,String engineno,
			Date enrolldate,Date usedate,String modelName,String areaCode,String orderno,String product,String type,
			String insuredName,String quotaNo) throws ApiException;
	/**
	 * 获取用户的车辆列表
	 * @param phone
	 * @param idCard
	 * @param startDate
	 * @param status
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws ApiException
	 */
	public List<MyVehicleInfo> listMyVehicle(String phone, String idCard, 
			Date startDate, MyVehicleStatus status, Integer pageNo, Integer pageSize) throws ApiException;
	/**
	 * 获取单挑车辆信息
	 * @param account
	 * @param plateNo
	 * @param carowner
	 * @param orderno
	 * @param frameNo
	 * @param engineno
	 * @return
	 * @throws ApiException
	 */
	public MyVehicleInfo myVehicle(String account,String plateNo,String carowner,String orderno,String frameNo,String engineno) throws ApiException;
	/**
	 * 获取单条报价单信息
	 * @param quotation_no
	 * @return
	 * @throws ApiException
	 */
	public MyQuotationInfo findMyQuotationByquotation_no(String quotation_no) throws ApiException;
	/**
	 * 获取待录入用户信息列表
	 * @param ocr
	 * @return
	 */
	public List<AccountExportInfo> listAccountExportInfos(IDCardVerifyReq ocr);
	/**
	 * 保存报价单
	 * @param account			用户账号
	 * @param quotationNo		报价单号
	 * @param date				报价单日期
	 * @param itemCount			条目数量
	 * @param name				客户名称
	 * @param cellphone			客户电话号码
	 * @param insuranceEnd		交强险到期日
	 * @param quotationFile		报价单文件名
	 * @param carNo				车牌号码
	 */
	public void saveQuotation(String account,String quotationNo, Date date, Integer itemCount, 
			String name, String cellphone, Date insuranceEnd,String quotationFile,String carNo);
	/**
	 * 核保
	 * @param cellphone
	 * @param agreed
	 */
	public void agreeAccount(String cellphone,Boolean agreed) throws Exception;

}
