/*
 * Shows a list of common questions fetched with request 379, each row expanding or collapsing its
 * answer when tapped. The row's click goes through handler, which flips the item's own show flag
 * and redraws the list, so expansion state lives in the data and survives view recycling. An empty
 * or missing question list swaps the list for a not-found container. The bottom bar shows the
 * contact text from the reply, and tapping it dials the part after the first full-width colon. A
 * result from request 1004 either continues a binding step or opens the operation page.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundAdjustListResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 */
public class FundQuestionListActivity extends SystemBasicListActivity implements View.OnClickListener {

	FundRealCompoundData detailData;
	private FundAdjustListResponse adjustListResponse;
    /**
     * Starts empty in initData and is replaced by the reply's list; each item's show flag holds
     * whether its answer is expanded.
     */
    private List<FundAdjustListResponse.FundAdjustData> questionList;
	private FundQuestionListActivity.QuestionAdapter adapter;

	private LayoutInflater inflater;

	private View backBtn;
	private View shareBtn;
	private TextView titleName;
	private View questionHeader;

	private View noFoundContainer;
	private TextView noFoundText;
	private View bottomContainer;
	private TextView bottomText;

	/**
	 * Message 1 carries in arg1 the adapter position of the tapped row.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case 1:
                    // toggle the answer of the tapped question
                    int position = msg.arg1;
                    // Flipping the flag and notifying the adapter makes getView redraw the row
                    // open or closed.
                    questionList.get(position).setShowData(!questionList.get(position).isShowData());
                    adapter.notifyDataSetChanged();
                    break;

			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		refreshData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After request 1004 returns RESULT_OK, the operation page is opened with request code
		// 1002 only when moveFundBindStep reports false.
		if (requestCode == 1004 && resultCode == RESULT_OK) {
			if (!moveFundBindStep()) {
                FundPageNavigator.openTabOperateByPage(detailData, 1, 1002);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void pullUpRefresh() {
		
	}

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_question_list);
    }

    private void initView() {

		backBtn = findViewById(R.id.fund_titleBackBtn);
		shareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);

		inflater = LayoutInflater.from(this);
		noFoundText = (TextView) findViewById(R.id.tv_no_found);
		noFoundContainer = findViewById(R.id.no_found_container);
		bottomContainer = findViewById(R.id.bottom_container);
		bottomText = (TextView) findViewById(R.id.tv_bottom);
		
		backBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		bottomContainer.setOnClickListener(this);
	}

	private void initData() {

        // The header is inflated without a parent and stays hidden until questions arrive.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_fund_question_list, null);
        questionHeader = headerView.findViewById(R.id.header_question_list);

		titleName.setText("常见问题");
		shareBtn.setVisibility(View.GONE);

		noFoundText.setText("暂时没有常见问题");
		
		listView.setDivider(null);
        questionList = new ArrayList<>();
        adapter = new QuestionAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        questionHeader.setVisibility(View.GONE);

	}

	@Override
	protected void itemClick(int position) {

	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		requestData();
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {

		// Only request 379 is handled; other replies are ignored.
		if (requestID == 379) {
            FundAdjustListResponse adjustResponse = CommonResolver.fromJson4(resultStr, FundAdjustListResponse.class);
            if (adjustResponse == null)
                return;
            adjustListResponse = adjustResponse;
			titleName.setText(adjustListResponse.getTitle());
			bottomText.setText(adjustListResponse.getTel());
            // A non-empty list shows the list and header and hides the not-found view; null or
            // empty does the reverse and keeps the previous questionList.
            if (adjustListResponse.getQuestionData() != null && adjustListResponse.getQuestionData().size() > 0) {
                pullRefreshList.setVisibility(View.VISIBLE);
                questionHeader.setVisibility(View.VISIBLE);
                noFoundContainer.setVisibility(View.GONE);
                questionList = adjustListResponse.getQuestionData();
                adapter.notifyDataSetChanged();
                setEnd();
            } else {
                pullRefreshList.setVisibility(View.GONE);
                questionHeader.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
            }
        }

	}

	/**
	 * The question request sends no parameters.
	 */
	private void requestData() {
		ArrayList<KeyValueData> list = new ArrayList<KeyValueData>();
		ActivityRequestContext faRequestContext = new ActivityRequestContext();
		faRequestContext.setRequestID(379);
		faRequestContext.setKeyValueDatas(list);
		addRequestToRequestCache(faRequestContext);
	}

	class QuestionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Guards against a null list, so the adapter reports zero rows.
			return questionList == null ? 0 : questionList.size();
		}

		@Override
		public Object getItem(int i) {
			return questionList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			View view = null;
			QuestionViewHolder holder = null;
			// The holder is stored as the view's tag so recycled rows skip the findViewById
			// lookups.
			if (convertView == null) {
				holder = new QuestionViewHolder();
				view = inflater.inflate(R.layout.item_fund_question_list, null);
				holder.anchorBlank = view.findViewById(R.id.anchor_blank);
				holder.dataContainer = view.findViewById(R.id.data_container);
				holder.contentContainer = view.findViewById(R.id.content_container);
				holder.titleText = (TextView) view.findViewById(R.id.tv_title);
				holder.contentText = (TextView) view.findViewById(R.id.tv_content);
				holder.flagIcon = (ImageView) view.findViewById(R.id.iv_flag);
                view.setTag(holder);
			} else {
				view = convertView;
				holder = (QuestionViewHolder) view.getTag();
			}

			FundAdjustListResponse.FundAdjustData listData = questionList.get(position);

			holder.titleText.setText(listData.getQuestion());
            holder.contentText.setText(listData.getAnswer());

			holder.dataContainer.setVisibility(View.VISIBLE);

            // Arrow and answer visibility follow the item's flag, so a recycled row never keeps
            // the state of the item it showed before.
            if (listData.isShowData()) {
                holder.flagIcon.setImageResource(R.drawable.icon_arrow_top);
                holder.contentContainer.setVisibility(View.VISIBLE);
			} else {
                holder.flagIcon.setImageResource(R.drawable.hkus_icon_arrow_down);
                holder.contentContainer.setVisibility(View.GONE);
			}

            // A new listener is set on every bind so the captured position matches the item now in
            // this row.
            holder.dataContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });

			return view;
		}

	}

	class QuestionViewHolder {
		View anchorBlank;
		View dataContainer;
        View contentContainer;
		TextView titleText;
		TextView contentText;
		ImageView flagIcon;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.bottom_container:
			String contact = bottomText.getText().toString();
			if (!CommonUtils.isEmptyText(contact)) {
                // Keeps the text after the first full-width colon, so "abc：123" dials "123"; with
                // no colon, indexOf gives -1 and the whole text is dialed.
                contact = contact.substring(contact.indexOf("：") + 1, contact.length());
				SubscribeStockHelper.dialPhone(this, contact);
			}
			break;
		}
	}
}
