/*
 * Posts and removes one sticky notification under a fixed id, so a later post replaces the earlier
 * one and cancelNotification removes whichever is showing. Tapping it sends a broadcast with the
 * caller's action instead of opening an activity.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.privilia.Rings.R;

public class NotificationHelper {

	/**
	 * Shared by notify and cancel; both must use the same id to reach the same notification.
	 */
	private static int notificationId = 10001;

	public static void cancelNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}

	/**
	 * 
	 * To display a notification.
	 * 
	 */
	public static void showNotification(Context context, String action) {
		// get NotificationManager
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String tickerText = context.getString(R.string.newapptext);
		String contentTitle = context.getString(R.string.newapptitle);
		String contentText = context.getString(R.string.newappcontents);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(
				android.R.drawable.sym_action_chat, tickerText, when);

		notification.defaults = Notification.DEFAULT_SOUND;

		// FLAG_NO_CLEAR keeps the notification through clear-all, so it stays until cancelled by
		// id.
		notification.flags = notification.flags
				| Notification.FLAG_NO_CLEAR;

		Intent broadcastIntent = new Intent(action);
		// FLAG_UPDATE_CURRENT reuses an existing pending intent for the same action and replaces
		// its extras.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
				broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		notificationManager.notify(notificationId, notification);

	}
}
