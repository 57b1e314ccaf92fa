/*
 * Tests commission crediting for orders landed at the insurer through three routes: a JMS message
 * handled by OrderCallbackService, PaymentService.compensateAmount, and the reconciliation run by
 * PaymentService.checkGold. Each test builds its own salesman and orders through InsurerOrders and
 * reads deposits, balances and reconciliation rows back from the wallet bean. The JMS test swaps
 * the listener's private basicMgr for a proxy that fails once and restores it afterwards, which
 * checks both redelivery and crediting only once.
 */
package com.telnedex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.telnedex.common.Util;
import com.telnedex.mobile.basic.BasicMgr;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.stubs.jms.MessageBrokerStandIn;
import com.telnedex.stubs.wallet.WalletMgrStandIn;
import com.telnedex.test.GatewayServer;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.ReconciliationInfo;

/** Orders the insurer lands: the JMS order callback, the missing-commission repair, the commission check. */
public class OrderCallbackTest {

    private final WalletMgrStandIn wallet = GatewayServer.bean(WalletMgrStandIn.class);

    @Test
    public void jmsCallbackLandsOrderOnce() throws Exception {
        String acc = InsurerOrders.salesman(null);
        JSONObject order = InsurerOrders.placed(acc, "F");
        String orderNo = order.getString("orderNo");
        InsurerOrders.land(orderNo);
        Properties setting = new Util().getProperties("setting.properties");
        MessageBrokerStandIn broker = GatewayServer.bean(MessageBrokerStandIn.class);
        String queue = setting.getProperty("jms.queue.order");
        // the first landing fails (the insurer cannot be reached): the callback is delivered again and lands
        OrderCallbackService listener = GatewayServer.bean(OrderCallbackService.class);
        // basicMgr is private, so reflection is used both to replace it and to put the original
        // back afterwards.
        Field field = OrderCallbackService.class.getDeclaredField("basicMgr");
        field.setAccessible(true);
        final Object basicMgr = field.get(listener);
        // failed starts false and getAndSet makes only the first call throw; every later call goes
        // to the real bean.
        final AtomicBoolean failed = new AtomicBoolean();
        field.set(listener, Proxy.newProxyInstance(BasicMgr.class.getClassLoader(), new Class<?>[] { BasicMgr.class },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (!failed.getAndSet(true)) {
                            throw new IllegalStateException("insurer unreachable");
                        }
                        return method.invoke(basicMgr, args);
                    }
                }));
        // The message carries the order number and status "5"; delivery is asynchronous, so the
        // result is polled for.
        broker.send(queue, "{\"orderNo\":\"" + orderNo + "\",\"orderStatus\":\"5\"}");
        DepoistInfo owner = ownerDeposit(orderNo);
        // The original bean goes back once the deposit exists, so later tests use the real one.
        field.set(listener, basicMgr);
        // CCIC car rule rates: 20% of the commercial premium, 4% of the compulsory one
        double expected = Util.currencyFenToYuan(Util.currencyYuanToFen(order.getDouble("sumPremiumBI") * 0.20)
                + Util.currencyYuanToFen(order.getDouble("sumPremiumCI") * 0.04));
        assertEquals(expected, owner.getAmount(), 0.001);
        assertEquals(expected, wallet.getWallet(acc).getBal_self(), 0.001);
        assertEquals("Finsh", GatewayServer.bean(PaymentMgrApi.class).findPaymentStatus(orderNo).getStatus());

        // A second message for the same order; the loop waits up to 50 × 100 ms for the queue to
        // empty, then 300 ms more for the handler to finish, after which the balance must be
        // unchanged.
        broker.send(queue, "{\"orderNo\":\"" + orderNo + "\",\"orderStatus\":\"5\"}");
        for (int i = 0; i < 50 && broker.pending(queue) > 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        assertEquals(expected, wallet.getWallet(acc).getBal_self(), 0.001);
    }

    @Test
    public void compensateAndCheckGold() throws Exception {
        String acc = InsurerOrders.salesman(null);
        String landed = InsurerOrders.placed(acc, "F").getString("orderNo");
        InsurerOrders.land(landed);
        PaymentService service = GatewayServer.bean(PaymentService.class);
        // Landing alone credits no owner commission; the job below has to add it.
        assertNull(wallet.findOne("owner", landed, null));
        // today's landed order in the insurer's view without an owner commission gets it
        service.compensateAmount();
        assertNotNull(wallet.findOne("owner", landed, null));

        // an order whose stored commission (1 yuan at 20% / 4%) does not fit its premiums
        JSONObject order = InsurerOrders.placed(acc, "F");
        String wrong = order.getString("orderNo");
        InsurerOrders.land(wrong);
        // A stored owner deposit of 100 with rates 20.0 and 4.0 for a car order, which does not
        // match the commission the premiums give.
        wallet.saveWalletDraw(acc, 100, "owner", "0", wrong, "CCIC", null, null, null, null, null, new Date(), null, null,
                null, 20.0, 4.0, null, null, "car", null, null, null);
        service.checkGold();
        // checkGold writes exactly one ownerGold row for this account.
        assertTrue(wallet.listReconcilitions(acc, "ownerGold").size() == 1);
        ReconciliationInfo row = wallet.listReconcilitions(acc, "ownerGold").get(0);
        assertEquals(wrong, row.getOrderid());
        // The expected new amount in fen, built the same way as in the JMS test; the difference
        // row is new minus old.
        int expected = Util.currencyYuanToFen(order.getDouble("sumPremiumBI") * 20 / 100.0)
                + Util.currencyYuanToFen(order.getDouble("sumPremiumCI") * 4 / 100.0);
        assertEquals(100, row.getOldAmount().intValue());
        assertEquals(expected, row.getNewAmount().intValue());
        assertEquals(expected - 100, row.getDifAmount().intValue());
    }

    @Test
    public void checkGoldFlagsViewOrderWithoutLocalCommission() throws Exception {
        String acc = InsurerOrders.salesman(null);
        String orderNo = InsurerOrders.placed(acc, "F").getString("orderNo");
        InsurerOrders.land(orderNo);
        // An order landed at the insurer with no local owner deposit gets an orderdatil row whose
        // remark says it is missing locally.
        GatewayServer.bean(PaymentService.class).checkGold();
        List<ReconciliationInfo> rows = wallet.listReconcilitions(acc, "orderdatil");
        assertEquals(1, rows.size());
        assertEquals(orderNo, rows.get(0).getOrderid());
        assertTrue(rows.get(0).getRemarks().contains("本地不存在"));
    }

    /**
     * Polls up to 100 times at 100 ms (about 10 s) and returns the first owner deposit found,
     * otherwise fails the test.
     */
    private DepoistInfo ownerDeposit(String orderNo) throws Exception {
        for (int i = 0; i < 100; i++) {
            DepoistInfo d = wallet.findOne("owner", orderNo, null);
            if (d != null) {
                return d;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no commission for " + orderNo);
    }
}
