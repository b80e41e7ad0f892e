/*
 * A one-button notice dialog showing a message, an optional title and an OK button. Setters only
 * store values; initDialog applies them when the dialog builds its views, so they must be called
 * before that point to take effect. When a URL-click listener is set, the message is parsed as
 * HTML and each link is replaced by a MyURLSpan that hands the URL to the listener and closes the
 * dialog. A positive heightRatio fixes the scroll area to that fraction of the screen height.
 */
package cn.ixrira.dlg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixrira.R;

import com.gallenia.libs.dialog.CustomDialog;
import com.gallenia.libs.utils.SourceUtils;

public class NoticeDialog extends CustomDialog {
    public interface OnUrlSpanClickListener {
        void onUrlClick(String url);
    }

    /**
     * Fraction of screen height for the scroll view. The default 0 leaves the layout's own height.
     */
    float heightRatio = 0f;
    private TextView mTvOk = null;
    private TextView mTvNotice = null;
    private TextView mTvTitle = null;
    private View.OnClickListener mOkListener = null;
    private String mTitle = "";
    private boolean mShowTitle = false;
    private OnUrlSpanClickListener mOnUrlSpanClickListener;
    private String mMessage = "";
    private String mBtnText = "确定";

    public NoticeDialog() {
        super();
    }

    public NoticeDialog(Fragment fragment) {
        super(fragment);
    }

    public NoticeDialog(Fragment fragment, float heightRatio) {
        super(fragment);
        this.heightRatio = heightRatio;
    }


    public NoticeDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initDialog() {

        // A content view set beforehand is kept, and the default layout is only a fallback.
        if (getContentView() == null) {
            setContentView(R.layout.layout_dlg_notice);
        }

        ScrollView scrollView = (ScrollView) findViewById(R.id.dlg_scroll_view);
        // The product is truncated to an int. For example, screen height 1920 and ratio 0.5 give
        // 960 px. A ratio of 0 gives 0, which skips the resize.
        int parentHeight = (int) (getModule().getScreenHeight() * heightRatio);

        if (scrollView != null && parentHeight > 0) {
            LinearLayout.LayoutParams svLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    parentHeight);
            // Weight 0 keeps the height fixed instead of letting the view share spare space in the
            // parent.
            svLayoutParams.weight = 0;
            scrollView.setLayoutParams(svLayoutParams);
        }

        mTvNotice = (TextView) findViewById(R.id.dlg_tv_notice);
        if (null != mTvNotice) {
            // Without a URL listener the message is set as plain text, so HTML tags are not
            // interpreted.
            if (mOnUrlSpanClickListener != null) {
                mTvNotice.setText(SourceUtils.fromHtml(mMessage));
                mTvNotice.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = mTvNotice.getText();
                if (text instanceof Spannable) {
                    // Links are only rewritten when the stored text is Spannable and contains
                    // URLSpans; otherwise the parsed text stays as set.
                    int end = text.length();
                    Spannable sp = (Spannable) mTvNotice.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    if (urls != null && urls.length > 0) {
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        // clearSpans drops every span, including the original URLSpans and any
                        // other HTML styling. Only the link ranges get spans back, each a
                        // MyURLSpan plus a color span.
                        style.clearSpans();//should clear old spans
                        for (URLSpan url : urls) {
                            MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                            style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Opaque ARGB color applied over the same range as the link.
                            style.setSpan(new ForegroundColorSpan(0xff2E90E5), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        mTvNotice.setText(style);
                    }
                }
            } else {
                mTvNotice.setText(mMessage);
            }
        }

        mTvTitle = (TextView) findViewById(R.id.dlg_tv_title);
        if (null != mTvTitle) {
            // The title stays hidden unless setShowTitle(true) was called, even if setTitle was
            // used.
            if ( mShowTitle ) {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(mTitle);
            } else {
                mTvTitle.setVisibility(View.GONE);
            }
        }

        mTvOk = (TextView) findViewById(R.id.dlg_tv_ok);
        if (null != mTvOk) {
            mTvOk.setText(mBtnText);
            mTvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog finishes first and the OK listener runs afterwards. The dialog
                    // closes even when no listener is set.
                    finish();
                    if (mOkListener != null) {
                        mOkListener.onClick(v);
                    }
                }
            });
        }
    }


    public void setBtnText(String btnText) {
        mBtnText = btnText;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setOnOkListener(View.OnClickListener onOkListener) {
        this.mOkListener = onOkListener;
    }

    public void setOnUrlSpanClickListener(OnUrlSpanClickListener onUrlSpanClickListener) {
        this.mOnUrlSpanClickListener = onUrlSpanClickListener;
    }

    public void setShowTitle(boolean showTitle) {
        this.mShowTitle = showTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Inner class so it can reach the dialog's listener and finish(). With a null listener a click
     * does nothing and the dialog stays open.
     */
    class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (mOnUrlSpanClickListener != null) {
                mOnUrlSpanClickListener.onUrlClick(mUrl);
                // Here the listener runs before the dialog finishes, the reverse of the OK
                // button's order.
                finish();
            }
        }
    }
}
