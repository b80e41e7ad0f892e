/*
 * Shows a 7x24 news timeline fetched with request 534, paged by lastId, where "0" means the first
 * page. The refreshData callback ends the refresh and load-more indicators, then passes the parsed
 * day groups to appendHours. appendHours flattens the groups into hoursList, assigns date headers
 * and advances lastId. bindHours draws each row and wires up its link and share buttons. Sharing
 * fills a card inside scrollView with the item's time and title; shareCard then captures that card
 * as a bitmap and hands it to the hosting share activity.
 */
package com.talrevel.stock.activity.main.fragment.find.find24h;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.fragment.find.Refreshable;
import com.talrevel.stock.chatroom.ui.dialog.WechatCopyDialog;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NewsHoursDataResponse;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ImageUtil2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Dynamic24HFragment extends BaseLazyLoadFragment implements OnRefreshListener, Refreshable {

    private HoursAdapter adapter;
    private RefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * HoursAdapter is built on this same list object, so appendHours changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<NewsHoursDataResponse.Hours> hoursList = new ArrayList<>();

    /**
     * Id of the last item received, sent as the id parameter. "0" asks for the newest page and
     * makes appendHours clear the list first.
     */
    private String lastId = "0";


    /**
     * Views of the share card. The share button fills them in, and captureScreenshot captures
     * them.
     */
    private ScrollView scrollView;
    private ImageView bottomBg;
    private ConstraintLayout shareLayout;
    private TextView timeText;
    private TextView titleText;

    @BindView(R.id.findContentLayout)
    View findContentLayout;

    @Override
    protected void initView(View view) {
        super.initView(view);
        scrollView = view.findViewById(R.id.shareScrollView);
        bottomBg = view.findViewById(R.id.bottomBg);
        shareLayout = view.findViewById(R.id.linearLayout);
        timeText = view.findViewById(R.id.timeText);
        titleText = view.findViewById(R.id.titleText);
    }

    public static Dynamic24HFragment newInstance() {
        Bundle args = new Bundle();
        Dynamic24HFragment fragment = new Dynamic24HFragment();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout__find_24h_fragment;
    }


    @Override
    public RecyclerView getMyRecyclerView() {
        return recyclerView;
    }

    private void initAdapter() {
        adapter = new HoursAdapter(hoursList);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(adapter);
        // Reaching the end calls refreshData with the current lastId, so load-more and refresh
        // share one request path and differ only in the cursor.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshData();
            }
        }, recyclerView);
    }

    private class HoursAdapter extends BaseQuickAdapter<NewsHoursDataResponse.Hours, HoursViewHolder> {
        public HoursAdapter(@Nullable List<NewsHoursDataResponse.Hours> data) {
            super(R.layout.item_dynamic_7x24, data);
        }

        @Override
        protected void convert(HoursViewHolder helper, NewsHoursDataResponse.Hours item) {
            // The header count is subtracted so that position 0 is the first data row, which
            // bindHours uses to hide the timeline segment above it.
            bindHours(helper, item, helper.getAdapterPosition() - getHeaderLayoutCount());
        }
    }

    private static class HoursViewHolder extends BaseViewHolder {

        TextView dateView, shareView, timeView, contentView, descriptionView, linkView;
        ImageView pointView;
        LinearLayout descriptionLayout;
        View bottomLine, topLine;

        public HoursViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_24_date);
            timeView = itemView.findViewById(R.id.tv_24_time);
            pointView = itemView.findViewById(R.id.iv_time_point);
            contentView = itemView.findViewById(R.id.tv_24h_content);
            descriptionView = itemView.findViewById(R.id.tv_24h_description);
            topLine = itemView.findViewById(R.id.topTimeLine);
            bottomLine = itemView.findViewById(R.id.timeLine);
            linkView = itemView.findViewById(R.id.tv_24h_link);
            descriptionLayout = itemView.findViewById(R.id.descriptionLayout);
            shareView = itemView.findViewById(R.id.tv_share);
        }
    }

    private void bindHours(HoursViewHolder holder, final NewsHoursDataResponse.Hours hours, int position) {
        // The top timeline segment is hidden on the first row and on every row that carries a date
        // header, so each day's line starts at its header.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isNullOrEmpty(hours.getDate())) {
            //没有数据显示
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(hours.getDate());
            holder.topLine.setVisibility(View.GONE);
        }
        if (CommonUtils.isNullOrEmpty(hours.getSummary())) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionLayout.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(hours.getSummary());
        }
        // The description area collapses only when there is no summary and no link text on the
        // item's link object.
        if (CommonUtils.isNullOrEmpty(hours.getSummary()) && (hours.getLink() == null || CommonUtils.isNullOrEmpty(hours.getLink().getLinktext()))) {
            holder.descriptionLayout.setVisibility(View.GONE);
        } else {
            holder.descriptionLayout.setVisibility(View.VISIBLE);
        }
        // An isRed value of 1 selects the highlighted dot and C17 text colour; any other value
        // uses the plain dot and a fixed dark text colour.
        if (hours.getIsRed() == 1) {
            //解析数据判断什么情况红色，什么情况蓝色
            //创建圆点
            holder.pointView.setImageResource(R.drawable.dynamic_24h_point1);
            //内容文字
            holder.contentView.setTextColor(ContextCompat.getColor(baseActivity, R.color.C17));
        } else {
            holder.pointView.setImageResource(R.drawable.shape_circle_c13);
            //内容文字
            holder.contentView.setTextColor(Color.parseColor("#2f4157"));
        }
        //时间
        holder.timeView.setText(hours.getT1());
        holder.contentView.setText(hours.getTitle());
        if (hours.getLink() != null) {
            if (!CommonUtils.isNullOrEmpty(hours.getLinktext())) {
                holder.linkView.setVisibility(View.VISIBLE);
                holder.linkView.setText(hours.getLinktext());
            }
            holder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // categy picks the action: 1 opens a user page, 2 opens the link URL in
                    // WebActivity titled "7X24", and 3 shows a dialog with the link's weixin
                    // value. Any other value does nothing.
                    int categy = hours.getLink().getCategy();
                    if (categy == 1) {
                        //跳转到妙股详情
                        RequestManager2.openPersonPageOrLive(50, hours.getLink().getUserid(), "", true);
                    } else if (categy == 2) {
                        //跳转到源内置网页
                        ActivityRequestContext context = new ActivityRequestContext();
                        context.setRequestID(-1);
                        context.setUrl(hours.getLink().getUrl());
                        context.setTitle("7X24");
                        context.setType(categy);
                        baseActivity.moveNextActivity(WebActivity.class, context);
                    } else if (categy == 3) {
                        //显示微信弹窗
                        WechatCopyDialog dialog = new WechatCopyDialog(baseActivity, hours.getLink().getWeixin());
                        dialog.show();
                    }
                }
            });
        } else {
            holder.linkView.setVisibility(View.GONE);
            // Rows are recycled, so clearing the listener stops a row from keeping a previous
            // item's link action.
            holder.descriptionLayout.setOnClickListener(null);
        }

        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE keeps the card laid out so it can still be measured and drawn. Posting
                // shareCard queues the capture on shareLayout's UI thread instead of running it
                // inside the click.
                scrollView.setVisibility(View.INVISIBLE);
                timeText.setText(hours.getTime());
                titleText.setText(hours.getTitle());

                if (shareLayout != null) {
                    shareLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            shareCard();
                        }
                    });
                }
            }
        });

    }

    private Bitmap captureScreenshot() {
        // captureScrollView draws the whole scroll view, and the result is cropped from its
        // top-left corner to the screen width and the card's measured height. Bitmap.createBitmap
        // throws if that area is larger than the captured bitmap.
        Bitmap bitmap = ImageUtil2.captureScrollView(scrollView);
        if (bitmap == null) {
            ToastTool.showToast("截图分享失败");
            return null;
        }

        return Bitmap.createBitmap(bitmap, 0, 0, AppEnvironment.screenWidth, shareLayout.getMeasuredHeight());
    }

    private void emitScreenshot(ObservableEmitter emitter) throws Exception {
        Bitmap bitmap = captureScreenshot();
        // Nothing is emitted when capture fails, so shareBitmap is not reached; the toast from
        // captureScreenshot is then the only feedback.
        if (bitmap != null) {
            emitter.onNext(bitmap);
        }
    }

    private void shareBitmap(Bitmap bitmap) throws Exception {
        try {
            // The card is hidden again with GONE before sharing. Exceptions, including a failed
            // cast when the host is not a SystemBasicShareActivity, are caught and only printed.
            scrollView.setVisibility(View.GONE);
            if (bitmap != null) {
                ((SystemBasicShareActivity) baseActivity).openShareImg("", "", bitmap, ShareTypeEnum.A_STOCK_NEWS_41.getValue(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initAdapter();
        // Applies the gray filter once the views exist; refresh() reapplies it later.
        MyApplication.setGrayFilter(findContentLayout);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Only the first page is requested automatically; once lastId has advanced, resuming
        // leaves the list as it is.
        if ("0".equals(lastId)) {
            refreshData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        lastId = "0";
        refreshData();
    }

    private void appendHours(List<NewsHoursDataResponse> list) {
        // On a first-page response the old rows are dropped before any dates are compared.
        if ("0".equals(lastId)) {
            hoursList.clear();
        }
        boolean isAppend = false;
        // isAppend is decided once, before the loop, so in a first-page response no group's date
        // is compared with rows added earlier in the same call.
        if (hoursList.size() > 0) {
            isAppend = true;
        }
        // In each day group only the first item gets the group's date, and the rest get "". That
        // first date is also blanked when its D1 matches the D1 of the list's last row. For
        // example, with an empty list and groups A{a1,a2} and B{b1}: a1 gets A's date, a2 gets "",
        // b1 gets B's date, and lastId becomes b1's id.
        for (int i = 0; i < list.size(); i++) {
            NewsHoursDataResponse response = list.get(i);
            List<NewsHoursDataResponse.Hours> hours1 = new ArrayList<>();
            for (int j = 0; j < response.getDataList().size(); j++) {
                NewsHoursDataResponse.Hours hours = response.getDataList().get(j);
                //日期计算
                if (j == 0) {
                    //列表第一条
                    hours.setDate(response.getDate());

                    //判断有没有跟前一条一样的日期，如果有就把日期隐藏
                    if (isAppend) {
                        if (hoursList.get(hoursList.size() - 1).getD1().equals(hours.getD1())) {
                            hours.setDate("");
                        }
                    }
                } else {
                    hours.setDate("");
                }
                if (i == list.size() - 1 && j == response.getDataList().size() - 1) {
                    // The cursor becomes the id of the last item of the last group. If that group
                    // is empty, lastId keeps its previous value.
                    lastId = hours.getId();
                }
                hours1.add(hours);
            }
            hoursList.addAll(hours1);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshData() {
        List<KeyValueData> keyValueList = new ArrayList<>();
        keyValueList.add(new KeyValueData("id", lastId));
        keyValueList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        mDisposables.add(
                RxHttpRequest.requestStringWithError(534, keyValueList, new RxHttpRequest.ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        // The body is parsed with Gson as a JSON array of day groups. A null or
                        // empty result only ends the load-more state and leaves the list and
                        // cursor unchanged.
                        List<NewsHoursDataResponse> data = new Gson().fromJson(result, new TypeToken<List<NewsHoursDataResponse>>() {
                        }.getType());
                        if (data == null || data.size() == 0) {
                            adapter.loadMoreComplete();
                            return;
                        }
                        // This check runs before appendHours changes lastId, so a first-page
                        // response finishes the pull indicator. refreshLayout is null until the
                        // first pull.
                        if (CommonUtils.isEmptyList(hoursList) || "0".equals(lastId)) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh(true);
                            }
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        appendHours(data);
                    }
                }, new RxHttpRequest.ErrorCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure only the load-more state is reset, and lastId is unchanged,
                        // so the same page is requested next time.
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                        }
                    }
                })
        );
    }

    protected void shareCard() {
        // Capture and sharing happen only when the app holds a share background URL.
        if (MyApplication.getInstance().shareEcodeImgUrl != null && MyApplication.getInstance().shareEcodeImgUrl.getNgwshare() != null) {
            CommonUtils.loadImage(MyApplication.getInstance().shareEcodeImgUrl.getNgwshare(), bottomBg, R.drawable.ngwshare_bg);

            // Observable.create has no subscribeOn, so the capture runs on the thread that calls
            // shareCard, which is the UI thread through post. observeOn then delivers the bitmap
            // to shareBitmap on the main thread, and the disposable is kept in mDisposables.
            Disposable disposable = Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter e) throws Exception {
                    emitScreenshot(e);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    shareBitmap((Bitmap) o);
                }
            });
            mDisposables.add(disposable);
        }
    }

    @Override
    public void refresh() {
        // Refreshable hook: reapplies the gray filter without reloading any data.
        MyApplication.setGrayFilter(findContentLayout);
    }
}
