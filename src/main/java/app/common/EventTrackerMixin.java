package app.common;

import app.core.model.ConfigStub;
import app.core.model.StateStub;
import app.device.settings.locator.ServiceLocator;
import com.squareup.otto.Bus;

/**
 * posts start and stop events to the tracker
 */
public interface EventTrackerMixin {

    /**
     * log start event
     */
    default void logStart() {
        // Only AnalyticsException is swallowed, so a failed post cannot stop the caller's start.
        // Other exceptions still propagate.
        try {
            ServiceLocator.get(Bus.class).post(new ConfigStub());
        } catch (AnalyticsException e) {
        }
    }

    /**
     * log stop event
     */
    default void logStop() {
        try {
            // Same rule as logStart: only AnalyticsException is swallowed.
            ServiceLocator.get(Bus.class).post(new StateStub());
        } catch (AnalyticsException e) {
        }
    }
}
