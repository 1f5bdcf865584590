// Stand-in for Unity's ads SDK, written for this project from its callers; not the vendor's
// code. It serves no real ads.
package com.unity3d.services.monetization.placementcontent.core;

/** The content that is ready for a placement. */
public class PlacementContent {
}
