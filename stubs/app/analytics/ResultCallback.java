package app.analytics;

/** Stand-in for the reporting SDK's session callback type (vendor code); the app sets none. */
public interface ResultCallback {
}
