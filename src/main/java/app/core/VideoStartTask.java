package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

/**
 * Posted Runnable whose only step is handing holder.videoView to the static ﾞ.
 */
final class VideoStartTask implements Runnable {

    final VideoHolder holder;

    VideoStartTask(final VideoHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void run() {
        UnityAdsVideoPlayView.ﾞ(holder.videoView);
    }
}
