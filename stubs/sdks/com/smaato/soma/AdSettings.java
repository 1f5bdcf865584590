// Stand-in for Smaato's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.smaato.soma;

/** The ids an ad is requested for; a request needs both set (positive). */
public class AdSettings {
    private long publisherId;
    private long adspaceId;

    public void setAdDimension(AdDimension dimension) {
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public boolean hasIds() {
        return publisherId > 0 && adspaceId > 0;
    }
}
