/*
 * A dialog that can't be cancelled and is 85% of the screen width. It shows the memo and the entry
 * list from RedEnvelopeData, then switches from the "ago" layout to the "later" layout when
 * hideRunnable fires. onCreate must run findViews before refreshMemo and bindClickListeners,
 * because both use the views it finds. The switch is scheduled 3 s after creation. Tapping the
 * open image spins it and moves the switch to 1 s later, and closing cancels it. The switch also
 * sends a request with the activity id when one is present.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.RedEnvelopeData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.trade.adapter.RedEnvelopeAdapter;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeDialog extends Dialog {
    private ConstraintLayout laterLayout;
    private ConstraintLayout agoLayout;
    private TextView activeMemoText;
    private RecyclerView redEnvelopeList;
    private RedEnvelopeAdapter adapter;
    private Context context;
    /**
     * The default empty object means the methods never see a null envelopeData when the data
     * argument is null or the one-argument constructor is used.
     */
    private RedEnvelopeData envelopeData = new RedEnvelopeData();
    private List<RedEnvelopeData.DataBean> dataList = new ArrayList<>();
    private int dialogWidth;
    private ImageView closeImage;
    private ImageView openImage;
    Handler handler = new Handler();
    /**
     * Posted by scheduleDismiss and the open click, and removed by the close click; running it
     * switches layouts, it does not dismiss.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showOpenedState();
        }
    };
    private void refreshMemo() {

        activeMemoText.setText(envelopeData.getActivememo());
        refreshList();
    }

    /**
     * The adapter is created on the first call only. The list is replaced only when the new data
     * has entries, so empty data keeps whatever was already shown.
     */
    private void refreshList() {
        if (redEnvelopeList == null) {
            return;
        }
        if (adapter == null) {
            adapter = new RedEnvelopeAdapter(dataList, context);
            redEnvelopeList.setLayoutManager(new LinearLayoutManager(context));
            redEnvelopeList.setAdapter(adapter);
        }
        if (envelopeData != null && envelopeData.getData() !=null && envelopeData.getData().size()>0) {
            dataList = envelopeData.getData();
            adapter.setItems(dataList);
        }
    }

    private void findViews() {

        laterLayout = findViewById(R.id.separate_later);
        agoLayout = findViewById(R.id.separate_ago);
        activeMemoText = findViewById(R.id.activememo);
        redEnvelopeList = findViewById(R.id.redListView);
        closeImage = findViewById(R.id.closeImg);
        openImage = findViewById(R.id.openRed);
    }

    public RedEnvelopeDialog(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Sends one activity request each time it runs, so a tap on the open image after the switch
     * sends the request again.
     */
    private void showOpenedState() {
        agoLayout.setVisibility(View.GONE);
        laterLayout.setVisibility(View.VISIBLE);
        if(envelopeData!=null) {
            if (!CommonUtils.isEmpty(envelopeData.getActiveid())) {
                RequestManager2.requestActivity(envelopeData.getActiveid());
                LogUtil.d("红包领取到了");
            }
        }
    }
    private void bindClickListeners() {
        openImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = new Rotate3DAnimation();
                animation.setRepeatCount(Animation.INFINITE);
                openImage.startAnimation(animation);
                // Removing first keeps at most one switch pending, replacing the 3 s one with a 1
                // s one.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 1000);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before dismiss stops the runnable from changing layouts after the
                // dialog has closed.
                handler.removeCallbacks(hideRunnable);
                dismiss();
            }
        });
    }

    private void scheduleDismiss() {
        handler.postDelayed(hideRunnable, 3000);
    }

    public RedEnvelopeDialog(Context context, RedEnvelopeData mRedEnvelopeData) {
        super(context, R.style.dialog);
        this.context = context;
        if (mRedEnvelopeData != null) {
            this.envelopeData = mRedEnvelopeData;
        }

        // Example: a screen 1080 px wide gives a dialog width of (int)(0.85 * 1080) = 918 px.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWidth = (int) (0.85 * width);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.eed_envelope_dialog, null);
        setContentView(view);
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back and outside taps don't close it; in this class only the close image calls dismiss.
        setCancelable(false);
        findViews();
        refreshMemo();
        bindClickListeners();
        scheduleDismiss();

    }
}
