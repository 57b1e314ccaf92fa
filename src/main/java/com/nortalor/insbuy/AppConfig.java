package com.nortalor.insbuy;

import java.io.InputStream;
import java.util.Properties;

/**
 * The gateway's URLs. Every one is built from ONE setting, gateway.url: the system property of that
 * name, else the gateway.url of setting.properties on the class path, else this machine's gateway.
 */
public class AppConfig {

	public static final String GATEWAY_URL = readGatewayUrl();

	/** The gateway's host name, which AppStart resolves on start. */
	public static final String SERVICE_HOST = java.net.URI.create(GATEWAY_URL).getHost();

	public static final String BASIC_URL = GATEWAY_URL + "/basic";
	public static final String ACCOUNT_URL = GATEWAY_URL + "/account";
	public static final String MESSAGE_URL = GATEWAY_URL + "/message";
	public static final String BUSINES_URL = GATEWAY_URL + "/customer";
	public static final String WALLET_URL = GATEWAY_URL + "/wallet";
	public static final String GROUP_URL = GATEWAY_URL + "/group";
	public static final String QUOTATION_URL = GATEWAY_URL + "/quotation";
	public static final String PAYMENT_URL = GATEWAY_URL + "/payment";
	public static final String IMAGE_ADDIMAGE_URL = GATEWAY_URL + "/image";
	public static final String ACTIVITYS_URL = GATEWAY_URL + "/activity";
	public static final String MDR_URL = GATEWAY_URL + "/mdr";
	/** The image server (its stand-in is served by the gateway): /upload and /download?image_no=. */
	public static final String IMAGE_SERVER_URL = GATEWAY_URL + "/imageserver";
	/** The licence server of the driving-licence OCR SDK (its stand-in is served by the gateway). */
	public static final String OCR_LICENCE_URL = GATEWAY_URL + "/ocrlicence";
	public static final String IMAGE_UPLOAD_URL = IMAGE_SERVER_URL + "/upload";
	/** The pay providers' pages (their stand-in is served by the gateway) and YeePay's return to the app. */
	public static final String PAY_HOST_URL = GATEWAY_URL + "/payhost/";
	public static final String YEEPAY_FRONT_NOTIFY_URL = GATEWAY_URL + "/yeepay/frontNotify";
	/** WeChat's sign-in service (sns/oauth2/access_token, sns/userinfo; its stand-in is served by the gateway). */
	public static final String WECHAT_API_URL = GATEWAY_URL + "/wechat";
	/** The app's id on the WeChat open platform. */
	public static final String WECHAT_APP_ID = "WECHAT_APP_ID";

	private static String readGatewayUrl() {
		String url = System.getProperty("gateway.url");
		if (url == null || url.length() == 0) {
			Properties setting = new Properties();
			try {
				InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("setting.properties");
				if (in != null) {
					setting.load(in);
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			url = setting.getProperty("gateway.url", "http://127.0.0.1:8080/mobile");
		}
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
