/*
 * Builds one of three custom dialogs chosen by DialogType and routes its button clicks. The exit
 * dialog opens the app's store page or ends the process; the waiting dialog opens offer screens;
 * the alert dialog copies the chosen asset to external storage, registers the copy in MediaStore
 * and makes it the default notification, alarm or ringtone sound. The file name comes from the
 * static ringtoneName, which must be set before an alert button is pressed, and the folder from
 * storageDir, set by the constructor.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.privilia.Rings.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RingtoneDialog extends AlertDialog implements
		android.view.View.OnClickListener {

	private Context context;
	private String message;
	private DialogType type = DialogType.DIALOG_ALERT;
	public static String storageDir = null;
	/**
	 * Base name without extension; set by the caller before show and read when a button is
	 * clicked.
	 */
	public static String ringtoneName;

	public RingtoneDialog(Context context, DialogType t) {
		super(context);
		this.context = context;
		this.type = t;
		// Static and rewritten on every construction. For package "com.privilia.Rings" it is
		// "/sdcard/com.privilia.Rings/". Copy and insert both build paths from it.
		RingtoneDialog.storageDir = "/sdcard/" + context.getPackageName() + "/";
	}

	@Override
	public void onClick(View v) {
		// Every button in the layout routes here, so the dialog type decides which ids are
		// meaningful.
		if (type == DialogType.DIALOG_EXIT) {
			switch (v.getId()) {
			case R.id.BtnOK:
				Uri uri = Uri.parse("market://details?id="
						+ context.getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);

				dismiss();
				break;
			case R.id.BtnNO:
				// Ends the whole process, not just the dialog.
				System.exit(0);
				break;
			}
		} else if (type == DialogType.DIALOG_WAITING) {
			switch (v.getId()) {
			case R.id.BtnSure:
				AppConnect.getInstance(context).showOffers(context);

				dismiss();
				break;
			case R.id.BtnCancal:
				AppConnect.getInstance(context).showMore(context);
				dismiss();
				break;
			}

		} else if (type == DialogType.DIALOG_ALERT) {
			// The copy runs before the button id is checked, so any click on the alert dialog
			// writes the file first; if it fails, the dialog stays open.
			boolean ok = this.copyAssetToSdcard(RingtoneDialog.ringtoneName
					+ ".mp3");
			if (ok) {
				switch (v.getId()) {
				case R.id.btnNotif:
					// The content URI returned by insertRingtone becomes the system default for
					// this sound type.
					RingtoneManager.setActualDefaultRingtoneUri(v.getContext(),
							RingtoneManager.TYPE_NOTIFICATION,
							insertRingtone(1));
					break;
				case R.id.btnAlarm:
					RingtoneManager.setActualDefaultRingtoneUri(v.getContext(),
							RingtoneManager.TYPE_ALARM,
							insertRingtone(2));
					break;
				case R.id.btnRingtone:
					RingtoneManager.setActualDefaultRingtoneUri(v.getContext(),
							RingtoneManager.TYPE_RINGTONE,
							insertRingtone(3));
					break;
				}
				dismiss();
			} else {
				Log.e("error", "write to sdcard error");
			}

		}

	}

	// type: 1 = notification, 2 = alarm, 3 = ringtone
	Uri insertRingtone(int type) {
		// Must match the path copyAssetToSdcard wrote: storageDir plus the asset name.
		File file = new File(RingtoneDialog.storageDir
				+ RingtoneDialog.ringtoneName + ".mp3");
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		// Exactly one of the three flags is true for types 1 to 3; any other type sets all three
		// false.
		if (3 == type) {
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		} else
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);

		if (1 == type) {
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		} else
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);

		if (2 == type) {
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
		} else
			values.put(MediaStore.Audio.Media.IS_ALARM, false);

		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		// Picks the internal or external audio table according to whether the path lies under the
		// external storage directory.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
				.getAbsolutePath());

		return this.context.getContentResolver().insert(uri, values);
	}

	/**
	 * Must be called before the first show, because onCreate copies the text into the view.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switch (type) {
		case DIALOG_EXIT:
			setContentView(R.layout.dialog_exit);
			((TextView) findViewById(R.id.msg)).setText(message);
			((Button) findViewById(R.id.BtnOK)).setOnClickListener(this);
			((Button) findViewById(R.id.BtnNO)).setOnClickListener(this);
			break;
		case DIALOG_WAITING:
			setContentView(R.layout.dialog_warning);
			((TextView) findViewById(R.id.msg)).setText(message);
			((Button) findViewById(R.id.BtnSure)).setOnClickListener(this);
			((Button) findViewById(R.id.BtnCancal)).setOnClickListener(this);
			break;
		case DIALOG_ALERT:
			setContentView(R.layout.dialog_alert);
			((TextView) findViewById(R.id.msg)).setText(message);
			((Button) findViewById(R.id.btnNotif)).setOnClickListener(this);
			((Button) findViewById(R.id.btnAlarm)).setOnClickListener(this);
			((Button) findViewById(R.id.btnRingtone)).setOnClickListener(this);
			break;
		}
	}

	public boolean copyAssetToSdcard(String filename) {
		boolean ok = false;
		// Nothing is copied unless external storage is mounted; the method then returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(RingtoneDialog.storageDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			InputStream is = null;
			BufferedOutputStream os = null;
			try {
				is = this.context.getResources().getAssets()
						.open(filename);
				os = new BufferedOutputStream(
						new FileOutputStream(RingtoneDialog.storageDir
								+ filename));
				// Copies in 8 KB chunks; read returns -1 at end of stream, and count may be
				// smaller than the buffer on the last pass.
				byte[] buffer = new byte[1024 * 8];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					os.write(buffer, 0, count);
				}
				is.close();
				os.close();
				ok = true;
			} catch (Exception e) {
				ok = false;
			} finally {
				// After a full copy both are closed already; after a failure this releases them.
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
				}
				try {
					if (os != null)
						os.close();
				} catch (IOException e) {
				}
			}
		}
		return ok;
	}
}
