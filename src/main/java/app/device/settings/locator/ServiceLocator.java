package app.device.settings.locator;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

/** The app's one injector: the modules that MainApplication installs, looked up by type from anywhere. */
public final class ServiceLocator {

    private static volatile Injector injector;

    private ServiceLocator() {
    }

    /** Replaces the injector with one made of these modules (at start, and again after logout). */
    public static void installModules(Module... modules) {
        injector = Guice.createInjector(modules);
    }

    /** The injector, or null before the modules are installed. */
    public static Injector getInstance() {
        return injector;
    }

    public static <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }

    public static <T> T resolve(Class<T> type) {
        return get(type);
    }

    public static <T> T getInstance(Class<T> type) {
        return get(type);
    }
}
