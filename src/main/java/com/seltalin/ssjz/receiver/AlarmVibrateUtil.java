package com.seltalin.ssjz.receiver;

import android.content.Context;
import android.os.Vibrator;

public class AlarmVibrateUtil {

	/**
	 * Non-null while a vibration started here has not been cancelled.
	 */
	private static Vibrator vibrator;

	public static void vibrate(Context context, long milliseconds) {

		if(vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);
		}

	}

	/**
	 * Starts only when no vibration is held, so repeat calls do nothing until cancelVirate();
	 * repeat is the pattern index to loop from, -1 for once.
	 */
	public static void vibrate(final Context context, long[] pattern, int repeat) {

		if(vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
			vibrator.vibrate(pattern, repeat);
		}
	}

	/**
	 * Clears the field so the next vibrate call can start again.
	 */
	public static void cancelVirate() {
		//取消震动
		if(vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}

}
