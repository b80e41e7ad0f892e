/*
 * Builds a scrolling screen from one paged request. The list header holds a banner image, a
 * horizontal row of categories and a two-column grid of links, and a paged two-column list of
 * videos follows it. refreshData sends the page number and size under request ID 423, and
 * updateViewData parses the reply into GeniusSchoolData. It then refills the header lists and
 * either replaces or extends the video list. pageIndex is shared by onResume, the pull handlers
 * and updateViewData to decide between replacing and appending. A scroll listener fades the title
 * bar in through updateTitleBar as the header scrolls away.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.chatroom.ui.HKUSVideoAbstractActivity;
import com.talrevel.stock.data.entity.GeniusSchoolData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.HeaderSpanSizeLookup;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.InnerHorizontalRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the title-bar share button, which is the only id handled in
 * onClick.
 */
public class GeniusSchoolActivity extends SystemBasicRecyclerActivity implements View.OnClickListener {

    /**
     * One-based page number; it goes back to 1 on resume or pull-down and grows by one on each
     * pull-up.
     */
    private int pageIndex = 1;
    /**
     * Sent as the "size" value with every page request.
     */
    private int pageSize = 20;


    private VideoListAdapter2 videoListAdapter;
    /**
     * Shared by the grid icons, banner and video thumbnails: default_logo shows while loading, on
     * empty URI and on failure. RGB_565 stores two bytes per pixel instead of four, and results
     * are cached in memory.
     */
    DisplayImageOptions imageOptions;
    /**
     * Starts empty in initData so getItemCount returns 0 until a response arrives; later it is
     * replaced by the list object from the response rather than copied into.
     */
    List<GeniusSchoolData.DataBean.MustLearnBean> list1;
    /**
     * Same lifecycle as list1, but feeds the grid adapter.
     */
    List<GeniusSchoolData.DataBean.CompulsoryBean> list2;
    InnerHorizontalRecyclerView InnerHorizontalRecyclerView;
    RecyclerView recyclerView2;
    ImageView topImg;
    private LayoutInflater layoutInflater;
    private RelativeLayout topLayout;
    FrameLayout toolbarLayout;
    RelativeLayout mainTitleLayout;
    private RelativeLayout shareBtnLayout;
    private ImageView shareImg;
    private int sectionType;
    private String name;
    private String shareTitle;
    private String shareContent;

    private String shareUrl;


    private void initData() {
        titleNameView.setText("新手学堂");
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_logo) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_logo)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_logo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        recyclerView.setBackgroundResource(R.color.color_standard_white);


        adapter1 = new TopCategoryAdapter();

        InnerHorizontalRecyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        InnerHorizontalRecyclerView.setLayoutManager(linearLayoutManager);
        InnerHorizontalRecyclerView.setAdapter(adapter1);


        adapter2 = new GridAdapter();

        recyclerView2.setFocusableInTouchMode(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(gridLayoutManager);
        recyclerView2.setAdapter(adapter2);

        recyclerView.setFocusableInTouchMode(false);
        videoListAdapter = new VideoListAdapter2(this);
        adapter = new LRecyclerViewAdapter(videoListAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // The lookup receives the wrapping LRecyclerViewAdapter and the span count of 2, so header
        // handling and the two video columns share one grid manager.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) recyclerView.getAdapter(), manager.getSpanCount()));
        recyclerView.setLayoutManager(manager);
        // The header view inflated in initView is attached here, which is why initView must have
        // run first.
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
                // fade the title bar in while the header scrolls out of view
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so the cast holds for the manager
                // set above.
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The fade is only computed when the first visible adapter position is 1 and the
                // first child has moved up to or past the top edge.
                if (firstItemPosition == 1 && recyclerView.getChildAt(0).getTop() <= 0) {
                    // The pixel offset of the first child above the top edge; for example a top of
                    // -100 gives 100.
                    int percentage = Math.abs(recyclerView.getChildAt(0).getTop());
                    // Past 110 px the bar is made fully opaque instead of being faded.
                    if (Math.abs(percentage) > 110) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // On KitKat and above the opaque switch is skipped when the title
                            // background alpha is already 255, so the icons and backgrounds are
                            // not reset on every scroll event.
                            if (mainTitleLayout.getBackground().getAlpha() == 255) {

                            } else {
                                updateTitleBar(1, 0);
                            }
                        } else {
                            updateTitleBar(1, 0);
                        }
                    } else {
                        // Scales the offset to an alpha in 0..255 against 183.4 px. For example,
                        // 100 px gives round(100 / 183.4 * 255) = round(139.04) = 139, and the 110
                        // px limit gives about 153, so the partial fade never exceeds that value
                        // before the jump to 255.
                        percentage = Math.round(Math.abs(percentage) / 183.4f * 255);
                        updateTitleBar(0, percentage);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (mainTitleLayout.getBackground().getAlpha() == 255) {

                        } else {
                            // Outside the fade range the bar only turns opaque if the first child
                            // is not flush with the top; a top of exactly 0 leaves it as it is.
                            if (recyclerView.getChildAt(0).getTop() != 0) {
                                updateTitleBar(1, 0);
                            }

                        }
                    } else {
                        if (recyclerView.getChildAt(0).getTop() != 0) {
                            updateTitleBar(1, 0);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Must run before initData, which configures the toolbar views, the inflated header and its
     * two inner recycler views that are looked up here.
     */
    private void initView() {
        toolbarLayout = (FrameLayout) findViewById(R.id.toolbarLayout);
        mainTitleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
        mainTitleLine.setVisibility(View.GONE);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        //设置为透明
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        mainTitleLayout.getBackground().mutate().setAlpha(0);


        layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent because it is added to the list as a header view in initData
        // rather than attached to a layout here.
        topLayout = (RelativeLayout) layoutInflater.inflate(R.layout.genius_school_top_layout, null);
        topImg = (ImageView) $(R.id.top_img, topLayout);

        InnerHorizontalRecyclerView = (InnerHorizontalRecyclerView) $(R.id.bestTopRecyclerView, topLayout);
        recyclerView2 = (RecyclerView) $(R.id.gridRecyclerview, topLayout);

        shareBtnLayout = (RelativeLayout) findViewById(R.id.titleShareBtn);
        // Clearing the background resource leaves only the share icon visible on the transparent
        // bar.
        shareBtnLayout.setBackgroundResource(0);
        shareBtnLayout.setVisibility(View.VISIBLE);
        shareBtnLayout.setOnClickListener(this);
        shareImg = (ImageView) findViewById(R.id.titleShareImg);
        shareImg.setImageResource(R.drawable.titlebar_white_shareicon);

    }

    TopCategoryAdapter adapter1;
    GridAdapter adapter2;

    /**
     * titleType 0 shows a white toolbar at the given alpha over a transparent title area, with
     * white icons and the title text and line hidden. Any other value shows black icons, the title
     * text and line, the color_standard_black toolbar background and an opaque title area.
     */
    private void updateTitleBar(int titleType, int percentage) {
        //0:按percentage设置透明度
        //其他:不透明
        if (titleType == 0) {

            // A new background drawable is created here, so it is mutated before its alpha is set.
            toolbarLayout.setBackgroundResource(R.color.color_standard_white);
            toolbarLayout.getBackground().mutate().setAlpha(percentage);
            mainTitleLayout.getBackground().setAlpha(0);

            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
            shareImg.setImageResource(R.drawable.titlebar_white_shareicon);

            titleNameView.setVisibility(View.GONE);
            mainTitleLine.setVisibility(View.GONE);
        } else {
            titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
            shareImg.setImageResource(R.drawable.titlebar_black_shareicon);

            titleNameView.setVisibility(View.VISIBLE);
            mainTitleLine.setVisibility(View.VISIBLE);

            toolbarLayout.setBackgroundResource(R.color.color_standard_black);
            toolbarLayout.getBackground().setAlpha(255);
            mainTitleLayout.getBackground().setAlpha(255);

        }
    }

    /**
     * Only the video id is passed on, with GeniusSchoolVideoActivity as the screen to open.
     */
    private void openVideo(GeniusSchoolData.DataBean.VideoBean item) {
        HKUSVideoAbstractActivity.start(GeniusSchoolActivity.this, null, item.getVideoId(), GeniusSchoolVideoActivity.class);
    }

    @Override
    protected void itemClick(int position) {
        // The position is used directly as an index into the video adapter's data list; the raw
        // List cast lets the element be cast to VideoBean.
        openVideo((GeniusSchoolData.DataBean.VideoBean) ((List) videoListAdapter.getmDataList()).get(position));
    }

    /**
     * Binds list1 to the horizontal header row; it reads the outer field at bind time, so
     * reassigning list1 and then calling notifyDataSetChanged is enough to show new data.
     */
    class TopCategoryAdapter extends RecyclerView.Adapter {


        @Override
        public int getItemCount() {
            return list1.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            TopCategoryViewHolder viewHolder1 = (TopCategoryViewHolder) viewHolder;

            viewHolder1.leftBtn.setText(list1.get(i).getText());
            ImageLoader.getInstance().displayImage(list1.get(i).getIocn(), viewHolder1.leftBtnImg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // applyDimension converts dp to pixels for the current density and the int cast
            // truncates; at density 2.0, 5 dp gives 10 px and 15 dp gives 30 px.
            int marginDpBig = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
            int marginDpSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
            int marginDpEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
            // The first item gets the 15 dp outer margin on the left and the last item gets it on
            // the right. With a single item the i == 0 branch wins, so it only has the wide left
            // margin.
            if (i == 0) {
                params.setMargins(marginDpEnd, 0, marginDpSmall, 0);
            } else if (i == list1.size() - 1) {
                params.setMargins(marginDpSmall, 0, marginDpEnd, 0);
            } else {
                params.setMargins(marginDpSmall, 0, marginDpSmall, 0);
            }
            // The item layouts are inflated without a parent, so these params are the only layout
            // params they receive.
            viewHolder1.itemView.setLayoutParams(params);
            viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    // The section value must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException otherwise, and the parsed value is passed to the next
                    // activity as its type.
                    activityRequestContext.setType(Integer.parseInt(list1.get(i).getSection()));
                    moveNextActivity(GeniusSchoolIntroductionActivity.class, activityRequestContext);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TopCategoryViewHolder(layoutInflater.inflate(R.layout.genius_school_top_top_layout, null));
        }

    }

    class TopCategoryViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView leftBtn;
        ImageView leftBtnImg;
        View itemView;

        public TopCategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            leftBtn = (TextView) $(R.id.left_btn, itemView);
            leftBtnImg = (ImageView) $(R.id.left_btn_img, itemView);

        }
    }

    /**
     * Binds list2 into the two-column grid inside the header; each cell opens its entry's URL in
     * WebActivity.
     */
    class GridAdapter extends RecyclerView.Adapter {


        @Override
        public int getItemCount() {
            return list2.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            // Any exception while binding is printed and swallowed, so one bad entry leaves its
            // cell partly bound instead of ending the bind pass.
            try {
                GridItemViewHolder viewHolder1 = (GridItemViewHolder) viewHolder;

                // Clears the recycled cell's previous icon before the new image load starts.
                viewHolder1.nameImg.setImageResource(R.color.transparent);
                viewHolder1.nameView.setText(list2.get(i).getText());
                ImageLoader.getInstance().displayImage(list2.get(i).getIocn(), viewHolder1.nameImg, imageOptions);
                viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRequestContext activityRequestContext2 = new ActivityRequestContext(-1);
                        activityRequestContext2.setUrl(list2.get(i).getUrl());
                        moveNextActivity(WebActivity.class, activityRequestContext2);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new GridItemViewHolder(layoutInflater.inflate(R.layout.genius_sclool_grid_list_item, null));
        }

    }

    class GridItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView nameImg;
        View itemView;

        public GridItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) $(R.id.name_tv, itemView);
            nameImg = (ImageView) $(R.id.name_img, itemView);

        }
    }

    /**
     * Shares a fixed title, description and URL, tagged with the share type value and the current
     * user id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleShareBtn:
                shareUrl = "https://h5.school.example/huodong/2017Y1Q/niurenschool/index.html";
                openShare("星光港美股新人学堂", "一看就懂的炒股秘籍 业内资深牛人手把手带你快速入门股市，稳抓买卖点！", shareUrl, ShareTypeEnum.NIVICE_CLASS.getValue(), UserSessionManager.getUserId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is added before super.onCreate on KitKat and above so the
        // layout can draw under the status bar behind the transparent title bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.genius_school_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 so pages already shown are not appended again.
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page number is raised before the request. If the next page returns no videos, setEnd
        // is called and pageIndex stays raised.
        pageIndex++;
        refreshData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> postDatas = new ArrayList<KeyValueData>();
        // Both values are sent as strings; for example page 3 gives index "3" and size "20".
        KeyValueData data = new KeyValueData("index", pageIndex + "");
        postDatas.add(data);
        KeyValueData dat = new KeyValueData("size", pageSize + "");
        postDatas.add(dat);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // updateViewData handles the reply under the same ID 423.
        requestContext.setRequestID(423);
        requestContext.setKeyValueDatas(postDatas);
        addRequestToRequestCache(requestContext);
    }


    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        setList();
        switch (requestID) {
            case 423:
                GeniusSchoolData data = CommonResolver.fromJson4(result, GeniusSchoolData.class);
                // A missing or empty video list ends paging and returns early, so the banner and
                // header lists in that reply are not applied either.
                if (data == null || data.getData() == null || data.getData().getVideo() == null || data.getData().getVideo().size() == 0) {
                    setEnd();
                    return;
                }
                if (data.getData().getBanner() != null) {
                    ImageLoader.getInstance().displayImage(data.getData().getBanner(), topImg, imageOptions);
                }
                // The header lists are only replaced when the reply has entries, so an empty or
                // absent list keeps what is already shown.
                if (data.getData().getMustLearn() != null && data.getData().getMustLearn().size() > 0) {
                    list1 = data.getData().getMustLearn();
                    adapter1.notifyDataSetChanged();
                }
                if (data.getData().getCompulsory() != null && data.getData().getCompulsory().size() > 0) {
                    list2 = data.getData().getCompulsory();
                    adapter2.notifyDataSetChanged();
                }


                if (data.getData().getVideo() == null || data.getData().getVideo().size() <= 0) {

                } else {
                    // Pages after the first are appended to the current videos. Page 1 resets the
                    // list state with setStart and replaces the data, so a refresh does not
                    // duplicate items.
                    if (pageIndex > 1) {
                        videoListAdapter.addAll(data.getData().getVideo());
                    } else {
                        setStart();
                        videoListAdapter.setDataList(data.getData().getVideo());
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * The Context is stored in the base class's mContext and used to inflate each video item.
     */
    private class VideoListAdapter2 extends RecyclerListBaseAdapter {


        public VideoListAdapter2(Context mContext) {
            this.mContext = mContext;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every element of mDataList is expected to be a VideoBean; updateViewData only adds
            // lists of that type.
            GeniusSchoolData.DataBean.VideoBean item = (GeniusSchoolData.DataBean.VideoBean) mDataList.get(position);
            VideoViewHolder viewHolder = (VideoViewHolder) holder;


            ImageLoader.getInstance().displayImage(item.getImgUrl(), viewHolder.liveBackgroundImg, imageOptions);
            ImageLoader.getInstance().displayImage(item.getImgUrl(), viewHolder.liveBackgroundImg, imageOptions);

            viewHolder.timeView.setText(item.getTimeSpan());
            viewHolder.nameView.setText(item.getTitle());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int marginDpBig = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
            int marginDpSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, dm);
            int marginDpEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
            // The position is taken within the video list. Even positions get a 15 dp left and 7
            // dp right margin, odd positions the reverse, and every item gets 1 dp above and
            // below. At density 2.0 that is 30 px outside and 14 px inside for each column.
            if (position % 2 == 0) {
                params.setMargins(marginDpEnd, marginDpBig, marginDpSmall, marginDpBig);
            } else {
                params.setMargins(marginDpSmall, marginDpBig, marginDpEnd, marginDpBig);
            }
            viewHolder.backgroundLayout.setLayoutParams(params);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the item layout keep the layout
            // params taken from the parent.
            return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.genius_sclool_list_item, parent, false));
        }
    }

    /**
     * Looks up each item's child views once per holder so binding does not search the view tree
     * again.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View leftView;
        private final RelativeLayout liveBackgroundLayout;
        private final LinearLayout backgroundLayout;
        private final ImageView liveBackgroundImg;
        private final ImageView playImg;
        private final TextView timeView;
        private final TextView nameView;
        private final View itemView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            liveBackgroundLayout = (RelativeLayout) itemView.findViewById(R.id.live_backgroud_rlayout);
            backgroundLayout = (LinearLayout) itemView.findViewById(R.id.backgroud_llayout);
            liveBackgroundImg = (ImageView) itemView.findViewById(R.id.live_backgroud_img);
            playImg = (ImageView) itemView.findViewById(R.id.news_play_img);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            leftView = itemView.findViewById(R.id.left_view);
        }

    }
}
