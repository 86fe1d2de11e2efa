/*
 * Checks the push-message service under Robolectric. A data message becomes a notification on the
 * app's channel, and tapping it opens MainActivity through an immutable intent. A new token is
 * kept, so the settings page receives the latest one even after the activity is destroyed and
 * launched again. Each test builds its own service and drives the app through the AppHarness rule.
 */
package com.lanteza.features.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.AppHarness;
import app.cache.ObfuscatedStrings;

import com.google.firebase.messaging.RemoteMessage;
import com.lanteza.MainActivity;

import org.cfe.mobile.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FireBasePushMessagingServiceTest {

    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Builds a new service and runs its onCreate on every call, so each step gets a fresh instance
     * that shares nothing but the app's stored state.
     */
    public FireBasePushMessagingService service() {
        return Robolectric.buildService(FireBasePushMessagingService.class).create().get();
    }

    @Test
    public void messageShowsItsNotificationWhichOpensTheApp() {
        FireBasePushMessagingService service = service();
        // The device answers the name the service asks its NotificationManager by (hidden, a placeholder here)
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        ShadowContextImpl device = Shadow.extract(service.getBaseContext());
        // Registers the test's NotificationManager under the name the service looks it up by, so
        // the notification it posts lands in the manager the assertions read.
        device.setSystemService(ObfuscatedStrings.decode("", 3), manager);
        // The message carries only data entries, keyed by decoded names; the first value becomes
        // the content text and the second the expanded big text.
        Map<String, String> data = new HashMap<>();
        data.put(ObfuscatedStrings.decode("", 63), "Deposit received");
        data.put(ObfuscatedStrings.decode("", 861), "Your cheque deposit of 25.00 was received.");

        service.onMessageReceived(new RemoteMessage(data));

        assertNotNull(manager.getNotificationChannel(service.getString(R.string.pushnotification_channel_id)));
        // Reads the first notification posted; its title is expected to be the app name, not a
        // value from the message.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.app_name), shadowOf(shown).getContentTitle());
        assertEquals("Deposit received", shadowOf(shown).getContentText());
        assertEquals("Your cheque deposit of 25.00 was received.", shadowOf(shown).getBigText());
        // Unwraps the tap's PendingIntent to its saved Intent, so the target component can be
        // compared with MainActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
    }

    @Test
    public void newTokenIsKeptForTheBanksPageAcrossRestarts() throws Exception {
        // the token comes while no screen is open
        service().onNewToken("token-1");
        // Idles before any screen exists, so the token's handling has finished while no activity
        // is open.
        app.idle();
        MainActivity main = app.launch();
        app.logIn(main, "alice", "Alice-pass-1", false);
        app.tapLink(main, "/Settings", "Get notifications on this device");
        // The settings link makes the page ask for the token, and the harness's answer shows the
        // saved(...) call it got back.
        assertEquals("saved(\"token-1\")", app.answer(main));

        service().onNewToken("token-2");
        app.idle();
        // Destroying the activity before the relaunch shows that token-2 comes from what was kept,
        // not from the running screen.
        app.controller.pause().stop().destroy();
        main = app.launch();
        app.logIn(main, "alice", "Alice-pass-1", false);
        app.tapLink(main, "/Settings", "Get notifications on this device");
        assertEquals("saved(\"token-2\")", app.answer(main));
    }
}
