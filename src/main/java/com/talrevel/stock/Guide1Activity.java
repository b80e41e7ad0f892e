/*
 * Shows a list of ranked users as a guide step, lets the user follow one or all of them, then
 * leaves for the main screen. onCreate wires the buttons and adapter, shows dialog 0 and queues
 * request 97 through refreshData. Responses arrive in updateViewData, which replaces the list for
 * 97 and flags rows as followed for 46 (one user) and 98 (all users). One click listener serves
 * the two bottom buttons and every row's follow button. The userIndex field carries the clicked
 * row from the click to the asynchronous 46 response.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.main.MainActivityGroup;
import com.talrevel.stock.data.entity.GeniusRankingData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.GeniusRankingDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.ToastTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Guide1Activity extends SystemBasicListActivity {
	/**
	 * Backing list read directly by UserAdapter. setGeniusList replaces it wholesale and
	 * addGeniusList appends to it, so the adapter always reads whichever list is current.
	 */
	private List<GeniusRankingData> geniusList = new ArrayList<GeniusRankingData>();

	private UserAdapter userAdapter;

	// ----------------------------按钮和事件
	private TextView nextBtn;

	private TextView addAllUserBtn;

	/**
	 * Row position of the last per-row follow click. It is kept so the later response to request
	 * 46 marks the same row, and each new click overwrites it.
	 */
	private int userIndex;

	@Override
	protected void setLayout() {
		setContentView(R.layout.guidegenius);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("近期最受好评牛人");
		titleBackBtn.setVisibility(View.GONE);
		addAllUserBtn = (TextView) findViewById(R.id.addAllUserBtn);
		nextBtn = (TextView) findViewById(R.id.nextBtn);
		addAllUserBtn.setOnClickListener(btnListener);
		nextBtn.setOnClickListener(btnListener);
		userAdapter = new UserAdapter(this);
		listView.setAdapter(userAdapter);
		// Dialog 0 is shown before the first load request is queued.
		showDialog(0);
		refreshData();
	}

	/************************ 按钮操作事件 ****************************/
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The next button, the follow-all button and every row's addUserBtn share this
			// listener, so it branches on the view id.
			int bid = v.getId();
			if (bid == R.id.nextBtn) {// 下一步返回首页
				// Navigation to the main screen starts first. If no user is stored yet, first-run
				// user data is saved before the activity finishes.
				Guide1Activity.this.moveNextActivity(MainActivityGroup.class, null);
				if (!UserManager.isExist()) {
					UserManager.saveUserFirstData(Guide1Activity.this);
				}
				MobclickAgent.onEvent(Guide1Activity.this, "guide_genius_next");
				finish();

			} else if (bid == R.id.addAllUserBtn) {// 关注全部牛人
				MobclickAgent.onEvent(Guide1Activity.this, "guide_genius_addAll");
				// When isToLogin with argument 1 returns true, the click ends here and nothing is
				// sent.
				if (UserManager.isToLogin(Guide1Activity.this, 1)) {
					return;
				}
				// A null or empty list makes follow-all do nothing, so request 98 never goes out
				// with an empty ID string.
				if (null == geniusList || geniusList.size() <= 0) {
					return;
				}
				ActivityRequestContext requstValue = new ActivityRequestContext();
				requstValue.setRequestID(98);
				// getListStr joins every listed user ID with commas; for example, IDs 5, 9 and 12
				// become "5,9,12".
				requstValue.setUserId(getListStr(geniusList));
				addRequestToRequestCache(requstValue);

			} else if (bid == R.id.addUserBtn) {// 关注一个牛人
				MobclickAgent.onEvent(Guide1Activity.this, "guide_genius_adduser");
				if (UserManager.isToLogin(Guide1Activity.this, 1)) {
					return;
				}
				// The tag is the row position written in getView. The bounds check guards against
				// the list having been replaced after that row was drawn.
				userIndex = (Integer) v.getTag();
				if (userIndex < 0 || userIndex >= geniusList.size()) {
					return;
				}
				GeniusRankingData geniusData = geniusList.get(userIndex);
				// A row already flagged as followed sends nothing. Otherwise request 46 goes out
				// with "add" and the row's user ID, and updateViewData handles the answer.
				if (!geniusData.isAddUserBoo()) {
					RequestManager.requestFriendOperate(46, "add", geniusData.getUserID());
				}

			}
		}
	};

	/**
	 * Draws one row per geniusList entry. getItem returns null and getItemId returns 0, so rows
	 * are addressed only by position.
	 */
	private class UserAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public UserAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return geniusList.size();// 返回数组的长度
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per inflated row and cached in the view's tag. Recycled
			// rows reuse the holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.guidegeniusitem, null);
				holder.userImg = (SmartImageView) convertView.findViewById(R.id.userImg);
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				holder.rateValue = (TextView) convertView.findViewById(R.id.rateValue);
				holder.rateText = (TextView) convertView.findViewById(R.id.rateText);
				holder.addUserBtn = (Button) convertView.findViewById(R.id.addUserBtn);
				holder.mRateText = (TextView) convertView.findViewById(R.id.mRateText);
				holder.mRateValue = (TextView) convertView.findViewById(R.id.mRateValue);
				holder.winText = (TextView) convertView.findViewById(R.id.winText);
				holder.winValue = (TextView) convertView.findViewById(R.id.winValue);
				holder.pText = (TextView) convertView.findViewById(R.id.pText);
				holder.pValue = (TextView) convertView.findViewById(R.id.pValue);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GeniusRankingData geniusData = geniusList.get(position);

			holder.userImg.setImageUrl(geniusData.getLogoPhotoUrl(), R.drawable.user_male);
			holder.userName.setText(geniusData.getUserName());
			holder.rateText.setText(geniusData.getYieldTitle());
			holder.rateValue.setTextColor(ImageUtil.getValueColor(geniusData.getYield()));
			holder.rateValue.setText(ImageUtil.getValue(geniusData.getYield()));

			holder.mRateText.setText(geniusData.getMonthYieldTitle());
			holder.mRateValue.setTextColor(ImageUtil.getValueColor(geniusData.getMonthYield()));
			holder.mRateValue.setText(ImageUtil.getValue(geniusData.getMonthYield()));

			holder.winText.setText(geniusData.getWinRatioTitle());
			holder.winValue.setTextColor(ImageUtil.getValueColor(geniusData.getWinRatio()));
			holder.winValue.setText(ImageUtil.getValue(geniusData.getWinRatio()));

			holder.pText.setText(geniusData.getPositionTitle());
			// The position value uses a fixed color, while the other three values take their color
			// from getValueColor of the value itself.
			holder.pValue.setTextColor(0xffef3c3c);
			holder.pValue.setText(ImageUtil.getValue(geniusData.getPosition()));

			if (geniusData.isAddUserBoo()) {
				holder.addUserBtn.setText("已关注");
			} else {
				holder.addUserBtn.setText("+关注");
			}

			// The tag is rewritten on every bind because a recycled row may still carry an older
			// position.
			holder.addUserBtn.setTag(position);
			holder.addUserBtn.setOnClickListener(btnListener);

			return convertView;
		}

	}

	public void setGeniusList(List<GeniusRankingData> geniusList) {
		this.geniusList = geniusList;
		userAdapter.notifyDataSetChanged();
		setList();
	}

	/**
	 * Appends to the current list rather than replacing it, then refreshes the adapter and the
	 * list state.
	 */
	public void addGeniusList(List<GeniusRankingData> geniusList) {
		this.geniusList.addAll(geniusList);
		userAdapter.notifyDataSetChanged();
		setList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed. The guide can be left only through the next button or a
		// successful follow-all.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听手机的返回按钮
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// setEnd runs before the empty check, so the refresh state ends even when parsing yields
		// null or nothing. In that case the previously shown list is kept.
		if (requestID == 97) {
			List<GeniusRankingData> tempList = GeniusRankingDataParseUtil.parseGenius2(resultStr);
			setEnd();
			if (null == tempList || tempList.size() <= 0) {
				return;
			}
			setGeniusList(tempList);
		} else if (requestID == 46) {// 关注操作
			UserData userData = UserDataParseUtil.getUserResultData(resultStr);
			if (userData == null) {
				ToastTool.showToast("关注失败");
				return;
			}
			// Success is judged by the message text. The row at userIndex is flagged and the list
			// is redrawn, so its button switches to the followed label.
			if (userData.getMessage().equals("成功")) {
				if (userIndex < 0 || userIndex >= geniusList.size()) {
					return;
				}
				GeniusRankingData geniusData = geniusList.get(userIndex);
				geniusData.setAddUserBoo(true);
				geniusList.set(userIndex, geniusData);
				userAdapter.notifyDataSetChanged();
				ToastTool.showToast("关注成功");
			} else {
				ToastTool.showToast("关注失败");
			}

		} else if (requestID == 98) {// 关注全部操作
			UserData userData = UserDataParseUtil.getUserResultData(resultStr);
			if (userData == null) {
				return;
			}
			String message = userData.getResult();
			// Follow-all counts as successful only when the result is "1". Every row is then
			// flagged, and the activity moves to the main screen and finishes.
			if (message != null && "1".equals(message)) {
				for (int i = 0; i < geniusList.size(); i++) {
					GeniusRankingData geniusData = geniusList.get(i);
					geniusData.setAddUserBoo(true);
				}
				userAdapter.notifyDataSetChanged();
				ToastTool.showToast("关注成功");
				Guide1Activity.this.moveNextActivity(MainActivityGroup.class, null);
				finish();
			} else {
				ToastTool.showToast("关注失败");
			}
		}
	}

	public final class ViewHolder {
		SmartImageView userImg;// 用户图像
		TextView userName;
		TextView rateValue;// 收益率
		TextView rateText;// 收益率字样
		TextView mRateValue;// 月收益率
		TextView mRateText;// 月收益率字样
		TextView winValue;
		TextView winText;
		TextView pValue;
		TextView pText;
		Button addUserBtn;
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {

	}
	
	@Override
	protected void itemClick(int position) {
	}

	protected void refreshData() {
		ActivityRequestContext postData = new ActivityRequestContext();
		postData.setRequestID(97);
		addRequestToRequestCache(postData);
	}

	/**
	 * Returns an empty string for a null list, and also for an empty one, since the loop never
	 * runs.
	 */
	private String getListStr(List<GeniusRankingData> list) {
		if (list == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int size = list.size();
		for (int i = 0; i < size; i++) {

			sb.append(list.get(i).getUserID());
			if (i != size - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
}
