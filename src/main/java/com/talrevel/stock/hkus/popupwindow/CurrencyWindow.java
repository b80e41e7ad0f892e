/*
 * Dropdown popup with three currency options. A tap saves the currency code to TjzAccountPrefs,
 * reports its index to the listener (HKD 0, CNY 1, USD 2) and dismisses. Unlike the account-type
 * window, it reports no visibility changes.
 */
package com.talrevel.stock.hkus.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.TjzAccountPrefs;

public class CurrencyWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private TextView hkdView;
    private TextView cnyView;
    private TextView usdView;
    private CurrencyListener callback;

    public interface CurrencyListener {

        void onCurrencySelected(int index);
    }

    /**
     * findViews must run before bindListeners, which dereferences the three views. The empty
     * BitmapDrawable gives a non-null background that draws nothing.
     */
    public CurrencyWindow(Context context) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_currency_selection, null);
        setContentView(this.contentView);
        setBackgroundDrawable(new BitmapDrawable());
        findViews();
        bindListeners();
    }

    /**
     * Null disables notification only; the chosen currency is still saved.
     */
    public void setCallback(CurrencyListener listener) {
        this.callback = listener;
    }

    @Override
    public void onClick(View view) {
        // The code is saved before the listener check, so it persists even with no listener.
        // Unknown ids only dismiss.
        switch (view.getId()) {
            case R.id.tv_currency_cny:
                TjzAccountPrefs.setTjzCurrency("CNY");
                if (this.callback != null) {
                    this.callback.onCurrencySelected(1);
                    break;
                }
                break;
            case R.id.tv_currency_hkd:
                TjzAccountPrefs.setTjzCurrency("HKD");
                if (this.callback != null) {
                    this.callback.onCurrencySelected(0);
                    break;
                }
                break;
            case R.id.tv_currency_usd:
                TjzAccountPrefs.setTjzCurrency("USD");
                if (this.callback != null) {
                    this.callback.onCurrencySelected(2);
                    break;
                }
                break;
        }
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setFocusable(true);
    }

    private void bindListeners() {
        this.hkdView.setOnClickListener(this);
        this.cnyView.setOnClickListener(this);
        this.usdView.setOnClickListener(this);
    }

    private void findViews() {
        this.hkdView = (TextView) this.contentView.findViewById(R.id.tv_currency_hkd);
        this.cnyView = (TextView) this.contentView.findViewById(R.id.tv_currency_cny);
        this.usdView = (TextView) this.contentView.findViewById(R.id.tv_currency_usd);
    }
}
