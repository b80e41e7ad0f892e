/*
 * Shows a user's service orders of one type as a list in a room tab, and lets the user cancel,
 * delete, pay for, renew or refund them. It also counts down payment time for orders in status 1.
 * A load runs onLazyLoad, then loadOrders (request 994), then fetchAgreements; fetchAgreements
 * asks for agreement details only for status-2 orders and calls finishLoading once every order is
 * counted in completedRequests. For type "0", a one-minute Timer posts to tickHandler, whose ticks
 * raise elapsedMinutes and rebind all rows so MyViewHolder can show the remaining minutes. The
 * empty and error views share the mLayout container, and payment data goes to an attached
 * RoomServiceCallback.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.network.GenericRequestUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.ui.RoomAfterSaleActivity;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;
import com.talrevel.stock.data.entity.AfterSaleOrderInfo;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayHuaweiWayBillData;
import com.talrevel.stock.data.entity.PayURLData;
import com.talrevel.stock.data.entity.PayWXWayBillData;
import com.talrevel.stock.data.entity.ServiceOrderAgreementEntity;
import com.talrevel.stock.data.entity.ServiceOrderEntity;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.mine.activity.ApplyForAfterSaleActivity;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.dynamic.view.GlideRoundTransform8;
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

/**
 * The rows are built by OrderAdapter and MyViewHolder, inner classes that read the fragment's
 * state and call its methods directly.
 */
public class MyServiceOfRoomFragment extends RoomTabFragment {
    Unbinder unbinder;

    @BindView(R.id.layout)
    FrameLayout mLayout;

    @BindView(R.id.emptyLayout)
    LinearLayout mEmptyLayout;

    @BindView(R.id.errorText)
    TextView mErrorText;

    @BindView(R.id.loadingLayout)
    FrameLayout mLoadingLayout;

    @BindView(R.id.lable_intro)
    TextView lable_intro;

    @BindView(R.id.value_server_phone)
    TextView value_server_phone;

    @BindView(R.id.recyclerView)
    LRecyclerView mRecyclerView;

    /**
     * Created in initView, so any method that uses it must not run before onViewCreated.
     */
    private OrderAdapter adapter;
    /**
     * Minutes counted by tickHandler since the last stopTimer. bindData subtracts it from each
     * order's server timer.
     */
    private int elapsedMinutes = 0;
    private Timer refreshTimer;
    /**
     * Set to false on pause and never set back in this class, so every resume after the first
     * pause reloads the list while the tab is current.
     */
    private boolean canRefresh = true;
    private boolean hasLoaded = false;
    private String courseId;

    private RoomServiceCallback callback;

    public interface RoomServiceCallback {
        void toPay(Object entity);

        void toStrategyRank(String rank);
    }

    /**
     * Runs on the main looper because the Timer thread in startTimer cannot touch the adapter.
     * Message 0 is the one-minute tick, and it is ignored once the fragment is no longer added.
     */
    private Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!MyServiceOfRoomFragment.this.isAdded())
                    return;
                elapsedMinutes++;
                // Rebinding every row recomputes each countdown from the new elapsedMinutes.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * type is set in onCreate from the arguments, so it can be read before the first load.
     */
    public String getType() {
        return type;
    }

    /**
     * Number of orders settled in the current load: skipped non-status-2 orders plus agreement
     * replies and failures. Example: three orders with statuses 1, 2 and 3 bring it to 2 inside
     * the loop; the single agreement reply makes it 3, equal to the list size, which runs
     * finishLoading.
     */
    private int completedRequests = 0;

    private String type;
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Arguments are re-read and the countdown reset before every load, so a reload triggered
        // from bindData counts from zero against fresh timer values.
        readArguments();
        stopTimer();
        mLoadingLayout.setVisibility(View.VISIBLE);
        pullDownRefresh();
    }

    /**
     * Only "type" is put into the arguments here, so courseId is null for instances built this way
     * unless "courseId" is added to the arguments.
     */
    public static final MyServiceOfRoomFragment newInstance(String type) {
        MyServiceOfRoomFragment f = new MyServiceOfRoomFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        f.setArguments(b);
        return f;
    }

    /**
     * Runs once per load, after all orders are settled. Only the type "0" list starts the ticker.
     */
    private void finishLoading() {
        adapter.notifyDataSetChanged();
        updateEmptyState();
        if (TextUtils.equals(type, "0")) {
            startTimer();   // 每分钟刷新一次
        }
    }

    /**
     * Sends request 613 with the order id. On code 200, the row at the position captured when it
     * was bound is removed. Any other result, or a failure, shows a toast.
     */
    private void deleteOrder(String orderId, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", orderId);
        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<CommResponse>() {},
                    new GenericRequestUseCase.GenericRequestValues(613, params),
                    new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<CommResponse>>() {
                        @Override
                        public void onSuccess(final GenericRequestUseCase.GenericResponseValues<CommResponse> response) {
                            // Callbacks can arrive after the fragment has left its activity, so
                            // each one returns early in that case instead of touching views.
                            if (!MyServiceOfRoomFragment.this.isAdded())
                                return;
                            CommResponse data = response.getResult();
                            if (data != null && data.getCode() == 200) {
                                adapter.removeItem(position);
                                updateEmptyState();
                            } else {
                                ToastTool.showToast("删除订单失败");
                            }
                        }

                        @Override
                        public void onError() {
                            if (!MyServiceOfRoomFragment.this.isAdded())
                                return;
                            ToastTool.showToast("删除订单失败");
                        }
                    });
    }

    /**
     * Sends request 614 with the order id, using the same result and failure handling as
     * deleteOrder.
     */
    private void cancelOrder(String orderId, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", orderId);
        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<CommResponse>() {},
                new GenericRequestUseCase.GenericRequestValues(614, params),
                new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<CommResponse>>() {
                    @Override
                    public void onSuccess(final GenericRequestUseCase.GenericResponseValues<CommResponse> response) {
                        if (!MyServiceOfRoomFragment.this.isAdded())
                            return;
                        CommResponse data = response.getResult();
                        if (data != null && data.getCode() == 200) {
                            // In the type "1" list a cancelled order is removed in place. Other
                            // lists are reloaded from the server instead.
                            if (TextUtils.equals(type, "1")) {
                                adapter.removeItem(position);
                                updateEmptyState();
                            } else {
                                pullDownRefresh();
                            }
                        } else {
                            ToastTool.showToast("取消订单失败");
                        }
                    }

                    @Override
                    public void onError() {
                        if (!MyServiceOfRoomFragment.this.isAdded())
                            return;
                        ToastTool.showToast("取消订单失败");
                    }
                });
    }

    /**
     * Sends request 617 and passes the parsed payment data to the attached callback.
     */
    private void payOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<CommResponse>() {
                    @Override
                    protected CommResponse parseResponse(String json) throws JsonSyntaxException {
                        // The base parse produces the response envelope. Its data is then replaced
                        // with a class chosen by the paytype field of the same JSON. A missing or
                        // unknown paytype, or JSON that org.json cannot read, leaves the base data
                        // unchanged.
                        CommResponse data = super.parseResponse(json);

                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            if (!jsonObj.isNull("paytype")) {
                                String paytype = jsonObj.getString("paytype");
                                if (TextUtils.equals(paytype, "14")) {
                                    data.setData(CommonResolver.fromJson4(json, PayURLData.class));
                                } else if (TextUtils.equals(paytype, "15")) {  // 微信支付
                                    data.setData(CommonResolver.fromJson4(json, PayWXWayBillData.class));
                                } else if (TextUtils.equals(paytype, "100")) {  // 华为支付
                                    data.setData(CommonResolver.fromJson4(json, PayHuaweiWayBillData.class));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return data;
                    }
                },
                new GenericRequestUseCase.GenericRequestValues(617, params),
                new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<CommResponse>>() {
            @Override
            public void onSuccess(final GenericRequestUseCase.GenericResponseValues<CommResponse> response) {
                if (!MyServiceOfRoomFragment.this.isAdded())
                    return;
                CommResponse data = response.getResult();
                if (data != null && data.getData() != null) {
                    // Without an attached RoomServiceCallback, the payment data is dropped and
                    // nothing is shown.
                    if (callback != null) {
                        callback.toPay(data.getData());
                    }
                } else {
                    ToastTool.showToast("数据错误");
                }
            }

            @Override
            public void onError() {
                if (!MyServiceOfRoomFragment.this.isAdded())
                    return;
                ToastTool.showToast("网络异常");
            }
        });
    }

    /**
     * mLayout is shared by the empty and error views, so the hide call comes before the show call.
     * In the empty branch, hiding the error first and then showing the empty view leaves mLayout
     * visible.
     */
    private void updateEmptyState() {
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

    protected void pullDownRefresh() {
        loadOrders();
    }

    /**
     * Request 994 sends "t" set to the list type. Only type "4" also sends CourseId.
     */
    private void loadOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("t", type);
        if ("4".equals(type)) {
            params.put("CourseId", courseId);
        }
        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<CommResponse<AfterSaleOrderInfo>>() {},
                new GenericRequestUseCase.GenericRequestValues(994, params),
                new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<CommResponse<AfterSaleOrderInfo>>>() {
                    @Override
                    public void onSuccess(final GenericRequestUseCase.GenericResponseValues<CommResponse<AfterSaleOrderInfo>> response) {
                        if (!MyServiceOfRoomFragment.this.isAdded())
                            return;
                        // Stopping the timer also zeroes elapsedMinutes, since the new orders
                        // carry fresh timer values.
                        stopTimer();
                        mRecyclerView.refreshComplete();
                        mLoadingLayout.setVisibility(View.GONE);
                        AfterSaleOrderInfo data = response.getResult().getData();
                        List<ServiceOrderEntity> orders = data.orders;
                        // A non-empty result replaces the adapter list and waits for agreements
                        // before redrawing. An empty result only refreshes the empty or list state
                        // from the adapter's current count.
                        if (orders != null && orders.size() > 0) {
                            adapter.setOrders(orders);
                            fetchAgreements(orders);
                        } else {
                            updateEmptyState();
                        }
                        // The hotline row appears only when the response has a phone number, and
                        // tapping it dials that number.
                        if (!TextUtils.isEmpty(data.tel)) {
                            value_server_phone.setVisibility(View.VISIBLE);
                            value_server_phone.setText(String.format("客服热线：%s", data.tel));
                            value_server_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonUtils.dialPhone(getContext(), data.tel);
                                }
                            });
                        } else {
                            value_server_phone.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(data.workDay)) {
                            lable_intro.setVisibility(View.VISIBLE);
                            lable_intro.setText(data.workDay);
                        } else {
                            lable_intro.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        if (!MyServiceOfRoomFragment.this.isAdded())
                            return;
                        mRecyclerView.refreshComplete();
                        mLoadingLayout.setVisibility(View.GONE);
                        // The error view is shown last so the shared mLayout ends up visible.
                        setListVisible(false);
                        setEmptyVisible(false);
                        setErrorVisible(true);
                    }
                });
    }

    /**
     * Starts one agreement request (820) per status-2 order and counts every other order at once.
     * If no order has status 2, the last loop step calls finishLoading.
     */
    private void fetchAgreements(List<ServiceOrderEntity> orders) {
        completedRequests = 0;
        if (orders == null || orders.size() ==0) {
            return;
        }
        for (ServiceOrderEntity order: orders) {
            if (order.getOrderstatus() != 2) {
                if (++completedRequests == orders.size()) {
                    finishLoading();
                }
                continue;
            }

            List<KeyValueData> paramList = new ArrayList<>();
            paramList.add(new KeyValueData("action", "getorderagreement"));
            paramList.add(new KeyValueData("orderid", order.getOrderid()));
            paramList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            // Both callbacks receive the same list instance, so they can tell whether it is still
            // the adapter's list.
            mDisposables.add(
                    RxHttpRequest.requestTypedWithError(
                            820,
                            paramList,
                            ServiceOrderAgreementEntity.class,
                            serviceOrderAgreementEntity -> onAgreementLoaded(orders, serviceOrderAgreementEntity),
                            throwable -> onAgreementError(orders, throwable)
                    )
            );
        }
    }

    private void onAgreementLoaded(final List orders, ServiceOrderAgreementEntity serviceOrderAgreementEntity) {
        // Replies from an earlier load carry a list the adapter no longer holds, because setOrders
        // stores each new list by reference. Such replies are dropped without touching
        // completedRequests, which fetchAgreements has reset for the current load.
        if (orders != adapter.getOrders()) {
            return;
        }
        // The reply is matched to orders by id. A reply without an id only counts toward
        // completion.
        if (serviceOrderAgreementEntity.getOrderId() != null) {
            for (int i = 0; i < orders.size(); i++) {
                ServiceOrderEntity entity = (ServiceOrderEntity) orders.get(i);
                if (serviceOrderAgreementEntity.getOrderId().equals(entity.getOrderid())) {
                    entity.setOrderAgreementItems(serviceOrderAgreementEntity.getOrderAgreementItems());
                    entity.setAgreementDate(serviceOrderAgreementEntity.getAgreementDate());
                }
            }
        }
        if (++completedRequests == orders.size()) {
            finishLoading();
        }
    }

    private void onAgreementError(final List orders, Throwable throwable) {
        if (orders != adapter.getOrders()) {
            return;
        }
        // A failed lookup still counts, so one error cannot keep finishLoading from running. That
        // order is simply shown without agreements.
        if (++completedRequests == orders.size()) {
            finishLoading();
        }
    }

    private void onRefresh() {
        pullDownRefresh();
    }

    private void setEmptyVisible(boolean isVisible) {
        mEmptyLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // mLayout is also toggled by setErrorVisible, so whichever of the two runs last decides
        // whether it shows.
        mLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setErrorVisible(boolean isVisible) {
        mErrorText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setListVisible(boolean isVisible) {
        mRecyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Any running timer is cancelled first, which also zeroes elapsedMinutes, so only one ticker
     * exists at a time. The first tick comes 60 seconds after start and then once each minute. The
     * task runs on the Timer's own thread and only posts message 0.
     */
    private void startTimer() {
        stopTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(0);
            }
        }, 60000L, 60000L);
    }

    private void stopTimer() {
        elapsedMinutes = 0;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void initView() {
        adapter = new OrderAdapter();

        if (CommonUtils.getSdkVersion() >= 9) {
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        mRecyclerView.getDrawingCache(false);
        mRecyclerView.setVerticalFadingEdgeEnabled(false);
        // Paging is off. Pull-to-refresh calls onRefresh, which reloads the whole list.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setOnRefreshListener(() -> onRefresh());
    }

    private void readArguments() {
        type = getArguments().getString("type");
        courseId = getArguments().getString("courseId");
    }

    @Override
    protected int getLayoutId() {
        // The view is inflated in onCreateView, not from this layout id, and the base class hooks
        // below are left empty.
        return 0;
    }

    @Override
    protected void initView(View parentView) {

    }

    @Override
    public void requestData() {

    }

    @Override
    protected void loadTabContent() {

    }

    /**
     * Leaving the tab stops the ticker and empties the list in place, so returning shows no stale
     * rows until the next load finishes.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        stopTimer();
        mRecyclerView.scrollToPosition(0);
        setListVisible(false);
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is kept only when the host activity implements RoomServiceCallback.
        // Otherwise payOrder's result is not forwarded.
        if (context instanceof  RoomServiceCallback) {
            this.callback = (RoomServiceCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_and_empty_of_my_service, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
        canRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when returning from a pause while this tab is the current one.
        if (!canRefresh && isCurrent()) {
            onLazyLoad();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Inside RoomAfterSaleActivity the list loads as soon as its view exists, without waiting
        // for the tab's lazy load.
        if(getActivity() instanceof RoomAfterSaleActivity){
            onLazyLoad();
        }
    }

    /**
     * Holds one order row. bindData fills it from an order, and bindActions wires its buttons with
     * that order and its adapter position.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rvAgreement)
        RecyclerView rvAgreement;

        @BindView(R.id.tvDate)
        TextView tvDate;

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

        @BindView(R.id.text7)
        TextView mText7;

        @BindView(R.id.text8)
        TextView mText8;

        @BindView(R.id.text9)
        TextView mText9;

        @BindView(R.id.btn1)
        Button mBtn1;

        @BindView(R.id.btn4)
        View mBtn2;

        @BindView(R.id.btn3)
        Button mBtn3;

        @BindView(R.id.btn2)
        Button afterSaleBtn;

        @BindView(R.id.productImage)
        ImageView productImage;

        @BindView(R.id.refundText)
        TextView refundText;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(final ServiceOrderEntity entity) {
            Glide.with((Context) mContext)
                    .load(entity.getCourselogourl())
                    .transform(new GlideRoundTransform8(getContext(), 4))
                    .into(productImage);

            CommonUtils.loadCircleImage(entity.getUserlogo(), mImg1, R.drawable.user_male);
            mText1.setText(entity.getCoursename());
            mText3.setText(entity.getClassName());
            mText4.setText(String.format("订单金额 %s", entity.getCost()));

            if (!TextUtils.isEmpty(entity.getRefund())) {
                refundText.setText(entity.getRefund());
                refundText.setVisibility(View.VISIBLE);
            } else {
                refundText.setVisibility(View.GONE);
            }

            mText7.setText("订单编号：" + entity.getOrdernum());
            mText2.setText(entity.getOrdershowtext());
            // Rows are recycled, so views that status 6 changes are reset here (mImg2 hidden,
            // mText8 shown) before the status branch runs.
            mImg2.setVisibility(View.GONE);
            mText8.setVisibility(View.VISIBLE);

            // The after-sale button and its label come from applystring. An empty value hides the
            // button.
            boolean visible = !TextUtils.isEmpty(entity.getApplystring());
            afterSaleBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                afterSaleBtn.setText(entity.getApplystring());
            }

            // The status decides the time rows and the labels of mBtn1 and mBtn3. The click
            // handling in handleFirstButton and handlePayButton switches on the same status.
            if (entity.getOrderstatus() == 1) {
                mText8.setText("创建时间：" + entity.getCreatetime());
                mText9.setVisibility(View.GONE);
                mBtn1.setText("取消订单");
                mBtn3.setText("立即付款");
                mBtn1.setVisibility(View.VISIBLE);
                mBtn3.setVisibility(View.VISIBLE);
                // Remaining minutes are getTimer() minus elapsedMinutes. Example: a timer of 15
                // after 3 ticks shows "(剩余12分钟)". When the difference reaches 0 or less, the whole
                // list reloads instead.
                if (entity.getTimer() > 0) {
                    if (entity.getTimer() - elapsedMinutes <= 0) {
                        // onLazyLoad resets elapsedMinutes through stopTimer and shows the loading
                        // layout before reloading.
                        onLazyLoad();
                    } else {
                        mText2.setText(entity.getOrdershowtext() + " (剩余" +
                                (entity.getTimer() - elapsedMinutes) + "分钟)");
                    }
                } else {
                    // A timer of 0 or less is shown as is, for example "(剩余0分钟)", and never
                    // triggers a reload.
                    mText2.setText(entity.getOrdershowtext() + " (剩余" +
                            entity.getTimer() + "分钟)");
                }
            } else if (entity.getOrderstatus() == 2) {
                mText8.setText("购买时间：" + entity.getPaytime());
                mText9.setText("到期时间：" + entity.getEndtime());
                // The first button offers a refund only when refundtext is set, and the renew
                // button follows isShowPostpone.
                mBtn1.setVisibility(TextUtils.isEmpty(entity.getRefundtext()) ? View.GONE : View.VISIBLE);
                mBtn1.setText(entity.getRefundtext());
                mText9.setVisibility(View.VISIBLE);
                mBtn3.setText("立即续订");
                mBtn3.setVisibility(entity.isShowPostpone() ? View.VISIBLE : View.GONE);
            } else if (entity.getOrderstatus() == 3) {
                mText8.setText("购买时间：" + entity.getPaytime());
                mText9.setText("到期时间：" + entity.getEndtime());
                mText9.setVisibility(View.VISIBLE);
                mBtn1.setText("删除订单");
                mBtn3.setText("再次购买");
                mBtn3.setVisibility(View.VISIBLE);
            } else if (entity.getOrderstatus() == 5) {
                mText8.setText("创建时间：" + entity.getCreatetime());
                mText9.setText("关闭时间：" + entity.getClosetime());
                mBtn1.setText("删除订单");
                mBtn3.setText("再次购买");
                mBtn3.setVisibility(View.VISIBLE);
                mText9.setVisibility(View.VISIBLE);
            } else if (entity.getOrderstatus() == 6) {
                mText8.setText("购买时间：" + entity.getPaytime());
                mBtn1.setVisibility(TextUtils.isEmpty(entity.getRefundtext()) ? View.GONE : View.VISIBLE);
                mBtn1.setText(entity.getRefundtext());
                mBtn3.setText("立即续订");
                mBtn3.setVisibility(entity.isShowPostpone() ? View.VISIBLE : View.GONE);
                // Status 6 hides the time row and shows mImg2. Tapping mImg2 or mText2 opens the
                // tip dialog from showServiceTip.
                mText8.setVisibility(View.GONE);
                mImg2.setVisibility(View.VISIBLE);
            }

            final List<ServiceOrderAgreementEntity.Agreement> cols = entity.getOrderAgreementItems();
            if (cols != null && cols.size() > 0) {
                rvAgreement.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText("协议签署时间："+entity.getAgreementDate());

                // Agreement titles are laid out three per row. A new adapter is made on each bind,
                // so the grid always follows the current items.
                rvAgreement.setLayoutManager(new GridLayoutManager(getActivity(),3));
                rvAgreement.setAdapter(new BaseQuickAdapter<ServiceOrderAgreementEntity.Agreement, BaseViewHolder>(R.layout.item_order_agreement, cols) {
                    @Override
                    protected void convert(BaseViewHolder helper, final ServiceOrderAgreementEntity.Agreement item) {
                        helper.setText(R.id.tvAgreement, item.getAgreementText());
                        helper.itemView.setOnClickListener(v -> openAgreement(item, v));
                    }

                    // Opens the agreement URL in WebActivity through the fragment.
                    private void openAgreement(final ServiceOrderAgreementEntity.Agreement item, View v){
                        ActivityRequestContext mReqContext = new ActivityRequestContext();
                        mReqContext.setUrl(item.getAgreementUrl());
                        MyServiceOfRoomFragment.this.moveNextActivity(WebActivity.class, mReqContext);
                    }
                });
            }else{
                rvAgreement.setVisibility(View.GONE);
                tvDate.setVisibility(View.GONE);
            }

            mText4.setVisibility(View.VISIBLE);
        }

        private void bindEmpty(final ServiceOrderEntity order) {

        }

        /**
         * Listeners capture this position, which is why removeItem asks the rows after a removed
         * one to rebind.
         */
        void bindActions(final ServiceOrderEntity entity, final int position) {
            mBtn1.setOnClickListener(view -> handleFirstButton(entity, position, view));
            mBtn2.setOnClickListener(v -> {
                RequestManager2.openTalkRecordByOrder(entity.getRelationid(),"在线客服",entity.getOrderid());
            });
            afterSaleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyForAfterSaleActivity.startActivity(getContext(), entity.getOrderid());
                }
            });
            mBtn3.setOnClickListener(view -> handlePayButton(entity, view));
            View.OnClickListener chatOrderListener = view -> showServiceTip(entity, view);
            mImg2.setOnClickListener(chatOrderListener);
            mText2.setOnClickListener(chatOrderListener);
        }

        /**
         * Status 1 cancels the order, statuses 2 and 6 open the refund screen, and any other
         * status deletes the order.
         */
        private void handleFirstButton(final ServiceOrderEntity entity, final int position, View view) {
            if (entity.getOrderstatus() == 1) {
                cancelOrder(entity.getOrderid(), position);
            } else if (entity.getOrderstatus() == 2 || entity.getOrderstatus() == 6) {
                RefundActivity.Companion.launch(getActivity());
            } else {
                deleteOrder(entity.getOrderid(), position);
            }
        }

        /**
         * Status 1 pays the existing order. Any other status starts a new purchase of the product
         * with an empty result callback.
         */
        private void handlePayButton(final ServiceOrderEntity entity, View view) {
            if (entity.getOrderstatus() == 1) {
                payOrder(entity.getOrderid());
            } else {
                CoursePayManager.payCourse(getActivity(), entity.getProductid(), (requestCode, data) -> {
                });
            }
        }

        private void showServiceTip(final ServiceOrderEntity entity, View view) {
            // Only status-6 rows react, even though the listener is set on every row.
            if (entity.getOrderstatus() != 6) {
                return;
            }
            SpannableString spannableString = new SpannableString("客服电话：" + entity.getTel());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.C1));
            // The first five characters are the label "客服电话：" and get color C1. The rest of the
            // text, the phone number, becomes a PhoneLinkSpan.
            spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new PhoneLinkSpan(entity.getTel()), 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            new ChatCustomDialog.Builder(view.getContext())
                    .setTitle3("温馨提示")
                    .setCloseVisible(false)
                    .setMsg1(entity.getOrdertips())
                    .setMsg2(spannableString)
                    .setMsg2Listener((dialog, which) -> dialCustomerService(entity, dialog, which))
                    .setRightButton(true, "知道了")
                    .setRightListener((dialog, which) -> dialog.dismiss())
                    .create();
        }

        /**
         * Tapping the message closes the dialog before dialing the order's phone number.
         */
        private void dialCustomerService(final ServiceOrderEntity entity, DialogInterface dialog, int which) {
            dialog.dismiss();
            CommonUtils.dialPhone(MyServiceOfRoomFragment.this.getContext(), entity.getTel());
        }

    }

    /**
     * Clickable phone-number span. Tapping it dials link, and it draws in standard blue with no
     * underline or shadow.
     */
    class PhoneLinkSpan extends ClickableSpan {
        String link;

        public PhoneLinkSpan(String link) {
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            CommonUtils.dialPhone(MyServiceOfRoomFragment.this.getContext(), link);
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
     * Feeds MyViewHolder from a list it holds by reference. setOrders swaps the reference, while
     * clear and removeItem change the list in place.
     */
    class OrderAdapter extends RecyclerView.Adapter<MyViewHolder> {
        List<ServiceOrderEntity> orders = new ArrayList<>();

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_service_item_of_room, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.bindData((ServiceOrderEntity) getOrders().get(position));
            holder.bindActions((ServiceOrderEntity) getOrders().get(position), position);
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        public List<ServiceOrderEntity> getOrders() {
            return orders;
        }

        public void clear() {
            this.orders.clear();
        }

        /**
         * No copy is made. onAgreementLoaded compares this reference to tell current replies from
         * stale ones.
         */
        public void setOrders(List<ServiceOrderEntity> orders) {
            this.orders = orders;
        }


        public void removeItem(int pos) {
            // Removing an order shifts later orders down by one. Example: removing position 1 of 4
            // leaves 3 orders, and notifyItemRangeChanged from position 1 rebinds the rows that
            // moved so their buttons get the new positions.
            this.orders.remove(pos);
            this.notifyItemRemoved(pos);
            this.notifyItemRangeChanged(pos, this.orders.size());
        }
    }
}
