package app.analytics;

public class InitException extends RuntimeException {
}
