/*
 * Dialog click listener that, whichever button is pressed, calls dismiss() on the UnityAds object
 * returned by the static ˊ().
 */
package app.core;

import android.content.DialogInterface;

import com.unity3d.ads.android.UnityAds;

public final class AdsDismissListener implements DialogInterface.OnClickListener {

    final UnityAds ads;

    public AdsDismissListener(final UnityAds ads) {
        super();
        this.ads = ads;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        UnityAds.ˊ().dismiss();
    }
}
