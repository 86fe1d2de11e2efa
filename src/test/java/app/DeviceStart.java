package app;

import host.AndroidKeyStoreProvider;
import host.HostSecurity;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** The device as the app finds it at start: its security providers and keystore installed before the app runs. */
public class DeviceStart implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        HostSecurity.install();
        AndroidKeyStoreProvider.install();
    }
}
