/*
 * Stand-in for the networkbench APM agent (not served): the marker interface its build plugin
 * adds to instrumented classes.
 */
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
