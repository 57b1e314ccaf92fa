/*
 * Stand-in for the sign-in service of the web pages (SsoMgrApi; single sign-on, an outside server in
 * production) and its login page (setting.properties' login.url, here /mobile/login). A user signs in
 * with the phone and password of the account service; the service then issues a ticket valid for
 * TICKET_MINUTES, keeps it and caches it in the ticket cache (JedisCluster), both under the ticket's
 * cookie text, and sets the cookie "ticket" = URL-encoded JSON {ticket, account} (no expiry: the pages
 * ask the cache, then this service, whether it is still valid) before sending the browser back to the
 * page it came from (goto).
 */
package com.telnedex.stubs.sso;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.util.HtmlUtils;

import com.google.gson.Gson;
import com.telnedex.SsoMgrApi.SsoMgrApi;
import com.telnedex.SsoMgrApi.TicketInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.common.ApiException;

import redis.clients.jedis.JedisCluster;

@Controller
@RequestMapping("/login")
public class SsoMgrStandIn implements SsoMgrApi {

    public static final int TICKET_MINUTES = 30;

    @Autowired
    private AccountMgrApi accountMgrApi;
    @Autowired
    private JedisCluster ticketCache;

    /** Issued tickets by their cookie text. */
    private final Map<String, TicketInfo> tickets = new HashMap<String, TicketInfo>();

    @Override
    public synchronized TicketInfo gettTicketInfo(String ticket) {
        return ticket == null ? null : tickets.get(ticket);
    }

    /** Signs a user in: the cookie text of the new ticket. */
    public synchronized String login(String cellphone, String password) throws ApiException {
        AccountInfo info = accountMgrApi.loginByCellphone(cellphone, password);
        TicketInfo ticket = new TicketInfo();
        ticket.setTicket(UUID.randomUUID().toString().replace("-", ""));
        ticket.setAccount(info.getAccount());
        // the cookie names the ticket and its holder only: its validity is asked of this service each time
        String text = new Gson().toJson(ticket);
        ticket.setExpired_time(new Date(System.currentTimeMillis() + TICKET_MINUTES * 60000L));
        tickets.put(text, ticket);
        ticketCache.setex(text, TICKET_MINUTES * 60, new Gson().toJson(ticket));
        return text;
    }

    @RequestMapping(method = RequestMethod.GET)
    public void page(HttpServletRequest request, HttpServletResponse response) throws IOException {
        form(response, request.getParameter("goto"), null);
    }

    @RequestMapping(method = RequestMethod.POST)
    public void signIn(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String back = request.getParameter("goto");
        String text;
        try {
            text = login(request.getParameter("cellphone"), request.getParameter("password"));
        } catch (ApiException e) {
            form(response, back, e.getDescription());
            return;
        }
        Cookie cookie = new Cookie("ticket", URLEncoder.encode(text, "UTF-8"));
        cookie.setPath("/");
        cookie.setMaxAge(TICKET_MINUTES * 60);
        response.addCookie(cookie);
        response.sendRedirect(back == null || back.isEmpty() ? request.getContextPath() + "/login" : back);
    }

    private static void form(HttpServletResponse response, String back, String error) throws IOException {
        response.setContentType("text/html;charset=UTF-8");
        response.getWriter().write("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>登录</title></head><body>"
                + (error == null ? "" : "<p style=\"color:red\">" + HtmlUtils.htmlEscape(error) + "</p>")
                + "<form method=\"post\"><input type=\"hidden\" name=\"goto\" value=\""
                + HtmlUtils.htmlEscape(back == null ? "" : back) + "\">"
                + "<p>手机号 <input name=\"cellphone\"></p><p>密码 <input name=\"password\" type=\"password\"></p>"
                + "<p><button type=\"submit\">登录</button></p></form></body></html>");
    }
}
