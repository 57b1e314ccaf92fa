package com.telnedex.mobile.activity;

import com.telnedex.common.ApiException;
import com.telnedex.common.gateway.Req;

/**
 * 活动管理接口
 */
public interface ActivityMgr {
    /**
     * 获取活动列表;
     * @param req Req {@link com.telnedex.common.gateway.Req}
     * @return ResListActivity {@link com.telnedex.mobile.activity.response.ResListActivity}
     * @throws ApiException
     */
    public Object procReqListActivity(Req req) throws ApiException;
}
