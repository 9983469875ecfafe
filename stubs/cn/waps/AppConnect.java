/*
 * One shared instance is created on the first getInstance call and returned after that, whatever
 * context is passed; since getCouponCount gives 0, MainActivity.couponCount is reset to 0 on every
 * onCreate.
 */
package cn.waps;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the third-party ad / offers-wall SDK, which no registry serves. It opens no
 * offers wall and earns nothing: each call shows a Toast naming what it would open, and the
 * user's coupon count is always 0 (unpaid).
 */
public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context) {
		Toast.makeText(context, "Offers wall", Toast.LENGTH_SHORT).show();
	}

	public void showMore(Context context) {
		Toast.makeText(context, "More apps", Toast.LENGTH_SHORT).show();
	}

	public int getCouponCount(Context context) {
		return 0;
	}
}
