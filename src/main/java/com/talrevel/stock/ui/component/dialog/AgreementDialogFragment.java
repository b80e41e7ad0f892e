/*
 * Shows a non-cancelable agreement dialog whose body is either plain scrolling text or a web page
 * loaded through WebCacheHelper. newInstance packs the inputs into arguments, onCreate copies them
 * into fields, and onCreateView has initView fill the views before setEvent wires the buttons.
 * Agree and continue both store the agreement id as a preference, dismiss, then call OkClick; quit
 * calls cancelClick, then dismisses. onStart sizes the window to 80% of the screen width.
 */
package com.talrevel.stock.ui.component.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.vassonicwrapper.WebCacheHelper;

public class AgreementDialogFragment extends DialogFragment {

    private String title;
    private String content;
    private String url;
    private String id;
    private String btnText;

    private TextView titleView;
    private TextView contentView;
    private TextView agreeButton;
    private WebView webView;

    /**
     * In the web branch of initView, this helper is given the url first, then bound to the
     * WebView, then asked to serve the page before falling back to loadUrl.
     */
    private WebCacheHelper webCacheHelper = new WebCacheHelper();

    private TextView quitButton;
    private TextView continueButton;
    private Group buttonGroup;

    private boolean loaded = false;

    /**
     * -1 means unset. initView applies the margins only when both are set, so setMargins must be
     * called before the view is created.
     */
    private int marginStart=-1;
    private int marginEnd=-1;

    /**
     * The id is saved only while the fragment has a context and the id is non-empty. The dialog is
     * dismissed before the listener's OkClick runs.
     */
    private void onAgreeClick(View view) {
        if (getContext() != null) {
            if (!CommonUtils.isEmpty(id))
                SharedPreferencesManager.putStringPreference(getContext(),
                        "PRIVATE_AGREEMENT_ID", id);
        }

        dismiss();
        if (dialogListener != null) {
            dialogListener.OkClick();
        }
    }

    /**
     * Unlike agree, this runs the listener before dismissing, and it saves nothing.
     */
    private void onQuitClick(View view) {
        if (dialogListener != null) {
            dialogListener.cancelClick();
        }
        dismiss();
    }

    /**
     * Does the same as onAgreeClick, but is wired to the continue button shown by showTwoButtons.
     */
    private void onContinueClick(View view) {
        if (getContext() != null) {
            if (!CommonUtils.isEmpty(id))
                SharedPreferencesManager.putStringPreference(getContext(),
                        "PRIVATE_AGREEMENT_ID", id);
        }
        dismiss();
        if (dialogListener != null) {
            dialogListener.OkClick();
        }
    }

    /**
     * showContent chooses between the text body and the web body in initView. onCreate reads the
     * values back under the same keys.
     */
    public static AgreementDialogFragment newInstance(String id, String title,
                                                      String url, String btnText,
                                                      boolean showContent) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("content", url);
        args.putString("id", id);
        args.putString("btnText", btnText);
        args.putBoolean("showContent", showContent);
        AgreementDialogFragment fragment = new AgreementDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("JavascriptInterface")
    private void initView(View view) {
        titleView = view.findViewById(R.id.dialogTitle);
        contentView = view.findViewById(R.id.dialogContent);
        agreeButton = view.findViewById(R.id.agreeBtn);
        quitButton = view.findViewById(R.id.quiteBtn);
        continueButton = view.findViewById(R.id.continueBtn);
        webView = view.findViewById(R.id.webViewContent);
        buttonGroup = view.findViewById(R.id.twoBtnGroup);

        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        titleView.setText(title);
        contentView.setText(content);
        agreeButton.setText(btnText);

        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance or have its arguments set some other way.
        if (getArguments().getBoolean("showContent")) {
            contentView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {

            // The cache is prepared for the url before the WebView is configured and loaded.
            webCacheHelper.prepareCache(getContext(),url);
            contentView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            // The cast requires the WebView's parent in the layout to be a ConstraintLayout. The
            // params are changed in place.
            if(marginStart!=-1&&marginEnd!=-1) {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) webView.getLayoutParams();
                layoutParams.setMarginStart(marginStart);
                layoutParams.setMarginEnd(marginEnd);
            }

            final WebSettings webSettings = webView.getSettings();

            // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptEnabled(true);  //支持js
            webSettings.setDomStorageEnabled(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setBuiltInZoomControls(false);
            // A text zoom of 100 percent keeps the page text at its own size regardless of the
            // system font scale.
            webSettings.setTextZoom(100);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setSavePassword(false);
            webSettings.setLoadsImagesAutomatically(true);
            webView.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.addJavascriptInterface(this, "android");
            }
            webView.setWebChromeClient(new WebChromeClient());
            webView.clearCache(true);
            webCacheHelper.bindWebView(webView);

            // Links clicked inside the page open through CommonUtils.openWebPage. Returning true
            // stops the WebView from navigating, so the dialog keeps showing the agreement.
            webCacheHelper.attachClient(webView,new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    CommonUtils.openWebPage(getContext(), webView.getTitle(), url);
                    return true;
                }
            });
            // fall back to a normal load when the page is not served from the cache
            if(!webCacheHelper.tryLoadCache(webView))  webView.loadUrl(url);

        }
    }

    private void setEvent() {
        agreeButton.setOnClickListener(view -> onAgreeClick(view));
        quitButton.setOnClickListener(view -> onQuitClick(view));
        continueButton.setOnClickListener(view -> onContinueClick(view));
    }

    AgreementDialogListener dialogListener = null;

    public void setDialogListener(AgreementDialogListener mOkClickListener) {
        dialogListener = mOkClickListener;
    }

    public void setMargins(int mStart,int mEnd){
        this.marginStart=mStart;
        this.marginEnd=mEnd;
    }

    public interface AgreementDialogListener {
        void OkClick();

        void cancelClick();
    }

    /**
     * Any fragment already shown under the "dialog" tag is removed first, so two dialogs never
     * stack under that tag. executePendingTransactions runs the queued transactions before this
     * returns.
     */
    public AgreementDialogFragment showDialog(@NonNull AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
        show(fm, "dialog");
        fm.executePendingTransactions();
        return this;
    }

    /**
     * buttonGroup is assigned in initView, so this may only be called after the view has been
     * created. It swaps the single agree button for the quit and continue pair.
     */
    public void showTwoButtons() {
        buttonGroup.setVisibility(View.VISIBLE);
        agreeButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        title = arguments.getString("title");
        content = arguments.getString("content");
        url = arguments.getString("url");
        id = arguments.getString("id");
        btnText = arguments.getString("btnText");
        // With cancelable off, back presses and outside touches do not close the dialog; only the
        // buttons do.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_private_agreement, container, false);
        getContext().getResources().getDisplayMetrics();
        initView(view);
        setEvent();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        if (window == null) return;
        // The default window background and decor padding are removed, so the width below applies
        // to the content as laid out.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, a screenWidth of 1080 gives a window width of 864, while the height follows
        // the content.
        layoutParams.width = (int) (AppEnvironment.screenWidth * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

}
