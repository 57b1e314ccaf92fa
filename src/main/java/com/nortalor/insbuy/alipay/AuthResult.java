/*
 * Parses the map an Alipay auth call returns. Three raw fields are copied as they are, then result
 * is split on & into key=value pairs and three keys are kept. A null map or a null result leaves
 * the unfilled fields null.
 */
package com.nortalor.insbuy.alipay;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: resultStatus, and from its result text
 * (key="value"&…) result_code, auth_code and alipay_open_id.
 */
public class AuthResult {

	private String resultStatus;
	private String result;
	private String memo;
	private String resultCode;
	private String authCode;
	private String alipayOpenId;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
		if (result == null) {
			return;
		}
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			// A pair without = is skipped. The pair is split at the first =, so a value may itself
			// contain =.
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			// With removeBrackets, one pair of surrounding double quotes is stripped, so
			// auth_code="abc" gives abc; the length check leaves a lone quote character as it is.
			if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
				value = value.substring(1, value.length() - 1);
			}
			if ("result_code".equals(key)) {
				resultCode = value;
			} else if ("auth_code".equals(key)) {
				authCode = value;
			} else if ("alipay_open_id".equals(key)) {
				alipayOpenId = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getAlipayOpenId() {
		return alipayOpenId;
	}
}
