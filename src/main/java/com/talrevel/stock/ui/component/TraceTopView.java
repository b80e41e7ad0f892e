/*
 * A compound header row inflated from view_trace_top, offering a yes/no financing choice with a
 * tip area and a help icon. Clicks on the yes and no layouts, or selectSide, swap the two images,
 * update chooseResult and notify the matching listener. When tips are enabled, the first yes
 * selection shows a red tip for three seconds. setDisplayMode chooses which parts are visible.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

public class TraceTopView extends LinearLayout implements View.OnClickListener {

    public ImageView leftImg;
    public TextView titleText;
    public TextView financingNumText;
    public LinearLayout financingYesLayout;
    public LinearLayout financingNoLayout;
    public ImageView financingYesImg;
    public ImageView financingNoImg;


    public LinearLayout rightLayout;
    public TextView financingTipText;
    public ImageView questionImg;

    private Context context;
    private Handler handler;
    private OnFinancingYesListener yesListener;
    private OnFinancingNoListener noListener;
    private OnTopRightClickListener topRightListener;

    private String logTag = "TraceTopView";
    /**
     * True after select and false after deselect; getChooseResult returns the same value.
     */
    public boolean chooseResult = false;

    /**
     * Set on the first select while tips are enabled, and never cleared here, so the timed tip
     * appears at most once per view.
     */
    private boolean tipShown = false;
    private boolean tipEnabled = false;

    public static final int MODE_ALL = 1;
    public static final int MODE_FINANCING = 2;
    public static final int MODE_LEFT_ONLY = 3;

    /**
     * Notifies only the no listener, always with false. With tips enabled it restores the right
     * side at once, even while a timed tip is still showing.
     */
    private void deselect() {
        financingYesImg.setImageResource(R.drawable.market_buy_select);
        financingNoImg.setImageResource(R.drawable.market_buy_select1);
        chooseResult = false;
        if (noListener != null) {
            noListener.onNoSelected(false);
        }
        if(!tipEnabled){
            return;
        }
        setRightViewState(View.VISIBLE);
    }

    /**
     * 设置是否显示提示
     */
    public void setTipEnabled(boolean yes_tip) {
        tipEnabled = yes_tip;
    }

    /**
     * 设置模式
     */
    public void setDisplayMode(int mode) {
        // MODE_ALL and MODE_FINANCING differ only in whether the help icon shows. MODE_LEFT_ONLY
        // shows just the left image and leaves questionImg as it was. Any other value changes
        // nothing.
        switch (mode) {
            case MODE_ALL:
                leftImg.setVisibility(GONE);
                financingYesLayout.setVisibility(VISIBLE);
                financingNoLayout.setVisibility(VISIBLE);
                rightLayout.setVisibility(VISIBLE);

                questionImg.setVisibility(VISIBLE);
                break;
            case MODE_FINANCING:
                leftImg.setVisibility(GONE);
                financingYesLayout.setVisibility(VISIBLE);
                financingNoLayout.setVisibility(VISIBLE);
                rightLayout.setVisibility(VISIBLE);

                questionImg.setVisibility(GONE);
                break;
            case MODE_LEFT_ONLY:
                leftImg.setVisibility(VISIBLE);
                financingYesLayout.setVisibility(GONE);
                financingNoLayout.setVisibility(GONE);
                rightLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * GONE hides the help icon and number and shows the financing tip in red. Any other state
     * shows them again and turns the tip and number text transparent, with the tip text set to
     * money_num.
     */
    private void setRightViewState(int state) {
        questionImg.setVisibility(state);
        financingNumText.setVisibility(state);
        switch (state){
            case View.GONE:
                financingTipText.setText(context.getResources().getString(R.string.financingTip));
                financingTipText.setTextColor(context.getResources().getColor(R.color.color_standard_red));
                break;
            default:
                financingTipText.setTextColor(context.getResources().getColor(R.color.transparent));
                financingNumText.setTextColor(context.getResources().getColor(R.color.transparent));
                financingTipText.setText(context.getResources().getString(R.string.money_num));
                break;
        }
    }

    /**
     * 首次选中时显示融资提示，3秒后恢复右侧视图
     */
    private void select() {
        financingYesImg.setImageResource(R.drawable.market_buy_select1);
        financingNoImg.setImageResource(R.drawable.market_buy_select);
        chooseResult = true;
        // Notifies only the yes listener, always with true.
        if (yesListener != null) {
            yesListener.onYesSelected(true);
        }
        if (!tipEnabled) {
            return;
        }
        //当显示的时候不处理
        if (!tipShown) {
            //显示融资提示
            setRightViewState(View.GONE);
            // After 3000 ms, the right side returns to its normal state through the handler
            // created in init.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRightViewState(View.VISIBLE);
                }
            },3*1000);
        }
        tipShown = true;
    }

    private void init(Context context) {
        // A Handler made without a Looper posts to the thread that built the view, so the delayed
        // restore runs where the views live.
        handler = new Handler();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_trace_top, this, true);
    }

    /**
     * The programmatic route to the same effects as tapping, including the listener calls and the
     * one-time tip.
     */
    public void selectSide(boolean yes) {
        if (yes) {
            select();
        } else {
            deselect();
        }
    }

    public boolean getChooseResult() {
        return chooseResult;
    }

    @Override
    public void onClick(View v) {
        // The ids are those of the views bound in bindClickListeners; any other id only writes an
        // error log.
        switch (v.getId()) {
            case R.id.financing_yes:
                select();
                break;
            case R.id.financing_no:
                deselect();
                break;
            case R.id.questionFinancingImg:
                if (topRightListener != null) {
                    topRightListener.onClick3();
                }
                break;
            default:
                Log.e(logTag, logTag);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields are looked up only here, after init has inflated the layout into this view.
        // Until then, the mode, select and deselect calls would find them null.
        leftImg = findViewById(R.id.left_img);
        titleText = findViewById(R.id.is_financing_title);

        financingYesLayout = findViewById(R.id.financing_yes);
        financingNoLayout = findViewById(R.id.financing_no);
        financingYesImg = findViewById(R.id.financing_yes_img);
        financingNoImg = findViewById(R.id.financing_no_img);
        financingNumText = findViewById(R.id.financingNum);

        rightLayout = findViewById(R.id.right_lay);
        financingTipText = findViewById(R.id.financingTip);
        questionImg = findViewById(R.id.questionFinancingImg);

        bindClickListeners();
    }

    private void bindClickListeners() {
        financingYesLayout.setOnClickListener(this);
        financingNoLayout.setOnClickListener(this);
        questionImg.setOnClickListener(this);
    }

    public void setFinancingNoOnClick(OnFinancingNoListener onfinancingNoOnClick) {
        this.noListener = onfinancingNoOnClick;
    }

    public void setFinancingYesOnClick(OnFinancingYesListener onfinancingYesOnClick) {
        this.yesListener = onfinancingYesOnClick;
    }

    public void setRightTopImgOnclick(OnTopRightClickListener onTopRightImgOnClick) {
        this.topRightListener = onTopRightImgOnClick;
    }

    /**
     * Both constructors inflate the same layout through init.
     */
    public TraceTopView(Context context) {
        super(context);
        init(context);
    }

    public TraceTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface OnFinancingYesListener {
        public void onYesSelected(boolean aBoolean);
    }

    public interface OnFinancingNoListener {
        public void onNoSelected(Boolean aBoolean);
    }

    public interface OnTopRightClickListener {
        public void onClick3();
    }
}
