/*
 * Robolectric tests drive MainActivity through its list rows, dialogs, notification and back key,
 * checking the static state of RingtoneAdapter and MainActivity along the way. The helpers chain:
 * start builds a set-up activity, row maps a ringtone name to its on-screen child, icon reads
 * which drawable the row's play button shows, and click presses a view, drains the main looper so
 * posted work runs, then returns the newest dialog.
 */
package com.privilia.Rings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.DialogType;
import unnamed.RingtoneAdapter;
import unnamed.RingtoneDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * A ListView holds children only for visible rows, so the position from ringtoneNames is
	 * shifted by the first visible position, e.g. position 5 with first visible 3 is child 2.
	 */
	View row(MainActivity activity, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.getListView();
		return list.getChildAt(RingtoneAdapter.ringtoneNames.indexOf(name) - list.getFirstVisiblePosition());
	}

	int icon(MainActivity activity, String name) {
		ImageButton play = row(activity, name).findViewById(R.id.btn_play);
		// getCreatedFromResId gives the resource id the drawable was made from, which the tests
		// compare with R.drawable.play or R.drawable.pause.
		return shadowOf(play.getDrawable()).getCreatedFromResId();
	}

	Dialog click(View view, int id) {
		view.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.msg)).getText().toString();
	}

	@Test
	public void startsAndListsTones() {
		MainActivity activity = start();
		for (String name : new String[] { "bell", "chime" }) {
			TextView title = row(activity, name).findViewById(R.id.tv_ring_title);
			assertEquals(name, title.getText().toString());
			assertEquals(R.drawable.play, icon(activity, name));
		}
	}

	@Test
	public void playsSwitchesStopsAndEnds() {
		// Every data source reports a 500 ms track with no preparation delay, so playback starts
		// on the click and completes once 500 ms of looper time pass.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		MainActivity activity = start();
		RingtoneAdapter adapter = (RingtoneAdapter) activity.getListAdapter();
		int bell = RingtoneAdapter.ringtoneNames.indexOf("bell");
		int chime = RingtoneAdapter.ringtoneNames.indexOf("chime");
		// Close-guard errors already recorded are counted so the end can check that the sequence
		// added none.
		int open = ShadowCloseGuard.getErrors().size();

		click(row(activity, "bell"), R.id.btn_play);
		assertTrue(adapter.player.isPlaying());
		assertEquals(bell, RingtoneAdapter.playingPosition);
		assertEquals(R.drawable.pause, icon(activity, "bell"));

		click(row(activity, "chime"), R.id.btn_play);
		assertTrue(adapter.player.isPlaying());
		assertEquals(chime, RingtoneAdapter.playingPosition);
		assertEquals(R.drawable.play, icon(activity, "bell"));
		assertEquals(R.drawable.pause, icon(activity, "chime"));

		// Clicking the playing row again stops it and clears playingPosition to -1.
		click(row(activity, "chime"), R.id.btn_play);
		assertFalse(adapter.player.isPlaying());
		assertEquals(-1, RingtoneAdapter.playingPosition);
		assertEquals(R.drawable.play, icon(activity, "chime"));

		click(row(activity, "bell"), R.id.btn_play);
		assertEquals(R.drawable.pause, icon(activity, "bell"));
		// 600 ms is past the 500 ms duration, so the completion path must reset both the state and
		// the icon.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(adapter.player.isPlaying());
		assertEquals(-1, RingtoneAdapter.playingPosition);
		assertEquals(R.drawable.play, icon(activity, "bell"));
		assertEquals(open, ShadowCloseGuard.getErrors().size());

		ShadowMediaPlayer.setMediaInfoProvider(ds -> null); // a track the player can't read
		click(row(activity, "bell"), R.id.btn_play);
		assertEquals(-1, RingtoneAdapter.playingPosition);
		assertEquals(R.drawable.play, icon(activity, "bell"));
	}

	@Test
	public void setsEachDefaultFromCopiedTone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = start();
		// Set after start because onCreate copies the offers SDK's count of 0 into this field.
		MainActivity.couponCount = 1;
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		int[] buttons = { R.id.btnNotif, R.id.btnAlarm, R.id.btnRingtone };
		int[] types = { RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM,
				RingtoneManager.TYPE_RINGTONE };
		String[] flags = { MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM,
				MediaStore.Audio.Media.IS_RINGTONE };
		for (int i = 0; i < 3; i++) {
			Dialog dialog = click(row(activity, "chime"), R.id.btn_set);
			assertEquals(activity.getString(R.string.setasTipsf) + "chime"
					+ activity.getString(R.string.setasTipsb), message(dialog));
			// Points the copy at the temporary folder so the test can compare its size with the
			// asset.
			RingtoneDialog.storageDir = tmp.getRoot() + "/";
			click(dialog.getWindow().getDecorView(), buttons[i]);

			assertFalse(dialog.isShowing());
			File copy = new File(tmp.getRoot(), "chime.mp3");
			assertEquals(new File("src/main/assets/chime.mp3").length(), copy.length());
			List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
			// The shadow resolver keeps every insert, so after button i there are i + 1 statements
			// and the newest is at index i.
			assertEquals(i + 1, inserts.size());
			ContentValues row = inserts.get(i).getContentValues();
			assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
			// Only the flag matching the pressed button is true, e.g. for i = 1 (alarm) IS_ALARM
			// is true and IS_NOTIFICATION and IS_RINGTONE are false.
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j, row.getAsBoolean(flags[j]));
			}
			assertEquals(Uri.parse("content://media/internal/audio/media/" + (i + 1)),
					RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]));
		}
	}

	@Test
	public void unmountedCardSetsNothing() {
		// External storage is not set to mounted here, unlike the test above, so the copy step
		// must refuse: the dialog stays open and no row is inserted or default set.
		MainActivity activity = start();
		MainActivity.couponCount = 1;
		Dialog dialog = click(row(activity, "bell"), R.id.btn_set);
		RingtoneDialog.storageDir = tmp.getRoot() + "/";
		click(dialog.getWindow().getDecorView(), R.id.btnRingtone);
		assertTrue(dialog.isShowing());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void withoutCouponsOffersOpen() {
		MainActivity activity = start();
		int[] buttons = { R.id.BtnSure, R.id.BtnCancal };
		// These are the toast texts of AppConnect.showOffers and showMore, so each trace tells
		// which offers call the button made while couponCount is still 0.
		String[] traces = { "Offers wall", "More apps" };
		for (int i = 0; i < 2; i++) {
			Dialog dialog = click(row(activity, "bell"), R.id.btn_set);
			assertEquals(activity.getString(R.string.getCouponTips), message(dialog));
			click(dialog.getWindow().getDecorView(), buttons[i]);
			assertFalse(dialog.isShowing());
			assertEquals(traces[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backKeyOffersMarketPage() {
		MainActivity activity = start();
		// dispatchKeyEvent reaches onKeyDown, which shows the exit dialog instead of finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.exitTips), message(dialog));
		click(dialog.getWindow().getDecorView(), R.id.BtnOK);
		assertFalse(dialog.isShowing());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.privilia.Rings"), market.getData());
		assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void newAppNoticeOpensPageOnce() throws Exception {
		MainActivity activity = start();
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 10001 is the id the new-app notice is expected under; FLAG_NO_CLEAR, checked below,
		// keeps the user from swiping it away.
		Notification notice = shadowOf(manager).getNotification(10001);
		assertEquals(activity.getString(R.string.newapptitle), shadowOf(notice).getContentTitle());
		assertEquals(activity.getString(R.string.newappcontents), shadowOf(notice).getContentText());
		assertTrue((notice.flags & Notification.FLAG_NO_CLEAR) != 0);

		// Tapping the notice must open the page from the application, store newapp = true and
		// cancel the notice.
		notice.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("http://www.newapp.example"), page.getData());
		assertTrue(activity.getSharedPreferences("configOfnewapp", Context.MODE_PRIVATE).getBoolean("newapp", false));
		assertNull(shadowOf(manager).getNotification(10001));

		// A second launch reads newapp = true and posts nothing.
		start();
		assertNull(shadowOf(manager).getNotification(10001));
	}

	@Test
	public void foreignActionIgnored() {
		MainActivity activity = start();
		// An action the receiver does not handle must change nothing: the notice stays, no page
		// opens, no preference is written.
		new ActionBroadcastReceiver().onReceive(activity, new Intent("com.example.Rings.other"));
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(manager).getNotification(10001));
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
		assertFalse(activity.getSharedPreferences("configOfnewapp", Context.MODE_PRIVATE).contains("newapp"));
	}

	@Test
	public void getAllGivesACopy() {
		DialogType[] all = DialogType.getAll();
		// Overwriting an element of the returned array must not reach the next getAll result.
		all[0] = null;
		assertEquals(DialogType.DIALOG_WAITING, DialogType.getAll()[0]);
	}
}
