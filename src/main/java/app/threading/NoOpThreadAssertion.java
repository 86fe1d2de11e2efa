package app.threading;

/**
 * Accepts every thread; check never throws and ignores location.
 */
public final class NoOpThreadAssertion implements ThreadAssertion  {

    @Override
    public void check(final LocationResultListener location) {
    }
}
