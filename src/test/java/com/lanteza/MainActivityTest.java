/*
 * Checks the launcher entry in three steps. The running application must be MainApplication, and
 * the package's launch intent must name MainActivity. The launched activity must open on the
 * visible login layout, with username and password EditTexts and a login Button.
 */
package com.lanteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import app.AppHarness;

import org.cfe.mobile.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void launcherStartsTheAppOnTheLoginScreen() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MainApplication);
        // The package manager resolves the launch intent from the app's declared launcher
        // activity, and only its class name is compared.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = app.launch();

        // A visible root layout is the login screen; the other tests treat its hiding as the end
        // of sign-in.
        assertTrue(activity.isRootLayoutVisible());
        assertTrue(activity.findViewById(R.id.UsernameTextBox) instanceof EditText);
        assertTrue(activity.findViewById(R.id.PasswordTextBox) instanceof EditText);
        assertTrue(activity.findViewById(R.id.LoginButton) instanceof Button);
    }
}
