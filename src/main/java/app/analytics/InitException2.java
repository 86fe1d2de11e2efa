package app.analytics;

public class InitException2 extends RuntimeException {
}
