/*
 * Decides whether an SSO ticket is still valid. It checks the Redis cluster cache first, then the
 * SSO API, and falls back to the base session manager.
 */
package com.telnedex.mobile.sso;

import com.google.gson.Gson;
import com.telnedex.SsoMgrApi.SsoMgrApi;
import com.telnedex.SsoMgrApi.TicketInfo;
import com.telnedex.common.BaseSessionMgr;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.JedisCluster;

public class SsoSession extends BaseSessionMgr {
    @Autowired
    private SsoMgrApi api;
    @Autowired
    private JedisCluster pool;

    @Override
    public boolean isLogin(String ticket) {
        try {
            //判断ticket是否合规
            if (pool != null) {
                // The ticket itself is the Redis key. A missing key gives null, which Gson turns
                // into a null info, so the API check runs next.
                String ticketVal = pool.get(ticket);
                TicketInfo info = new Gson().fromJson(ticketVal, TicketInfo.class);
                if (info != null) {
                    if (info.getExpired_time().after(new Date())) {
                        return true;
                    }
                }
            }
            // Reached when there is no cache, no cached entry, or an expired one.
            TicketInfo rep = api.gettTicketInfo(ticket);
            if (rep != null) {
                if (rep.getExpired_time().after(new Date())) {
                    return true;
                }
            } else {
                // An unknown ticket returns false without consulting the base manager.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the API ticket has expired or any step threw.
        return super.isLogin(ticket);
    }
}
