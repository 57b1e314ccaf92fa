/*
 * Manages an account's customers: a summary, a paged list filtered by name and phone, tags added
 * or removed one at a time for a customer found by account and cellphone, updates, lookup by
 * phone, reminder alerts and removal of a customer's vehicle record. Every method throws a plain
 * Exception.
 */
package com.telnedex.account.api;

import java.util.Date;
import java.util.List;

public interface CustomMgrApi {

	public MyCustomInfo getSumCustom(String account) throws Exception;
	public List<CustomInfo> listCustom(String account,String name,String cellphoen,Integer pageNo,Integer pageSize) throws Exception;
	public void addTags(String Account,String cellphone,String tag) throws Exception;
	public void delTags(String Account,String cellphone,String tag) throws Exception;
	/**
	 * Takes the amount and ticket count as Integers, while CustomInfo stores the amount as a
	 * Double.
	 */
	public void updateCustom(String name,String frame,String engine,String order,String quote,String identity,String cellphone,String license,String area,String account,Integer amount,Integer ticket,String type) throws Exception;
	public CustomInfo findCusInfo(String cellphone) throws Exception;
	public List<AlertInfo> listAlert(String title,Date start,Integer pageNo,Integer pageSize) throws Exception;
	public void delAlert(String title) throws Exception;
	/**
	 * Returns the AlertInfo it creates.
	 */
	public AlertInfo addAlert(String title,String account,Date alertTime,String cellphone,String type,Long cal_type_id,String area_code) throws Exception;
	public void delCustom(String account,String licno,String carowner,String frameno,String enginerno) throws Exception;
	
}
