/*
 * Stand-in for the JMS message broker the insurer puts its order callbacks on (an outside server in
 * production). It runs inside the gateway's JVM, started with the webapp, and serves the address of
 * setting.properties' jms.url (vm://name) to JMSClient. Each queue keeps its text messages until a
 * listener is subscribed and hands each message to one listener (in turn), in order, on the broker's
 * own delivery thread. A message whose listener fails (throws) is delivered to it again, as a JMS
 * session does: a second apart, up to six times more, then it is given up.
 */
package com.telnedex.stubs.jms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

import com.telnedex.common.JMSClient;
import com.telnedex.common.JMSMessage;
import com.telnedex.common.Util;

@Component
public class MessageBrokerStandIn implements JMSClient.Broker, InitializingBean, DisposableBean {

    private static final Logger logger = LoggerFactory.getLogger(MessageBrokerStandIn.class);
    private static final int REDELIVERIES = 6;

    private final Map<String, LinkedList<String>> queues = new HashMap<String, LinkedList<String>>();
    private final Map<String, List<JMSMessage>> listeners = new HashMap<String, List<JMSMessage>>();
    /** Next listener to serve, per queue. */
    private final Map<String, Integer> turns = new HashMap<String, Integer>();
    private String name;
    private Thread delivery;
    private volatile boolean running;

    @Override
    public void afterPropertiesSet() {
        Properties setting = new Util().getProperties("setting.properties");
        name = setting.getProperty("jms.url").substring("vm://".length());
        running = true;
        delivery = new Thread(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        }, "jms-broker-" + name);
        delivery.setDaemon(true);
        delivery.start();
        JMSClient.registerBroker(name, this);
        logger.info("JMS broker stand-in serving vm://" + name);
    }

    @Override
    public void destroy() {
        JMSClient.unregisterBroker(name);
        synchronized (this) {
            running = false;
            notifyAll();
        }
    }

    @Override
    public synchronized void subscribe(String queue, JMSMessage listener) {
        list(listeners, queue).add(listener);
        notifyAll();
    }

    @Override
    public synchronized void unsubscribe(String queue, JMSMessage listener) {
        list(listeners, queue).remove(listener);
    }

    @Override
    public synchronized void send(String queue, String text) {
        LinkedList<String> messages = queues.get(queue);
        if (messages == null) {
            messages = new LinkedList<String>();
            queues.put(queue, messages);
        }
        messages.add(text);
        notifyAll();
    }

    /** Messages still waiting on a queue (not yet handed to a listener). */
    public synchronized int pending(String queue) {
        LinkedList<String> messages = queues.get(queue);
        return messages == null ? 0 : messages.size();
    }

    private void deliver() {
        while (true) {
            JMSMessage target = null;
            String text = null;
            synchronized (this) {
                while (running && target == null) {
                    for (Map.Entry<String, LinkedList<String>> q : queues.entrySet()) {
                        List<JMSMessage> subscribed = list(listeners, q.getKey());
                        if (!q.getValue().isEmpty() && !subscribed.isEmpty()) {
                            Integer turn = turns.get(q.getKey());
                            int i = (turn == null ? 0 : turn) % subscribed.size();
                            turns.put(q.getKey(), i + 1);
                            target = subscribed.get(i);
                            text = q.getValue().removeFirst();
                            break;
                        }
                    }
                    if (target == null) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                if (!running) {
                    return;
                }
            }
            for (int redelivery = 0; ; redelivery++) {
                try {
                    target.onMessage(text);
                    break;
                } catch (RuntimeException e) {
                    logger.warn("JMS broker stand-in: listener failed on " + text, e);
                }
                if (redelivery == REDELIVERIES) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static <T> List<T> list(Map<String, List<T>> map, String key) {
        List<T> l = map.get(key);
        if (l == null) {
            l = new ArrayList<T>();
            map.put(key, l);
        }
        return l;
    }
}
