/*
 * A ViewFlipper that shows one child per request state: child 0 while loading, child 1 on success
 * and child 2 on request or decode failure. The layout needs at least three children in that
 * order.
 */
package com.gallenia.libs.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.gallenia.libs.network.INetworkHelper;

/**
 * <pre>
 *     desc   : 联网数据显示的辅助控制类。主要用于空数据状态的显示控制，仅显示空白内容
 * </pre>
 */
public class NetEmptyViewHelper extends ViewFlipper implements INetworkHelper {

    public NetEmptyViewHelper(Context context) {
        super(context);
    }

    public NetEmptyViewHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestStart() {
        setDisplayedChild(0);
    }

    @Override
    public void requestSuccess() {
        setDisplayedChild(1);
    }

    @Override
    public void requestFailure() {
        setDisplayedChild(2);
    }

    @Override
    public void decodeFailure() {
        setDisplayedChild(2);
    }

    /**
     * Finishing changes nothing; the child chosen by the last state stays on screen.
     */
    @Override
    public void requestFinish() {

    }
}
