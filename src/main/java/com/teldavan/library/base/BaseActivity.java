package com.teldavan.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bramevan.library.factory.PresenterStorage;
import com.bramevan.library.factory.ReflectPresenterFactory;
import com.bramevan.library.presenter.Presenter;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.dialog.ToastUtils2;
import com.teldavan.library.router.RouterManager;
import com.teldavan.library.widgets.LoadingDialog;

/**
 * An activity with a presenter named by its @UsePresenter annotation. The presenter survives
 * re-creation (kept by id in PresenterStorage), has the activity as its view while resumed and
 * is destroyed when the activity finishes. The layout is {@link #getLayout()}; then
 * {@link #initView()} and {@link #requestData()} run.
 */
public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity
        implements LoadingDialog.LoadingDialogHandler {
    private static final String PRESENTER_ID_KEY = "presenter_id";
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private P presenter;
    private TipsHelper tipsHelper;
    private LoadingDialog progressDialog;

    /** The page's toolbar, when its layout has one; subclasses find it in initView. */
    protected Toolbar toolbar;

    /** The skin when the page was created: 0 is the day skin, 1 the night skin. */
    protected int skinMode = RouterManager.getUserInfo() == null ? 0 : RouterManager.getUserInfo().getSkinMode();

    protected abstract int getLayout();

    protected abstract void initView();

    protected void requestData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils2.createToast(this);
        if (savedInstanceState != null) {
            presenter = PresenterStorage.INSTANCE.getPresenter(savedInstanceState.getString(PRESENTER_ID_KEY));
        }
        if (presenter == null) {
            ReflectPresenterFactory<P> factory = ReflectPresenterFactory.createForView(getClass());
            if (factory != null) {
                presenter = factory.create();
                PresenterStorage.INSTANCE.add(presenter);
                presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
            }
        }
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        initView();
        requestData();
    }

    public P getPresenter() {
        return presenter;
    }

    /** The colour value of a colour resource. */
    public int getResColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    /** findViewById, typed by the caller. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    /** Whether the night skin is on. */
    protected boolean isSkinNight(Context context) {
        return RouterManager.getUserInfo() != null && RouterManager.getUserInfo().getSkinMode() == 1;
    }

    /**
     * Called by DialogHelper when the confirm button of its message dialogs is pressed; pages that
     * act on it override this.
     */
    public void onDialogClick() {
    }

    /** Shows a non-cancelable progress dialog (one instance per page). */
    public void buildProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Closes the dialog shown by buildProgressDialog, if it is showing. */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The same progress dialog, without a message. */
    @Override
    public LoadingDialog showLoadingDialog() {
        buildProgressDialog(null);
        return progressDialog;
    }

    @Override
    public void hideLoadingDialog() {
        cancelProgressDialog();
    }

    /** Tips (loading, error, empty) are shown over this view. */
    protected void setTipView(View view) {
        tipsHelper = new TipsHelper(view);
    }

    public TipsHelper getTipsHelper() {
        return tipsHelper;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        DialogHelper.setActivity(this);
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            Bundle state = new Bundle();
            presenter.save(state);
            outState.putBundle(PRESENTER_STATE_KEY, state);
            outState.putString(PRESENTER_ID_KEY, PresenterStorage.INSTANCE.getId(presenter));
        }
    }

    @Override
    protected void onDestroy() {
        cancelProgressDialog();
        super.onDestroy();
        if (presenter != null && isFinishing()) {
            presenter.destroy();
        }
    }
}
