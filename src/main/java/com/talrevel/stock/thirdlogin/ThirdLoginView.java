/*
 * Shows a row of third-party login buttons and passes each tap on to a ThirdPartyLogin callback
 * that the host supplies. Every constructor inflates the layout into the view itself and binds the
 * fields through ButterKnife. It then hides miLoginBtn and hwLoginBtn unless ChannelManager
 * reports the matching channel type, and attaches one shared click listener to all five buttons. A
 * tap reaches the callback only after setLoginInterface has been called, and only while isPrivayOk
 * returns true.
 */
package com.talrevel.stock.thirdlogin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.ChannelManager;

public class ThirdLoginView extends ConstraintLayout {

    @BindView(R.id.btn_qq)
    ImageView qqLoginBtn;
    @BindView(R.id.btn_weibo)
    ImageView weiboLoginBtn;
    @BindView(R.id.btn_wx)
    ImageView wxLoginBtn;
    @BindView(R.id.btn_xiaomi)
    ImageView miLoginBtn;
    @BindView(R.id.btn_huawei)
    ImageView hwLoginBtn;
    @BindView(R.id.tv_thirdlogin_tips)
    TextView tv_thirdlogin_tips;
    @BindView(R.id.dividerLeft)
    View dividerLeft;
    @BindView(R.id.dividerRight)
    View dividerRight;

    /**
     * Only stored and returned through setInDialog/getInDialog; nothing in this view changes its
     * behavior based on it.
     */
    boolean inDialog;

    ThirdPartyLogin loginInterface;

    /**
     * Implemented by the host. isPrivayOk is asked before every provider call, so returning false
     * turns every tap into a no-op.
     */
    public interface ThirdPartyLogin {
        boolean isPrivayOk();

        void qqLogin();

        void weiboLogin();

        void weChatLogin();

        void xiaomiLogin();

        void huaweiLogin();
    }

    public ThirdLoginView(Context context) {
        super(context);
        init(context);
        bindClickListeners();
    }

    /**
     * A tap is dropped when no callback is set or the host vetoes it. A view id outside the five
     * cases also does nothing.
     */
    private void onLoginClick(View view) {
        if (null == loginInterface) {
            return;
        }
        if (!loginInterface.isPrivayOk()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_qq:
                loginInterface.qqLogin();
                break;
            case R.id.btn_weibo:
                loginInterface.weiboLogin();
                break;
            case R.id.btn_wx:
                loginInterface.weChatLogin();
                break;
            case R.id.btn_xiaomi:
                loginInterface.xiaomiLogin();
                break;
            case R.id.btn_huawei:
                loginInterface.huaweiLogin();
                break;
        }
    }

    /**
     * Field initializers run before each constructor body, so this listener already exists when
     * the constructors call bindClickListeners.
     */
    View.OnClickListener clickListener = view -> onLoginClick(view);

    /**
     * Must run after init, because the button fields stay null until ButterKnife.bind fills them.
     * setOnClickListener replaces any earlier listener, so repeated calls do not stack.
     */
    private void bindClickListeners() {
        qqLoginBtn.setOnClickListener(clickListener);
        weiboLoginBtn.setOnClickListener(clickListener);
        wxLoginBtn.setOnClickListener(clickListener);
        miLoginBtn.setOnClickListener(clickListener);
        hwLoginBtn.setOnClickListener(clickListener);
    }

    private void init(Context context) {
        // With attachToRoot set to true, the inflated children sit directly under this layout, so
        // binding can use this as both target and source.
        LayoutInflater.from(context).inflate(R.layout.layout_login_thirdparty, this, true);
        ButterKnife.bind(this, this);
        if (!ChannelManager.isChannelType2())
            miLoginBtn.setVisibility(GONE);
        if (!ChannelManager.isChannelType3())
            hwLoginBtn.setVisibility(GONE);
    }

    public boolean getInDialog() {
        return inDialog;
    }

    /**
     * Nothing in this class hides these three views again, so the tip stays visible once shown.
     */
    public void showTips() {
        tv_thirdlogin_tips.setVisibility(VISIBLE);
        dividerLeft.setVisibility(VISIBLE);
        dividerRight.setVisibility(VISIBLE);
    }

    /**
     * (Re)attaches the click listeners of the login buttons; the constructor already does this once.
     */
    public void initLoginViews() {
        bindClickListeners();
    }

    public void setInDialog(boolean inDialog) {
        this.inDialog = inDialog;
    }

    public void setLoginInterface(ThirdPartyLogin loginInterface) {
        this.loginInterface = loginInterface;
    }

    public ThirdLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        bindClickListeners();
    }

    public ThirdLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        bindClickListeners();
    }
}
