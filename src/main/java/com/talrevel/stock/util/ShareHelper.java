/*
 * Shares web links or images to social platforms through the Umeng ShareAction API, using an
 * Activity as context. Public entry points choose either a web-page card (title, description,
 * thumbnail, link) or a bitmap share. When no bitmap is given, one is decoded from a local path
 * or, failing that, downloaded on a worker thread and passed back through a Handler. QQ image
 * shares first ask for storage permissions through AndPermission. A single UMShareListener reports
 * the outcome with toasts, calls the static success callback once, and clears that callback after
 * success, error or cancel.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.find.ShareActions;
import com.talrevel.stock.activity.quant.QuantDkHomePlusActivity;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ToastTool;
import com.bramevan.library.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.yanzhenjie.permission.AndPermission;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.util.List;

public class ShareHelper {

    /**
     * Static, so it outlives the helper that getInstance replaces; it is a one-shot callback that
     * shareListener clears after success, error or cancel.
     */
    private static ShareSuccessCallback listener;
    private UMWeb webShare;
    private UMusic musicShare;
    private UMImage image;
    private ProgressDialog progressDialog;
    /**
     * shareId, shareType and targetUrl record the last share; shareListener reads targetUrl back,
     * and only shareWebPage sets it.
     */
    private String shareId;   //分享id
    private int shareType;   //分享类型
    private String targetUrl;   //分享链接地址
    private Context context;


    /**
     * Bound to the looper of the thread that built the helper. It receives a downloaded bitmap in
     * msg.obj and the share fields in the Bundle from shareFromPath, then resumes the image share;
     * a null bitmap, as from a failed download, ends the share silently.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                if (bitmap == null) {
                    return;
                }
                Bundle bundle = msg.getData();
                // The platform was stored as platform.toString() and is mapped back with
                // convertToEmun.
                SHARE_MEDIA platform = SHARE_MEDIA.convertToEmun(bundle.getString("SHARE_MEDIA"));
                String shareContent = bundle.getString("shareContent");
                String shareTitle = bundle.getString("shareTitle");
                String shareId = bundle.getString("shareId");
                int shareType = bundle.getInt("shareType");

                shareImage(platform, shareContent, shareTitle, bitmap, shareId, shareType);
            }
        }
    };

    /**
     * context must be an Activity, because ShareAction and the permission request both cast it.
     */
    private ShareHelper(Context context) {
        this.context = context;
        image = new UMImage(this.context, R.drawable.logo_share);
        progressDialog = new ProgressDialog(this.context);
    }

    private static ShareHelper instance;

    /**
     * 非网页分享
     */
    private void shareImage(final SHARE_MEDIA platform, final String shareContent, final String shareTitle, final Bitmap bitmap, final String shareId, final int shareType) {
        // Only QQ asks for storage read/write permission first; the share runs in the grant
        // callback, and a denial only shows a toast.
        if (platform == SHARE_MEDIA.QQ) {
            AndPermission.with((Activity) context).runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onGranted(data -> shareAfterPermission(platform, shareContent, shareTitle, bitmap, shareId, shareType, data))
                    .onDenied(data -> ToastTool.showToast("权限申请失败"))
                    .start();
        } else {
            shareBitmap(platform, shareContent, shareTitle, bitmap, shareId, shareType);
        }
    }

    /**
     * targetUrl is first decoded as a local file path; if that gives null, it is downloaded as a
     * URL on a new thread and the bitmap is posted to handler, which continues the share.
     */
    private void shareFromPath(final SHARE_MEDIA platform, final String shareContent, final String shareTitle, final String targetUrl, String shareId, int shareType) {
        Bitmap bitmap = BitmapFactory.decodeFile(targetUrl);
        if (bitmap == null) {
            //本地没有找到图片的情况下，需要去下载
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitMap = ImageUtil2.downloadBitmap(targetUrl);
                    Message message = new Message();
                    message.obj = bitMap;
                    Bundle bundle = new Bundle();
                    bundle.putString("SHARE_MEDIA", platform.toString());
                    bundle.putString("shareContent", shareContent);
                    bundle.putString("shareTitle", shareTitle);
                    bundle.putString("targetUrl", targetUrl);
                    bundle.putString("shareId", shareId);
                    bundle.putInt("shareType", shareType);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }).start();
        } else {
            shareImage(platform, shareContent, shareTitle, bitmap, shareId, shareType);
        }
    }

    /**
     * 普通的分享
     */
    private void shareWeb(SHARE_MEDIA platform, String shareContent, String shareTitle, String targetUrl, String shareId, int shareType) {
        // Passing a null logo makes shareWebPage use the bundled logo_share drawable as the
        // thumbnail.
        shareWebPage(platform, shareContent, shareTitle, targetUrl, shareId, shareType, null);
    }

    /**
     * 有自定义logo的分享
     */
    private void shareWebPage(SHARE_MEDIA platform, String shareContent, String shareTitle, String targetUrl, String shareId, int shareType, String shareLogo) {
        // Stored so that shareListener can use targetUrl after a successful share.
        this.shareId = shareId;
        this.shareType = shareType;
        this.targetUrl = targetUrl;

        webShare = new UMWeb(targetUrl);

        // The card title is the content when no title is given, "title-content" for WeChat
        // Moments, and the plain title otherwise.
        if (StringUtils.isEmpty(shareTitle)) {
            webShare.setTitle(shareContent);
        } else {
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                webShare.setTitle(shareTitle + "-" + shareContent);
            } else {
                webShare.setTitle(shareTitle);
            }
        }
        UMImage umImage;
        if (TextUtils.isEmpty(shareLogo)) {
            umImage = new UMImage(context, R.drawable.logo_share);
        } else {
            umImage = new UMImage(context, shareLogo);
        }
        webShare.setThumb(umImage);
        if (TextUtils.isEmpty(shareContent)) {
            // Empty content becomes a single space before it is used as the description and in the
            // text below.
            shareContent = " ";
        }
        webShare.setDescription(shareContent);

        // 短信 新浪  腾讯微博在内容里面包含网址
        switch (platform) {
            case SMS:
            case SINA:
            case TENCENT:
                shareTitle = (StringUtils.isEmpty(shareTitle) ? "" : shareTitle + "\n") + shareContent + "\n" + targetUrl;
                break;
            case WEIXIN_CIRCLE:
                shareTitle = shareTitle + "-" + shareContent;
                break;
            default:
                break;
        }

        // Starts the share; the outcome arrives on shareListener.
        new ShareAction((Activity) context).withText(shareTitle).withMedia(webShare).setPlatform(platform).setCallback(shareListener).share();
    }

    /**
     * Builds a new helper on every call and overwrites instance, so each caller gets a helper
     * bound to its own context.
     */
    public static ShareHelper getInstance(Context context) {
        instance = new ShareHelper(context);
        return instance;
    }


    /**
     * A null or recycled bitmap shares nothing, and no listener callback fires.
     */
    private void shareBitmap(SHARE_MEDIA platform, String shareContent, String shareTitle, Bitmap bitmap, String shareId, int shareType) {
        this.shareId = shareId;
        this.shareType = shareType;

        if (bitmap != null && !bitmap.isRecycled()) {
            // The same bitmap is both the image and its thumbnail, compressed as PNG.
            final UMImage bitmapImage = new UMImage(context, bitmap);//bitmap文件
            bitmapImage.compressFormat = Bitmap.CompressFormat.PNG;
            UMImage bitmapThumb = new UMImage(context, bitmap);
            bitmapImage.setThumb(bitmapThumb);

            switch (platform) {
                case SMS:
                case SINA:
                case TENCENT:
                    // These platforms get the title and the content joined by a newline, or only
                    // the content when there is no title.
                    shareTitle = StringUtils.isEmpty(shareTitle) ? shareContent : shareTitle + "\n" + shareContent;
                    break;
                default:
                    break;
            }

            new ShareAction((Activity) context)
                    .withText(shareTitle)
                    .withMedia(bitmapImage)
                    .setPlatform(platform)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * Runs from the permission grant callback and goes on with the plain bitmap share.
     */
    private void shareAfterPermission(final SHARE_MEDIA platform, final String shareContent, final String shareTitle, final Bitmap bitmap, final String shareId, final int shareType, List<String> data) {
        shareBitmap(platform, shareContent, shareTitle, bitmap, shareId, shareType);
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // After success, a QuantDkHomePlusActivity host gets a "DK_SHARE_MEDIA" RxBus event,
            // and a MainActivity host reports targetUrl through ShareActions; that is the link
            // from this helper's last web share, or null if it has only shared bitmaps.
            if (context instanceof QuantDkHomePlusActivity) {
                RxBus.getInstance().post("DK_SHARE_MEDIA", "1");
            }
            if (context instanceof MainActivity) {
                ShareActions.sendRequestFromUrl(targetUrl);
            }
            ToastTool.showNewToast("分享成功");
            // Called once, then cleared, so the next share needs setListener again.
            if (listener != null) {
                listener.onSuccess();
                listener = null;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastTool.showNewToast("分享失败");
            listener = null;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastTool.showNewToast("取消分享");
            listener = null;
        }
    };

    public interface ShareSuccessCallback{
        public void onSuccess();
    }

    public static void setListener(ShareSuccessCallback listener) {
        ShareHelper.listener = listener;
    }

    /**
     * A plain web-page share with the default logo thumbnail.
     */
    public void share2(SHARE_MEDIA platform, String shareContent, String shareTitle, String targetUrl, String shareId, int shareType) {
        shareWeb(platform, shareContent, shareTitle, targetUrl, shareId, shareType);
    }

    /**
     * 若是显示网址就用 shareWeb 不显示网址就用 shareImage
     */
    public void shareWithBitmap(SHARE_MEDIA platform, String shareContent, String shareTitle, String targetUrl, String shareId, int shareType, int shareContentType, Bitmap shareBitmap) {
        // Same as shareWithContentType with no custom logo.
        shareWithContentType(platform, shareContent, shareTitle, targetUrl, shareId, shareType, shareContentType, shareBitmap, null);
    }

    /**
     * @param shareLogo        网页版分享，使用logo，app静态图版分享，可使用Bitmap
     */
    public void shareWithContentType(SHARE_MEDIA platform, String shareContent, String shareTitle, String targetUrl, String shareId, int shareType, int shareContentType, Bitmap shareBitmap, String shareLogo) {
        // shareContentType 0 shares a web page; 1 shares an image, either the given bitmap or one
        // loaded from targetUrl when the bitmap is null; any other value does nothing.
        if (shareContentType == 0) {
            shareWebPage(platform, shareContent, shareTitle, targetUrl, shareId, shareType, shareLogo);
        } else if (shareContentType == 1) {
            if (shareBitmap == null) {
                shareFromPath(platform, shareContent, shareTitle, targetUrl, shareId, shareType);
            } else {
                shareImage(platform, shareContent, shareTitle, shareBitmap, shareId, shareType);
            }
        }
    }

    /**
     * Scans each installed package for the WeChat package name; a null list from the package
     * manager counts as not installed.
     */
    public boolean isWeChatInstalled() {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
