/*
 * Uploads an image to a URL as a multipart HTTP POST and returns the response body as text. Both
 * saveImage overloads build the same three text fields (buz_no, type, filename) and pass them with
 * the image stream to postRequest. postRequest writes each field as a UTF-8 part, adds the stream
 * as the part named "file", sends the request with a fresh client and reads the body. The File
 * overload opens and closes its own stream; the InputStream overload leaves closing to the caller.
 */
package com.telnedex.image.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class ImageUploadApiImpl implements ImageUploadApi
{

	/**
	 * Returns the body on status 200, and null on any other status or on any exception, which is
	 * printed rather than thrown.
	 */
	private String postRequest( List<NameValuePair> paras,
			                      String imageUrl,
                            InputStream in )
	{
		try 
		{
			HttpParams httpParams = new BasicHttpParams();
			HttpPost request = new HttpPost(imageUrl);
			
	    MultipartEntity mEntity = new MultipartEntity() ;
	    for( NameValuePair nvp : paras )
	    {
	    	mEntity.addPart(nvp.getName(), new StringBody(nvp.getValue(), Charset.forName("UTF-8"))) ;
	    }

	  	InputStreamBody isb;
			isb = new InputStreamBody(in,"file");
			mEntity.addPart("file", isb) ;
				                    
			request.setEntity(mEntity) ;
			// Turns off the Expect: 100-continue handshake, so the body goes out without first
			// waiting for the server to accept the headers.
			httpParams.setBooleanParameter("http.protocol.expect-continue", false);
			request.setParams(httpParams);
			HttpClient client = new DefaultHttpClient();
			try
			{
			HttpResponse resp = client.execute(request);
			if (resp.getStatusLine().getStatusCode() == 200)
			{
				InputStream entity = resp.getEntity().getContent() ;
				BufferedReader rd = new  BufferedReader(new InputStreamReader(entity), 8192);
				 StringBuffer buffer = new StringBuffer() ;
				 String l ;
				 // readLine strips line endings, so a multi-line body comes back as its lines
				 // joined with nothing between them.
				 while ((l = rd.readLine()) != null)
				 {
				   buffer.append(l);
				 }
				 entity.close() ;
				 rd.close();
				 return buffer.toString() ;
			}
			}
			finally
			{
				// Each call builds its own client, so its connection manager is shut down on every
				// path, including non-200 replies and exceptions.
				client.getConnectionManager().shutdown();
			}
		} 
		catch ( Exception e)
		{
		  e.printStackTrace();
		}
		return null ;
	}
	
	@Override
	public String saveImage( File file, 
			                     String buz_no,
			                     String type,
			                     String imageUrl ) throws Exception 
	{
	  List<NameValuePair> paras = new ArrayList<NameValuePair>() ;
	  paras.add(new BasicNameValuePair("buz_no", buz_no));
	  paras.add(new BasicNameValuePair("type", type));
	  paras.add(new BasicNameValuePair("filename", file.getName()));
		FileInputStream in = new FileInputStream(file);
		try {
			return postRequest(paras, imageUrl, in) ;
		} finally {
			in.close();
		}
	}
 
	@Override
	public String saveImage( InputStream in, 
			                     String buz_no,
			                     String type,
			                     String imageUrl ) throws Exception
	{
	  List<NameValuePair> paras = new ArrayList<NameValuePair>() ;
	  paras.add(new BasicNameValuePair("buz_no", buz_no));
	  paras.add(new BasicNameValuePair("type", type));
	  // A bare stream carries no file name, so the literal "file" is sent as the filename field.
	  paras.add(new BasicNameValuePair("filename", "file"));
		return postRequest(paras, imageUrl, in) ;
	}
}
