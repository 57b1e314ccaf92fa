/*
 * Stand-in for the networkbench APM agent (not served): screens report their start and stop; here
 * it only counts the started screens.
 */
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor instance = new NBSApplicationStateMonitor();

    private int started;

    public static NBSApplicationStateMonitor getInstance() {
        return instance;
    }

    public synchronized void activityStarted(String name) {
        started++;
    }

    public synchronized void activityStopped(String name) {
        if (started > 0) {
            started--;
        }
    }
}
