// Stand-in for the NetworkBench (Tingyun) APM agent: the marker its build step puts on instrumented classes.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
