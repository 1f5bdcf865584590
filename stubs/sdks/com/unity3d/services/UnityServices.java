// Stand-in for Unity's ads SDK, written for this project from its callers; not the vendor's
// code. It serves no real ads.
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError {
        INVALID_ARGUMENT
    }
}
