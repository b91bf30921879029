package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

/**
 * Posted Runnable whose only step is handing outer.videoView to the static ﾞ.
 */
final class VideoStartTask implements Runnable {

    final VideoHolder outer;

    VideoStartTask(final VideoHolder cls) {
        super();
        outer = cls;
    }

    @Override
    public final void run() {
        UnityAdsVideoPlayView.ﾞ(outer.videoView);
    }
}
