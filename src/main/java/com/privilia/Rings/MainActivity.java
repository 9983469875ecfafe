/*
 * Shows the ringtone list through RingtoneAdapter, reads the coupon count once per creation, and
 * keeps posting the new-app notification until the preference that marks it tapped is set. The
 * back key opens an exit dialog instead of leaving.
 */
package com.privilia.Rings;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.waps.AppConnect;

import unnamed.Constants;
import unnamed.DialogType;
import unnamed.NotificationHelper;
import unnamed.RingtoneAdapter;
import unnamed.RingtoneDialog;

/**
 * Lists the ringtones; the launcher.
 */
public class MainActivity extends ListActivity {
	/**
	 * The user's coupons, read from the offers service. Setting a ringtone needs at least one.
	 */
	public static int couponCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new RingtoneAdapter(this));
		couponCount = AppConnect.getInstance(this).getCouponCount(this);

		// ActionBroadcastReceiver stores newapp = true once the notification is tapped.
		if (!getSharedPreferences("configOfnewapp", MODE_PRIVATE).getBoolean("newapp", false)) {
			NotificationHelper.showNotification(this, Constants.newAppAction);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RingtoneDialog rid = new RingtoneDialog(this, DialogType.DIALOG_EXIT);
			rid.setMessage(getString(R.string.exitTips));
			rid.show();
			// Returning true consumes the back press, so the default handling that would finish
			// the activity does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
