/*
 * Shows a tip banner whose layout style is chosen by the imgType XML attribute and whose content
 * comes from a remote request. The banner starts hidden. The constructor reads imgType first
 * because both init and requestVipTip depend on it. Each request disposes the one before it, and
 * detaching disposes the current one. A successful response with content loads the image, texts
 * and jump URL, then shows the view unless isLv1 is 1. The button opens that URL and the close
 * icon hides the view.
 */
package com.hz.hkus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hz.hkus.R;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.MarketTagUtils;
import com.teldavan.library.data.model.HKVIPTipVIewData;
import com.teldavan.library.network.RemoteServices;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StringUtils2;

import io.reactivex.observers.DisposableObserver;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 美股文案提示View
 */
public class UsVIPTipView extends ConstraintLayout implements SkinCompatSupportable {

    private Context context;
    private ImageView bgImageView;
    private ImageView closeImageView;
    private TextView titleView;
    private TextView buttonView;
    private TextView detailsView;
    private TextView plateNameView;

    private String jumpUrl;//跳转url

    private DisposableObserver requestDisposable;

    private SkinCompatBackgroundHelper skinHelper = new SkinCompatBackgroundHelper(this);

    private int imgType;


    public UsVIPTipView(@NonNull Context context) {
        this(context, null, -1);
    }

    private void updateVisibility(int type) {
        // An isLv1 of 1 hides the view; any other value shows it.
        if (1 == type) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void onJumpClick(View view) {
        // A null or empty URL makes the button do nothing.
        if (StringUtils2.isEmpty(jumpUrl)) {
            return;
        }
        ServiceLocator.getInstance().openUrl(jumpUrl);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.hk_vip_tip_view, this, true);
        plateNameView = findViewById(R.id.platename);
        bgImageView = findViewById(R.id.bgImg);
        titleView = findViewById(R.id.titleTV);
        detailsView = findViewById(R.id.detailsTv);
        buttonView = findViewById(R.id.btnTv);
        closeImageView = findViewById(R.id.closeImg);
        buttonView.setOnClickListener(this::onJumpClick);
        closeImageView.setOnClickListener(this::onCloseClick);

        // Background heights of 55, 42 and 32 dp for types 0, 1 and 2; any other imgType keeps the
        // layout's own height and visibilities.
        int detHeight = 0;
        if (imgType == 0) {
            detHeight = 55;
            titleView.setVisibility(VISIBLE);
            closeImageView.setVisibility(GONE);
            bgImageView.getLayoutParams().height = MarketTagUtils.dpToPx(detHeight);
        } else if (1 == imgType) {
            detHeight = 42;
            titleView.setVisibility(GONE);
            closeImageView.setVisibility(VISIBLE);
            bgImageView.getLayoutParams().height = MarketTagUtils.dpToPx(detHeight);
        } else if (2 == imgType) {
            detHeight = 32;
            titleView.setVisibility(VISIBLE);
            detailsView.setVisibility(GONE);
            closeImageView.setVisibility(GONE);
            buttonView.setBackgroundColor(0x00000000);
            bgImageView.getLayoutParams().height = MarketTagUtils.dpToPx(detHeight);
        }
        // Stays hidden until a response decides whether to show it.
        setVisibility(GONE);
    }

    private void onCloseClick(View view) {
        setVisibility(GONE);
    }

    private void requestVipTip() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        RemoteServices.getEmotionService().getUsVIPTipStatus(imgType)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(requestDisposable = new ApiObserver<HKVIPTipVIewData>() {

                    @Override
                    public void onApiError(ApiException exp) {
                        // On error the view is shown with whatever it already holds, which on a
                        // first request is the inflated layout's content.
                        updateVisibility(0);
                    }

                    @Override
                    public void onSuccess(HKVIPTipVIewData bean) {
                        // A missing body or data leaves visibility unchanged.
                        if (bean == null || bean.getData() == null) {
                            return;
                        }
                        int isLv1 = bean.getData().getIsLv1();
                        if (bean.getData().getContent() != null) {
                            HKVIPTipVIewData.DataBean.ContentBean content = bean.getData().getContent();
                            Glide.with(context).load(content.getImgUrl()).into(bgImageView);
                            titleView.setText(content.getTitle());
                            detailsView.setText(content.getDocument());
                            buttonView.setText(content.getButtonText());
                            jumpUrl = content.getJumpUrl();
                            updateVisibility(isLv1);
                        } else {
                            setVisibility(GONE);
                        }
                    }
                });
    }


    @Override
    public void applySkin() {
        if (this.skinHelper != null) {
            this.skinHelper.applySkin();
        }
    }

    public UsVIPTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public UsVIPTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
        // imgType defaults to 0 when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HKVIPTipViewType);
        imgType = array.getInteger(R.styleable.HKVIPTipViewType_imgType, 0);
        array.recycle();
        init(context);
        requestVipTip();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops a late response from changing the view after it leaves the window.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // A request is made on every focus change as well as at construction. Each call disposes
        // the previous request before replacing requestDisposable. A tip hidden with
        // the close button can be shown again by a later response.
        requestVipTip();
    }
}
