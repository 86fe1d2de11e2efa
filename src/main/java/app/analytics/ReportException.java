package app.analytics;

public class ReportException extends RuntimeException {

    public ReportException() {
        super();
    }
    
}
