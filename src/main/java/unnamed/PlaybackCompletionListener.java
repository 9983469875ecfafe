/*
 * Resets the shared player and the playing marker when a track finishes, then redraws the list so
 * no row shows the pause icon.
 */
package unnamed;

import android.media.MediaPlayer;

import com.privilia.Rings.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final RingtoneAdapter adapter;
	final RingtoneViewHolder holder;

	PlaybackCompletionListener(RingtoneAdapter adapter,
			RingtoneViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		adapter.player.stop();
		holder.playButton.setImageResource(R.drawable.play);
		RingtoneAdapter.playingPosition = -1;
		adapter.notifyDataSetChanged();
	}
}
