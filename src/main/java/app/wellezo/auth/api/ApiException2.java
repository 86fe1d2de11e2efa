package app.wellezo.auth.api;

public class ApiException2 extends RuntimeException {
}
