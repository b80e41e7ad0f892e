/*
 * Runs a risk questionnaire, showing one question and its answers at a time. onCreate runs
 * initView, initData and refreshData in that order, and refreshData queues request 308 tagged
 * "getriskquestion". updateViewData matches that action in the reply, stores the question list and
 * calls applyTestResponse, which sets questionCount and draws the question at questionIndex
 * through refreshPage. The previous and next buttons move questionIndex within 0 to questionCount
 * - 1, and the answer adapter reads the shared answerList field that refreshPage fills. The bottom
 * container opens the fund recommendation list.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundRiskAptResponse;
import com.talrevel.stock.data.entity.FundTestInfoData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundRiskAptActivity extends SystemBasicListActivity implements
		View.OnClickListener {

	private View backButton, shareButton;
	private TextView titleView; // 标题
	private TextView rightTitleView;

	private ImageView rightIcon;// 标题栏右边按钮
	private LayoutInflater inflater;

	private FundTestInfoData testInfo;
	private PullToRefreshListView listView7;

	/**
	 * Empty until a reply arrives, then replaced by the reply's question list.
	 */
	private List<FundTestInfoData> testList; // 测试题集合

	/**
	 * Answers of the current question; refreshPage sets it and the adapter reads it.
	 */
	private List<FundTestInfoData.AnswerInfo> answerList;

	/**
	 * Zero-based index into testList of the question on screen.
	 */
	private int questionIndex;
	/**
	 * Stays 0 until the first reply, so the next check (index >= -1) stops any move before data
	 * exists.
	 */
	private int questionCount;

	private RiskAptAnswerAdapter answerAdapter;

	private TextView questionView;

	private TextView previousView;
	private TextView nextView;

	private View bottomContainer;
	/**
	 * Divisor for questionCount; with 1, each question is one page.
	 */
	private final int mode = 1;


	private TextView riskTypeView;
	private TextView riskTips1View;
	private TextView riskTips2View;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_risk_apt);
	}

	private void initView() {
		backButton = findViewById(R.id.fund_titleBackBtn);
		shareButton = findViewById(R.id.fund_titleShareBtn);

		titleView = (TextView) findViewById(R.id.tv_titleName);
		rightTitleView = (TextView) findViewById(R.id.tv_titleRight);
		rightIcon = (ImageView) findViewById(R.id.iv_right);

		questionView = (TextView) findViewById(R.id.tv_question);
		previousView = (TextView) findViewById(R.id.tv_previous);
		nextView = (TextView) findViewById(R.id.tv_next);
		bottomContainer = findViewById(R.id.bottom_container);

		riskTypeView = (TextView) findViewById(R.id.tv_risk_type);
		riskTips1View = (TextView) findViewById(R.id.tv_risk_tips1);
		riskTips2View = (TextView) findViewById(R.id.tv_risk_tips2);


		inflater = LayoutInflater.from(this);

		listView7 = (PullToRefreshListView) findViewById(R.id.listView7);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		previousView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		bottomContainer.setOnClickListener(this);
	}

	private void initData() {
		titleView.setText("风险测试");
		questionIndex = 0;
		// Uses the serialized "resultTest" extra, or an empty object when none was passed.
		testInfo = (FundTestInfoData) getIntent().getSerializableExtra("resultTest");
		if (testInfo == null) {
			testInfo = new FundTestInfoData();
		}
		rightIcon.setVisibility(View.GONE);
		rightTitleView.setText("重测");
		rightTitleView.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);

		testList = new ArrayList<FundTestInfoData>();
		answerAdapter = new RiskAptAnswerAdapter();

		listView7.setPullRefreshEnabled(true);
		listView.setAdapter(answerAdapter);
	}

	/**
	 * 请求服务端获取最新数据
	 */
	protected void requestData() {
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(308);
		requestContext.setId("getriskquestion");
		requestContext.setKeyValueDatas(datas);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// The action name is read from the reply itself, and only "getriskquestion" is handled.
		String action = FundActionCodes.parseAction(result);
		if ("getriskquestion".equals(action)) {
			FundRiskAptResponse res = GsonResponseParser.parseFundRiskAptResponse(result);
			if (res == null) {
				return;
			}
			// A missing or empty list leaves the current question on screen.
			if (res.getTestList() != null && res.getTestList().size() > 0) {
				pullRefreshList.setVisibility(View.VISIBLE);
				testList = res.getTestList();
				// testList must be set before applyTestResponse, which sizes and draws from it.
				setList();
				applyTestResponse(res);
			}
			return;
		}
	}

	@Override
	protected void refreshData() {
		requestData();

	}

	/**
	 * Requires a non-empty testList and questionIndex in range; otherwise get throws. It redraws
	 * the question, then tells the adapter its answer list changed.
	 */
	private void refreshPage() {
		questionView.setText(testList.get(questionIndex).getQuestion());
		answerList = testList.get(questionIndex).getAnswerList();
		answerAdapter.notifyDataSetChanged();
	}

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
	protected void goBack() {
		finish();
		super.goBack();
	}

	@Override
	public void onClick(View v) {
		ActivityRequestContext requestContext;
		switch (v.getId()) {
		case R.id.fund_titleBackBtn: // 标题栏返回箭头
			finish();
			break;
		case R.id.fund_titleShareBtn: //重测
			// Starts over at the first question and refetches; the page is redrawn once the reply
			// arrives. The next button, hidden on the last question, is shown again.
			questionIndex = 0;
			nextView.setVisibility(View.VISIBLE);
			requestData();
			break;
		case R.id.tv_next:
			// Moves the index, toggles the buttons and redraws the question through refreshPage.
			if (questionIndex >= questionCount - 1) {
				break;
			}
			questionIndex += 1;
			if (questionIndex == questionCount - 1) {
				nextView.setVisibility(View.GONE);
			} else {
				nextView.setVisibility(View.VISIBLE);
			}
			previousView.setVisibility(View.VISIBLE);
			refreshPage();
			break;

		case R.id.tv_previous:
			// Example: from index 1 it moves to 0 and hides the previous button; next is shown
			// again, because the list can no longer be at its end.
			if (questionIndex <= 0) {
				break;
			}
			questionIndex -= 1;
			if (questionIndex == 0) {
				previousView.setVisibility(View.GONE);
			} else {
				previousView.setVisibility(View.VISIBLE);
			}
			nextView.setVisibility(View.VISIBLE);
			refreshPage();
			break;
		case R.id.bottom_container:
			requestContext = new ActivityRequestContext();
			// Opens the recommendation list with an empty request context.
			moveNextActivity(FundRecommendListActivity.class, requestContext);
			break;

		default:
			break;
		}
	}

	class RiskAptViewHolder {
		ImageView flagView;
		TextView titleTextView;

	}

	class RiskAptAnswerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returns 0 while answerList is null, so no rows show before the first reply.
			if (answerList == null || answerList.size() <= 0) {
				return 0;
			}
			return answerList.size();
		}

		@Override
		public Object getItem(int position) {
			if (answerList == null || answerList.size() <= 0) {
				return null;
			}
			return answerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			RiskAptViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new RiskAptViewHolder();
				// Each new row is inflated without a parent and then reused through its tag
				// holder.
				view = inflater.inflate(R.layout.item_fund_risk_apt, null);
				viewHolder.flagView = (ImageView) view.findViewById(R.id.iv_flag);
				viewHolder.titleTextView = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(viewHolder);
			} else {
				viewHolder = (RiskAptViewHolder) convertView.getTag();
				view = convertView;
			}
			FundTestInfoData.AnswerInfo info = answerList.get(position);
			// Every answer row shows the same arrow icon; only the text differs.
			viewHolder.flagView.setImageResource(R.drawable.icon_arrow_left);
			viewHolder.titleTextView.setText(info.getAnswer());

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (answerList == null || answerList.size() == 0) {
						return;
					}

				}
			});
			return view;

		}

	}

	/**
	 * Example: 10 questions divided by mode 1 gives questionCount 10, then question questionIndex
	 * is drawn.
	 */
	private void applyTestResponse(FundRiskAptResponse res) {
		questionCount = testList.size() / mode;
		refreshPage();

	}

	@Override
	protected void itemClick(int position) {

	}

	@Override
	protected void pullDownRefresh() {

	}

	@Override
	protected void pullUpRefresh() {

	}

}
