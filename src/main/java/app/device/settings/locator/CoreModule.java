package app.device.settings.locator;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

import app.device.settings.DeviceIdStore;
import app.device.settings.KeyStoreBackend;
import app.device.settings.crypto.CipherBackend;

/** The settings store: one DeviceIdStore (the one MainApplication initialises) over the keystore cipher. */
public class CoreModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(CipherBackend.class).to(KeyStoreBackend.class);
        bind(DeviceIdStore.class).in(Singleton.class);
    }
}
