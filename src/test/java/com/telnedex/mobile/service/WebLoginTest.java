/*
 * Drives the weekly performance page for a new salesman through three cookie states, then checks
 * the counted figures. Setup gives the account a cellphone and password through the account bean,
 * lands one order, and builds this week's Monday-to-Sunday range into the page path. One HTTP
 * client, with redirects and cookies off, first sees the no-ticket and forged-ticket redirects. It
 * then signs in through the login form and replays the returned cookie by hand, before and after
 * the ticket's cache entry is removed. The closing asserts read the group bean's figures for the
 * week that starts on that Monday.
 */
package com.telnedex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import com.telnedex.account.api.AccountInfo;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.stubs.account.AccountMgrStandIn;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

import redis.clients.jedis.JedisCluster;

/** The back-office pages behind the web login: redirected to the sign-in page without a ticket, opened with one. */
public class WebLoginTest {

    @Test
    public void performanceRefreshNeedsTicket() throws Exception {
        String acc = InsurerOrders.salesman(null);
        AccountMgrStandIn accounts = GatewayServer.bean(AccountMgrStandIn.class);
        AccountInfo info = accounts.findByAccount(acc);
        // The phone is 139 plus eight digits taken from the account name's hash, zero-padded: a
        // hash of 1234 gives 13900001234.
        String phone = "139" + String.format("%08d", Math.abs(acc.hashCode()) % 100000000);
        info.setCellphone(phone);
        accounts.saveAccount(info);
        // This password is the one posted in the sign-in form below.
        accounts.setPassword(acc, "secret1");
        InsurerOrders.land(InsurerOrders.placed(acc, "F").getString("orderNo"));
        Calendar monday = Calendar.getInstance();
        // If the week starts on Sunday, setting MONDAY on a Sunday moves to the next day. Stepping
        // back to Saturday first makes it land on the Monday that opened the current week.
        if (monday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            monday.add(Calendar.DATE, -1);
        }
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String start = DateFormat.convent_yyyyMMdd(monday.getTime());
        // Six days after Monday is Sunday, which is the end date in the path.
        monday.add(Calendar.DATE, 6);
        String page = GatewayClient.BASE + "/count/" + start + "/" + DateFormat.convent_yyyyMMdd(monday.getTime());
        String login = new Util().getProperties("setting.properties").getProperty("login.url");

        // Redirects are off so each 302 and its Location can be asserted. Cookie management is off
        // so the sign-in Set-Cookie is not replayed on its own, and every ticket goes only through
        // an explicit Cookie header.
        try (CloseableHttpClient client = HttpClients.custom().disableRedirectHandling().disableCookieManagement().build()) {
            HttpResponse none = client.execute(new HttpGet(page));
            assertEquals(302, none.getStatusLine().getStatusCode());
            // Without a ticket, goto carries the page address unencoded.
            assertEquals(login + "?goto=" + page, none.getFirstHeader("Location").getValue());
            EntityUtils.consume(none.getEntity());

            // a ticket the sign-in service never issued, its time over: back to the login page
            HttpGet stale = new HttpGet(page);
            // The ticket cookie is URL-encoded JSON holding the ticket, the account and an expiry
            // time.
            stale.setHeader("Cookie", "ticket=" + URLEncoder.encode("{\"ticket\":\"x\",\"account\":\"" + acc
                    + "\",\"expired_time\":\"2020-01-01T00:00:00Z\"}", "UTF-8"));
            HttpResponse refused = client.execute(stale);
            assertEquals(302, refused.getStatusLine().getStatusCode());
            // Unlike the no-ticket case, this redirect carries no goto parameter.
            assertEquals(login, refused.getFirstHeader("Location").getValue());
            EntityUtils.consume(refused.getEntity());
            // a ticket written by the client itself, its time not over: the same
            stale.setHeader("Cookie", "ticket=" + URLEncoder.encode("{\"ticket\":\"x\",\"account\":\"" + acc
                    + "\",\"expired_time\":\"2099-01-01T00:00:00Z\"}", "UTF-8"));
            refused = client.execute(stale);
            assertEquals(302, refused.getStatusLine().getStatusCode());
            EntityUtils.consume(refused.getEntity());

            HttpPost signIn = new HttpPost(login);
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("cellphone", phone));
            form.add(new BasicNameValuePair("password", "secret1"));
            form.add(new BasicNameValuePair("goto", page));
            signIn.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            HttpResponse signed = client.execute(signIn);
            assertEquals(page, signed.getFirstHeader("Location").getValue());
            // Only the name=value part before the first semicolon of the first Set-Cookie is kept,
            // so it can be sent back as a Cookie header.
            String cookie = signed.getFirstHeader("Set-Cookie").getValue().split(";")[0];
            EntityUtils.consume(signed.getEntity());

            HttpGet withTicket = new HttpGet(page);
            withTicket.setHeader("Cookie", cookie);
            HttpResponse opened = client.execute(withTicket);
            assertEquals(200, opened.getStatusLine().getStatusCode());
            EntityUtils.consume(opened.getEntity());
            // out of the ticket cache, the sign-in service still knows it
            GatewayServer.bean(JedisCluster.class).del(URLDecoder.decode(cookie.substring("ticket=".length()), "UTF-8"));
            opened = client.execute(withTicket);
            assertEquals(200, opened.getStatusLine().getStatusCode());
            EntityUtils.consume(opened.getEntity());
        }
        // the refresh counted this week's landed order into the salesman's weekly figures
        String week = start.replace("-", "");
        // A count of one is the single order landed in setup.
        assertEquals(1, GatewayServer.bean(GroupMgrApi.class).getStaInfosByAccount(acc, week).get(0).getInsurance_amt().intValue());
        assertTrue(GatewayServer.bean(GroupMgrApi.class).getStaInfosByAccount(acc, week).get(0).getInsurance_fee() > 0);
    }
}
