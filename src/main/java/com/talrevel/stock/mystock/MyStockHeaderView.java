/*
 * Header for the stock list that shows a rotating market index row above a four-column grid of
 * strategies. Construction inflates the layout into the view, binds views, keeps the context as
 * the hosting activity and builds the grid adapter; setData later fills the grid. showMainIndex
 * sets the current index, and only after that can startRotation start a timer. Every three seconds
 * the timer advances currentPosition on its own thread and posts animateIndexSwitch to the UI
 * thread, which slides the main row up while a second row carrying the next index slides in.
 * stopTimer ends the rotation.
 */
package com.talrevel.stock.mystock;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.StockIndexData;
import com.talrevel.stock.data.entity.Strategy;
import com.talrevel.stock.tool.CommonUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyStockHeaderView extends ConstraintLayout {

    @BindView(R.id.headerRecyclerView)
    RecyclerView headerRecyclerView;
    @BindView(R.id.indexDataLayout)
    ConstraintLayout indexDataLayout;
    @BindView(R.id.indexDataLayout1)
    ConstraintLayout indexDataLayout1;

    /**
     * These are text views inside indexDataLayout1, the second row that is visible only while a
     * switch animates. They are filled by lookups in initViews, not by ButterKnife.
     */
    TextView secondaryNameView;
    TextView secondaryValueView;
    TextView secondaryRateView;

    List<Strategy> strategies = new ArrayList<>();
    MystockHeaderAdapter headerAdapter;


    public MyStockHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * This uses the activity field, not the context argument, so it only works because initViews
     * calls it after activity is set.
     */
    private void initRecyclerView(Context context) {
        GridLayoutManager manager = new GridLayoutManager(activity,4);
        headerRecyclerView.setLayoutManager(manager);
        headerAdapter = new MystockHeaderAdapter(activity);
        headerRecyclerView.setAdapter(headerAdapter);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.header_mystock, this, true);
        ButterKnife.bind(this, view);
        activity = (SystemBasicActivity) context;
        // The lookups are scoped to indexDataLayout1, so they return that row's own views even
        // though the same ids such as tv_index_name are also bound for the main row.
        secondaryNameView = indexDataLayout1.findViewById(R.id.tv_index_name);
        secondaryValueView = indexDataLayout1.findViewById(R.id.tv_index_value);
        secondaryRateView = indexDataLayout1.findViewById(R.id.tv_index_updown_rate);
        show();
        initRecyclerView(context);
    }

    @BindView(R.id.showIndexLayout) ConstraintLayout showIndexLayout;
    @BindView(R.id.tv_index_name) TextView tv_index_name;
    @BindView(R.id.tv_index_value) TextView tv_index_value;
    @BindView(R.id.tv_index_updown_rate) TextView tv_index_updown_rate;

    /**
     * The index shown in the main row. It stays null until showMainIndex runs, and startRotation
     * does nothing while it is null.
     */
    StockIndexData.Index currentIndex;
    Timer timer;
    /**
     * The position, in the list given to startRotation, of the index to show next. The timer
     * thread advances it, and the UI thread reads and resets it.
     */
    private int currentPosition;
    private List<StockIndexData.Index> indexList;
    SystemBasicActivity activity;

    public MyStockHeaderView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public MyStockHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * pos is the position already advanced by the timer; past the end, rotation wraps to 0. For
     * example, with three indexes the timer moves 2 to 3, so the first index comes next. The
     * second check clamps to the last element when the list is shorter than the saved position.
     * The main row moves up 200 pixels over one second while the listener brings the next index in
     * from 200 pixels below, then copies it into the main row and hides the second row.
     */
    private void animateIndexSwitch(List<StockIndexData.Index> indexes, int pos){
        if(pos>indexes.size()-1){
            currentPosition = 0;
        }
        if(currentPosition>=indexes.size()){
            currentPosition = indexes.size()-1;
        }
        TranslateAnimation animation = new TranslateAnimation(0,0,0,-200);
        animation.setDuration(1000);
        indexDataLayout.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                indexDataLayout1.setVisibility(VISIBLE);
                if(currentPosition>=indexes.size()){
                    currentPosition = indexes.size()-1;
                }
                showSecondaryIndex(indexes.get(currentPosition));
                TranslateAnimation animation2 = new TranslateAnimation(0,0,200,0);
                animation2.setDuration(1000);
                indexDataLayout1.setAnimation(animation2);
                indexDataLayout1.startAnimation(animation2);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The position is checked again here so that get never receives an index past the
                // end of the list.
                if(currentPosition>indexes.size()-1){
                    currentPosition = 0;
                }
                showMainIndex(indexes.get(currentPosition));
                indexDataLayout1.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        indexDataLayout.startAnimation(animation);
    }

    /**
     * Cancelling and clearing the timer lets a later startRotation create a new one; otherwise it
     * keeps posting animations.
     */
    public void stopTimer(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    public StockIndexData.Index getCurrentIndex(){
        return currentIndex;
    }

    public void show(){
        setVisibility(VISIBLE);
    }


    /**
     * Does nothing when no index has been shown yet, when the list is null or empty, or when the
     * current index is not in it (contains uses Index equals). An existing timer is kept, so a
     * second call only resyncs currentPosition. The first switch comes after 2000 ms and then one
     * every 3000 ms. run executes on the Timer thread, so the view work goes through
     * runOnUiThread.
     */
    public void startRotation(List<StockIndexData.Index> indexes){
        if(currentIndex != null){
            if(CommonUtils.isEmpty(indexes)){
                return;
            }
            if(indexes.contains(currentIndex)){
                currentPosition = indexes.indexOf(currentIndex);
                if(timer == null){
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        private void animateIndex(final List<StockIndexData.Index> indexes){
                            animateIndexSwitch(indexes,currentPosition);
                        }
                        @Override
                        public void run() {
                            currentPosition++;
                            activity.runOnUiThread(() -> animateIndex(indexes));
                        }
                    },2000,3000);
                }
            }
        }
    }

    /**
     * A null index is ignored. The colour follows the first character of getUpdown: '+' gives
     * NNC_RED, '-' gives NNC_GREEN and anything else C4, applied to both the value and the rate
     * text.
     */
    public void showMainIndex(StockIndexData.Index index){
        if(index!=null){
            currentIndex = index;
            tv_index_name.setText(index.getIndexname());
            tv_index_value.setText(index.getNowv());
            tv_index_updown_rate.setText(index.getUpdownrate());
            String updown = index.getUpdown();
            if (updown.startsWith("+")) {
                tv_index_value.setTextColor(getResources().getColor(R.color.NNC_RED));
                tv_index_updown_rate.setTextColor(getResources().getColor(R.color.NNC_RED));
            } else if (updown.startsWith("-")) {
                tv_index_value.setTextColor(getResources().getColor(R.color.NNC_GREEN));
                tv_index_updown_rate.setTextColor(getResources().getColor(R.color.NNC_GREEN));
            } else {
                tv_index_value.setTextColor(getResources().getColor(R.color.C4));
                tv_index_updown_rate.setTextColor(getResources().getColor(R.color.C4));
            }
        }
    }

    /**
     * Works like showMainIndex but for the second row. It leaves currentIndex unchanged and uses
     * the C_stock_rise and C_stock_down colours.
     */
    public void showSecondaryIndex(StockIndexData.Index index){
        if(index!=null){
            secondaryNameView.setText(index.getIndexname());
            secondaryValueView.setText(index.getNowv());
            secondaryRateView.setText(index.getUpdownrate());
            String updown = index.getUpdown();
            if (updown.startsWith("+")) {
                secondaryValueView.setTextColor(getResources().getColor(R.color.C_stock_rise));
                secondaryRateView.setTextColor(getResources().getColor(R.color.C_stock_rise));
            } else if (updown.startsWith("-")) {
                secondaryValueView.setTextColor(getResources().getColor(R.color.C_stock_down));
                secondaryRateView.setTextColor(getResources().getColor(R.color.C_stock_down));
            } else {
                secondaryValueView.setTextColor(getResources().getColor(R.color.C4));
                secondaryRateView.setTextColor(getResources().getColor(R.color.C4));
            }
        }
    }

    /**
     * headerAdapter exists from construction onward, so this can be called any time after the view
     * is built. The list is stored as the given reference.
     */
    public void setData(@NotNull List<Strategy> list){
        strategies = list;
        show();
        headerAdapter.replaceData(list);
    }
}
