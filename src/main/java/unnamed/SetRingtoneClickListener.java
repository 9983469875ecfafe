/*
 * Handles a row's set button: with no coupons left it shows the waiting dialog instead; otherwise
 * it records the row's name for RingtoneDialog and shows the alert dialog offering the three sound
 * types.
 */
package unnamed;

import android.view.View;

import com.privilia.Rings.MainActivity;
import com.privilia.Rings.R;

class SetRingtoneClickListener implements View.OnClickListener {
	final RingtoneAdapter adapter;
	final int position;

	SetRingtoneClickListener(RingtoneAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		if(MainActivity.couponCount==0)
		{
			RingtoneDialog rid = new RingtoneDialog(adapter.activity, DialogType.DIALOG_WAITING);
			rid.setMessage(adapter.activity.getString(R.string.getCouponTips));
			rid.show();
			return;
		}
		
		RingtoneDialog rid = new RingtoneDialog(adapter.activity,
				DialogType.DIALOG_ALERT);

		// Must be set before the dialog's buttons are clicked, since the copy and the insert read
		// this static name.
		RingtoneDialog.ringtoneName = (String) RingtoneAdapter.ringtoneNames
				.get(position);
		rid.setMessage(adapter.activity.getString(R.string.setasTipsf)
				+ RingtoneAdapter.ringtoneNames.get(position)
				+ adapter.activity.getString(R.string.setasTipsb));
		rid.show();
	}
}
