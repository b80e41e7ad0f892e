package com.teldavan.library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bramevan.library.factory.PresenterStorage;
import com.bramevan.library.factory.ReflectPresenterFactory;
import com.bramevan.library.presenter.Presenter;

/**
 * An activity with a presenter named by its @UsePresenter annotation. The presenter survives
 * re-creation (kept by id in PresenterStorage), has the activity as its view while resumed and
 * is destroyed when the activity finishes. The layout is {@link #getLayout()}; then
 * {@link #initView()} and {@link #requestData()} run.
 */
public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity {
    private static final String PRESENTER_ID_KEY = "presenter_id";
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private P presenter;
    private TipsHelper tipsHelper;

    protected abstract int getLayout();

    protected abstract void initView();

    protected void requestData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        super.onDestroy();
        if (presenter != null && isFinishing()) {
            presenter.destroy();
        }
    }
}
