/*
 * Builds a paged emoji picker inside a supplied panel view: a ViewPager of GridView pages with a
 * row of dot indicators under it, plus an optional tab group that switches to pages of animated
 * emotions. The constructor turns FaceResources into face pages and shows them, and setEmotions
 * later reveals the tabs, whose listener rebuilds the pager for whichever tab is checked.
 * showPages rebuilds the dots before the pager, and the page listener keeps currentPage and the
 * dots in step. Clicks on any grid come back to onItemClick, which uses the checked tab and
 * currentPage to find the tapped item and passes it to the OnFaceOperateListener.
 */
package com.talrevel.stock.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener of every face and emotion grid, so one onItemClick serves both
 * tabs.
 */
public class FacePanel2 implements OnItemClickListener {

	private static final String TAG = FacePanel2.class.getSimpleName();

	private LayoutInflater inflater;

	private ViewPager viewPager;// 用来放置表情的ViewPager
	private ArrayList<ImageView> indexViews;// 用来存放操作提示符
	private Context context;
	private ArrayList<View> gridViews;// GridView作为一个View对象添加到ViewPager集合中
	private List<FaceAdapter> faceAdapters;// 每个页面的Gridview的adapter
	private OnFaceOperateListener listener;

	private ArrayList<View> emotionViews;
	private List<EmotionInfo> emotions;

	private List<EmotionAdapter> emotionAdapters;
	private int pageSize = 35;// 除去删除键一页最多显示35个表情
	private List<FaceItem> faces = new ArrayList<>();// 表情描述集合
	/**
	 * One list per pager page; each face page holds pageSize items plus a trailing delete item,
	 * built once in initFaces.
	 */
	public List<List<FaceItem>> facePages = new ArrayList<>();
	/**
	 * Index of the visible page; onItemClick reads it to pick the adapter, so it must match the
	 * pager.
	 */
	private int currentPage = 0;
	/**
	 * Rebuilt from emotions each time the animated tab is chosen; these pages are not padded and
	 * get no delete item.
	 */
	public List<List<EmotionInfo>> emotionPages = new ArrayList<>();
	private int emotionPageSize = 8;
	private LinearLayout indexContainer;
	private RadioGroup tabGroup;

	private View toolView;

	public FacePanel2(Context context, View faceView) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.toolView = faceView;

		viewPager = (ViewPager) toolView.findViewById(R.id.face_viewpager);
		indexContainer = (LinearLayout) toolView.findViewById(R.id.msg_face_index_view);
		tabGroup = (RadioGroup) toolView.findViewById(R.id.emojiTabGroup);
		// Stays hidden until setEmotions supplies a non-empty list.
		tabGroup.setVisibility(View.GONE);

		// initFaces must run first, because showFaceTab builds its grids from facePages.
		initFaces();
		showFaceTab();
	}


	private void setupViewPager(ArrayList<View> views) {

		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);

		// The pager and currentPage are reset together so onItemClick reads the first page's
		// adapter after a rebuild.
		viewPager.setCurrentItem(0);
		currentPage = 0;
		// Clearing first keeps repeated tab switches from stacking page listeners.
		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				currentPage = position;
				updateIndicator(position);
			}

		});
	}

	private void setupIndexIndicators(ArrayList<View> views) {
		indexContainer.removeAllViews();
		indexViews = new ArrayList<>();
		for (int i = 0; i < views.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.face_index_nor);
			// Width, height and margins are raw pixels: a 15-pixel dot with 10 pixels on each
			// side.
			LayoutParams layoutParams = new LayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 15;
			layoutParams.height = 15;
			indexContainer.addView(imageView, layoutParams);
			// The first dot starts selected to match setCurrentItem(0) in setupViewPager.
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.face_index_prs);
			}
			indexViews.add(imageView);
		}
	}

	private void buildFaceGrids() {
		gridViews = new ArrayList<>();
		faceAdapters = new ArrayList<>();
		for (int i = 0; i < facePages.size(); i++) {
			GridView view = (GridView) inflater.inflate(R.layout.msg_face_gridview, null);
			FaceAdapter faceAdapter = new FaceAdapter(context, facePages.get(i));
			view.setSelector(R.drawable.transparent_background);
			view.setAdapter(faceAdapter);
			faceAdapters.add(faceAdapter);
			view.setOnItemClickListener(this);
			gridViews.add(view);
		}
	}

	private void initFaces() {
		try {
			// 获取表情资源
			for (int i = 0; i < FaceResources.resIds.length; i++) {
				int rid = FaceResources.resIds[i];
				// Zero entries in resIds are skipped, so a face's index in faces can differ from
				// its index in FaceResources.
				if (rid != 0) {
					FaceItem face = new FaceItem();
					face.setResId(rid);
					face.setName(FaceResources.names[i]);
					faces.add(face);
				}
			}

			// 分表情页
			int pageCount = (int) Math.ceil(faces.size() / pageSize + 0.1);
			// pageCount is the integer quotient plus one: with 100 faces and pageSize 35, 100 / 35
			// = 2, and 2.1 rounds up to 3 pages.
			for (int i = 0; i < pageCount; i++) {
				facePages.add(getFacePage(i));
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
	}

	private List<FaceItem> getFacePage(int page) {
		// Page 2 of 100 faces: start 70, end 105 clipped to 100, giving 30 faces, then 5 blanks,
		// then delete at index 35.
		int startIndex = page * this.pageSize;
		int endIndex = startIndex + this.pageSize;
		if (endIndex > faces.size()) {
			endIndex = faces.size();
		}
		List<FaceItem> list = new ArrayList<>();
		list.addAll(faces.subList(startIndex, endIndex));
		// Blank FaceItems fill a short last page so the delete item keeps the same slot on every
		// page.
		if (list.size() < this.pageSize) {
			for (int i = list.size(); i < this.pageSize; i++) {
				list.add(new FaceItem());
			}
		}
		// After padding the size is pageSize, so every page gets its delete item at index
		// pageSize.
		if (list.size() == this.pageSize) {
			FaceItem face = new FaceItem();
			face.setResId(R.drawable.face_delete_select);
			list.add(face);
		}
		return list;
	}

	private void setupTabs() {
		tabGroup.setVisibility(View.GONE);
		// With no emotions the tabs stay hidden and onItemClick treats every click as a face.
		if (CommonUtils.isEmpty(emotions)) {
			return;
		}
		tabGroup.setVisibility(View.VISIBLE);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Any checked id other than emojiTab builds the animated pages, creating new grids
				// and adapters on each switch.
				if (i == R.id.emojiTab) {
					showFaceTab();
				} else {
					buildEmotionPages();
				}
			}
		});
	}

	private void buildEmotionPages() {
		// Ceiling division: 17 emotions give 2 + 1 = 3 pages of 8, 8 and 1.
		int total = emotions.size() / emotionPageSize
				+ (emotions.size() % emotionPageSize == 0 ? 0 : 1);
		emotionPages.clear();
		for (int i = 0; i < total; i++) {
			int start = i * emotionPageSize;
			int end = start + emotionPageSize;
			if (end > emotions.size()) {
				end = emotions.size();
			}
			List<EmotionInfo> subList = new ArrayList<>();
			subList.addAll(emotions.subList(start, end));
			emotionPages.add(subList);
		}

		emotionViews = new ArrayList<>();
		emotionAdapters = new ArrayList<>();
		for (int i = 0; i < emotionPages.size(); i++) {
			GridView view = (GridView) inflater.inflate(R.layout.msg_face_emotion_gridview, null);
			EmotionAdapter emotionAdapter = new EmotionAdapter(context, emotionPages.get(i));
			view.setSelector(R.drawable.transparent_background);
			view.setAdapter(emotionAdapter);
			emotionAdapters.add(emotionAdapter);
			view.setOnItemClickListener(this);
			emotionViews.add(view);
		}
		showPages(emotionViews);
	}

	private void showFaceTab() {
		calculatePageSize();
		buildFaceGrids();
		showPages(gridViews);
	}

	private void showPages(ArrayList<View> pages) {
        setupIndexIndicators(pages);
        setupViewPager(pages);
	}

	/*
	 * 根据面板的显示高度以及每一个表情占的高度来算出一页可以显示的表情数量
	 */
	private void calculatePageSize() {
		// 面板的规定高度
		int mNewHeight = toolView.getLayoutParams().height;

		MarginLayoutParams viewPargerLayoutParams = (MarginLayoutParams) viewPager.getLayoutParams();

		// ViewPager上下边距加指示器高度
		int remainingHight = viewPargerLayoutParams.topMargin + viewPargerLayoutParams.bottomMargin
				+ indexContainer.getLayoutParams().height;

		Log.e("TAG-di",
				"layoutParams.topMargin:" + viewPargerLayoutParams.topMargin
						+ "layoutParams.bottomMargin:" + viewPargerLayoutParams.bottomMargin
						+ "mIndexContainer.getLayoutParams().height:"
						+ indexContainer.getLayoutParams().height);
		// Row height is 5 dp in pixels plus 48 pixels; at density 2 that is 10 + 48 = 58.
		float faceItemHight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				this.context.getResources().getDisplayMetrics());
		faceItemHight += 48;
		// 每页显示表情的行数
		int replyLine = (int) ((mNewHeight - remainingHight) / faceItemHight);

		int replyLine2 = replyLine;

		// With a panel 300 high and 40 reserved, 260 / 58 truncates to 4 rows, so pageSize is 4 *
		// 6 - 1 = 23 and the delete slot makes 24; six or more rows cap it at 35.
		if (replyLine2 >= 6) {
			pageSize = 35;
		} else {
			pageSize = replyLine2 * 6 - 1;
		}
	}

	/** 根据当前页index更新指示器 */
	public void updateIndicator(int cur) {
		// A cur outside 0 to size - 1 leaves every dot unselected.
		for (int i = 0; i < indexViews.size(); i++) {
			if (cur == i) {
				indexViews.get(i).setBackgroundResource(R.drawable.face_index_prs);
			} else {
				indexViews.get(i).setBackgroundResource(R.drawable.face_index_nor);
			}
		}
	}

	public void setEmotions(List<EmotionInfo> emotions) {
		// The list is kept as given; its pages are only built when the animated tab gets checked.
		this.emotions = emotions;
		setupTabs();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The animated branch runs only when the tabs are shown and gifTab is checked; currentPage
		// picks the adapter of the visible page.
		if (tabGroup.getVisibility() == View.VISIBLE && tabGroup.getCheckedRadioButtonId() == R.id.gifTab) {
			EmotionInfo emotion = (EmotionInfo) this.emotionAdapters.get(currentPage).getItem(position);
			if (listener != null && emotion != null) {
				listener.onEmotionSelected(emotion);
			}
			return;
		}

		// 获取当前点击项的FaceItem
		FaceItem face = (FaceItem) faceAdapters.get(currentPage).getItem(position);

		// The delete item sends onDelete and, having no name, produces no text below.
		if (face.getResId() == R.drawable.face_delete_select) {
			if (listener != null) {
				listener.onDelete();
			}
		}
		// Only items with a name produce text; getFacePage never calls setName on padding or
		// delete items, so blanks do nothing.
		if (face.getName() != null) {

			// 把图片变成显示到Content里面需要的字符
			String str = FaceManager.getInstance(context).getFaceText(face.getName());
			// 创建一个SpannableString对象，封装字符
			SpannableString ss = FaceManager.getInstance(context).getFaceSpannable(context, face.getResId(), str);
			Log.d(TAG, ss.toString());
			if (listener != null) {
				listener.onFaceSelected(ss);
			}

		}

		Log.e("TAG-di", "mViewPager.getHeight():" + viewPager.getHeight() + "mFaceView.getHeight()"
				+ toolView.getHeight());
	}


	/** 设置表情操作监听器 */
	public void setFaceOpreateListener(OnFaceOperateListener listener) {
		// One listener at a time: setting it again replaces it, and with none set, clicks are
		// ignored.
		this.listener = listener;
	}

	/** 表情操作监听器 */
	public interface OnFaceOperateListener {

		/*
		 * Listeners name these events in several ways. Each event has one entry point that the
		 * panel calls (onDelete, onFaceSelected, onEmotionSelected); by default each name hands
		 * the event on to the next name of the same event, so a listener overrides whichever
		 * one name it uses.
		 */

		/** 删除表情或字符 */
		default void onDelete() {
			onDeleteClick();
		}

		default void onDeleteClick() {
			onDeleteFace();
		}

		/**
		 * End of the delete chain; its empty body means a listener overriding none of the three
		 * names drops deletes.
		 */
		default void onDeleteFace() {
		}

		/** 选中某个表情 */
		default void onFaceSelected(SpannableString ss) {
			onEmojiSelected(ss);
		}

		default void onEmojiSelected(SpannableString ss) {
			onEmojiClick(ss);
		}

		default void onEmojiClick(SpannableString ss) {
			onEmojiInsert(ss);
		}

		/**
		 * End of the face chain; a listener overriding none of these four names ignores face
		 * clicks.
		 */
		default void onEmojiInsert(SpannableString ss) {
		}

		/** 选择表情动图 */
		default void onEmotionSelected(EmotionInfo emotion) {
			onEmotionClick(emotion);
		}

		default void onEmotionClick(EmotionInfo emotion) {
			onEmotionPick(emotion);
		}

		default void onEmotionPick(EmotionInfo emotion) {
			onExpressionSelected(emotion);
		}

		default void onExpressionSelected(EmotionInfo emotion) {
			onStickerSelected(emotion);
		}

		/**
		 * End of the emotion chain; unless one of the five names is overridden, animated picks are
		 * ignored.
		 */
		default void onStickerSelected(EmotionInfo emotion) {
		}
	}



}
