/*
 * Custom ConstraintLayout that shows an account-opening status panel and supports skins through
 * SkinCompatBackgroundHelper. bindData stores the account data and an outside image view, then
 * turns the audit status into visibility for the detail stack, check button and state view. It
 * also sets the button text and passes the status and audit message to the state view. Tapping the
 * check button opens the configured account-opening web URL, if there is one, and then notifies
 * the listener.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class HKUSQuickSaleOpenAccountView extends ConstraintLayout implements SkinCompatSupportable {
    private LinearLayout detailStack;
    private CheckStateView checkStateView;
    private HaveProButton checkButton;
    private OnOpenAccountListener listener;
    private ImageView fullImage;
    private Context context;
    private Button operateButton;
    private SkinCompatBackgroundHelper skinHelper;

    OpenAccountData accountData;
    /**
     * String form of the latest audit status; it stays "-1" until bindData runs.
     */
    String auditStatus = "-1";
    /**
     * Set to 7 for statuses -1, 0, 3 and 6 and to 6 for 1, 2 and 4; any other status leaves it
     * unchanged.
     */
    int statusType = 0;

    public HKUSQuickSaleOpenAccountView(@NonNull Context context) {
        this(context, null);
    }

    public HKUSQuickSaleOpenAccountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr; the three-argument constructor inflates the layout before the
        // skin helper reads attributes.
        this(context, attrs, -1);
    }

    public HKUSQuickSaleOpenAccountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    private void init(Context cxt) {
        context = cxt;
        LayoutInflater.from(cxt).inflate(R.layout.hkus_quick_sale_open_account_layout, this, true);
        operateButton = findViewById(R.id.operateCustomButton);
        detailStack = (LinearLayout) findViewById(R.id.detail_quick_stack);
        checkStateView = (CheckStateView) findViewById(R.id.show_check_state_view);
        checkButton = (HaveProButton) findViewById(R.id.quick_save_check_button);
        checkButton.proLayout.setBackgroundResource(R.drawable.market_buy_red_hkus);

        checkButton.setOnlickListener(new HaveProButton.ClickCallback() {
            @Override
            public void onClick2(View view) {
                // The URL is opened only when the config exists and its open URL is non-empty; the
                // listener is notified either way.
                if (MyApplication.getInstance().accountH5ConfigData != null
                        && !CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getOpenUrl())) {
                    RequestManager2.openWebUrl(MyApplication.getInstance().accountH5ConfigData.getOpenUrl());
                }
                if (listener != null) {
                    listener.onOperateClick();
                }
            }
        });
    }

    public void bindData(OpenAccountData data, ImageView fullImage) {
        // Both arguments are required; if either is null, the earlier state stays untouched.
        if (data == null || fullImage == null) {
            return;
        }
        this.accountData = data;
        this.fullImage = fullImage;
        // updateStatus reads accountData and fullImage, so both are assigned before it is called.
        updateStatus();

        checkButton.buyText.setText(data.getButtonText());

        checkStateView.setState(data.getKhAuditStatus(),String.valueOf(data.getKhAuditStatus()),data.getAuditMessage(),"");
    }

    private void updateStatus(){
        // For example, status -1 becomes the string "-1" and matches the first case.
        auditStatus = String.valueOf(accountData.getKhAuditStatus());
         switch (auditStatus){
            // There is no break, so -1 calls onUnopened and then falls into the 0/3/6 branch,
            // getting the same layout with the check button shown. The listener must be set before
            // bindData to receive onUnopened.
            case "-1":
                if(listener!=null){
                    listener.onUnopened();
                }
             case "0":
             case "3":
             case "6":
                 statusType=7;
                 detailStack.setVisibility(VISIBLE);
                 checkButton.setVisibility(VISIBLE);
                 checkStateView.setVisibility(VISIBLE);
                 fullImage.setImageResource(R.drawable.stock_more);
                break;
             // These statuses hide the check button but keep the detail stack and state view
             // visible; statuses outside all cases leave every view as it was.
             case "1":
             case "2":
             case "4":
                 statusType=6;
                 checkButton.setVisibility(GONE);
                 detailStack.setVisibility(VISIBLE);
                 checkStateView.setVisibility(VISIBLE);
                 fullImage.setImageResource(R.drawable.stock_more);
                 break;

         }
    }

    /**
     * Must be called before bindData for onUnopened to be delivered.
     */
    public void setQSOAVCOnLickListener(OnOpenAccountListener listener) {
        this.listener = listener;
    }

    public interface OnOpenAccountListener {
        void onUnopened();
        void onOperateClick();
    }
}
