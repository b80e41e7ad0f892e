package com.talrevel.stock.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.DynamicActivity1;
import com.talrevel.stock.data.entity.MessageData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.resolver.impl.DynamicDataParseUtil;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.image.download.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class MessageFragment extends SystemBasicListFragment {
	private List<MessageData> msgList = new ArrayList<MessageData>();

	private MessageAdapter messageAdapter;
	private int curPage = 1;

	public final class ViewHolder {
		RelativeLayout useImgLayout;// 头像层
		ImageView geniusImg;// 牛股号头像标识
		SmartImageView userImg;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView msgNum;// 消息数量显示
		RelativeLayout msgNumLayout;// 消息数量提醒层
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	private int deletePos = -1;

	private class MessageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MessageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return msgList.size();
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
				convertView = inflater.inflate(R.layout.dnoticeitem, null);
				holder.useImgLayout = (RelativeLayout) convertView
						.findViewById(R.id.userImgLayout);
				holder.userImg = (SmartImageView) convertView
						.findViewById(R.id.userImg);
				holder.geniusImg = (ImageView) convertView
						.findViewById(R.id.geniusImg);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.noticeTitle);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.noticeContent);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.noticeTime);
				holder.msgNum = (TextView) convertView
						.findViewById(R.id.msgNum);
				holder.msgNumLayout = (RelativeLayout) convertView
						.findViewById(R.id.msgNumLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.useImgLayout.setVisibility(View.VISIBLE);
			MessageData msgData = msgList.get(position);
			try {
				int num = Integer.parseInt(msgData.getUnread());
				if (num > 0) {
					holder.msgNumLayout.setVisibility(View.VISIBLE);
				} else {
					holder.msgNumLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				holder.msgNumLayout.setVisibility(View.GONE);
			}
			holder.userImg.setImageUrl(msgData.getLogoPhotoUrl(),
					R.drawable.user_male);
			holder.msgNum.setText(msgData.getUnread());
			holder.titleView.setText(msgData.getRelationName());
			holder.contentView.setText(msgData.getMsgContent());
			holder.timeView.setText(msgData.getGetTime());
			return convertView;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		messageAdapter = new MessageAdapter(getActivity());
		listView.setAdapter(messageAdapter);
		listView.setOnItemLongClickListener(longItemClickListener);
	}

	public void requestMessageList() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(35);
		requestContext.setCurPage(curPage);
		if (activity != null) {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (msgList != null && msgList.size() > 0) {
			refreshUnreadState = true;
			requestData();
		} else {
			activity.showDialog(0);
			curPage = 1;
			requestData();
		}
	}

	@Override
	protected void pullDownRefresh() {
		((DynamicActivity1) activity).hideNewMsgImg(7);
		((DynamicActivity1) activity).changeNewMsgState(1);
		refresh();

	}

	@Override
	protected void pullUpRefresh() {
		curPage++;
		requestData();

	}
	private void refresh(){
		curPage = 1;
		requestData();
	}
	private void requestData(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(35);
		requestContext.setCurPage(curPage);
		activity.addRequestToRequestCache(requestContext);
	}
	@Override
	protected void itemClick(int position) {
		if (msgList.size() > 0 && position < msgList.size()) {
			String userId = msgList.get(position).getRelationId();
			String userName = msgList.get(position).getRelationName();
			RequestManager.requestUserMessage(1,
					userId, userName, true);
			// 点击后将该条信息未读数置为0
			MessageData msgData = msgList.get(position);
			msgData.setUnread("0");
			msgList.set(position, msgData);
			messageAdapter.notifyDataSetChanged();
			// 取消所有推送通知
			cancelAllNotification();
		}
	}

	/**
	 * 检查刷新之后的未读消息
	 * 
	 * @param unreadState
	 * @param msgList
	 */
	private void checkUnreadCount(boolean unreadState, List<MessageData> msgList) {
		boolean unreadCount = false;
		for (MessageData msgData : msgList) {
			if (!msgData.getUnread().equals("0")) {
				unreadCount = true;
			}
		}
		if (!unreadCount) {
			if (unreadState) {// 刷新完提示还有未读消息
				updateNewMsgTabState(true);
			} else {
				updateNewMsgTabState(false);
			}
		} else {
			updateNewMsgTabState(true);
		}
	}

	/**
	 * 更新推送消息状态
	 * 
	 * @param flag
	 */
	private void updateNewMsgTabState(boolean flag) {
		SharedPreferences countNumber = getActivity().getSharedPreferences(
				"newguwang_newmsg", Context.MODE_PRIVATE);
		SharedPreferences.Editor editAvg = countNumber.edit();
		editAvg.putBoolean("newmsg_message", flag);
		editAvg.commit();
		this.getMessageData();
	}

	/**
	 * 获取未读消息
	 */
	private void getMessageData() {
		Intent toIntent = new Intent();
		toIntent.setAction("unreadmessage");
		this.getActivity().sendBroadcast(toIntent);
		// 发广播刷新消息状态
		Intent in = new Intent();
		in.setAction("unreadstate");
		this.getActivity().sendBroadcast(in);
	}

	/*
	 * 刷新数据是否还有未读
	 */
	private boolean refreshUnreadState = false;

	/**
	 * 长按删除点击事件
	 */
	private AdapterView.OnItemLongClickListener longItemClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			new AlertDialog.Builder(activity)
					.setItems(new String[] { "删除", "取消" },
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {// 删除
										if (msgList != null && msgList.size() > 0) {

											ActivityRequestContext requestContext = new ActivityRequestContext();
											requestContext.setRequestID(163);
											requestContext
													.setRelationId(msgList.get(
															position)
															.getRelationId());
											activity.addRequestToRequestCache(requestContext);
											deletePos = position;
											dialog.dismiss();
										}
									} else if (which == 1) {// 取消
										dialog.dismiss();
									}
								}
							}).show();
			return true;
		}
	};

	/**
	 * 取消所有推送通知
	 */
	private void cancelAllNotification() {
		JPushInterface.clearAllNotifications(getActivity());

	}

	public void setMsgList(List<MessageData> msgList) {
		this.msgList = msgList;
		messageAdapter.notifyDataSetChanged();
		setList();
	}

	public void addMsgList(List<MessageData> msgList) {
		this.msgList.addAll(msgList);
		messageAdapter.notifyDataSetChanged();
		setList();
	}

	public void clearMsgList() {
		if(messageAdapter != null) {
			msgList.clear();
			messageAdapter.notifyDataSetChanged();
			listView.setAdapter(messageAdapter);
			setList();
			curPage = 1;
		}
	}

	public void updateViewData(int requestID, String resultStr) {
		// 删除信息
		if (requestID == 163) {
			if (deletePos >= 0 && msgList.size() > deletePos) {
				msgList.remove(deletePos);
				messageAdapter.notifyDataSetChanged();
				refreshUnreadState = true;
				requestData();
			}
		} else {
			List<MessageData> tempList = DynamicDataParseUtil
					.parseMessage(resultStr);
			boolean unreadState = DynamicDataParseUtil.parseUnread(resultStr);
			if (tempList != null && tempList.size() > 0) {
				if (refreshUnreadState) {// 刷新之后继续刷新
					// 校验刷新之后是否还有未读消息
					checkUnreadCount(unreadState, tempList);
					refreshUnreadState = false;
					setList();
				} else {
					checkUnreadCount(unreadState, tempList);
					if (curPage > 1) {
						addMsgList(tempList);
					} else {
						setStart();
						setMsgList(tempList);
					}
				}

			} else {
				setEnd();
			}
		}

	}

	public List<MessageData> getMsgList() {
		return msgList;
	}

}
