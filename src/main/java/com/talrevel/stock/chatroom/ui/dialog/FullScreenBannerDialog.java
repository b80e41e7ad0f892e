/*
 * Shows a full-window promotional image for a LivePopupInfo, in one of two layouts chosen by
 * getPopStyle. Style 1 shows only the bottom image: tapping the image follows the link, and
 * tapping the background mask closes the popup. Any other style shows the centered group with a
 * close icon. A tap on the banner sends a report request with the user token and popup id, then
 * routes by getLinkType, and always dismisses. ShowBanner is the entry point: it skips null info
 * and sets up XPopup with no shadow, no animation, and no dismissal by outside touch or back
 * press, so only the popup's own controls close it.
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ch.xpopup.XPopup;
import com.ch.xpopup.core.CenterPopupView;
import com.ch.xpopup.util.XPopupUtils;
import com.ch.xpopup.enums.PopupAnimation;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.kotlinData.LivePopupInfo;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.network.RxHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class FullScreenBannerDialog extends CenterPopupView {

    private ImageView        centerImage;
    private ImageView        closeIcon;
    private ImageView        bottomImage;
    private Group            centerGroup;
    private View             backgroundMask;

    private LivePopupInfo    popupInfo;

    public FullScreenBannerDialog(@NonNull Context context, LivePopupInfo livePopupInfo) {
        super(context);
        this.popupInfo = livePopupInfo;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        centerImage = findViewById(R.id.centerPopuImage);
        closeIcon = findViewById(R.id.closeIcon);
        centerGroup = findViewById(R.id.centerPopuGroup);
        bottomImage = findViewById(R.id.bottomPopuImage);
        backgroundMask = findViewById(R.id.container);
        // With null info nothing is shown or wired. ShowBanner refuses null, so only direct
        // construction can reach that case.
        if (popupInfo != null) {
            // For example, a popStyle of 1 gives the bottom layout with tap-to-close on the mask,
            // while 0 or 2 both fall through to the centered layout.
            if (popupInfo.getPopStyle() == 1) {
                centerGroup.setVisibility(GONE);
                bottomImage.setVisibility(VISIBLE);
                Glide.with(getContext())
                        .load(popupInfo.getImgUrl())
                        .into(bottomImage);
                bottomImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBannerClick();
                    }
                });
                backgroundMask.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            } else {
                centerGroup.setVisibility(VISIBLE);
                bottomImage.setVisibility(GONE);
                Glide.with(getContext())
                        .load(popupInfo.getImgUrl())
                        .into(centerImage);
                // In the centered style the mask gets no listener, so only the close icon and the
                // image respond to taps.
                closeIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                centerImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBannerClick();
                    }
                });
            }
        }

    }

    /**
     * The report is sent first, its result is ignored, and navigation and dismissal do not wait
     * for it. The request code 1018 is passed to RxHttpRequest unchanged.
     */
    private void onBannerClick() {
        if (popupInfo != null) {
            List<KeyValueData> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new KeyValueData("userToken",UserSessionManager.getUserTokenOrDevice()));
            nameValuePairs.add(new KeyValueData("popupid", popupInfo.getPopupId()));
            RxHttpRequest.requestString(1018, nameValuePairs, new RxHttpRequest.ResultCallback<String>() {
                @Override
                public void onResult(String result) {

                }
            });
            // A link type of 1 treats linkValue as a web url. Any other value, 0 included, passes
            // linkValue to LiveManager.moveToTextLive on RequestManager2.activity.
            if (popupInfo.getLinkType() == 1) {
                RequestManager2.openWebUrl(popupInfo.getLinkValue());
            } else {
                LiveManager.moveToTextLive(RequestManager2.activity,popupInfo.getLinkValue());
            }
        }
        // This runs even when popupInfo is null, so a tap always closes the popup.
        dismiss();
    }

    /**
     * Both the size and its maximum are set to the full screen height and window width, so the
     * popup is sized to the whole area.
     */
    @Override
    protected int getPopupHeight() {
        return XPopupUtils.getScreenHeight(getContext());
    }

    @Override
    protected int getMaxHeight() {
        return XPopupUtils.getScreenHeight(getContext());
    }

    @Override
    protected int getMaxWidth() {
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    protected int getPopupWidth() {
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_full_screen_banner;
    }

    public static void showBanner(Context context, LivePopupInfo livePopupInfo) {
        if (livePopupInfo == null)
            return;
        new XPopup.Builder(context)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new FullScreenBannerDialog(context, livePopupInfo))
                .show();
    }
}
