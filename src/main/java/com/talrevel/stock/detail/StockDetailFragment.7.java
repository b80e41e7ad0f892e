package com.talrevel.stock.detail;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hz.hkus.util.SpanUtils;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.PopularityStockRankActivity;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.ChipDetailsData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.PopuStockRank;
import com.talrevel.stock.data.entity.PopuStockRankDetail;
import com.talrevel.stock.data.entity.StockFooterPermission;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketUtils;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.StockTargetManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.detail.trade_bottom_dialog.TradeBottomFragmentDialog;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.keybord.BottomDialog;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.QuotePacketCodec;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.util.DensityUtils;
import com.talrevel.stock.util.StatusBarUtil;
import com.teldavan.library.mashup.MashupActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener,
        SocketListener, KLineLoadMoreListener, StockDetailActivity.BackInterceptor,
        InfoDataCallback, StockDetailHorizontalTopView.TopViewClickListener,
        TargetLayout.TargetClickListener, BitmapCallback, DayTradeIndexListener {

    /**
     * Request tags passed back into applyImageEntity; any tag other than LOAD or RE_LOAD makes
     * that call reset the chart and re-request.
     */
    private static final String RE_LOAD = "reLoad";
    private static final String LOAD = "load";

    private static final int SUB_FENSHI = 1;


    private IEntityData detailEntityData;


    public int currentPeriod = 0;
    private int pendingIndex = -1;


    protected int adjustType = 1;
    protected String innerCode;
    protected String stockCode;
    protected String stockMarket;
    protected String stockName;

    private SocketClient2 quoteConnection;

    private QuoteChartLayoutManager presenter;
    private TradeBottomFragmentDialog tradeBottomDialog;

    private TextView tipsTextView;

    private RelativeLayout rootLayout;
    private FrameLayout chartContainer;

    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();


    private int currentTargetIndex;
    private TradeFragment tradeFragment;
    private PopuStockRank popuStockRank;
    ConstraintLayout constraintLayout2;

    private int layoutMode = 1;
    private View dividerView;

    private EntranceData entranceData;

    private BottomDialog keyboardDialog = null;

    private ChipDetailsData chipDetailsData;

    /**
     * Position in this list is the tab index, and each fragment is added under that index as its
     * tag, so findFragmentByTag(index) finds it again.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>(10);
    private BaseFragment currentFragment;


    @BindView(R.id.DKBtn)
    RelativeLayout DKBtn;

    @BindView(R.id.indexView)
    IndexView indexView;

    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;

    @BindView(R.id.my_stock_add_img)
    ImageView myStockAddImg;

    @BindView(R.id.myStockText)
    TextView myStockText;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.llDKDN)
    LinearLayout llDKDN;
    @BindView(R.id.quant_rv_menu)
    RecyclerView quantMenuList;
    @BindView(R.id.period_and_kline_llayout)
    ConstraintLayout periodAndKlineLayout;
    private OptionsPickerView<String> pickerView;

    @BindView(R.id.iv_advertising_activity)
    ImageView ivAdvertisingActivity;

    /**
     * The tab highlight is updated before the quant type is switched, so the selected tab changes
     * even for ids not listed below.
     */
    private class IndicatorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            updateTabSelection((TextView) view);
            switch (view.getId()) {
                case R.id.qlxBtn:
                    selectQuantType(20);
                    break;
                case R.id.hMABtn:
                    selectQuantType(0);
                    break;
                case R.id.hDKBtn:
                    selectQuantType(14);
                    break;
                case R.id.hDKQSBtn:
                    selectQuantType(18);
                    break;
            }
        }
    }

    class MenuItem2 {
        int resId;
        boolean enabled;

        public MenuItem2(int resId, boolean enable) {
            this.resId = resId;
            this.enabled = enable;
        }
    }


    /**
     * The field is overwritten before the null check, so a null entity also clears the previously
     * held data.
     */
    private void applyImageEntity(final String tag, StockImageEntity imageEntityKL) {
        detailEntityData = imageEntityKL;
        if (detailEntityData == null) {
            return;
        }

        if (!isHqVisible(imageEntityKL.getHqVisable())) {
            return;
        }
        // Only calls not tagged LOAD or RE_LOAD reset. The follow-up request below is tagged
        // RE_LOAD, so the reply to it does not reset and request again.
        boolean needReset;
        if (!LOAD.equals(tag) && !RE_LOAD.equals(tag)) {
            needReset = true;
        } else {
            needReset = false;
        }

        // Chart data is applied only on the SUB_FENSHI tab; an empty entity clears the chart
        // instead of drawing nothing over stale data.
        if (presenter.getTabId() == SUB_FENSHI) {
            if (detailEntityData != null && detailEntityData.size() == 0) {
                presenter.clearEntity();
            } else {
                // Passes false only for RE_LOAD replies, true for LOAD and every other tag.
                presenter.updateEntity(detailEntityData, !RE_LOAD.equals(tag), needReset);
            }
        }
        if (DKBtn.getVisibility() == View.VISIBLE) {
            indexView.setShowDkSwitchButton(true);
        }
        if (needReset) {
            presenter.requestDataWithTag(this, innerCode, stockCode, stockName, stockMarket, initRequest.getRequestID(), adjustType, RE_LOAD);
        }
        // Trade details are requested on every accepted entity, whether or not the chart was
        // reset.
        RequestManager2.requestTradeDetail(innerCode, stockMarket, buySellInfo.step, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
    }

    private synchronized void onTabChanged(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        BaseFragment baseFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(String.valueOf(index));
        // Skips the work only when the tagged fragment is already current and is the first tab;
        // any other tab is shown again even if it is current.
        if (baseFragment != null && baseFragment == currentFragment && !fragmentList.isEmpty() && baseFragment == fragmentList.get(0)) {
            return;
        }
        if (currentFragment != null) {
            // The hide is committed on its own, so a fresh transaction is needed for the show or
            // add.
            transaction.hide(currentFragment).commit();
            transaction = getChildFragmentManager().beginTransaction();
        }

        if (!fragmentList.isEmpty()) {
            // The index must be within fragmentList, or get() throws.
            BaseFragment fragment = fragmentList.get(index);

            if (fragment != null && fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.content, fragment, String.valueOf(index));
            }
            currentFragment = fragment;
            transaction.commitAllowingStateLoss();
        }
    }

    private void connectQuoteServer() {
        boolean connect = false;

        // Only market types 0, 1 and 2 get a live quote socket; other markets never connect.
        if (MarketUtils.getMarketType(stockMarket) == 2 || MarketUtils.getMarketType(stockMarket) == 1
                || MarketUtils.getMarketType(stockMarket) == 0) {
            connect = true;
        }

        // A new client is built only when none exists or the old one has dropped, so repeated
        // calls keep one live connection.
        if ((quoteConnection == null || !quoteConnection.isConnected()) && connect) {
            quoteConnection = new SocketClient2();
            quoteConnection.configure("quotes.example", 8991, QuotePacketCodec.create());
            quoteConnection.setListener(this);
            quoteConnection.connection();
        }
    }

    // Collapses the enlarged view back to the small one, unless its target is picked in the chart.
    private void toggleLargeSmallView(final View llBig, final View llSmall, View v) {

        // The tag, when set, must be an Integer footer slot index; the cast throws on any other
        // type.
        Object indexObject = llBig.getTag();
        if (indexObject != null) {
            int index = (int) indexObject;
            if (StockTargetManager.footerIndexes[index] == 3) {
                timeImageView.selectTarget(index);
                return;
            }
        }

        llSmall.setVisibility(View.VISIBLE);
        llBig.setVisibility(View.GONE);
    }

    private void layoutDkButtons() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llDKDN.getLayoutParams();

        if (layoutMode == 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(DensityUtils.dp2px(getContext(), 5), 0, DensityUtils.dp2px(getContext(), 5), 0);
        }

        llDKDN.setLayoutParams(layoutParams);

        // Every slot starts INVISIBLE rather than GONE, so hidden buttons keep their space and the
        // row does not shift.
        for (int i = 0; i < llDKDN.getChildCount(); i++) {
            llDKDN.getChildAt(i).setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < StockTargetManager.footerCount; i++) {
            // Used slots are aligned to the end of the row. For example, with footerCount 2 the
            // children at 1 and 2 are used, which assumes at most three children and footerCount
            // no greater than 3.
            ViewGroup itemView = (ViewGroup) llDKDN
                    .getChildAt(3 - StockTargetManager.footerCount + i);
            if (layoutMode == 1) {
                // In mode 1 the height is SHORT_PERIOD minus 24 dp.
                itemView.getLayoutParams().height = DensityUtils.dp2px(getContext(), StockTargetManager.SHORT_PERIOD - 19 - 5);
            } else {
                itemView.getLayoutParams().height = DensityUtils.dp2px(getContext(), 56);
            }

            itemView.requestLayout();

            // A slot becomes visible only on the SUB_FENSHI tab and only when its target type has
            // its mosaic flag set to 1; otherwise it stays invisible.
            if (presenter.getTabId() == SUB_FENSHI && entranceData != null) {
                int type = StockTargetManager.footerIndexes[i];

                if (entranceData.getMosaic() != null) {
                    StockFooterPermission mosaic = entranceData.getMosaic();

                    // && binds tighter than ||, so each line pairs one target type with its own
                    // flag.
                    if (type == 4 && mosaic.getNxfj() == 1 ||
                            type == 13 && mosaic.getDkdn() == 1 ||
                            type == 12 && mosaic.getDkqs() == 1 ||
                            type == 3 && mosaic.getDydn() == 1 ||
                            type == 5 && mosaic.getQsdd() == 1 ||
                            type == 16 && mosaic.getQrfjup() == 1 ||
                            type == 17 && mosaic.getZjdnup() == 1 ||
                            type == 19 && mosaic.getDbjj() == 1
                    ) {
                        itemView.setVisibility(View.VISIBLE);
                    }
                }
            }

            bindMenuItem(itemView, i);
        }
    }

    /**
     * 绑定入口事件状态
     */
    private void applyEntranceData2(EntranceData entranceData) {
        // Stored before the calls below because layoutDkButtons and layoutSidePanel read the
        // field, not the argument.
        this.entranceData = entranceData;

        refreshEntranceViews(entranceData);
        applyEntranceData(entranceData);
        updateTargetLayout(entranceData);
        layoutDkButtons();

        // The side panel is laid out only for periods other than 0 and 4, and only when header
        // target 18 is selected.
        if (currentPeriod != 0 && currentPeriod != 4 && StockTargetManager.headerIndex == 18) {
            layoutSidePanel();
        }

        // A null entranceData is accepted; only the menu list update is skipped.
        if (entranceData != null) {
            StockTargetManager.updateHMenuList(entranceData.gethMenuList());
        }

    }

    private void updateDkSwitch2() {
        if (entranceData == null) {
            return;
        }
        // -1 means no stored choice; 1 means on; any other value means off.
        int isDnOpen = SharedPreferencesManager.getIntPreferenceOrDefault(baseActivity, "KLINE_DK_SWITCH", -1);
        EntranceData.Menu menuInfo = entranceData.getDkInfo();
        // Without login or menu status 2 the stored choice is ignored, and the -1 branch below
        // then turns DK off.
        if (!UserSessionManager.isLoggedIn() || menuInfo.getStatus() != 2) {
            isDnOpen = -1;
        }
        // When logged in with status 2 and no stored choice, DK defaults to on.
        if (isDnOpen == -1) {
            if (UserSessionManager.isLoggedIn() && (menuInfo.getStatus() == 2)) {
                if (menuInfo.getStatus() == 2) {
                    indexView.setShowDk(true);
                    if (timeImageView != null) {
                        timeImageView.setSwitchKlineDK(true);
                    }
                }

            } else {
                indexView.setShowDk(false);
                if (timeImageView != null) {
                    timeImageView.setSwitchKlineDK(false);
                }
            }

        } else if (isDnOpen == 1) {
            indexView.setShowDk(true);
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(true);
            }
        } else {
            indexView.setShowDk(false);
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(false);
            }
        }
    }

    /**
     * screenshot
     */
    private void shareScreenshot() {
        // Scrolls to the top first so the captured content starts at the top of the page.
        scrollView.scrollTo(0, 0);
        Bitmap bitmap = null;

        if (getActivity() instanceof StockDetailActivity) {
            bitmap = ((StockDetailActivity) getActivity()).getContentBitmap();
        }

        if (bitmap == null) {
            ToastTool.showToast("截图分享失败");
            return;
        }

        int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResource().getDisplayMetrics());

        // The crop height runs to the bottom of the quant menu when it is visible, otherwise to
        // the period and K-line row, plus a 45 dp title. It is capped at the captured bitmap's
        // height.
        int contextHeight = (quantMenuList != null && quantMenuList.getVisibility() == View.VISIBLE ? quantMenuList.getBottom() : periodAndKlineLayout.getBottom()) + titleHeight;

        if (contextHeight > bitmap.getHeight()) {
            contextHeight = bitmap.getHeight();
        }

        // The crop starts below the status bar and spans the full screen width.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, StatusBarUtil.getStatusBarHeight(getContext()), AppEnvironment.screenWidth, contextHeight);
        // The full capture is freed once the cropped copy exists.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // HK ETF markets and markets "7" and "8" pass true; all others pass false. The result
        // comes back through this fragment's BitmapCallback.
        if (MarketUtils.isHkEtfMarket(stockMarket) || (stockMarket.equals("7") || "8".equals(stockMarket))) {
            ImageUtil2.loadAndAppendShareCode(bitmap2, true, this);
        } else {
            ImageUtil2.loadAndAppendShareCode(bitmap2, false, this);
        }

    }


    /**
     * Every handled button dismisses keyboardDialog, so the dialog must exist when this is called.
     */
    private void handlePopupAction(View v) {
        switch (v.getId()) {
            case R.id.tvStockTop:
                MyStockManager.pinMyStock(baseActivity, innerCode);
                keyboardDialog.dismiss();
                break;
            case R.id.tvStockCancel:
                keyboardDialog.dismiss();
                break;
            case R.id.tvStockScan:
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                intent1.putExtra("index", 1);
                startActivity(intent1);
                keyboardDialog.dismiss();
                break;
            case R.id.tvStockDelete:
                MyStockManager.toggleMyStockWithUi(innerCode, stockMarket, myStockText, myStockAddImg, baseActivity);

                // Both bus events carry innerCode, so subscribers listening for either one learn
                // of the change.
                com.zhxh.xlibkit.rxbus.c_2.b().i("STOCK_DETAIL_ADD_DELETE", innerCode);
                com.zhxh.xlibkit.rxbus.c_2.b().i("STOCK_DETAIL_DELETE", innerCode);
                keyboardDialog.dismiss();
                break;
        }
    }


    private void layoutSidePanel() {
        // The panel is hidden only when mainmosaic is present with dkjc other than 1; a missing
        // entranceData or mainmosaic still shows it.
        if (entranceData != null &&
                entranceData.getMainmosaic() != null && entranceData.getMainmosaic().getDkjc() != 1) {
            hideTipsLayout();
            return;
        }

        // Must run before constraintLayout2 is used, since that view comes from the inflated mask.
        inflateMainTargetMask();

        this.constraintLayout2.setVisibility(View.VISIBLE);

        // Both orientations use an 82 dp width and the same margins; portrait gets 168 dp height,
        // landscape 145 dp.
        if (baseActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 82), DensityUtils.dp2px(getContext(), 168));
            layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 5));
            layoutParams.gravity = Gravity.END;
            this.constraintLayout2.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 82), DensityUtils.dp2px(getContext(), 145));
            layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 5));
            layoutParams.gravity = Gravity.END;
            this.constraintLayout2.setLayoutParams(layoutParams);
        }
    }


    private void dismissTradeDialog() {
        // DialogFragment.dismiss can throw IllegalStateException after the host has saved its
        // state; this is caught so closing the dialog never crashes the page.
        try {
            if (tradeBottomDialog != null) {
                tradeBottomDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setQuantStockGuide(ChipDetailsData quantStockGuide) {
        this.chipDetailsData = quantStockGuide;
        updateChipGuide(quantStockGuide);

    }

    private void showPopuRank(PopuStockRank popuStockRank) {
        if (popuStockRank == null) {
            return;
        }

        // The ViewStub can inflate only once, so later calls reuse the inflated view and make it
        // visible again.
        if (dividerView == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.popuStockRankInfoView);
            dividerView = viewStub.inflate();

        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        TextView title = dividerView.findViewById(R.id.rank_stock_title);
        TextView info = dividerView.findViewById(R.id.stock_rank_info_text);

        dividerView.setOnClickListener((v) -> moveNextActivity(PopularityStockRankActivity.class, null));
        if (!TextUtils.isEmpty(popuStockRank.icontext)) {
            title.setText(popuStockRank.icontext);
        }

        // Colors the first place the rank digits appear in the server text. For example, with rank
        // 5 in "...第5名" one character is colored. If the digits are absent, a default sentence is
        // built instead.
        if (!TextUtils.isEmpty(popuStockRank.text) && popuStockRank.text.contains(String.valueOf(popuStockRank.rank))) {
            int startIndex = popuStockRank.text.indexOf(String.valueOf(popuStockRank.rank));
            SpannableStringBuilder spannable = new SpannableStringBuilder(popuStockRank.text);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.NNC_RED)), startIndex, startIndex + String.valueOf(popuStockRank.rank).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            info.setText(spannable);
        } else {
            info.setText(
                    SpanUtils.with("今日人气榜排名第")
                            .append(String.valueOf(popuStockRank.rank))
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.NNC_RED))
                            .append("名")
                            .create());
        }

    }


    private void sendPriceToTrade(String price) {
        if (TextUtils.isEmpty(price)) {
            return;
        }

        // The price is dropped when the trade fragment is not attached.
        if (tradeFragment != null && tradeFragment.isAdded()) {
            tradeFragment.fillPrice(price);
        }
    }

    /**
     * 量化提醒
     */
    private void showQuantRemind(ChipDetailsData quantificationStockGuide) {

        // Inflated once from its stub; later calls only show the same layout again.
        if (rootLayout == null) {
            ViewStub viewStub = rootView.findViewById(R.id.vbQuantRemaind);
            this.rootLayout = (RelativeLayout) viewStub.inflate();
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }

        // The advertising image is hidden while the quant reminder takes its place.
        ivAdvertisingActivity.setVisibility(View.GONE);


        TextView linkText = rootLayout.findViewById(R.id.tv_quant_linktext);
        TextView linkButton = rootLayout.findViewById(R.id.tv_link);


        linkText.setText(quantificationStockGuide.getCoupling().getLinktext());
        linkButton.setText(quantificationStockGuide.getCoupling().getButtontext());

        // The click handler reads the guide from the tag, so it always opens the data from the
        // most recent call.
        rootLayout.setTag(quantificationStockGuide);
        rootLayout.setOnClickListener((view) -> {
            ChipDetailsData quantStockGuide = (ChipDetailsData) view.getTag();
            QuantNavigator.openQuantServiceDetailDefault(quantStockGuide.getCoupling().getCouplinginnercode(), quantStockGuide.getCoupling().getRelationinnercode());
        });

        if (quantificationStockGuide.getPurchaseinfo().getStatus() == 2) {
            linkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_standard_red));
            linkButton.setBackgroundColor(ContextCompat.getColor(getContext(), MyApplication.SKIN_MODE == 1 ? R.color.colorPrimaryDark : R.color.white));

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.find_arrow_red);
            // setCompoundDrawables draws nothing unless bounds are set, unlike the
            // intrinsic-bounds variant.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            linkButton.setCompoundDrawables(null, null, drawable, null);
            linkButton.setPadding(0, 0, 0, 0);
        } else {
            linkButton.setBackgroundResource(R.drawable.shape_red_n);
            linkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            linkButton.setCompoundDrawables(null, null, null, null);
        }
    }


    private void handleAdvertiseSkip(String advertiseSkipType, String advertiseSkipValue) {
        // A null type throws in a string switch; unknown types are ignored. Type "2" ignores the
        // value.
        switch (advertiseSkipType) {
            case "0":
                RequestManager2.openWebUrl(advertiseSkipValue);
                break;
            case "1":
                CommonUtils.openUrl(baseActivity, advertiseSkipValue, "");
                break;
            case "2":
                Intent intent = new Intent(baseActivity, MashupActivity.class);
                startActivity(intent);
                break;
            case "3":
                RequestManager2.openNewTopicPage(120, advertiseSkipValue, 1, 0);
                break;
        }
    }


    // Shows the sub-target picker for the given footer slot.
    private void showTargetPicker(int index, boolean showDk) {

        List<String> items = new ArrayList<>();
        items.addAll(Arrays.asList(StockTargetManager.getSubTargetNames(stockMarket)));

        // The DK sub-targets are listed only when entranceData explicitly allows them; a null
        // entranceData removes both.
        if (entranceData == null || !entranceData.isShowDkqsSubTarget()) {
            items.remove(StockTargetManager.targetNameMap.get(12));
        }

        if (entranceData == null || !entranceData.isShowDkdnSubTarget()) {
            items.remove(StockTargetManager.targetNameMap.get(13));
        }


        // The picker is built once, but setPicker below refreshes its items on every call.
        if (pickerView == null) {
            createPickerView(items);

        }

        // Stored before the picker opens so the selection callback knows which footer slot to
        // change.
        currentTargetIndex = index;
        pickerView.setPicker(items);
        String selectedString = StockTargetManager.targetNameMap.get(StockTargetManager.footerIndexes[index]);
        pickerView.setSelectOptions(items.indexOf(selectedString));

        pickerView.x();
    }


    private void applyPopuRankDetail(PopuStockRankDetail popuStockRankDetail) {
        if (popuStockRankDetail == null) {
            return;
        }
        this.popuStockRank = popuStockRankDetail.data;
        updatePopupRank(popuStockRank);
    }


    private void showTipsOnce(String tips) {
        // The dialog is shown once per user token, or per device when there is none; empty tips do
        // not mark it as shown.
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(baseActivity);

        boolean isShow = sharedPreferencesManager.isDevicesInfoShown(UserSessionManager.getUserTokenOrDevice());
        if (!tips.isEmpty() && !isShow) {
            DialogHelper.showInfoDialog(tips);
            RequestManager2.requestKlineRange(innerCode, stockMarket, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
            sharedPreferencesManager.markDevicesInfoShown(UserSessionManager.getUserTokenOrDevice());
        }
    }

    private void refreshTimeLayout() {
        // Skipped until the chart container exists.
        if (chartContainer != null) {
            presenter.setEntranceVisible(chartContainer, initRequest.getTimeType());
        }
    }

}
