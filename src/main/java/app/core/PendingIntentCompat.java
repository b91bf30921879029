/*
 * Passes its arguments unchanged to PendingIntent.getActivities, which builds one PendingIntent
 * that launches the given intents' activities.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PendingIntentCompat {

	public static PendingIntent getActivities(Context context, int requestCode, Intent[] intents, int flags, Bundle options) {
		return PendingIntent.getActivities(context, requestCode, intents, flags, options);
	}
}
