package com.hz.hkus.widget.status;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talrevel.base.ui.status.OnRetryClickListener;

/**
 * Loading, empty and error states of a content view, kept in the hkus package's form
 * (colour given as a resource, {@link StatusViewListener}) over the base status layout.
 */
public class StatusLayoutManager {

    private final com.talrevel.base.ui.status.StatusLayoutManager manager;

    private StatusLayoutManager(com.talrevel.base.ui.status.StatusLayoutManager manager) {
        this.manager = manager;
    }

    public void showContentLayout() {
        manager.showContentLayout();
    }

    public void showLoadingLayout() {
        manager.showLoadingLayout();
    }

    public void showEmptyLayout() {
        manager.showEmptyLayout();
    }

    public void showErrorLayout() {
        manager.showErrorLayout();
    }

    public static class Builder {

        private final com.talrevel.base.ui.status.StatusLayoutManager.StatusLayoutManagerBuilder builder;

        public Builder(View contentView) {
            builder = new com.talrevel.base.ui.status.StatusLayoutManager.StatusLayoutManagerBuilder(contentView);
        }

        /** @param colorRes a colour resource id */
        public Builder setLayoutBackgroundColor(int colorRes) {
            builder.setDefaultLayoutBackgroundColor(ContextCompat.getColor(builder.getContentView().getContext(), colorRes));
            return this;
        }

        public Builder setStatusViewListener(final StatusViewListener listener) {
            builder.setEmptyClickViewVisible(listener != null);
            builder.setOnRetryClickListener(listener == null ? null : new OnRetryClickListener() {
                @Override
                public void onEmptyClick(View view) {
                    listener.onEmptyViewClick(view);
                }

                @Override
                public void onErrorClick(View view) {
                    listener.onErrorViewClick(view);
                }

                @Override
                public void onCustomClick(View view) {
                    listener.onCustomViewClick(view);
                }
            });
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(builder.build());
        }
    }
}
