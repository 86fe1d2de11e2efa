/*
 * Otto thread enforcer: enforce returns only on the main looper's thread, and on any other thread
 * it throws IllegalStateException naming the bus and the current looper.
 */
package app.threading;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import android.os.Looper;

import app.cache.LookupStrings;

/**
 * Fails fast when enforce runs on any thread other than the main looper's thread.
 */
public final class MainThreadAssertion implements ThreadEnforcer  {

    @Override
    public void enforce(final Bus bus) {

        // Only ThreadAssertionException is caught, so the IllegalStateException thrown inside
        // reaches the caller.
        try {

            if (Looper.myLooper() != Looper.getMainLooper()) {

                throw new IllegalStateException(LookupStrings.decode(3, "Fr`hs(k\u007fx,") + bus +
                                                LookupStrings.decode(-34,
                                                                     "~>#\"'07 \"g.;%&l#!!}<3::u\"?*<;?|") +
                                                Looper.myLooper());
            }

        } catch (ThreadAssertionException ignored) {

        }
    }
}
