/*
 * Carries the two strings of a tag request, the customer id and the tag, as a Parameter subclass
 * with plain accessors.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * AddTags: gives a customer a tag.
 */
public class ReqAddTags extends Parameter {

	private static final long serialVersionUID = 1L;

	private String customID;
	/**
	 * Held as one string; the setter stores it as given, with no trimming or check.
	 */
	private String tag;

	public String getCustomID() {
		return customID;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
