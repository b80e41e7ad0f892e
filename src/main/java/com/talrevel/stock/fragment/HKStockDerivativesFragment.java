/*
 * Shows a paged, sortable list of Hong Kong derivative quotes, with the category taken from the
 * "statusFlag" argument. On first visibility it reads the category, binds header views from
 * `rootView` and installs the adapter. Resume, pull-down, pull-up and the sort toggle all call
 * `refreshData`, which sends request 848 for category 2 and 849 otherwise, tagged with the
 * category. `updateViewData` accepts only those ids with a matching tag. It fills the title, study
 * link and collapsible description panel from the first entry of the response, then replaces rows
 * on page 0 or appends them on later pages.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.HSHKAHStockData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HKStockDerivativesFragment
 * @Package com.talrevel.stock.fragment
 * @Description: 港股衍生品
 */
public class HKStockDerivativesFragment extends BaseLazyLoadRecyclerListFragment {

    private String TAG = "HKStockDerivativesFragment";
    /**
     * Key shared by `newInstance`, which writes it, and `onFirstVisible`, which reads it.
     */
    private static String STATUS_KEY = "statusFlag";
    /**
     * 1, 2 and 3 select subtype 0, 1 and 2 in `refreshData`. 1 (`TYPE_NEST`) and 2 (`TYPE_BULL`)
     * also pick the tip text, and 2 alone picks request 848.
     */
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.hk_stock_derivatives_fragment;
    }
    @Override
    protected void itemClick(int position) {
        // Opens the row at `position` from the adapter's current list, so the position must index
        // that list.
        openStockDetail((List<HSHKAHStockData.ListsBeanX.ListsBean>) adapter24.getmDataList(), position);
    }
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Collapses the description panel when the fragment is paused. The null check covers a
        // pause before `initView` has run.
        if (showMoreLayout != null) {
            showMoreLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        refreshData();
    }
    @Override
    protected void pullDownRefresh() {
        // Page 0 makes the next response replace the list instead of appending to it.
        page = 0;
        refreshData();
    }
    @Override
    protected void pullUpRefresh() {
        // The page is advanced before the request. An empty response on a later page calls
        // `setEnd`.
        page++;
        refreshData();
    }
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The order matters: `type` must be read before `initData` calls `updateTitleTip`, and
        // `initView` must bind `taskClassTv` and `upDownTv` before they are used.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(STATUS_KEY);
        }
        initView();
        initData();
    }

    public static HKStockDerivativesFragment newInstance(int statusFlag) {
        HKStockDerivativesFragment fragment = new HKStockDerivativesFragment();
        //保存当前状态flag
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS_KEY, statusFlag);
        fragment.setArguments(bundle);
        return fragment;
    }


    View headerView;
    RelativeLayout topLayout;
    TextView topTitleTv;
    ImageView showMoreArrow;
    TextView upDownTv;
    FrameLayout showMoreLayout;
    View showMoreClickView;
    TextView showMoreTv;
    LinearLayout taskClassLayout;
    TextView taskClassTv;

    /**
     * Header views come from `rootView`, and all five clickable views share `clickListener`, which
     * tells them apart by id.
     */
    private void initView() {
        headerView = rootView;
        topLayout = (RelativeLayout) headerView.findViewById(R.id.top_rlayout);
        topTitleTv = (TextView) headerView.findViewById(R.id.top_txt_text);
        showMoreArrow = (ImageView) headerView.findViewById(R.id.show_more_img);
        upDownTv = (TextView) headerView.findViewById(R.id.up_or_down_tv);
        showMoreLayout = (FrameLayout) headerView.findViewById(R.id.show_more_llayout);
        showMoreClickView = headerView.findViewById(R.id.show_more_llayout_view);
        showMoreTv = (TextView) headerView.findViewById(R.id.show_more_llayout_tv);
        taskClassLayout = (LinearLayout) headerView.findViewById(R.id.task_toclass_llayout);
        taskClassTv = (TextView) headerView.findViewById(R.id.task_toclass);
        upDownTv.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        showMoreTv.setOnClickListener(clickListener);
        showMoreClickView.setOnClickListener(clickListener);
        taskClassLayout.setOnClickListener(clickListener);
    }

    /**
     * Sent unchanged as the "sorttype" parameter on every request.
     */
    private final static int SORT_TYPE_UPDOWN_RATE = 15;
    private final static int SORT_DIR_ASC = 0;
    private final static int SORT_DIR_DESC = 1;
    private DerivativeAdapter adapter24;
    /**
     * Starts at 0 and is sent as "dir". `toggleSortDirection` flips it between 0 and 1.
     */
    int sortDirection = SORT_DIR_ASC;
    int pendingIndex;
    int page = 0;
    /**
     * Rows requested per page and sent as "pagesize".
     */
    int pageSize = 20;

    private void initData() {
        updateTitleTip();
        recyclerView.setFocusableInTouchMode(false);
        adapter24 = new DerivativeAdapter(baseActivity);
        adapter = new LRecyclerViewAdapter(adapter24);
        bindItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setLoadMoreEnabled(false);
    }

    /**
     * Categories other than 1 and 2 keep the layout's default text. A response carrying a study
     * list later replaces this text with the study title.
     */
    private void updateTitleTip() {
        if (type == TYPE_NEST) {
            taskClassTv.setText(baseActivity.getResources().getString(R.string.nest_bound_tip));
        } else if (type == TYPE_BULL) {
            taskClassTv.setText(baseActivity.getResources().getString(R.string.bull_tip));
        }
    }

    private List<HSHKAHStockData.ListsBeanX.ListsBean> dataList = new ArrayList<>();
    private int TYPE_NEST = 1;

    private int TYPE_BULL = 2;

    /**
     * Builds "key:  value" entries separated by blank lines, with only a single newline after the
     * last one. It records where each "key:" starts and how long it is so that part can be
     * coloured. Example with ("A","1") and ("B","2"): the text is "A:  1\n\nB:  2\n", the spans
     * cover 0–2 and 7–9, and index 7 comes from the first entry being 7 characters long.
     */
    private void bindDescList(List<HSHKAHStockData.ListsBeanX.DesclistBean> listsBeans) {

        StringBuffer showText = new StringBuffer();
        int index[] = new int[listsBeans.size()];
        int columnSize[] = new int[listsBeans.size()];

        for (int i = 0; i < listsBeans.size(); i++) {

            int start = showText.length();
            if (i == listsBeans.size() - 1) {
                showText.append(listsBeans.get(i).getKey() +  ":  "  + listsBeans.get(i).getValue() + "\n");
            } else {
                showText.append(listsBeans.get(i).getKey() +  ":  "   + listsBeans.get(i).getValue() + "\n\n");
            }
            // This finds "key:  " from the start of the entry just appended, so each entry colours
            // its own key.
            index[i] = showText.indexOf(listsBeans.get(i).getKey() + ":  ", start);
            columnSize[i] = (listsBeans.get(i).getKey() + ":").length();
        }

        //设置文字样式
        SpannableStringBuilder style = new SpannableStringBuilder(showText);
        for (int i = 0; i < listsBeans.size(); i++) {
            // Each span covers the key and its colon only, not the two spaces or the value.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)), index[i], index[i] + columnSize[i], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        showMoreTv.setText(style);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title row and the panel's overlay view both toggle the panel. A tap on the
            // description text is handled but does nothing. The study link works only after a
            // response has set `jumpBean`, and it collapses the panel before opening.
            switch (v.getId()) {
                case R.id.top_rlayout://展示更多
                    toggleShowMore();
                    break;
                case R.id.show_more_llayout_view:
                    toggleShowMore();
                    break;
                case R.id.show_more_llayout_tv:
                    break;
                case R.id.up_or_down_tv://排序
                    toggleSortDirection(upDownTv);
                    break;
                case R.id.task_toclass_llayout:
                    if (jumpBean != null) {
                        toggleShowMore();
                        ForeignTradeManager.moveToGeniusIntroduction(baseActivity, jumpBean.getId());
                    }
                    break;
            }
        }
    };

    private HSHKAHStockData.JumpBean jumpBean = null;

    private void openStockDetail(List<HSHKAHStockData.ListsBeanX.ListsBean> dataList, int position) {
        HSHKAHStockData.ListsBeanX.ListsBean listsBean = dataList.get(position);
        // Passes the row's fields straight through, with `innercode` turned into a string and the
        // market id looked up from the market value.
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(listsBean.getMarket()), listsBean.getInnercode() + "", listsBean.getStockcode(), listsBean.getStockname(), listsBean.getMarket(), listsBean.getSeltype(), listsBean.getSelid());
    }
    /**
     * Rows come from the base class's `mDataList`, which `updateViewData` fills through
     * `setDataList` or `addAll`. `mContext` is set so that `onCreateViewHolder` can inflate.
     */
    private class DerivativeAdapter extends RecyclerListBaseAdapter<HSHKAHStockData.ListsBeanX.ListsBean> {
        private LayoutInflater inflater;

        public DerivativeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            HSHKAHStockData.ListsBeanX.ListsBean listsBean = mDataList.get(position);
            DerivativeViewHolder viewHolder = (DerivativeViewHolder) holder;
            viewHolder.nameTv.setText(listsBean.getStockname());
            // Font size in sp comes from `StockDisplayUtils` based on the name, so long names can
            // shrink.
            viewHolder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(listsBean.getStockname()));
            viewHolder.priceTv.setText(StockDisplayUtils.stripSignSafe(listsBean.getNowv()));
            viewHolder.changeTv.setText(listsBean.getUpdownrate());
            viewHolder.changeTv.setTextColor(StockDisplayUtils.colorForChangeVariant(listsBean.getUpdownrate()));
            viewHolder.codeTv.setText(listsBean.getStockcode());
            // The price is coloured by its own value and the change by the change rate, each
            // through the same helper.
            viewHolder.priceTv.setTextColor(StockDisplayUtils.colorForChangeVariant(listsBean.getNowv()));
            // The delay marker is shown only when `isDelay` is exactly 1, and is hidden otherwise
            // so recycled rows lose it.
            viewHolder.delayTv.setVisibility(1 == listsBean.getIsDelay() ? View.VISIBLE : View.GONE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item, parent, false);
            DerivativeViewHolder holder = new DerivativeViewHolder(view);
            return holder;
        }

    }
    class DerivativeViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView priceTv;
        private final TextView changeTv;
        private final TextView codeTv;
        private final TextView delayTv;

        public DerivativeViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.name_code_tv);
            priceTv = (TextView) view.findViewById(R.id.best_new_price_tv);
            changeTv = (TextView) view.findViewById(R.id.up_down_value_tv);
            codeTv = (TextView) view.findViewById(R.id.code_value_tv);
            delayTv = (TextView) view.findViewById(R.id.isDelay);
        }
    }
    protected void toggleSortDirection(TextView up_down_tv) {
        // Resets to page 0 so the re-sorted data replaces the list instead of being appended to
        // it.
        page = 0;
        sortDirection = sortDirection == SORT_DIR_ASC ? SORT_DIR_DESC : SORT_DIR_ASC;
        // Ascending shows the down arrow and descending shows the up arrow.
        Drawable drawable = sortDirection == SORT_DIR_ASC ?
                getResources().getDrawable(R.drawable.market_arrow_down_blue) :
                getResources().getDrawable(R.drawable.market_arrow_up_blue);
        // `setCompoundDrawables` draws nothing without bounds, so they are set from the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        up_down_tv.setCompoundDrawables(null, null, drawable, null);
        refreshData();
    }
    /**
     * Flips the panel's visibility and swaps the arrow to match, so the arrow always shows the
     * action the next tap will take.
     */
    protected void toggleShowMore() {
        if (showMoreLayout.getVisibility() == View.VISIBLE) {
            showMoreLayout.setVisibility(View.GONE);
            showMoreArrow.setImageResource(R.drawable.market_arrow_open);
        } else {
            showMoreLayout.setVisibility(View.VISIBLE);
            showMoreArrow.setImageResource(R.drawable.market_arrow_close);
        }
    }
    protected void refreshData() {
        List<KeyValueData> kvs = new ArrayList<>();

        //nest:1 牛熊证:2
        switch (type) {
            case 1:
                upDownTv.setText("涨跌幅");
                kvs.add(new KeyValueData("subtype", "0"));
                break;
            case 2:
                upDownTv.setText("涨跌幅");
                kvs.add(new KeyValueData("subtype", "1"));
                break;
            case 3:
                upDownTv.setText("涨跌幅");
                kvs.add(new KeyValueData("subtype", "2"));
                break;
        }
        kvs.add(new KeyValueData("type", "3"));
        kvs.add(new KeyValueData("sorttype", "" + SORT_TYPE_UPDOWN_RATE));
        kvs.add(new KeyValueData("dir", "" + sortDirection));
        kvs.add(new KeyValueData("page", "" + page));
        kvs.add(new KeyValueData("pagesize", "" + pageSize));
        kvs.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(type == TYPE_BULL ? 848 : 849);
        reqContext.setKeyValueDatas(kvs);
        // The tag carries the category so `updateViewData` can ignore responses whose tag names a
        // different category.
        reqContext.setTag(String.valueOf(type));
        baseActivity.addRequestToRequestCache(reqContext);
    }
    @Override
    public void updateViewData(int requestId, String resultStr, String tag) {
        //衍生品业务
        if ((requestId == 848 || requestId == 849) && (tag != null && Integer.parseInt(tag) == type)) {
            HSHKAHStockData hkahStockData = CommonResolver.fromJson4(resultStr, HSHKAHStockData.class);
            // On page 0 an empty response leaves the current list as it is. On later pages it
            // marks the end. Either way `setList` is skipped.
            if (hkahStockData == null || hkahStockData.getLists() == null || hkahStockData.getLists().size() <= 0) {
                if (page > 0) {
                    setEnd();
                }
                return;
            }

            setList();
            // Only the first entry of the response is read, and only the first study item becomes
            // the link target.
            if (hkahStockData.getLists().get(0).getStudylist() != null && hkahStockData.getLists().get(0).getStudylist().size() > 0) {
                jumpBean = hkahStockData.getLists().get(0).getStudylist().get(0);
                taskClassTv.setText(jumpBean.getTitle());
            }
            topTitleTv.setText(hkahStockData.getLists().get(0).getTitle());
            //展示更多模块
            if (hkahStockData.getLists().get(0).getDesclist() != null && hkahStockData.getLists().get(0).getDesclist().size() > 0) {
                bindDescList(hkahStockData.getLists().get(0).getDesclist());
            }
            //行情部分
            if (hkahStockData.getLists().get(0).getLists() != null && hkahStockData.getLists().get(0).getLists().size() > 0) {
                // Later pages are appended, and page 0 resets the paging state with `setStart`
                // before replacing all rows.
                if (page > 0) {
                    adapter24.addAll(hkahStockData.getLists().get(0).getLists());
                } else {
                    setStart();
                    adapter24.setDataList(hkahStockData.getLists().get(0).getLists());
                }
            } else {
                if (page > 0) {
                    setEnd();
                }
            }
        }
    }
}
