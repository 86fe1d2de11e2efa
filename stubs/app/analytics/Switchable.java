package app.analytics;

/** Stand-in for the reporting SDK's opt-out switch (vendor code). */
public interface Switchable {
    boolean isEnabled();
}
