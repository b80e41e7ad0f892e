/*
 * Base screen for video playback. It reads section and videoid from the launching intent, shows a
 * dialog and queues request 425 with those ids and the page position. When the reply arrives,
 * updateViewData parses it into PlayVideoData and keeps the data bean only if it has a replay URL.
 * It then calls loadVideoData (skipped while refresh is set) before onDataReceived, which
 * subclasses implement. The start helper uses SINGLE_TOP, so relaunching a screen already on top
 * goes through onNewIntent: that re-reads the extras, drops the old bean, resets to page 1 and
 * fetches again. The back key first leaves landscape full-screen and only calls onExit from
 * portrait.
 */
package com.talrevel.stock.chatroom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.helper.FollowButtonHelper;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.Course;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PlayVideoData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public abstract class HKUSVideoAbstractActivity extends SystemBasicSubActivity {

	protected String emptyText = "";

	/**
	 * Page numbers start at 1 and are sent as "index" with pagesize as "size". onNewIntent resets
	 * page to 1.
	 */
	int page = 1;
	int pagesize = 20;
	int loadState;
	protected boolean dataLoaded = false;

	/**
	 * FLAG_ACTIVITY_SINGLE_TOP makes an instance already on top receive the new extras in
	 * onNewIntent instead of stacking a second screen.
	 */
	public static void start(Context context, String section, String videoId, Class<? extends Activity> intentClazz) {
		Intent intent = new Intent(context, intentClazz);
		intent.putExtra("section", section);
		intent.putExtra("videoid", videoId);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	protected String previousSection;
	protected String previousVideoid;
	protected String section;
	protected String videoid;
	protected String userId;
	protected String videoId;
	protected String liveId;

	protected String currentUserId;
	protected String currentVideoId;
	protected String currentLiveId;
    boolean refresh;
	protected VideoEntity chatRoomData;
	protected CommResponse<VideoEntity> commResponse;
	private Handler handler;

	PlayVideoData playVideoData;
	PlayVideoData.DataBean videoDataBean;

	protected List<Course> courseList;

	private boolean isLandscape() {
		return getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * TextUtils.equals treats two nulls as equal, so this returns true while all four ids are
	 * still null.
	 */
	protected boolean isSameVideo() {
		return TextUtils.equals(currentLiveId, liveId) && TextUtils.equals(currentVideoId, videoId);
	}

	protected boolean isSameUser() {
		return TextUtils.equals(currentUserId, userId);
	}

	/**
	 * Reads chatRoomData directly, so it must be set before this is called. The + "" turns a null
	 * message into text instead of passing null.
	 */
	protected void showErrorAndFinish() {
		ToastTool.showToast(chatRoomData.getMessage() + "");
		finish();
	}


	@Override
	public void onBackPressed() {
		// In landscape, back only rotates to portrait and is consumed. onExit runs only when the
		// screen is already in portrait.
		if (exitFullScreen()) {
			return;
		}
		onExit();
	}

	public boolean exitFullScreen() {
		if (isLandscape()) {
			rotateScreen();
			return true;
		} else {
			return false;
		}
	}

	public void onClick(View view) {
		if (R.id.addButton == view.getId()) {
			// Clicks arrive before the data loads; they are ignored until chatRoomData exists.
			if (chatRoomData == null) return;
			FollowButtonHelper.toggleFollow(emptyText, chatRoomData.getUserId());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The Handler is bound to the main looper and exposed through getHandler, so work posted
		// to it runs on the UI thread.
		handler = new Handler(getMainLooper());
		// Must run before startLoading, because the request reads section and videoid.
		readIntentExtras();
		showDialog(0);
		startLoading();
	}


	@Override
	protected void onDestroy() {
		if (chatRoomData != null) {
			// The leave record is sent only if room data was loaded, since its stream and main ids
			// come from chatRoomData.
			LiveManager.requestRecordLogLeave(HKUSVideoAbstractActivity.this, chatRoomData.getStreamId(), chatRoomData.getMainId(), "2");
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the back key through onBackPressed, so the full-screen check also applies to key
		// events.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntentExtras();
		// The previous video's data goes, so a reply without a replay URL does not replay it.
		videoDataBean = null;
		showDialog(0);
		// A new video starts from the first page again.
		page = 1;
		getHKUSLiveData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume and passes userId as it stands at that moment.
		RequestManager2.requestOperate(68,"", userId);

	}

	/**
	 * Toggles on the current configuration. Going from portrait, it locks landscape and sets
	 * full-screen and no-limits layout. From any other orientation it locks portrait and clears
	 * both flags.
	 */
	public void rotateScreen() {
		if (getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	public void rotateView(View view) {
		if (getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			// The portrait height is 230 dp converted to pixels. At density 3 this gives 690 px.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (230 * getResources().getDisplayMetrics().density));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			view.setLayoutParams(layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			view.setLayoutParams(layoutParams);
		}
	}

	protected void startLoading() {
		getHKUSLiveData();
	}

	public void getHKUSLiveData(){
		List<KeyValueData> params = new ArrayList<>();
		// Section is left out when it is null or "0"; the other three parameters are always sent.
		if(!"0".equals(section) && section != null) {
			params.add(new KeyValueData("section", "" + section));
		}
		params.add(new KeyValueData("videoid", "" + videoid));
		params.add(new KeyValueData("index", "" + page));
		params.add(new KeyValueData("size", "" + pagesize));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// updateViewData picks out the reply by this id, 425.
		requestContext.setRequestID(425);
		requestContext.setKeyValueDatas(params);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		if (TextUtils.isEmpty(resultStr)) return;
		if (requestID == 425) {
		playVideoData = CommonResolver.fromJson4(resultStr,PlayVideoData.class);
		if (playVideoData != null && playVideoData.getData() != null) {
			// A reply without a replay URL keeps the earlier bean. After onNewIntent that bean is
			// null.
			if (playVideoData.getData().getReplayUrl() != null) {
				videoDataBean = playVideoData.getData();
			}
			// While refresh is true, only onDataReceived runs for each reply.
			if (!refresh) {
				loadVideoData();
			}
			onDataReceived();
			// It is set after the callbacks, so dataLoaded is still false during the first
			// onDataReceived.
			dataLoaded = true;
		}
	}
}
	/**
	 * 在 onDataReceived() 回调之前调用
	 */
	protected abstract void loadVideoData();

	protected abstract void onDataReceived();

	protected abstract void onRefresh();

	protected abstract void onExit();

	protected abstract void onLiveStart();

	protected void readIntentExtras() {
		// The old section and videoid are saved before the new intent overwrites them, so
		// subclasses can compare old and new.
		previousSection = section;
		previousVideoid = videoid + "";
		section = getIntent().getStringExtra("section");
		videoid = getIntent().getStringExtra("videoid");
	}

	public Handler getHandler() {
		return handler;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public String getRoomUserId() {
		return userId;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getLiveId() {
		return liveId;
	}

	public VideoEntity getChatRoomData() {
		return chatRoomData;
	}

	public List<Course> getCourseList() {
		return courseList;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	/**
	 * This stays null until a reply carries a replay URL, and it is cleared again by onNewIntent.
	 */
	public PlayVideoData.DataBean getVideoEntity() {
		return videoDataBean;
	}

}
