package app.metrics;

public class InitException extends RuntimeException {}
