/*
 * Singleton holder of screen state: a title and subtitle, five boolean flags and two millisecond
 * durations, each read and written through plain getters and setters. formatTitle joins a decoded
 * leading string, the prefix, a decoded separator and the suffix into one string.
 * resolveWithDefaults wraps it and can swap the suffix for an empty string. reset clears the title
 * and the flags but leaves subtitle and both durations unchanged. Because the class is bound as a
 * Guice singleton, every injection point shares these fields.
 */
package app.common;

import com.google.inject.Singleton;

import app.cache.ObfuscatedStrings;

import kotlin.jvm.internal.Intrinsics;

@Singleton
public class ViewState {
    public String title;
    public boolean visible;
    public boolean enabled;
    public boolean ready;
    public boolean active;
    public boolean locked;
    /**
     * Stored as given; nothing here checks its sign or range.
     */
    public int sessionTimeoutMillis;
    public String subtitle;
    /**
     * Stored as given, with no range check, like sessionTimeoutMillis.
     */
    public int warningGracePeriodMillis;

    /**
     * Default-argument style helper: extra must be null or it throws
     * UnsupportedOperationException. The mask picks the suffix. For mask 2, (2 & 2) != 0, so the
     * suffix becomes "". For mask 0 or 1, the given suffix is kept.
     */
    public static String resolveWithDefaults(ViewState viewState, String title, String suffix, int mask, Object extra) {
        try {
            if (extra != null) {
                throw new UnsupportedOperationException(ObfuscatedStrings.decode("", 525));
            } else {
                boolean change = true;
                if ((mask & 2) == 0) {
                    change = false;
                }

                String actualSuffix = change ? "" : suffix;
                return viewState.formatTitle(title, actualSuffix);
            }
        } catch (SettingsException ex) {

        }
        return null;
    }

    public final String getTitle() {
        return this.title;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Integer.parseInt("0") is always 0, so every if/else below takes the same branch on every
     * call. step becomes 7, which creates the builder. The head string is then decoded and
     * appended before the prefix, and the separator is decoded and appended before the suffix. The
     * result is head + prefix + separator + suffix.
     */
    public final String formatTitle(String prefix, String suffix) {
        // Kotlin's checkParameterIsNotNull throws on null, so prefix must be non-null.
        Intrinsics.checkParameterIsNotNull(prefix, ObfuscatedStrings.decode("", 5));
        String zero = "0";
        int flag = Integer.parseInt("0");
        String fallback = "0";
        int step;
        String marker;
        if (flag != 0) {
            step = 11;
            marker = "0";
        } else {
            // This check sits in the only branch that runs, so suffix must be non-null too.
            Intrinsics.checkParameterIsNotNull(suffix, ObfuscatedStrings.decode("", 22));
            step = 7;
            marker = "0";
        }
        String separator = null;
        int divisor = 0;
        StringBuilder builder;
        if (step != 0) {
            builder = new StringBuilder();
            marker = "0";
            step = 0;
        } else {
            step += 10;
            builder = null;
        }
        int secondFlag = Integer.parseInt(marker);
        int dividend = 256;
        String head;
        int headDivisor;
        int headDividend;
        if (secondFlag != 0) {
            step += 13;
            head = null;
            headDivisor = 0;
            headDividend = 256;
        } else {
            headDividend = 237;
            step += 4;
            head = "";
            headDivisor = 53;
            marker = "0";
        }
        if (step != 0) {
            head = ObfuscatedStrings.decode(head, headDividend / headDivisor);
            marker = "0";
            step = 0;
        } else {
            step += 14;
        }
        if (Integer.parseInt(marker) != 0) {
            step += 9;
            fallback = marker;
        } else {
            // The append order fixes the layout: head first, then prefix, with separator and
            // suffix added at the return.
            builder.append(head);
            builder.append(prefix);
            step += 6;
        }
        if (step != 0) {
            dividend = 412;
            divisor = 103;
            separator = "";
        } else {
            zero = fallback;
        }
        // zero is still "0" here, so the separator is always decoded rather than appended as null.
        return builder.append(Integer.parseInt(zero) == 0 ? ObfuscatedStrings.decode(separator, dividend / divisor) : separator).append(suffix).toString();
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final int getSessionTimeoutMillis() {
        return this.sessionTimeoutMillis;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final int getWarningGracePeriodMillis() {
        return this.warningGracePeriodMillis;
    }

    public final void setTitle(String input) {
        try {
            this.title = input;
        } catch (SettingsException exception) {

        }
    }

    public void setEnabled(boolean enabled) {
        try {
            this.enabled = enabled;
        } catch (SettingsException exception) {

        }
    }

    public final void setVisible(boolean visible) {
        try {
            this.visible = visible;
        } catch (SettingsException exception) {

        }
    }

    public final void setLocked(boolean locked) {
        try {
            this.locked = locked;
        } catch (SettingsException exception) {

        }
    }

    public final void setReady(boolean ready) {
        try {
            this.ready = ready;
        } catch (SettingsException exception) {

        }
    }

    public final void setActive(boolean active) {
        try {
            this.active = active;
        } catch (SettingsException exception) {

        }
    }

    public final void setSessionTimeoutMillis(int sessionTimeoutMillis) {
        try {
            this.sessionTimeoutMillis = sessionTimeoutMillis;
        } catch (SettingsException exception) {

        }
    }

    public final void setSubtitle(String subtitle) {
        try {
            this.subtitle = subtitle;
        } catch (SettingsException exception) {

        }
    }

    public final void setWarningGracePeriodMillis(int warningGracePeriodMillis) {
        try {
            this.warningGracePeriodMillis = warningGracePeriodMillis;
        } catch (SettingsException exception) {

        }
    }

    /**
     * Returns the view to its cleared state: title becomes null and enabled, visible, locked,
     * ready and active all become false. Since Integer.parseInt("0") is 0, step is 7 after the
     * first branch, so both the setEnabled call and the locked reset run. subtitle,
     * sessionTimeoutMillis and warningGracePeriodMillis keep their values.
     */
    public final void reset() {
        String zero = "0";
        int step;
        String marker;
        if (Integer.parseInt("0") != 0) {
            step = 15;
            marker = "0";
        } else {
            this.title = null;
            marker = "0";
            step = 7;
        }

        if (step != 0) {
            // enabled goes through its setter, unlike the other flags, which are assigned
            // directly. setEnabled is not final, so an override in a subclass also runs here.
            this.setEnabled(false);
            step = 0;
        } else {
            step += 9;
            zero = marker;
        }

        if (Integer.parseInt(zero) != 0) {
            step += 7;
        } else {
            this.visible = false;
            step += 9;
        }

        if (step != 0) {
            this.locked = false;
        }

        this.ready = false;
        this.active = false;
    }
}
