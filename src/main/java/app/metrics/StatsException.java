package app.metrics;

public class StatsException extends RuntimeException {}
