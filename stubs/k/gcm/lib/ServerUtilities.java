/*
 * Stand-in for the maker's push-registration library (the push service can't be had here): it
 * only logs.
 */
package k.gcm.lib;

import android.content.Context;
import android.util.Log;

public class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	public static void registerWithGCM(Context context) {
		Log.i(TAG, "Push registration is not available; " + context.getPackageName() + " is not registered");
	}

}
