package com.talrevel.stock.detail;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;

/**
 * Touch listener for the detail screen's scroll view. It marks the shared buy/sell detail data as
 * sliding while a finger is down or moving, and for 500 ms after release, so the five-level and
 * tick lists hold their realtime updates while the page moves. It never consumes the touch.
 */
public class BuySellTouchListener implements View.OnTouchListener {

    private static final long SETTLE_DELAY_MS = 500;

    private final BuySellInfoDetailViewData buySellInfo;

    public BuySellTouchListener(BuySellInfoDetailViewData buySellInfo) {
        this.buySellInfo = buySellInfo;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (buySellInfo == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                buySellInfo.isScrollViewSlideing = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                buySellInfo.isScrollViewSlideing = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buySellInfo.isScrollViewSlideing = false;
                    }
                }, SETTLE_DELAY_MS);
                break;
            default:
                break;
        }
        return false;
    }
}
