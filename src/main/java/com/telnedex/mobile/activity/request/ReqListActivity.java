package com.telnedex.mobile.activity.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * ListActivity: the offers open to the account.
 */
public class ReqListActivity extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;
}
