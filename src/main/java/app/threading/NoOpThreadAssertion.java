package app.threading;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Accepts every thread; enforce never throws and ignores the bus.
 */
public final class NoOpThreadAssertion implements ThreadEnforcer  {

    @Override
    public void enforce(final Bus bus) {
    }
}
