package com.telnedex.common;

/**
 * What a JMS listener is told: connection state and each message's text.
 */
public interface JMSMessage {

    void onConnected();

    void onMessage(String msg);

    void onErrorLog(String msg);

    void onDisconnect();
}
