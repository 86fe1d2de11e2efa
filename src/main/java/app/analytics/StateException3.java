package app.analytics;

public class StateException3 extends RuntimeException {
}
