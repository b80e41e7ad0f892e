/*
 * Shows a dialog fragment as wide as the screen, filled with four key/value rows and a title from
 * a serialized fund data object, and closes it on the OK button. newInstance stores the data in
 * the argument Bundle under "FUND_DATA", and onCreateView reads it back. Each row gets its order
 * key/value and price key/value from key, val, key1 and val1 of the first four desclist entries.
 * onStart then widens the dialog window to the display width and keeps its current height.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.QuotesDetailsFundData;

import java.util.List;

public class FundTabDialogFragment extends DialogFragment {

    public static FundTabDialogFragment newInstance(QuotesDetailsFundData data){

        Bundle args = new Bundle();
        FundTabDialogFragment fragment = new FundTabDialogFragment();
        // The Bundle is attached before the data is put in; this still works because the fragment
        // keeps a reference to the same Bundle object.
        fragment.setArguments(args);
        args.putSerializable("FUND_DATA",data);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, which comes before onCreateDialog, so the no-title style and theme
        // apply to the dialog that gets built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View tipView = inflater.inflate(R.layout.popup_layout_fund_tips, container, false);
        // getArguments() is only non-null when the fragment was built through newInstance or had
        // arguments set some other way.
        QuotesDetailsFundData fundData = (QuotesDetailsFundData) getArguments().getSerializable("FUND_DATA");
        LinearLayout layoutTipsBg = tipView.findViewById(R.id.layout_tips_bg);
        // When the data is null, the rows keep their layout defaults and only the OK button is
        // wired.
        if(fundData != null){

            // desclist must hold at least four entries: get(3) on a shorter list throws
            // IndexOutOfBoundsException, and a null list throws NullPointerException.
            List<QuotesDetailsFundData.DesclistBean> detailList = fundData.desclist;//前四条
            //1
            ((TextView)tipView.findViewById(R.id.tv_order_key1)).setText(detailList.get(0).key);
            ((TextView)tipView.findViewById(R.id.tv_order_val1)).setText(detailList.get(0).val);
            ((TextView)tipView.findViewById(R.id.tv_price_key1)).setText(detailList.get(0).key1);
            ((TextView)tipView.findViewById(R.id.tv_price_val1)).setText(detailList.get(0).val1);
            //2
            ((TextView)tipView.findViewById(R.id.tv_order_key2)).setText(detailList.get(1).key);
            ((TextView)tipView.findViewById(R.id.tv_order_val2)).setText(detailList.get(1).val);
            ((TextView)tipView.findViewById(R.id.tv_price_key2)).setText(detailList.get(1).key1);
            ((TextView)tipView.findViewById(R.id.tv_price_val2)).setText(detailList.get(1).val1);
            //3
            ((TextView)tipView.findViewById(R.id.tv_order_key3)).setText(detailList.get(2).key);
            ((TextView)tipView.findViewById(R.id.tv_order_val3)).setText(detailList.get(2).val);
            ((TextView)tipView.findViewById(R.id.tv_price_key3)).setText(detailList.get(2).key1);
            ((TextView)tipView.findViewById(R.id.tv_price_val3)).setText(detailList.get(2).val1);
            //4
            ((TextView)tipView.findViewById(R.id.tv_order_key4)).setText(detailList.get(3).key);
            ((TextView)tipView.findViewById(R.id.tv_order_val4)).setText(detailList.get(3).val);
            ((TextView)tipView.findViewById(R.id.tv_price_key4)).setText(detailList.get(3).key1);
            ((TextView)tipView.findViewById(R.id.tv_price_val4)).setText(detailList.get(3).val1);

            ((TextView)tipView.findViewById(R.id.tv_desc_title)).setText(fundData.desctitle);
        }

        tipView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return tipView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the full display width through the hosting activity, which is attached while the
        // fragment is started.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if(getDialog() != null && getDialog().getWindow() != null){

            // Only the width changes; the height is read back from the window attributes, so it
            // stays whatever the theme and content gave it.
            getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        }

    }

}
