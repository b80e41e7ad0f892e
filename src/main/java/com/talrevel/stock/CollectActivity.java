/*
 * Shows the user's collected topics in a paged list loaded through request 74 and reloaded after a
 * delete sent as request 137. Pull-down resets to page 1 and pull-up asks for the next page.
 * updateViewData then either replaces the list (page 1) or appends to it. A long press offers
 * deletion, and its reply triggers a reload of page 1. CollectAdapter reads the activity's
 * topicList on every call, so replacing that field and notifying is enough to redraw.
 */
package com.talrevel.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends SystemBasicListActivity {

	private List<TopicData> topicList = new ArrayList<>();
	private CollectAdapter adapter;
	/**
	 * The page last requested; pull-up increments it before sending, and updateViewData uses it to
	 * choose between replacing and appending.
	 */
	private int page = 1;
	/**
	 * Read when a page comes back empty, to tell an empty collection from the end of a longer one;
	 * this class never assigns it.
	 */
	public static int totalNum = 0;

	@Override
	protected void setLayout() {
		layoutResId = R.layout.commonlist;
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void itemClick(int position) {
		// Opens the tapped topic by its main ID; position indexes topicList directly, so it must
		// match the adapter's rows.
		RequestManager2.openTopicByMid(topicList.get(position).getMainID(), true, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		translatedStatusBar();
		setStatusBarPaddingAndHeight(mainTitleLayout);
		titleNameView.setText("收藏");
		titleRefreshBtn.setVisibility(View.GONE);
		adapter = new CollectAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(itemLongClickListener);
		emptyTextView.setText("暂无收藏");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void pullDownRefresh() {
		page = 1;
		RequestManager2.openCollectPage(74, 1, false);
	}

	@Override
	protected void pullUpRefresh() {
		RequestManager2.openCollectPage(74, ++page, false);
	}

	@Override
	protected void refreshData() {
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		if (requestID == 74) {
			List<TopicData> topics = TopicJsonParser.parseTopicListWithTotal(result);
			showEmptyView(false);
			// On an empty page, a totalNum of 0 or below means the collection itself is empty and
			// the list is cleared; otherwise the end of the data has been reached and the earlier
			// rows are kept.
			if (topics == null || topics.size() <= 0) {
				if(totalNum <= 0){
					setCollectList(topics != null ? topics : new ArrayList<TopicData>());
				}else{
					setEnd();
				}
				// The empty view, hidden above, comes back only when no rows remain after this
				// reply.
				if (topicList.size() <= 0) {
					showEmptyView(true);
				}
				return;
			}
			// page still holds the number sent with this reply's request, so page 1 restarts the
			// list and any later page extends it.
			if (page == 1) {
				setStart();
				setCollectList(topics);
			} else {
				addCollectList(topics);
			}
		} else if (requestID == 137) {
			// A finished delete reloads from page 1, so the removed topic drops out and paging
			// restarts.
			page = 1;
			RequestManager2.openCollectPage(74, 1, false);
		}
	}

	public void addCollectList(List<TopicData> data) {
		this.topicList.addAll(data);
		adapter.notifyDataSetChanged();
		setList();
	}

	public void setCollectList(List<TopicData> data) {
		// Takes the caller's list itself as the backing list, so later addCollectList calls append
		// to that same list.
		this.topicList = data;
		adapter.notifyDataSetChanged();
		setList();
	}

	private class CollectAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CollectAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return topicList.size();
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
			CollectViewHolder vh;
			if (convertView == null) {
				vh = new CollectViewHolder();
				convertView = inflater.inflate(R.layout.collectitem, null);
				vh.titleView = (TextView) convertView.findViewById(R.id.collectTitle);
				vh.timeView = (TextView) convertView.findViewById(R.id.collectTime);
				vh.replyNumView = (TextView) convertView.findViewById(R.id.topicReplyNum);
				vh.chatLayout = (RelativeLayout) convertView.findViewById(R.id.chatLayout);
				vh.typeView = (TextView) convertView.findViewById(R.id.collectType);
				convertView.setTag(vh);
			} else {
				vh = (CollectViewHolder) convertView.getTag();
			}
			TopicData data = topicList.get(position);
			vh.titleView.setText(data.getTitle());
			vh.timeView.setText(data.getAddTime());
			vh.chatLayout.setVisibility(View.VISIBLE);
			vh.replyNumView.setText(data.getReplyNum());
			return convertView;
		}
	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			new AlertDialog.Builder(CollectActivity.this).setItems(new String[] { "删除收藏", "取消" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {// 执行收藏/取消收藏
						if (topicList != null && topicList.size() > 0) {
							showDialog(0);
							// Sends the delete for the pressed topic as request 137;
							// updateViewData handles its reply.
							RequestManager2.requestTopicType(137, topicList.get(position).getMainID(), -1);
							dialog.dismiss();
						}
					} else if (which == 1) {
						dialog.dismiss();
					}
				}
			}).show();
			// Returning true consumes the long press, so the normal item click does not also open
			// the topic.
			return true;
		}

	};

	public final class CollectViewHolder {
		TextView titleView;
		TextView timeView;
		TextView replyNumView;
		TextView typeView;
		RelativeLayout chatLayout;
	}
}
