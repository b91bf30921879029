/*
 * Maps a locale to a layout direction by forwarding to TextUtils, so the platform call sits in one
 * place.
 */
package app.core;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Locale helpers for text direction.
 */
class LocaleUtils {

	/**
	 * Returns View.LAYOUT_DIRECTION_RTL or View.LAYOUT_DIRECTION_LTR for the locale's script.
	 */
	public static int getLayoutDirection(Locale locale) {
		return TextUtils.getLayoutDirectionFromLocale(locale);
	}
}
