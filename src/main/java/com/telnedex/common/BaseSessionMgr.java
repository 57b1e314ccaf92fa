/*
 * Spring MVC interceptor that decides whether a request may go on. preHandle reads the "ticket"
 * cookie, URL-decodes it, parses it with Gson into a TicketInfo and accepts it when it has a
 * future expiry time and isLogin accepts it. The account is then stored in the session; otherwise
 * the user is sent to the login.url from setting.properties, or to the context's /login when that
 * key is absent. In this class isLogin returns false, so a request passes only when a subclass
 * overrides it.
 */
package com.telnedex.common;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * session管理器基类。
 */
public class BaseSessionMgr extends HandlerInterceptorAdapter {
	
	//登录账号在session中的存储名称
	private static final String SESSION_LOGINED_INFO = "SESSION_LOGINED_INFO";
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		boolean result = false;
		
		// The properties file is read again on every request.
		String login_url = new Util().getProperties("setting.properties").getProperty("login.url");
		
		String ticketstr = getCookie(request, "ticket");
		if(ticketstr==null){
			if(login_url!=null){
				String gotoUrl = request.getRequestURL().toString();
				response.sendRedirect(login_url + "?goto=" + gotoUrl);
			}
			else{
				this.redirectLogin(request, response);
			}
		}
		else{
			Gson gson = new Gson();
			TicketInfo info = gson.fromJson(ticketstr,TicketInfo.class);
			boolean ticketIsOk = true;
			// A ticket whose expiry is not after now, e.g. expired a minute ago, is rejected here.
			if(info==null || info.getExpired_time()==null || !info.getExpired_time().after(new Date()) || !isLogin(ticketstr)){
				ticketIsOk = false;
			}
			
			if(!ticketIsOk){
				// Here isLogin is true only if the parsed ticket or its expiry failed; the request
				// then passes without setting the session account.
				if(isLogin(ticketstr)){
					result = true;
				}
				else{
					if(login_url!=null){
						response.sendRedirect(login_url);
					}
					else{
						this.redirectLogin(request, response);
					}
				}
			}
			else{
				request.getSession().setAttribute(SESSION_LOGINED_INFO, info.getAccount());
				result = true;
			}
		}
		return result;
	}
	
	private String getCookie(HttpServletRequest request,String cookiename) throws IOException{
		Cookie[] cookies = request.getCookies();	
		if(cookies!=null){
			for(int i=0;i<cookies.length;i++){
				if(cookies[i].getName().equals(cookiename)){
					// The first cookie with the name wins.
					return URLDecoder.decode(cookies[i].getValue(), "UTF-8");
				}
			}
		}
		return null;
	}
	
	public boolean isLogin(String ticketstr){
		return false;
	}
	
	private void redirectLogin(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		response.sendRedirect(request.getContextPath() + "/login");
	}
	
}
