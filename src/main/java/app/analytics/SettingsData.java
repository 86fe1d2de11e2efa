/*
 * Plain holder for settings moving between SettingsStore, server responses and
 * TrackerConfig.Defaults.
 */
package app.analytics;

public class SettingsData {
    public Integer level;
    public Integer batchSize;
    public Boolean enabled;
    public Integer timeout;
    public String settingsJson;
    public String key;
}
