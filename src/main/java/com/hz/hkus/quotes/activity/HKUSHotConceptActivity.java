/*
 * Shows one hot-concept plate. The launching Intent supplies the plate id, the sort order and a
 * market selector (hkOrUs 0, 1 or 2), and createObservable picks the matching hot-concept request
 * from those fields. bindHeader fills the top card from the first hot list, while the adapter
 * lists that plate's stocks. hkOrUs and requestType are read by both createAdapter and
 * createObservable, and the sort arrow changes sortType before each reload, so all three must hold
 * their Intent values before the first request is built.
 */
package com.hz.hkus.quotes.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hz.hkus.R;
import com.hz.hkus.base.BaseRefreshActivity;
import com.hz.hkus.entity.HotIndustrySpecificData;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.network.api.TalreVelSerive;
import com.hz.hkus.quotes.adapter.HKUSHotConceptAdapter;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.util.DisplayUtil;
import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 描述：概念板块
 *
 */
public class HKUSHotConceptActivity extends BaseRefreshActivity<HKUSHotConceptAdapter, HotIndustrySpecificData> {

    /**
     * Intent extra keys: startActiviy writes them and initView reads them back, so both sides must
     * keep using these same constants.
     */
    public static final String BUNDLE_TITLENAME = "titleName";
    public static final String BUNDLE_PLATEID = "Plateid";
    public static final String BUNDLE_SORTTYPE = "SortType";
    public static final String BUNDLE_REQUESTTYPE = "requestType";
    public static final String BUNDLE_HKORUS = "HKOrUS";

    private String plateId;

    private String titleName;

    /**
     * Passed to the adapter and to the HK and US requests; initView replaces the Intent value when
     * hkOrUs is 0 or 1.
     */
    private int requestType = 0;

    /**
     * Holds 0 or 1; the sort arrow flips it, and each request sends the current value.
     */
    private int sortType = 0;

    private int hkOrUs;

    private ImageView topImage;

    private TextView plateNameText;

    private TextView upDownRateText;

    private TextView upNumText;

    private TextView downNumText;

    private TextView equalNumText;

    private TextView describeText;

    private TextView sortArrowView;

    @Override
    protected HKUSHotConceptAdapter createAdapter() {
        return new HKUSHotConceptAdapter(hkOrUs, requestType);
    }

    @Override
    protected void bindHeader(HotIndustrySpecificData entity) {
        // Only the first hot list feeds the header; a null entity or an empty hot list leaves
        // every header view as it was.
        if (entity == null) {
            return;
        }

        if (StringUtils2.isEmpty(entity.getHotlists())) {
            return;
        }

        HotIndustrySpecificData.HotlistsBean hotlistsBean = entity.getHotlists().get(0);
        // The background is fetched only for a non-empty URL; Glide shows the placeholder until
        // the image loads and keeps the source data in its disk cache.
        if (!StringUtils2.isEmpty(hotlistsBean.getBgurl())) {
            Glide.with(this)
                    .load(hotlistsBean.getBgurl())
                    .placeholder(R.drawable.market_gn_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(topImage);
        }

        plateNameText.setText(StockFormatter.dashIfEmpty(hotlistsBean.getPlatename()));
        upDownRateText.setText(StockFormatter.dashIfEmpty(hotlistsBean.getUpdatedownrate()));
        upNumText.setText(StockFormatter.dashIfEmpty(hotlistsBean.getUpnum()));
        downNumText.setText(StockFormatter.dashIfEmpty(hotlistsBean.getDownnum()));
        equalNumText.setText(StockFormatter.dashIfEmpty(hotlistsBean.getEqualnum()));
        // The description view is only ever made visible here, so it appears only once a bind
        // supplies non-empty text.
        if (!StringUtils2.isEmpty(hotlistsBean.getDescribe())) {
            describeText.setVisibility(View.VISIBLE);
            describeText.setText(hotlistsBean.getDescribe());
        }
    }

    /**
     * Sort tap: flips sortType, redraws the arrow, then reloads so that createObservable sends the
     * new order.
     */
    private void onSortClick(View view) {
        toggleSortOrder();
        requestData();
    }

    protected void toggleSortOrder() {
        sortType = sortType == 0 ? 1 : 0;
        updateSortArrow();
    }

    private void updateSortArrow() {
        Drawable sortImage;
        // sortType 0 shows the down arrow and 1 shows the up arrow.
        if (sortType == 0) {
            sortImage = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            sortImage = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        // setCompoundDrawables draws a drawable at its own bounds, which start empty, so without
        // this line the arrow would not appear.
        sortImage.setBounds(0, 0, sortImage.getMinimumWidth(), sortImage.getMinimumHeight());
        sortArrowView.setCompoundDrawables(null, null, sortImage, null);
    }

    @Override
    protected int getPageSize() {
        // Sent as pagesize with every hot-concept request in createObservable.
        return 2000;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_concept;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // All Intent fields are read before super.initView, so createAdapter and createObservable
        // find them set whenever the base setup calls them.
        plateId = intent.getStringExtra(BUNDLE_PLATEID);
        titleName = intent.getStringExtra(BUNDLE_TITLENAME);
        sortType = intent.getIntExtra(BUNDLE_SORTTYPE, 0);
        requestType = intent.getIntExtra(BUNDLE_REQUESTTYPE,0);
        hkOrUs = intent.getIntExtra(BUNDLE_HKORUS,0);

        // The market selector decides requestType: hkOrUs 0 forces 13 and 1 forces 9, whatever the
        // Intent carried. Any other value keeps the Intent's requestType, which the adapter
        // receives but the all-markets request does not send.
        if(hkOrUs==0){
            requestType = 13;
        }else if(1==hkOrUs){
            requestType = 9;
        }

        super.initView(savedInstanceState);
        topImage=(ImageView) findViewById(R.id.topImage);
        plateNameText=(TextView)findViewById(R.id.platename);
        upDownRateText=(TextView)findViewById(R.id.updatedownrate);
        upNumText=(TextView)findViewById(R.id.upnum);
        downNumText=(TextView)findViewById(R.id.downnum);
        equalNumText=(TextView)findViewById(R.id.equalnum);
        describeText=(TextView) findViewById(R.id.descibe);

        sortArrowView = (TextView) findViewById(R.id.up_or_down_tv);
        sortArrowView.setOnClickListener(this::onSortClick);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DisplayUtil.setTranslucentStatus(this, 0);
        DisplayUtil.setStatusBarLightMode(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStatusBarColor() {
        DisplayUtil.setTranslucentForView(this, 0, findViewById(R.id.titleBack));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The clicked position indexes the adapter's ListsBean items directly; the stock's code,
        // market, name, inner code and selection fields open its detail page.
        HotIndustrySpecificData.HotlistsBean.ListsBean statiBean = listAdapter.getItem(i);
        ServiceLocator.getInstance().openStockDetailWithSelection(statiBean.getHotcode(), statiBean.getHotdetailedmarket(), statiBean.getHotcodename(), statiBean.getHotinnercode(),statiBean.getSeltype(),statiBean.getSelid());
    }

    @Override
    protected Observable<HotIndustrySpecificData> createObservable(int page) {
        TalreVelSerive api = ApiClient.getTalreVelService();
        // hkOrUs 0 goes straight to the HK request, 1 wraps the US request, and 2 asks for all
        // markets with sortType and -1 in place of requestType.
        if(hkOrUs==0){
            return api.getHKHotConcepts(requestType, plateId,sortType, page,getPageSize());
        }else if(1==hkOrUs) {
            // Marks every stock as delayed when the user has no level-1 quotes
            return new Observable<HotIndustrySpecificData>() {
                @Override
                protected void subscribeActual(Observer<? super HotIndustrySpecificData> observer) {
                    // The inner subscription forwards every event to the outer observer. Because
                    // onSubscribe hands the upstream Disposable on, disposing the outer
                    // subscription also cancels the US request.
                    api.getUSHotConcepts(requestType, plateId, sortType, page, getPageSize())
                            .subscribe(new Observer<HotIndustrySpecificData>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    observer.onSubscribe(d);
                                }

                                @Override
                                public void onNext(HotIndustrySpecificData value) {
                                    // hasLevel1 0 gives isDelay 1, and any other value, e.g. 1,
                                    // gives 0. Null or empty hot lists and sub-lists are skipped,
                                    // and the value is forwarded even when nothing was marked.
                                    int finalDelay = value.getHasLevel1() == 0 ? 1 : 0;
                                    List<HotIndustrySpecificData.HotlistsBean> hotlists = value.getHotlists();
                                    if (hotlists != null && hotlists.size() > 0) {
                                        for (HotIndustrySpecificData.HotlistsBean hotlistsBean : hotlists) {
                                            if (hotlistsBean.getLists() != null && hotlistsBean.getLists().size() > 0) {
                                                for (HotIndustrySpecificData.HotlistsBean.ListsBean sub : hotlistsBean.getLists()) {
                                                    sub.setIsDelay(finalDelay);
                                                }
                                            }
                                        }
                                    }
                                    observer.onNext(value);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    observer.onError(e);
                                }

                                @Override
                                public void onComplete() {
                                    observer.onComplete();
                                }
                            });
                }
            };
        }else if(2==hkOrUs){
            return api.getAllHotConcepts(plateId,sortType,-1, page,getPageSize());
        }
        return null;
    }

    /**
     * Short form: sort order 0 and an empty title.
     */
    public static void startActiviy(Context context, String plateid, int requestType,int HKOrUS) {
        startActiviy(context,plateid,requestType,HKOrUS,0,"");
    }

    public static void startActiviy(Context context, String plateid, int requestType,int HKOrUS,int sortType, String titleName) {
        Intent intent = new Intent(context, HKUSHotConceptActivity.class);
        intent.putExtra(HKUSHotConceptActivity.BUNDLE_PLATEID, plateid);
        intent.putExtra(HKUSHotConceptActivity.BUNDLE_TITLENAME, titleName);
        intent.putExtra(HKUSHotConceptActivity.BUNDLE_SORTTYPE, sortType);
        intent.putExtra(HKUSHotConceptActivity.BUNDLE_REQUESTTYPE, requestType);
        intent.putExtra(HKUSHotConceptActivity.BUNDLE_HKORUS, HKOrUS);
        context.startActivity(intent);
    }

}
