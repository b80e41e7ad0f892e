/*
 * Shows a header banner and a two-column grid of videos for one section, and fades the title bar
 * as the header scrolls away. onCreate makes the status bar translucent, then initView inflates
 * the header and makes the title backgrounds fully transparent, and initData wires the adapter,
 * the grid layout and the scroll listener. Each resume and each pull-down sends request 424 with
 * the section type. updateViewData fills the banner title and image and replaces the video list.
 * Tapping a video opens GeniusSchoolVideoActivity with the same type and that video's id.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.chatroom.ui.HKUSVideoAbstractActivity;
import com.talrevel.stock.data.entity.GSchoolIntroductionData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.HeaderSpanSizeLookup;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:牛人学院主页
 */
public class GeniusSchoolIntroductionActivity extends SystemBasicRecyclerActivity {

    /**
     * Header view inflated in initView, and later added to the wrapping adapter in initData, so
     * initView has to run first.
     */
    private RelativeLayout        topLayout;
    private LayoutInflater        inflater;
    ImageView                     topImg;
    Button                        firstButton;
    Button                        secondButton;
    RelativeLayout                backgroundLayout;
    RecyclerView                  recyclerView2;
    FrameLayout                   toolbarLayout;
    RelativeLayout                mainTitleLayout;
    VideoListAdapter2             adapter4;
    /**
     * Section taken from initRequest; it stays 0 when there is no request. It is sent as the
     * "section" parameter and passed on to the video screen.
     */
    int                           type;
    DisplayImageOptions           imageOptions;
    List<String>                  stringList = new ArrayList<>();

    private int    pageIndex      = 1;
    private int    pageSize       = 20;


    /**
     * Relies on the views set up by initView, above all topLayout, which is added as the list
     * header at the end of the adapter setup.
     */
    private void initData() {
        if (initRequest != null) {
            type = initRequest.getType();
        }
        // Uses the default logo while loading, for an empty URL and on failure. RGB_565 uses 2
        // bytes per pixel instead of the 4 of ARGB_8888. Resetting before loading keeps a recycled
        // cell from showing its previous image.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .showImageOnFail(R.drawable.default_logo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        recyclerView.setFocusableInTouchMode(false);
        adapter4 = new VideoListAdapter2(this);
        // The bound adapter is the LRecyclerViewAdapter wrapper rather than adapter4, which lets a
        // header view be added around the video items.
        adapter = new LRecyclerViewAdapter(adapter4);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        // The span lookup is built from the wrapping adapter and the span count of 2, so it can
        // tell header positions from video cells.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) recyclerView.getAdapter(),
                layoutManager.getSpanCount()));
        recyclerView.setLayoutManager(layoutManager);
        adapter.addHeaderView(topLayout);

        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                // The cast holds because GridLayoutManager is a subclass of LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The fade is computed only while adapter position 1 is the first visible item and
                // its top has reached or passed the list top.
                if (firstVisibleItemPosition == 1 && recyclerView.getChildAt(0).getTop() <= 0) {
                    int top = Math.abs(recyclerView.getChildAt(0).getTop());
                    if (top <= 110) {
                        // The offset scales the alpha, and this branch runs only for top ≤ 110, so
                        // the alpha stays between 0 and 153. For example, top 55 gives
                        // 55/183.4*255 ≈ 76.5, which rounds to 76, and top 110 gives 153.
                        int alpha = Math.round(Math.abs(top) / 183.4f * 255);

                        setTitleBarStyle(0, alpha);
                    } else {
                        // Drawable.getAlpha needs API 19. On newer devices an already opaque title
                        // bar is left untouched; on older ones the opaque style is applied again
                        // on every scroll event.
                        if (Build.VERSION.SDK_INT >= 19 && mainTitleLayout.getBackground().getAlpha() == 255) {
                            return;
                        } else {
                            setTitleBarStyle(1, 0);

                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 19 && mainTitleLayout.getBackground().getAlpha() == 255) {
                        return;
                    } else {
                        // A first child sitting exactly at top 0 leaves the current style in
                        // place.
                        if (recyclerView.getChildAt(0).getTop() != 0) {
                            setTitleBarStyle(1, 0);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
            }
        });

        // Load-more is off, and pullUpRefresh requests no further page.
        recyclerView.setLoadMoreEnabled(false);
    }

    private void initView() {
        toolbarLayout = findViewById(R.id.toolbarLayout);
        mainTitleLayout = findViewById(R.id.main_title_layout);
        mainTitleLine.setVisibility(View.GONE);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        // mutate() gives each view its own drawable state, so setting alpha 0 here does not change
        // other users of the same background resource.
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        mainTitleLayout.getBackground().mutate().setAlpha(0);


        inflater = LayoutInflater.from(this);
        // Inflated without a parent; the view is attached only once initData adds it as the
        // adapter header.
        topLayout = (RelativeLayout) inflater.inflate(R.layout.genius_school_introduction_top_layout, null);
        topImg = (ImageView) $(R.id.top_img, topLayout);

    }


    /**
     * The parameter type shadows the field. A value of 0 gives the see-through style: a white
     * toolbar at the given alpha, a white back icon, and the title and divider hidden. Any other
     * value gives the opaque style: a black toolbar at alpha 255, a black back icon, and the title
     * and divider shown.
     */
    private void setTitleBarStyle(int type, int alpha) {
        if (type == 0) {
            toolbarLayout.setBackgroundResource(R.color.color_standard_white);
            toolbarLayout.getBackground().mutate().setAlpha(alpha);
            mainTitleLayout.getBackground().setAlpha(0);
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
            titleNameView.setVisibility(View.GONE);
            mainTitleLine.setVisibility(View.GONE);
        } else {
            titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
            mainTitleLine.setVisibility(View.VISIBLE);
            titleNameView.setVisibility(View.VISIBLE);
            toolbarLayout.setBackgroundResource(R.color.color_standard_black);
            // setBackgroundResource installs a new drawable, so the alpha has to be set again
            // after it.
            toolbarLayout.getBackground().setAlpha(255);
            mainTitleLayout.getBackground().setAlpha(255);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 19+ the status bar is made translucent before the base onCreate runs, so the
        // content and header can draw beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // initView must come before initData, because initData uses the header and the title views
        // it prepares.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is reloaded on every resume, including when returning from the video screen,
        // and not only on first creation.
        refreshData();
    }

    @Override
    protected void setLayout() {

        setContentView(R.layout.genius_school_introduction_layout);
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> urlParams = new ArrayList<KeyValueData>();
        // The section type is sent as a string; for example, type 3 becomes "3".
        urlParams.add(new KeyValueData("section", type + ""));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request id 424 is the one updateViewData checks for to parse the page data.
        requestContext.setRequestID(424);
        requestContext.setKeyValueDatas(urlParams);
        addRequestToRequestCache(requestContext);
    }


    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        setList();
    }

    @Override
    protected void itemClick(int position) {
        // The clicked position is used as an index into adapter4's own list, and the entry is cast
        // to VideoBean.
        playVideo((GSchoolIntroductionData.DataBean.VideoBean) adapter4.getmDataList().get(position));
    }


    @Override
    protected void updateViewData(final int requestID, final String result) {
        super.updateViewData(requestID, result);
        // setList runs for every response, before any parsing and whatever the request id.
        setList();
        if (requestID == 424) {
            GSchoolIntroductionData baseData = CommonResolver.fromJson4(result, GSchoolIntroductionData.class);
            // If parsing fails or the data is missing, it returns early and the banner and list
            // keep their previous content.
            if (baseData == null) {
                return;
            }
            if (baseData.getData() == null) {
                return;
            }
            // The banner's text becomes the title text, and its image URL is loaded into the
            // header image.
            if (baseData.getData().getBanner() != null) {
                titleNameView.setText(baseData.getData().getBanner().getText());
                ImageLoader.getInstance().displayImage(baseData.getData()
                        .getBanner()
                        .getBanner(), topImg, imageOptions);
            }


            // A null or empty video list leaves the previous list in place instead of clearing it.
            if (baseData.getData().getVideo() != null && baseData.getData().getVideo().size() > 0) {
                adapter4.setDataList(baseData.getData().getVideo());
            }
        }
    }

    private void playVideo(GSchoolIntroductionData.DataBean.VideoBean listData) {
        // The section type is passed as a string together with the video id, and
        // GeniusSchoolVideoActivity is named as the screen to start.
        HKUSVideoAbstractActivity.start(this, "" + type, listData.getVideoId(), GeniusSchoolVideoActivity.class);
    }

    /**
     * Holds the item layout's views, looked up once when the holder is created so binding does not
     * search the tree again.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final RelativeLayout liveBackgroundLayout;
        private final LinearLayout contentLayout;
        private final ImageView liveBackgroundImg;
        private final ImageView playImg;
        private final TextView timeText;
        private final TextView nameText;
        private final View leftView;

        public VideoViewHolder(View view) {
            super(view);
            rootView = view;
            liveBackgroundLayout = view.findViewById(R.id.live_backgroud_rlayout);
            contentLayout = view.findViewById(R.id.backgroud_llayout);
            liveBackgroundImg = view.findViewById(R.id.live_backgroud_img);
            playImg = view.findViewById(R.id.news_play_img);
            timeText = view.findViewById(R.id.tv_time);
            nameText = view.findViewById(R.id.name_tv);
            leftView = view.findViewById(R.id.left_view);
        }
    }

    /**
     * Its mDataList holds VideoBean entries, set by updateViewData and read by itemClick.
     */
    private class VideoListAdapter2 extends RecyclerListBaseAdapter {
        public VideoListAdapter2(Context context) {
            mContext = context;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final GSchoolIntroductionData.DataBean.VideoBean listData = (GSchoolIntroductionData.DataBean.VideoBean) mDataList.get(position);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            ImageLoader.getInstance().displayImage(listData.getImgUrl(), videoViewHolder.liveBackgroundImg,
                    imageOptions);
            ImageLoader.getInstance().displayImage(listData.getImgUrl(), videoViewHolder.liveBackgroundImg,
                    imageOptions);
            videoViewHolder.timeText.setText(listData.getTimeSpan());
            videoViewHolder.nameText.setText(listData.getTitle());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Converts 1, 7 and 15 dp to pixels for the current screen density.
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            int one = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, outMetrics);
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, outMetrics);
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, outMetrics);
            // Even positions get a 15 dp outer left margin and 7 dp on the right, and odd
            // positions the reverse, so the two columns have 15 dp outer edges and a 14 dp gap. At
            // density 2 that is left 30/right 14 for even positions and 14/30 for odd ones.
            if (position % 2 == 0) {
                lp.setMargins(right, one, left, one);
            } else {
                lp.setMargins(left, one, right, one);
            }
            videoViewHolder.contentLayout.setLayoutParams(lp);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // The item is inflated against the parent without being attached, so its root layout
            // params are resolved for the RecyclerView.
            return new VideoViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.genius_sclool_list_item, parent, false));
        }
    }

}
