/*
 * Screen for creating an investment note. On start it builds the form inside the base scroll view,
 * attaches the listeners, and sends request 315 with the id from initRequest. A parsed 315
 * response sets noteData, and bindNoteData copies its limits into the numeric fields. The text
 * watchers clamp the inputs against those limits and use noteData's rate to update each other's
 * hints. The publish listener checks every input against the same fields and the yield to stop
 * loss ratio, then queues request 317. A response code of "0" shows the message and closes the
 * screen.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.crypto.PasswordEncryptor;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NoteData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.NoteJsonParser;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建投资笔记
 */
public class NoteCreateActivity extends SystemBasicScrollActivity {

    LayoutInflater layoutInflater;
    private View rootView;
    private TextView stockNameView, currentPriceView;
    private EditText cycleInput, targetYieldInput, stopLossYieldInput, descriptionInput;
    private TextView lossUnitView;
    /**
     * Set only from a 315 response that parses to non-null, so it stays null until the limits
     * arrive and keeps its old value if a later response fails to parse.
     */
    NoteData noteData;
    private Button publishButton;
    RelativeLayout rootLayout, profitLayout, stopLossLayout;
    TextView profitLossTipView;
    /**
     * The limit fields are written only by bindNoteData and stay 0 until then; the watchers and
     * the publish check compare input against them.
     */
    private int minDays;
    private int maxDays;
    private double minExpectYield;
    private double maxExpectYield;
    private double minStopLossYield;
    private double maxStopLossYield;
    private double defaultStopLossYield;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before setEvent because setEvent attaches listeners to the views
        // that initView finds; the limits request goes out last.
        initView();
        setEvent();
        refreshData();
    }

    /**
     * @Title: submitNote
     * @Description: 提交投资笔记
     */
    private void submitNote(String days, String expectYield, String expectPrice, String stopLossYield, String stopLossPrice,String description) {
        // Every value goes out as a string; only the description is trimmed. The reply comes back
        // through updateViewData under the same request id, 317.
        List<KeyValueData> mKeyValueDatas = new ArrayList<>();
        mKeyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        mKeyValueDatas.add(new KeyValueData("id", initRequest.getId()));
        mKeyValueDatas.add(new KeyValueData("days", days));
        mKeyValueDatas.add(new KeyValueData("expectYield", expectYield));
        mKeyValueDatas.add(new KeyValueData("expectPrice", expectPrice));
        mKeyValueDatas.add(new KeyValueData("stopLossYield", stopLossYield));
        mKeyValueDatas.add(new KeyValueData("stopLossPrice", stopLossPrice));
        mKeyValueDatas.add(new KeyValueData("description", description.trim()));
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(317);
        mActivityRequestContext.setKeyValueDatas(mKeyValueDatas);
        addRequestToRequestCache(mActivityRequestContext);
    }

    /**
     * Copies the server's limits into fields that the watchers and publish check read. If any
     * value fails to parse, the catch puts back fixed limits for days, target yield and default
     * stop loss, and lets the stop loss range from 0 to that default. The hint is then "5~200".
     */
    private void bindNoteData() {
        if (noteData == null) return;
        try {
            minDays = Integer.parseInt(noteData.getMinDays());
            maxDays = Integer.parseInt(noteData.getMaxDays());
            minExpectYield = Double.parseDouble(noteData.getMinExpectYield());
            maxExpectYield = Double.parseDouble(noteData.getMaxExpectYield());
            defaultStopLossYield = Double.parseDouble(noteData.getStopLossYield());
            minStopLossYield = Double.parseDouble(noteData.getMinStopLossYield());
            maxStopLossYield = Double.parseDouble(noteData.getMaxStopLossYield());
            targetYieldInput.setHint(noteData.getMinExpectYield() + "~" + noteData.getMaxExpectYield());
        } catch (Exception e) {
            minDays = 2;
            maxDays = 30;
            minExpectYield = 5D;
            maxExpectYield = 200D;
            defaultStopLossYield = 10D;
            minStopLossYield = 0D;
            maxStopLossYield = defaultStopLossYield;
            targetYieldInput.setHint("5~200");
        }

        // This runs whether parsing succeeded or fell back, so the text and the stop loss hint
        // still use noteData's own strings; the cycle hint uses maxDays, which is 30 after the
        // fallback.
        stockNameView.setText(noteData.getStockName() + "（" + noteData.getStockCode() + "）");
        currentPriceView.setText("当前价格为" + noteData.getNowPrice() + "元（" + noteData.getUpdownRate() + "）");
        cycleInput.setHint("最长" + maxDays);
        stopLossYieldInput.setHint("默认" + noteData.getStopLossYield());
        // 盈亏提示
        profitLossTipView.setText(noteData.getRateText());
    }

    private void initView() {
        // The title views and scrollView are inherited from the base class; only the title and the
        // hidden refresh button change here.
        titleNameView.setText("创建投资笔记");
        titleRefreshBtn.setVisibility(View.GONE);
        layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent, then added as the scroll view's child; setFillViewport
        // stretches it to at least the viewport height.
        rootView = layoutInflater.inflate(R.layout.note_create, null);
        scrollView.addView(rootView);
        scrollView.setFillViewport(true);
        stockNameView = (TextView) rootView.findViewById(R.id.stock_name);
        currentPriceView = (TextView) rootView.findViewById(R.id.current_price);
        cycleInput = (EditText) rootView.findViewById(R.id.cycle);
        targetYieldInput = (EditText) rootView.findViewById(R.id.target_num);
        profitLossTipView = (TextView) rootView.findViewById(R.id.profit_loss_tip);
        stopLossYieldInput = (EditText) rootView.findViewById(R.id.loss_num);
        lossUnitView = (TextView) rootView.findViewById(R.id.loss_unit);
        descriptionInput = (EditText) rootView.findViewById(R.id.trade_desc);
        publishButton = (Button) rootView.findViewById(R.id.publish_btn);
        profitLayout = (RelativeLayout) rootView.findViewById(R.id.profit_layout);
        stopLossLayout = (RelativeLayout) rootView.findViewById(R.id.stop_loss_layout);
        // The listener is never removed, so both backgrounds are set again on every layout pass of
        // profitLayout.
        profitLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                profitLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
                stopLossLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
            }
        });
    }

    private void setEvent() {
        publishButton.setOnClickListener(publishClickListener);
        // 监听周期输入，超过最大值时重置为最大值
        cycleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text and text that is not a number (which throws inside the try) are
                    // both ignored. Only the upper bound is enforced while typing; the minimum is
                    // checked on publish.
                    if (PasswordEncryptor.isEmpty(s.toString())) return;
                    if (noteData == null) return;
                    if (Integer.parseInt(s.toString()) > maxDays) {
                        ToastTool.showToast("最大周期为" + maxDays + "天");
                        // setText fires this watcher again with maxDays, which is not greater than
                        // itself, so it does not loop; the cursor then moves to the end.
                        cycleInput.setText(maxDays + "");
                        cycleInput.setSelection((maxDays + "").length());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // 监听目标收益率值变化，设置止损率的Hint值
        targetYieldInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // This reads noteData before the null check below; if it is still null, the
                    // exception is swallowed and the hint stays as it was.
                    if (PasswordEncryptor.isEmpty(s.toString())) {
                        stopLossYieldInput.setHint("默认" + noteData.getStopLossYield());
                    } else {
                        if (noteData == null) return;
                        double inputYield = Double.parseDouble(s.toString());
                        double maxYield = Double.parseDouble(noteData.getMaxExpectYield());
                        if (inputYield > maxYield) {
                            // Replaces the text with the server maximum, which fires this watcher
                            // once more with an in-range value, and continues with the capped
                            // number.
                            targetYieldInput.setText(noteData.getMaxExpectYield());
                            targetYieldInput.setSelection(noteData.getMaxExpectYield().length());
                            ToastTool.showToast("最大目标收益率为：" + noteData.getMaxExpectYield() + "%");
                            inputYield = maxYield;
                        }
                        // Dividing the target by the rate gives the largest stop loss whose ratio
                        // still passes the publish check. For example, target 20 with rate 2 gives
                        // 10; if maxStopLossYield is 8 the hint becomes "最大8". subZeroAndDot turns
                        // "10.0" into "10".
                        double minSLYield = CommonUtils.divideRounded(inputYield, noteData.getRate(),
                                0, 1);
                        if (minSLYield > maxStopLossYield) minSLYield = maxStopLossYield;
                        stopLossYieldInput.setHint("最大" + subZeroAndDot(minSLYield + ""));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // 监听止损率值变化，设置目标收益率的Hint值
        stopLossYieldInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (PasswordEncryptor.isEmpty(s.toString())) {
                        targetYieldInput.setHint(noteData.getMinExpectYield() + "~" + noteData.getMaxExpectYield());
                    } else {
                        if (noteData == null) return;
                        double inputSLYield = Double.parseDouble(s.toString());
                        double maxSLYield = Double.parseDouble(noteData.getMaxStopLossYield());
                        // This cap uses noteData's max string, not the maxStopLossYield field, so
                        // it is skipped after the parse fallback unless that string parses.
                        if (inputSLYield > maxSLYield) {
                            stopLossYieldInput.setText(noteData.getMaxStopLossYield());
                            stopLossYieldInput.setSelection(noteData.getMaxStopLossYield().length());
                            ToastTool.showToast("最大止损率为：" + noteData.getMaxStopLossYield() + "%");
                            inputSLYield = maxSLYield;
                        }
                        // Stop loss times rate is the smallest target that passes the ratio check.
                        // For example, 4 × 2 = 8 gives the hint "8~200" when the maximum is 200; 2
                        // × 2 = 4 is raised to minExpectYield, so 5.0 shows as "5". The negated
                        // comparison also replaces NaN.
                        double inputYield = CommonUtils.multiplyRounded(inputSLYield, noteData.getRate(), 0,
                                0);
                        if (!(inputYield > minExpectYield)) inputYield = minExpectYield;
                        targetYieldInput.setHint(subZeroAndDot(inputYield + "") + "~" +
                                noteData.getMaxExpectYield());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // 交易描述取消父层滚动事件拦截
        descriptionInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The request is passed up through the ancestors, so the enclosing scroll view
                // stops taking the gesture and the description field can scroll. Returning false
                // leaves the EditText to handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        /**
         交易描述限制最多输入20行
         */
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 编辑框的行数。
                if (descriptionInput.getLineCount() > 20) {
                    // 删除光标前的字符，否则删除最后一个字符。
                    String str = s.toString();
                    // With a collapsed cursor strictly inside the text, the character before the
                    // cursor is removed. Otherwise, with a selection, a cursor at position 0 or a
                    // cursor at the end, the last character goes. For "ab|c" with the cursor at 2,
                    // the result is "ac".
                    int cursorStart = descriptionInput.getSelectionStart();
                    int cursorEnd = descriptionInput.getSelectionEnd();
                    if (cursorStart == cursorEnd && cursorStart < str.length()
                            && cursorStart >= 1) {
                        str = str.substring(0, cursorStart - 1)
                                + str.substring(cursorStart);
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }
                    // setText fires this watcher again, so removal repeats while the line count is
                    // still above 20. The cursor always ends up at the end, whatever character was
                    // removed.
                    descriptionInput.setText(str);
                    // 设置新的光标所在位置。
                    descriptionInput.setSelection(descriptionInput.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-to-refresh reloads the limits; any values already typed are kept.
        refreshData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> mKeyValueDatas = new ArrayList<>();
        // The limits request carries only the note id and no user token, unlike request 317.
        mKeyValueDatas.add(new KeyValueData("id", initRequest.getId()));
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(315);
        mActivityRequestContext.setKeyValueDatas(mKeyValueDatas);
        addRequestToRequestCache(mActivityRequestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonscroll);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 315) {
            // The refresh indicator is stopped before parsing, so it ends even when the response
            // is unusable.
            refreshComplete();
            NoteData parsedData = NoteJsonParser.parseNoteData(resultStr);
            if (parsedData == null) return;
            noteData = parsedData;
            bindNoteData();
        } else if (requestID == 317) {
            NoteData resultData = NoteJsonParser.parseNoteData(resultStr);
            if (resultData == null) {
                ToastTool.showToast("创建失败");
                return;
            }
            // "0" is the success code: show the server message and close. Any other code shows the
            // message and keeps the form for another try.
            if ("0".equals(resultData.getCode())) {
                ToastTool.showToast(resultData.getMessage());
                finish();
            } else {
                ToastTool.showToast(resultData.getMessage());
            }
        }
    }

    View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.publish_btn) {
                // Clicks before the limits load are ignored.
                if (noteData == null) return;
                try {
                    // 1.周期校验
                    String inputCycle = cycleInput.getText().toString();
                    if (CommonUtils.isEmpty(inputCycle)) {
                        ToastTool.showToast("请填写笔记周期");
                        return;
                    }
                    // Text that is not an integer throws here and lands in the catch below, which
                    // only prints the trace, so no toast is shown.
                    int inputCycleInt = Integer.parseInt(inputCycle);
                    if (inputCycleInt < minDays || inputCycleInt > maxDays) {
                        ToastTool.showToast("笔记周期为" + minDays + "至" + maxDays + "天");
                        return;
                    }
                    // 2.目标收益率校验
                    String inputYield = targetYieldInput.getText().toString();
                    if (CommonUtils.isEmpty(inputYield)) {
                        ToastTool.showToast("请填写目标收益率");
                        return;
                    }
                    double inputYieldDouble = Double.parseDouble(inputYield);
                    // The bounds are inclusive: a value equal to minExpectYield or maxExpectYield
                    // passes.
                    if (inputYieldDouble < minExpectYield) {
                        ToastTool.showToast("最小收益率为：" + noteData.getMinExpectYield() + "%");
                        return;
                    } else if (inputYieldDouble > maxExpectYield) {
                        ToastTool.showToast("最大收益率为：" + noteData.getMaxExpectYield() + "%");
                        return;
                    }
                    // 3.止损率校验
                    String inputStopLossYield = stopLossYieldInput.getText().toString();
                    if (CommonUtils.isEmpty(inputStopLossYield)) {
                        // An empty stop loss takes the default. For example, 10.0 becomes "10.0",
                        // and that string is also what gets submitted.
                        inputStopLossYield = defaultStopLossYield + "";
                    }
                    double inputStopLossYieldDouble = Double.parseDouble(inputStopLossYield);
                    if (inputStopLossYieldDouble < minStopLossYield) {
                        ToastTool.showToast("最小止损率为：" + noteData.getMinStopLossYield() + "%");
                        return;
                    } else if (inputStopLossYieldDouble > maxStopLossYield) {
                        ToastTool.showToast("最大止损率为：" + noteData.getMaxStopLossYield() + "%");
                        return;
                    }
                    // 4.交易描述
                    String inputDescription = descriptionInput.getText().toString();

                    // 总体校验
                    double systemYield = CommonUtils.divide(inputYieldDouble,
                            inputStopLossYieldDouble, 3);
                    double rate = noteData.getRate();
                    if (systemYield < rate) {
                        ToastTool.showToast(noteData.getRateText() + "，请调整后再试");
                        return;
                    }
                    // The two price parameters are always "0", and the cycle and yield go out as
                    // the text the user typed, not as the parsed numbers.
                    submitNote(inputCycle, inputYield, "0", inputStopLossYield, "0", inputDescription);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 判断文本长度，不计空格
     *
     * @param str     输入要判断的文本
     * @param minSize 最小文本长度
     * @return 文本长度是否达到最小文本长度
     */
    public boolean strLengthCheck(String str, int minSize) {
        // Empty input passes only when minSize is 0 or less. Otherwise spaces are removed before
        // counting, so "a b" with minSize 3 counts as 2 and fails.
        if (CommonUtils.isEmpty(str)) {
            if (minSize > 0) return false;
        } else if (str.replace(" ", "").length() < minSize) return false;
        return true;
    }

    /**
     * 去数字的小数点后的0
     */
    public String subZeroAndDot(String s) {
        // Only strings with a dot after position 0 change. The anchored pattern strips every
        // trailing zero, then a bare trailing dot: "12.50" becomes "12.5" and "10.0" becomes "10".
        // "100" and ".5" are returned unchanged.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
