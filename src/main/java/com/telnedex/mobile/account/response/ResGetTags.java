/*
 * Serializable response holding a list of tag Strings, stored and returned by reference with no
 * copying; null until set.
 */
package com.telnedex.mobile.account.response;

import java.io.Serializable;
import java.util.List;

/**
 * GetTags: the tags a customer can get.
 */
public class ResGetTags implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
