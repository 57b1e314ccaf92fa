/*
 * Turns device reports into log rows. Each proc method creates the model for its report kind,
 * fills the shared device fields from Req through makeMdrPublic, adds its own fields, and saves
 * the row with one createObject call on the matching DAO. The class is exposed both as a Dubbo
 * service (version 1.0.0) and as a Spring bean. Class-level @Transactional runs each public call
 * made through the Spring proxy in a transaction.
 */
package com.telnedex.mdr.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.google.gson.Gson;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.Res;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.OsType;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mdr.impl.dao.LogApiMonitorDao;
import com.telnedex.mdr.impl.dao.LogErrorDao;
import com.telnedex.mdr.impl.dao.LogEventDao;
import com.telnedex.mdr.impl.dao.LogInvokeDao;
import com.telnedex.mdr.impl.dao.LogKeepAliveDao;
import com.telnedex.mdr.impl.dao.LogRecordDao;
import com.telnedex.mdr.impl.dao.LogRuntimeDao;
import com.telnedex.mdr.impl.dao.LogStartupDao;
import com.telnedex.mdr.impl.dao.LogStaytimeDao;
import com.telnedex.mdr.impl.dao.LogUserLocationDao;
import com.telnedex.mdr.impl.dao.StaInvokeDao;
import com.telnedex.mdr.impl.dao.StaRuntimeDao;
import com.telnedex.mdr.impl.dao.StaStartupDao;
import com.telnedex.mdr.impl.dao.StaStaytimeDao;
import com.telnedex.mdr.model.LogApiMonitor;
import com.telnedex.mdr.model.LogEvent;
import com.telnedex.mdr.model.LogInvoke;
import com.telnedex.mdr.model.LogKeepAlive;
import com.telnedex.mdr.model.LogRuntime;
import com.telnedex.mdr.model.LogStartup;
import com.telnedex.mdr.model.LogStaytime;
import com.telnedex.mdr.model.LogUserLocation;
import com.telnedex.mdr.model.MdrPublic;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Service( version = "1.0.0" )
@org.springframework.stereotype.Service
@Transactional
public class MdrApiImpl implements MdrApi
{
	/**
	 * Gson is thread-safe, so one static instance serves all calls; here it is used only to
	 * measure response size.
	 */
	private static Gson gson = new Gson();

	@Autowired
	private LogErrorDao errordao;
	@Autowired
	private LogKeepAliveDao keepalivedao;
	@Autowired
	private LogInvokeDao invokedao;
	@Autowired
	private LogStartupDao startupdao;
	@Autowired
	private LogApiMonitorDao monitordao;
	@Autowired
	private LogRuntimeDao runtimedao;
	@Autowired
	private StaRuntimeDao sruntimedao;
	@Autowired
	private StaInvokeDao sinvokedao;
	@Autowired
	private StaStartupDao sstartdao ;
	@Autowired
	private StaStaytimeDao sstaytimedao ;
	@Autowired
	private LogStaytimeDao staytimedao ;
	@Autowired
	private LogUserLocationDao userdao ;

	@Autowired
	private LogEventDao eventdao ;
	@Autowired
	private LogRecordDao recorddao ;
	
	@Override
	public void procRuntime( Req req, Integer runtime, String ipaddr ) throws Exception
	{
		LogRuntime log = new LogRuntime();
		makeMdrPublic(log,req,ipaddr) ;
		log.setRuntime(runtime) ;
		runtimedao.createObject(log) ;
	}

	@Override
	public void procStartup( Req req, String ipaddr ) throws Exception
	{
		LogStartup startup = new LogStartup() ;
		makeMdrPublic(startup,req,ipaddr) ;
		startupdao.createObject(startup) ;
	}

	@Override
	public void procStaytime(Req req, String pagename, String type, Integer runtime,
							 String ipaddr) throws Exception {
		LogStaytime mdrpublic = new LogStaytime() ;
		makeMdrPublic(mdrpublic,req,ipaddr) ;
		mdrpublic.setPage_name(pagename) ;
		mdrpublic.setType(type) ;
		mdrpublic.setRuntime(runtime) ;
		staytimedao.createObject(mdrpublic) ;
	}

    /**
     * Stores the given latitude and longitude alongside the shared device fields.
     */
    public void procLocation(Req req, String ipaddr,
			                     Double lat,
			                     Double lon) throws Exception
	{
		LogUserLocation mdrpublic = new LogUserLocation() ;
		makeMdrPublic(mdrpublic,req,ipaddr) ;
		mdrpublic.setLat(lat) ;
		mdrpublic.setLon(lon) ;
    userdao.createObject(mdrpublic) ;
  }
	
	@Override
  public void procKeepalive( Req req,String ipaddr ) throws Exception
  {
		LogKeepAlive mdrpublic = new LogKeepAlive() ;
		makeMdrPublic(mdrpublic,req,ipaddr) ;
		keepalivedao.createObject(mdrpublic) ;
    
  }

	@Override
  public void procInvoke( Req req,String ipaddr ) throws Exception
  {
		LogInvoke mdrpublic = new LogInvoke() ;
		makeMdrPublic(mdrpublic,req,ipaddr) ;
		invokedao.createObject(mdrpublic) ;
  }

	public void procEvent( Req req,String ipaddr ) throws Exception
	{
		LogEvent mdrpublic = new LogEvent() ;
		makeMdrPublic(mdrpublic,req,ipaddr) ;
		eventdao.createObject(mdrpublic) ;
	}

  /**
   * Records one API call's timing and size: T1 comes from the request, and T2, T3, the command
   * name and the result come from the response.
   */
  public void procReqApi( Req req, Res res,String ipaddr )
  {
		LogApiMonitor api = new LogApiMonitor() ;
		makeMdrPublic(api,req,ipaddr) ;
		api.setT1(req.getT1()) ;
		api.setT2(res.getT2()) ;
		api.setT3(res.getT3()) ;
		api.setApi_name(res.getCmd()) ;
		api.setResult(res.getResult()) ;
		// Processing time is T3 minus T2, e.g. T2 = 1000 and T3 = 1250 give 250, in whatever unit
		// the timestamps use.
		api.setProcess(res.getT3()-res.getT2()) ;
		// response size is the length of the payload serialized as JSON
		api.setRsize((long)gson.toJson(res.getPayload()).length()) ;
		monitordao.createObject(api) ;
  }

	@Override
	public void saveLogRecordInfo( LogRecordInfo logRecordInfo )
	{
		// Saves the given record as it is, with none of the shared-field filling the proc methods
		// do.
		recorddao.createObject(logRecordInfo) ;
	}
	
	/**
	 * Copies Req's device fields onto pub in place. The date is always the server's current time,
	 * never a client-supplied one, and every record starts with ipaddr_parsed false.
	 */
	private void makeMdrPublic( MdrPublic pub, Req req ,String ipaddr )
  {
		pub.setOsmodel(req.getOsmodel()) ;
		try
    {
	    // Enum.valueOf throws on a null or unknown ostype name. The exception is printed, ostype
	    // is not set, and the record is still saved.
	    pub.setOstype(OsType.valueOf(req.getOstype()));
    }
    catch( Exception e )
    {
	    e.printStackTrace();
    }
		pub.setOsversion(req.getOsversion()) ;
		pub.setVersion_no(req.getAppversion()) ;
		pub.setUdid(req.getUdid()) ;
		pub.setIpaddress(ipaddr) ;
		// Bundle id and account are copied unconditionally, empty or null included, unlike the
		// controller's version.
		pub.setBundle_id(req.getBundle_id()) ;
  	pub.setDate(new Date()) ;
  	pub.setIpaddress(ipaddr) ;
  	pub.setIpaddr_parsed(false) ;
  	pub.setAccount(req.getAccount()) ;
  }
 
	
}
