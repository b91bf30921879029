/*
 * A VideoView owned by an ad video play view. Visible-window changes get the standard handling. On
 * any other change, onVideoHidden is called on an object got from the owner, unless a static check
 * on the owner returns true.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoSurfaceView
  extends VideoView
{
  final UnityAdsVideoPlayView owner;

  public VideoSurfaceView(UnityAdsVideoPlayView owner, Context context)
  {
    super(context);
    this.owner = owner;
  }
  
  @Override
  public final void onWindowVisibilityChanged(int visibility)
  {
    // The superclass is told only about the view becoming visible.
    if (visibility == View.VISIBLE) {
      super.onWindowVisibilityChanged(visibility);
      return;
    }
    if (!UnityAdsVideoPlayView.ˏ(owner)) {
      UnityAdsVideoPlayView.ᐝ(owner).onVideoHidden();
    }
  }
}
