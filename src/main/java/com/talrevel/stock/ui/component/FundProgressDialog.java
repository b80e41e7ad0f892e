/*
 * Shows a progress dialog at 60% of screen width with a title and a seconds-remaining counter,
 * then switches to a finish panel and closes itself. onCreate shows the progress panel and starts
 * a countdown of timerSeconds. When that countdown ends while the progress panel is visible,
 * showFinish swaps the panels and starts a one-second countdown; that one ends with the finish
 * panel visible and dismisses the dialog. Each timer picks its branch from which panel is visible
 * when it fires, not from which timer it is.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.util.LogUtil;

public class FundProgressDialog extends Dialog {

    private Context context;

    private String title;

    private int dialogWidth;

    private int timerSeconds;

    private String finishText;

    private TextView titleView;

    private TextView timerView;

    private TextView finishView;

    private View progressContainer;

    private View finishContainer;

    public FundProgressDialog(Context cxt){
        super(cxt);
        this.context = cxt;
    }


    public FundProgressDialog(@NonNull Context context, String strTitle, int intTimer, String strFinish) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = strTitle;
        this.timerSeconds = intTimer;
        this.finishText = strFinish;

        double width = context.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel-wide display gives (int)(1080 * 0.6) = 648 pixels.
        dialogWidth = (int)(width * (0.6));

    }

    private void refreshViews(){
        progressContainer.setVisibility(View.VISIBLE);
        finishContainer.setVisibility(View.GONE);

        titleView.setText(this.title);
        // Shows the full estimate before the first timer tick replaces it.
        timerView.setText("预计" + this.timerSeconds + "s完成");

        finishView.setText(this.finishText);
    }

    private void initViews(){
        setContentView(LayoutInflater.from(context).inflate(R.layout.fund_progress_dialog,null));
        getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        progressContainer = findViewById(R.id.progress_container);
        finishContainer = findViewById(R.id.finish_container);

        titleView = (TextView)findViewById(R.id.tv_title);
        timerView = (TextView)findViewById(R.id.tv_timer);
        finishView  = (TextView)findViewById(R.id.tv_finish);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        refreshViews();
        startCountdown(this.timerSeconds);

    }

    private void startCountdown(int timerSeconds){
        long durationSeconds = timerSeconds;
        // The duration is a long, so seconds times 1000 is computed without int overflow; ticks
        // come every 1000 ms.
        CountDownTimer countDownTimer = new CountDownTimer(durationSeconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if(progressContainer.isShown()) {
                    // Integer division truncates, so 4999 ms left shows as 4.
                    timerView.setText("预计" + l / 1000 + "s完成");
                    LogUtil.debug("millisUntilFinished", "millisUntilFinished " + l);
                }else if (finishContainer.isShown()){
                }
            }

            @Override
            public void onFinish() {
                if (progressContainer.isShown()) {
                    showFinish();
                }else if (finishContainer.isShown()){
                    dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Public, so a caller can switch to the finish panel early. The first timer keeps running, and
     * when it ends it finds the finish panel visible and dismisses, so whichever timer ends first
     * closes the dialog.
     */
    public void showFinish(){
        progressContainer.setVisibility(View.GONE);
        finishContainer.setVisibility(View.VISIBLE);

        startCountdown(1);
    }
}
