// Stand-in for myTarget's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.CustomParams;

/**
 * A plain view. load reports, on the main looper, a loaded ad when init gave a slot id (positive),
 * no ad otherwise; a destroyed view reports nothing.
 */
public class MyTargetView extends FrameLayout {
    private final CustomParams customParams = new CustomParams();
    private int slotId;
    private MyTargetViewListener listener;
    private boolean destroyed;

    public MyTargetView(Context context) {
        super(context);
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    /** adSize is the adapter's size code (0 320x50, 1 300x250, 2 728x90); option is passed as false. */
    public void init(int slotId, int adSize, boolean option) {
        this.slotId = slotId;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (slotId > 0) {
                    listener.onLoad(MyTargetView.this);
                } else {
                    listener.onNoAd("no slot id", MyTargetView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }
}
