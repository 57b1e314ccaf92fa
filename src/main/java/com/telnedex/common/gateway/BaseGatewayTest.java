/*
 * Test helper that wraps any object in a Req envelope and posts it to a gateway URL, returning the
 * raw response text. sendRequest turns the object into JSON for the payload and stamps the OS type
 * and a millisecond timestamp. _sendRequest then serializes the whole Req as JSON and passes it as
 * the form field req to postRequest. postRequest performs a URL-encoded POST and returns the body
 * only on status 200. makeReq builds a bare envelope with second-based timestamps for callers to
 * fill in.
 */
package com.telnedex.common.gateway;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class BaseGatewayTest {

	protected Gson gson=new Gson();
	
	/**
	 * Returns the body only for status 200 and null for any other status or any exception. Lines
	 * are appended without separators, so line breaks in the response are lost. A new client is
	 * built per call and its connection manager is shut down in finally, so nothing is reused
	 * between calls.
	 */
	private String postRequest(List<NameValuePair> paras,String url)
	{
		HttpClient httpClient = new DefaultHttpClient();
	    try{
	    	HttpParams params=new BasicHttpParams();
	    	HttpPost request = new HttpPost(url);
	    	
			 MultipartEntity me=new MultipartEntity();
		        for (NameValuePair nvp : paras) {
	        		StringBody sb=new StringBody(nvp.getValue());
		        	
		            me.addPart(nvp.getName(),sb);
		        }
			// The request body sent is the URL-encoded form of paras, encoded as UTF-8.
			request.setEntity(new UrlEncodedFormEntity(paras, "UTF-8"));
	  
			// Turns off the Expect: 100-continue handshake so the body goes out with the headers
			// instead of waiting for an interim server reply.
			params.setBooleanParameter("http.protocol.expect-continue", false);
			request.setParams(params);
			HttpResponse response = NBSInstrumentation.execute(httpClient, request);
	        if (response.getStatusLine().getStatusCode() == 200) {

	            InputStream is = response.getEntity().getContent();
	            BufferedReader br = new BufferedReader(new InputStreamReader(is), 8192);

	            String s = null;
	            StringBuffer buffer = new StringBuffer();
	            
	            while ((s = br.readLine()) != null) {
	             buffer.append(s);
	            }
	            String body = buffer.toString();
	            is.close();
	            br.close();
	            return body;
	        }
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    	
	    }
	    finally
	    {
	    	httpClient.getConnectionManager().shutdown();
	    }
		return null;
	}
	
	private String _sendRequest(Req req,String url)
	{
		// The whole envelope, including the already-serialized payload string, becomes the value
		// of the req form field.
		String reqstr =NBSGsonInstrumentation.toJson(gson, req);
		System.out.println(reqstr);
		List<NameValuePair> _paras= new ArrayList<NameValuePair>();
		
		_paras.add(new BasicNameValuePair("req", reqstr));
		_paras.add(new BasicNameValuePair("abc", "ddd"));
		String data=postRequest(_paras,url);
		return data;		
	}
	
	
	protected String sendRequest(Object obj,String url)
	{
		Req req=new Req();
	req.setOstype("ios");
	// ts here is in milliseconds, while makeReq stamps seconds.
	req.setTs(System.currentTimeMillis()+"");	 
	String payload = NBSGsonInstrumentation.toJson(gson, obj);
	req.setPayload(payload);
			
	return _sendRequest(req,url);
	}
	public static void main(String[] args) {
		BaseGatewayTest otest=new BaseGatewayTest();
		String res=otest.sendRequest(new String(""), "http://www.baidu.com");
		System.out.println(res);
		
	}

	/**
	 * t1 and ts both hold seconds since the epoch, so callers must set payload and any account
	 * fields themselves.
	 */
	protected Req makeReq() {
		Req req=new Req();
		req.setT1(System.currentTimeMillis()/1000);
		req.setTs(System.currentTimeMillis()/1000+"");	 
		req.setOstype("ios");
		return req;
	}

}
