package app.analytics;

/** Unchecked, so no method has to declare it. */
public class ConfigException2 extends RuntimeException {
}
