/*
 * Shows the detail of one fund trade record and drives its progress timeline. onCreate runs
 * initView, initData and refreshData in that order: the views must exist before initData writes to
 * them, and refreshData reads the record that initData takes from the intent. Server replies
 * arrive in updateViewData and are told apart by the action code in the reply text. A step reply
 * fills recordDetail and redraws up to three steps. A revoke reply closes the screen on success.
 * The title-bar button's effect depends on curPage, and on page 1 the password dialog reports back
 * through DetailHandler, which sends the revoke request.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundRecordDetailResponse;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 私募详情
 */
public class FundPrivateEquityDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {

	/**
	 * Record passed in by the launching screen; its serial number keys both the step request and
	 * the revoke request.
	 */
	private FundRealCompoundData detailData;
	/**
	 * Latest parsed step reply; stays null until the first one arrives, and taps on the title
	 * container are ignored while it is null.
	 */
	FundRecordDetailResponse recordDetail;
	/**
	 * Password delivered by DetailHandler message 2 and passed straight into requestRevoke.
	 */
	private String accountPwd;

	/**
	 * Page mode from initRequest: 0 shows no title-right text, 1 enables revoking and 2 makes the
	 * button finish the screen.
	 */
	private int curPage;
	private int type;
    /**
     * Step string from the server; "1", "2" or "3" selects how many timeline stages are
     * highlighted, and any other value leaves colours as they were.
     */
    private String step;

    private LayoutInflater inflater;
	private LinearLayout contentLayout;

	private View backBtn;
	private View shareBtn;

	private TextView titleName;
	private TextView titleRight;
	private ImageView rightIcon;

	private View titleContainer;
	private TextView titleText;
	private TextView timeText;
	private TextView moneyText;

	private View firstContainer;
	private ImageView firstIcon;
	private TextView firstUpText;
	private TextView firstDownText;

	private View secondContainer;
	private ImageView secondIcon;
	private TextView secondUpText;
	private TextView secondDownText;

	private View thirdContainer;
	private View thirdLineContainer;
	private ImageView thirdIcon;
	private TextView thirdUpText;
	private TextView thirdDownText;

	private View firstUpLine;
    private View firstDownLine;
    private View secondUpLine;
    private View secondDownLine;

    private View line1Container;
    private View blank1Container;

	/**
	 * Step entries from the reply, each shown as key over value in one timeline stage.
	 */
	private List<FundTableData> stepList = new ArrayList<>();

    /**
     * handler is final, so it is built here; a Handler made with the no-argument constructor is
     * bound to the Looper of the thread that creates the activity.
     */
    public FundPrivateEquityDetailActivity() {
        handler = new DetailHandler(this);
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep a closed
     * activity alive.
     */
    private static class DetailHandler extends Handler {
        private WeakReference<SystemBasicActivity> activityRef;
        public DetailHandler(SystemBasicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because this activity is the only one that constructs the handler;
            // once the activity has been collected the message is dropped.
            FundPrivateEquityDetailActivity activity = (FundPrivateEquityDetailActivity) activityRef.get();
            if (activity == null) return;

            // Message 2 carries the entered password in obj; message 4 opens the
            // forgotten-password screen with no extras.
            switch (msg.what) {
                case 2:
                    // the trade password was entered: revoke the order
                    activity.accountPwd = (String) msg.obj;
                    // The serial number of the record on screen identifies the order to revoke.
                    activity.requestRevoke(activity, activity.detailData.getAppsheetserialno(), activity.accountPwd);
                    break;
                case 4:
                    activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
            }
        }
    }

    /**
     * Handed to the payment-password dialog so its result comes back on this activity's thread.
     */
    private final Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_private_equity_detail);
    }

    private void initView() {

		backBtn = findViewById(R.id.fund_titleBackBtn);
		shareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		titleRight = (TextView) findViewById(R.id.tv_titleRight);
		rightIcon = (ImageView) findViewById(R.id.iv_right);

		inflater = LayoutInflater.from(this);
        // The content layout is inflated without a parent and attached to scrollView before the
        // lookups below, so findViewById on the activity can reach any of those views that live in
        // it.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.fund_private_equity_detail_content, null);
        scrollView.addView(contentLayout);

		titleContainer = findViewById(R.id.title_container);
		titleText = (TextView) findViewById(R.id.tv_title);
		timeText = (TextView) findViewById(R.id.tv_time);
		moneyText = (TextView) findViewById(R.id.tv_money);

        firstContainer = findViewById(R.id.first_container);
		firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstUpText = (TextView) findViewById(R.id.tv_first_up);
        firstDownText = (TextView) findViewById(R.id.tv_first_down);

        secondContainer = findViewById(R.id.second_container);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondUpText = (TextView) findViewById(R.id.tv_second_up);
        secondDownText = (TextView) findViewById(R.id.tv_second_down);

		thirdContainer = findViewById(R.id.third_container);
		thirdLineContainer = findViewById(R.id.third_line_container);
		thirdIcon = (ImageView) findViewById(R.id.iv_third);
		thirdUpText = (TextView) findViewById(R.id.tv_third_up);
		thirdDownText = (TextView) findViewById(R.id.tv_third_down);

		firstUpLine = findViewById(R.id.line_first_up);
		firstDownLine = findViewById(R.id.line_first_down);
		secondUpLine = findViewById(R.id.line_second_up);
		secondDownLine = findViewById(R.id.line_second_down);

		line1Container = findViewById(R.id.line1_container);
		blank1Container = findViewById(R.id.blank1_container);
		
		// Back finishes the screen, the share button acts according to curPage, and the title
		// container opens the quote for the traded product.
		backBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		titleContainer.setOnClickListener(this);
	}

	private void initData() {
		titleName.setText(initRequest.getTitle());
		titleRight.setText("");
		rightIcon.setVisibility(View.GONE);
		shareBtn.setVisibility(View.VISIBLE);
		refreshScrollView.scrollTo(0, 0);

		// Precondition: the launching intent must carry a FundRealCompoundData under
		// "serializable"; the lines below and requestStepData dereference it without a null check.
		detailData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
		curPage = initRequest.getCurPage();
		type = initRequest.getType();

		// Any other curPage leaves titleRight visible as laid out, with the empty text set above.
		if (curPage == 0) {
			titleRight.setVisibility(View.GONE);
		} else if (curPage == 1) {
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setText("撤单");
		} else if (curPage == 2) {
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setText("完成");
		}

		timeText.setVisibility(View.VISIBLE);
		timeText.setText(detailData.getDealT());
		moneyText.setText(detailData.getDealv());
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		requestStepData();
	}

	/**
	 * Replies are matched by the action code parsed from the reply text, not by requestID.
	 */
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if ("getxjbdealstep".equals(FundActionCodes.parseAction(resultStr))) {
			// The refresh indicator is stopped before parsing, so it stops even when the reply
			// cannot be parsed and the method returns early.
			setEnd();
			refreshComplete();
			FundRecordDetailResponse detailResponse = GsonResponseParser.parseFundRecordDetailResponse(resultStr);
			if (detailResponse == null)
				return;
			recordDetail = detailResponse;
			updateStepView();
		} else if ("revoke".equals(FundActionCodes.parseAction(resultStr))) {
            FundBaseResponse cancelResponse = GsonResponseParser.parseFundDelegateCancelResponse(resultStr);
            if (cancelResponse == null)
                return;
            // Result 1 closes the screen; the server message is shown as a toast in every case,
            // because finish() does not end this method.
            if (cancelResponse.getResult() == 1) finish();
            ToastTool.showToast(cancelResponse.getMessage());
		}
	}

	/**
	 * Both parameters share the key "item", so the server tells them apart only by order: serial
	 * number first, then record type.
	 */
	private void requestStepData() {
		List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("item", detailData.getAppsheetserialno()));
        list.add(new KeyValueData("item", detailData.getType()));

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(307);
		// This id is the action that updateViewData matches to route the reply to updateStepView.
		requestContext.setId("getxjbdealstep");
		requestContext.setKeyValueDatas(list);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * Works in two passes. The first fills the stage texts and visibility from the size of
	 * stepList. The second colours icons, connector lines and texts from step, so text and
	 * progress can differ: with three entries and step "2", all three stages show text but only
	 * the first two are highlighted.
	 */
	private void updateStepView() {
		if (recordDetail == null)
			return;

		step = recordDetail.getStep();
		stepList = recordDetail.getStepList();
		// Takes the first dealing entry for the heading; this needs the reply to hold at least one
		// entry of type FundRealCompoundData.
		FundRealCompoundData realData = (FundRealCompoundData) recordDetail.getDealing().get(0);
		titleText.setText(realData.getTypename());
		// Entries past the third are ignored. With two entries the third stage is hidden. With
		// one, only the first stage's text is set and the other containers keep their current
		// visibility. With none, no text changes.
		if (stepList.size() >= 3) {
			secondContainer.setVisibility(View.VISIBLE);
			thirdContainer.setVisibility(View.VISIBLE);
			thirdLineContainer.setVisibility(View.VISIBLE);
			line1Container.setVisibility(View.VISIBLE);
			blank1Container.setVisibility(View.VISIBLE);
			firstUpText.setText(stepList.get(0).getKey());
			firstDownText.setText(stepList.get(0).getValue());
			secondUpText.setText(stepList.get(1).getKey());
			secondDownText.setText(stepList.get(1).getValue());
			thirdUpText.setText(stepList.get(2).getKey());
			thirdDownText.setText(stepList.get(2).getValue());
		} else if (stepList.size() == 2) {
			secondContainer.setVisibility(View.VISIBLE);
			thirdContainer.setVisibility(View.GONE);
			thirdLineContainer.setVisibility(View.INVISIBLE);
			line1Container.setVisibility(View.VISIBLE);
			blank1Container.setVisibility(View.VISIBLE);
			firstUpText.setText(stepList.get(0).getKey());
			firstDownText.setText(stepList.get(0).getValue());
			secondUpText.setText(stepList.get(1).getKey());
			secondDownText.setText(stepList.get(1).getValue());
		} else if (stepList.size() == 1) {
			firstUpText.setText(stepList.get(0).getKey());
			firstDownText.setText(stepList.get(0).getValue());
		}

		// Each step highlights its stages and the lines leading into them: "1" colours only the
		// first icon, its texts and firstUpLine; "2" adds the second stage and the lines up to
		// secondUpLine; "3" colours every stage and line.
		if ("1".equals(step)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
			secondIcon.setImageResource(R.drawable.icon_fund_second_n);
			thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

			firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			firstDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));
			secondUpLine.setBackgroundColor(getResColor(R.color.color_gray_text));
			secondDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));

			firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			secondUpText.setTextColor(getResColor(R.color.color_first_text));
			secondDownText.setTextColor(getResColor(R.color.color_second_text));
			thirdUpText.setTextColor(getResColor(R.color.color_first_text));
			thirdDownText.setTextColor(getResColor(R.color.color_second_text));
		} else if ("2".equals(step)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
			thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

			firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			secondDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));

			firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			thirdUpText.setTextColor(getResColor(R.color.color_first_text));
			thirdDownText.setTextColor(getResColor(R.color.color_second_text));
		} else if ("3".equals(step)) {
			firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_y);

			firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			secondDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));

			firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			thirdUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
			thirdDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
		}
	}

	/**
	 * Takes the activity explicitly because the static DetailHandler calls it. Parameters are
	 * positional under the same key: serial number, then password.
	 */
	private void requestRevoke(SystemBasicActivity activity, String id, String pwd) {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("item", id));
        list.add(new KeyValueData("item", pwd));

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(298);
		// Matches the "revoke" branch in updateViewData, which reads the result and message.
		requestContext.setId("revoke");
		requestContext.setKeyValueDatas(list);
		activity.addRequestToRequestCache(requestContext);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.fund_titleShareBtn:
			// Page 0 gives the button no action.
			if (curPage == 0) {
				
			} else if (curPage == 1) {
                // The dialog receives handler, whose message 2 carries the password into
                // requestRevoke.
                FundPageNavigator.showPayPwdDialog(handler);
			} else if (curPage == 2) {
				finish();
			}
			break;
		case R.id.title_container:
			// Ignored until step data has loaded, since the market and codes come from
			// recordDetail.
			if (recordDetail == null)
				break;
            // Opens the quote page using the market id derived from the record's market plus its
            // inner code, fund code and name, with the mode "real".
            RequestManager2.openFundOrStockWithParent(
                    MarketTypeUtil.getMarketId(recordDetail.getMarket()),
                    recordDetail.getInnerCode(),
                    recordDetail.getFundcode(),
                    recordDetail.getFundname(),
					recordDetail.getMarket(),
                    "real");
			break;
		}
	}
}
