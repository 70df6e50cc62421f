/*
 * Stand-in for the maker's rate reminder (not served by any registry), written from its callers:
 * counts launches in its own preferences and asks for a rating after a few of them, until the
 * user declines.
 */
package k.gcm.lib.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

	private static final String PREFS_NAME = "apprater";
	private static final String KEY_LAUNCHES = "launch_count";
	private static final String KEY_DECLINED = "dont_show_again";
	private static final int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DECLINED, false)) {
			return;
		}
		int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
		prefs.edit().putInt(KEY_LAUNCHES, launches).commit();
		if (launches >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(context);
		}
	}

	public static void showRateDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("Rate " + context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						rateNow(context);
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
								.putBoolean(KEY_DECLINED, true).commit();
					}
				})
				.show();
	}

	public static void rateNow(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
	}

}
