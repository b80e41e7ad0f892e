package com.talrevel.stock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.AlertStockActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.main.DynamicActivity1;
import com.talrevel.stock.data.entity.NoticeData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DynamicDataParseUtil;
import com.talrevel.stock.face.ParseEmojiMsgUtil;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.image.download.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class InformFragment extends SystemBasicListFragment {
	private List<NoticeData> noticeList = new ArrayList<NoticeData>();
	private MessageAdapter messageAdapter;
	private int curPage = 1;

	public InformFragment() {

	}

	public final class ViewHolder {
		SmartImageView userImg;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		LinearLayout userLayout;// 个人提醒层
		ImageView noticeSign;
		TextView userName;
		TextView replyText;
		TextView ownContent;
		RelativeLayout sourceLayout;// 话题来源层
	}

	private class MessageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MessageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return noticeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.informitem,
						null);
				holder.userImg = (SmartImageView) convertView
						.findViewById(R.id.userImg);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.noticeTitle);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.noticeContent);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.noticeTime);
				holder.userLayout = (LinearLayout) convertView
						.findViewById(R.id.userLayout);
				holder.noticeSign = (ImageView) convertView
						.findViewById(R.id.noticeSign);
				holder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				holder.replyText = (TextView) convertView
						.findViewById(R.id.replyText);
				holder.ownContent = (TextView) convertView
						.findViewById(R.id.noticeOwnContent);
				holder.sourceLayout=(RelativeLayout)convertView
						.findViewById(R.id.sourceLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NoticeData noticeData = noticeList.get(position);
			String type = noticeData.getType();
			// 默认 值
			holder.contentView.setVisibility(View.VISIBLE);
			holder.sourceLayout.setVisibility(View.GONE);
			if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {// 股票提醒
				holder.userImg.setImageUrl(noticeData.getImgUrl(),
						R.drawable.inform_bell);
				holder.userLayout.setVisibility(View.GONE);
				holder.titleView.setText(noticeData.getStockName() + " "
						+ noticeData.getStockCode());
				holder.contentView.setText(noticeData.getContent());
			} else if ("14".equals(type)) {
				holder.userImg.setImageUrl(noticeData.getImgUrl(),
						R.drawable.user_male);
				holder.userLayout.setVisibility(View.VISIBLE);
				holder.contentView.setVisibility(View.GONE);
				if (noticeData.getBbstype().equals("1")) {
					holder.noticeSign.setImageResource(R.drawable.inform_reply);
				} else if (noticeData.getBbstype().equals("2")) {
					holder.noticeSign.setImageResource(R.drawable.inform_ping);
					holder.sourceLayout.setBackgroundResource(R.drawable.topicsource);
					holder.sourceLayout.setVisibility(View.VISIBLE);
				} else if (noticeData.getBbstype().equals("3")) {
					holder.noticeSign.setImageResource(R.drawable.inform_ask);
				} else {
					holder.noticeSign.setImageDrawable(null);
				}
				holder.userName.setText(noticeData.getUserName());
				holder.replyText.setText(noticeData.getTitle());
				holder.titleView.setText(ParseEmojiMsgUtil.getExpressionString(
						activity, noticeData.getReply()));
				String anotherTitle = noticeData.getAnotherTitle();
				if (anotherTitle == null)
					anotherTitle = "";
				holder.ownContent.setText(ParseEmojiMsgUtil.getExpressionString(
						activity, anotherTitle+ noticeData.getOwn()));
			} else {
				holder.userImg.setImageUrl(noticeData.getImgUrl(),
						R.drawable.inform_bell);
				holder.userLayout.setVisibility(View.GONE);
				holder.titleView.setText(noticeData.getTitle());
				holder.contentView.setText(noticeData.getContent());
			}
			// 讨论回复
			holder.userName.setTag(noticeData);// 带入绑定参数
			holder.userName.setOnClickListener(btnListener);
			// 个人头像
			holder.userImg.setTag(noticeData);// 带入绑定参数
			holder.userImg.setOnClickListener(btnListener);
			holder.timeView.setText(noticeData.getContentTime());
			return convertView;
		}

	}

	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 讨论回复
			case R.id.userImg:
			case R.id.userName:
				NoticeData noticeData = (NoticeData) v.getTag();
				if ("14".equals(noticeData.getType())) {
					RequestManager.requestUserMain(50, // 进入用户主页
							noticeData.getUserId(), noticeData.getUserName(),
							true);
				} else if ("1".equals(noticeData.getType())) {
					if (!UserManager.isToLogin(activity)) {
						ActivityRequestContext acrc = ActivityRequestContextFactory
								.createWithStock(-1,
										noticeData.getInnerCode(), // mInnerCode
										noticeData.getStockCode(), // mStockCode
										noticeData.getStockName(), // mStockName
										noticeData.getStockMark());// mStockMarket
						activity.moveNextActivity(AlertStockActivity.class,
								acrc);
					}
				}
				break;
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		messageAdapter = new MessageAdapter(getActivity());
		listView.setAdapter(messageAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (noticeList.size() <= 0) {
			activity.showDialog(0);
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(34);
			requestContext.setCurPage(1);
			activity.addRequestToRequestCache(requestContext);
		}
	}

	@Override
	protected void pullDownRefresh() {
		((DynamicActivity1) activity).hideNewMsgImg(1);
		((DynamicActivity1) activity).changeNewMsgState(2);
		curPage = 1;
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(34);
		requestContext.setCurPage(curPage);
		activity.addRequestToRequestCache(requestContext);
	}

	@Override
	protected void pullUpRefresh() {
		curPage++;
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(34);
		requestContext.setCurPage(curPage);
		activity.addRequestToRequestCache(requestContext);
	}

	@Override
	protected void itemClick(int position) {
		int listSize = noticeList.size();
		if (listSize > 0) {
			NoticeData noticeData = noticeList.get(position);
			String type = noticeData.getType();
			String url = noticeData.getUrl();
			String stockName = noticeData.getStockName();
			if ("1".equals(type)) {// 股票提醒
				String innerCode = noticeData.getInnerCode();
				String stockCode = noticeData.getStockCode();
				String stockMarket = noticeData.getStockMark();
				RequestManager.moveToStock(
						StockManager.getRequestCommand(stockMarket), innerCode,
						stockCode, stockName, stockMarket);
			}else if ("11".equals(type)) {
				try {
					String userId = noticeData.getUserId();
					String userName = noticeData.getUserName();
					RequestManager.requestUserMain(50, // 进入用户主页
							userId, userName, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("14".equals(type)) {// 个人回复
				RequestManager.requestTopic(noticeData.getBbsmainid(),
						noticeData.getBbsid(), true);
			} else if ("17".equals(type)) {
				Intent toIntent = new Intent();
				toIntent.setAction("mystock");
				activity.sendBroadcast(toIntent);
			} else {
				RequestManager.requestNewsContent("", stockName, -1, url);
			}

		}

	}

	public void setNoticeList(List<NoticeData> noticeList) {
		this.noticeList = noticeList;
		messageAdapter.notifyDataSetChanged();
		setList();
	}

	public void addNoticeList(List<NoticeData> noticeList) {
		this.noticeList.addAll(noticeList);
		messageAdapter.notifyDataSetChanged();
		setList();
	}

	public void clearNoticeList() {
		noticeList.clear();
		messageAdapter.notifyDataSetChanged();
		listView.setAdapter(messageAdapter);
		setList();
		curPage = 1;
	}

	public void updateViewData(int requestID, String resultStr) {
		List<NoticeData> tempList = DynamicDataParseUtil
				.getNoticeData(resultStr);
		if (tempList != null && tempList.size() > 0) {
			if (curPage > 1) {
				addNoticeList(tempList);
			} else {
				setStart();
				setNoticeList(tempList);
			}
		} else {
			setEnd();
		}
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public List<NoticeData> getNoticeList() {
		return noticeList;
	}

}
