/*
 * Stand-in for the Redis Cluster (JedisCluster) where the sign-in service caches its tickets and the
 * web pages' login check (SsoSession) reads them. Redis Cluster does not run here: this JedisCluster
 * knows no cluster node and keeps its string keys in memory, with their time to live (get, set,
 * setex, expire, ttl, exists, del).
 */
package com.telnedex.stubs.sso;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;

@Component
public class TicketCacheStandIn extends JedisCluster {

    private final Map<String, String> values = new HashMap<String, String>();
    /** key -> expiry (millis); keys without one live until deleted. */
    private final Map<String, Long> expiries = new HashMap<String, Long>();

    public TicketCacheStandIn() {
        super(Collections.<HostAndPort>emptySet());
    }

    @Override
    public synchronized String get(String key) {
        return live(key) ? values.get(key) : null;
    }

    @Override
    public synchronized String set(String key, String value) {
        values.put(key, value);
        expiries.remove(key);
        return "OK";
    }

    @Override
    public synchronized String setex(String key, int seconds, String value) {
        values.put(key, value);
        expiries.put(key, System.currentTimeMillis() + seconds * 1000L);
        return "OK";
    }

    @Override
    public synchronized Long expire(String key, int seconds) {
        if (!live(key)) {
            return 0L;
        }
        expiries.put(key, System.currentTimeMillis() + seconds * 1000L);
        return 1L;
    }

    @Override
    public synchronized Long ttl(String key) {
        if (!live(key)) {
            return -2L;
        }
        Long until = expiries.get(key);
        return until == null ? -1L : (until - System.currentTimeMillis() + 999) / 1000;
    }

    @Override
    public synchronized Boolean exists(String key) {
        return live(key);
    }

    @Override
    public synchronized Long del(String key) {
        boolean had = live(key);
        values.remove(key);
        expiries.remove(key);
        return had ? 1L : 0L;
    }

    private boolean live(String key) {
        Long until = expiries.get(key);
        if (until != null && until <= System.currentTimeMillis()) {
            values.remove(key);
            expiries.remove(key);
        }
        return values.containsKey(key);
    }
}
