package com.telnedex.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of a queue listener: connect() reaches the broker of a URL and subscribes a JMSMessage to one
 * queue; the listener is told onConnected when the subscription stands, onDisconnect when the broker
 * goes away or disconnect() is called, and onErrorLog while the broker cannot be reached. A client
 * whose broker is not up yet waits for it and connects as soon as it starts, and again after a
 * broker restart. Brokers are addressed "vm://name": a broker in the same JVM registers itself under
 * its name (registerBroker).
 */
public abstract class JMSClient {

    /** A message broker: it hands each text message put on a queue to one listener of that queue. */
    public interface Broker {

        void subscribe(String queue, JMSMessage listener);

        void unsubscribe(String queue, JMSMessage listener);

        void send(String queue, String text);
    }

    private static final String VM = "vm://";

    private static final Map<String, Broker> brokers = new HashMap<String, Broker>();
    /** Clients by the broker name they connect to, connected or waiting. */
    private static final Map<String, List<JMSClient>> clients = new HashMap<String, List<JMSClient>>();

    private String brokerName;
    private String queue;
    private JMSMessage listener;
    private Broker broker;

    /** Starts a broker's service under its name; the clients waiting for it connect. */
    public static void registerBroker(String name, Broker broker) {
        List<JMSClient> waiting;
        synchronized (JMSClient.class) {
            brokers.put(name, broker);
            waiting = new ArrayList<JMSClient>(clientsOf(name));
        }
        for (JMSClient client : waiting) {
            client.attach(broker);
        }
    }

    /** Ends a broker's service; its clients are disconnected and wait for its return. */
    public static void unregisterBroker(String name) {
        Broker gone;
        List<JMSClient> connected;
        synchronized (JMSClient.class) {
            gone = brokers.remove(name);
            connected = new ArrayList<JMSClient>(clientsOf(name));
        }
        for (JMSClient client : connected) {
            client.detach(gone);
        }
    }

    private static List<JMSClient> clientsOf(String name) {
        List<JMSClient> list = clients.get(name);
        if (list == null) {
            list = new ArrayList<JMSClient>();
            clients.put(name, list);
        }
        return list;
    }

    /** Subscribes the listener to the queue of the broker at url (now, or when the broker starts). */
    protected void connect(String url, String queue, JMSMessage listener) {
        if (url == null || !url.startsWith(VM) || url.length() == VM.length()) {
            listener.onErrorLog("JMS: unknown broker address " + url);
            return;
        }
        Broker running;
        synchronized (JMSClient.class) {
            this.brokerName = url.substring(VM.length());
            this.queue = queue;
            this.listener = listener;
            clientsOf(brokerName).add(this);
            running = brokers.get(brokerName);
        }
        if (running != null) {
            attach(running);
        } else {
            listener.onErrorLog("JMS: broker " + url + " is not running yet, waiting for it");
        }
    }

    public synchronized boolean isConnected() {
        return broker != null;
    }

    /** Puts a text message on this client's queue. */
    public void send(String text) {
        Broker current;
        synchronized (this) {
            current = broker;
        }
        if (current == null) {
            throw new IllegalStateException("JMS: not connected to " + VM + brokerName);
        }
        current.send(queue, text);
    }

    /** Ends the subscription; the client no longer waits for its broker. */
    public void disconnect() {
        synchronized (JMSClient.class) {
            if (brokerName != null) {
                clientsOf(brokerName).remove(this);
            }
        }
        detach(null);
    }

    private synchronized void attach(Broker b) {
        if (broker != null) {
            return;
        }
        synchronized (JMSClient.class) {
            if (!clientsOf(brokerName).contains(this)) {
                return;
            }
        }
        b.subscribe(queue, listener);
        broker = b;
        listener.onConnected();
    }

    /** Drops the connection to b (any broker when b is null). */
    private synchronized void detach(Broker b) {
        if (broker == null || (b != null && b != broker)) {
            return;
        }
        broker.unsubscribe(queue, listener);
        broker = null;
        listener.onDisconnect();
    }
}
