/*
 * Lists new-friend entries, each with an action button, and offers invitation sharing through QQ
 * and WeChat. onCreate builds the views and a full-screen PopupWindow holding a message form,
 * attaches NewFriendAdapter, queues request 290 and wires the listeners. The response parsed in
 * updateViewData replaces friendList, and the adapter redraws. A single click listener serves the
 * header rows, each row's state button and the popup's two buttons, and it branches on view id.
 * For the state button, the tag written during binding decides what a click does. The send button
 * closes the popup and briefly shows a tip view.
 */
package com.talrevel.stock;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FriendContactResponse;
import com.talrevel.stock.data.entity.FriendMineData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.FriendResponseResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class MyNewFriendActivity extends SystemBasicScrollActivity {

	LayoutInflater inflater;
	private View contentView;

	RelativeLayout contactsLayout;
	RelativeLayout qqLayout;
	RelativeLayout wxLayout;
	ListView listView;

	NewFriendAdapter adapter;

	/**
	 * Read by both the adapter and itemClickListener. updateViewData swaps in the response's list
	 * by reference.
	 */
	List<FriendMineData> friendList = new ArrayList<FriendMineData>();
	RelativeLayout sendTipLayout;
	EditText descEdit;
	Button cancelButton;
	Button sendButton;
	PopupWindow popupWindow;

	/**
	 * The share fields are set once in initView and passed unchanged to both share calls.
	 * shareIndex starts at -1, and shareUserId is empty when no user is logged in.
	 */
	private int shareIndex;
	private String shareUserId;
	private String shareTitle;
	private String shareUrl;
	private String shareContent;
	/**
	 * Used as the link in shared invitations.
	 */
	private String defaultUrl = "http://www.stockapp.example";

	private void initData() {
		adapter = new NewFriendAdapter(MyNewFriendActivity.this);
		listView.setAdapter(adapter);
	}

	private void initView() {
		titleNameView.setText("新的好友");
		titleRefreshBtn.setVisibility(View.GONE);

		inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.myfriend_new_content, null);
		scrollView.addView(contentView);
		scrollView.setFillViewport(true);

		// These lookups use the activity's own findViewById. They resolve because contentView was
		// already added to scrollView above.
		contactsLayout = (RelativeLayout) findViewById(R.id.myfriend_header_contacts_layout);
		qqLayout = (RelativeLayout) findViewById(R.id.myfriend_header_qq_layout);
		wxLayout = (RelativeLayout) findViewById(R.id.myfriend_header_wx_layout);
		listView = (ListView) findViewById(R.id.myfriend_new_listview);
		sendTipLayout = (RelativeLayout) findViewById(R.id.send_tip);

		// The popup's layout is inflated on its own and never added to the activity's hierarchy,
		// so its views are reached through layout.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.myfriend_dialog, null);

		descEdit = (EditText) layout.findViewById(R.id.et_desc);
		cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
		sendButton = (Button) layout.findViewById(R.id.btn_send);
		// Touches that the form's buttons and text field don't consume reach this listener, so
		// tapping the surrounding area closes the popup. Returning false leaves the event
		// unconsumed.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		// The popup is full-screen and focusable so the EditText can take keyboard input. Setting
		// an empty background drawable is the well-known requirement on older Android versions for
		// outside taps and the back key to dismiss a PopupWindow.
		popupWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		shareContent = "跟牛人,免费找牛股!";
		shareTitle = "跟牛人,免费找牛股!";
		shareUrl = defaultUrl;
		shareIndex = -1;
		shareUserId = UserSessionManager.isLogin() ? UserSessionManager.getUserId() : "";
	}


	private void shareToQq() {
		// The two share methods differ only in the SHARE_MEDIA target. Both pass the same title,
		// content, link, user id and index.
		ShareHelper.getInstance(MyNewFriendActivity.this).share2(SHARE_MEDIA.QQ, shareTitle, shareContent, shareUrl, shareUserId, shareIndex);
	}

	private void shareToWeChat() {
		ShareHelper.getInstance(MyNewFriendActivity.this).share2(SHARE_MEDIA.WEIXIN, shareTitle, shareContent, shareUrl, shareUserId, shareIndex);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.myfriend_header_contacts_layout:
					ActivityRequestContext contextContactNew = new ActivityRequestContext();
					contextContactNew.setId(ForeignTradeManager.virtualAccountId);
					moveNextActivity(MyContactFriendActivity.class, contextContactNew);
					break;
				case R.id.myfriend_header_qq_layout:
					//分享到QQ
					shareToQq();
					break;
				case R.id.myfriend_header_wx_layout:
					//分享到wx
					shareToWeChat();
					break;
				case R.id.myfriend_item_state:
					// A tag of "1" (the "添加" state) prefills the message with "我是" plus the
					// current user name. It puts the cursor after that text and shows the form
					// centred on the screen.
					if ("1".equals(v.getTag())) {
						descEdit.setText("我是" + UserSessionManager.getUserName());
						descEdit.setSelection(descEdit.getText().length());
						popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					} else if ("3".equals(v.getTag())) {

					}
					break;
				case R.id.btn_cancel:
					//关闭对话框
					dismiss();
					break;
				case R.id.btn_send:
					dismiss();
					// Property animators need API 11. The tip fades in over 200 ms, and the
					// fade-out begins 2000 ms after the set starts and lasts 500 ms. The tip is
					// therefore fully hidden about 2.5 s after the send tap.
					if (Build.VERSION.SDK_INT >= 11) {
						sendTipLayout.setVisibility(View.VISIBLE);
						ObjectAnimator animShow = ObjectAnimator.ofFloat(sendTipLayout, "alpha", 0.0f, 1.0f).setDuration(200);
						ObjectAnimator animHide = ObjectAnimator.ofFloat(sendTipLayout, "alpha", 1.0f, 0.0f).setDuration(500);
						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.play(animShow);
						animatorSet.play(animHide).after(2000);
						animatorSet.start();
					} else {
						// On older versions the tip is simply shown, then set to GONE after 1000
						// ms, with no animation.
						sendTipLayout.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (sendTipLayout != null) {
									sendTipLayout.setVisibility(View.GONE);
								}
							}
						}, 1000);
					}
					break;
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position indexes friendList directly, the same list the adapter draws from.
			RequestManager2.openPersonPageOrLive(50, friendList.get(position).getUserId(), friendList.get(position).getUserName(), true);
		}
	};

	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			new AlertDialog.Builder(MyNewFriendActivity.this).setItems(new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						dialog.dismiss();
					} else if (which == 1) {
						dialog.dismiss();
					}
				}
			}).show();
			// Returning true consumes the long press, so the ordinary item click does not also
			// fire for the same gesture.
			return true;
		}
	};


	/**
	 * The per-row state buttons are not wired here. getView attaches clickListener to them while
	 * binding each row.
	 */
	private void setEvent() {
		contactsLayout.setOnClickListener(clickListener);
		qqLayout.setOnClickListener(clickListener);
		wxLayout.setOnClickListener(clickListener);

		cancelButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);

		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * The isShowing guard lets the cancel button, the send button and the popup's touch listener
	 * all call this, even when the popup is already closed.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must come first, because initData needs listView and setEvent needs the layouts
		// and popup buttons. The request is queued immediately, so the list fills without a
		// pull-down.
		initView();
		initData();
		refreshData();
		setEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpToRefresh() {
	}


	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(290);
		requestContext.setId(initRequest.getId());
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.myfriend);
	}

	@Override
	protected void updateViewData(final int requestID, final String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 290) {
			setEnd();
			refreshComplete();
			FriendContactResponse response = FriendResponseResolver.parseFriendContact(resultStr);
			// A null response, or one without a new-friend list, keeps the previous friendList.
			// The adapter is notified in either case.
			if (response == null || response.getNewFriendList() == null) {
			} else {
				friendList = response.getNewFriendList();
			}
			adapter.notifyDataSetChanged();
		}
	}


	class NewFriendAdapter extends BaseAdapter {
		LayoutInflater inflater;

		/**
		 * The adapter keeps its own inflater, built from the given context, and uses it instead of
		 * the activity's field of the same name.
		 */
		public NewFriendAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (friendList == null) return 0;
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			NewFriendViewHolder holder;
			// Recycling works as in any holder pattern. Lookups happen only when a row is
			// inflated; recycled views bring their holder in the tag.
			if (convertView == null) {
				holder = new NewFriendViewHolder();
				view = inflater.inflate(R.layout.myfriend_item, null);
				holder.userImg = (ImageView) view.findViewById(R.id.myfriend_item_userImg);
				holder.remarkView = (TextView) view.findViewById(R.id.myfriend_item_remarkName);
				holder.userNameView = (TextView) view.findViewById(R.id.myfriend_item_userName);
				holder.stateView = (TextView) view.findViewById(R.id.myfriend_item_state);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (NewFriendViewHolder) convertView.getTag();
			}
			FriendMineData data = friendList.get(position);
			CommonUtils.loadImage(data.getRelationPhotoUrl(), holder.userImg, R.drawable.user_male);
			holder.remarkView.setText(data.getRemarkName());
			holder.userNameView.setText(data.getUserName());
			// State "1" shows an "添加" button, "2" shows a grey "已添加" label, and "3" shows an "接受"
			// button. Any other value hides the state view.
			if ("1".equals(data.getState())) {
				holder.stateView.setVisibility(View.VISIBLE);

				holder.stateView.setBackgroundResource(R.drawable.shape_air_black_p);
				holder.stateView.setText("添加");
				holder.stateView.setTextColor(getResColor(R.color.color_white));
				holder.stateView.setTag(data.getRelationId());
				holder.stateView.setOnClickListener(clickListener);
				// This final setTag replaces the relation id set a few lines earlier.
				// clickListener compares the view's tag against the string "1".
				holder.stateView.setTag("1");
			} else if ("2".equals(data.getState())) {
				holder.stateView.setVisibility(View.VISIBLE);

				holder.stateView.setBackgroundResource(R.color.color_white);
				holder.stateView.setText("已添加");
				holder.stateView.setTextColor(getResColor(R.color.color_gray_text));
				holder.stateView.setTag("2");
				// Horizontal padding is 5dp on each side. At density 3.0 that is 15 px left and
				// right.
				holder.stateView.setPadding((int) (5 * AppEnvironment.displayMetrics.density), 0, (int) (5 * AppEnvironment.displayMetrics.density), 0);
			} else if ("3".equals(data.getState())) {
				holder.stateView.setVisibility(View.VISIBLE);

				holder.stateView.setBackgroundResource(R.drawable.shape_button_yellow);
				holder.stateView.setTag(data.getRelationId());
				holder.stateView.setText("接受");

				holder.stateView.setTextColor(getResColor(R.color.color_white));
				holder.stateView.setOnClickListener(clickListener);
				// As in the state "1" branch, the state string overwrites the relation id as the
				// view's tag, and clickListener compares it against "3".
				holder.stateView.setTag("3");
			} else {
				holder.stateView.setVisibility(View.GONE);
			}
			return view;
		}
	}

	class NewFriendViewHolder {
		ImageView userImg;
		TextView remarkView;
		TextView userNameView;
		TextView stateView;
	}
}
