package app.core;

import android.view.View;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class SkipCountdownTask implements Runnable {

    final VideoHolder outer;

    SkipCountdownTask(final VideoHolder cls) {
        super();
        outer = cls;
    }

    @Override
    public final void run() {
        // Updates only while ٴ returns non-null for the view and the video has not been skipped.
        if (UnityAdsVideoPlayView.ٴ(outer.videoView) != null && !outer.skipped){
            UnityAdsVideoPlayView.ـ(outer.videoView).setVisibility(View.VISIBLE);
            // Rounds up to whole seconds. Example: 5 from י and 3200 elapsed gives (5000 − 3200) /
            // 1000 = 1.8, shown as 2.
            long _currer = Math.round(Math.ceil((UnityAdsVideoPlayView.י(outer.videoView) * 1000L - outer.elapsedMs.floatValue()) / 1000.0F));
            UnityAdsVideoPlayView.ٴ(outer.videoView).setText("You can skip this video in " + (_currer) + " seconds");
        }
    }
}
