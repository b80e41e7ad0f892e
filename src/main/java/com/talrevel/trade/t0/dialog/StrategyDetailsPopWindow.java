/*
 * Shows a small menu of strategy actions in a dialog with a transparent background, placed at
 * given window coordinates. Callers set status, state and the detailsPage flag through setStatus,
 * setState and bindData before the dialog is first shown, because onCreate reads them to decide
 * which entries are visible and which labels they carry. Each entry passes its click to the bound
 * StrategyDetailsListener, if any, and then dismisses the dialog.
 */
package com.talrevel.trade.t0.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.trade.R;

public class StrategyDetailsPopWindow extends Dialog  {
    private Context context;
    private View anchorView;
    int viewWidth;
    private StrategyDetailsListener listener;
    private  int status;
    private int state;
    private boolean detailsPage;
    public PopupWindow popupWindow;

    public StrategyDetailsPopWindow(@NonNull Context context) {
        super(context);
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The float coordinates are cut to int, so x = 120.7 becomes 120. With TOP | LEFT gravity they
     * act as offsets from the top-left corner rather than from the centre.
     */
    public void setPosition(float x, float y) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.x = (int) x;
        localLayoutParams.y = (int) y;
        getWindow().setAttributes(localLayoutParams);
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
    }

    public void setStatus(int status){
        this.status=status;
    }

    /**
     * Of these values, onCreate and the click handlers use only detailsPage and listener. A null
     * listener is allowed: clicks then just close the dialog.
     */
    public void bindData(Context context, View anchorView, boolean detailsPage,int viewWidth, StrategyDetailsListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        this.viewWidth = viewWidth;
        this.listener = listener;
        this.detailsPage=detailsPage;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.trade_pop_select_robot_strategy_list, null);
        setContentView(view);
        TextView updateAuthStockNum = view.findViewById(R.id.updateAuthStockNum);
        TextView showPosition = view.findViewById(R.id.showPosition);
        TextView tradeRecord = view.findViewById(R.id.tradeRecord);
        TextView stopStrategy = view.findViewById(R.id.stopStrategy);
        TextView resumeStrategy = view.findViewById(R.id.resumeStrategy);
        TextView deleteStrategy = view.findViewById(R.id.deleteStrategy);

        // On the details page the position entry is hidden whatever the status is.
        if(detailsPage){
            showPosition.setVisibility(View.GONE);
        }

        // menu entries and labels depend on the status code
        if(status==0){
            // Status 0 is the only case that forces the update entry visible and hides resume. A
            // status outside 0 to 4 leaves every entry as the layout defines it.
            updateAuthStockNum.setVisibility(View.VISIBLE);

            resumeStrategy.setVisibility(View.GONE);

            stopStrategy.setText("立即暂停");
            deleteStrategy.setText(detailsPage?"删除策略":"删除个股");
        }else if(status==1){
            // For statuses 1 to 4 the update entry is hidden only outside the details page. On the
            // details page it keeps the layout's default visibility.
            if(!detailsPage)
                updateAuthStockNum.setVisibility(View.GONE);
            stopStrategy.setVisibility(View.GONE);
            deleteStrategy.setVisibility(View.GONE);
            resumeStrategy.setText(detailsPage?"恢复策略":"恢复个股");
        }else if(status==3 || status==2){
            if(!detailsPage)
                updateAuthStockNum.setVisibility(View.GONE);
            stopStrategy.setVisibility(View.GONE);
            resumeStrategy.setText(detailsPage?"恢复策略":"恢复个股");
            deleteStrategy.setText(detailsPage?"删除策略":"删除个股");
        }else if(status==4){
            if(!detailsPage)
                updateAuthStockNum.setVisibility(View.GONE);
            deleteStrategy.setText(detailsPage?"删除策略":"删除个股");
            resumeStrategy.setVisibility(View.GONE);
        }

        // This runs after the status branches, so state 1 hides stop and resume even where a
        // status, such as 0, would have kept stop.
        if(state==1){
            stopStrategy.setVisibility(View.GONE);
            resumeStrategy.setVisibility(View.GONE);
        }



        updateAuthStockNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onUpdateAuthStock();
                }
                // The dialog is dismissed even when no listener is bound.
                dismiss();
            }
        });

        tradeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onTradeRecord();
                }
                dismiss();
            }
        });

        showPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onShowPosition();
                }
                dismiss();
            }
        });

        stopStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The stop, resume and delete entries report fixed codes 3, 4 and 1, whatever
                    // the current status is.
                    listener.onStatusChange(3);
                }
                dismiss();
            }
        });

        resumeStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onStatusChange(4);
                }
                dismiss();
            }
        });

        deleteStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onStatusChange(1);
                }
                dismiss();
            }
        });
    }


    /**
     * Callbacks fire before the dialog dismisses. onStatusChange receives the code chosen by the
     * clicked entry.
     */
    public  interface  StrategyDetailsListener{
        void onUpdateAuthStock();
        void onTradeRecord();
        void onShowPosition();
        void onStatusChange(int status);
    }
}
