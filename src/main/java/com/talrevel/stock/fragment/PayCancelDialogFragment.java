/*
 * Shows a payment-cancelled dialog with a live countdown of how long the order is kept. Showing
 * the dialog starts a Timer, which posts a message to a main-thread Handler every second. The
 * handler decrements remainingSeconds and rewrites the dialog message, and at zero it dismisses
 * the dialog. Any dismissal, by the button or by the countdown, cancels the Timer through the
 * dismiss listener.
 */
package com.talrevel.stock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;

import java.util.Timer;
import java.util.TimerTask;

public class PayCancelDialogFragment extends DialogFragment {
    /**
     * Starting count in seconds: 1799 is shown as 29分59秒, and one tick later 1798 is shown as
     * 29分58秒.
     */
    private static int totalSeconds = 1799;
    private ChatCustomDialog dialog;
    private Timer timer;
    private int remainingSeconds = totalSeconds;
    /**
     * Bound to the main looper, so the decrement and the dialog update run on the UI thread even
     * though the Timer fires on its own background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayCancelDialogFragment.this.remainingSeconds--;
            PayCancelDialogFragment.this.updateCountdown();
        }
    };
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread and touches no views; it only hands off to the handler.
            PayCancelDialogFragment.this.handler.sendEmptyMessage(0);
        }
    };

    /**
     * Both getters clamp to 0 when remainingSeconds is zero or negative, so the text never shows a
     * negative time.
     */
    private int getMinutes() {
        int i = this.remainingSeconds;
        if (i > 0) {
            return i / 60;
        }
        return 0;
    }

    private int getSeconds() {
        int i = this.remainingSeconds;
        if (i > 0) {
            return i % 60;
        }
        return 0;
    }

    private CharSequence buildHintText() {
        String formatCountdown = formatCountdown();
        SpannableString spannableString = new SpannableString("该订单将为您保留" + formatCountdown + ",您可以去[我的服务]中完成支付！");
        // The span starts after the 8-character prefix and covers exactly the countdown text. Flag
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C12)), 8, formatCountdown.length() + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private String formatCountdown() {
        int minutes = getMinutes();
        int seconds = getSeconds();
        // Pads each part below 10 with a leading zero: 65 remaining seconds gives minutes 1 and
        // seconds 5, formatted as 01分05秒.
        return (minutes < 10 ? "0" + minutes : Integer.valueOf(minutes)) + "分" + (seconds < 10 ? "0" + seconds : Integer.valueOf(seconds)) + "秒";
    }

    private void onDialogDismissed(DialogInterface dialog) {
        stopTimer();
    }

    private void onDialogShown(DialogInterface dialog) {
        startCountdown();
    }

    private void updateCountdown() {
        ChatCustomDialog chatCustomDialog = this.dialog;
        if (chatCustomDialog != null && chatCustomDialog.isShowing()) {
            // Acts only while the dialog is showing. At zero it dismisses rather than writing
            // 00分00秒, which fires the dismiss listener and stops the timer.
            if (this.remainingSeconds <= 0) {
                this.dialog.dismiss();
            } else {
                this.dialog.setMsg1(buildHintText(), null);
            }
        }
    }

    private void startCountdown() {
        // Resets the count on every show and cancels any earlier Timer before creating a new one.
        this.remainingSeconds = totalSeconds;
        stopTimer();
        Timer timer = new Timer();
        this.timer = timer;
        // First tick after one second, then one tick every second.
        timer.schedule(this.timerTask, 1000L, 1000L);
    }

    private void stopTimer() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The initial message is built from remainingSeconds before the countdown has started.
        ChatCustomDialog chatCustomDialog = new ChatCustomDialog.Builder(getContext()).setTitle3("订单支付取消").setMsg1(buildHintText()).setCloseVisible(false).setLeftButton(true, "知道了").setLeftListener((dialogInterface, which) -> dialogInterface.dismiss()).build();
        this.dialog = chatCustomDialog;
        // Dismissing stops the timer and showing starts it, so the countdown runs only while the
        // dialog is on screen.
        chatCustomDialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        this.dialog.setOnShowListener(dialogInterface -> onDialogShown(dialogInterface));
        this.dialog.setCanceledOnTouchOutside(false);
        return this.dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any exception from the base show is printed and swallowed; the dialog is then not
            // displayed and no timer is started, since the show listener never fires.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
