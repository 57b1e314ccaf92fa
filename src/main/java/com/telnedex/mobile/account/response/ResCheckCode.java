package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * CheckCode, CheckCodeByCellphone, CheckCodeByAccount, CheckCodeWechat: done (an error otherwise).
 */
public class ResCheckCode implements Serializable {

	private static final long serialVersionUID = 1L;
}
