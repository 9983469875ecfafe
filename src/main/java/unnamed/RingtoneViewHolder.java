/*
 * Caches a row's views, stored as the row's tag, so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.TextView;

public final class RingtoneViewHolder {
	final RingtoneAdapter adapter;
	public TextView title;
	public ImageButton setButton;
	public ImageButton playButton;
	
	public RingtoneViewHolder(RingtoneAdapter adapter) {
		this.adapter = adapter;
	}
}
