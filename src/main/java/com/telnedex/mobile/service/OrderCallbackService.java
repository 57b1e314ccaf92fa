/*
 * Listens on a JMS queue for order status callbacks and, for orders reported with status "5",
 * moves the matching payment record from "noPay" to "Finsh" and runs the land calculation. Spring
 * calls afterPropertiesSet once the fields are injected; it reads the queue settings and connects
 * with this object as the handler, so onMessage runs for each queued JSON text. An order that
 * already has deposit records is only logged. A failed calculation restores "noPay" and is
 * rethrown so the broker can redeliver the message.
 */
package com.telnedex.mobile.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.telnedex.common.JMSClient;
import com.telnedex.common.JMSMessage;
import com.telnedex.common.Util;
import com.telnedex.mobile.basic.BasicMgr;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.WalletMgrApi;

import java.util.List;
import java.util.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderCallbackService extends JMSClient implements InitializingBean,JMSMessage{

    /**
     * Shared by all messages; parses dates written as "yyyy-MM-dd HH:mm:ss".
     */
    protected static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();
    @Autowired
    private BasicMgr basicMgr;
    @Autowired
    private PaymentMgrApi paymentMgrApi;
    @Autowired
    private WalletMgrApi walletMgrApi;

    @Override
    public void afterPropertiesSet() throws Exception {
        initMessageQueue();
    }

    private void initMessageQueue(){
        Properties setting = new Util().getProperties("setting.properties");
        // Passing this as the callback routes queue events to onMessage, onConnected, onErrorLog
        // and onDisconnect below.
        connect(setting.getProperty("jms.url"), setting.getProperty("jms.queue.order"), this);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onMessage(String msg) {
       OrderStatus status = new OrderStatus();
        System.out.println("JMS订单回调####################");
        try {
            status = gson.fromJson(msg,OrderStatus.class);
            System.out.println("JMS订单回调号###############"+status.getOrderNo());
            System.out.println("JMS订单回调状态############"+status.getOrderStatus());
            //转态回调后，1、查看金豆表是否有订单信息；2、若有的话不在执行相关操作；3、若无继续后续程序
            List<DepoistInfo> DepoistList = walletMgrApi.findByOrderno(null,status.getOrderNo(),null,null,null);
            // Any deposit record means the order was already handled, so nothing else runs for it.
            if(DepoistList != null&&DepoistList.size()>0){
                System.out.println("该订单已生成金豆记录##############："+status.getOrderNo());
            }else if("5".equals(status.getOrderStatus())){
                //3、根据回调的订单号，在本系统查询该订单是否已存，若有继续，无不处理。
                PaymentStatusInfo satInfo = paymentMgrApi.findPaymentStatus(status.getOrderNo());
                System.out.println("JMS订单回调转态##############开始落地!本系统订单状态："+(satInfo != null ? satInfo.getStatus() : null));
                // A record that is missing or not "noPay", for example one already marked "Finsh",
                // falls to the else branch.
                if(satInfo != null&&"noPay".equals(satInfo.getStatus())){
                    // The status is saved before the calculation, and the catch below sets it back
                    // to "noPay", so a redelivered message passes the check above again.
                    satInfo.setStatus("Finsh");
                    paymentMgrApi.updateStatus(satInfo);
                    try {
                        basicMgr.landCalculation(status.getOrderNo(),status.getOrderStatus());
                    } catch (Exception ex) {
                        satInfo.setStatus("noPay");
                        paymentMgrApi.updateStatus(satInfo);
                        throw ex;
                    }
                    System.out.println("JMS订单回调转态##############落地结束");
                }else {
                    System.out.println("此单号" + status.getOrderNo() + "无数据");

                }
            }
        } catch (JsonParseException e) {
            // Unreadable JSON never parses, so it is only printed and the message dropped.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure (a failed update or calculation) goes back to the broker, which
            // delivers the message again.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onErrorLog(String message) {

    }

    @Override
    public void onDisconnect() {

    }

    /**
     * Runs the listener outside Spring: it connects through afterPropertiesSet, then sleeps in
     * one-second steps so the main thread never returns.
     */
    public static void main(String[] args) {
        OrderCallbackService srv = new OrderCallbackService();
        try {
            srv.afterPropertiesSet();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
