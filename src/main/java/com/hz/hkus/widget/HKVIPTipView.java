/*
 * A banner that asks a remote service for tip content matching its imgType attribute. The
 * constructor reads that attribute, inflates and arranges the child views for the type, hides the
 * view and starts a request. A successful response fills the image, texts and jump URL, and isLv2
 * decides visibility; an error shows the view with whatever it already holds. Every window focus
 * change requests again after disposing any pending request, and detaching disposes it too.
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

public class HKVIPTipView extends ConstraintLayout implements SkinCompatSupportable {

    private TextView plateName;

    /**
     * Kept for the Glide load in the response callback.
     */
    private Context context;

    private ImageView bgImg,closeImg;
    private TextView titleTv,detailsTv,btnTv;
    /**
     * Stays null until a response with content arrives, so the button has nothing to open before
     * then.
     */
    private String jumpUrl;
    /**
     * Holds only the latest request so that a new request or detaching can cancel it.
     */
    private DisposableObserver disposable;

    private SkinCompatBackgroundHelper skinHelper = new SkinCompatBackgroundHelper(this);
    /**
     * Read from the XML attribute, default 0. It picks the layout branch in init and is also sent
     * as the request parameter.
     */
    private int imgType;

    public HKVIPTipView(@NonNull Context context) {
        this(context, null, -1);
    }

    public HKVIPTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HKVIPTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HKVIPTipViewType);
        // imgType must be set before init, whose layout branch depends on it.
        imgType = typedArray.getInteger(R.styleable.HKVIPTipViewType_imgType, 0);
        typedArray.recycle();
        // init runs before requestTipStatus because the callbacks write into the views it looks
        // up.
        init(context);
        requestTipStatus();
    }

    /**
     * Only 1 hides the view; any other value shows it, and the error path passes 0.
     */
    private void updateVisibilityByLevel(int isLv2){
        if (1 == isLv2){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
        }
    }

    private void onButtonClick(View v) {
        if (!StringUtils2.isEmpty(jumpUrl)) {
            ServiceLocator.getInstance().openUrl(jumpUrl);
        }
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.hk_vip_tip_view, this, true);

        plateName = findViewById(R.id.platename);
        bgImg = findViewById(R.id.bgImg);
        titleTv = findViewById(R.id.titleTV);
        detailsTv = findViewById(R.id.detailsTv);
        btnTv = findViewById(R.id.btnTv);
        closeImg = findViewById(R.id.closeImg);
        btnTv.setOnClickListener(v -> onButtonClick(v));
        closeImg.setOnClickListener(v -> onCloseClick(v));

        // Type 0 shows the title, hides the close icon and uses a 55dp image. Type 1 hides the
        // title, shows the close icon and uses 42dp. Type 2 keeps only the title, makes the button
        // background transparent and uses 32dp. Other values keep the layout's defaults.
        if (imgType==0){
            titleTv.setVisibility(VISIBLE);
            closeImg.setVisibility(GONE);
            bgImg.getLayoutParams().height = MarketTagUtils.dpToPx(55);
        }else if (1==imgType){
            titleTv.setVisibility(GONE);
            closeImg.setVisibility(VISIBLE);
            bgImg.getLayoutParams().height = MarketTagUtils.dpToPx(42);
        }else if (2==imgType){
            titleTv.setVisibility(VISIBLE);
            detailsTv.setVisibility(GONE);
            closeImg.setVisibility(GONE);
            btnTv.setBackgroundColor(0);
            bgImg.getLayoutParams().height = MarketTagUtils.dpToPx(32);
        }
        // Stays hidden until a response decides.
        setVisibility(GONE);
    }

    private void onCloseClick(View v) {
        // Only hides: the next focus change sends a new request, which can show the view again.
        setVisibility(GONE);
    }

    private void requestTipStatus(){
        // Cancels the earlier request so two callbacks cannot both update the views.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        RemoteServices.
                getEmotionService().getHKVIPTipStatus(imgType)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(disposable = new ApiObserver<HKVIPTipVIewData>() {
                    @Override
                    public void onApiError(ApiException e) {

                        // Shows the view even with no content loaded, so on a first error it
                        // displays the layout's own defaults.
                        updateVisibilityByLevel(0);
                    }

                    @Override
                    public void onSuccess(HKVIPTipVIewData getHKVIPTipStatus) {
                        // A null response or null data leaves visibility as it was.
                        if(getHKVIPTipStatus!=null&&getHKVIPTipStatus.getData()!=null){

                            int isLv2=getHKVIPTipStatus.getData().getIsLv2();

                            if(getHKVIPTipStatus.getData().getContent()!=null){

                                HKVIPTipVIewData.DataBean.ContentBean content=getHKVIPTipStatus.getData().getContent();
                                Glide.with(context).load(content.getImgUrl()).into(bgImg);
                                titleTv.setText(content.getTitle());
                                detailsTv.setText(content.getDocument());
                                btnTv.setText(content.getButtonText());
                                jumpUrl=content.getJumpUrl();
                                // Visibility is set only after the content is applied.
                                updateVisibilityByLevel(isLv2);
                            }else{
                                // Missing content hides the banner whatever isLv2 says.
                                setVisibility(GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void applySkin() {
        // Field initializers run only after the ConstraintLayout constructor returns, so
        // skinHelper is null if this is called during that constructor.
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Without this, a late response would still update a view that is no longer attached.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Both gaining and losing focus refresh, and each call cancels the one before.
        requestTipStatus();
    }
}
