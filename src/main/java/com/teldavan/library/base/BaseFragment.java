package com.teldavan.library.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramevan.library.factory.ReflectPresenterFactory;
import com.bramevan.library.presenter.Presenter;

/**
 * A fragment with a presenter named by its @UsePresenter annotation, which has the fragment as
 * its view while resumed. The layout is {@link #getLayoutId()}; {@link #initView(View)} and
 * {@link #requestData()} run once the view is made.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment {
    protected Activity mActivity;
    protected View rootView;
    private P presenter;
    private TipsHelper tipsHelper;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void requestData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        if (presenter == null) {
            createPresenter(savedInstanceState);
        }
    }

    private void createPresenter(Bundle savedInstanceState) {
        ReflectPresenterFactory<P> factory = ReflectPresenterFactory.createForView(getClass());
        if (factory != null) {
            presenter = factory.create();
            presenter.create(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        requestData();
    }

    /**
     * The presenter, created on first use: a ViewPager's adapter sets a fragment's visibility hint, which the
     * futures lists answer through their presenter, before the fragment is created.
     */
    public P getPresenter() {
        if (presenter == null) {
            createPresenter(null);
        }
        return presenter;
    }

    /** The host activity, which is a BaseActivity for the pages of this library. */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /** Shows the host page's progress dialog. */
    public void buildProgressDialog(String message) {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().buildProgressDialog(message);
        }
    }

    /** Closes the host page's progress dialog. */
    public void cancelProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().cancelProgressDialog();
        }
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
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.save(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
