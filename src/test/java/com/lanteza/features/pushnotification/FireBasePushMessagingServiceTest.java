package com.lanteza.features.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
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

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FireBasePushMessagingServiceTest {

    @Rule
    public final AppHarness app = new AppHarness();

    public FireBasePushMessagingService service() {
        return Robolectric.buildService(FireBasePushMessagingService.class).create().get();
    }

    @Test
    public void messageMakesItsTapIntentButFindsNoNotificationManager() {
        FireBasePushMessagingService service = service();
        Map<String, String> data = new HashMap<>();
        data.put(ObfuscatedStrings.decode("", 63), "Deposit received");
        data.put(ObfuscatedStrings.decode("", 861), "Your cheque deposit of 25.00 was received.");

        service.onMessageReceived(new RemoteMessage(data));

        // The service asks for the NotificationManager under a hidden name: under the string-table stand-in it gets
        // none, so neither the channel nor the notification is made.
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNull(manager.getNotificationChannel(service.getString(R.string.pushnotification_channel_id)));
        PendingIntent tap = PendingIntent.getActivity(service, 0, new Intent(service, MainActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(tap).getSavedIntent().getFlags());
    }

    @Test
    public void newTokenReachesMainActivity() {
        MainActivity main = app.launch();

        service().onNewToken("token-1");
        app.idle();

        assertEquals("token-1", main.pushToken);
    }
}
