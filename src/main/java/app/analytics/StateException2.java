package app.analytics;

/** Unchecked, so no method has to declare it. */
public class StateException2 extends RuntimeException {
}
