package com.talrevel.trade.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.repo.XEditText;

import java.math.BigDecimal;

/**
 * Number input with a minus button, an editable value and a plus button. Each tap moves the value
 * by the slow step, kept between the min value (zero unless set) and the max value. While a disable text is shown the input
 * and both buttons are hidden behind it.
 */
public class SnappingStepper extends LinearLayout {

    private final ImageView leftButton;
    private final XEditText tvStepperContent;
    private final ImageView rightButton;
    private final TextView disableText;
    private double valueSlowStep = 1.0;
    private double maxValue = Double.MAX_VALUE;
    private double minValue = 0;
    private boolean showUnit;

    public SnappingStepper(Context context) {
        this(context, null);
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new ImageView(context);
        tvStepperContent = new XEditText(context);
        tvStepperContent.setGravity(Gravity.CENTER);
        tvStepperContent.setSingleLine(true);
        tvStepperContent.setBackground(null);
        tvStepperContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The layout's android:hint is the field's hint.
        if (attrs != null) {
            tvStepperContent.setHint(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint"));
        }
        rightButton = new ImageView(context);
        disableText = new TextView(context);
        disableText.setGravity(Gravity.CENTER);
        disableText.setVisibility(GONE);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(tvStepperContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(disableText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftButton.setOnClickListener(v -> step(-1));
        rightButton.setOnClickListener(v -> step(1));
    }

    private void step(int direction) {
        BigDecimal next = BigDecimal.valueOf(getValue()).add(BigDecimal.valueOf(valueSlowStep * direction));
        double result = Math.max(minValue, Math.min(maxValue, next.doubleValue()));
        setValueString(BigDecimal.valueOf(result).setScale(getSlowStepInt(), BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    public XEditText getTvStepperContent() {
        return tvStepperContent;
    }

    /** The typed value; empty or unparsable text counts as zero. */
    public double getValue() {
        String text = getValueString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getValueString() {
        return tvStepperContent.getText() == null ? "" : tvStepperContent.getText().toString().trim();
    }

    /** Puts the text in the input, cursor at its end; null clears it. */
    public void setValueString(String value) {
        String text = value == null ? "" : value;
        if (!text.equals(getValueString())) {
            tvStepperContent.setText(text);
            tvStepperContent.setSelection(tvStepperContent.getText().length());
        }
    }

    public double getValueSlowStep() {
        return valueSlowStep;
    }

    public void setValueSlowStep(double valueSlowStep) {
        this.valueSlowStep = valueSlowStep;
    }

    /** Decimal places of the slow step: 0.01 gives 2, 100 gives 0. */
    public int getSlowStepInt() {
        return Math.max(0, BigDecimal.valueOf(valueSlowStep).stripTrailingZeros().scale());
    }

    public double getMaxValue() {
        return maxValue;
    }

    /** The lowest value the buttons step down to (zero unless set). */
    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isShowUnit() {
        return showUnit;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public void setLeftButtonResources(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setRightButtonResources(int resId) {
        rightButton.setImageResource(resId);
    }

    public void showDisableText(String text) {
        disableText.setText(text);
        disableText.setVisibility(VISIBLE);
        tvStepperContent.setVisibility(GONE);
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
    }

    public void hideDisableText() {
        disableText.setVisibility(GONE);
        tvStepperContent.setVisibility(VISIBLE);
        leftButton.setEnabled(isEnabled());
        rightButton.setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvStepperContent.setEnabled(enabled);
        boolean buttons = enabled && disableText.getVisibility() != View.VISIBLE;
        leftButton.setEnabled(buttons);
        rightButton.setEnabled(buttons);
    }
}
