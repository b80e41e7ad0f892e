/*
 * Shows a non-cancelable dialog with three steps, each with an icon, a title and an action button,
 * built from a DataAuthEntity passed in the arguments. onCreate reads the arguments,
 * onCreateDialog finds the views, and bindList fills them. updateData can later push fresh data
 * into the same views while the dialog is up. The middle step can swap its button for a countdown,
 * and when that countdown ends it runs the caller's refresh action. On dismissal the fragment
 * either notifies the registered listener or moves the host away, by switching the main tab or
 * finishing the activity.
 */
package com.talrevel.stock.chatroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.model.entity.DataAuthEntity;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.countdown.CountdownView;

import io.reactivex.functions.Action;

public class DataAuthDialogFragment extends DialogFragment {
    /**
     * Read from the arguments in onCreate and replaced by updateData; the dialog's title, message
     * and rows all come from it.
     */
    private DataAuthEntity authData;

    private ChatCustomDialog dialog;
    /**
     * These three arrays are filled in onCreateDialog and indexed 0 to 2 by bindList, one slot for
     * each of the first three list items.
     */
    private ImageView[] iconViews;
    private TextView[] titleViews;
    private Button[] actionButtons;
    private TextView reasonView;
    private TextView countdownSuffixView;
    private View countdownContainer;
    private CountdownView countdownView;

    /**
     * Chooses the path in onDismiss: true calls dismissListener, while false sends the host screen
     * away.
     */
    private boolean isAuth;

    /**
     * Unlike the data and the flag, this is not kept in the arguments bundle; it lives only on the
     * instance, set through newInstance or setRefreshAction.
     */
    private Action refreshAction;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * A non-empty hint takes priority: it is shown as a toast and the URL is ignored. Otherwise
     * the item's URL opens in WebActivity, which requires the host to be a SystemBasicActivity.
     */
    private void onActionClicked(DataAuthEntity.ListBean item, View view) {
        if (!TextUtils.isEmpty(item.getHint())) {
            ToastTool.showToast(item.getHint());
        } else {
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(-1);
            activityRequestContext.setUrl(item.getUrl());
            ((SystemBasicActivity) getActivity()).moveNextActivity(WebActivity.class, activityRequestContext);
        }
    }

    /**
     * The data and the flag go into the arguments so that onCreate can read them back; the refresh
     * action is set directly on the instance.
     */
    public static final DataAuthDialogFragment newInstance(DataAuthEntity authData, boolean bAuth, Action refreshAction) {
        DataAuthDialogFragment dataAuthDialogFragment = new DataAuthDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", authData);
        bundle.putBoolean("isAuth", bAuth);
        dataAuthDialogFragment.setArguments(bundle);
        dataAuthDialogFragment.setRefreshAction(refreshAction);
        return dataAuthDialogFragment;
    }


    /**
     * Binds only when there are at least three items. With fewer items, or with null data, every
     * row keeps its previous contents. Items after the third are ignored.
     */
    private void bindList(DataAuthEntity authData) {
        if (authData == null || authData.getList() == null || authData.getList().size() < 3) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            DataAuthEntity.ListBean item = authData.getList().get(i);
            titleViews[i].setText(item.getTitle());
            actionButtons[i].setText(item.getStatusdes());
            Glide.with(getContext()).load(item.getIcon()).into(iconViews[i]);
            // Only the second row has a countdown. If getSecond is positive, say 90, the button is
            // hidden and the countdown starts at 90000 ms with the suffix text beside it.
            if (i == 1) {
                if (item.getSecond() > 0) { // 倒计时隐藏按钮，显示倒计时
                    actionButtons[i].setVisibility(View.GONE);
                    countdownContainer.setVisibility(View.VISIBLE);
                    countdownView.start(item.getSecond() * 1000);
                    countdownSuffixView.setText(item.getSecondsuffix());
                } else { // 显示按钮，隐藏倒计时
                    actionButtons[i].setVisibility(View.VISIBLE);
                    countdownContainer.setVisibility(View.GONE);
                }
            }
            // Status 0 gives a disabled button with a grey-tinted outline; any other status gives
            // an enabled button tinted red. The click listener is set in both cases, but a
            // disabled button receives no clicks.
            if (item.getStatus() == 0) {
                actionButtons[i].setTextColor(getResources().getColor(R.color.C4));
                actionButtons[i].setEnabled(false);
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_red_edge));
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.C4));
                actionButtons[i].setBackground(drawable);
            } else {
                actionButtons[i].setTextColor(getResources().getColor(R.color.white));
                actionButtons[i].setEnabled(true);
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_c1));
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.NNC_RED));
                actionButtons[i].setBackground(drawable);
            }
            actionButtons[i].setOnClickListener((view) -> onActionClicked(item, view));
            // The failure reason belongs to the whole entity rather than to one row, so it is
            // bound once, on the third pass of the loop.
            if (i == 2) {
                if (!TextUtils.isEmpty(authData.getAuditfailedreason())){
                    reasonView.setVisibility(View.VISIBLE);
                    reasonView.setText(authData.getAuditfailedreason());
                }else {
                    reasonView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * The fields are always updated, but the views are touched only when the dialog already exists
     * and the entity is non-null.
     */
    public void updateData(DataAuthEntity authEntity, boolean isAuth) {
        this.authData = authEntity;
        this.isAuth = isAuth;
        if (dialog != null && authEntity != null) {
            dialog.setTitle(authEntity.getWindowtitle());
            dialog.setMessage(authEntity.getWindowdes(), null);
            bindList(authEntity);
        }
    }

    public void setRefreshAction(Action refreshAction) {
        this.refreshAction = refreshAction;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authData = (DataAuthEntity) getArguments().getSerializable("data");
        isAuth = getArguments().getBoolean("isAuth", false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.chat_data_auth_content, null);
        ChatCustomDialog.Builder builder = new ChatCustomDialog.Builder(getContext());
        builder.setTitle(authData.getWindowtitle())
                .setMessage(authData.getWindowdes())
                .setCustomLayout(true)
                .setContentView(content)
                .create();
        dialog = builder.create();
        // Outside taps and the back key do not close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        countdownSuffixView = content.findViewById(R.id.riskCountDownSuffixText);
        countdownContainer = content.findViewById(R.id.riskCountDownBtn);
        countdownView = content.findViewById(R.id.riskCountDownView);
        TextView title1 = content.findViewById(R.id.title1);
        TextView title2 = content.findViewById(R.id.title2);
        TextView title3 = content.findViewById(R.id.title3);
        Button button1 = content.findViewById(R.id.button1);
        Button button2 = content.findViewById(R.id.button2);
        Button button3 = content.findViewById(R.id.button3);
        ImageView num1 = content.findViewById(R.id.num1);
        ImageView num2 = content.findViewById(R.id.num2);
        ImageView num3 = content.findViewById(R.id.num3);
        iconViews = new ImageView[]{num1, num2, num3};
        titleViews = new TextView[]{title1, title2, title3};
        actionButtons = new Button[]{button1, button2, button3};
        reasonView = content.findViewById(R.id.reasonTv);
        // The interval listener does nothing; the end listener below is the one that reacts to the
        // countdown.
        countdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView countdownView, long remainTime) {

            }
        });
        // When the countdown reaches zero, the caller's refresh action runs so the host can fetch
        // new state. Exceptions thrown by the action do not propagate out of this callback.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView countdownView) {
                try {
                    if (refreshAction != null) {
                        refreshAction.run();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Tapping the countdown area shows a toast with the remaining time, formatted by
        // CommonUtils.formatTime.
        countdownContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastTool.showToast(String.format("抱歉，请在%s之后重新完成风险测评！", CommonUtils.formatTime(countdownView.getRemainTime())));
            }
        });
        // 初始化数据显示
        bindList(this.authData);
        return dialog;
    }

    /**
     * Returns early when the fragment has no activity. If isAuth is true, the listener is called
     * with a null DialogInterface. Otherwise MainActivity switches to tab 0, and any other
     * activity is finished.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() == null){
            return;
        }
        if (isAuth) {
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
        } else {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setMenuIndex(0);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * onDismiss calls this listener only when isAuth is true.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


}
