package app.analytics;

/** Stand-in for the reporting SDK's send result (vendor code, not in the tree): the reply's status and body. */
public final class LogRecord {
    public final int code;
    public final String body;

    public LogRecord(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public String getLabel() {
        return body;
    }

    public boolean isSent() {
        return code >= 200 && code < 300;
    }
}
