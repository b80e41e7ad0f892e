/*
 * Guide screen for opening a simulated Hong Kong and US stock trading account. Tapping the guide
 * text, when a user is logged in, starts a worker thread that sends request 312 through
 * NetworkClient2, decodes the reply with ResponseDecoder and reads its accountID. A non-null
 * accountID is stored in ForeignTradeManager.virtualAccountId. The app then switches back to the
 * UI thread, sets ForeignTradeManager.accountMode to 1, opens HKTradeActivity and closes this
 * guide. Both values are static fields that the trade screens share.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.UserRequest;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

/**
 * @desc 模拟开户引导页
 */

public class VirtualGuideActivity extends SystemBasicSubActivity {

    private RelativeLayout guideBgLayout;
    private ImageView guideImageView;
    private TextView guideTextView;


    /**
     * Called from the worker thread, so the view and activity work is posted to the UI thread.
     * accountMode is set before HKTradeActivity is started, so the new screen can already read it.
     */
    private void navigateToTrade() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestManager2.checkOpenStatusDefault();
                ForeignTradeManager.accountMode = 1;
                moveNextActivity(HKTradeActivity.class, null);
                // Finishing removes the guide from the back stack, so Back from the trade screen
                // does not return here.
                VirtualGuideActivity.this.finish();
            }
        });
    }

    /**
     * When the user is not logged in, this returns with no request and no feedback to the user.
     */
    private void requestAccountId() {
        if (!UserSessionManager.isLogin()) {
            return;
        }
        // The network call runs off the main thread, because Android rejects network I/O on the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                UserRequest request = new UserRequest(312);
                try {
                    NetworkClient2.sendPacket(request);
                    String str_json = (String) request.getData();
                    // An empty reply, or a reply with no accountID or a null one, leaves the user
                    // on this page and starts no navigation.
                    if (!CommonUtils.isEmpty(str_json)) {
                        String json = ResponseDecoder.decode(str_json);
                        JSONObject j = new JSONObject(json);
                        if (!j.isNull("accountID")) {
                            ForeignTradeManager.virtualAccountId = j.getString("accountID");
                            navigateToTrade();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, whether network, decoding or JSON parsing, is only printed, and
                    // the page stays as it is.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("港美股模拟交易开户");
        titleRefreshBtn.setVisibility(View.GONE);
        guideBgLayout = (RelativeLayout) findViewById(R.id.guideBg);
        // ARGB literal with alpha ff, so the background is fully opaque.
        guideBgLayout.setBackgroundColor(0xffe2ecff);
        guideImageView = (ImageView) findViewById(R.id.guideImg);
        guideTextView = (TextView) findViewById(R.id.guideText);
        // clickListener is a field initializer, which runs when the instance is constructed, so it
        // is already non-null here.
        guideTextView.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.guideText) {
                requestAccountId();
            }
        }
    };


    /**
     * Empty because this screen loads nothing through the base request cycle; its only request is
     * sent by requestAccountId.
     */
    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        // Supplies the layout whose guideBg, guideImg and guideText views onCreate looks up by id.
        setContentView(R.layout.virtualguide);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {

    }


}
