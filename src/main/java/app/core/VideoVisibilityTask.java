/*
 * A Runnable that carries a video play view, a visibility value and two flags, and applies them
 * when run. It first sets the visibility on the object returned by ˑ, skipping that step when ˑ
 * returns null. It then calls exactly one path of static helpers, chosen by whether the visibility
 * is VISIBLE and then by playing and replay.
 */
package app.core;

import android.view.View;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoVisibilityTask implements Runnable
{
	final UnityAdsVideoPlayView videoView;
	final int visibility;
	final boolean playing;
	final boolean replay;
	
    public VideoVisibilityTask(UnityAdsVideoPlayView videoPlayView, int visibility, boolean playing, boolean replay)
    { 
        this.videoView = videoPlayView; 
        this.visibility = visibility;
        this.playing = playing;
        this.replay = replay;
    } 	
    
    public final void run() 
    { 
    	if (UnityAdsVideoPlayView.ˑ(videoView) != null)
    		UnityAdsVideoPlayView.ˑ(videoView).setVisibility(this.visibility);
    	
    	// VISIBLE always ends in ᐨ, with ᐧ called first when ـ returns null. Otherwise, playing
    	// picks ᐨ when replay is set and ﹳ when it is not. When not playing, ﾞ is called.
    	if (this.visibility == View.VISIBLE) {
        	if (UnityAdsVideoPlayView.ـ(videoView) == null)
        		UnityAdsVideoPlayView.ᐧ(videoView); 
        	
    		UnityAdsVideoPlayView.ᐨ(videoView);
    	}
    	else if (this.playing) {
    		if (this.replay)
    			UnityAdsVideoPlayView.ᐨ(videoView);
    		else
    			UnityAdsVideoPlayView.ﹳ(videoView);
    	}
    	else 
    		UnityAdsVideoPlayView.ﾞ(videoView);
    }
}
