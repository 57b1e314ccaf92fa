package com.telnedex.test;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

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

    /** The running gateway's Spring bean of a type (gateway tests fill the stand-ins' stores with it). */
    public static <T> T bean(Class<T> type) {
        ensureStarted();
        WebAppContext webapp = (WebAppContext) server.getHandler();
        return WebApplicationContextUtils.findWebApplicationContext(webapp.getServletContext()).getBean(type);
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new Server(Integer.parseInt(System.getProperty("gateway.port", "8080")));
        // JSP views: Jasper starts through the annotation configuration
        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/mobile");
        webapp.setParentLoaderPriority(true);
        webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
        server.setHandler(webapp);
        // the webapp's parent loader is the thread's context loader: not Robolectric's sandbox
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(GatewayServer.class.getClassLoader());
        try {
            server.start();
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
