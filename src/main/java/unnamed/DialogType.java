/*
 * Lists the three layouts RingtoneDialog can build; getAll returns a fresh copy.
 */
package unnamed;

public enum DialogType {
	DIALOG_WAITING, DIALOG_ALERT, DIALOG_EXIT;
	public static DialogType[] getAll() {
		return values().clone();
	}
}
