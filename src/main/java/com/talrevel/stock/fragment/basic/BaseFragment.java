/*
 * Base class for fragments hosted by a SystemBasicActivity. onAttach registers the fragment as
 * that activity's response listener, and onCreateView builds or reuses one root view, binds it
 * with ButterKnife, pulls the initial request from the activity intent and calls the subclass's
 * initView. Requests reach the activity through addRequestToRequestCache, and nested responses
 * come back through updateViewData. One loadingDialog field is shared by all show and hide
 * helpers, and a CompositeDisposable collects parseData subscriptions so onDetach can cancel them.
 * Subclasses supply the layout ID, initView and requestData.
 */
package com.talrevel.stock.fragment.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.ui.component.loading.LoadingDialog;
import com.talrevel.stock.ui.component.tips.TipsHelper;
import com.talrevel.stock.ui.component.tips.TipsPopupHelper;
import com.talrevel.stock.util.LogUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public abstract class BaseFragment extends Fragment implements SystemBasicActivity.ResponseListener {

    //Fragment 公共的Tag
    protected String DEFAULT_REQUEST_TAG = getClass().getSimpleName();

    public static final String EXTRA_STOCK_CODE = "EXTRA_STOCK_CODE";
    public static final String EXTRA_STOCK_NAME = "EXTRA_STOCK_NAME";
    public static final String EXTRA_STOCK_MARKET = "EXTRA_STOCK_MARKET";
    public static final String EXTRA_INNER_CODE = "EXTRA_INNER_CODE";
    public static final String EXTRA_STOCK_TYPE = "EXTRA_STOCK_TYPE";
    public static final String EXTRA_STOCK_SUBTYPE = "EXTRA_STOCK_SUBTYPE";

    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_IS_ETF = "EXTRA_IS_ETF";
    public static final String EXTRA_STOCK_IS_SHORT = "EXTRA_STOCK_IS_SHORT";


    private static final String RESPONSE_ERROR = "response_error";
    /**
     * Collects the subscriptions made by parseData. onDetach clears it, which disposes them but
     * leaves the container usable for later subscriptions.
     */
    protected CompositeDisposable mDisposables = new CompositeDisposable();

    protected Unbinder unbinder;

    private boolean hasChangeStock = false;

    /**
     * Set in onAttach and null before that. getInitBundle and moveNextActivity dereference it
     * without a null check.
     */
    protected SystemBasicActivity baseActivity;
    protected ActivityRequestContext initRequest;
    protected TipsHelper tipsHelper;
    protected Context mContext;
    protected View rootView;

    /**
     * The one dialog that every show and hide helper works on. hideLoading resets it to null so
     * the next show builds a new one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Looks up a view in rootView and casts it, unchecked, to whatever type the caller assigns it
     * to. A wrong type fails with ClassCastException at the assignment, and rootView must already
     * exist.
     */
    public <TT> TT $(int viewId) {
        return (TT) rootView.findViewById(viewId);
    }

    public <TT> TT $(int viewId, View v) {
        return (TT) v.findViewById(viewId);
    }

    /**
     * Marks the request as coming from a fragment and, if it has no tag, gives it this fragment's
     * tag so responses can be matched back. If the fragment itself has no tag, a random UUID is
     * used instead. Without an attached activity the request is not forwarded anywhere.
     */
    public void addRequestToRequestCache(ActivityRequestContext requestContext) {
        requestContext.setFragmentRequest(true);

        if (TextUtils.isEmpty(requestContext.getTag())) {

            String tag;
            if (TextUtils.isEmpty(getTag())) {
                tag = UUID.randomUUID().toString();
            } else {
                tag = getTag();
            }

            requestContext.setTag(tag);
        }

        if (baseActivity != null) {
            baseActivity.addRequestToRequestCache(requestContext);
        }
    }

    public SystemBasicActivity getBaseActivity() {
        return baseActivity;
    }

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }


    /**
     * Missing intent or extras return early. If extras exist but hold no "initRequest" entry,
     * initRequest is set to null. A found request is queued only when the activity's auto-request
     * flag is set. This runs on each view build, so the same request is queued again each time the
     * view is recreated.
     */
    public void getInitBundle() {

        Intent intent = baseActivity.getIntent();
        if (intent == null) {
            return;
        }

        Bundle args = intent.getExtras();
        if (args == null) {
            return;
        }
        initRequest = (ActivityRequestContext) args.getSerializable("initRequest");
        if (initRequest != null) {
            if (baseActivity.getAutoRequestFlag()) {
                addRequestToRequestCache(initRequest);
            }
        }
    }

    protected RefreshHeader getRefreshHeader() {
        return new ClassicsHeader(getContext())
                .setFinishDuration(100)
                .setSpinnerStyle(SpinnerStyle.Translate)
                .setArrowDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pull_arr_down));
    }

    protected Resources getResource() {
        return getContext().getResources();
    }

    public TipsHelper getTipsHelper() {
        return tipsHelper;
    }

    /**
     * Creates the popup helper on the first call only. Later calls return the existing helper and
     * ignore the tipView passed in, and the same holds for setTipView.
     */
    public TipsHelper getTipsHelper(View tipView) {
        if (tipsHelper == null) {
            tipsHelper = new TipsPopupHelper(getContext(), tipView);
        }
        return tipsHelper;
    }

    /**
     * Only a dialog that is currently showing is dismissed and forgotten. One that was built but
     * is not showing stays in the field.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isHasChangeStock() {
        return hasChangeStock;
    }

    public void moveNextActivity(Class<?> clazz, ActivityRequestContext handler) {
        baseActivity.moveNextActivity(clazz, handler);
    }

    /**
     * Forwards nested responses to the three-argument updateViewData, which does nothing here.
     * Subclasses override it to use the results.
     */
    @Override
    public void nestedFragmentResponseCallBack(int requestID, String resultStr, String tag) {
        updateViewData(requestID, resultStr, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be a SystemBasicActivity; any other host throws ClassCastException here.
        baseActivity = (SystemBasicActivity) context;

        // The listener is removed again in both onDestroy and onDetach.
        baseActivity.addNestedFragmentResponseListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is built once and kept across view destruction. On later calls it is first
        // removed from its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
        if (rootView == null) {
            rootView = onLayoutInflaterView(inflater, container);
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }

        // Binding runs here on every call, including reuse, so the bound fields and unbinder refer
        // to rootView.
        unbinder = ButterKnife.bind(this, rootView);

        // getInitBundle needs baseActivity, which onAttach sets before onCreateView runs. initView
        // then runs with the bound fields in place.
        getInitBundle();
        initView(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        if (baseActivity != null) {
            baseActivity.removeNestedFragmentResponseListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDisposables != null) {
            mDisposables.clear();
        }
        if (baseActivity != null) {
            baseActivity.removeNestedFragmentResponseListener(this);
        }
    }


    protected View onLayoutInflaterView(@NonNull LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Emits t on an io thread and delivers it to d on the main thread; the source never signals
     * completion. RxJava rejects a null t with a NullPointerException routed to onError, which
     * only prints it, so d is not called. A null d makes the delivery a no-op.
     */
    protected <T> void parseData(final T t, final ResultCallback<T> d) {
        Observable.<T>create(e -> e.onNext(t))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDetach cancel a delivery that is
                        // still pending when the fragment leaves its activity.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(T value) {
                        if (d != null) {
                            d.onResult(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View contentView);

    public void onNetWorkChange(boolean isConnect) {

    }

    @Override
    public void responseErrorCallBack(int requestID, Exception exception) {
        // Logs the request ID followed directly by the exception message; a null message prints as
        // "null".
        LogUtil.logWithTag(RESPONSE_ERROR, "网络请求错误请求 ID" + requestID + exception.getMessage());
    }

    public abstract void requestData();

    public void setHasChangeStock(boolean hasChangeStock) {
        this.hasChangeStock = hasChangeStock;
    }

    public void setTipView(View tipView) {
        if (tipsHelper == null) {
            tipsHelper = new TipsPopupHelper(getContext(), tipView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds and shows a default processing dialog unless one is already showing, so repeated
     * calls do not stack dialogs. Failures while showing are printed and swallowed.
     */
    protected void showLoading() {
        try {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog.Builder(getContext())
                        .setIconType(1)
                        .setMessage("正在处理")
                        .create();
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, false);
    }

    protected void showSuccessDialog(String message, LoadingHideCallback loadingDialogHide) {
        showLoadingDialogView(message, true, 2, loadingDialogHide);
    }

    protected void showSuccessDialog(String message) {
        showLoadingDialogView(message, true, 2, null);
    }


    /**
     * Works as a toggle. If a dialog is already showing, this call only hides it and shows nothing
     * new; otherwise it shows message and, when hideDelay is true, hides it after 1000 ms. new
     * Handler() uses the calling thread's looper, and on a thread without one it throws, which is
     * printed.
     */
    public void showLoadingDialog(String message, boolean hideDelay) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                hideLoading();
            } else {
                loadingDialog = new LoadingDialog.Builder(getContext())
                        .setIconType(1)
                        .setMessage(message)
                        .create();

                loadingDialog.show();
                if (hideDelay) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    }, 1000);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same toggle as showLoadingDialog, but with a chosen icon type and a 1500 ms auto-hide that
     * then calls loadingDialogHide. The delayed hideLoading acts on whatever dialog the field
     * holds at that moment, which may be a newer one shown in between.
     */
    private void showLoadingDialogView(String message, boolean needHide, int currentIconType, LoadingHideCallback loadingDialogHide) {
        try {

            if (loadingDialog != null && loadingDialog.isShowing()) {
                hideLoading();
            } else {
                loadingDialog = new LoadingDialog.Builder(getContext())
                        .setIconType(currentIconType)
                        .setMessage(message)
                        .create();
                loadingDialog.show();
                if (needHide) {
                    new Handler().postDelayed(() -> {
                        hideLoading();
                        if (loadingDialogHide != null) {
                            loadingDialogHide.onFinished();
                        }
                    }, 1500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateViewContent(Bundle args, boolean needUpdateRequest) {
    }

    public void updateViewData(int requestID, String resultStr) {


    }

    public void updateViewData(int requestID, String resultStr, String tag) {


    }


    public interface LoadingHideCallback {
        void onFinished();
    }

    public interface ResultCallback<T> {
        void onResult(T t);
    }

}
