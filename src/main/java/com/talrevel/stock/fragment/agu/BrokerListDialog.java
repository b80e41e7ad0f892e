/*
 * Shows a dialog listing brokers fetched from the network and lets the user pick one or log out of
 * the current one, reporting the choice through the default EventBus. onCreate inflates the
 * layout, wires the list and logout button in initViews, then starts loadBrokers, whose background
 * request fills the nested adapter once the list arrives. The brokerId passed to the constructor
 * is used in three places: the logout event, the rule that hides the logout button and each row's
 * selected marker. A row click and the logout click both dismiss the dialog before posting their
 * event.
 */
package com.talrevel.stock.fragment.agu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.trade.data.manager.BrokerManager;
import com.tordevik.trade.event.BrokerLogoutEvent;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.task.AsyncTaskExecutor;
import com.talrevel.stock.chatroom.common.task.TaskExecutor;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.request.OpenAccountRequest;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class BrokerListDialog extends Dialog {


    TextView logoutButton;

    RecyclerView brokerList;
    private BrokerAdapter adapter;
    /**
     * A single-thread executor owned by this dialog runs the broker request off the calling
     * thread, so loads started from one dialog run one at a time.
     */
    private AsyncTaskExecutor taskRunner = new AsyncTaskExecutor(Executors.newSingleThreadExecutor());
    /**
     * ID of the broker the dialog was opened for, compared with each row's ID to mark it selected
     * and carried in the logout event.
     */
    private String brokerId;

    public BrokerListDialog(@NonNull Context context, String brokerId) {
        super(context, R.style.dialog);
        this.brokerId = brokerId;
    }

    /**
     * Requests the broker list in runInBackground and hands the parsed result to onCompleted. The
     * adapter must already exist, which onCreate ensures by calling initViews first.
     */
    private void loadBrokers() {
        taskRunner.execute(new TaskExecutor.AsyncCallback<List<BrokerData>>() {
            @Override
            public void onCompleted(List<BrokerData> brokerDataList) {
                // The result can arrive after the dialog has been dismissed. In that case it is
                // dropped rather than pushed into views that are gone.
                if (!isShowing()) {
                    return;
                }
                // A null result from a failed request, or an empty list, leaves the adapter with
                // what it already holds (initially an empty list), so the dialog stays blank.
                if (brokerDataList != null && !brokerDataList.isEmpty()) {
                    adapter.setBrokers(brokerDataList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public List<BrokerData> runInBackground() {
                OpenAccountRequest request = new OpenAccountRequest(257, 1, "", "", true);
                try {
                    // The packet is sent in this background call, and the response text is then
                    // read back from request.getData() and parsed into BrokerData entries.
                    NetworkClient2.sendPacket(request);
                    List<BrokerData> brokerDataList = BrokerResolver.parseBrokerList((String) request.getData());

                    return brokerDataList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    private void initViews() {
        logoutButton = findViewById(R.id.logoutBroker);
        brokerList = findViewById(R.id.brokerList);


        adapter = new BrokerAdapter();

        brokerList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row gets a 1 px bottom offset, and onDrawOver paints a 1 px line of colour C7 into
        // that gap under each visible child except the last. With three children visible, lines
        // are drawn below children 0 and 1 only.
        brokerList.addItemDecoration(new RecyclerView.ItemDecoration() {
            Drawable divider = new ColorDrawable(
                    getContext().getResources().getColor(R.color.C7));

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 1);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    if (i == childCount - 1) {
                        continue;
                    }
                    final View child = parent.getChildAt(i);
                    final int top = child.getBottom();
                    // The line runs from the child's left padding to the parent width minus the
                    // child's right padding, so it lines up with the row's padded content.
                    divider.setBounds(child.getPaddingLeft(), top, parent.getWidth() - child.getPaddingRight(), top + 1);
                    divider.draw(c);
                }
            }
        });
        brokerList.setAdapter(adapter);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before posting means subscribers receive the logout event with the
                // dialog already closed.
                dismiss();
                EventBus.getDefault().post(new BrokerLogoutEvent(brokerId));
            }
        });

        // When brokerId equals the string "4", no logout button is offered.
        if (TextUtils.equals(brokerId, "4")) {
            logoutButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.brokers_dailog_layout, null);
        setContentView(contentView);

        // initViews must run before loadBrokers, because the load callback writes into the adapter
        // created there.
        initViews();
        loadBrokers();
    }


    class BrokerAdapter extends RecyclerView.Adapter {

        /**
         * Starts as an empty list so getItemCount returns 0 until loading finishes.
         */
        private List<BrokerData> brokers = new ArrayList<>();

        @Override
        public int getItemCount() {
            return brokers.size();
        }

        /**
         * Keeps the caller's list itself as the backing data. The caller must then call
         * notifyDataSetChanged, as loadBrokers does.
         */
        public void setBrokers(List<BrokerData> brokers) {
            this.brokers = brokers;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BrokerData data = brokers.get(position);
            // The cast holds because onCreateViewHolder is the only place this adapter creates
            // holders, and it returns a BrokerViewHolder.
            BrokerViewHolder viewHolder = (BrokerViewHolder) holder;
            viewHolder.bind(data);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BrokerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.broker_dialog_item, parent, false));
        }

        class BrokerViewHolder extends RecyclerView.ViewHolder {
            private ImageView brokerLogoImage;
            private ImageView selectedIcon;
            private TextView nameText;
            private TextView accountText;
            private TextView labelText;


            public BrokerViewHolder(View itemView) {
                super(itemView);

                brokerLogoImage = itemView.findViewById(R.id.brokerImg);
                selectedIcon = itemView.findViewById(R.id.img);
                nameText = itemView.findViewById(R.id.brokerName);
                accountText = itemView.findViewById(R.id.account);
                labelText = itemView.findViewById(R.id.label);
            }


            /**
             * Closes the dialog before announcing the chosen broker, the same order as the logout
             * path.
             */
            private void onItemClicked(BrokerData brokerData, View v) {
                dismiss();
                EventBus.getDefault().post(new BrokerSelectEvent(brokerData));
            }

            public void bind(final BrokerData brokerData) {
                CommonUtils.loadImage(brokerData.getBrokerImg(), brokerLogoImage, 0);

                nameText.setText(brokerData.getBrokerName());


                // A null or empty account stored for this row's broker ID shows the not-bound
                // label. Otherwise the text shows the value from getCurrentBrokerAccount.
                if (TextUtils.isEmpty(BrokerManager.getBrokerAccount(brokerData.getBrokerID()))) {
                    accountText.setText("未绑定");
                } else {
                    accountText.setText("资金账号：" + BrokerManager.getCurrentBrokerAccount());
                }


                // Both markers are reset before the check because holders are recycled. Without
                // the reset, a row reused from the selected broker would keep showing the label
                // and icon.
                labelText.setVisibility(View.GONE);
                selectedIcon.setVisibility(View.GONE);
                if (TextUtils.equals(brokerData.getBrokerID(), brokerId)) {
                    labelText.setVisibility(View.VISIBLE);
                    selectedIcon.setVisibility(View.VISIBLE);
                }


                // The listener is set again on each bind so it captures this row's BrokerData, not
                // the data a recycled holder showed before.
                itemView.setOnClickListener(view -> onItemClicked(brokerData, view));
            }
        }
    }


}
