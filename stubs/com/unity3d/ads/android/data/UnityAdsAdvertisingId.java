// Stand-in for the Unity Ads 1.x SDK's advertising-id holder (the real SDK is not served).
package com.unity3d.ads.android.data;

/**
 * This stub's class is empty; the SDK's class holds the device's advertising id.
 */
public class UnityAdsAdvertisingId {
}
