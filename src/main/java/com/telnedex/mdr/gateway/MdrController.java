/*
 * Spring controller mapped at /mdr that accepts device metric reports and stores them. Every GET
 * or POST reaches mobile, which hands the raw req string to the inherited Main. The procReq
 * handlers read the Req's JSON payload with the inherited gson and take the client host from the
 * injected request. They pass the data to MdrApi and answer with an empty string. procDownload
 * instead fills a LogRuntime through makeMdrPublic and writes it straight through MdrDao.
 */
package com.telnedex.mdr.gateway;

import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.OsType;
import com.telnedex.mdr.gateway.request.ReqMdr;
import com.telnedex.mdr.gateway.request.ReqRuntime;
import com.telnedex.mdr.gateway.request.ReqStaytime;
import com.telnedex.mdr.impl.dao.MdrDao;
import com.telnedex.mdr.model.LogRuntime;
import com.telnedex.mdr.model.MdrPublic;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping( "/mdr" )
public class MdrController extends RequestProcBase implements InitializingBean
{
	@Autowired
  private MdrApi mgrapi ;
	
	@Autowired
	private MdrDao mdao ;

	// the current call's request (a proxy Spring binds per request): the procReq handlers read its address
	@Autowired
	private HttpServletRequest request ;
	
	@Override
	@RequestMapping( method={RequestMethod.POST,RequestMethod.GET} )
  @ResponseBody
   public Object mobile( String req,
		                     HttpServletRequest httpServletRequest,
		                     HttpServletResponse httpServletResponse )
	{
	  return Main( req, httpServletRequest, httpServletResponse,false) ;
	}

	public Object procReqReportRuntime( Req req )
	               throws Exception
	{
		String ipaddr = request.getRemoteHost() ;
		// Only the runtime value is taken from the payload; the other record fields are filled
		// from Req on the MdrApi side.
		ReqRuntime rr = gson.fromJson(req.getPayload().toString(), ReqRuntime.class) ;
		mgrapi.procRuntime(req, rr.getRuntime(), ipaddr) ;
		return "" ;
	}

	public Object procReqReportStartup( Req req )
	               throws Exception
	{
		String ipaddr = request.getRemoteHost() ;
		ReqMdr mdr = gson.fromJson(req.getPayload().toString(), ReqMdr.class) ;
		mgrapi.procStartup(req, ipaddr) ;
		return "" ;
	}

	public Object procReqReportStaytime( Req req )
			          throws Exception
	{
		String ipaddr = request.getRemoteHost() ;
		// The payload supplies page name, page type and runtime, which are passed to procStaytime
		// in that order.
		ReqStaytime rr = gson.fromJson(req.getPayload().toString(), ReqStaytime.class) ;
		mgrapi.procStaytime(req, rr.getPage_name(),rr.getPage_type(), rr.getRuntime(),ipaddr) ;
		return "" ;
	}

	public Object procReqReportKeepAlive( Req req )
	               throws Exception
	{
		ReqMdr mdr = gson.fromJson(req.getPayload().toString(), ReqMdr.class) ;
		String ipaddr = request.getRemoteHost() ;
		mgrapi.procKeepalive(req, ipaddr);
		return "" ;
	}

	public Object procReqReportInvoke( Req req )
	               throws Exception
	{
		ReqMdr mdr = gson.fromJson(req.getPayload().toString(), ReqMdr.class) ;
		String ipaddr = request.getRemoteHost() ;
		mgrapi.procInvoke(req, ipaddr) ;
		return "" ;
	}

	public Object procEvent( Req req, HttpServletRequest request )
         throws Exception
  {
		ReqMdr mdr = gson.fromJson(req.getPayload().toString(), ReqMdr.class) ;
		String ipaddr = request.getRemoteHost() ;
  	return "";
  }

	public Object procDownload( Req req, HttpServletRequest request )
	         throws Exception
	{
		ReqMdr mdr = gson.fromJson(req.getPayload().toString(), ReqMdr.class) ;
		// The request parameter shadows the injected field here, so the address comes from the
		// request passed in.
		String ipaddr = request.getRemoteHost() ;
		LogRuntime mdrpublic = new LogRuntime() ;
		makeMdrPublic(mdrpublic,req,mdr,ipaddr) ;
		mdao.reportMdrPublic(mdrpublic) ;
		return "" ;
	}
	
	/**
	 * Required by InitializingBean; no setup runs after injection.
	 */
	public void afterPropertiesSet() throws Exception
	{
  }

	/**
	 * Fills pub in place with Req's device fields. Unlike MdrApiImpl's version, it takes the
	 * timestamp from the parsed payload.
	 */
	public void makeMdrPublic( MdrPublic pub, 
			                       Req req, 
			                       ReqMdr mdr,
			                       String ipaddr )
  {
		pub.setOsmodel(req.getOsmodel()) ;
		// Enum.valueOf throws if ostype is null or not a constant name. Here that exception
		// reaches the caller, so procDownload never reaches reportMdrPublic.
		pub.setOstype(OsType.valueOf(req.getOstype())) ;
		pub.setOsversion(req.getOsversion()) ;
	  pub.setVersion_no(req.getAppversion()) ;
		pub.setUdid(req.getUdid()) ;
		pub.setIpaddress(ipaddr) ;
		try
    {
			// Account and bundle id are copied only when Util.isEmpty reports them non-empty, so
			// blank values leave pub's existing ones. Any exception in this block is printed, and
			// the remaining steps still run.
			if( !Util.isEmpty(req.getAccount()) )
				pub.setAccount(req.getAccount()) ;
			if( !Util.isEmpty(req.getBundle_id()) )
			  pub.setBundle_id(req.getBundle_id()) ;
    }
    catch( Exception e )
    {
	    e.printStackTrace();
    }
    pub.setCreate_datetime(mdr.getDatetime()) ;
    pub.setDate(mdr.getDatetime()) ;
    
    // When the payload has no datetime, both fields fall back to the server's current time, so
    // neither is null afterwards.
    if( pub.getCreate_datetime() == null )
    	pub.setCreate_datetime(new Date()) ;
    if( pub.getDate() == null )
    	pub.setDate(new Date()) ;
}
}
