/*
 * Gives every subclass activity shared lifecycle behavior, with collaborators fetched from
 * ServiceLocator: it is registered with the Registrar from onStart until onStop, user interaction
 * restarts the session timeout only while the ViewState is enabled, and logout requests are passed
 * to the application object.
 */
package com.lanteza;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import app.common.ViewState;
import app.core.events.Registrar;
import app.logout.SessionTimeoutManager;

import app.device.settings.locator.ServiceLocator;

public abstract class CoreBaseActivity extends AppCompatActivity {
	public final void handleLogout(boolean isLogout) {
		Context context = ServiceLocator.get(Context.class);
		// If the located Context is not a MainApplication, the logout request is dropped without
		// notice.
		MainApplication main = context instanceof MainApplication ? (MainApplication)context : null;
		if (main != null) {
			main.handleLogout(isLogout);
		}
	}

	@Override
	public void onUserInteraction() {
		if (ServiceLocator.get(ViewState.class).isEnabled()) {
			ServiceLocator.get(SessionTimeoutManager.class).restartTimer();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		ServiceLocator.get(Registrar.class).register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ServiceLocator.get(Registrar.class).unregister(this);
	}
}
