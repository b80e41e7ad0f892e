/*
 * Shows the sign-up screen for one match. onCreate reads the match id and name from the incoming
 * request context, switches the title bar to its detail layout and wires the sign-up button. A tap
 * on the button queues request 84 with the match id, but only once the user is logged in. Replies
 * come back through updateViewData. Request 84 reports the sign-up outcome and closes the screen
 * on success. Request 85 fills the image, text, time and button label, and disables the button if
 * the user has already joined.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.MatchRankingData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.MatchParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.ToastTool;

/**
 * 大赛报名界面
 */
public class MatchSignUpActivity extends SystemBasicSubActivity {

    /**
     * Taken from the launching request's id and sent with the sign-up request, so it names the
     * match being joined.
     */
    private String matchId;
    private String matchName;

    private SmartImageView matchImg;
    private TextView matchInfo, signText;
    private ImageView signLogoImg;
    private RelativeLayout signUpBtn;

    @Override
    protected void setLayout() {
        setContentView(R.layout.matchsignup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matchId = initRequest.getId();
        matchName = initRequest.getContent();

        // The match name becomes the title text, so the refresh button and the plain title are
        // hidden in favour of the detail title layout.
        titleRefreshBtn.setVisibility(View.GONE);
        titleNameView.setVisibility(View.GONE);
        quoteDetailTitleLayout.setVisibility(View.VISIBLE);
        titleStockNameView.setText(matchName);
        // 绑定控件
        matchImg = (SmartImageView) findViewById(R.id.matchBgImg);
        matchInfo = (TextView) findViewById(R.id.matchInfo);
        signText = (TextView) findViewById(R.id.signText);
        signLogoImg = (ImageView) findViewById(R.id.signLogo);
        signUpBtn = (RelativeLayout) findViewById(R.id.signUpBtn);
        // Every sign-up goes through btnListener. The same button is disabled later if the reply
        // to request 85 says the user has already joined.
        signUpBtn.setOnClickListener(btnListener);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Request 84 is the sign-up queued by btnListener. A null parse result counts as failure.
        // A result of exactly "1" means success and closes the screen, and any other result shows
        // the message returned with it.
        if (requestID == 84) {
            UserData data = UserDataParseUtil.getUserResultData(resultStr);
            if (data == null) {
                ToastTool.showToast("报名失败");
            } else {
                if (data.getResult().equals("1")) {
                    ToastTool.showToast("报名成功");
                    finish();
                } else {
                    ToastTool.showToast(data.getMessage());
                }
            }
        } else if (requestID == 85) {
            // Request 85 carries the match details. If parsing returns null, every view keeps its
            // layout default.
            MatchRankingData matchData = MatchParseUtil.getMatchRankings(resultStr);
            if (matchData != null) {
                matchImg.setImageUrl(matchData.getLogo());
                matchInfo.setText(matchData.getContent());
                titleStockCodeView.setText(matchData.getTime());
                signText.setText(matchData.getButtonText());
                // When isJoin is "1", the button label is replaced by the time text, the logo is
                // hidden and the button is disabled, so a second sign-up cannot be sent from this
                // screen.
                if (matchData.getIsJoin().equals("1")) {
                    // 设置标识
                    signText.setText(matchData.getTimeText());
                    signLogoImg.setVisibility(View.GONE);
                    // 已经报名
                    signUpBtn.setEnabled(false);
                }
            }
        }
    }

    /**
     * 事件监听器
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        // If UserManager.isToLogin returns true the tap stops here and nothing is queued.
        // Otherwise request 84 is queued with the current matchId.
        @Override
        public void onClick(View v) {
            //检查是否登录
            if (UserManager.isToLogin(MatchSignUpActivity.this)) {
                return;
            }

            ActivityRequestContext mRequstContext = new ActivityRequestContext(84);
            mRequstContext.setId(matchId);
            addRequestToRequestCache(mRequstContext);
        }
    };
}
