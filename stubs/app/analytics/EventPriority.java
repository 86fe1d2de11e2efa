package app.analytics;

/**
 * Stand-in for the reporting SDK's log-level enum (not in the tree): the level of an event, ordered by its number.
 * An event is stored when its level reaches the configured one (TrackerConfig.Defaults).
 */
public enum EventPriority {
    DEFAULT_PRIORITY(2), INFO(4), DISTRIBUTION(5), ERROR(6);

    public final int level;

    EventPriority(int level) {
        this.level = level;
    }
}
