/*
 * Runnable that, when ٴ yields a view and the holder is not skipped, shows the ـ view and sets the
 * ٴ view's text to a countdown in whole seconds.
 */
package app.core;

import android.view.View;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class SkipCountdownTask implements Runnable {

    final VideoHolder holder;

    SkipCountdownTask(final VideoHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (UnityAdsVideoPlayView.ٴ(holder.videoView) != null && !holder.skipped){
            UnityAdsVideoPlayView.ـ(holder.videoView).setVisibility(View.VISIBLE);
            // Rounds up: י of 5 with 2300 ms elapsed gives 2.7, shown as 3.
            long secondsLeft = Math.round(Math.ceil((UnityAdsVideoPlayView.י(holder.videoView) * 1000L - holder.elapsedMs.floatValue()) / 1000.0F));
            UnityAdsVideoPlayView.ٴ(holder.videoView).setText("You can skip this video in " + secondsLeft + " seconds");
        }
    }
}
