/*
 * Shows the user's service orders for one tab, chosen by the "type" argument. Orders are loaded by
 * loadOrders on lazy load, pull-to-refresh or a return from pause; then, for each order in status
 * 2, one agreement request is sent, and the list is redrawn once every order has been counted in
 * completedCount. OrderAdapter and MyViewHolder fill each row and its buttons from the order
 * status. Button clicks send cancel, delete or pay requests or open other screens, and the pay
 * result and rank jumps go to the host ActionListener. For type "0", a one-minute Timer posts to a
 * main-thread handler that advances timerTicks and rebinds every row, so pending-payment rows
 * count down.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonSyntaxException;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.network.GenericRequestUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayHuaweiWayBillData;
import com.talrevel.stock.data.entity.PayURLData;
import com.talrevel.stock.data.entity.PayWXWayBillData;
import com.talrevel.stock.data.entity.ServiceOrderAgreementEntity;
import com.talrevel.stock.data.entity.ServiceOrderEntity;
import com.talrevel.stock.data.manager.MenuActionDispatcher;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.mine.activity.ApplyForAfterSaleActivity;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceFragment extends RoomTabFragment {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    LRecyclerView mRecyclerView;
    @BindView(R.id.errorText)
    TextView mErrorText;
    @BindView(R.id.emptyLayout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.layout)
    FrameLayout mLayout;
    @BindView(R.id.loadingLayout)
    FrameLayout mLoadingLayout;
    /**
     * Tab selector sent as "t" in the order request. "0" turns on the countdown timer, "1" removes
     * a cancelled row locally instead of reloading, and "4" also sends courseid.
     */
    private String type;
    /**
     * Read only by readArguments and compared with "4357" in bindData to hide the renew button and
     * the two price texts.
     */
    private String courseId;
    private OrderAdapter adapter;
    /**
     * Set only in onAttach, and only when the host context implements ActionListener; otherwise it
     * stays null, which is why every caller checks it.
     */
    private ActionListener listener;
    private Timer timer;
    /**
     * Whole minutes counted since the last load; stopTimer resets it to 0. Example: an order whose
     * timer is 15 shows 12 remaining after 3 ticks.
     */
    private int timerTicks = 0;
    /**
     * Becomes false at the first onPause, so onResume reloads only on later returns and not on the
     * first show, which onLazyLoad already covers.
     */
    private boolean firstResume = true;
    private boolean loading = false;
    /**
     * Timer ticks arrive on a background thread, so they are posted here to run on the main
     * thread. Message 0 advances the minute count and rebinds all rows; the isAdded check skips
     * ticks that land after the fragment is detached.
     */
    private Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!isAdded())
                    return;
                timerTicks++;
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Counts orders whose agreement step is done, whether it was skipped, loaded or failed.
     * refreshList runs when the count equals the list size.
     */
    private int completedCount=0;

    /**
     * Sends request 614 with the order id. position is the adapter index captured when the row was
     * bound.
     */
    private void cancelOrder(String id, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<CommResponse>() {
        }, new GenericRequestUseCase.GenericRequestValues(614, map), new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<CommResponse>>() {
            @Override
            public void onSuccess(GenericRequestUseCase.GenericResponseValues<CommResponse> response) {
                if (!isAdded())
                    return;
                if (response.getResult() != null && response.getResult().getCode() == 200) {
                    // In tab "1" the cancelled order is dropped from the list in place; any other
                    // tab reloads all orders, because the cancelled order stays there with a new
                    // status.
                    if (TextUtils.equals(type, "1")) {
                        adapter.removeItem(position);
                        updateViewState();
                    } else {
                        pullDownRefresh();
                    }
                } else {
                    ToastTool.showToast("取消订单失败");
                }
            }

            @Override
            public void onError() {
                if (!isAdded())
                    return;
                ToastTool.showToast("取消订单失败");
            }
        });
    }

    /**
     * 刷新页面
     */
    private void refreshList() {
        // Runs once per load, after every agreement result is in. For tab "0" it restarts the
        // minute timer; startTimer cancels any running one first.
        adapter.notifyDataSetChanged();
        updateViewState();
        if (TextUtils.equals(type, "0")) {
            startTimer();
        }
    }

    /**
     * Sends request 613 with the order id. On code 200 the row is removed locally in every tab
     * without a reload.
     */
    private void deleteOrder(String id, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<CommResponse>() {
        }, new GenericRequestUseCase.GenericRequestValues(613, map), new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<CommResponse>>() {
            @Override
            public void onSuccess(GenericRequestUseCase.GenericResponseValues<CommResponse> response) {
                if (!isAdded())
                    return;
                if (response.getResult() != null && response.getResult().getCode() == 200) {
                    adapter.removeItem(position);
                    updateViewState();
                } else {
                    ToastTool.showToast("删除订单失败");
                }
            }

            @Override
            public void onError() {
                if (!isAdded())
                    return;
                ToastTool.showToast("删除订单失败");
            }
        });
    }

    /**
     * Stores only "type". readArguments also reads "courseId", and this factory does not set it.
     */
    public static final MyServiceFragment newInstance(String type) {
        MyServiceFragment fragment = new MyServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 当前订单有无协议
     */
    private void fetchAgreements(List<ServiceOrderEntity> list) {
        // Reset on each load so counts from an earlier list do not carry over. An empty or null
        // list returns without a redraw.
        completedCount=0;
        if (list == null||list.size()==0)
            return;
        for (ServiceOrderEntity entity : list) {
            //只请求交易中对协议
            if (entity.getOrderstatus() != 2) {
                completedCount++;
                if (completedCount == list.size())
                    refreshList();
                continue;
            }
            List<KeyValueData> params = new ArrayList<>();
            params.add(new KeyValueData("action", "getorderagreement"));
            params.add(new KeyValueData("orderid", entity.getOrderid()));
            params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            // Request 820 sends the action, order id and user token. Both callbacks receive the
            // same list so they can compare completedCount with its size.
            mDisposables.add(RxHttpRequest.requestTypedWithError(820, params, ServiceOrderAgreementEntity.class, (ServiceOrderAgreementEntity entity1) -> onAgreementLoaded(list, entity1), (Throwable e) -> onAgreementError(list, e)));
        }
    }

    private void readArguments() {
        type = getArguments().getString("type");
        courseId = getArguments().getString("courseId");
    }

    /**
     * Copies the agreement items and date onto every order whose id equals the reply's order id. A
     * null id changes nothing but still counts toward completion.
     */
    private void onAgreementLoaded(final List list, ServiceOrderAgreementEntity serviceOrderAgreementEntity) {
        if (serviceOrderAgreementEntity.getOrderId() != null) {
            for (int i = 0; i < list.size(); i++) {
                ServiceOrderEntity entity = (ServiceOrderEntity) list.get(i);
                if (serviceOrderAgreementEntity.getOrderId().equals(entity.getOrderid())) {
                    entity.setOrderAgreementItems(serviceOrderAgreementEntity.getOrderAgreementItems());
                    entity.setAgreementDate(serviceOrderAgreementEntity.getAgreementDate());
                }
            }
        }
        completedCount++;
        if(completedCount==list.size())
            refreshList();
    }

    private void onAgreementError(final List list, Throwable e) {
        // A failed request still counts, so one error does not stop the list from being redrawn.
        completedCount++;
        if(completedCount==list.size())
        refreshList();
    }

    private void onRefresh() {
        pullDownRefresh();
    }

    /**
     * 订单支付
     */
    private void payOrder(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", id);
        // Request 617 with the order id. parseResponse below is overridden because the type of the
        // payment data depends on the reply.
        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<CommResponse>() {
            @Override
            protected CommResponse parseResponse(String jsonStr) throws JsonSyntaxException {
                // Runs the base parse, then reads the top-level "paytype". Each of three values
                // maps to its own data class, which replaces the response data. A missing or other
                // value leaves the base data as it is. A JSON error is printed and the base
                // response is still returned.
                CommResponse response = super.parseResponse(jsonStr);
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    if (!object.isNull("paytype")) {
                        String payType = object.getString("paytype");
                        if (TextUtils.equals(payType, "14")) {
                            PayURLData payURLData = CommonResolver.fromJson4(jsonStr, PayURLData.class);
                            response.setData(payURLData);
                        } else if (TextUtils.equals(payType, "15")) {
                            PayWXWayBillData wayBillData = CommonResolver.fromJson4(jsonStr, PayWXWayBillData.class);
                            response.setData(wayBillData);
                        } else if(TextUtils.equals(payType, "100")){
                            PayHuaweiWayBillData wayBillData = CommonResolver.fromJson4(jsonStr,PayHuaweiWayBillData.class);
                            response.setData(wayBillData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return response;
            }
        }, new GenericRequestUseCase.GenericRequestValues(617, map), new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<CommResponse>>() {
            @Override
            public void onSuccess(GenericRequestUseCase.GenericResponseValues<CommResponse> response) {
                if (!isAdded())
                    return;
                CommResponse result = response.getResult();
                // The listener receives the data object as parsed above, so its class depends on
                // paytype. A null result or null data shows an error toast instead.
                if (result != null && result.getData() != null) {
                    if (listener != null) {
                        listener.toPay(result.getData());
                    }
                } else {
                    ToastTool.showToast("数据错误");
                }
            }

            @Override
            public void onError() {
                if (!isAdded())
                    return;
                ToastTool.showToast("网络异常");
            }
        });
    }

    /**
     * 更新状态
     */
    private void updateViewState() {
        // setEmptyVisible and setErrorVisible both switch the shared mLayout container, so the
        // call order matters. Here the last call, setEmptyVisible(true), leaves it shown for the
        // empty state; in the other branch both calls hide it.
        if (adapter.getItemCount() == 0) {
            setErrorVisible(false);
            setListVisible(false);
            setEmptyVisible(true);
        } else {
            setErrorVisible(false);
            setEmptyVisible(false);
            setListVisible(true);
        }
    }

    /**
     * Request 612 with "t" set to type, plus courseid for tab "4".
     */
    private void loadOrders() {
        Map<String, String> map = new HashMap<>();
        map.put("t", type);
        if ("4".equals(type)) {
            map.put("courseid", courseId);
        }
        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<CommResponse<List<ServiceOrderEntity>>>() {
        }, new GenericRequestUseCase.GenericRequestValues(612, map), new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<CommResponse<List<ServiceOrderEntity>>>>() {
            @Override
            public void onSuccess(GenericRequestUseCase.GenericResponseValues<CommResponse<List<ServiceOrderEntity>>> response) {
                if (!isAdded())
                    return;
                // Fresh data resets the countdown to 0. The timer starts again only in
                // refreshList, after the agreements are fetched.
                stopTimer();
                mRecyclerView.refreshComplete();
                mLoadingLayout.setVisibility(View.GONE);
                List<ServiceOrderEntity> list = response.getResult().getData();
                // A non-empty list goes to the adapter, and fetchAgreements redraws it later. An
                // empty result only updates the visibility state.
                if (list != null && list.size() > 0) {
                    adapter.setItems(list);
                    fetchAgreements(list);
                } else {
                    updateViewState();
                }
            }

            @Override
            public void onError() {
                if (!isAdded())
                    return;
                mRecyclerView.refreshComplete();
                // Error text is set last, so the shared mLayout ends up visible.
                setListVisible(false);
                setEmptyVisible(false);
                setErrorVisible(true);
            }
        });
    }

    /**
     * Also toggles mLayout, which setErrorVisible shares; see updateViewState for the order this
     * needs.
     */
    private void setEmptyVisible(boolean visible) {
        mEmptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setErrorVisible(boolean visible) {
        mErrorText.setVisibility(visible ? View.VISIBLE : View.GONE);
        mLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setListVisible(boolean visible) {
        mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancels any earlier timer so only one runs. The first tick comes 60 seconds after the start
     * and then every 60 seconds. The task only posts message 0, because views must be touched on
     * the main thread.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(0);
            }
        }, 60000, 60000);
    }

    /**
     * Resets the tick count even when no timer is running.
     */
    private void stopTimer() {
        timerTicks = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs from onViewCreated, after ButterKnife has bound mRecyclerView. OrderAdapter is wrapped
     * in LRecyclerViewAdapter, which provides the pull-to-refresh list; load-more is turned off.
     */
    private void initView() {
        adapter = new OrderAdapter();
        if (CommonUtils.getSdkVersion() >= 9) {
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mRecyclerView.getDrawingCache(false);
        mRecyclerView.setVerticalFadingEdgeEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LRecyclerViewAdapter recyclerAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(recyclerAdapter);
        // Gives rows of wrapped view type 0 a 10dp top gap and paints it in color C8. Example: at
        // density 3 the gap is 30px, drawn from the child's top minus 30 up to its top, across to
        // its right edge.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            ColorDrawable dividerDrawable = new ColorDrawable(getResources().getColor(R.color.C8));

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The parent's adapter is the LRecyclerViewAdapter wrapper, so view types are read
                // from it rather than from OrderAdapter.
                LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) parent.getAdapter();
                int viewType = adapter.getItemViewType(parent.getChildLayoutPosition(view));
                if (viewType == 0)
                    outRect.set(0, (int) (10 * getResources().getDisplayMetrics().density), 0, 0);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) parent.getAdapter();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int viewType = adapter.getItemViewType(parent.getChildLayoutPosition(child));
                    if (viewType == 0) {
                        dividerDrawable.setBounds(0, child.getTop() - (int) (10 * getResources().getDisplayMetrics().density), child.getRight(), child.getTop());
                        dividerDrawable.draw(c);
                    }
                }
            }
        });
        mRecyclerView.setOnRefreshListener(() -> {
            onRefresh();
        });
    }

    public String getType() {
        return type;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void loadTabContent() {

    }

    @Override
    public void requestData() {

    }

    /**
     * Re-reads the arguments, drops the countdown and shows the loading overlay before reloading.
     * It is also called from onResume and from bindData when a countdown reaches zero.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        readArguments();
        stopTimer();
        mLoadingLayout.setVisibility(View.VISIBLE);
        pullDownRefresh();
    }

    /**
     * Empties the adapter and hides the list on leaving, so the next onLazyLoad starts from a
     * blank list at the top.
     */
    @Override
    public void onLeave() {
        super.onLeave();
        stopTimer();
        mRecyclerView.scrollToPosition(0);
        setListVisible(false);
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActionListener) {
            listener = (ActionListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type is read here as well, so it is set before the first onLazyLoad.
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_and_empty, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in onCreateView; after this the @BindView fields must not be
        // used.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer stops while paused. onResume then triggers a full reload, which restarts it
        // through refreshList.
        stopTimer();
        firstResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after at least one pause and while isCurrent() holds.
        if (!firstResume && isCurrent())
            onLazyLoad();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    protected void pullDownRefresh() {
        loadOrders();
    }

    /**
     * One order row. Its views come from the Butterknife binding in the constructor; each adapter
     * bind calls bindData and then bindListeners with that row's order.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img1)
        CircleImageView mImg1;
        @BindView(R.id.img2)
        ImageView mImg2;
        @BindView(R.id.text1)
        TextView mText1;
        @BindView(R.id.text2)
        TextView mText2;
        @BindView(R.id.text3)
        TextView mText3;
        @BindView(R.id.text4)
        TextView mText4;
        @BindView(R.id.text5)
        TextView mText5;
        @BindView(R.id.text6)
        TextView mText6;
        @BindView(R.id.text7)
        TextView mText7;
        @BindView(R.id.text8)
        TextView mText8;
        @BindView(R.id.text9)
        TextView mText9;
        @BindView(R.id.btn1)
        Button mBtn1;
        /**
         * Bound to the btn4 id as an ImageView; its click opens phone or customer service in
         * onBtn2Click.
         */
        @BindView(R.id.btn4)
        ImageView mBtn2;
        @BindView(R.id.btn2)
        Button afterSaleBtn;

        @BindView(R.id.btn3)
        Button mBtn3;
        @BindView(R.id.productLayout)
        View mProductLayout;
        @BindView(R.id.rvAgreement)
        RecyclerView rvAgreement;
        @BindView(R.id.tvDate)
        TextView tvDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /*******************listener*******************/
        private void onImgClick(final ServiceOrderEntity entity, View v) {
            openItem(entity);
        }

        private void onTextClick(final ServiceOrderEntity entity, View v) {
            openItem(entity);
        }

        /**
         * 左侧按钮
         */
        private void onBtn1Click(final ServiceOrderEntity entity, final int position, View v) {
            if (entity.getOrderstatus() == 1) {
                cancelOrder(entity.getOrderid(), position);
            } else if (entity.getOrderstatus() == 2 || entity.getOrderstatus() == 6) {
                RefundActivity.Companion.launch(getActivity());
            } else {
                deleteOrder(entity.getOrderid(), position);
            }
        }

        private void onBtn2Click(final ServiceOrderEntity entity, View v) {
            // Product "4357" dials the order's phone number; any other product opens online
            // customer service with the relation id and order id.
            if ("4357".equals(entity.getProductid())) {
                CommonUtils.callPhone(getActivity(), entity.getTel());
            } else {
                RequestManager2.moveToCustomerService(entity.getRelationid(), "在线客服", entity.getOrderid());
            }
        }

        /**
         * 右侧按钮
         */
        private void onBtn3Click(final ServiceOrderEntity entity, View v) {
            // Status 1 pays this order through payOrder; any other status starts a new purchase of
            // the product, with an empty result callback.
            if (entity.getOrderstatus() == 1) {
                payOrder(entity.getOrderid());
            } else {
                CoursePayManager.payCourse(getActivity(), entity.getProductid(), (resultCode, resultData) -> {
                });
            }
        }

        private void onProductClick(final ServiceOrderEntity entity, View v) {
            openItem(entity);
        }

        private void openItem(final ServiceOrderEntity entity) {
            // Type 106 passes the order value to the host's rank page, type 0 opens the person or
            // live page, and any other type goes to MenuActionDispatcher. That last case needs the
            // host activity to be a SystemBasicActivity.
            if (entity.getType() == 106) {
                //积分排名
                if (listener != null)
                    listener.toStrategyRank(entity.getValue());
            } else if (entity.getType() == 0) {
                RequestManager2.openPersonPageOrLive(50, entity.getUserid(), entity.getUsername(), true);
            } else
                MenuActionDispatcher.dispatchMenuAction((SystemBasicActivity) getActivity(), entity);
        }

        private void onServiceClick(final ServiceOrderEntity entity, View v) {
            // Acts only for status 6, the only status where bindData shows mImg2. The label
            // "客服电话：" is 5 characters long, so chars 0–5 get color C1 and everything after gets a
            // LinkSpan that dials the number.
            if (entity.getOrderstatus() == 6) {
                //服务中，显示联系方式
                SpannableString msg2 = new SpannableString("客服电话：" + entity.getTel());
                msg2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C1)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                msg2.setSpan(new LinkSpan(entity.getTel()), 5, msg2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                new ChatCustomDialog.Builder(v.getContext())
                        .setTitle3("温馨提示")
                        .setCloseVisible(false)
                        .setMsg1(entity.getOrdertips())
                        .setMsg2(msg2)
                        .setMsg2Listener((d, which) -> onCallConfirm(entity, d, which))
                        .setRightButton(true, "知道了")
                        .setRightListener((dialog, which) -> dialog.dismiss())
                        .create();
            }
        }

        private void onCallConfirm(final ServiceOrderEntity entity, DialogInterface d, int which) {
            d.dismiss();
            CommonUtils.callPhone(getContext(), entity.getTel());
        }

        /*****************helpers****************/
        void bindListeners(ServiceOrderEntity entity, int position) {
            mImg1.setOnClickListener(v -> onImgClick(entity, v));
            mText1.setOnClickListener(v -> onTextClick(entity, v));
            mBtn1.setOnClickListener(v -> onBtn1Click(entity, position, v));
            mBtn2.setOnClickListener(v -> onBtn2Click(entity, v));
            afterSaleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApplyForAfterSaleActivity.startActivity(getContext(), entity.getOrderid());
                }
            });

            mBtn3.setOnClickListener(v -> onBtn3Click(entity, v));
            mProductLayout.setOnClickListener(v -> onProductClick(entity, v));
            // One listener is shared by the status text and the status icon, so both open the same
            // service dialog.
            View.OnClickListener listener = v -> onServiceClick(entity, v);
            mImg2.setOnClickListener(listener);
            mText2.setOnClickListener(listener);
        }

        /**
         * 更新界面
         */
        public void bindData(ServiceOrderEntity entity) {
            CommonUtils.showImage(entity.getUserlogo(), mImg1, R.drawable.user_male);
            mText1.setText(entity.getUsername());
            mText3.setText(entity.getCoursename());
            mText4.setText(entity.getCost());
            mText5.setText("课程期限：" + entity.getTerm());
            mText6.setText(entity.getPrice());
            // Strikes through the second price; OR keeps the paint flags already set.
            mText6.setPaintFlags(mText6.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mText9.setText("订单编号：" + entity.getOrdernum());
            mText2.setText(entity.getOrdershowtext());
            mText2.setTextColor(getResources().getColor(R.color.C1));
            // Hidden by default and shown again only in the status 6 branch.
            mImg2.setVisibility(View.GONE);
            boolean showAfterBtn = !TextUtils.isEmpty(entity.getApplystring());
            afterSaleBtn.setVisibility(showAfterBtn ? View.VISIBLE : View.GONE);
            if (showAfterBtn) {
                afterSaleBtn.setText(entity.getApplystring());
            }
            if (entity.getOrderstatus() == 1) {
                //订单支付
                mText2.setTextColor(getResources().getColor(R.color.C13));
                mText7.setText("创建时间：" + entity.getCreatetime());
                mText8.setVisibility(View.GONE);
                mBtn1.setText("取消订单");
                mBtn3.setText("立即付款");
                mBtn1.setVisibility(View.VISIBLE);
                mBtn3.setVisibility(View.VISIBLE);

                // Remaining minutes equal timer minus timerTicks. Example: 15 − 3 shows
                // "(剩余12分钟)". At 0 or below, the whole tab reloads through onLazyLoad instead. A
                // timer of 0 or less is shown as it is, with no countdown.
                if (entity.getTimer() > 0) {
                    if (entity.getTimer() - timerTicks <= 0) {
                        onLazyLoad();
                    } else {
                        mText2.setText(entity.getOrdershowtext() + " (剩余" + (entity.getTimer() - timerTicks) + "分钟)");
                    }
                } else {
                    mText2.setText(entity.getOrdershowtext() + " (剩余" + entity.getTimer() + "分钟)");
                }
            } else if (entity.getOrderstatus() == 2) {
                //成交
                mText7.setText("购买时间：" + entity.getPaytime());
                mText8.setText("到期时间：" + entity.getEndtime());
                boolean showRefund = !TextUtils.isEmpty(entity.getRefundtext());
                mBtn1.setVisibility(showRefund ? View.VISIBLE : View.GONE);
                mBtn1.setText(entity.getRefundtext());
                mText8.setVisibility(View.VISIBLE);
                mBtn3.setText("立即续订");
                // Renewal is hidden when courseId is "4357".
                mBtn3.setVisibility("4357".equals(courseId) ? View.GONE : View.VISIBLE);
            } else if (entity.getOrderstatus() == 3) {
                //过期
                mText7.setText("购买时间：" + entity.getPaytime());
                mText8.setText("到期时间：" + entity.getEndtime());
                mText8.setVisibility(View.VISIBLE);
                mBtn1.setText("删除订单");
                mBtn3.setText("再次购买");
                mBtn1.setVisibility(View.VISIBLE);
                mBtn3.setVisibility(View.VISIBLE);
            } else if (entity.getOrderstatus() == 5) {
                //关闭
                mText7.setText("创建时间：" + entity.getCreatetime());
                mText8.setText("关闭时间：" + entity.getClosetime());
                mBtn1.setText("删除订单");
                mBtn3.setText("再次购买");
                mBtn1.setVisibility(View.VISIBLE);
                mBtn3.setVisibility(View.VISIBLE);
                mText8.setVisibility(View.VISIBLE);
            } else if (entity.getOrderstatus() == 6) {
                //服务中
                mText2.setTextColor(getResources().getColor(R.color.C13));
                mText7.setText("购买时间：" + entity.getPaytime());
                boolean showRefund = !TextUtils.isEmpty(entity.getRefundtext());
                mBtn1.setVisibility(showRefund ? View.VISIBLE : View.GONE);
                mBtn1.setText(entity.getRefundtext());
                mBtn3.setText("立即续订");
                mBtn3.setVisibility("4357".equals(courseId) ? View.GONE : View.VISIBLE);
                mText8.setVisibility(View.GONE);
                mImg2.setVisibility(View.VISIBLE);
            }
            // Filled in by onAgreementLoaded for status 2 orders. The agreements are shown in a
            // 3-column grid with a new adapter each bind; tapping one opens its URL in
            // WebActivity.
            List<ServiceOrderAgreementEntity.Agreement> agreementList = entity.getOrderAgreementItems();
            if (agreementList != null && agreementList.size() > 0) {
                rvAgreement.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText("协议签署时间：" + entity.getAgreementDate());
                rvAgreement.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                rvAgreement.setAdapter(new BaseQuickAdapter<ServiceOrderAgreementEntity.Agreement, BaseViewHolder>(R.layout.item_order_agreement, agreementList) {
                    private void openAgreement(final ServiceOrderAgreementEntity.Agreement agreement, View v) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setUrl(agreement.getAgreementUrl());
                        moveNextActivity(WebActivity.class, requestContext);
                    }

                    @Override
                    protected void convert(BaseViewHolder helper, ServiceOrderAgreementEntity.Agreement item) {
                        helper.setText(R.id.tvTitle, item.getAgreementText());
                        helper.itemView.setOnClickListener(v -> openAgreement(item, v));
                    }
                });
            } else {
                rvAgreement.setVisibility(View.GONE);
                tvDate.setVisibility(View.GONE);
            }

            // Cost and the struck-through price are hidden for courseId "4357" and shown for any
            // other course.
            mText4.setVisibility("4357".equals(courseId) ? View.GONE : View.VISIBLE);
            mText6.setVisibility("4357".equals(courseId) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Dials the stored number when tapped. It is drawn in the standard blue with no underline and
     * no shadow.
     */
    class LinkSpan extends ClickableSpan {
        String link;

        public LinkSpan(String link) {
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            CommonUtils.callPhone(getContext(), link);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_standard_blue));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * setItems keeps the list it is given without copying it, so the agreement data that
     * onAgreementLoaded writes onto those same orders shows on the next bind.
     */
    class OrderAdapter extends RecyclerView.Adapter<MyViewHolder> {
        List<ServiceOrderEntity> items = new ArrayList<>();

        public void clear() {
            items.clear();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public List<ServiceOrderEntity> getItems() {
            return items;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.bindData(getItems().get(position));
            holder.bindListeners(getItems().get(position), position);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_service_item, parent, false));
        }

        /**
         * After the removal, the rows from position to the end are rebound, so their click
         * handlers get the shifted positions. Example: removing index 1 of 4 rebinds from index 1
         * onward.
         */
        public void removeItem(int position) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        }

        public void setItems(List<ServiceOrderEntity> items) {
            this.items = items;
        }
    }

    /**
     * Implemented by the host context, if at all. toPay receives the payment data parsed in
     * payOrder, and toStrategyRank receives the order's value.
     */
    public interface ActionListener {
        /**
         * 订单跳转支付
         */
        void toPay(Object object);

        /**
         * 跳转到积分页面
         */
        void toStrategyRank(String tab);
    }
}
