/*
 * Stand-in for WeChat's sign-in service (api.weixin.qq.com, OAuth 2.0 of the open platform), in
 * memory. It never signs anybody in by itself: a code exists only after the WeChat app's user agreed
 * (POST /wechat/connect/authorize, which the WeChat app would call; here a test or a user does),
 * and the app exchanges that one-time code for the user's openid (GET /wechat/sns/oauth2/access_token)
 * and reads the profile (GET /wechat/sns/userinfo), in WeChat's JSON and error codes.
 */
package com.telnedex.stubs.wechat;

import com.google.gson.JsonObject;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/wechat")
public class WechatOAuthStandIn {

    /** A WeChat user: the openid (per app), the unionid and the profile. */
    static class WechatUser {
        String openid;
        String unionid;
        String nickname;
        int sex;
        String headimgurl;
    }

    private final Map<String, WechatUser> users = new HashMap<String, WechatUser>();
    private final Map<String, WechatUser> codes = new HashMap<String, WechatUser>();
    private final Map<String, WechatUser> tokens = new HashMap<String, WechatUser>();

    /** The user (nickname) agreed to sign in to the app appid: a one-time code for the app. */
    @RequestMapping(value = "/connect/authorize", method = RequestMethod.POST)
    public void authorize(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String appid = request.getParameter("appid");
        String nickname = request.getParameter("nickname");
        JsonObject body = new JsonObject();
        if (Util.isEmpty(appid) || Util.isEmpty(nickname)) {
            body.addProperty("errcode", 41002);
            body.addProperty("errmsg", "appid and nickname missing");
            write(response, body);
            return;
        }
        String code = OpenID.generateOpenId();
        synchronized (this) {
            WechatUser user = users.get(appid + "/" + nickname);
            if (user == null) {
                user = new WechatUser();
                user.openid = OpenID.generateOpenId();
                user.unionid = OpenID.generateOpenId();
                user.nickname = nickname;
                users.put(appid + "/" + nickname, user);
            }
            String sex = request.getParameter("sex");
            if (!Util.isEmpty(sex)) {
                user.sex = Integer.parseInt(sex);
            }
            if (!Util.isEmpty(request.getParameter("headimgurl"))) {
                user.headimgurl = request.getParameter("headimgurl");
            }
            codes.put(code, user);
        }
        body.addProperty("code", code);
        write(response, body);
    }

    @RequestMapping(value = "/sns/oauth2/access_token", method = RequestMethod.GET)
    public void accessToken(HttpServletRequest request, HttpServletResponse response) throws Exception {
        WechatUser user;
        synchronized (this) {
            user = codes.remove(String.valueOf(request.getParameter("code")));
        }
        JsonObject body = new JsonObject();
        if (user == null || !"authorization_code".equals(request.getParameter("grant_type"))) {
            body.addProperty("errcode", 40029);
            body.addProperty("errmsg", "invalid code");
            write(response, body);
            return;
        }
        String token = OpenID.generateOpenId();
        synchronized (this) {
            tokens.put(token, user);
        }
        body.addProperty("access_token", token);
        body.addProperty("expires_in", 7200);
        body.addProperty("refresh_token", OpenID.generateOpenId());
        body.addProperty("openid", user.openid);
        body.addProperty("scope", "snsapi_userinfo");
        body.addProperty("unionid", user.unionid);
        write(response, body);
    }

    @RequestMapping(value = "/sns/userinfo", method = RequestMethod.GET)
    public void userInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
        WechatUser user;
        synchronized (this) {
            user = tokens.get(String.valueOf(request.getParameter("access_token")));
        }
        JsonObject body = new JsonObject();
        if (user == null || !user.openid.equals(request.getParameter("openid"))) {
            body.addProperty("errcode", 40001);
            body.addProperty("errmsg", "invalid credential, access_token is invalid");
            write(response, body);
            return;
        }
        body.addProperty("openid", user.openid);
        body.addProperty("nickname", user.nickname);
        body.addProperty("sex", user.sex);
        body.addProperty("headimgurl", user.headimgurl == null ? "" : user.headimgurl);
        body.addProperty("unionid", user.unionid);
        write(response, body);
    }

    private static void write(HttpServletResponse response, JsonObject body) throws Exception {
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(body.toString());
    }
}
