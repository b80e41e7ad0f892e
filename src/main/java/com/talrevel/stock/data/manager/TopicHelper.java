/*
 * Static helpers shared by the topic and feed screens. They bind like and reply buttons, show user
 * badge icons, size feed images, and build clickable post text whose spans open stock, web,
 * person, plate or topic pages. Two static share maps hold on/off state for two share targets
 * under keys 0 and 1, and are stored as comma-separated strings in shared preferences. The maps
 * must be filled by loadShareStates or loadShareMap before any code reads them. loadTopicTextSize
 * and saveTopicTextSize set AppEnvironment.topicTextSize, which TopicSpan reads every time it
 * draws.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.TopicActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.ImageSizeData;
import com.talrevel.stock.data.entity.PlayHKAndUSStockInfo;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.topic.NewTopicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * BBS 动态(我的动态）和话题(股牛）的公共函数
 *
 */
public class TopicHelper {
    /**
     * Text sizes in dp. TEXT_SIZE_MEDIUM is the value loadTopicTextSize writes back when the
     * stored size is 0.
     */
    public static final int TEXT_SIZE_MEDIUM = 17;

    public static final int TEXT_SIZE_SMALL = 15;

    public static final int TEXT_SIZE_LARGE = 20;

    /**
     * Depth levels. openBbsItem and openTopicItem only tell LEVEL_FIRST (the item's own id) apart
     * from LEVEL_SECOND (its source id) when choosing which id to open.
     */
    public static final int LEVEL_ROOT = 0;

    public static final int LEVEL_FIRST = 1;

    public static final int LEVEL_SECOND = 2;

    public static final int LEVEL_THIRD = 3;

    public static final int LEVEL_FOURTH = 4;

    public static ImageSizeData imageSizeData;

    /**
     * Share state for topic screens. Key 0 is on when its value is 1 and key 1 is on when its
     * value is 2; 0 means off. It is saved under "save_topic_share".
     */
    private static Map<Integer, Integer> topicShareMap = new HashMap<Integer, Integer>();

    /**
     * Same key and value layout as topicShareMap, saved under "save_topic_share_state".
     */
    private static Map<Integer, Integer> userShareMap = new HashMap<Integer, Integer>();

    /**
     * Selector passed to getShareMap and getShareKey. Any value other than MAP_TYPE_TOPIC selects
     * the user map.
     */
    public static int MAP_TYPE_TOPIC = 1;

    public static int MAP_TYPE_USER = 2;

    /**
     * Caller identifiers. Of these, only SOURCE_FIND_BBS and SOURCE_STATUS are tested in this
     * class, to choose which analytics event a like or comment tap reports.
     */
    public static int SOURCE_TOPIC_DETAIL = 0;

    public static int SOURCE_NEWS = 1;

    public static int SOURCE_COURSE = 2;

    public static int SOURCE_FIND_BBS = 3;// 发现帖子

    public static int SOURCE_COMMENT = 4;

    public static int SOURCE_STATUS = 5;// 我的状态

    public static int SOURCE_MY_POST = 6;

    /**
     * Set to true by the span click handler in buildClickableText once a click has been dispatched
     * without an exception. This class only ever sets it to true.
     */
    public static boolean spanClicked = false;

    public static boolean isSharePending;


    /**
     * Clickable span that copies its TopicStockData into the clicked view's tag and then calls a
     * shared listener, so one listener can serve every span in a post. It also styles its range
     * from the entry's color, style and size.
     */
    static class TopicSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener listener;
        private TopicStockData stockData;
        private String color;

        /**
         * Leaves stockData and color unset. buildClickableText only uses the three-argument
         * constructor.
         */
        public TopicSpan(View.OnClickListener mListener) {
            listener = mListener;
        }

        @Override
        public void onClick(View view) {
            // The listener reads the entry back with v.getTag(). This overwrites whatever tag the
            // TextView held before.
            view.setTag(stockData);
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // 设置颜色
            if (!com.talrevel.stock.tool.CommonUtils.isEmpty(color)) {
                // Removes every '#' and then adds one back, so both "458cf5" and "#458cf5" parse.
                // Color.parseColor throws IllegalArgumentException on text that is not a valid
                // color.
                ds.setColor(Color.parseColor("#" + color.replace("#", "")));
            } else {
                // Default link blue, used when the entry has no color.
                ds.setColor(0xff458cf5);
            }
            // Only "bold" and "italic" change the typeface. Any other style keeps the paint's
            // current typeface.
            if (!com.talrevel.stock.tool.CommonUtils.isEmpty(stockData.getStyle())) {
                if ("bold".equals(stockData.getStyle())) {// 加粗
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                } else if ("italic".equals(stockData.getStyle())) {
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
            }
            if (!com.talrevel.stock.tool.CommonUtils.isEmpty(stockData.getSize())) {// 字体大小
                // The size is based on the user's topic text size in dp. With 17 stored, "large"
                // draws at 19 dp, "small" at 15 dp, and any other non-empty value at 17 dp. The
                // result is converted to pixels using the display metrics of
                // RequestManager2.activity, which must be set when spans are drawn.
                int size = AppEnvironment.topicTextSize;
                if ("large".equals(stockData.getSize())) {
                    size += 2;
                } else if ("small".equals(stockData.getSize())) {
                    size -= 2;
                }
                ds.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, RequestManager2.activity.getResources().getDisplayMetrics()));
            }
            // 去除超链接的下划线
            ds.setUnderlineText(false);
        }

        /**
         * Constructor used for every span built in this class. color may be empty, in which case
         * the default blue applies.
         */
        public TopicSpan(View.OnClickListener mListener, TopicStockData stockData, String color) {
            this.stockData = stockData;
            listener = mListener;
            this.color = color;
        }
    }

    /**
     * @param type  插入的index
     * @param index 值
     */
    public static void setShareState(int type, int index, ImageView btn, Activity activity, int mapType, int icontype) {
        // Stores the value before updating the icon; saveShareMap then saves the whole map. type
        // is the map key (0 or 1) and index is the value written under it.
        getShareMap(mapType).put(type, index);
        // Key 0 is lit when its value is 1, and icontype chooses topic (0) or user (1) artwork for
        // it. Any other icontype leaves the icon as it was. Key 1 is lit when its value is 2 and
        // always uses topic artwork.
        if (type == 0) {
            if (icontype == 0) {//话题
                if (index == 1) {
                    btn.setImageResource(R.drawable.topic_qq_p);
                } else {
                    btn.setImageResource(R.drawable.topic_qq_n);
                }
            } else if (icontype == 1) {//用户
                if (index == 1) {
                    btn.setImageResource(R.drawable.user_qq_p);
                } else {
                    btn.setImageResource(R.drawable.user_qq_n);
                }
            }
        } else if (type == 1) {
            if (index == 2) {
                btn.setImageResource(R.drawable.topic_wb_p);
            } else {
                btn.setImageResource(R.drawable.topic_wb_n);
            }
        }
        // 保存当前值到缓存中
        saveShareMap(activity, mapType);

    }


    /**
     * 加载分享状态值
     *
     * @param activity
     */
    public static void loadShareStates(String shareStr, Activity activity) {
        // Both maps are reset to off before the string is applied, so a target missing from
        // shareStr ends up off. For example, "2" gives both maps {0:0, 1:2}.
        topicShareMap.clear();
        topicShareMap.put(0, 0);
        topicShareMap.put(1, 0);
        userShareMap.clear();
        userShareMap.put(0, 0);
        userShareMap.put(1, 0);
        if (shareStr != null && !"".equals(shareStr)) {
            // Values are matched by meaning, not by position: 1 turns key 0 on and 2 turns key 1
            // on, in both maps. A non-numeric entry throws and stops the loop; entries before it
            // stay applied, and both maps are still saved.
            try {
                String[] array = shareStr.split(",");
                for (int i = 0; i < array.length; i++) {
                    int save = Integer.valueOf(array[i]);
                    if (save == 1) {
                        topicShareMap.put(0, save);
                        userShareMap.put(0, save);
                    } else if (save == 2) {
                        topicShareMap.put(1, save);
                        userShareMap.put(1, save);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Both maps are saved even when shareStr is empty, which stores "0,0" for each.
        saveShareMap(activity, MAP_TYPE_TOPIC);
        saveShareMap(activity, MAP_TYPE_USER);
    }


    /**
     * Touch handler for post text. It maps the touch point to a character offset and calls the
     * first ClickableSpan found there when the finger lifts. It returns true on ACTION_DOWN over a
     * span so that the later ACTION_UP is delivered to it. Touches off a span, and all other
     * actions, return false so the view handles them normally.
     */
    static View.OnTouchListener LINK_TOUCH_LISTENER = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            Object text = widget.getText();
            // Wraps the text as a Spannable so getSpans can be called on it whatever CharSequence
            // type the view holds.
            Spannable buffer = Spannable.Factory.getInstance().newSpannable((CharSequence) text);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll. For example, a touch at x=100 with 20 px of left padding and no scroll
                // becomes layout x=80.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // Finds the line under y, then the character offset closest to x on that line. A
                // touch to the right of a short line maps to the end of that line.
                int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

                // A zero-width query at off returns the spans whose range covers that offset.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    // Only ACTION_UP fires the click; ACTION_DOWN just claims the gesture.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    return true;
                } else {
                    return false;
                }

            }
            return false;
        }

    };


    /**
     * 移除不显示的Cell
     *
     * @param dlist 动态列表
     */
    public static void removeUnmatchedDynamics(List<Object> dlist) {
        // Iterator.remove lets items be dropped while the list is being walked without a
        // ConcurrentModificationException. Items of other types are always kept.
        Iterator<Object> iterator = dlist.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o instanceof TopicData) {
                TopicData t = (TopicData) o;
                // An item is kept only if its own dynamic type appears in its own list of allowed
                // types.
                if (!containsDynamicType(t.getDynamicTypeArray(), t.getDynamicType())) {
                    iterator.remove();
                }
            } else if (o instanceof TradeChanceStock) {
                TradeChanceStock t = (TradeChanceStock) o;
                if (!containsDynamicType(t.getDynamicTypeArray(), t.getDynamicType())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 点赞
     *
     * @param leftImageAndLikeRL 点赞布局
     * @param data               数据源
     */
    public static void bindTopicLikeRecycler(final SystemBasicSubActivity activity,final int position, final List<Object> data, ImageView leftImage, TextView like, LinearLayout leftImageAndLikeRL, final RecyclerView.Adapter adapter, final int type,final int source) {
        // The whole bind runs inside a try. If the item at position is not a TopicData, or the
        // position is out of range, the error is logged and the views are left as they were.
        try {
            final TopicData TopicData = (TopicData) data.get(position);
            String topDownID = TopicData.getTopDownValue();
            // The icon is set here whenever the flag is not null. The block below repeats this for
            // non-empty flags and also sets the count text and color; an empty flag leaves text
            // and color unchanged.
            if (topDownID != null) {
                if (topDownID.equals("1")) {
                    leftImage.setImageResource(R.drawable.dynamic_icon_red_dz);
                } else {
                    //未点赞
                    leftImage.setImageResource(R.drawable.dynamic_icon_dz);
                }
            }
            if (!com.talrevel.stock.tool.CommonUtils.isEmpty(TopicData.getTopDownValue())) {
                if ("1".equals(TopicData.getTopDownValue())) {
                    like.setText(TopicData.getTopNum() + "");
                    leftImage.setImageResource(R.drawable.dynamic_icon_red_dz);
                    like.setTextColor(activity.getResColor(R.color.color_fund_f23030));
                } else {
                    // For an unliked item with a count of 0, type chooses the placeholder: 0 shows
                    // a "like" label, 1 shows "0", and 2 shows nothing. Any other type leaves the
                    // text unchanged.
                    if (TopicData.getTopNum() > 0) {
                        like.setText(TopicData.getTopNum() + "");
                    } else {
                        if (type == 0) {
                            like.setText("点赞");
                        } else if (type == 1) {
                            like.setText("0");
                        } else if (type == 2) {
                            like.setText("");
                        }
                    }
                    leftImage.setImageResource(R.drawable.dynamic_icon_dz);
                    like.setTextColor(activity.getResColor(R.color.color_gray_text));
                }
            }
            // The listener keeps the item, position and adapter from this bind. It reports the
            // analytics event first and then returns early if toLoginPage sends the user to log
            // in, so logged-out taps are still reported.
            leftImageAndLikeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(source==SOURCE_FIND_BBS){
                        ChannelEventReporter.reportEvent(activity,"find_bbs_like");
                    }else if(source==SOURCE_STATUS){
                        ChannelEventReporter.reportEvent(activity,"statu_like");
                    }
                    if(UserSessionManager.toLoginPage(activity,1)){
                        return;
                    }
                    // The toggle is applied at once. The flag and count change locally and the
                    // request is sent without waiting for its result. For example, a liked item
                    // with 5 likes becomes flag "0" with 4 likes, and the request's last argument
                    // is 0.
                    String topicID = TopicData.getTopDownValue();
                    String mid = TopicData.getMainID();
                    String id = TopicData.getTopId();
                    String sign = TopicData.getSign();
                    int likeNum = TopicData.getTopNum();
                    if ("1".equals(topicID)) {
                        TopicData.setTopDownValue("0");
                        likeNum = likeNum - 1;
                        RequestManager2.requestTopicSort(89, mid,id, 0);
                    } else {
                        TopicData.setTopDownValue("1");
                        likeNum = likeNum + 1;
                        RequestManager2.requestTopicSort(89, mid, id, 1);
                    }
                    TopicData.setTopNum(likeNum);//更新点赞数量
                    // The same object is put back at its position. notifyItemChanged rebinds only
                    // that row, which runs this method again and attaches a fresh listener with
                    // the new state.
                    data.set(position, TopicData);
                    adapter.notifyItemChanged(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     *
     * @param leftImageAndLikeRL 点赞布局
     * @param data               数据源
     */
    public static void bindTopicLikeAdapter(final SystemBasicSubActivity activity,final int position, final List<Object> data, ImageView leftImage, TextView like, LinearLayout leftImageAndLikeRL, final BaseAdapter adapter,final int type,final int source) {
        // Same flow as bindTopicLikeRecycler, for a BaseAdapter list with different icon artwork.
        // Liking an item also reports a statistics event, and the whole list is refreshed after
        // the toggle.
        try {
            final TopicData TopicData = (TopicData)data.get(position);
            String topDownID = TopicData.getTopDownValue();
            if (topDownID != null) {
                if (topDownID.equals("1")) {
                    leftImage.setImageResource(R.drawable.comment_favoursmall_button_press);
                } else {
                    //未点赞
                    leftImage.setImageResource(R.drawable.comment_favoursmall_button);
                }
            }
            if (!com.talrevel.stock.tool.CommonUtils.isEmpty(TopicData.getTopDownValue())) {
                if ("1".equals(TopicData.getTopDownValue())) {
                    like.setText(TopicData.getTopNum() + "");
                    leftImage.setImageResource(R.drawable.comment_favoursmall_button_press);
                    like.setTextColor(activity.getResColor(R.color.color_fund_f23030));
                } else {
                    if (TopicData.getTopNum() > 0) {
                        like.setText(TopicData.getTopNum() + "");
                    } else {
                        if (type == 0) {
                            like.setText("点赞");
                        } else if (type == 1) {
                            like.setText("0");
                        } else if (type == 2) {
                            like.setText("");
                        }
                    }
                    leftImage.setImageResource(R.drawable.comment_favoursmall_button);
                    like.setTextColor(activity.getResColor(R.color.color_gray_text));
                }
            }
            leftImageAndLikeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(source==SOURCE_FIND_BBS){
                        ChannelEventReporter.reportEvent(activity,"find_bbs_like");
                    }else if(source==SOURCE_STATUS){
                        ChannelEventReporter.reportEvent(activity,"statu_like");
                    }
                    if(UserSessionManager.toLoginPage(activity,1)){
                        return;
                    }
                    String topicID = TopicData.getTopDownValue();
                    String mid = TopicData.getMainID();
                    String id = TopicData.getTopId();
                    String sign = TopicData.getSign();
                    int likeNum = TopicData.getTopNum();
                    if ("1".equals(topicID)) {
                        TopicData.setTopDownValue("0");
                        likeNum = likeNum - 1;
                        RequestManager2.requestTopicSort(89, mid,id, 0);
                    } else {
                        TopicData.setTopDownValue("1");
                        likeNum = likeNum + 1;
                        RequestManager2.requestTopicSort(89, mid, id, 1);
                        // Statistics are reported only when an item is liked, not when it is
                        // unliked. StatisticsManager.currentType chooses the event code, and
                        // values outside 0 to 2 report nothing.
                        if(StatisticsManager.currentType==0){
                            StatisticsManager.reportTypeWithData(31,mid,id);
                        }else if(StatisticsManager.currentType==1){
                            StatisticsManager.reportTypeWithData(36,mid,id);
                        }else if(StatisticsManager.currentType==2){
                            StatisticsManager.reportTypeWithData(46,mid,id);
                        }
                    }
                    TopicData.setTopNum(likeNum);//更新点赞数量
                    data.set(position, TopicData);
                    // BaseAdapter has no per-item notify, so every visible row is rebound.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     *
     * @param leftImageAndLikeRL 点赞布局
     * @param data               数据源
     */
    public static void bindBbsLikeAdapter(final SystemBasicSubActivity activity,final int position, final List<PlayHKAndUSStockInfo.BbsRecommendBean> data, ImageView leftImage, TextView like, LinearLayout leftImageAndLikeRL, final RecyclerView.Adapter adapter, final int type,final int source) {
        // Same toggle for BbsRecommendBean, using its like flag, likeNum and getId. The list is
        // already typed, so no cast is needed; only a bad position reaches the catch.
        try {
            final PlayHKAndUSStockInfo.BbsRecommendBean TopicData = data.get(position);
            String topDownID = TopicData.getLike();
            if (topDownID != null) {
                if (topDownID.equals("1")) {
                    leftImage.setImageResource(R.drawable.dynamic_icon_red_dz);
                } else {
                    //未点赞
                    leftImage.setImageResource(R.drawable.dynamic_icon_dz);
                }
            }
            if (!com.talrevel.stock.tool.CommonUtils.isEmpty(TopicData.getLike())) {
                if ("1".equals(TopicData.getLike())) {
                    like.setText(TopicData.getLikeNum() + "");
                    leftImage.setImageResource(R.drawable.dynamic_icon_red_dz);
                    like.setTextColor(activity.getResColor(R.color.color_fund_f23030));
                } else {
                    if (TopicData.getLikeNum() > 0) {
                        like.setText(TopicData.getLikeNum() + "");
                    } else {
                        if (type == 0) {
                            like.setText("点赞");
                        } else if (type == 1) {
                            like.setText("0");
                        } else if (type == 2) {
                            like.setText("");
                        }
                    }
                    leftImage.setImageResource(R.drawable.dynamic_icon_dz);
                    like.setTextColor(activity.getResColor(R.color.color_gray_text));
                }
            }
            leftImageAndLikeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(source==SOURCE_FIND_BBS){
                        ChannelEventReporter.reportEvent(activity,"find_bbs_like");
                    }else if(source==SOURCE_STATUS){
                        ChannelEventReporter.reportEvent(activity,"statu_like");
                    }
                    if(UserSessionManager.toLoginPage(activity,1)){
                        return;
                    }
                    String topicID = TopicData.getLike();
                    String mid = TopicData.getMainID();
                    String id = TopicData.getId();
                    String sign = TopicData.getSign();
                    int likeNum = TopicData.getLikeNum();
                    if ("1".equals(topicID)) {
                        TopicData.setLike("0");
                        likeNum = likeNum - 1;
                        RequestManager2.requestTopicSort(89, mid,id, 0);
                    } else {
                        TopicData.setLike("1");
                        likeNum = likeNum + 1;
                        RequestManager2.requestTopicSort(89, mid, id, 1);
                    }
                    TopicData.setLikeNum(likeNum);//更新点赞数量
                    data.set(position, TopicData);
                    // notifyDataSetChanged rebinds every row of the RecyclerView, not just this
                    // position.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * BBS动态重设图片大小尺寸
     *
     * @param mContext 上下文
     */
    public static void sizeBbsImage(Context mContext, ImageView mImg, PlayHKAndUSStockInfo.BbsRecommendBean.ImageFormatBean imgBean) {
        // With no size data the view keeps its current layout.
        if (imgBean == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Minimum size for one thumbnail in a row of three. If 117 dp is 351 px on a 1080 px wide
        // screen, each minimum is (1080 - 351) / 3 - 10 = 233 px.
        float spaceDp = 117.0F;
        int space = AppEnvironment.dpToPx(spaceDp, mContext);
        int imageWidth = (AppEnvironment.screenWidth - space) / 3 - (5 * 2);
        mImg.setMinimumWidth(imageWidth);//设置图片最小宽度为默认单行图片宽度
        mImg.setMinimumHeight(imageWidth);//设置图片最小高度为默认单行图片宽度
        int oldW = imgBean.getWidth();
        int oldH = imgBean.getHeight();
        int screenW = AppEnvironment.screenWidth;
        // Target width is a third of the screen minus 10 px, so 350 on a 1080 px screen.
        int newW = screenW / 3 - (5 * 2);
        // A width of 0 is replaced with the target width to avoid dividing by zero. The computed
        // height then equals the image height unchanged.
        if (oldW == 0) {
            oldW = newW;
        }
        // Scales the height to keep the aspect ratio, using integer math. For example, a 700 x
        // 1000 image at width 350 gets 350 * 1000 / 700 = 500.
        int newH = newW * oldH / oldW;//新计算出的高度
        // Heights of at least twice the width are cut to 1.5 times the width; for example, 900 at
        // width 350 becomes 525. Heights between 1.5 and 2 times the width, such as 650, pass
        // unchanged.
        if (newH >= newW * 2) {
            newH = newW * 3 / 2;//高度过高时限制为宽度的1.5倍
        }
        // Very flat results widen the image to half the screen and recompute the height, without
        // the cap above. For example, a 1000 x 50 image first gets 350 * 50 / 1000 = 17, then
        // width 530 and height 530 * 50 / 1000 = 26.
        if (newH < 30) {
            newW = screenW / 2 - (5 * 2);
            newH = newW * oldH / oldW;//新计算出的高度
        }
        // The MATCH_PARENT and WRAP_CONTENT given to the constructor are replaced by exact pixel
        // sizes. These are LinearLayout params, so the ImageView is expected to sit in a
        // LinearLayout.
        params.width = newW;
        params.height = newH;
        mImg.setLayoutParams(params);
    }


    /**
     * 重设图片大小尺寸
     *
     * @param mContext 上下文
     */
    public static void sizeTopicImage(Context mContext, ImageView mImg, TopicContentData imgBean) {
        // Same sizing rules as sizeBbsImage, using the bitmap width and height stored in
        // TopicContentData.
        if (imgBean == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        float spaceDp = 117.0F;
        int space = AppEnvironment.dpToPx(spaceDp, mContext);
        int imageWidth = (AppEnvironment.screenWidth - space) / 3 - (5 * 2);
        mImg.setMinimumWidth(imageWidth);//设置图片最小宽度为默认单行图片宽度
        mImg.setMinimumHeight(imageWidth);//设置图片最小高度为默认单行图片宽度
        int oldW = imgBean.getBitmapWidth();
        int oldH = imgBean.getBitmapHeight();
        int screenW = AppEnvironment.screenWidth;
        int newW = screenW / 3 - (5 * 2);
        if (oldW == 0) {
            oldW = newW;
        }
        int newH = newW * oldH / oldW;//新计算出的高度
        if (newH >= newW * 2) {
            newH = newW * 3 / 2;//高度过高时限制为宽度的1.5倍
        }
        if (newH < 30) {
            newW = screenW / 2 - (5 * 2);
            newH = newW * oldH / oldW;//新计算出的高度
        }
        params.width = newW;
        params.height = newH;
        mImg.setLayoutParams(params);
    }


    /**
     * 回复
     *
     * @param holder1
     */
    public static void bindTopicReplyButton(final SystemBasicSubActivity activity, LinearLayout holder1, final int source) {
        // The item comes from the layout's tag, so the caller must set it before binding. A null
        // tag returns without attaching a listener; a tag of another type throws
        // ClassCastException, which is not caught here.
        final TopicData tag = (TopicData) holder1.getTag();
        if (tag == null) {
            return;
        }
        // The reply count is read once, at bind time. An empty or non-numeric value leaves it at
        // 0, and the click passes whether there are no replies.
        int parsedCount = 0;
        try {
            if (!com.talrevel.stock.tool.CommonUtils.isEmpty(tag.getReplyNum())) {
                parsedCount = Integer.parseInt(tag.getReplyNum());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int count = parsedCount;
        holder1.setOnClickListener(v -> {
            NewTopicActivity.intentStart(activity,tag.getMainID(), count==0 );
        });
    }


    /**
     * 回复
     *
     * @param holder1
     */
    public static void bindBbsReplyButton(final SystemBasicSubActivity activity, LinearLayout holder1, final int source, boolean isPlayHKUS) {
        // Same tag rule as bindTopicReplyButton, but the tag must be a BbsRecommendBean.
        final PlayHKAndUSStockInfo.BbsRecommendBean bbsData = (PlayHKAndUSStockInfo.BbsRecommendBean) holder1.getTag();
        if (bbsData == null) {
            return;
        }
        int parsedCount = 0;
        try {
            if (!com.talrevel.stock.tool.CommonUtils.isEmpty(bbsData.getReplyNum())) {
                parsedCount = Integer.parseInt(bbsData.getReplyNum());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int count = parsedCount;
        holder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source == SOURCE_FIND_BBS) {
                    ChannelEventReporter.reportEvent(activity, "find_bbs_comment");
                }
                // An item with replies opens its detail page at LEVEL_FIRST, using its own id. An
                // item with no replies opens the talk page, which may send the user to log in
                // first.
                if (count > 0) {
                    openBbsItem(bbsData, LEVEL_FIRST);
                } else {
                    openBbsTalk(activity, bbsData);
                }


            }
        });
    }


    /**
     * Makes the view visible before matching the code, so an unknown code shows whatever image the
     * view already had. Codes 6, 7, 8 and 12 also store the code in the view's tag; other codes
     * leave the tag untouched.
     */
    private static void showUserIconPrimary(int type, ImageView mImg) {
        mImg.setVisibility(View.VISIBLE);
        if (type == 1) {
            mImg.setImageResource(R.drawable.icon_official);
        } else if (type == 2) {
            mImg.setImageResource(R.drawable.user_vip);
        } else if (type == 3) {
            mImg.setImageResource(R.drawable.icon_genius);
        } else if (type == 4) {
            mImg.setImageResource(R.drawable.dynamic_icon_tg);
        } else if (type == 6) {
            mImg.setImageResource(R.drawable.other_diamond);
            mImg.setTag(6);
        } else if (type == 7) {
            mImg.setImageResource(R.drawable.label_blue_diamond);
            mImg.setTag(7);
        } else if (type == 8) {
            mImg.setImageResource(R.drawable.label_student);
            mImg.setTag(8);
        } else if (type == 12) {
            mImg.setImageResource(R.drawable.icon_teacher);
            mImg.setTag(12);
        }
    }


    /**
     * Same mapping as showUserIconPrimary, with different artwork for codes 1, 3 and 6 and no case
     * for code 12.
     */
    private static void showUserIconAlt(int type, ImageView mImg) {
        mImg.setVisibility(View.VISIBLE);
        if (type == 1) {
            mImg.setImageResource(R.drawable.home_my_icon_gaunfang);
        } else if (type == 2) {
            mImg.setImageResource(R.drawable.user_vip);
        } else if (type == 3) {
            mImg.setImageResource(R.drawable.home_my_icon_niu);
        } else if (type == 4) {
            mImg.setImageResource(R.drawable.dynamic_icon_tg);
        } else if (type == 6) {
            mImg.setImageResource(R.drawable.home_my_icon_diamond);
            mImg.setTag(6);
        } else if (type == 7) {
            mImg.setImageResource(R.drawable.label_blue_diamond);
            mImg.setTag(7);
        } else if (type == 8) {
            mImg.setImageResource(R.drawable.label_student);
            mImg.setTag(8);
        }
    }

    /**
     * 同时显示两个用户标签
     *
     * @param userIcons
     * @param holder7
     * @param holder8
     */
    public static void bindUserIconsPair(List<Integer> userIcons, ImageView holder7, ImageView holder8) {
        // Only codes 1 and 3 set holder7 and only code 6 sets holder8; other codes are ignored. A
        // later matching code overwrites an earlier one, so [1, 3] shows the code-3 image in
        // holder7.
        if (userIcons != null && userIcons.size() > 0) {
            List<Integer> fileredUserIcons = new ArrayList<Integer>();
            fileredUserIcons.addAll(userIcons);
            //User标识列表
            holder7.setVisibility(View.GONE);
            holder8.setVisibility(View.GONE);
            for (int i = 0; i < fileredUserIcons.size(); i++) {
                int tag = fileredUserIcons.get(i);
                //User标识列表
                if (tag == 1) {
                    holder7.setImageResource(R.drawable.other_official);
                    holder7.setVisibility(View.VISIBLE);
                } else if (tag == 3) {
                    holder7.setImageResource(R.drawable.other_niu);
                    holder7.setVisibility(View.VISIBLE);
                } else if (tag == 6) {
                    holder8.setImageResource(R.drawable.other_diamond);
                    holder8.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //User标识列表
            holder7.setVisibility(View.GONE);
            holder8.setVisibility(View.GONE);
        }
    }


    /**
     * 显示用户标签,需过滤5用户的标识
     * @param userIcons
     * @param holder6
     * @param holder7
     * @param holder8
     * @param holder9
     */
    public static void bindUserIconsPrimary(List<Integer> userIcons, ImageView holder6, ImageView holder7, ImageView holder8, ImageView holder9) {
        // The list is copied so the caller's list is not changed. remove(Integer.valueOf(5))
        // removes the value 5, not the item at index 5, and only its first occurrence; for
        // example, [5, 1, 3] becomes [1, 3].
        if (userIcons != null && userIcons.size() > 0) {
            List<Integer> fileredUserIcons = new ArrayList<Integer>();
            fileredUserIcons.addAll(userIcons);
            if(fileredUserIcons.contains(5)){
                fileredUserIcons.remove(Integer.valueOf(5));
            }
            // If holder6 is null the method returns before touching anything. When holder6 is
            // present, the other three holders must be non-null.
            if(holder6==null){return;}
            //User标识列表
            holder6.setVisibility(View.GONE);
            holder7.setVisibility(View.GONE);
            holder8.setVisibility(View.GONE);
            holder9.setVisibility(View.GONE);
            // Codes fill the holders in order, and codes after the fourth are not shown. For
            // example, [1, 3, 6, 7, 8] shows only the first four.
            for (int i = 0; i < fileredUserIcons.size(); i++) {
                int tag = fileredUserIcons.get(i);
                if (i == 0) {
                    showUserIconPrimary(tag, holder6);
                } else if (i == 1) {
                    showUserIconPrimary(tag, holder7);
                } else if (i == 2) {
                    showUserIconPrimary(tag, holder8);
                } else if (i == 3) {
                    showUserIconPrimary(tag, holder9);
                }
            }
        } else if (holder6 != null) {
            //User标识列表
            holder6.setVisibility(View.GONE);
            holder7.setVisibility(View.GONE);
            holder8.setVisibility(View.GONE);
            holder9.setVisibility(View.GONE);
        }
    }


    /**
     * 显示用户标签,需过滤5用户的标识
     * @param userIcons
     * @param holder6
     * @param holder7
     * @param holder8
     * @param holder9
     */
    public static void bindUserIconsAlt(List<Integer> userIcons, ImageView holder6, ImageView holder7, ImageView holder8, ImageView holder9) {
        // Same filtering and slot filling as bindUserIconsPrimary, using the showUserIconAlt
        // artwork. The empty-list branch below does not check holder6, so all four holders must be
        // non-null there.
        if (userIcons != null && userIcons.size() > 0) {
            List<Integer> fileredUserIcons = new ArrayList<Integer>();
            fileredUserIcons.addAll(userIcons);
            if (fileredUserIcons.contains(5)) {
                fileredUserIcons.remove(Integer.valueOf(5));
            }
            if(holder6==null){return;}
            //User标识列表
            holder6.setVisibility(View.GONE);
            holder7.setVisibility(View.GONE);
            holder8.setVisibility(View.GONE);
            holder9.setVisibility(View.GONE);
            for (int i = 0; i < fileredUserIcons.size(); i++) {
                int tag = fileredUserIcons.get(i);
                if (i == 0) {
                    showUserIconAlt(tag, holder6);
                } else if (i == 1) {
                    showUserIconAlt(tag, holder7);
                } else if (i == 2) {
                    showUserIconAlt(tag, holder8);
                } else if (i == 3) {
                    showUserIconAlt(tag, holder9);
                }
            }
        } else {
            //User标识列表
            holder6.setVisibility(View.GONE);
            holder7.setVisibility(View.GONE);
            holder8.setVisibility(View.GONE);
            holder9.setVisibility(View.GONE);
        }
    }


    /**
     * 渲染话题正文文本内容
     * @param activity
     * @param textView
     * @param data
     */
    public static void bindTopicText(SystemBasicActivity activity, TextView textView, TopicContentData data) {
        // The order matters. trimStockIndent rewrites the text and moves the span offsets, and
        // buildClickableText must then work on that result, or spans would cover the wrong
        // characters. The view's own text size is passed so emoji images match the text. The
        // highlight color is the background shown while a span is pressed.
        trimStockIndent(data);
        textView.setText(buildClickableText(data, activity,textView.getTextSize()));
        textView.setHighlightColor(0xFFC6CEDC);
        textView.setOnTouchListener(LINK_TOUCH_LISTENER);
    }

    /**
     * 去除开头空格，同时改变位置
     * @param data
     */
    public static void trimStockIndent(TopicContentData data){
        // Removes leading spaces from each line of the post text, and moves each stock entry's
        // start index so it still points at the same characters. For example, with "ab\n  cd" and
        // an entry at 5 ("cd"): the first line moves the running position to 3, the second line
        // has 2 leading spaces, so the entry moves to 3 and the text becomes "ab\ncd".
        List<TopicStockData> stockDataList = data.getStockList();
        String text = data.getText();
        // With no stock entries the index loop is skipped, but the text below is still trimmed.
        if(stockDataList!=null&&stockDataList.size()>0){
            String[] list = text.split("\n");
            int index = 0;
            for(int i=0;i<list.length;i++){
                String line = list[i];
                int offset = 0;
                // Only space characters are counted as indentation here.
                while (line.startsWith(" ")){
                    line = line.substring(1);
                    offset += 1;
                }
                // Leading spaces on the first line are counted but move no entry, and the
                // replaceAll below keeps them, because it only matches whitespace that follows a
                // newline.
                if(index>0){
                    for(int j=0;j<stockDataList.size();j++){
                        TopicStockData stockData = stockDataList.get(j);
                        if(stockData.getIndex()>=index){
                            stockData.setIndex(stockData.getIndex()-offset);
                        }
                    }
                }
                // The running position is the start of the next line in the trimmed text, counting
                // its newline. Entries at or past it are shifted by that line's offset.
                index += (index > 0 ? line.length() : list[i].length()) + 1;
            }
        }
        // Removes all whitespace after each newline in one pass, so each line loses its leading
        // spaces. A line holding only spaces is removed together with its newline.
        data.setText(text.replaceAll("\n\\s+","\n"));
    }

    /**
     * 设置一段文字高亮和点击回调
     * @param data
     * @param mActivity
     * @param textSize
     * @return
     */
    public static SpannableString buildClickableText(final TopicContentData data, final SystemBasicActivity mActivity,float textSize) {
        // One listener serves every span and reads the entry from the view tag that
        // TopicSpan.onClick set. The entry's type chooses the target: 1 opens a web page with the
        // entry's title and URL, 2 a person page, 3 a plate ranking list, 0 a stock or fund quote,
        // 4 the topic screen with this post's text, and 5 is passed to TopicStockNavigator. Other
        // types, such as 6, open nothing.
        final View.OnClickListener listener = v -> {
            try {
                TopicStockData stockData = (TopicStockData) v.getTag();
                int type = stockData.getType();
                if (type == 1) {
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setRequestID(-1);
                    context.setTitle(stockData.getText());
                    context.setUrl(stockData.getUrl());
                    context.setType(stockData.getTokenType());
                    mActivity.moveNextActivity(WebActivity.class, context);
                } else if (type == 2) {
                    RequestManager2.openPersonPageOrLive(50, stockData.getUserId(), stockData.getUserName(), true);
                } else if (type == 3) {
                    // Plate type 1 or 2 chooses the request id for the ranking screen; any other
                    // plate type passes -1.
                    ActivityRequestContext context = ActivityRequestContextFactory.createWithPaging(stockData.getPlateType() == 1 ? 4 : (stockData.getPlateType() == 2 ? 135 : -1), stockData.getPlateID(), 0, 45, 1, 15);
                    context.setMainTitleName(stockData.getPlateName());
                    context.setRankingIndex(1);
                    mActivity.moveNextActivity(StockRankingActivity.class, context);
                }else if(type==0){
                    String stockCode = stockData.getStockCode();
                    String stockName = stockData.getStockName();
                    String inCode = stockData.getInnerCode();
                    String marketId = stockData.getStockMarket();
                    int marketType = MarketTypeUtil.getMarketId(marketId);
                    RequestManager2.openFundOrStock(marketType,inCode,stockCode,stockName,marketId);
                }else if(type==4){
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setRequestID(120);
                    context.setMid(stockData.getMainID()+"");
                    context.setTopicId(stockData.getId()+"");
                    context.setType(0);
                    context.setContent(data.getText());
                    context.setIndex(1);
                    context.setSize(20);
                    mActivity.moveNextActivity(TopicActivity.class, context);
                }else if(type==5){
                    TopicStockNavigator.dispatchTopicStock(stockData, mActivity);
                }
                // Set for every type, including types that open nothing, unless an exception was
                // thrown and caught above.
                spanClicked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        // Spans are placed on the text as it is at this point, so when called from bindTopicText,
        // indices must already match the trimmed text.
        SpannableString spannable = new SpannableString(data.getText());
        try {
            // A null stock list throws inside this try. The text is then returned with no spans
            // and no emoji processing, because setExpressionText is also inside the try.
            List<TopicStockData> stockDataList = data.getStockList();
            for (int i=0;i<stockDataList.size();i++) {
                TopicStockData stockData = stockDataList.get(i);
                // Entries with a negative start are skipped. An entry whose range goes past the
                // end of the text makes setSpan throw, which the catch handles: spans already set
                // stay, and later entries and emoji are skipped.
                if(stockData.getIndex()<0){continue;}
                int start = stockData.getIndex();
                int end = stockData.getIndex() + stockData.getLength();
                if (start >= 0) {
                    // Every entry gets a default blue span over its range.
                    spannable.setSpan(new TopicSpan(listener, stockData, "#458cf5"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Types 0 and 6 get a second span over the same range, using the entry's own
                // color. Both spans hold the same entry and listener, so a click behaves the same
                // whichever one LINK_TOUCH_LISTENER picks.
                if (stockData.getType() == 6||stockData.getType()==0) {
                    spannable.setSpan(new TopicSpan(listener, stockData, stockData.getColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            EmojiUtils.setExpressionText(mActivity, spannable,textSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    /**
     * Every map type other than MAP_TYPE_TOPIC returns the user map.
     */
    private static Map<Integer, Integer> getShareMap(int mapType) {
        if (mapType == MAP_TYPE_TOPIC) {
            return topicShareMap;
        } else {
            return userShareMap;
        }
    }

    /**
     * Preference key for each map; the user map's key is used for every non-topic map type.
     */
    private static String getShareKey(int mapType) {
        if (mapType == MAP_TYPE_TOPIC) {
            return "save_topic_share";
        } else {
            return "save_topic_share_state";
        }
    }


    /**
     * 生成逗号分隔的分享状态字符串
     *
     * @return
     */
    public static String serializeShareMap(int mapType) {
        // Values are written for keys 0 to size-1 in order, so position i in the string holds the
        // value for key i. For example, {0:1, 1:2} becomes "1,2", and parseShareMap reads it back
        // the same way.
        StringBuffer stringBuffer = new StringBuffer();
        int size = getShareMap(mapType).size();
        for (int i = 0; i < size; i++) {
            stringBuffer.append(getShareMap(mapType).get(i));
            if (i < size - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 加载字体大小
     */
    public static void loadTopicTextSize(Context context) {
        // A value of 0 counts as unset: the medium size is stored and used. Any non-zero stored
        // value is used as it is.
        int textSize = SharedPreferencesManager.getIntPreference(context, "topic_textsize");
        if (textSize == 0) {
            textSize = TEXT_SIZE_MEDIUM;
            saveTopicTextSize(context, textSize);
        }
        AppEnvironment.topicTextSize = textSize;
    }

    /**
     * The value is unboxed, so a missing key throws NullPointerException. The map has to be loaded
     * first.
     */
    public static int getShareValue(int type,int mapType) {
        return getShareMap(mapType).get(type);
    }

    /**
     * 分享图标
     *
     * @param activity
     * @param wbShare
     * @param qqShare
     */
    public static void refreshShareIcons(Activity activity, ImageView wbShare, ImageView qqShare,int iconType) {
        // Both maps are reloaded from preferences before the icons are drawn. Both icons start off
        // and are lit only when the topic and user maps agree. For example, topic {0:1} with user
        // {0:0} leaves the first icon off.
        loadShareMap(activity, MAP_TYPE_TOPIC);
        loadShareMap(activity, MAP_TYPE_USER);
        if(iconType == 0){//话题图标
            qqShare.setImageResource(R.drawable.topic_qq_n);
        }else if(iconType == 1){//用户图标
            qqShare.setImageResource(R.drawable.user_qq_n);
        }
        wbShare.setImageResource(R.drawable.topic_wb_n);
        if (getShareMap(MAP_TYPE_TOPIC).get(0) == 1 && getShareMap(MAP_TYPE_USER).get(0) == 1) {
            if(iconType == 0){//话题图标
                qqShare.setImageResource(R.drawable.topic_qq_p);
            }else if(iconType == 1){//用户图标
                qqShare.setImageResource(R.drawable.user_qq_p);
            }
        }
        if (getShareMap(MAP_TYPE_TOPIC).get(1) == 2 && getShareMap(MAP_TYPE_USER).get(1) == 2) {
            wbShare.setImageResource(R.drawable.topic_wb_p);
        }
    }

    /**
     * Unlike loadShareStates, this reads values by position: entry i becomes the value for key i.
     * An empty string sets both keys off. Any non-numeric entry sets keys 0 and 1 to off, so "1,x"
     * ends as {0:0, 1:0}.
     */
    private static void parseShareMap(String shareState, int mapType) {
        getShareMap(mapType).clear();
        if (shareState == null || "".equals(shareState)) {
            getShareMap(mapType).put(0, 0);
            getShareMap(mapType).put(1, 0);
        } else {
            try {
                String[] array = shareState.split(",");
                for (int i = 0; i < array.length; i++) {
                    int save = Integer.valueOf(array[i]);
                    getShareMap(mapType).put(i, save);
                }
            } catch (Exception e) {
                getShareMap(mapType).put(0, 0);
                getShareMap(mapType).put(1, 0);
            }

        }
    }

    /**
     * Linear search with type.equals. Null entries in the array never match, but the array must be
     * non-null, and type must be non-null whenever the array has entries.
     */
    private static boolean containsDynamicType(String[] topics, String type) {
        boolean found = false;
        for (int i = 0; i < topics.length; i++) {
            if (type.equals(topics[i])) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 判断Bbs动态类型并定位到文章详情
     */
    private static void openBbsItem(PlayHKAndUSStockInfo.BbsRecommendBean data, int level) {
        // Null data is ignored. Types "2" and "3" open the reply page; type "1" and every other
        // type open the topic page. LEVEL_FIRST uses the item's own id and LEVEL_SECOND its source
        // id; any other level keeps the item's own id.
        if (data != null) {
            String type = data.getType();
            String id = data.getId();
            if (("1").equals(type)) {
                if (level == LEVEL_FIRST) {
                    id = data.getId();
                } else if (level == LEVEL_SECOND) {
                    id = data.getSourceID();
                }
                RequestManager2.openTopicWithLevel(data.getMainID(), id, true, 1);
            } else if (("2").equals(type)) {
                if (level == LEVEL_FIRST) {
                    id = data.getId();
                } else if (level == LEVEL_SECOND) {
                    id = data.getSourceID();
                }
                RequestManager2.openTopicReply(id);
            } else if (("3").equals(type)) {
                if (level == LEVEL_FIRST) {
                    id = data.getId();
                } else if (level == LEVEL_SECOND) {
                    id = data.getSourceID();
                }
                RequestManager2.openTopicReply(id);
            } else {
                RequestManager2.openTopicWithLevel(data.getMainID(), id, true, 1);
            }
        }
    }

    /**
     * 判断Topic动态类型并定位到文章详情
     */
    private static void openTopicItem(TopicData data, int level) {
        // Same routing as openBbsItem, for TopicData, using its top id in place of getId.
        if (data != null) {
            String type = data.getType();
            String id = data.getTopId();
            if (("1").equals(type)) {
                if (level == LEVEL_FIRST) {
                    id = data.getTopId();
                } else if (level == LEVEL_SECOND) {
                    id = data.getSourceID();
                }
                RequestManager2.openTopicWithLevel(data.getMainID(), id, true, 1);
            } else if (("2").equals(type)) {
                if (level == LEVEL_FIRST) {
                    id = data.getTopId();
                } else if (level == LEVEL_SECOND) {
                    id = data.getSourceID();
                }
                RequestManager2.openTopicReply(id);
            } else if (("3").equals(type)) {
                if (level == LEVEL_FIRST) {
                    id = data.getTopId();
                } else if (level == LEVEL_SECOND) {
                    id = data.getSourceID();
                }
                RequestManager2.openTopicReply(id);
            } else {
                RequestManager2.openTopicWithLevel(data.getMainID(), id, true, 1);
            }
        }
    }

    /**
     * Flag 1 opens the topic with sourceID as both ids and 0 as the last argument, where
     * openBbsItem passes 1. Flag 2 opens the reply page. Any other flag does nothing.
     */
    public static void openTopicByType(String sourceID, int flag) {
        if (flag == 1) {
            RequestManager2.openTopicWithLevel(sourceID, sourceID, true, 0);
        } else if (flag == 2) {
            RequestManager2.openTopicReply(sourceID);
        }
    }


    /**
     * 设置是否可以分享
     *
     * @param type
     * @param index
     * @param activity
     */
    public static void setShareAuth(int type, int index, Activity activity, int mapType) {
        // Same as setShareState without the icon update: the value is stored and the map saved
        // straight away.
        getShareMap(mapType).put(type, index);
        saveShareMap(activity, mapType);

    }

    /**
     * 载入分享状态从缓存中
     * @param activity
     */
    private static void loadShareMap(Activity activity, int mapType) {
        // A stored value that is missing or cannot be parsed falls back to both keys off, through
        // parseShareMap.
        String shareState = SharedPreferencesManager.getStringPreference(activity, getShareKey(mapType));
        parseShareMap(shareState, mapType);
    }

    /**
     * 进入话题聊天界面
     */
    public static void openTalkPage(SystemBasicActivity activity, TopicData data) {
        // The login check runs before the null check, so even a null item can start the login
        // flow. The parent id and main id are always passed; the sub id is passed only when sign
        // is present and not "0".
        if (UserSessionManager.toLoginAfterPrivacy(activity)) {
            return;
        }
        if (data == null) {
            return;
        }
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(-1);
        context.setParentId(data.getParentID());
        context.setMid(data.getMainID());
        if (data.getSign() != null && !data.getSign().equals("0")) {
            context.setSid(data.getTopId());
        }
        activity.moveNextActivity(StockTalkActivity.class, context);
    }

    /**
     * Same as openTalkPage, for BbsRecommendBean, with getId as the sub id.
     */
    public static void openBbsTalk(SystemBasicSubActivity activity, PlayHKAndUSStockInfo.BbsRecommendBean data) {
        if (UserSessionManager.toLoginAfterPrivacy(activity)) {
            return;
        }
        if (data == null) {
            return;
        }
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(-1);
        context.setParentId(data.getParentID());
        context.setMid(data.getMainID());
        if (data.getSign() != null && !data.getSign().equals("0")) {
            context.setSid(data.getId());
        }
        activity.moveNextActivity(StockTalkActivity.class, context);
    }


    /**
     * 保存分享状态
     */
    private static void saveShareMap(Activity activity, int mapType) {
        // Writes the map in the same positional format that parseShareMap reads.
        String value = serializeShareMap(mapType);
        SharedPreferencesManager.putStringPreference(activity, getShareKey(mapType), value);
    }

    /**
     * Stores the size and updates the in-memory value together. TopicSpan reads that value each
     * time it draws, so existing spans use the new size on their next redraw.
     */
    public static void saveTopicTextSize(Context context, int textSize) {
        SharedPreferencesManager.putIntPreference(context, "topic_textsize", textSize);
        AppEnvironment.topicTextSize = textSize;
    }


    /**
     * 切换分享状态
     *
     * @param shareType
     * @param btn
     * @param fromActivity
     */
    public static void toggleShareState(int shareType, ImageView btn, Activity fromActivity, int shareMapType, int iconType) {
        // Key 0 switches between 1 and 0, and key 1 between 2 and 0; any value that is not "on"
        // switches on. Other share types do nothing. The map must already have the key, because
        // its value is unboxed.
        if (shareType == 0) {
            if (TopicHelper.getShareMap(shareMapType).get(0) == 1) {
                setShareState(0, 0, btn, fromActivity, shareMapType, iconType);
            } else {
                setShareState(0, 1, btn, fromActivity, shareMapType, iconType);
            }
        } else if (shareType == 1) {
            if (TopicHelper.getShareMap(shareMapType).get(1) == 2) {
                setShareState(1, 0, btn, fromActivity, shareMapType, iconType);
            } else {
                setShareState(1, 2, btn, fromActivity, shareMapType, iconType);
            }
        }
    }

    /**
     * 还原分享状态
     *
     * @param shareState
     */
    public static void restoreShareStates(String shareState, Activity activity) {
        // Each target named in the string is turned off in the topic map only; the user map is not
        // changed. For example, "1,2" gives topic {0:0, 1:0}. An empty string changes nothing and
        // saves nothing. A non-numeric entry stops the loop, but the map is still saved.
        if (shareState != null && !"".equals(shareState)) {
            try {
                String[] array = shareState.split(",");
                for (int i = 0; i < array.length; i++) {
                    int save = Integer.valueOf(array[i]);
                    if (save == 1) {
                        topicShareMap.put(0, 0);
                    } else if (save == 2) {
                        topicShareMap.put(1, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveShareMap(activity, MAP_TYPE_TOPIC);
        }
    }


    /**
     * Only TradeChanceStock tags react. For type "1", dynamic type "28" opens course details;
     * otherwise the trade page opens as a buy (0), but only when the market is non-empty. Type "3"
     * opens course details, and other types do nothing.
     */
    public static void onStockViewClick(SystemBasicActivity activity, View view) {
        if (view.getTag() instanceof TradeChanceStock) {
            TradeChanceStock recStock = (TradeChanceStock) view.getTag();
            if ("1".equals(recStock.getType())) {
                String stockMarket = recStock.getStockMarket();
                //课程类型特殊处理，点击买入时跳转到课程详情
                if ("28".equals(recStock.getDynamicType())) {
                    CoursePayManager.openCourseDetail(activity, recStock.getCourseID());
                } else if (!com.talrevel.stock.tool.CommonUtils.isEmpty(stockMarket)) {
                    openTradePage(0, recStock,activity);
                }
            } else if ("3".equals(recStock.getType())) {
                CoursePayManager.openCourseDetail(activity, recStock.getCourseID());
            }
        }
    }

    /**
     * Every exception is ignored, including a tag that is not a TradeChanceStock. Only market type
     * 0 goes on. Dynamic types "27" and "5" open the stock. Type "10" opens the stock when isBuy
     * is "1" and course details otherwise. Other dynamic types do nothing.
     */
    public static void onStockQuickTrade(SystemBasicActivity activity,View view){
        try {
            TradeChanceStock recStock = (TradeChanceStock) view.getTag();
            String dynamicType = recStock.getDynamicType();
            if (MarketTypeUtil.getMarketType(recStock.getStockMarket())!=0) {
                return;
            }
            if("27".equals(dynamicType)||"5".equals(dynamicType)||"10".equals(dynamicType)){
                if("10".equals(dynamicType)){
                    if("1".equals(recStock.getIsBuy())){
                        RequestManager2.openStockByTypeForeign(54,recStock.getListID(), 0, recStock.getInnerCode(), recStock.getStockCode(), recStock.getStockName(), recStock.getStockMarket(), "", true, recStock.getIsForeign());
                    }else{
                        CoursePayManager.openCourseDetail(activity,recStock.getCourseID());
                    }
                }else{
                    RequestManager2.openStockByTypeForeign(54,recStock.getListID(), 0, recStock.getInnerCode(), recStock.getStockCode(), recStock.getStockName(), recStock.getStockMarket(), "", true, recStock.getIsForeign());
                }
            }
        } catch (Exception ignored) {

        }
    }

    public static void onStockTagClick(SystemBasicActivity activity, View view) {
        if (view.getTag() instanceof TradeChanceStock) {
            TradeChanceStock recStock = (TradeChanceStock) view.getTag();
            String type = recStock.getType();
            // Type "1" with dynamic type "28" opens course details and returns before the event is
            // reported. Any other type "1" opens the stock page.
            if (type != null && type.equals("1")) {
                //课程类型特殊处理，点击买入时跳转到课程详情
                if ("28".equals(recStock.getDynamicType())) {
                    CoursePayManager.openCourseDetail(activity, recStock.getCourseID());
                    return;
                } else {
                    RequestManager2.openStockByTypeForeign(54,recStock.getListID(), 0, recStock.getInnerCode(), recStock.getStockCode(), recStock.getStockName(), recStock.getStockMarket(), "", true, recStock.getIsForeign());
                }
            } else if ("3".equals(type)) {
                CoursePayManager.openCourseDetail(activity, recStock.getCourseID());
            } else {
                // In this branch type is never "1", so the condition is false and the stock page
                // opens.
                if (MarketTypeUtil.getMarketType(recStock.getStockMarket())!=0&&"1".equals(type)) {
                    return;
                } else {
                    RequestManager2.openStockByTypeForeign(54,recStock.getListID(), 0, recStock.getInnerCode(), recStock.getStockCode(), recStock.getStockName(), recStock.getStockMarket(), "", true, recStock.getIsForeign());
                }
            }
            // Reported after every TradeChanceStock path except the dynamic type "28" return
            // above.
            ChannelEventReporter.reportEvent(activity,"statu_transactionstock");
        } else if(view.getTag() instanceof TopicStockData){
            // Entries taken from post text are passed to TopicStockNavigator, and no event is
            // reported for them.
            TopicStockNavigator.dispatchTopicStock((TopicStockData) view.getTag(),activity);
        }
    }


    /**
     * 交易页面跳转
     */
    private static void openTradePage(int type, TradeChanceStock feedStock,SystemBasicActivity activity) {
        // Returns early if the user is sent to log in. stockMarket must be non-null for the equals
        // checks below; the only caller here checks that it is non-empty. A type of 1 also marks
        // the context with user trade type 1.
        if (UserSessionManager.toLoginAfterPrivacy(activity)) {
            return;
        }
        String stockMarket = feedStock.getStockMarket();
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1,
                feedStock.getInnerCode(), feedStock.getStockCode(),
                feedStock.getStockName(), stockMarket);
        requestContext.setBuySellType(type);

        if (type==1) {
            requestContext.setUserTradeType(1);
        }
        // HK ETF markets and markets "7" and "8" go through the foreign trade flow, and the
        // context built above is not used for them. All other markets go through
        // BrokerTradeHelper; TradeActivity opens only when that call returns false.
        if (MarketTypeUtil.isHkEtfMarket(stockMarket) || stockMarket.equals("7") || stockMarket.equals("8")) {
            ForeignTradeManager.moveToBuy(activity, type, feedStock.getStockName(),
                    feedStock.getStockCode(), feedStock.getInnerCode(), stockMarket);
        } else if (!BrokerTradeHelper.openLoginOrPosition(feedStock.getIsHSGT(),type,activity,requestContext)) {
            activity.moveNextActivity(TradeActivity.class, requestContext);
        }
    }


}
