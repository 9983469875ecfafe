package unnamed;

import android.content.res.AssetFileDescriptor;
import android.view.View;

import java.io.IOException;

/**
 * Toggles playback for the row position fixed when the row was bound.
 */
class PlayClickListener implements View.OnClickListener {
	final RingtoneAdapter adapter;
	final int position;

	PlayClickListener(RingtoneAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Player idle: mark this row and start its track.
		if (!adapter.player.isPlaying()) {
			// If the audio isn't already playing, play it!
			RingtoneAdapter.playingPosition = position;
			adapter.notifyDataSetChanged();
			AssetFileDescriptor afd;
			try {
				afd = adapter.activity.getAssets().openFd(
						RingtoneAdapter.ringtoneNames.get(position)
								+ ".mp3"); // from assets;
				// reset() returns the player to idle so setDataSource is allowed after an earlier
				// track or stop().
				adapter.player.reset();
				// An asset is a slice of the package file, so the offset and length are needed.
				adapter.player.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getDeclaredLength());
				// The player keeps its own copy of the descriptor.
				afd.close();
				adapter.player.prepare();
				adapter.player.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// If the audio is already playing, stop it.
			int oldPosition = RingtoneAdapter.playingPosition;
			adapter.player.stop();
			RingtoneAdapter.playingPosition = -1;
			adapter.notifyDataSetChanged();

			// Same row: stop only. Another row: switch playback to it.
			if (oldPosition == position) {
				return;
			}

			RingtoneAdapter.playingPosition = position;
			adapter.notifyDataSetChanged();
			AssetFileDescriptor afd;
			try {
				afd = adapter.activity.getAssets().openFd(
						RingtoneAdapter.ringtoneNames.get(position)
								+ ".mp3"); // from assets;
				adapter.player.reset();
				adapter.player.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getDeclaredLength());
				afd.close();
				adapter.player.prepare();
				adapter.player.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The track could not be opened or played: show the row as stopped again.
		if (!adapter.player.isPlaying()) {
			RingtoneAdapter.playingPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}
}
