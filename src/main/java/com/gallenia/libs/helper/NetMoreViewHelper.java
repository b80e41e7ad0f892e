/*
 * A ViewFlipper footer for paged loading. Child 1 shows while a page is loading, child 0 after a
 * success, and child 2 after a request or decode failure. The children must be laid out in that
 * order.
 */
package com.gallenia.libs.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.gallenia.libs.network.INetworkHelper;

/**
 * <pre>
 *     desc   : 联网数据显示的辅助控制类。分页显示时使用，显示控制类有加载分页数据、加载更多数据成功、没有更多数据，或网络数据获取异常时的控制
 * </pre>
 */
public class NetMoreViewHelper extends ViewFlipper implements INetworkHelper {

    public NetMoreViewHelper(Context context) {
        super(context);
    }

    public NetMoreViewHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canLoading() {
        // True only if the footer is visible and not on the loading child, so a new page is not
        // requested while one is still loading.
        return getVisibility() == View.VISIBLE && getDisplayedChild() != 1;
    }

    @Override
    public void decodeFailure() {
        setDisplayedChild(2);
    }

    @Override
    public void requestFailure() {
        setDisplayedChild(2);
    }

    @Override
    public void requestFinish() {

    }

    @Override
    public void requestStart() {
        setDisplayedChild(1);
    }

    @Override
    public void requestSuccess() {
        setDisplayedChild(0);
    }
}
