package com.telnedex.test;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the gateway webapp (src/main/webapp, context /mobile) in an embedded Jetty once per test
 * JVM, on the port of setting.properties' gateway.url. Robolectric tests call it too: the server
 * is always started from the system class loader, outside Robolectric's sandbox.
 */
public class GatewayServer {

    private static Server server;

    /** Starts the gateway if it is not running yet; safe from any class loader. */
    public static void ensureStarted() {
        try {
            Class<?> c = ClassLoader.getSystemClassLoader().loadClass(GatewayServer.class.getName());
            c.getMethod("start").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("gateway did not start", e);
        }
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new Server(Integer.parseInt(System.getProperty("gateway.port", "8080")));
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/mobile");
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
    }
}
