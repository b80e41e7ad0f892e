/*
 * Shows a two-column grid of videos under a header row and loads it through the host
 * GeniusSchoolVideoActivity, which must be the activity this fragment attaches to. The first time
 * the fragment becomes visible, it builds the grid and queues request 425 in the activity's
 * request cache. updateViewData parses the reply to that request, replacing the list on page 1 or
 * appending to it on later pages. Paging state lives partly here (pageIndex) and partly in the
 * activity (page and refresh flag), so pull-down and pull-up set both before asking the activity
 * for data. Tapping an item opens that video's detail screen.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.GeniusSchoolVideoActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.ui.HKUSVideoAbstractActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PlayVideoData;
import com.talrevel.stock.data.entity.TradeForeignData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.HeaderSpanSizeLookup;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class GeniusSchoolVideoContentFragment extends BaseLazyLoadRecyclerListFragment {


    //直播相关数据
    private GeniusSchoolVideoActivity activity;
    View contentView;
    View headerView;
    TextView titleText;
    DisplayImageOptions imageOptions;
    FrameLayout playerContainer;
    int listCount;


    /**
     * The last parsed reply to request 425, replaced on every reply, including empty ones.
     */
    PlayVideoData videoData;
    private VideoListAdapter2 videoAdapter;
    private List<TradeForeignData.ListBean> tradeItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.genius_school_video_conten_fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to GeniusSchoolVideoActivity; attaching it to any other
        // activity throws ClassCastException here.
        activity = (GeniusSchoolVideoActivity) getActivity();
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        contentView = rootView;
        // initData must run before refreshData so the adapter and header exist by the time the
        // reply reaches updateViewData.
        initData();
        this.refreshData();
    }



    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //隐藏播放器容器
        if(playerContainer!=null){
            playerContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the list once: a hidden header, one set of image options shared by every row, the row
     * adapter wrapped so it can carry that header, and a two-span grid.
     */
    private void initData() {


        //列表头部Item
        headerView = LayoutInflater.from(baseActivity).inflate(
                R.layout.genius_sclool_list_item_top, null);
        // The header stays hidden until updateViewData receives a non-empty list, so an empty or
        // failed first load shows no header.
        headerView.setVisibility(View.GONE);

        // The default logo covers loading, an empty URL and failures alike, and RGB_565 uses 2
        // bytes per pixel instead of the 4 of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .showImageOnFail(R.drawable.default_logo).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        recyclerView.setBackgroundResource(R.color.color_standard_white);
        recyclerView.setFocusableInTouchMode(false);

        videoAdapter = new VideoListAdapter2(baseActivity);
        // The row adapter is wrapped in LRecyclerViewAdapter, which is what takes the header added
        // further down.
        adapter = new LRecyclerViewAdapter(videoAdapter);
        bindItemClick(true);
        recyclerView.setAdapter(adapter);

        GridLayoutManager manager = new GridLayoutManager(baseActivity,2);//创建GridLayoutManager
        // This reads the adapter back from recyclerView, so setAdapter above must come first or
        // the cast gets null; the lookup is given the grid's span count of 2.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) recyclerView.getAdapter(),manager.getSpanCount()));
        recyclerView.setLayoutManager(manager);
        adapter.addHeaderView(headerView);//设置Header


    }

    /**
     * 打开视频详情
     * @param listData
     */
    private void openVideoDetail(PlayVideoData.DataBean.VideoListBean listData){
        // The section is passed as null when no host activity is attached; the video id comes from
        // the tapped row.
        HKUSVideoAbstractActivity.start((SystemBasicActivity) baseActivity,activity==null?null:activity.getSection(),listData.getVideoId(),GeniusSchoolVideoActivity.class);
        // Clearing the activity's refresh flag stops updateViewData from appending a later page
        // until a pull sets the flag again.
        activity.setRefresh(false);
    }

    int pageIndex = 1;
    int pageSize = 20;


    @Override
    protected void pullDownRefresh() {
        // Pull-down goes back to page 1, which updateViewData treats as a replace rather than an
        // append.
        pageIndex = 1;
        activity.setPage(pageIndex);
        activity.setRefresh(true);
        activity.getHKUSLiveData();

    }

    @Override
    protected void pullUpRefresh() {
        // Pull-up moves to the next page; if that page comes back empty, updateViewData steps
        // pageIndex back, so after page 3 returns nothing the next pull-up asks for page 3 again.
        pageIndex++;
        activity.setPage(pageIndex);
        // The refresh flag must be true for updateViewData to append any page above 1.
        activity.setRefresh(true);
        activity.getHKUSLiveData();
    }

    /**
     * 请求视频列表
     */
    protected void requestVideoList(){
        // Builds the parameters for request 425 and hands the request to the activity's request
        // cache instead of sending it from here.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        // section is sent only when it is non-null and not "0"; for either of those values the
        // request carries no section key.
        if(!"0".equals(activity.getSection()) && activity.getSection()!= null){
            keyValueDatas.add(new KeyValueData("section", ""+activity.getSection()));
        }
        // videoid is sent on every request, whatever the section.
        keyValueDatas.add(new KeyValueData("videoid", ""+activity.getVideoId()));

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(425);
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        activity.addRequestToRequestCache(activityRequestContext);
    }

    protected void refreshData() {
        requestVideoList();
    }

    List<String> pendingTags = new ArrayList<>();

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

        // setList runs for every reply, whatever its request id.
        setList();
        if(requestID==425){
            //这是视频列表的请求
            videoData = CommonResolver.fromJson4(resultStr, PlayVideoData.class);
            // A null reply, missing data, a missing list and an empty list are all handled the
            // same way, as the end of the data.
            if (videoData==null || videoData.getData() == null || videoData.getData().getVideoList() == null || videoData.getData().getVideoList().size()==0) {

                // Only pages past the first are stepped back, so pageIndex never drops below 1.
                if(pageIndex > 1){
                    pageIndex--;
                }
                setEnd();

            }else{

                if (videoData.getData() != null && videoData.getData().getVideoList() != null && videoData.getData().getVideoList().size() > 0) {
                    // The first non-empty reply reveals the header, and nothing here hides it
                    // again.
                    headerView.setVisibility(View.VISIBLE);
                    // Pages past 1 are appended only while the activity's refresh flag is set;
                    // otherwise that page is dropped and the list stays as it was.
                    if(pageIndex>1){
                        //当前是上拉加载
                        if(activity.isRefresh()){
                            videoAdapter.addAll(videoData.getData().getVideoList());
                        }
                    }else{
                        setStart();
                        // Page 1 replaces the whole list, after setStart.
                        videoAdapter.setDataList(videoData.getData().getVideoList());
                    }
                }
            }
        }

    }



    /**
     * Looks up the row's child views once, when the row is created, so binding only has to set
     * data on them.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View leftView;
        private final ImageView liveBackgroundImage;       //直播背景图片
        private final RelativeLayout liveBackgroundLayout; //直播视频父布局
        private final LinearLayout backgroundLayout; //直播视频父布局
        private final TextView nameText;
        private final TextView timeText;

        private final View itemView;
        private final ImageView playImage;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            liveBackgroundLayout = (RelativeLayout)itemView.findViewById(R.id.live_backgroud_rlayout);
            backgroundLayout = (LinearLayout)itemView.findViewById(R.id.backgroud_llayout);
            liveBackgroundImage = (ImageView)itemView.findViewById(R.id.live_backgroud_img);
            playImage = (ImageView)itemView.findViewById(R.id.news_play_img);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            leftView = (View)itemView.findViewById(R.id.left_view);
        }
    }

    //重写适配器
    private class VideoListAdapter2 extends RecyclerListBaseAdapter {
        private LayoutInflater inflater;

        /**
         * mContext is the base adapter's field, and onCreateViewHolder inflates rows from it.
         */
        public VideoListAdapter2(Context context) {
            this.inflater = LayoutInflater.from(context);
            mContext = context;

        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {

            // Every item in mDataList must be a VideoListBean; any other type fails this cast.
            final PlayVideoData.DataBean.VideoListBean data = (PlayVideoData.DataBean.VideoListBean) mDataList.get(pos);
            VideoViewHolder mViewHolder = (VideoViewHolder) holder;

            ImageLoader.getInstance().displayImage(data.getImgUrl(),mViewHolder.liveBackgroundImage,imageOptions);

            ImageLoader.getInstance().displayImage(data.getImgUrl(),
                    mViewHolder.liveBackgroundImage, imageOptions);

            mViewHolder.timeText.setText(data.getTimeSpan());
            mViewHolder.nameText.setText(data.getTitle());



            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); //创建LinearLayout布局属性

            // The dp margins are converted to pixels on every bind; at density 2.0, for example,
            // 1, 7 and 15 dp give 2, 14 and 30 px.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,dm);//转换值
            int priMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,7,dm);//转换值
            int biMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,dm);//转换值

            // Even positions get 15dp on the left and 7dp on the right, odd positions the reverse,
            // so an even and an odd card side by side have 7 + 7 = 14dp between them and 15dp at
            // each screen edge.
            if(pos%2== 0){
                linearParams.setMargins(biMargin, verticalMargin, priMargin, verticalMargin);
            }else{
                linearParams.setMargins(priMargin, verticalMargin, biMargin, verticalMargin);
            }
            mViewHolder.backgroundLayout.setLayoutParams(linearParams);


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params while leaving the attaching to RecyclerView.
            View convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.genius_sclool_list_item,parent,false);
            VideoViewHolder holder = new VideoViewHolder(convertView);
            return holder;

        }
    }

    @Override
    protected void itemClick(int position) {

        // position indexes the row adapter's data list directly; a position outside that list
        // throws.
        PlayVideoData.DataBean.VideoListBean data = (PlayVideoData.DataBean.VideoListBean) videoAdapter.getmDataList().get(position);
        openVideoDetail(data);
    }


}
