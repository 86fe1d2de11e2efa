package app.analytics;

public class ReportException3 extends RuntimeException {
}
