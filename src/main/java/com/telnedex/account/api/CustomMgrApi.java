package com.telnedex.account.api;

import java.util.Date;
import java.util.List;

public interface CustomMgrApi {

	public MyCustomInfo getSumCustom(String account) throws Exception;
	public List<CustomInfo> listCustom(String account,String name,String cellphoen,Integer pageNo,Integer pageSize) throws Exception;
	public void addTags(String Account,String cellphone,String tag) throws Exception;
	public void delTags(String Account,String cellphone,String tag) throws Exception;
	public void updateCustom(String account,String cellphone,String license,String identity,String frame,String engine,String order,String name,String area,String driveno,Integer tasumStatus,Integer quotationStatus) throws Exception;
	public CustomInfo findCusInfo(String cellphone) throws Exception;
	public List<AlertInfo> listAlert(String title,Date start,Integer pageNo,Integer pageSize) throws Exception;
	public void delAlert(String title) throws Exception;
	public AlertInfo addAlert(String title,String account,Date alertTime,String cellphone,String type,Long cal_type_id,String area_code) throws Exception;
	
}
