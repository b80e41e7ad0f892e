/*
 * Binds FullVideoActivity's views and click handlers. Each view is looked up under a root view,
 * cast to its field type and stored on the activity. Views that take clicks are also kept here, so
 * unbind can later detach their listeners. unbind clears the fields and listeners and can succeed
 * only once per instance.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.ui.component.VideoPlayerViewBox;

public class FullVideoActivity_ViewBinding implements Unbinder {
    private FullVideoActivity activity;
    private View closeView;
    private View shareView;
    private View replayView;
    private View share1View;
    private View askButtonView;
    private View fullScreenView;

    @UiThread
    public FullVideoActivity_ViewBinding(FullVideoActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FullVideoActivity_ViewBinding(final FullVideoActivity activity, View source) {
        this.activity = activity;

        View view;
        // Throws if the id is not found under source. The description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'close'");
        activity.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
        closeView = view;
        // The debouncing listener filters rapid repeat taps so close() is not run twice in quick
        // succession. The other bound clicks behave the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'share'");
        activity.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.share();
            }
        });
        view = Utils.findRequiredView(source, R.id.replay, "field 'mReplay' and method 'replay'");
        activity.mReplay = Utils.castView(view, R.id.replay, "field 'mReplay'", TextView.class);
        replayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.replay();
            }
        });
        view = Utils.findRequiredView(source, R.id.share1, "field 'mShare1' and method 'share1'");
        activity.mShare1 = Utils.castView(view, R.id.share1, "field 'mShare1'", TextView.class);
        share1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.share1();
            }
        });
        view = Utils.findRequiredView(source, R.id.askButton, "field 'mAskButton' and method 'ask'");
        activity.mAskButton = Utils.castView(view, R.id.askButton, "field 'mAskButton'", Button.class);
        askButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.ask();
            }
        });
        // These two views get no click handler, so no View reference is kept for them.
        activity.mVideoBox = Utils.findRequiredViewAsType(source, R.id.videoBox, "field 'mVideoBox'", VideoPlayerViewBox.class);
        activity.mCompleteLayout = Utils.findRequiredViewAsType(source, R.id.completeLayout, "field 'mCompleteLayout'", FrameLayout.class);

        // Only a click handler is bound here and no field is set, so unbind just detaches the
        // listener.
        view = Utils.findRequiredView(source, R.id.fullScreenImg, "method 'rotateScreen'");
        fullScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.rotateScreen();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FullVideoActivity target = activity;
        // The activity reference doubles as the "still bound" flag, so a second unbind throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.mClose = null;
        target.mShare = null;
        target.mReplay = null;
        target.mShare1 = null;
        target.mAskButton = null;
        target.mVideoBox = null;
        target.mCompleteLayout = null;

        // Detaching each listener drops the handler's reference to the activity, and the stored
        // view is then released.
        closeView.setOnClickListener(null);
        closeView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        replayView.setOnClickListener(null);
        replayView = null;
        share1View.setOnClickListener(null);
        share1View = null;
        askButtonView.setOnClickListener(null);
        askButtonView = null;
        fullScreenView.setOnClickListener(null);
        fullScreenView = null;
    }
}
