/*
 * Calls start on the object a static accessor returns for the wrapped ad video view, then keeps
 * the screen on.
 */
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoStartRunnable implements Runnable {
    final UnityAdsVideoPlayView view;
    public VideoStartRunnable(UnityAdsVideoPlayView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        UnityAdsVideoPlayView.ˋ(view).start();
        view.setKeepScreenOn(true);
    }
}
