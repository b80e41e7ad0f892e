/*
 * Shows the top-N position ranking for one contract as a chart, with the ranking list in a child
 * VarietyRankBottomFragment. requestData fetches the variety list under command 184.
 * onVarietyListData takes its selection as the current symbol, vid and contract name, requests the
 * chart under command 185, refreshes the child and builds the three-level picker data off the main
 * thread. Picking a contract or changing the 5/10/20 radio button updates that shared state and
 * requests again. onChartData converts each chart answer and draws it through a NorsaTraManager
 * instance, which onDestroyView releases.
 */
package com.zentalia.futures.model.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.bramevan.library.factory.UsePresenter;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.VarietyBean;
import com.zentalia.futures.data.VarietyChartBean;
import com.zentalia.futures.data.VarietyFilterBean;
import com.zentalia.futures.model.presenter.VarietyRankPresenter;
import com.zentalia.futures.norsatra.common.NorsaTraManager;
import com.zentalia.futures.norsatra.data.ImageDataParseUtil;
import com.zentalia.futures.norsatra.data.StockImageEntity;
import com.zentalia.futures.norsatra.view.IndexView;
import com.zentalia.futures.norsatra.view.TimeImageView;
import com.zentalia.futures.norsatra.view.WaterLineView;
import com.zentalia.futures.util.ListUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.futures.widget.round.RoundFrameLayout;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@UsePresenter(VarietyRankPresenter.class)
public class VarietyRankFragment extends BaseRefreshFragment<VarietyRankPresenter> {
    TextView tvTitle;
    TextView tvSwitch;
    RoundFrameLayout rflSwitch;
    RadioButton rb5;
    RadioGroup radioGroupType;
    WaterLineView waterLineView;
    TimeImageView timeImageView;
    IndexView indexView;
    private VarietyRankBottomFragment mBottomFragment;
    private String symbol;
    /**
     * symbol and vid stay null and 0 until the variety list or the picker sets them. top is the N
     * sent with each chart request and shown in the title.
     */
    private int vid, top = 5;

    private OptionsPickerBuilder mPickerBuilder;
    private OptionsPickerView mPickerView;
    /**
     * The picker data lives in three aligned levels: options2Items.get(i) holds the positions of
     * options1Items.get(i), and options3Items.get(i).get(j) holds the symbols of position j.
     */
    private ArrayList<VarietyBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<VarietyBean.PositionVarietyBean>> options2Items = new ArrayList<>();
    //三级数据
    private ArrayList<ArrayList<ArrayList<VarietyBean.PositionSymbolBean>>> options3Items = new ArrayList<>();
    /**
     * Set by the background parse once a variety has been processed, and the picker opens only
     * while it is true.
     */
    private boolean jsonParseSuccess;
    private NorsaTraManager mInstance;
    private Gson gson;
    private String contractName;
    FrameLayout flBottom;

    private void findView(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSwitch = view.findViewById(R.id.tvSwitch);
        rflSwitch = view.findViewById(R.id.rflSwitch);
        flBottom = view.findViewById(R.id.flBottom);
        rb5 = view.findViewById(R.id.rb5);
        radioGroupType = view.findViewById(R.id.radioGroupType);
        waterLineView = view.findViewById(R.id.waterLineView);
        timeImageView = view.findViewById(R.id.timeImageView);
        indexView = view.findViewById(R.id.indexView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_variety_rank;
    }

    @Override
    protected void initView(View view) {
        findView(view);
        // Only pull-to-refresh is used, and onLoadMore does nothing.
        refreshLayout.setEnableLoadMore(false);

        // The child fragment is created before any data arrives, so onVarietyListData and
        // onRefreshing can pass it parameters.
        initBottomFragment();

        initChart();

        // rb5 is checked before the listener is attached, so this default does not fire a chart
        // request while symbol and vid are still unset.
        top = 5;
        rb5.setChecked(true);
        initRadioGroup();

        initClickListener();

    }

    private void initClickListener() {
        rflSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
    }

    private void initRadioGroup() {
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other id leaves top unchanged, but the title and chart are renewed either
                // way.
                if (i == R.id.rb5) {
                    top = 5;
                } else if (i == R.id.rb10) {
                    top = 10;
                } else if (i == R.id.rb20) {
                    top = 20;
                }
                setTitleText(contractName);
                requestChartData();
            }
        });
    }

    private void initChart() {
        getImageInstance().setIATimeView(timeImageView, waterLineView, indexView);
        // The 31 passed here is the same value that onChartData gives to parseVarietyRankImage and
        // updateImageForVariety.
        getImageInstance().initConfig(31, UIUtils.dp2px(5.0F), getContext(), false);
    }

    private void initBottomFragment() {
        mBottomFragment = new VarietyRankBottomFragment();
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // but the commit is then lost if that state is restored.
        getChildFragmentManager().beginTransaction().add(R.id.flBottom, mBottomFragment).commitAllowingStateLoss();
    }

    public NorsaTraManager getImageInstance() {
        // The manager is looked up once per view under this class's simple name, then cached until
        // onDestroyView clears it.
        if (mInstance == null) {
            mInstance = NorsaTraManager.getInstance(getClass().getSimpleName());
        }
        return mInstance;
    }

    @Override
    protected void onRefreshing() {
        // The child ignores this call while vid is still 0.
        if (mBottomFragment != null) {
            mBottomFragment.setParamsAndRefresh(symbol, vid);
        }
        requestChartData();
    }

    private void requestChartData() {
        QihuoRequestContext requestContext = new QihuoRequestContext(185);
        requestContext.setTop(top);
        requestContext.setVid(vid);
        requestContext.setSymbol(symbol);
        getPresenter().request(requestContext);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void requestData() {
        QihuoRequestContext requestContext = new QihuoRequestContext(184);
        getPresenter().request(requestContext);
    }

    public void onVarietyListData(VarietyFilterBean varietyList) {
        // Returns when the list is empty or before findView has bound tvTitle, and leaves the
        // current selection unchanged.
        if (ListUtils.isEmpty(varietyList.getData()) || tvTitle == null) {
            return;
        }
        VarietyBean selection = varietyList.getSelection();
        symbol = selection.getSymbol();
        vid = selection.getVid();
        contractName = selection.getContractName();
        setTitleText(selection.getContractName());
        requestChartData();
        // mBottomFragment is set in the same initView that binds tvTitle, so it exists once the
        // check above passes.
        mBottomFragment.setParamsAndRefresh(symbol, vid);

        parseVarietyData(varietyList.getData());
    }

    private void parseVarietyData(List<VarietyBean> varietyBeans) {
        // Runs on an io thread and only appends to the three lists, never clearing them. The
        // subscriber ignores every signal, so the only effects are on these fields.
        Flowable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                options1Items.addAll(varietyBeans);

                for (VarietyBean variety : varietyBeans) {
                    ArrayList<VarietyBean.PositionVarietyBean> varietyPositions = new ArrayList<>();
                    ArrayList<ArrayList<VarietyBean.PositionSymbolBean>> varietySymbols = new ArrayList<>();

                    List<VarietyBean.PositionVarietyBean> positions = variety.getPositionVarietyList();
                    for (VarietyBean.PositionVarietyBean p : positions) {
                        varietyPositions.add(p);
                        ArrayList<VarietyBean.PositionSymbolBean> positionSymbols = new ArrayList<>();
                        // A position without symbols gets an empty list, so every position keeps
                        // an entry at the third level and the indices stay aligned.
                        if (!ListUtils.isEmpty(p.getPositionSymbolList())) {
                            positionSymbols.addAll(p.getPositionSymbolList());
                        }
                        varietySymbols.add(positionSymbols);
                    }

                    options2Items.add(varietyPositions);
                    options3Items.add(varietySymbols);
                    jsonParseSuccess = true;
                }
                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                    }

                    @Override
                    public void onNext(Object object) {

                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvSwitch || view.getId() == R.id.rflSwitch) {
            // Both switch views open the picker, but only after the variety data has been parsed.
            if (jsonParseSuccess) {
                showPickerView();
            }
        }
    }

    private void setTitleText(String name) {
        // For a name X and top 10, the title reads X前10持仓排行.
        tvTitle.setText(String.format(Locale.getDefault(), "%s前%d持仓排行", name, top));
    }

    private void showPickerView() {// 弹出条件选择器
        // The builder and picker are made on the first show and reused afterwards, so setPicker
        // binds the lists only once.
        if (mPickerView == null) {
            mPickerBuilder = new OptionsPickerBuilder(getContext(), mOnOptionsSelectListener);
            initPickerView();
        }
        mPickerView.show(true);
    }

    private void initPickerView() {
        if (mPickerBuilder == null) return;
        SkinUtils.isLightSkin();
        mPickerBuilder
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_8997A5))
                .setBgColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_fff_000_ly))
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_fff_000_ly))
                .setCancelText("取消")
                .setSubmitText("确认")
                .setLineSpacingMultiplier(2f)
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_1F222D))
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.qihuo_color_E8E8E8))
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.qihuo_color_1F222D))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.qihuo_color_1F222D))
                .setContentTextSize(16);

        mPickerView = mPickerBuilder.build();
        mPickerView.setPicker(options1Items, options2Items, options3Items);

    }

    private OnOptionsSelectListener mOnOptionsSelectListener = new
            OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    VarietyBean.PositionSymbolBean positionSymbolBean = options3Items.get(options1).get(option2).get(options3);
                    setTitleText(positionSymbolBean.getContractName());
                    if (mBottomFragment != null) {
                        symbol = positionSymbolBean.getSymbol();
                        vid = options2Items.get(options1).get(option2).getVid();
                        contractName = positionSymbolBean.getContractName();
                        requestChartData();
                        mBottomFragment.setParamsAndRefresh(symbol, vid);
                    }
                }
            };


    public void onChartData(List<VarietyChartBean> chartBeans) {
        if(gson==null){
            gson = new Gson();
        }
        // The chart rows are turned into JSON because parseVarietyRankImage takes a string. The
        // Gson instance is made once and reused.
        String chartBean = gson.toJson(chartBeans);

        StockImageEntity entity = ImageDataParseUtil.parseVarietyRankImage(chartBean, 31, "1");

        getImageInstance().updateImageForVariety(entity, 31);
    }

    @Override
    public void onDestroyView() {
        // Drops the cached manager and removes its entry under this class name, so the next view
        // fetches a new one.
        mInstance = null;
        NorsaTraManager.clearInstance(getClass().getSimpleName());
        super.onDestroyView();
    }

}
