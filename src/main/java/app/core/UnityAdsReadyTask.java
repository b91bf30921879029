/*
 * When UnityAds.ᐝ() returns false, logs a debug line, calls onFetchCompleted on the object
 * returned by UnityAds.ˏ(), then calls UnityAds.ʻ().
 */
package app.core;

import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.UnityAdsDeviceLog;

/**
 * Notifies the Unity Ads listener that ads are ready.
 */
            public final class UnityAdsReadyTask
                implements Runnable
            {

                @Override
                public final void run()
                {
                    if (!UnityAds.ᐝ())
                    {
                        UnityAdsDeviceLog.debug("Unity Ads ready.");
                        UnityAds.ˏ().onFetchCompleted();
                        UnityAds.ʻ();
                    }
                }

            }
