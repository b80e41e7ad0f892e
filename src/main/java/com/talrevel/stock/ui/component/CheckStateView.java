/*
 * Compound view that inflates a layout into itself and shows a state icon, a state text and a tip.
 * onFinishInflate looks up the three child views and sets a default icon. setState then writes
 * both texts and picks the icon by code; it uses the fields found in onFinishInflate, so that
 * method must have run first.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

public class CheckStateView extends LinearLayout{
    private ImageView stateImage;
    private TextView stateText;
    private TextView tipText;

    private Context context;
    /**
     * The STATE_ and CODE_BUY_ groups share the values 1 to 5, so a code from either group selects
     * the same switch branch.
     */
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
    public static final int STATE_OPEN_ACCOUNT = -1;
    public static final int CODE_BUY_TIME_1 = 1;
    public static final int CODE_BUY_TIME_2 = 2;
    public static final int CODE_BUY_ERROR_3 = 3;
    public static final int CODE_BUY_ERROR_4 = 4;
    public static final int CODE_BUY_ERROR_5 = 5;
    public static final int CODE_BUY_ERROR_6 = 6;
    public static final int CODE_BUY_ERROR_ALL = 9;

    public CheckStateView(Context context) {
        super(context);
        init(context);
    }

    public CheckStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children are added directly under this
        // LinearLayout.
        inflater.inflate(R.layout.check_state_quick_save, this, true);
    }

    /**
     * Appending "" turns a null argument into the text "null". Codes 0, 1 and 2 show the buy-time
     * icon, -1 shows the open-account icon, and 3 to 6 and 9 show the error icon. Any other code
     * keeps the current icon while the texts still change.
     */
    public void setState(int state, String style, String conent, String phone) {
        stateText.setText(style + "");
        tipText.setText(conent + "");
        switch (state) {
            case STATE_ZERO:
                stateImage.setImageResource(R.drawable.market_buy_time);
                break;
            case STATE_OPEN_ACCOUNT:
                stateImage.setImageResource(R.drawable.trade_icon_open_account);
                break;
            case STATE_ONE:
                stateImage.setImageResource(R.drawable.market_buy_time);
                break;
            case STATE_TWO:
                stateImage.setImageResource(R.drawable.market_buy_time);
                break;
            case STATE_THREE:
                stateImage.setImageResource(R.drawable.market_buy_error);
                break;
            case STATE_FOUR:
                stateImage.setImageResource(R.drawable.market_buy_error);
                break;
            case STATE_FIVE:
                stateImage.setImageResource(R.drawable.market_buy_error);
                break;
            case CODE_BUY_ERROR_6:
                stateImage.setImageResource(R.drawable.market_buy_error);
                break;
            case CODE_BUY_ERROR_ALL:
                stateImage.setImageResource(R.drawable.market_buy_error);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run here, after inflation; until then the three fields are null.
        stateImage = (ImageView) findViewById(R.id.stack_check_state_img);
        stateText = (TextView) findViewById(R.id.checking_state);
        tipText = (TextView) findViewById(R.id.check_state_tip);
        stateImage.setImageResource(R.drawable.market_buy_right);
    }
}
