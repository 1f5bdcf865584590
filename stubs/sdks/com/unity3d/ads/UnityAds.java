// Stand-in for Unity's ads SDK, written for this project from its callers; not the vendor's
// code. It serves no real ads.
package com.unity3d.ads;

/** Present so that the SDK's class-name probe finds the Unity SDK installed. */
public class UnityAds {
}
