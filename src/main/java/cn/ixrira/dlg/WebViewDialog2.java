/*
 * Shows a web page inside a dialog with a title, a close icon and positive and negative buttons,
 * and can make the reader scroll the page to its end before the positive button closes it. Callers
 * set labels, listeners, visibilities and height through setters, and the URL, title, script
 * argument and scroll check through a Bundle read by receiveData, all before initDialog runs,
 * because the stored values are applied only there. onDialogResume posts the URL load.
 * MyWebViewClient then switches from the loading view to the page, runs the optional loadData call
 * and, after 100 ms, decides whether the scroll hint shows and the positive button is enabled. The
 * scroll callback clears the hint once the bottom is reached.
 */
package cn.ixrira.dlg;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ixrira.R;
import cn.ixrira.page.custom.ShapeDrawableBuilder;
import cn.ixrira.widget.EnhancedWebView;

import com.gallenia.libs.dialog.CustomDialog;
import com.gallenia.libs.utils.MetricsUtils;

public class WebViewDialog2 extends CustomDialog {

    /**
     * Bundle keys read by receiveData. The URL and title are strings, the script argument is a
     * string and the scroll check is a boolean.
     */
    public static final String EXTRA_KEY_URL = "key_url";
    public static final String EXTRA_KEY_TITLE = "key_title";
    public static final String EXTRA_KEY_JSFUNC_INFO = "key_jsfunc_info";
    public static final String EXTRA_KEY_CHECK_SCROLL_TO_BOTTOM = "key_check_scroll_to_bottom";

    /**
     * Set only by the Fragment constructor and cleared in finish. When it is non-null, the read
     * hint dialog is hosted by the fragment instead of the activity.
     */
    private Fragment mWvFragment;
    private EnhancedWebView mWebView = null;

    private String mUrl = null;
    private String mJsFuncInfo = null;
    private ViewFlipper mViewFlipper = null;

    private TextView mTvTitle = null;
    private ImageView mIvClose = null;
    private TextView mTvPositive = null;
    private TextView mTvNegative = null;

    /**
     * Default button labels, replaced by the setPositiveListener and setNegativeListener overloads
     * that take a label. They are read once, in initDialog.
     */
    private String mPositiveLbl = "关闭";
    private String mNegativeLbl = "暂不同意";

    /**
     * These hold View visibility constants (VISIBLE, INVISIBLE, GONE) and are applied to the
     * buttons in initDialog.
     */
    private int mNegativeBtnVisibility = View.VISIBLE;
    private int mCloseBtnVisibility = View.VISIBLE;

    private View.OnClickListener mPositiveListener = null;
    private View.OnClickListener mNegativeListener = null;
    private View.OnClickListener mCloseListener = null;

    /**
     * mCheckScrollToBottom comes from the Bundle and turns on the read-to-end rule.
     * mIsScrollToBottom is only ever set to true, by the scroll callback, so once the bottom is
     * reached it stays reached.
     */
    private boolean mCheckScrollToBottom = false;
    private boolean mIsScrollToBottom = false;
    // 滚动到底部后校验处理

    private String mTitle = "";
    /**
     * A height in pixels for the ViewFlipper. Zero or a negative value keeps the height from the
     * layout file.
     */
    private int mDlgHeight = 0;

    private View mScrollDownHintArea;
    private ShapeDrawableBuilder mDrawableBuilder;


    public WebViewDialog2(Fragment fragment) {
        super(fragment);
        this.mWvFragment = fragment;
    }

    public WebViewDialog2(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Counts the page as read when the scroll callback has already seen the bottom, or when the
     * scaled content fits within the view with nothing to scroll. For example, 300 CSS px at scale
     * 2.0 gives 600, which fits an 800 px tall view.
     */
    private boolean hasScrollToBottom() {
        float contentHeight = mWebView.getContentHeight() * mWebView.getScale();
        return mIsScrollToBottom || (contentHeight <= mWebView.getHeight());
    }

    /**
     * Shown when the positive button is pressed before the page has been read to the end. The
     * dialog stays open.
     */
    private void showFullReadHintDialog() {
        NoticeDialog dialog = mWvFragment != null ? new NoticeDialog(mWvFragment) : new NoticeDialog(getActivity());
        dialog.setShowTitle(true);
        dialog.setTitle("温馨提示");
        dialog.setMessage("请下滑完全阅读文档内容");
        dialog.show();
    }

    @Override
    public void finish() {
        // Drops the fragment reference before the base class finishes, so this dialog does not
        // keep the fragment alive.
        mWvFragment = null;
        super.finish();
    }

    @Override
    protected void initData() {
        // An empty or null title hides the title view. This needs mTvTitle, so initDialog must
        // have run first.
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initDialog() {
        setContentView(R.layout.layout_dlg_webview2);
        mTvTitle = (TextView) findViewByTag("tv_title");

        mIvClose = (ImageView) findViewById(R.id.title_iv_close);
        mIvClose.setVisibility(mCloseBtnVisibility);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog finishes before the caller's listener runs. The same order applies to
                // the negative button.
                finish();
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });

        mTvPositive = (TextView) findViewById(R.id.dlg_tv_positive);
        mTvPositive.setText(mPositiveLbl);
        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the check on and the page not yet read, the click only shows the hint.
                // Neither finish nor the positive listener is called.
                if (mCheckScrollToBottom && !hasScrollToBottom()) {
                    showFullReadHintDialog();
                } else {
                    finish();
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(v);
                    }
                }
            }
        });

        mTvNegative = (TextView) findViewById(R.id.dlg_tv_negative);
        mTvNegative.setVisibility(mNegativeBtnVisibility);
        mTvNegative.setText(mNegativeLbl);
        mTvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(v);
                }
            }
        });

        mViewFlipper = (ViewFlipper) findViewById(R.id.dlg_viewflipper);
        // Applied only when the LayoutParams already exist. Setting the field does not request a
        // new layout, so it takes effect only if it is set before the view is laid out.
        if (mDlgHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mViewFlipper.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = mDlgHeight;
            }
        }
        mScrollDownHintArea = findViewById(R.id.dlg_webview_scroll_down_hint_area);

        mWebView = (EnhancedWebView) findViewById(R.id.dlg_webview);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setSavePassword(false);

        // Removes any JavaScript bridge objects registered under these three names, so page script
        // cannot call them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        // Pixel slack for the bottom test, because the scaled content height is a float and rarely
        // matches the scroll position exactly.
        final int allowance = MetricsUtils.dip2px(getContext(), 10);
        mWebView.setOnScrollChangedCallback(new EnhancedWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
                // The name says scale, but this value is the scaled content height. Example: with
                // content at 2000 px, a view height of 800 and scrollY at 1185, the gap is 15,
                // which is under a 20 px allowance, so the page counts as read.
                float scale = mWebView.getContentHeight() * mWebView.getScale();
                float webHeight = mWebView.getHeight() + mWebView.getScrollY();
                float heightDifer = scale - webHeight;
                if (heightDifer < allowance) {// 处理小误差的存在
                    mIsScrollToBottom = true;
                    mScrollDownHintArea.setVisibility(View.GONE);
                    mTvPositive.setEnabled(true);
                }
            }
        });

        // Mixed content mode exists only from Lollipop onward, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        mWebView.requestFocus();
    }

    /**
     * Unlike the scroll callback, this allows no slack. It returns true only when the scaled
     * content height exactly equals view height plus scroll offset.
     */
    public boolean isScrollToBottom() {
        // WebView的总高度
        float contentHeight = mWebView.getContentHeight() * mWebView.getScale();
        // 当前WebView的高度
        int webViewHeight = mWebView.getHeight();
        // 当前滚动的位置
        int webViewScroll = mWebView.getScrollY();
        if(contentHeight == webViewHeight + webViewScroll){
            return true;
        }
        return false;
    }

    @Override
    protected void onDialogResume() {
        super.onDialogResume();
        // Posting the load defers it until the WebView has processed its pending work. Because
        // this runs on every resume, each resume reloads the URL.
        if (mUrl != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mUrl);
                }
            });
        }
    }

    @Override
    protected void receiveData(Bundle bundle) {
        // The URL is replaced only when its key is present. The other values fall back to
        // defaults, and a null script argument means loadData is never called.
        if (bundle.containsKey(EXTRA_KEY_URL)) {
            mUrl = bundle.getString(EXTRA_KEY_URL);
        }
        mTitle = bundle.getString(EXTRA_KEY_TITLE, "");
        mJsFuncInfo = bundle.getString(EXTRA_KEY_JSFUNC_INFO, null);
        mCheckScrollToBottom = bundle.getBoolean(EXTRA_KEY_CHECK_SCROLL_TO_BOTTOM, false);
    }

    public void setCloseBtnVisibility(int closeBtnVisibility) {
        mCloseBtnVisibility = closeBtnVisibility;
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        mCloseListener = closeListener;
    }

    public void setDlgHeight(int dlgHeight) {
        mDlgHeight = dlgHeight;
    }

    public void setNegativeBtnVisibility(int negativeBtnVisibility) {
        mNegativeBtnVisibility = negativeBtnVisibility;
    }

    public void setNegativeListener(String negativeLbl, View.OnClickListener negativeListener) {
        mNegativeLbl = negativeLbl;
        mNegativeListener = negativeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        mPositiveListener = positiveListener;
    }

    public void setPositiveListener(String positiveLbl, View.OnClickListener positiveListener) {
        mPositiveLbl = positiveLbl;
        mPositiveListener = positiveListener;
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示对话框");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("带选择的对话框");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Child 1 is the loaded page and child 0 is the loading view, which onPageStarted
            // shows again for each new load.
            if (mViewFlipper != null) {
                mViewFlipper.setDisplayedChild(1);
            }

            if (mJsFuncInfo != null) {
                // The argument is placed into the javascript: URL as raw text, so it must be a
                // valid JavaScript expression, such as an object literal. The page must define
                // loadData.
                view.loadUrl("javascript:loadData(" + mJsFuncInfo + ")");
            }

            // The 100 ms delay gives the WebView time to report its content height before the page
            // is measured. An earlier check could see zero height and treat the page as already
            // read.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCheckScrollToBottom && !hasScrollToBottom()) {
                        mScrollDownHintArea.setVisibility(View.VISIBLE);
                        mDrawableBuilder = new ShapeDrawableBuilder(getContext());
                        // The hint gets a background with rounded 16 dp corners and a
                        // half-transparent black fill (alpha 0x80). The positive button stays
                        // disabled until the scroll callback re-enables it.
                        mDrawableBuilder
                                .setAllCornerRadii(MetricsUtils.dip2px(getContext(), 16))
                                .setSolidColor(0x80000000);
                        mScrollDownHintArea.setBackground(mDrawableBuilder.build());
                        mTvPositive.setEnabled(false);
                    } else {
                        mScrollDownHintArea.setVisibility(View.GONE);
                        mTvPositive.setEnabled(true);
                    }
                }
            }, 100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mViewFlipper != null) {
                mViewFlipper.setDisplayedChild(0);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
