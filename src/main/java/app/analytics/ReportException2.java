package app.analytics;

public class ReportException2 extends RuntimeException {

    public ReportException2() {
        super();
    }
    
}
