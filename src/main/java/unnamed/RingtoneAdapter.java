/*
 * Feeds a list view with one row per asset file, each row holding a title, a play button and a set
 * button. All rows share one MediaPlayer, and the static playingPosition marks the row whose
 * button shows pause; click listeners change it and call notifyDataSetChanged so getView redraws
 * the icons. The name list is static as well, so each new adapter replaces it for the listeners
 * that read it.
 */
package unnamed;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privilia.Rings.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends BaseAdapter {
	/**
	 * -1 means no row is playing.
	 */
	public static int playingPosition = -1;
	public static List ringtoneNames;
	Activity activity;
	public MediaPlayer player;

	public RingtoneAdapter(Activity _activity) {
		activity = _activity;
		ringtoneNames = loadRingtoneNames();
		player = new MediaPlayer();
	}

	private List loadRingtoneNames() {
		List names = new ArrayList();
		String[] assetsArray = null;
		AssetManager assets = activity.getAssets();
		try {
			assetsArray = assets.list("");
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}

		for (String filename : assetsArray) {
			// Names are cut at the first dot, so "song.mp3" gives "song" and "a.b.mp3" gives "a";
			// files without a dot are skipped.
			int idx = filename.indexOf('.');
			if (idx != -1)
				names.add(filename.substring(0, idx));
		}
		return names;
	}

	@Override
	public int getCount() {
		return ringtoneNames.size();
	}

	@Override
	public Object getItem(int position) {
		return ringtoneNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RingtoneViewHolder holder;

		if (convertView == null) {
			holder = new RingtoneViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(
					R.layout.my_rings_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_ring_title);
			holder.playButton = (ImageButton) convertView
					.findViewById(R.id.btn_play);
			holder.setButton = (ImageButton) convertView
					.findViewById(R.id.btn_set);
			convertView.setTag(holder);
		} else {
			holder = (RingtoneViewHolder) convertView.getTag();
			// Icons are set only for recycled rows; a newly inflated row keeps its layout's
			// default image.
			if (playingPosition != position) {
				holder.playButton.setImageResource(R.drawable.play);
			} else {
				holder.playButton.setImageResource(R.drawable.pause);
			}
		}

		holder.title.setText((String) ringtoneNames.get(position));
		holder.playButton.setOnClickListener(new PlayClickListener(this,
				position));

		// The player holds one completion listener, so each call replaces it with one bound to the
		// row drawn last.
		player.setOnCompletionListener(new PlaybackCompletionListener(this,
				holder));

		holder.setButton.setOnClickListener(new SetRingtoneClickListener(this,
				position));

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
}
