/*
 * Describes one car's quotation as a serializable bean: the header that MyQuotationItemInfo rows
 * point back to through quotation_no, one row per insurer's quote.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A quotation of one car: its number, date ("yyyy-MM-dd"), how many insurers quoted it (parter_num)
 * and the package quoted.
 */
public class MyQuotationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Key shared with MyQuotationItemInfo.quotation_no, which ties each insurer's quote to this
	 * header.
	 */
	private String quotation_no;
	private String account;
	private String quotation_date;
	/**
	 * Integer, so null until set; it is stored apart from the item rows and matches their count
	 * only if the caller sets it so.
	 */
	private Integer parter_num;
	/**
	 * licno and carowner also appear on MyVehicleInfo and MyQuotationItemInfo, so the same car can
	 * be matched across the three beans by these texts.
	 */
	private String licno;
	private String carowner;
	/**
	 * A text date like quotation_date; no layout is checked when it is set.
	 */
	private String insurance_end;
	/**
	 * package_id and package_name are kept side by side; setting one does not update the other.
	 */
	private String package_id;
	private String package_name;

	public String getQuotation_no() {
		return quotation_no;
	}

	public void setQuotation_no(String quotation_no) {
		this.quotation_no = quotation_no;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getQuotation_date() {
		return quotation_date;
	}

	public void setQuotation_date(String quotation_date) {
		this.quotation_date = quotation_date;
	}

	public Integer getParter_num() {
		return parter_num;
	}

	public void setParter_num(Integer parter_num) {
		this.parter_num = parter_num;
	}

	public String getLicno() {
		return licno;
	}

	public void setLicno(String licno) {
		this.licno = licno;
	}

	public String getCarowner() {
		return carowner;
	}

	public void setCarowner(String carowner) {
		this.carowner = carowner;
	}

	public String getInsurance_end() {
		return insurance_end;
	}

	public void setInsurance_end(String insurance_end) {
		this.insurance_end = insurance_end;
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
}
