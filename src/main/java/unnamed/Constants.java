/*
 * Holds the action string that ActionBroadcastReceiver matches incoming broadcasts against.
 */
package unnamed;

public class Constants {
	public static String newAppAction = "com.example.Rings.newapp";
}
