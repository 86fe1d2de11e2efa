package app.inject;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.lanteza.MainApplication;
import com.squareup.otto.Bus;

import app.core.events.EventRelay;
import app.ui.dialog.DialogManager;

/** The application itself: its context, its one event bus and event relay, the one dialog manager. */
public class AppModule extends AbstractModule {

    private final MainApplication application;

    public AppModule(MainApplication application) {
        this.application = application;
    }

    @Override
    protected void configure() {
        bind(Context.class).toInstance(application);
        bind(Bus.class).toInstance(application.bus);
        bind(DialogManager.class).in(Singleton.class);
        // The application's one EventRelay, kept when the modules are installed again after a logout
        bind(EventRelay.class).toProvider(() -> application.eventRelay);
    }
}
