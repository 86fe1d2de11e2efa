package app.threading;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Accepts every thread; check never throws and ignores location.
 */
public final class NoOpThreadAssertion implements ThreadEnforcer  {

    @Override
    public void enforce(final Bus location) {
    }
}
