// Stand-in for Criteo's publisher SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.criteo.publisher;

public enum CriteoErrorCode {
    ERROR_CODE_EMPTY_AD_UNIT_ID
}
