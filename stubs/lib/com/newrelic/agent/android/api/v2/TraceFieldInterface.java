// Stand-in for the New Relic agent's marker interface that its build step adds to traced classes.
package com.newrelic.agent.android.api.v2;

/**
 * This stub is empty, while the agent's interface declares _nr_setTrace.
 */
public interface TraceFieldInterface {
}
