// Stand-in for Yandex's mobile ads SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.yandex.mobile.ads;

/** Present so that the SDK's class-name probe finds the Yandex SDK installed. */
public class MobileAds {
}
