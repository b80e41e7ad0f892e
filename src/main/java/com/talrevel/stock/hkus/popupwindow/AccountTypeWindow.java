/*
 * Dropdown popup offering a cash and a finance account choice. A tap stores "2001" or "2002" as
 * the reset-password account type in TjzAccountPrefs, tells the listener TYPE_CASH or
 * TYPE_FINANCE, recolors both options from the stored value and dismisses. The same listener hears
 * about visibility from the four-argument showAsDropDown (true) and from dismiss (false). A tap
 * therefore yields onTypeSelected followed by onVisibilityChanged(false).
 */
package com.talrevel.stock.hkus.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hz.hkus.util.Shadow;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.util.StockUtils;

public class AccountTypeWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Values passed to onTypeSelected; the stored preference uses the strings "2001" and "2002"
     * instead of these ints.
     */
    public static final int TYPE_CASH = 0;
    public static final int TYPE_FINANCE = 1;

    private View contentView;
    private Shadow shadowView;
    private TextView cashTextView;
    private TextView financeTextView;
    private AccountTypeListener callback;

    public interface AccountTypeListener {

        void onVisibilityChanged(boolean visible);

        void onTypeSelected(int type);
    }

    /**
     * findViews must run before bindListeners and updateColors, which dereference the found views.
     * The empty BitmapDrawable gives the window a non-null background that draws nothing.
     */
    public AccountTypeWindow(Context context) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.select_account_type_pop_window_view, null);
        setContentView(this.contentView);
        setBackgroundDrawable(new BitmapDrawable());
        findViews();
        bindListeners();
        updateColors();
    }

    /**
     * Null is allowed, because every notification checks for it; selections are still stored and
     * recolored without a listener.
     */
    public void setCallback(AccountTypeListener listener) {
        this.callback = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.callback != null) {
            this.callback.onVisibilityChanged(false);
        }
    }

    @Override
    public void onClick(View view) {
        // An id other than the two options skips storage and the callback, but the window still
        // recolors and dismisses.
        switch (view.getId()) {
            case R.id.tv_popup_window_cash:
                TjzAccountPrefs.setResetPwdAccountType("2001");
                if (this.callback != null) {
                    this.callback.onTypeSelected(TYPE_CASH);
                }
                break;
            case R.id.tv_popup_window_finance:
                TjzAccountPrefs.setResetPwdAccountType("2002");
                if (this.callback != null) {
                    this.callback.onTypeSelected(TYPE_FINANCE);
                }
                break;
        }
        updateColors();
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int x, int y, int gravity) {
        super.showAsDropDown(anchor, x, y, gravity);
        if (this.callback != null) {
            this.callback.onVisibilityChanged(true);
        }
    }

    private void bindListeners() {
        this.cashTextView.setOnClickListener(this);
        this.financeTextView.setOnClickListener(this);
    }

    private void findViews() {
        this.shadowView = (Shadow) this.contentView.findViewById(R.id.cl_popup_window_bg);
        this.cashTextView = (TextView) this.contentView.findViewById(R.id.tv_popup_window_cash);
        this.financeTextView = (TextView) this.contentView.findViewById(R.id.tv_popup_window_finance);
    }

    /**
     * Any stored value other than "2002", including none, highlights cash. The selected option
     * uses C901 and the other uses C905 or its night variant. The shadow background is white in
     * day mode and c_type_bg otherwise. Runs at construction and after each tap, so the window
     * opens already showing the stored choice.
     */
    private void updateColors() {
        if ("2002".equals(TjzAccountPrefs.getResetPwdAccountType())) {
            this.financeTextView.setTextColor(StockUtils.getColor(R.color.C901));
            this.cashTextView.setTextColor(MyApplication.isDayMode() ? StockUtils.getColor(R.color.C905) : StockUtils.getColor(R.color.C905_night));
        } else {
            this.cashTextView.setTextColor(StockUtils.getColor(R.color.C901));
            this.financeTextView.setTextColor(MyApplication.isDayMode() ? StockUtils.getColor(R.color.C905) : StockUtils.getColor(R.color.C905_night));
        }
        this.shadowView.setShadowBackgroundColor(StockUtils.getColor(MyApplication.isDayMode() ? R.color.white : R.color.c_type_bg));
    }
}
