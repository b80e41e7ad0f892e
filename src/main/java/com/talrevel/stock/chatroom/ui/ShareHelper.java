/*
 * Opens a share popup for one piece of content and, once the user picks a destination, passes the
 * stored title, content, link, id and type to the util ShareHelper singleton for that platform.
 * share and shareWithoutTruncate store those values in fields and then show a new SharePopupHelper
 * wired to shareHandler, so the fields are the state shared between opening the popup and handling
 * the choice. The handler expects a Message whose what is the id of the button that was pressed.
 * shareWithCallback also sets shareFrom and callback, and those stay set for later share calls on
 * the same instance.
 */
package com.talrevel.stock.chatroom.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.IndexListener;
import com.talrevel.stock.ui.component.SharePopupHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareHelper {

    private String shareContent;

    private String shareTitle;

    private String shareUrl;

    private String shareId;

    private int shareType;


    private Activity activity;

    /**
     * Maps msg.what to a SHARE_MEDIA value; an id outside the seven cases shares nothing, and any
     * exception from the share call is printed rather than thrown back to the looper.
     */
    private Handler shareHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The callback fires only when shareFrom is 1, and it runs before the share with
                // the raw button id, even if that id matches no case below.
                if(shareFrom==1&&callback!=null){
                    callback.onIndexChanged(msg.what);
                }
                switch (msg.what) {
                    case R.id.weixinBtn:
                        com.talrevel.stock.util.ShareHelper.getInstance(activity).share2(SHARE_MEDIA.WEIXIN,shareContent,shareTitle,shareUrl,
                                shareId,shareType);
                        break;
                    case R.id.weixinFriendBtn:
                        com.talrevel.stock.util.ShareHelper.getInstance(activity).share2(SHARE_MEDIA.WEIXIN_CIRCLE,shareContent,shareTitle,
                                shareUrl, shareId,shareType);
                        break;
                    case R.id.sinaBtn:
                        com.talrevel.stock.util.ShareHelper.getInstance(activity).share2(SHARE_MEDIA.SINA,shareContent,shareTitle,shareUrl,
                                shareId,shareType);
                        break;
                    case R.id.tencentBtn:
                        com.talrevel.stock.util.ShareHelper.getInstance(activity).share2(SHARE_MEDIA.TENCENT,shareContent,shareTitle,
                                shareUrl, shareId,shareType);
                        break;
                    case R.id.qqBtn:
                        com.talrevel.stock.util.ShareHelper.getInstance(activity).share2(SHARE_MEDIA.QQ,shareContent,shareTitle,shareUrl,
                                shareId,shareType);
                        break;
                    case R.id.qzoneBtn:
                        com.talrevel.stock.util.ShareHelper.getInstance(activity).share2(SHARE_MEDIA.QZONE,shareContent,shareTitle,shareUrl,
                                shareId,shareType);
                        break;
                    case R.id.smsBtn:
                        com.talrevel.stock.util.ShareHelper.getInstance(activity).share2(SHARE_MEDIA.SMS,shareContent,shareTitle,shareUrl,
                                shareId,shareType);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Neither callback nor shareFrom is cleared by share(), so after one shareWithCallback call a
     * later plain share still notifies the same callback.
     */
    private IndexListener callback;
    private int shareFrom;

    public ShareHelper(@NonNull Activity activity) {
        this.activity = activity;
        initialize();
    }

    public void initialize() {
    }

    /**
     * Note the argument order (title, content, url, type, id), which differs from the order share2
     * takes (content, title, url, id, type).
     */
    public void share(String title, String content, String shareUrl, int shareType, String shareId) {
        try {
            this.shareType = shareType;
            this.shareId = shareId;
            this.shareTitle = title;
            this.shareUrl = shareUrl;

            this.shareContent = content;

            // 分享内容最多保留80个字符
            if (content != null && content.length() > 80) {
                // For example, a 100-character content keeps only its first 80 chars; null or
                // shorter content is stored unchanged.
                shareContent = content.substring(0, 80);
            }

            // A new popup is built on each call, and the handler reads the fields when the choice
            // arrives, so a second share before the choice replaces the first one's values.
            new SharePopupHelper(activity, shareHandler).showPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareWithCallback(String title, String content, String shareUrl, int shareType, String shareId,int shareFrom,IndexListener  callback){
        // Both are set before share() so the handler sees them when the popup reports a choice.
        this.shareFrom=shareFrom;
        this.callback=callback;
        share(title,content,shareUrl,shareType,shareId);
    }

    protected void shareWithoutTruncate(String title, String content, String shareUrl, int shareType, String shareId) {
        try {
            this.shareType = shareType;
            this.shareId = shareId;

            // Unlike share(), content is kept at full length here.
            this.shareContent = content;

            // Concatenating with an empty string turns a null title into the text "null" rather
            // than passing null on.
            this.shareTitle = title+ "";
            this.shareUrl = shareUrl;

            new SharePopupHelper(activity, shareHandler).showPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
