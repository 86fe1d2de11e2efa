package app.metrics;

public class RegistryException extends RuntimeException {}
