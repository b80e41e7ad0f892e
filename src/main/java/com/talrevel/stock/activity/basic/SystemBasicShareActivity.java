/*
 * Base activity that stores what to share and shows a share popup. Each openShare or openShareImg
 * variant writes title, content, url, id, type and logo into fields, then opens a SharePopupHelper
 * through RequestManager2.checkPrivacyThen, passing it `handler`. The handler reads a message's
 * what as a button id, maps it to a SHARE_MEDIA, and hands the stored fields to ShareHelper, or
 * calls shareDownload for the download button. The fields are shared state: each call overwrites
 * what the previous one stored, and whatever they hold when a button is clicked is what gets
 * shared. onActivityResult forwards results to UMShareAPI, and onDestroy drops pending handler
 * messages.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.OnDoneCallback;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.IndexListener;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.SharePopupHelper;
import com.talrevel.stock.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class SystemBasicShareActivity extends SystemBasicSubActivity {

    /**
     * 0 for link shares and 1 for image shares; ShareHelper receives it at click time, not when
     * the popup opens.
     */
    protected int shareContentType = 0;
    /**
     * Set only by the Bitmap openShareImg overload, so a later link share still passes the last
     * bitmap to ShareHelper.
     */
    protected Bitmap mBitmap;
    private int shareType;
    private String shareId;
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private boolean tip = true;
    private String shareLogo;
    /**
     * Only the value 1 lets notifyShareListener report clicks, and only the IndexListener overload
     * of openShare and setShareInfo assign it.
     */
    private int shareFrom;
    private IndexListener btnClickListener;
    /**
     * The default for the six-argument openShare overload, changed through setShowDownload.
     */
    private boolean showDownload = false;


    /**
     * Runs on the main looper, since it is built with the no-argument constructor as an instance
     * field.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        /**
         * 通知点击分享的监听
         */
        private void notifyShareListener(final Message msg) {
            // Clicks are reported only when the share came through an overload that set shareFrom
            // to 1 and supplied a listener.
            if (shareFrom == 1 && btnClickListener != null) {
                btnClickListener.onIndexChanged(msg.what);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The Looper recycles msg once handleMessage returns, so the callback, which may
                // run later, needs its own copy.
                final Message shareMsg = Message.obtain(msg);
                ShareHelper.setListener(() -> notifyShareListener(shareMsg));
                SHARE_MEDIA share_meida = null;
                // A button id that matches no media and is not the download button is ignored.
                if (msg.what == R.id.smsBtn) {
                    share_meida = SHARE_MEDIA.SMS;
                } else if (msg.what == 2131308723 || msg.what == 2131308724) {
                    share_meida = SHARE_MEDIA.WEIXIN;
                } else if (msg.what == 2131297739 || msg.what == 2131297741) {
                    share_meida = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if (msg.what == R.id.sinaBtn) {
                    share_meida = SHARE_MEDIA.SINA;
                }
                else if (msg.what == R.id.tencentBtn ) {
                    share_meida = SHARE_MEDIA.TENCENT;
                }else if (msg.what == 2131303003 || msg.what == 2131303004) {
                    share_meida = SHARE_MEDIA.QQ;
                }else if (msg.what == 2131303089 || msg.what == 2131303090) {
                    share_meida = SHARE_MEDIA.QZONE;
                }
                if (share_meida != null) {

                    // Passes the stored fields as they are now, so a share opened since the popup
                    // appeared changes what is sent.
                    ShareHelper.getInstance(SystemBasicShareActivity.this).shareWithContentType(share_meida,shareContent,shareTitle,shareUrl,shareId,shareType,shareContentType,mBitmap,shareLogo);

                }else if(msg.what == R.id.downloadBtn){
                    shareDownload();
                }
            } catch (Exception e) {
                // Any failure is only printed, so a button that fails to map or share leaves the
                // popup flow without feedback.
                e.printStackTrace();
            }
        }
    };

    protected void shareDownload() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);

        // When UMeng has not been initialised, the result is not forwarded, so UMShareAPI does not
        // see it.
        if (MyApplication.getInstance().isInitedUMeng()) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and clears every pending message, so no share starts for a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 图文分享
     */
    public void openShare(String title, String content, String url, int shareType, String shareId) {
        // Defaults isNight to true and takes showDownload from the field.
        openShare(title, content, url, shareType, shareId, true);
    }

    public void openShare(String title, String content, String url, String shareLogo, int shareType) {
        // Uses an empty shareId, isNight true and no download button.
        openShare(title, content, url, shareType, "", true, false, shareLogo);
    }

    /**
     * @param isNight     是否日夜切换
     */
    public void openShare(String title, String content, String url, int shareType, String shareId, boolean isNight) {
        openShare(title, content, url, shareType, shareId, isNight,showDownload);
    }
    /**
     * @param isNight     是否日夜切换
     * @param showDownload     是否显示下载按钮
     */
    public void openShare(String title, String content, String url, int shareType, String shareId, boolean isNight,boolean showDownload) {
        openShare(title, content, url, shareType, shareId, isNight, showDownload, null);
    }

    /**
     * 图文分享
     */
    public void openShare(String title, String content, String url, int shareType, String shareId, boolean isNight, boolean showDownload, String shareLogo) {
        try {
            // An empty url shows a toast and returns before any field is written, so the previous
            // share data stays in place.
            if(CommonUtils.isEmpty(url)){
                ToastTool.showToast("网络错误，或不支持分享");
                return;
            }
            shareContentType = 0;
            this.shareType = shareType;
            this.shareId = shareId;
            this.shareTitle = title;
            this.shareUrl = url;
            this.shareContent = content;
            this.shareLogo = shareLogo;

            // Only the first 80 UTF-16 characters are kept: 100 characters of content keep the
            // first 80, and 80 or fewer stay whole.
            if (shareContent != null && shareContent.length() > 80) {
                shareContent = shareContent.substring(0, 80);
            }

            // The popup appears only once the privacy check calls back; if it never does, the
            // fields are set but no popup shows.
            RequestManager2.checkPrivacyThen(new OnDoneCallback() {
                @Override
                public void onDone() {
                    // Captures the isNight and showDownload arguments, so a setShowDownload call
                    // after this does not affect this popup.
                    new SharePopupHelper(SystemBasicShareActivity.this, isNight, showDownload, handler).showPopup();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图文分享
     */
    public void openShare(String title, String content, String url, int shareType, String shareId, int shareFrom, IndexListener btnClickListener) {
        // shareFrom and the listener stay set after this call, so later openShare calls without
        // them keep reporting clicks to the same listener.
        this.shareContentType = 0;
        this.shareFrom = shareFrom;
        this.btnClickListener = btnClickListener;
        openShare(title, content, url, shareType, shareId);
    }

    /**
     * 图文分享
     */
    protected void openUserShare(String title, String content, String url, int shareType, String shareId) {
        // Unlike openShare, this skips the empty-url check and the 80-character cut, and leaves
        // shareLogo as the last call set it.
        try {
            shareContentType = 0;
            this.shareType = shareType;
            this.shareId = shareId;
            this.shareContent = content;
            // The title always ends with the fixed suffix, even when title is null.
            this.shareTitle = title + ",快来看看!";
            this.shareUrl = url;
            RequestManager2.checkPrivacyThen(new OnDoneCallback() {
                @Override
                public void onDone() {
                    new SharePopupHelper(SystemBasicShareActivity.this,  handler).showPopup();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置分享信息
     */
    protected void setShareInfo(String title, String content, String url, int shareType, String shareId, int shareFrom, IndexListener btnClickListener) {
        // Stores share data without showing a popup, so the values are used by the next button
        // message the handler receives.
        shareContentType = 0;
        this.shareFrom = shareFrom;
        this.btnClickListener = btnClickListener;
        shareContentType = 0;
        this.shareType = shareType;
        this.shareId = shareId;
        this.shareTitle = title;
        this.shareUrl = url;
        this.shareContent = content;
        if (shareContent != null && shareContent.length() > 80) {
            shareContent = shareContent.substring(0, 80);
        }
    }
    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
    }

    /**
     * 图片分享
     *
     * @param content   80个字以下
     * @param bitmap    分享图片
     * @param shareId   分享ID
     */
    public void openShareImg(String title, String content, Bitmap bitmap, int shareType, String shareId) {
        try {
            // Marks an image share with an empty url; the image itself travels in mBitmap.
            shareContentType = 1;
            this.mBitmap = bitmap;
            this.shareType = shareType;
            this.shareId = shareId;
            this.shareTitle = title;
            this.shareUrl = "";
            this.shareContent = content;
            if (shareContent != null && shareContent.length() > 80) {
                shareContent = shareContent.substring(0, 80);
            }
            RequestManager2.checkPrivacyThen(new OnDoneCallback() {
                @Override
                public void onDone() {
                    new SharePopupHelper(SystemBasicShareActivity.this, true, handler).showPopup();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 图片分享
     *
     * @param content   80个字以下
     * @param url       分享图片地址
     * @param shareId   分享ID
     */
    public void openShareImg(String title, String content, String url, int shareType, String shareId) {
        // Setting the type after the call still applies, because the handler reads
        // shareContentType only when a button is clicked. An empty url makes openShare return
        // early, but the type still becomes 1.
        openShare(title, content, url, shareType, shareId);
        shareContentType = 1;
    }
}
