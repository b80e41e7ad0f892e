/*
 * A TextSwitcher that cycles through a list of strings on a timer, slides each new line up into
 * place, and reports taps as the index of the line shown. A Handler drives the cycle: start posts
 * a scroll message, each scroll shows the next string and posts itself again after scrollInterval,
 * and stop posts a message that drops the pending scroll. The child TextViews are built by
 * makeView from size, padding, colour and timing values read from XML in the two-argument
 * constructor. setTextList can replace the strings at any time; the index keeps growing and is
 * reduced modulo the list size whenever it is used.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talrevel.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextSwitcher component which can start/stop by yourself.
 */
public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    //滚动时间间隔
    private int scrollInterval = 3000;
    //切换时动画持续时间
    private int animationDuration = 300;
    //文字字体大小
    private float textSize = 24;
    //默认内边距
    private int defaultPadding = 20;
    //内边距
    private int paddingLeft = defaultPadding;
    private int paddingRight = defaultPadding;
    private int paddingTop = defaultPadding;
    private int paddingBottom = defaultPadding;
    //文字颜色
    private int textColor = 0xFF000000;
    //当前文字索引
    private int currentIndex = -1;
    /**
     * Only records start and stop calls for isRunning; the handler never reads it.
     */
    private boolean running = false;
    private Context context;

    /**
     * Created in initHandler; setTextList copies into it, so later changes to the caller's list do
     * not affect the view.
     */
    private ArrayList<String> textList;
    private ItemClickListener itemClickListener;
    private static final int MSG_SCROLL = 1001;
    private static final int MSG_STOP = 1002;
    private Handler handler;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Runs from the two-argument constructor, which the one-argument constructor also goes
     * through. The Handler is created without a Looper argument, so its messages run on the thread
     * that built the view.
     */
    private void initHandler() {
        textList = new ArrayList<>();

        // 启动轮播文字的handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SCROLL:
                        // Show the next text and set up the slide animations on the first one.
                        if (textList.size() > 0) {
                            // The index grows without bound and picks by modulo. It starts at -1,
                            // so with three strings the indexes 0, 1, 2, 3 show items 0, 1, 2, 0.
                            ++currentIndex;
                            AutoScrollTextView.this.setText(textList
                                    .get(currentIndex % textList.size()));
                            // The animations are installed only after the first text is set, so
                            // the first string appears without sliding. Later switches slide in
                            // from 80px below and out to 80px above.
                            if (currentIndex == 0) {
                                TranslateAnimation slide_in = new TranslateAnimation(
                                        Animation.ABSOLUTE, 0,
                                        Animation.ABSOLUTE, 0,
                                        Animation.ABSOLUTE, 80,
                                        Animation.ABSOLUTE, 0);
                                slide_in.setDuration(animationDuration);
                                slide_in.setInterpolator(new AccelerateInterpolator());
                                TranslateAnimation slide_out = new TranslateAnimation(
                                        Animation.ABSOLUTE, 0,
                                        Animation.ABSOLUTE, 0,
                                        Animation.ABSOLUTE, 0,
                                        Animation.ABSOLUTE, -80);
                                slide_out.setDuration(animationDuration);
                                slide_out.setInterpolator(new AccelerateInterpolator());
                                // setAnimation
                                AutoScrollTextView.this.setInAnimation(slide_in);
                                AutoScrollTextView.this.setOutAnimation(slide_out);
                            }
                        }
                        // This is rescheduled even when the list is empty, so the loop keeps
                        // ticking and shows text as soon as setTextList fills it.
                        handler.sendEmptyMessageDelayed(MSG_SCROLL, scrollInterval);
                        break;
                    case MSG_STOP:
                        // Each scroll schedules only the next one, so removing the queued
                        // MSG_SCROLL ends the chain.
                        handler.removeMessages(MSG_SCROLL);
                        break;
                    default:
                        break;
                }
            }
        };

        AutoScrollTextView.this.setFactory(this);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Posts an immediate scroll, so the next string appears at once rather than after
     * scrollInterval.
     */
    public void start() {
        running = true;
        handler.sendEmptyMessage(MSG_SCROLL);
    }

    public void stop() {
        running = false;
        handler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * 初始化
     */
    public AutoScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // getDimension returns the dimensions in pixels. The integer interval and duration are
        // used as milliseconds by the message delay and the animations.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autoScrollHeight);
        //文字大小
        textSize = a.getDimension(R.styleable.autoScrollHeight_plv_textSize,
                24);
        //内边距
        paddingLeft = (int) a.getDimension(R.styleable.autoScrollHeight_plv_paddingLeft, defaultPadding);
        paddingRight = (int) a.getDimension(R.styleable.autoScrollHeight_plv_paddingRight, defaultPadding);
        paddingTop = (int) a.getDimension(R.styleable.autoScrollHeight_plv_paddingTop, defaultPadding);
        paddingBottom = (int) a.getDimension(R.styleable.autoScrollHeight_plv_paddingBottom, defaultPadding);
        //滚动间隔
        scrollInterval = a.getInteger(R.styleable.autoScrollHeight_plv_scrollInterval, 3000);
        //动画持续时间
        animationDuration = a.getInteger(R.styleable.autoScrollHeight_plv_animationDuration, 300);
        //文字颜色
        textColor = a.getColor(R.styleable.autoScrollHeight_plv_textColor, 0xFF000000);
        // Every attribute is read before recycle; the TypedArray cannot be used after this.
        a.recycle();

        // This must follow the attribute reads, because setFactory calls makeView at once to build
        // the switcher's two children.
        initHandler();
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setMaxLines(1);
        tv.setPadding(paddingLeft, paddingTop, paddingRight,
                paddingBottom);
        tv.setTextColor(textColor);
        // Pixels, matching the value returned by getDimension.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Clickability is copied from the switcher when the children are made inside the
        // constructor, so it follows the XML clickable attribute, and a later setClickable call
        // does not reach the children.
        tv.setClickable(this.isClickable());

        if (this.isClickable()) {
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (AutoScrollTextView.this.itemClickListener != null) {
                        // Nothing is reported before the first scroll (index -1) or while the list
                        // is empty. The position reported is the index modulo the list size: index
                        // 4 with three strings reports 1.
                        if (AutoScrollTextView.this.textList.size() > 0 && currentIndex != -1)
                            AutoScrollTextView.this.itemClickListener.onItemClick((AutoScrollTextView.this.currentIndex % textList.size()));
                    }

                }
            });
        }
        return tv;
    }

    /**
     * 设置textswitch条目点击
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clears the list, then copies the new strings in; null leaves it empty. The index is not
     * reset, so the next string shown is (currentIndex + 1) modulo the new size.
     */
    public void setTextList(List<String> noticeTitles) {
        this.textList.clear();
        if (noticeTitles != null) {
            this.textList.addAll(noticeTitles);
        }
    }
}
