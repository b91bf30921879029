/*
 * Runnable that logs a buffering-timeout error through UnityAdsDeviceLog, then passes the holder's
 * video view to UnityAdsVideoPlayView.ˊ.
 */
package app.core;

import com.unity3d.ads.android.UnityAdsDeviceLog;
import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoBufferTimeoutTask implements Runnable {
    final VideoHolder holder;

    VideoBufferTimeoutTask(VideoHolder holder) {
        this.holder = holder;
    }

    public final void run() {
    	UnityAdsDeviceLog.error("Buffering taking too long.. cancelling video play");
        UnityAdsVideoPlayView.ˊ(holder.videoView);
    }
}
