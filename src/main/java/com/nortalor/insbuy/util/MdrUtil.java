/*
 * Sends usage reports to AppConfig's MDR endpoint as GET requests. A caller picks the constructor
 * that matches the command and then calls recordMdr, which chooses the request type from cmd. Page
 * stay and startup reports carry the page type and name, runtime reports carry the runtime, and
 * invoke and keep-alive reports carry only the command. Results are only logged: nothing is
 * returned or retried, and an exception while starting a request is printed and swallowed.
 */
package com.nortalor.insbuy.util;

import android.app.Activity;
import android.util.Log;

import com.nortalor.insbuy.AppConfig;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.mdr.gateway.request.ReqMdr;
import com.telnedex.mdr.gateway.request.ReqRuntime;
import com.telnedex.mdr.gateway.request.ReqStaytime;

/**
 * 用户数据上报工具类
 *
 */
public class MdrUtil {

    /**
     * Passed to CustomHttp as the context of each request.
     */
    private Activity activity;
    //命令标志位：ReportStartup：进入启动、ReportStaytime：计算停留时间、ReportKeepAlive：心跳包、ReportRuntime：app响应时间、ReportInvoke：应用调用
    private String cmd;
    //页面类型：page_type：uri/html
    private String page_type;
    //页面名称：page_name：uri或html名
    private String page_name;
    //响应时间：runtime：响应时间
    private Integer runtime;

    /**
     * For ReportStaytime and ReportStartup, whose requests send the page type and name; runtime
     * stays null.
     */
    public MdrUtil(Activity activity, String cmd, String page_type, String page_name) {
        this.activity = activity;
        this.cmd = cmd;
        this.page_type = page_type;
        this.page_name = page_name;
        Log.e("---MDR---", "MDR准备!");
    }

    /**
     * For ReportRuntime; the page type and name stay null.
     */
    public MdrUtil(Activity activity, String cmd, Integer runtime) {
        this.activity = activity;
        this.cmd = cmd;
        this.runtime = runtime;
        Log.e("---MDR---", "MDR准备!");
    }

    /**
     * For ReportInvoke and ReportKeepAlive, which send only the command; unlike the other two
     * constructors, this one logs nothing.
     */
    public MdrUtil(Activity activity, String cmd) {
        this.activity = activity;
        this.cmd = cmd;
    }

    public void recordMdr() {
        // Commands are matched case-sensitively against fixed strings; any other value, null
        // included, sends nothing.
        if ("ReportStaytime".equals(cmd) || "ReportStartup".equals(cmd)) {
            // ReportStaytime：计算停留时间，ReportStartup：进入启动
            runStaytime();
        } else if ("ReportRuntime".equals(cmd)) {
            // ReportRuntime：app响应时间
            runRuntime();
        } else if ("ReportInvoke".equals(cmd) || "ReportKeepAlive".equals(cmd)) {
            // ReportInvoke：应用调用，ReportKeepAlive：心跳包
            runMdr();
        }
    }

    //ReportStaytime：计算停留时间 or ReportStartup：进入启动
    private void runStaytime() {
        // If this object came from a constructor without page data, the page type and name are set
        // to null here.
        ReqStaytime data = new ReqStaytime();
        data.setCmd(cmd);
        data.setPage_type(page_type);
        data.setPage_name(page_name);
        try {
            CustomHttp.getInstance(AppConfig.MDR_URL,
                    activity, data)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onSuccess(String url, Res response) {
                            // A reply counts as success only when its result flag is true; both
                            // outcomes are only logged.
                            if (response.getResult()) {
                                Log.e("---MDR---", "MDR调用成功!");
                            } else {
                                Log.e("---MDR---", "MDR调用失败!");
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request,
                                              Throwable ex) {
                            Log.e("---MDR---", "MDR调用失败!");
                        }

                    }).runGet();

        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are printed and dropped, so
            // recordMdr does not throw from here.
            e.printStackTrace();
        }
    }

    //ReportRuntime：app响应时间
    private void runRuntime() {
        ReqRuntime data = new ReqRuntime();
        data.setCmd(cmd);
        // runtime is an Integer and stays null unless the runtime constructor was used.
        data.setRuntime(runtime);
        try {
            CustomHttp.getInstance(AppConfig.MDR_URL,
                    activity, data)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult()) {
                                Log.e("---MDR---", "MDR调用成功!");
                            } else {
                                Log.e("---MDR---", "MDR调用失败!");
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request,
                                              Throwable ex) {
                            Log.e("---MDR---", "MDR调用失败!");
                        }

                    }).runGet();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ReportInvoke：应用调用，ReportKeepAlive：心跳包
    private void runMdr() {
        // Only the command is set for invoke and keep-alive reports.
        ReqMdr data = new ReqMdr();
        data.setCmd(cmd);
        try {
            CustomHttp.getInstance(AppConfig.MDR_URL,
                    activity, data)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult()) {
                                Log.e("---MDR---", "MDR调用成功!");
                            } else {
                                Log.e("---MDR---", "MDR调用失败!");
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request,
                                              Throwable ex) {
                            Log.e("---MDR---", "MDR调用失败!");
                        }

                    }).runGet();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
