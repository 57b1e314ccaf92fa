package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * BindCellphone, ModiCellphone, BindWechat(no), UnbindWechat, (Un)BindQq, (Un)BindAlipay: done (an error otherwise).
 */
public class ResBindAccount implements Serializable {

	private static final long serialVersionUID = 1L;
}
