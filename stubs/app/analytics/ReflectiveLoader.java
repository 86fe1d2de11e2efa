package app.analytics;

/**
 * Stand-in for the reporting SDK's loader of the opt-out bridge (vendor code): the bridge is a class the app may ship
 * under BRIDGE; without it there is no opt-out.
 */
public final class ReflectiveLoader {

    public static final String BRIDGE = "app.analytics.OptOutBridge";

    private ReflectiveLoader() {
    }

    public static Switchable loadBridge() {
        try {
            return (Switchable) Class.forName(BRIDGE).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
