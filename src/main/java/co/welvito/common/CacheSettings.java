package co.welvito.common;

/**
 * A format's caching bounds from its waterfall: how many loaded ads are kept, and how many
 * providers load at once in the first round (nthreads0) and afterwards (nthreads). 0 means no
 * bound.
 */
public class CacheSettings {
    private final int cacheSize;
    private final int nthreads0;
    private final int nthreads;

    public CacheSettings(int cacheSize, int nthreads0, int nthreads) {
        this.cacheSize = cacheSize;
        this.nthreads0 = nthreads0;
        this.nthreads = nthreads;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getNthreads0() {
        return nthreads0;
    }

    public int getNthreads() {
        return nthreads;
    }
}
