/*
 * Builds a reusable confirm dialog from one layout with a title, message, tip text, input field,
 * four key/value rows and cancel/confirm buttons. The init and set methods show, hide and fill
 * these parts. The layout is inflated and the views bound only in onCreate, which Dialog runs when
 * the dialog is first created or shown. Those methods therefore reach real views only after that,
 * which is why showInput and showStopLoss call show() first. Button taps go through onViewClicked,
 * which reports to a DialogCall and, on confirm, to a DialogInputCall that receives the entered
 * text.
 */
package com.zentalia.futures.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.futures.util.UIUtils;

public class TipDialog extends Dialog {
    LinearLayout llTipRoot;
    LinearLayout dialogBottom;
    TextView dialogCancle;
    TextView dialogSure;
    TextView dialogContent;
    View view_horizontal_line;
    View view_vertical_line;
    LinearLayout xiadanContent;
    TextView dialogTitle;
    TextInputEditText etDialogInput;
    TextView etDialogTip;
    LinearLayout layout1;
    LinearLayout layout2;
    LinearLayout layout3;
    LinearLayout layout4;
    TextView key1;
    TextView key2;
    TextView key3;
    TextView key4;
    TextView value1;
    TextView value2;
    TextView value3;
    TextView value4;
    /**
     * Used to inflate the layout, read the screen width and resolve colors.
     */
    private Context context;
    /**
     * Told true on confirm and false on cancel.
     */
    private DialogCall dialogCall;
    /**
     * When set, confirm passes it the dialog and the input text and leaves dismissing to it.
     */
    private DialogInputCall dialogInputCall;

    public TipDialog(@NonNull Context context) {
        super(context);

        this.context = context;

    }

    public TipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void findView(View contentView) {
        dialogCancle = (TextView) contentView.findViewById(R.id.dialog_cancle);
        dialogBottom = (LinearLayout) contentView.findViewById(R.id.dialog_bottom);
        dialogSure = (TextView) contentView.findViewById(R.id.dialog_sure);
        dialogContent = (TextView) contentView.findViewById(R.id.dialog_content);
        layout1 = (LinearLayout) contentView.findViewById(R.id.layout1);
        layout2 = (LinearLayout) contentView.findViewById(R.id.layout2);
        layout3 = (LinearLayout) contentView.findViewById(R.id.layout3);
        layout4 = (LinearLayout) contentView.findViewById(R.id.layout4);
        key1 = (TextView) contentView.findViewById(R.id.key1);
        key2 = (TextView) contentView.findViewById(R.id.key2);
        key3 = (TextView) contentView.findViewById(R.id.key3);
        key4 = (TextView) contentView.findViewById(R.id.key4);
        value1 = (TextView) contentView.findViewById(R.id.value1);
        value2 = (TextView) contentView.findViewById(R.id.value2);
        value3 = (TextView) contentView.findViewById(R.id.value3);
        value4 = (TextView) contentView.findViewById(R.id.value4);
        xiadanContent = (LinearLayout) contentView.findViewById(R.id.xiadan_content);
        dialogTitle = (TextView) contentView.findViewById(R.id.dialog_title);
        etDialogInput = (TextInputEditText) contentView.findViewById(R.id.et_dialog_input);
        etDialogTip = (TextView) contentView.findViewById(R.id.et_dialog_tip);
        llTipRoot = (LinearLayout) contentView.findViewById(R.id.llTipRoot);
        view_horizontal_line = (View) contentView.findViewById(R.id.view_horizontal_line);
        view_vertical_line = (View) contentView.findViewById(R.id.view_vertical_line);
    }

    private void initTitleMarginBottom(int bottom) {
        // -1 keeps the layout's own title margins. Any other value sets 15dp sides, no top margin
        // and that many dp at the bottom.
        if (bottom != -1) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) dialogTitle.getLayoutParams();
            linearParams.setMargins(UIUtils.dp2px(15), 0, UIUtils.dp2px(15), UIUtils.dp2px(bottom));
            dialogTitle.setLayoutParams(linearParams);
        }

    }

    private void initTitleMarginBottomOrTop(int bottom, int top) {

        // There is no -1 check here, so both top and bottom margins are always replaced, in dp.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) dialogTitle.getLayoutParams();
        linearParams.setMargins(UIUtils.dp2px(15), UIUtils.dp2px(top), UIUtils.dp2px(15), UIUtils.dp2px(bottom));
        dialogTitle.setLayoutParams(linearParams);

    }

    private void onViewClicked(View view) {
        if (view.getId() == R.id.dialog_cancle) {
            if (dialogCall != null) {
                dialogCall.resultDialog(false);
            }
            // The cancel callback runs before dismiss.
            dismiss();
        } else if (view.getId() == R.id.dialog_sure) {
            if (dialogCall != null) {
                dialogCall.resultDialog(true);
            }
            // With an input callback the dialog stays open so the callback can check the text and
            // dismiss it; without one, confirm closes the dialog. DialogCall, if set, is called
            // first in both cases.
            if (dialogInputCall != null) {
                dialogInputCall.resultDialog(TipDialog.this, etDialogInput.getText().toString());
            } else {
                dismiss();
            }
        }
    }

    public TextInputEditText getEtDialogInput() {
        return etDialogInput;
    }

    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tip_dialog, null);
        setContentView(contentView);
        findView(contentView);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        double d = context.getResources().getDisplayMetrics().widthPixels;
        // E.g. a 1080px-wide screen gives a 972px-wide dialog; the window height is left
        // unchanged.
        p.width = (int) (d * 0.9); //宽度为屏幕的0.9倍
        getWindow().setAttributes(p); //设置生效
        dialogCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        dialogSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    public void initContent(String title) {
        // An empty or null title leaves the title view as the layout had it.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        }
    }

    public void initTitileWithContent(String title, String content, String cancle, String sure) {
        // The message is shown only when it is not empty. Title and button labels then go through
        // initContent, keeping the title margins.
        if (!TextUtils.isEmpty(content)) {
            dialogContent.setText(content);
            dialogContent.setVisibility(View.VISIBLE);
        }
        initContent(title, cancle, sure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because requestWindowFeature throws once setContentView has been
        // called.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
        init();
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public TipDialog setCall(DialogCall mCall) {
        dialogCall = mCall;
        return this;
    }

    public void setCloudInfo(String strategy, String count, String amount, String account) {
        // Fills all four key labels and values, unlike the four-string initContent, which sets
        // values only.
        xiadanContent.setVisibility(View.VISIBLE);
        key1.setText("策        略：");
        value1.setText(strategy);
        key2.setText("份        数：");
        value2.setText(count);
        key3.setText("投资金额：");
        value3.setText(amount);
        key4.setText("期货账户：");
        value4.setText(account);
    }

    public TipDialog setInputCall(DialogInputCall mCall) {
        dialogInputCall = mCall;
        return this;
    }

    public void setRootPaddingTop(int paddingTop) {
        // The root is null before onCreate, so a call made that early does nothing; the padding is
        // in dp.
        if (llTipRoot != null) {
            llTipRoot.setPadding(0, UIUtils.dp2px(paddingTop), 0, 0);
        }
    }

    public void setTip(String tip) {
        // Defaults to 12sp text, the color_c6 color resolved here, and -1 so the margins stay as
        // they are.
        setTip(tip, 12, ContextCompat.getColor(context, R.color.color_c6), -1);
    }

    public void setTip(String tip, int resSize, int resColor) {
        setTip(tip, resSize, resColor, -1);
    }

    /**
     * resColor is a color value, not a resource id. resSize is in sp, the default unit of
     * setTextSize.
     */
    public void setTip(String tip, int resSize, int resColor, int dp) {
        if (!TextUtils.isEmpty(tip)) {
            etDialogTip.setText(tip);
            etDialogTip.setTextColor(resColor);
            etDialogTip.setTextSize(resSize);
            etDialogTip.setVisibility(View.VISIBLE);
        }

        // The margin applies even when the tip is empty. -1 keeps the layout margins; other values
        // set 20dp sides and dp at the bottom.
        if (dp != -1) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) etDialogTip.getLayoutParams();
            linearParams.setMargins(UIUtils.dp2px(20), 0, UIUtils.dp2px(20), UIUtils.dp2px(dp));
            etDialogTip.setLayoutParams(linearParams);
        }
    }

    public void setTip(String tip, int resSize, int resColor, int dp, int isCenter) {
        setTip(tip, resSize, resColor, dp);
        // The int goes straight to setGravity, so callers pass Gravity flags.
        etDialogTip.setGravity(isCenter);
    }

    public void setTipLineSpaceExtra(int lineSpaceExtra) {
        if (etDialogTip != null) {
            // Adds lineSpaceExtra pixels between lines, with a multiplier of 1.
            etDialogTip.setLineSpacing(lineSpaceExtra, 1.0f);
        }

    }

    public void showInput() {
        // show() comes first so that onCreate has bound the views used below.
        show();
        etDialogInput.setVisibility(View.VISIBLE);
        // The tip is made visible even if no tip text was set.
        etDialogTip.setVisibility(View.VISIBLE);
    }

    public void showStopLoss(String defaultNumber) {
        show();
        etDialogInput.setHint("请输入止损金额");
        etDialogInput.setText(defaultNumber);
        etDialogInput.setVisibility(View.VISIBLE);
        // Opens a numeric keyboard that allows decimals. The cursor moves to the end of the
        // default text, so defaultNumber must not be null.
        etDialogInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etDialogInput.setSelection(defaultNumber.length());
        etDialogTip.setText("*当权益小于此数值时，会自动取消云托管");
        etDialogTip.setVisibility(View.VISIBLE);
        KeybordUtils.showKeyboard(etDialogInput);
    }

    public void updateContent(String title, int titleSize, String sureText, int marginBottom, int marginTop, boolean isLight) {
        // Only the light case recolors; otherwise the layout's own colors stay.
        if (isLight) {
            llTipRoot.setBackgroundColor(Color.WHITE);
            dialogTitle.setTextColor(Color.parseColor("#4B4E56"));
            view_horizontal_line.setBackgroundColor(Color.parseColor("#DFE1E3"));
        }

        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
            initTitleMarginBottomOrTop(marginBottom, marginTop);
            dialogTitle.setGravity(Gravity.CENTER);
        }
        // Hides the cancel button and the divider between the buttons, leaving a single confirm
        // button.
        dialogCancle.setVisibility(View.GONE);
        view_vertical_line.setVisibility(View.GONE);
        dialogSure.setText(sureText);
        // titleSize is in sp and sizes the sure button, not the title.
        dialogSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
    }

    /**
     * Like the four-argument version, but dp sets the title's bottom margin, and -1 keeps it.
     */
    public void initTitileWithContent(String title, String content, String cancle, String sure, int dp) {
        if (!TextUtils.isEmpty(content)) {
            dialogContent.setText(content);
            dialogContent.setVisibility(View.VISIBLE);
        }
        initContent(title, cancle, sure, dp);
    }

    public void initContent(String title, String cancle, String sure) {
        initContent(title, cancle, sure, -1);
    }

    public void initContent(String title, String cancle, String sure, int dp) {
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cancle)) {
            dialogCancle.setText(cancle);
            dialogCancle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(sure)) {
            dialogSure.setText(sure);
            dialogSure.setVisibility(View.VISIBLE);
        }
        // Runs even with an empty title, so any dp other than -1 still resets the title margins.
        initTitleMarginBottom(dp);
    }

    public void initContent(String title, String sure) {
        initContent(title, sure, false);

    }

    public void initContent(String title, String sure, boolean isLeft) {
        initContent(title, sure, isLeft, -1);
    }

    public void initContent(String title, String sure, boolean isLeft, int dp) {
        // Margin and gravity change only when a title is given. The cancel button is always hidden
        // and the confirm label always set.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
            initTitleMarginBottom(dp);
            dialogTitle.setGravity(isLeft ? Gravity.START : Gravity.CENTER);
        }
        dialogCancle.setVisibility(View.GONE);
        dialogSure.setText(sure);
    }

    public void initContent(String title, CharSequence content, String cancle, String sure, boolean isLeft, int dp, int image) {
        // Every change sits inside this title check, so an empty title leaves the whole dialog
        // untouched, including the message and buttons.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setGravity(isLeft ? Gravity.START : Gravity.CENTER);
            // image is a drawable resource drawn left of the title, with 0 meaning none, and 4px
            // of padding.
            dialogTitle.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
            dialogTitle.setCompoundDrawablePadding(4);

            dialogContent.setText(content);
            dialogContent.setVisibility(View.VISIBLE);
            dialogContent.setGravity(isLeft ? Gravity.START : Gravity.CENTER);

            initTitleMarginBottom(dp);
            dialogCancle.setText(cancle);
            dialogCancle.setVisibility(View.VISIBLE);
            dialogSure.setText(sure);
        }
    }

    public void initContent(String direction, String name, String price, String quantity) {
        // Only the value rows change; the key labels stay as the layout or an earlier setCloudInfo
        // left them.
        xiadanContent.setVisibility(View.VISIBLE);
        value1.setText(direction);
        value2.setText(name);
        value3.setText(price);
        value4.setText(quantity);
    }

    public void initContent(String title, boolean isLeft, boolean isNeedBottom) {
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        }
        // The bottom bar's visibility and the title gravity apply even when the title is empty.
        dialogBottom.setVisibility(isNeedBottom ? View.VISIBLE : View.GONE);
        dialogTitle.setGravity(isLeft ? Gravity.START : Gravity.CENTER);
    }

    /**
     * Reports which of the two buttons was tapped.
     */
    public interface DialogCall {
        void resultDialog(boolean confirm);
    }

    /**
     * Receives the dialog so the handler can dismiss it after checking the value.
     */
    public interface DialogInputCall {
        void resultDialog(TipDialog dialog, String value);
    }
}
