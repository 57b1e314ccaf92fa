/*
 * Base gateway controller that runs one JSON request through parsing, optional signature check and
 * command dispatch. Main parses the raw req string into a Req envelope and, when userCheck is set,
 * requires an account and checks an MD5 digest. It then parses the payload into a Parameter to
 * read cmd. SyncTime is answered inline with the server time in seconds. Any other cmd is routed
 * by reflection to a public method procReq<cmd>(Req) on the runtime subclass, and its return value
 * becomes the Res payload. The outcome paths report request and result to mdrApi through
 * procApiMonitor. Subclasses supply per-account password hashes via getMd5Pw.
 */
package com.telnedex.common.gateway;

import com.google.gson.Gson;
import com.telnedex.common.ApiException;
import com.telnedex.common.OpenID;
import com.telnedex.mdr.api.MdrApi;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

public class RequestProcBase implements RequestProc {
    //commands that skip the digest check
    private HashMap<String, String> except_cmds = new HashMap<String, String>();
    private static final long DDOS = 120000;
    
    public static final String SyncTime = "SyncTime";
    
    @Autowired
    private MdrApi mdrApi;
    
    /**
     * Seeding SyncTime lets that command pass isLegal without a digest.
     */
    public RequestProcBase(){
        this.except_cmds.put(SyncTime, SyncTime);
    }
    
    protected static Gson gson = new Gson();
	protected static final Logger logger = LoggerFactory.getLogger(RequestProcBase.class);
	
	
	public Object Main(String req, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		return this.Main(req, httpServletRequest, httpServletResponse, true);
	}
	
	/**
	 * With userCheck false, the account and digest checks are skipped and the request goes
	 * straight to dispatch. t2 marks arrival, t1 echoes the client's value and t3 is set after
	 * dispatch.
	 */
	public Object Main(String req, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Boolean userCheck) {
		long t2 = System.currentTimeMillis();
		logger.info("REQUEST["+Thread.currentThread().getId()+"]:" + req);
		Res res = new Res();
		res.setError("");
		res.setT2(t2);
		Req request = NBSGsonInstrumentation.fromJson(gson, req, Req.class);
		// A null envelope still reaches procApiMonitor, which ignores it, so such requests are not
		// reported.
		if(request == null){
		    res.setError("请求参数不对");
            this.procApiMonitor(request, res, httpServletRequest.getRemoteAddr());
            return res;
		}
        res.setT1(request.getT1());
        if(userCheck){
            
            if(request.getAccount() == null){
                res.setError("账号为空");
                this.procApiMonitor(request, res, httpServletRequest.getRemoteAddr());
                return res;
            }
            
            try {
                //1.检查消息合法性
                if(this.isLegal(request.getPayload(),request.getDigest(), request.getAccount(), request.getTs()) == false){
                    res.setError("消息验证不合法");
                    this.procApiMonitor(request, res, httpServletRequest.getRemoteAddr());
                    return res;
                }
            }catch (Exception e1) {
                res.setError(e1.getMessage());
                this.procApiMonitor(request, res, httpServletRequest.getRemoteAddr());
                return res;
            }
        }
		
	    // The payload is parsed again here, because isLegal's parse is local to it and does not
	    // run when userCheck is false.
	    Parameter reqcomm = NBSGsonInstrumentation.fromJson(gson, request.getPayload().toString(), Parameter.class);
			if(reqcomm==null)
			{
				res.setResult(false);
				res.setError("参数错误");
				this.procApiMonitor(request, res, httpServletRequest.getRemoteAddr());
				return res;		
					
			}
			
			res.setCmd(reqcomm.getCmd());
			res.setTs(request.getTs());
			
			if(SyncTime.equals(reqcomm.getCmd())){
				SyncTime  sync = new SyncTime();
				sync.setTime(System.currentTimeMillis()/1000);
				res.setPayload(sync);
				this.procApiMonitor(request, res, httpServletRequest.getRemoteAddr());
				return res;
			}
			else{
				java.lang.reflect.Method method;
				try {
					// getMethod finds only public methods, including inherited ones. For example,
					// cmd GetUser needs public Object procReqGetUser(Req); a missing method gives
					// NoSuchMethodException and falls to the generic branch.
					method = this.getClass().getMethod("procReq"+reqcomm.getCmd(), Req.class);
					Object respayload = method.invoke(this, request);
					res.setPayload(respayload); 
				}catch (Exception e){
					try {
					    if(e instanceof InvocationTargetException){
					        InvocationTargetException ie = (InvocationTargetException)e;
					        ie.getTargetException().printStackTrace();
					        // If the handler threw something other than ApiException, this cast
					        // fails, and the inner catch records the outer exception's message
					        // instead.
					        ApiException apiException = (ApiException) ie.getTargetException();
					        logger.info(apiException.getDescription());
					        res.setError(apiException.getDescription());
					        res.setResult(false);
					    }else{
					        e.printStackTrace();
					        logger.info(e.getMessage());
					        res.setError(e.getMessage());
					        res.setResult(false);
	                    }
					}catch(Exception e1) {
				        e1.printStackTrace();
                        logger.info(e.getMessage());
                        res.setError(e.getMessage());
                        res.setResult(false);
					}
					
					e.printStackTrace();
					long t3 = System.currentTimeMillis();
					res.setT3(t3);
					this.procApiMonitor(request, res, httpServletRequest.getRemoteAddr());
					return res;
				}
				long t3 = System.currentTimeMillis();
				res.setT3(t3);
				// On success, the empty error set at the start is replaced with null.
				res.setError(null);
				res.setResult(true);
				this.procApiMonitor(request, res, httpServletRequest.getRemoteAddr());
				return res;
				
			}
	}
	
	
	protected void procApiMonitor(Req request, Res res,
			String remoteAddr) {
		if(request != null){
			mdrApi.procReqApi(request, res, remoteAddr);
		}
	}

    /**
     * The cmd is read from the payload first, so exempt commands skip the account lookup.
     * Otherwise the digest must equal the MD5 of payload, ts and the account's hash concatenated,
     * compared ignoring case. For example, payload P, ts "100" and hash H give MD5 of P + "100" +
     * H.
     */
    private boolean isLegal(Object payload, String digest, String account, String ts) throws Exception{
        Parameter reqcomm = NBSGsonInstrumentation.fromJson(gson, payload.toString(), Parameter.class);
        
        if(this.except_cmds.containsKey(reqcomm.getCmd())){
            return true;
        }
        
        String md5pw = getMd5Pw(account);
        String resign = OpenID.genMD5(payload + ts + md5pw, "UTF-8");
        if(resign.equalsIgnoreCase(digest)){
            return true;
        }
        
        return false;
    }

    @Override
    @RequestMapping(method = { RequestMethod.POST, RequestMethod.GET })
    @ResponseBody
    public Object mobile(String req, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        return this.Main(req,httpServletRequest, httpServletResponse, true);
    }
    

    @Override
    public void addExceptCmd(String cmd){
        this.except_cmds.put(cmd, cmd);
    }
    

    @Override
    public void removeExceptCmd(String cmd){
        this.except_cmds.remove(cmd);
    }

    @Override
    public String getMd5Pw(String account) {
        // Returns null here, so subclasses that sign requests must override it.
        return null;
    }

}
