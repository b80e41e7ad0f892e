/*
 * Base for paged list screens. initView wires the refresh layout, the adapter and the error views.
 * Each refresh or load-more passes a page number to the subclass's requestPage and subscribes to
 * it. The result goes to onDataLoaded, or to the error path on failure. The page field is shared
 * state: refresh resets it to getFirstPageIndex, load-more advances it before requesting, and a
 * failed load-more steps it back. Pending requests sit in mDisposables and are cleared on pause,
 * and every resume starts again from the first page.
 */
package com.talrevel.stock.pick.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkus.entity.RefreshListInterface;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.teldavan.library.network.AutoApiClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.network.exception.ErrorHandleObserver;

import io.reactivex.Observable;

/**
 * T is the adapter type built by createAdapter. M is the value one page request emits, which is
 * then handed to onDataLoaded.
 */
public abstract class BaseRefreshListFragment<T extends BaseQuickAdapter,M> extends BaseLazyLoadFragment implements OnRefreshLoadMoreListener {

   protected RecyclerView recyclerView;
   protected SmartRefreshLayout refreshLayout;
   protected  T adapter;
   /**
    * Set during construction, so an override of getFirstPageIndex runs before the subclass's own
    * fields are set and must not read them.
    */
   protected int page = getFirstPageIndex();


    private View networkUnavailableBar;
    private View noNetView;
    private TextView  noNetContent;
    private TextView netSettingView;


    /**
     * Threshold for the no-more-data decision in onDataLoaded. With 20, a page of 15 items stops
     * load-more, while a full page of 20 keeps it on.
     */
    protected int getPageSize(){
        return 20;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }


    protected RecyclerView.LayoutManager createLayoutManager(){
        return new LinearLayoutManager(getContext());
    }

    protected  View createEmptyView(){
        return LayoutInflater.from(getContext()).inflate(R.layout.view_discovery_no_data,null);
    }


    /**
     * Refresh resets page to this value, and onRequestFinished and the error rollback compare page
     * with it. An override must therefore return the same value on every call.
     */
    protected int getFirstPageIndex(){
        return 0;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.smartRefresh);
        networkUnavailableBar = view.findViewById(R.id.network_unavailable_bar);
        networkUnavailableBar.setOnClickListener(this::onNetworkBarClick);

        noNetView = view.findViewById(R.id.noNetWordView);
        noNetContent = view.findViewById(R.id.nonet_content);
        netSettingView = view.findViewById(R.id.net_setting);
        view.findViewById(R.id.net_setting).setOnClickListener(this::onNetSettingClick);
        view.findViewById(R.id.retry_request).setOnClickListener(this::onRetryClick);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setOnRefreshLoadMoreListener(this);//数据加载

        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // The empty view is attached but switched off until onDataLoaded enables it, so an empty
        // list shows nothing while the first request runs.
        adapter.setEmptyView(createEmptyView());
        adapter.isUseEmpty(false);
        setTipView(recyclerView);
        if(getTipsHelper() != null ) {
            getTipsHelper().showLoading(true);
        }
    }


    protected boolean isLoadMoreEnabled(){
        return true;
    }

    /**
     * 打开网络界面
     * @param view
     */
    private void onNetworkBarClick(View view){
        ActivityRequestContext requestContext = new ActivityRequestContext();
        moveNextActivity(NetworkUnAvailableActivity.class, requestContext);
    }

    /**
     * 打开网络设置界面
     * @param view
     */
    private void onNetSettingClick(View view){
        ActivityRequestContext requestContext = new ActivityRequestContext();
        moveNextActivity(NetworkUnAvailableActivity.class, requestContext);
    }

    /**
     * 重试
     * @param view
     */
    private void onRetryClick(View view){
        // autoRefresh starts the layout's refresh, which calls onRefresh through the listener set
        // in initView and reloads the first page.
        refreshLayout.autoRefresh();
    }

    /**
     * Stops whichever indicator is running. page equal to the first index means the last request
     * was a refresh, otherwise it was a load-more.
     */
    protected void onRequestFinished(){
        if(getTipsHelper() != null ) {
            getTipsHelper().hideLoading();
        }
        if(page == getFirstPageIndex()) {
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 父类初始化回调
     */
    protected abstract T createAdapter();


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Clearing disposes the pending observers, so no result arrives at the views after the
        // pause.
        mDisposables.clear();
    }


    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        // Runs on every resume, not only the first, and always reloads from the first page.
        onRefresh(refreshLayout);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is advanced before the request. onError undoes the step if this load fails.
        loadPage(++page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadPage(page = getFirstPageIndex());
    }


    @Override
    public void updateViewData(int requestID, String result, String backgroundParams) {
    }


    /**
     * Shows the error panel first, then stops the refresh or load-more indicator.
     */
    protected void showErrorState(){
        showContentOrEmpty(true);
        onRequestFinished();
    }

    @Override
    public void requestData() {
        onRefresh(refreshLayout);
    }

    protected void onDataReceived(M data){

    }


    /**
     * Runs in this order: show the list, stop the indicator, call the subclass hook, set the
     * no-more flag, then enable the empty view. Only payloads that implement RefreshListInterface
     * change the no-more flag; other M types leave it as it was.
     */
    protected void onDataLoaded(M data){
        showContentOrEmpty(false);
        onRequestFinished();
        onDataReceived(data);
        if (data != null  && data instanceof RefreshListInterface) {
            RefreshListInterface refreshListInterface = (RefreshListInterface) data;
            // A null or empty list, or fewer items than getPageSize, marks the last page. With a
            // size of 20, lists of 0 or 19 items stop load-more.
            if (CommonUtils.isEmpty(refreshListInterface.getList())
                    || refreshListInterface.getList().size() < getPageSize()) {//数据小于一页 禁用加载更多
                refreshLayout.setNoMoreData(true);
            } else { //存在下一页
                refreshLayout.setNoMoreData(false);
            }
        }
        adapter.isUseEmpty(true);
    }


    protected abstract Observable<M> requestPage(int page);

    protected void loadPage(int page){
        Observable<M> observable = requestPage(page).compose(AutoApiClient.ioToMainScheduler());
        ErrorHandleObserver<M> observer = new ErrorHandleObserver<M>() {
            @Override
            public void onError(ResponeThrowable e) {
                showErrorState();
                // The captured argument is compared with the field. If page 3 fails while the
                // field is still 3, it drops to 2, so the next load-more asks for 3 again. A
                // failed first page, or a refresh that has already reset the field, is left
                // unchanged.
                if (page != getFirstPageIndex() && page == BaseRefreshListFragment.this.page) {
                    BaseRefreshListFragment.this.page--;
                }
            }

            @Override
            public void onNext(M data) {
                onDataLoaded(data);
            }
        };
        observable.subscribe(observer);
       //当fragment onPause,取消请求数据
        mDisposables.add(observer);
    }

    /**
     * With error set, the text and the network bar depend on NetworkUtil.isNetworkAvailable. With
     * a connection, only the first message shows; without one, the other message, the settings
     * link and the bar all appear. In both cases the list is hidden. Without error, both panels
     * are hidden and the list shows.
     */
    protected void showContentOrEmpty(boolean error){
        if(error){
            if(NetworkUtil.isNetworkAvailable()){
                noNetContent.setText("暂无数据");
                netSettingView.setVisibility(View.GONE);
                networkUnavailableBar.setVisibility(View.GONE);
            }else{
                noNetContent.setText("网络不给力哦");
                netSettingView.setVisibility(View.VISIBLE);
                networkUnavailableBar.setVisibility(View.VISIBLE);
            }

            noNetView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            noNetView.setVisibility(View.GONE);
            networkUnavailableBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
