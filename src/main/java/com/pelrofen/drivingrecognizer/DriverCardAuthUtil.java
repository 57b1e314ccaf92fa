/*
 * Checks and refreshes an SDK license for the host app, and can report usage. init hashes the
 * app's first signing certificate and validates the cached license JSON against that hash. If the
 * cache is valid, init returns 0 and refreshes in a background thread; otherwise it blocks on a
 * POST to the license server, which also updates the stored device id and invoke-times data.
 * Results are int codes: 0 ok, -1 exception, -2 non-200 reply, -3 unparsable license, -4 nothing
 * cached, -5 signature mismatch, 103 expired, or the server's own error value.
 */
package com.pelrofen.drivingrecognizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONObject;

class DriverCardAuthUtil {
	
	/**
	 * VERSION and sSdkName are sent as the PV and P parameters of the usage report; sSdkName also
	 * forms the default vendor id.
	 */
	private static final String VERSION = "1.0.20151221";
	private static final String sSdkName = "VehicleLicenseSDK";
	
	private static final String TAG = "ICCardAuthUtil";
	private static final String PREFERENCE_NAME = "ICCardAuthInfo";
	private static final String KEY_AUTHINFO = "AUTHINFO";
	private static final String KEY_DEVICEID = "DEVICEID";
	private static final String KEY_INVOKETIMES = "INVOKETIMES";

	//最近上报时间的 key
	private static final String KEY_TIME_REPORT = "CCRSDK_LAST_REPORT_TIME";

	
	private String sClientId;
    /**
     * Static, so it is shared by all instances; it becomes true only after a blocking server check
     * in init succeeds, and from then on init skips the background refresh.
     */
    static boolean sHasUpdate = false;
    
    /**
     * Sent unencoded as the report's VE parameter.
     */
    public String mVendorId = "common_" + sSdkName;
	/**
	 * When true and the license carries a non-empty secret, authCheck requires that secret to
	 * match the app's signature hash.
	 */
	private static boolean ENABLE_SIGNATURE = true;
	/**
	 * Decides whether init's background thread sends a report after refreshing.
	 */
	private static int type_of_report = 0;
	//默认不上报
	private static final int TYPE_NO_REPORT = 0;
	//一次调用就上报
	private static final int TYPE_REPORT_EVERY_TIME = 1;
	//安装之后并且上次上报之后超过一周才上报
	private static final int TYPE_REPORT_AFTER_YEAR = 2;
	//上次上报之后超过一周才上报
	private static final int TYPE_REPORT_EVERY_WEEK = 3;
	
	/**
	 * 7 * 24 * 3600 * 1000 = 604,800,000 ms.
	 */
	private static final long TIME_ONE_WEEK = 7 * 24 * 3600 * 1000L;
	
	private String mSecret; 
	
	/**
	 * Created lazily in init; reportLogAfterYear reads it directly, so init must run first.
	 */
	SharedPreferences mStorage;
	
	/**
	 * Returns 0 at once when the cached license passes, while the thread refreshes it; otherwise
	 * returns the code from the blocking server call.
	 */
	public int init(Context context, String app_key) {
		if (mStorage == null) {
	    	mStorage = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	    }
		String app_id = context.getPackageName();
		String signature = getSignature(context, app_id);
		// A missing cached license yields -4 and forces the synchronous path.
		int errorCode = localCheck(context, signature, mStorage);
		if (errorCode == 0) {
			if (!sHasUpdate){
				// The thread's result code is discarded because the cached license has already
				// passed.
				Thread thread = new Thread(new Runnable() {					
					@Override
					public void run() {
						// 网络读取
						authAndPostData(context, app_id, app_key, signature, mStorage);
						if(type_of_report != TYPE_NO_REPORT) {
							sendReport();
						}else {
							Log.d("pelrofen", "no report");
						}
					}
				});
				thread.start();
			}
		}
		else {
			errorCode = authAndPostData(context, app_id, app_key, signature, mStorage);
			if (errorCode == 0) {
				sHasUpdate = true;
			}
		}
		return errorCode;
	}

	/**
	 * Called after a 200 reply, so the same counts are not uploaded again.
	 */
	private void clearInvokeTimes(SharedPreferences preferences) {
		preferences.edit().putString(KEY_INVOKETIMES, "").commit();
	}

	/**
	 * Tries these sources in order: the stored id, the telephony device id, ro.serialno,
	 * ANDROID_ID, and finally the current millis. The result is persisted, so every later call
	 * returns the same id.
	 */
	private String getDeviceId(Context context, SharedPreferences preferences) {
		String device_id = preferences.getString(KEY_DEVICEID, null);
		if (device_id == null) {
			device_id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// isZeros catches placeholder ids made mostly of '0' characters.
			if (TextUtils.isEmpty(device_id) || isZeros(device_id)) {
				try {
					// 通过系统属性读取序列号
					Class<?> clazz = Class.forName("android.os.SystemProperties");
					Method getMethod = clazz.getMethod("get", String.class);
					// SystemProperties.get is static, so the receiver passed to invoke is ignored;
					// any failure is swallowed and the ANDROID_ID fallback takes over.
					device_id = (String) getMethod.invoke(clazz, "ro.serialno");
				} catch (Exception e){
				}
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = System.currentTimeMillis() + "";
			}
			preferences.edit().putString(KEY_DEVICEID, device_id).commit();
		}
		return device_id;
	}

	private String getInvokeTimes(SharedPreferences preferences) {
		return preferences.getString(KEY_INVOKETIMES, "");
	}

	/**
	 * Returns null when the package has no signatures or lookup fails. authCheck's comparison then
	 * throws inside its try and yields -3 whenever the license has a secret.
	 */
	private String getSignature(Context context, String app_id) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(app_id, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			if (signatures.length != 0) {
				Signature signature = signatures[0];
				return stringMD5(signature.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Counts '0' anywhere in the string, not runs of zeros: a 15-char all-zero id gives 15 > 10,
	 * so true, while an id with exactly 10 zeros gives false; null counts as zeros.
	 */
	private boolean isZeros(String device_id) {
		if (device_id != null) {
			char[] chArray = device_id.toCharArray();
			int count = 0;
			for (char c : chArray) {
				if (c == '0') {
					count++;
				}
			}
			return count > 10;
		}
		return true;
	}

	private int localCheck(Context context, String signature, SharedPreferences preferences) {
		String auth_info = preferences.getString(KEY_AUTHINFO, null);
		return auth_info != null ? authCheck(auth_info, signature) : -4;
	}

	/**
	 * On the first call both times come from back-to-back clock reads, so the strict > passes only
	 * if the clock ticked between them. The report stamp is saved before sending, so a failed
	 * report still waits a week.
	 */
	private void reportLogAfterYear(Context context) {
		long first_install_time=mStorage.getLong("PELROFEN-SDK-INSTALL-TIME",-1);
		if(first_install_time==-1){
			first_install_time=System.currentTimeMillis();
			mStorage.edit().putLong("PELROFEN-SDK-INSTALL-TIME", first_install_time).commit();
		}
		long local_time=System.currentTimeMillis();
		// A missing stamp reads as -1, so the one-week gap is met on the first eligible call.
		if(local_time>first_install_time 
				&& (local_time-mStorage.getLong(KEY_TIME_REPORT, -1))>TIME_ONE_WEEK
				){
			//记录最近一次上传的时间
			mStorage.edit().putLong(KEY_TIME_REPORT, local_time).commit();
			sendReport();
		}
	}

	/**
	 * A missing "error" reads as 0 via optInt. A missing deadLine reads as 0, so such a license
	 * counts as expired (103). mSecret is set even when the server error is non-zero.
	 */
	private int authCheck(String auth_info, String signature) {
		int errorCode = -3;
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(auth_info);
			errorCode = jsonObject.optInt("error");
			mSecret = jsonObject.optString("secret");
			long deadLine = jsonObject.optLong("deadLine");
			// deadLine is compared in seconds, so current millis are divided by 1000.
			long current_time = System.currentTimeMillis() / 1000;
			if (errorCode == 0) {
					if(!TextUtils.isEmpty(mSecret) && ENABLE_SIGNATURE ) {
						// The secret is normalised before comparing: "ab:cd" becomes "ABCD", which
						// must equal the upper-case MD5 hex from getSignature.
						if(!signature.equals(mSecret.replace(":", "").toUpperCase())) {
							return -5;
						}
					}
					if (current_time > deadLine) {
						errorCode = 103;
					} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = -3;
		}
		return errorCode;
	}

	/**
	 * Appends "\n" after every line, the last included, and decodes with the platform default
	 * charset.
	 */
	private String readContent(InputStream inputStream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuffer buffer = new StringBuffer();
		while (true) {
			String line = reader.readLine();
			if (line == null)
				break;
			buffer.append(line + "\n");
		}
		return buffer.toString();
	}

	private void saveAuthInfo(String auth_info, SharedPreferences sp) {
		sp.edit().putString(KEY_AUTHINFO, auth_info).commit();
	}

	/**
	 * Each byte becomes two upper-case hex digits, high nibble first: byte -1 gives v = 0xFF, so
	 * "FF", and 0x0A gives "0A"; the output is twice the input length.
	 */
	private String byteArrayToHex(byte[] byteArray) {
		char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] hexChars = new char[byteArray.length * 2];
		int v = 0;
		for (int j = 0; j < byteArray.length; j++) {
			v = byteArray[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}

		StringBuilder builder = new StringBuilder();
		for (char c : hexChars) {
			builder.append(c);
		}
		return builder.toString();
	}
	
	public String getSecret() {
		return mSecret;
	}
	
	/**
	 * On a 200 reply the raw response is stored before it is validated, so even a failing license
	 * is what localCheck reads next time. A non-200 reply leaves the cache and invoke times
	 * untouched.
	 */
	final int authAndPostData(Context context, final String app_id, final String app_key, String signature, SharedPreferences preferences) {
		HttpURLConnection connection = null;
	    int errorCode = -1;
	    try {
	    	String device_id = getDeviceId(context, preferences);
	    	String invokeTimes = getInvokeTimes(preferences);
			String postInfo = "app_id:" + app_id + "\ndevice_id:" + device_id + "\napp_key:" + app_key + "\ntimes:" + invokeTimes;
		    // Query values are appended without URL encoding.
		    String urlStr = com.nortalor.insbuy.AppConfig.OCR_LICENCE_URL + "/bcr/BCRSDK_Update_Usage_2?app_key=" + app_key + "&app_id=" + app_id;
		    connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(urlStr).openConnection());
		    connection.setRequestMethod("POST");
		    connection.setDoOutput(true);
		    connection.getOutputStream().write(postInfo.getBytes());
		    // Reading the response code sends the request and waits for the reply.
		    int responseCode = connection.getResponseCode();
		    if (responseCode == 200) {
		        String response = readContent(connection.getInputStream());
		        clearInvokeTimes(preferences);
		        saveAuthInfo(response, preferences);
		        errorCode = authCheck(response, signature);
		    } else {
		        errorCode = -2;
		    }
	    } catch (UnknownHostException e) {
	    	errorCode = -1;
	    }catch (Exception e) {
	        e.printStackTrace();
	        errorCode = -1;
	    } finally {
	        if (connection != null) {
	        	connection.disconnect();
	        }
	    }
	    return errorCode;
	}
	
	/**
	 * Applies convert to every character; ROT13 is its own inverse, so applying it twice restores
	 * the input.
	 */
	public String parseVendorId(String vendorId) {
		char[] vendorChArr = new char[vendorId.length()];
        for (int i = 0; i < vendorChArr.length; i++) {
        	vendorChArr[i] = convert(vendorId.charAt(i));
        }
        return new String(vendorChArr);
	}
	
	// ROT13
	private char convert(char c) {
        int i = c;
        if (i >= 97 && i <= 122) {
            i = i + 13;
            if (i > 122) i = (i - 122) + 97 - 1;
        } else if (i >= 65 && i <= 90) {
            i = i + 13;
            if (i > 90) i = (i - 90) + 65 - 1;
        }
        return (char) i;
    }

	/**
	 * 上报使用信息
	 */
    final String report() {
		HttpURLConnection conn = null;
        try {
          final String vendorStr = mVendorId;
          
          String os = "Android"+Build.VERSION.RELEASE;
          String model = Build.MODEL;
          
          Locale l = Locale.getDefault();
          String lang = l.toString().toLowerCase();
          // Keeps at most 5 chars, e.g. "zh_cn_#hans" becomes "zh_cn".
          lang = lang.substring(0, lang.length()>5?5:lang.length());

          String urlstr = com.nortalor.insbuy.AppConfig.OCR_LICENCE_URL + "/app/query_updates2?ID="+urlencode(sClientId)
              +"&PL="+urlencode(os)+"&PV=" + VERSION + "&P=" + sSdkName + "&VE="+vendorStr
              +"&M="+urlencode(model)+"&L="+l.getCountry()+"&LANG="+lang;
          URL url = new URL(urlstr);
          conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
          conn.setConnectTimeout(3000);
          conn.setReadTimeout(3000);
          conn.getResponseCode();
          conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return null;
	}
    
    /**
     * Only TYPE_REPORT_EVERY_TIME and TYPE_REPORT_AFTER_YEAR act; every other flag falls to
     * default and does nothing. The after-year path needs mStorage, so init must run first.
     */
    public void reportCheck(Context mContext, int flag) {
            switch(flag){
                case TYPE_REPORT_EVERY_TIME:
                    sendReport();
                    break;
                case TYPE_REPORT_AFTER_YEAR:
                	reportLogAfterYear(mContext);
                    break;
                case TYPE_NO_REPORT:
                default:
                    break;
            }
     }
    
    /**
     * Each call starts a new thread with no deduplication.
     */
    private void sendReport() {
		Thread report = new Thread(new Runnable() {
			@Override
			public void run() {
				report();
			}
		});
		report.start();
	}
    
    /**
     * Returns 32 upper-case hex chars, or null if MD5 is unavailable.
     */
    private String stringMD5(byte[] input) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            md5 = byteArrayToHex(md.digest());
        } catch (Exception e) {
        }
        return md5;
    }
    
    /**
     * On UnsupportedEncodingException the input is returned unencoded.
     */
    String urlencode(String value) {
        try {
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

}
