/*
 * Runnable that pauses a Unity Ads video view: it calls pause on what ˋ returns for the view,
 * clears keep-screen-on, then calls ˎ on the view.
 */
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoPauseTask implements Runnable {
    final UnityAdsVideoPlayView videoView;

    public VideoPauseTask(UnityAdsVideoPlayView view) {
        videoView = view;
    }

    @Override
    public final void run() {
        UnityAdsVideoPlayView.ˋ(videoView).pause();
        videoView.setKeepScreenOn(false);
        UnityAdsVideoPlayView.ˎ(videoView);
    }
}
