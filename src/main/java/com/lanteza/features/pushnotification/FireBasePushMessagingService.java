/*
 * Turns each incoming Firebase message into a system notification that reopens MainActivity, and
 * relays refreshed registration tokens to in-process receivers through a local broadcast.
 * onMessageReceived builds a one-shot immutable pending intent and makes sure the notification
 * channel exists on Android O and later. It then takes the expanded text and the short text from
 * two entries of the message's data map.
 */
package com.lanteza.features.pushnotification;

import app.cache.ObfuscatedStrings;
import app.cache.LookupStrings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanteza.MainActivity;

import org.cfe.mobile.R;

public class FireBasePushMessagingService extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Intent intent = new Intent(this, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity is brought forward and the activities above it
		// are closed, instead of a new copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// If this lookup yields null, the null checks below skip both channel creation and
		// posting.
		NotificationManager notificationManager =
				(NotificationManager) this.getSystemService(ObfuscatedStrings.decode("", 3));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not reset it, so repeating this for
			// each message is harmless.
			NotificationChannel channel = new NotificationChannel(getString(R.string.pushnotification_channel_id),
					ObfuscatedStrings.decode("", 145),
					NotificationManager.IMPORTANCE_DEFAULT
			);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(channel);
			}
		}

		NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
		// A missing data key leaves the expanded text null.
		bts.bigText(remoteMessage.getData().get(ObfuscatedStrings.decode("", 21 * 41)));
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
				getString(R.string.pushnotification_channel_id))
				.setContentTitle(getString(R.string.app_name))
				.setSmallIcon(R.drawable.ic_notification_white)
				.setContentText(remoteMessage.getData().get(ObfuscatedStrings.decode("", 107-44)))
				.setStyle(bts)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);

		if (notificationManager != null) {
			// The cast applies before the modulo, so the id ranges from -9999 to 9999, and a later
			// notification with the same id replaces the earlier one.
			notificationManager.notify((int) System.currentTimeMillis() % 10000, notificationBuilder.build());
		}
	}

	@Override
	public void onNewToken(String refreshedToken) {
		super.onNewToken(refreshedToken);

		// Receivers registered with LocalBroadcastManager for this action get the new token in the
		// extra added next.
		Intent tokenBroadcast = new Intent(LookupStrings.decode(47, ""));
		tokenBroadcast.putExtra(LookupStrings.decode(119, ""), refreshedToken);
		LocalBroadcastManager.getInstance(this).sendBroadcast(tokenBroadcast);
	}
}
