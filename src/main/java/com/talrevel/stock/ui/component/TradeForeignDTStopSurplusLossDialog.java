/*
 * Shows a dialog for a day order where the user picks a stop-loss rate from a three-column grid
 * and can switch on a typed take-profit percentage, with live target prices, then reports the
 * choice to the caller's Handler. onCreate runs initView, initData and setListener in that order,
 * and each step relies on views or state set by the one before. The radio group sets surplusMode,
 * which updateInputState turns into focus, colours and keyboard state, while a text watcher cleans
 * the typed percentage. Confirm sends what 0 with a Bundle of DayOrderID, lossrateValue and
 * surplusValue; cancel sends what 1. Prices come from calculateTargetPrice, which flips direction
 * for a short.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DTSStockData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TradeForeignDTStopSurplusLossDialog extends Dialog {


    /**
     * Values of surplusMode: TYPE_SURPLUS when a take-profit percentage is entered,
     * TYPE_NOT_SURPLUS when it is switched off.
     */
    private static final int TYPE_SURPLUS = 1;
    private static final int TYPE_NOT_SURPLUS = 0;

    private Context context;

    private int dialogWidth;
    String lossRate;
    /**
     * Current take-profit mode. It starts at 0, which is TYPE_NOT_SURPLUS, until initData or the
     * radio listener changes it.
     */
    int surplusMode;

    EditText surplusEdit;

    RecyclerView stopLossRecycler;
    StopLossAdapter adapter;
    RadioGroup isSurplusRdGroup;
    RadioButton isSurplusRdobtn;
    RadioButton isNotSurplusRdobtn;
    TextView earnPriceValueTxt;
    TextView lossPriceValueTxt;

    private Handler handler;

    private Button sureBtn;
    private Button cancelBtn;
    private TextView titleTxt;
    private TextView infoTxt;
    String surplusValue = "";
    /**
     * Starts as an empty list so the adapter gets a non-null list even when the constructor
     * receives null.
     */
    List<DTSStockData.ArrayLossBean> lossDataList = new ArrayList<>();
    String dialogTitle;
    String infoText;
    ImageView closeImg;
    TextView earnPriceTItleTxt;
    String dayOrderId;
    boolean shouldRefresh;
    String openPrice;
    boolean isShort;
    TextView surplusTitle;
    TextView surplusSymbol;

    /**
     * Number of digits the take-profit text watcher keeps after the decimal point.
     */
    private int decimalDigits = 2;


    public TradeForeignDTStopSurplusLossDialog(Context context) {
        super(context);
    }

    /**
     * Stores the caller's values for use in onCreate, because no views exist yet.
     * stopSurplusProportionValue is the initial take-profit text and may carry a % sign.
     */
    public TradeForeignDTStopSurplusLossDialog(Context context, Handler handler, String dialogTitleValue,
                                               String infoTxtValue, List<DTSStockData.ArrayLossBean> dataList,
                                               String stopSurplusProportionValue, String DayOrderID,
                                               String OpenPrice, boolean isshort) {
        super(context, R.style.dialog);
        this.context = context;
        this.handler = handler;
        this.dialogTitle = dialogTitleValue;
        this.infoText = infoTxtValue;
        // A null list keeps the empty default list.
        if (dataList != null) {
            this.lossDataList = dataList;
        }
        this.surplusValue = stopSurplusProportionValue;
        this.dayOrderId = DayOrderID;
        this.openPrice = OpenPrice;
        this.isShort = isshort;
        // The dialog width is 85% of the screen width, truncated; for example 1080 px gives 918
        // px. onCreate applies it to the window.
        int mMaxWidth = context.getResources().getDisplayMetrics().widthPixels;
        dialogWidth = (int) (mMaxWidth * 0.85);
    }

    /**
     * 在生命周期方法oncreate调用的initview()
     * 初始化视图
     */
    private void initView() {
        surplusTitle = (TextView) findViewById(R.id.stopSurplusProportionTitle);
        surplusSymbol = (TextView) findViewById(R.id.stopSurplusProportionSymbol);
        surplusEdit = (EditText) findViewById(R.id.stopSurplusProportionEdit);
        sureBtn = (Button) findViewById(R.id.sure);
        cancelBtn = (Button) findViewById(R.id.cancel);
        titleTxt = (TextView) findViewById(R.id.dialogTitle);
        infoTxt = (TextView) findViewById(R.id.infoTxt);
        stopLossRecycler = (RecyclerView) findViewById(R.id.stopLossRecycler);
        isSurplusRdGroup = (RadioGroup) findViewById(R.id.isSurplusRdGroup);
        isSurplusRdobtn = (RadioButton) findViewById(R.id.isSurplusRdobtn);
        isNotSurplusRdobtn = (RadioButton) findViewById(R.id.isNotSurplusRdobtn);
        earnPriceValueTxt = (TextView) findViewById(R.id.earnPriceValueTxt);
        lossPriceValueTxt = (TextView) findViewById(R.id.lossPriceValueTxt);
        earnPriceTItleTxt = (TextView) findViewById(R.id.earnPriceTItleTxt);
        closeImg = (ImageView) findViewById(R.id.closeImg);
        // The watcher is attached before initData sets any text, so the initial take-profit value
        // is also cleaned and fills the take-profit price.
        surplusEdit.addTextChangedListener(proportionWatcher);

        // Closing with the icon dismisses without sending any message to the handler, unlike the
        // cancel button.
        closeImg.setOnClickListener(v -> {
            TradeForeignDTStopSurplusLossDialog.this.dismiss();
            hideKeyboard(surplusEdit);
        });
        isSurplusRdGroup.setOnCheckedChangeListener(proportionListener);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        titleTxt.setText(dialogTitle);
        infoTxt.setText(infoText);

        // display show EditText by "surplusMode"
        updateInputState();

        //初始化RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // Three-column grid of stop-loss rates; setItems copies lossDataList into the adapter.
        stopLossRecycler.setLayoutManager(layoutManager);
        adapter = new StopLossAdapter();
        stopLossRecycler.setAdapter(adapter);
        adapter.setItems(lossDataList);
        // A non-empty initial value other than zero turns on take-profit mode. For example "5%"
        // turns it on, while "0" or "0%" leave the default TYPE_NOT_SURPLUS.
        if (!CommonUtils.isEmpty(surplusValue)) {
            if (!"0".equals(surplusValue.replace("%", ""))) {
                surplusMode = TYPE_SURPLUS;
            }
        }

        // check() fires proportionListener when the selection changes, which sets surplusMode
        // again and reruns updateInputState with the chosen mode.
        if (TYPE_SURPLUS == surplusMode) {
            isSurplusRdGroup.check(R.id.isSurplusRdobtn);
        } else if (TYPE_NOT_SURPLUS == surplusMode) {
            isSurplusRdGroup.check(R.id.isNotSurplusRdobtn);
        }
        // The text is set after the mode. In off mode, updateInputState clears the field before
        // this runs, and the watcher then computes the take-profit price from this text.
        if(!CommonUtils.isEmpty(surplusValue)){
            surplusEdit.setText(surplusValue);
        }

    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Both buttons fill and send this same Message instance, then dismiss the dialog.
        Message msg = new Message();
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stops here when take-profit is on but the field is empty, and the dialog
                    // stays open.
                    if (validateProportion()) {
                        return;
                    }
                    hideKeyboard(surplusEdit);
                    // Stays null when no grid item is selected, so the Bundle then holds null for
                    // lossrateValue.
                    String lossrateValue = null;
                    if (adapter != null) {
                        if (!CommonUtils.isEmpty(adapter.getSelectedValue())) {
                            lossrateValue = adapter.getSelectedValue();
                        }
                    }
                    // Off mode sends an empty surplusValue. On mode needs a non-empty value whose
                    // number, after removing %, is above zero; for example "0.00" shows a toast
                    // and keeps the dialog open.
                    if (surplusMode == TYPE_NOT_SURPLUS) {
                        surplusValue = "";
                    } else if (TYPE_SURPLUS == surplusMode) {
                        if (CommonUtils.isEmpty(surplusEdit.getText().toString())) {
                            ToastTool.showToast("请输入止盈比例");
                            return;
                        }
                        if (!(Double.valueOf(Double.parseDouble(surplusEdit.getText().toString().replace("%", ""))) > 0)) {
                            ToastTool.showToast("止盈比例需大于0");
                            return;
                        }
                        surplusValue = surplusEdit.getText().toString();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("DayOrderID", dayOrderId);
                    bundle.putString("lossrateValue", lossrateValue);
                    bundle.putString("surplusValue", surplusValue);
                    msg.setData(bundle);
                    msg.what = 0;
                    handler.sendMessage(msg);
                    dismiss();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(surplusEdit);
                // Cancel sends what 1 with no Bundle data.
                msg.what = 1;
                handler.sendMessage(msg);
                dismiss();
            }
        });
    }

    /**
     * Returns true, meaning stop, only when the take-profit radio button is checked and the field
     * is empty. A null field or an unchecked button lets the click go on.
     */
    private boolean validateProportion() {
        if (!(surplusEdit == null || !isSurplusRdobtn.isChecked())) {
            if (TextUtils.isEmpty(surplusEdit.getText().toString())) {
                ToastTool.showToast("请输入止盈比例");
                return true;
            }
        }
       return false;
    }

    /**
     * Uses the view's window token to hide the keyboard for that window, and skips the call when
     * no input manager is returned.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * The content view must be set before initView looks up views. The window layout then applies
     * the width from the constructor, with a height that wraps the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_tradeforeign_dt_stop_s_l, null));
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 初始化控件
        initView();
        // 初始化控件中的数据
        initData();
        // 设置监听器
        setListener();
    }


    /**
     * 定义RecyclerView的adapter
     */
    class StopLossAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        /**
         * The adapter's own copy of the items, replaced in full by setItems.
         */
        private ArrayList<DTSStockData.ArrayLossBean> lossList;

        /**
         * The highlighted item's TextView, kept so a click can reset its style before highlighting
         * the new one.
         */
        private TextView selectedTextView;
        /**
         * Value of the chosen item, compared on each bind so the highlight survives rebinding. It
         * is null until a default item or a click sets it.
         */
        private String selectedValue;

        public StopLossAdapter() {
            lossList = new ArrayList<>();
        }



        public String getSelectedValue() {
            return this.selectedValue;
        }

        /**
         * Clears and refills from the given list, which must not be null, then redraws every item.
         */
        public void setItems(List<DTSStockData.ArrayLossBean> list) {
            this.lossList.clear();
            this.lossList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return lossList.size();
        }


        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_trade_dt_stop_item,
                    parent, false);
            return new BaseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final DTSStockData.ArrayLossBean item = lossList.get(position);
            holder.setText(R.id.lossValueTxt, item.getValue());
            // When position 0 first binds and no item has selected "1", the first item is highlighted
            // and becomes the default selection. The loss price text is not filled in that case.
            if (position == 0) {
                boolean hasSelected = false;
                for (DTSStockData.ArrayLossBean bean :
                        this.lossList) {
                    if ("1".equals(bean.getSelected())) {
                        hasSelected = true;
                    }
                }
                if (!hasSelected && selectedValue == null) {
                    holder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked);
                    holder.setTextColor(R.id.lossValueTxt, context.getResources().getColor(R.color.C9));
                    selectedTextView = (TextView) holder.getView(R.id.lossValueTxt);
                    selectedValue = item.getValue();
                }
            }

            // Items whose selected is "1" are highlighted until another item is picked. They also fill the
            // stop-loss price, computed downward from the open price (upward for a short).
            if ("1".equals(item.getSelected()) && (selectedValue == null || selectedValue.equals(item.getValue()))) {
                holder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked);
                holder.setTextColor(R.id.lossValueTxt, context.getResources().getColor(R.color.C9));
                selectedTextView = (TextView) holder.getView(R.id.lossValueTxt);
                selectedValue = item.getValue();
                if (!CommonUtils.isEmpty(calculateTargetPrice(selectedValue, openPrice, false))) {
                    lossPriceValueTxt.setText(StockFormatter.dashIfEmpty(calculateTargetPrice(selectedValue, openPrice, false)));
                }
            } else if (item.getValue() != null && item.getValue().equals(selectedValue)) {
                holder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked);
                holder.setTextColor(R.id.lossValueTxt, context.getResources().getColor(R.color.C9));
                selectedTextView = (TextView) holder.getView(R.id.lossValueTxt);
            } else {
                holder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike);
                holder.setTextColor(R.id.lossValueTxt, context.getResources().getColor(R.color.C4));
            }

            // A click resets the previous item, highlights this one, stores its value and fills
            // the stop-loss price with yorn false. For example a "5%" rate on an open price of 100
            // shows 95.00, or 105.00 for a short.
            holder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTextView != null) {
                        selectedTextView.setBackgroundResource(R.drawable.shape_black_strike);
                        selectedTextView.setTextColor(getContext().getResources().getColor(R.color.C4));
                    }
                    holder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked);
                    holder.setTextColor(R.id.lossValueTxt, context.getResources().getColor(R.color.C9));
                    selectedTextView = (TextView) holder.getView(R.id.lossValueTxt);
                    selectedValue = item.getValue();
                    if (!CommonUtils.isEmpty(calculateTargetPrice(selectedValue, openPrice, false))) {
                        lossPriceValueTxt.setText(StockFormatter.dashIfEmpty(calculateTargetPrice(selectedValue, openPrice, false)));
                    }
                }
            });
        }

    }


    /**
     * 切换按钮监听器
     */
    RadioGroup.OnCheckedChangeListener proportionListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's current checked id rather than the checkedId argument. Any other
            // id leaves surplusMode unchanged, and updateInputState runs in every case.
            int id = group.getCheckedRadioButtonId();
            if (R.id.isSurplusRdobtn == id) {
                surplusMode = TYPE_SURPLUS;
            } else if (R.id.isNotSurplusRdobtn == id) {
                surplusMode = TYPE_NOT_SURPLUS;
                hideKeyboard(surplusEdit);

            }
            updateInputState();

        }
    };

    /**
     * Applies surplusMode to the input. On mode makes the field focusable, focuses it, shows the
     * normal colours and forces the keyboard open. Off mode makes the field unfocusable, clears
     * it, dims the labels and hides the keyboard.
     */
    private void updateInputState() {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (TYPE_SURPLUS == surplusMode) {
            surplusEdit.setFocusableInTouchMode(true);
            surplusEdit.setFocusable(true);
            surplusEdit.requestFocus();
            earnPriceTItleTxt.setTextColor(context.getResources().getColor(R.color.C3));
            earnPriceValueTxt.setTextColor(context.getResources().getColor(R.color.C3));
            surplusTitle.setTextColor(context.getResources().getColor(R.color.C3));
            surplusEdit.setTextColor(context.getResources().getColor(R.color.C3));
            surplusSymbol.setTextColor(context.getResources().getColor(R.color.C3));


            imm.showSoftInput(surplusEdit, InputMethodManager.SHOW_FORCED);

        } else if (TYPE_NOT_SURPLUS == surplusMode) {

            surplusEdit.setFocusable(false);
            surplusEdit.setFocusableInTouchMode(false);
            // Clearing the text runs the watcher, which resets the take-profit price to "--".
            surplusEdit.setText("");
            earnPriceTItleTxt.setTextColor(context.getResources().getColor(R.color.stop_surplus_bg));
            earnPriceValueTxt.setTextColor(context.getResources().getColor(R.color.stop_surplus_bg));
            surplusTitle.setTextColor(context.getResources().getColor(R.color.stop_surplus_bg));
            surplusEdit.setTextColor(context.getResources().getColor(R.color.color_white));
            surplusSymbol.setTextColor(context.getResources().getColor(R.color.stop_surplus_bg));
            imm.hideSoftInputFromWindow(surplusEdit.getWindowToken(), 0);

        }

    }

    /**
     * 点击事件
     */
    class StopLossListenerSpan extends ClickableSpan implements View.OnClickListener {

        /**
         * Listener that the span wraps. The span draws its text in a fixed colour with no
         * underline, and a click clears the widget's background before passing the click on.
         */
        private View.OnClickListener listener;

        public StopLossListenerSpan(View.OnClickListener mListener) {
            listener = mListener;
        }

        @Override
        public void onClick(View widget) {
            widget.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Fixed link colour with no underline, overriding the default drawing of the span.
            ds.setColor(0xFF498FF2);
            ds.setUnderlineText(false);
        }
    }


    /**
     * Cleans the take-profit text after each change and updates the take-profit price. Calling
     * setText inside afterTextChanged runs the watcher again with the cleaned text, which needs no
     * further change, so the nesting stops after one level.
     */
    private TextWatcher proportionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                // A tag of Boolean true skips all work; each pass resets the tag to false.
                Object tag = surplusEdit.getTag();
                if (tag != null && (boolean) surplusEdit.getTag()) {
                    return;
                }
                // Plus and minus signs are removed. The cleaned text is written back only when the
                // trim or leading-zero step below also changes it.
                String temp = surplusEdit.getText().toString();
                temp = temp.replace("+", "");
                temp = temp.replace("-", "");
                String result = temp;
                boolean changed = false;
                // 删除"."后面超过decimalDigits位的数据
                for (int index = temp.length() - 1; index >= 0; index--) {
                    // With decimalDigits 2, this matches only a dot followed by exactly three
                    // characters and keeps two of them; for example "12.345" becomes "12.34".
                    if ('.' == temp.charAt(index) && index == temp.length() - (decimalDigits + 2)) {
                        result = temp.substring(0, decimalDigits + 1 + index);
                        if (result.endsWith(".")) {
                            result = result.substring(0, index + 1);
                        }
                        changed = true;
                        break;
                    }
                }
                // A leading dot gets a zero in front; for example ".5" becomes "0.5".
                if (temp.indexOf(".") == 0) {
                    result = "0" + result;
                    changed = true;
                }

                if (changed) {
                    surplusEdit.setText(result);
                }
                // Moves the cursor to the end after any non-empty text, including after setText.
                if (!StringUtils2.isEmpty(temp) && temp.length() >= 1) {
                    surplusEdit.setSelection(surplusEdit.length());
                }
                surplusEdit.setTag(false);
                // With both a percentage and an open price, the take-profit price is computed with
                // yorn true; for example "5" on 100 gives 105.00 for a long position. If either is
                // empty, the price is reset to "--" only when the percentage is empty or "0".
                if (!CommonUtils.isEmpty(result) && !CommonUtils.isEmpty(openPrice)) {
                    if (!CommonUtils.isEmpty((calculateTargetPrice(result, openPrice, true)))) {
                        earnPriceValueTxt.setText(StockFormatter.dashIfEmpty(calculateTargetPrice(result, openPrice, true)));
                    }

                } else {
                    if (CommonUtils.isEmpty(result) || "0".equals(result)) {
                        earnPriceValueTxt.setText("--");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Turns a percentage string and the open price into a target price. Signs are stripped from
     * the open price and % from the percentage. yorn true means above the open price and false
     * means below, and isShort swaps the two; for example "5%" on "100" gives 105.00 or 95.00 for
     * a long position. Unparseable numbers return the empty result.
     */
    private String calculateTargetPrice(String temp, String openPrice, boolean yorn) {
        String result = "";

        try {
            openPrice = openPrice.replace("+", "");
            openPrice = openPrice.replace("-", "");
            temp = temp.replace("%", "");//输入的百分数
            if (isShort) {
                if (yorn) {
                    yorn = false;
                } else {
                    yorn = true;
                }

            }
            // 按开仓价计算目标价格
            double rate = CommonUtils.multiply(Double.parseDouble(temp), 0.01);
            // Always prints two decimals and at least one integer digit; for example 0.5 prints as
            // 0.50.
            DecimalFormat df = new DecimalFormat("#0.00");
            if (yorn) {
                result = String.valueOf(df.format(StringUtils2.multiply(rate + 1.0, Double.parseDouble(openPrice))));
            } else {
                result = String.valueOf(df.format(StringUtils2.multiply(1.0 - rate, Double.parseDouble(openPrice))));
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 切换软键盘的显示状态
     */
    private void toggleKeyboard() {
        // Flips the soft keyboard between shown and hidden through the input manager, using the
        // HIDE_NOT_ALWAYS flag.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
