/*
 * Handles the broadcast sent when the notification from NotificationHelper is tapped, acting only
 * on Constants.newAppAction. It opens a web page, records the visit in private preferences and
 * removes the notification.
 */
package com.privilia.Rings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import unnamed.Constants;
import unnamed.NotificationHelper;

public class ActionBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Constants.newAppAction.equals(action)) {
			Uri uri = Uri
					.parse("http://www.newapp.example");
			// A receiver's context is not an activity, so the new-task flag is needed to start one
			// from here.
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);

			SharedPreferences.Editor editor = context.getSharedPreferences(
					"configOfnewapp", Context.MODE_PRIVATE).edit();
			editor.putBoolean("newapp", true);
			editor.commit();

			NotificationHelper.cancelNotification(context);
		}

	}

}
