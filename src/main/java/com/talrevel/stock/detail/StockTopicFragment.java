/*
 * Shows a stock's discussion feed in two orders, hot and by time, each loaded page by page through
 * request 121, with a bottom bar for commenting on topics and replying to replies. onFirstVisible
 * builds the views and then calls requestData, which resets both page counters and asks for page
 * one of each order. Each response stores its own order's list, but only the one matching the
 * current sort is pushed into the shared TopicAdapter. Row binding turns content pieces and
 * replies into SpannableStrings whose TopicSpan ranges send taps to handleTopicSpanClick. Tap
 * handlers record the reply target and the list position for skBoard; onPostSent then inserts a
 * local reply there, and a global layout listener scrolls the tapped item above the keyboard.
 */
package com.talrevel.stock.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.ImagePagerActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.ImageSizeData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicReplyData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.keybord.DispatchLinearLayout;
import com.talrevel.stock.keybord.SoftKeyboard;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.MultiGridView;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.LoadMoreView;
import com.talrevel.stock.util.NavigationBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as a child page of a stock detail screen. A pull to refresh reloads both orders through
 * requestData, and the adapter's load-more asks for the next page of the order on show. The host
 * pushes a new stock through onRequestChanged and header data through onEntityChanged.
 */
@SuppressLint("NonConstantResourceId")
public class StockTopicFragment extends BaseLazyLoadFragment implements
        OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, StockDetailChildFragment {

    /**
     * These are the values held in sort. SORT_HOT's value 1 is also the only sort for which
     * requestTopicPage adds a "sortby" parameter, so the time order is requested without one.
     */
    final private static int SORT_HOT = 1, SORT_TIME = 0;

    /**
     * Used as the cap in two places. appendLocalReply drops the oldest reply once a topic's list
     * holds this many, and bindReplyList adds the total-count row only when the server's reply
     * count is above it.
     */
    private static final int MAX_VISIBLE_REPLIES = 30;

    /**
     * Both orders share this one list. Switching the order swaps the adapter's data rather than
     * the view.
     */
    @BindView(R.id.stockHotItem)
    RecyclerView mRecyclerView;

    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Stays true until the first request 121 response is handled, whether it holds topics or not.
     * onNetWorkChange uses it to retry the first load once the network returns.
     */
    private boolean initialLoadPending = true;

    /**
     * List for the hot order. A page-one response replaces it and a later page is appended to it.
     * The append path only calls notifyDataSetChanged, so it relies on the adapter still holding
     * the list that setNewData was given.
     */
    protected List<TopicData> hotData = new ArrayList<>();

    /**
     * Last page loaded for the hot order; hotMore says whether more remain.
     */
    private int hotPage = 1;

    /**
     * Taken from the first topic of the latest hot response: it is true when curPage differs from
     * totalPage. It drives setEnableLoadMore whenever the hot order is on show.
     */
    private boolean hotMore = false;

    /**
     * Same role as hotData, for the time order.
     */
    protected List<TopicData> timeData = new ArrayList<>();

    /**
     * The last page loaded for the time order. onLoadMoreRequested asks for this plus one.
     */
    private int timePage = 1;

    /**
     * Same rule as hotMore, for the time order.
     */
    private boolean timeMore = false;

    /**
     * Created in initView, so it only exists after onFirstVisible has run.
     */
    private TopicAdapter topicAdapter;

    /**
     * The order on show, starting at SORT_HOT. Each response compares its own order with this to
     * decide whether to touch the adapter and the refresh indicators.
     */
    private int sort = 1;

    /**
     * Shown only when showTopView is set, and filled by onEntityChanged.
     */
    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;

    @BindView(R.id.stock_hot_type_tv)
    TextView hotTypeTv;

    @BindView(R.id.stock_time_type_tv)
    TextView timeTypeTv;

    /**
     * Sent through MarketTypeUtil.getMarketCategory as the "pt" parameter. requestData sets it to
     * "1" when it is empty.
     */
    private String stockMarket;

    /**
     * Sent as "pid" with each page request. It is also the prefix of every draft key built in
     * refreshCommentHint.
     */
    private String innerCode;

    /**
     * When both are set, the comment box label becomes "name(code)"; with no code it is the name
     * alone.
     */
    private String stockCode;

    private String stockName;

    /**
     * Read from the "type" argument and only passed on to skBoard.
     */
    private int pageType;

    /**
     * Set from the first topic of each non-empty response. TopicImageAdapter.getItem adds its
     * small or thumbnail suffix to each image URL, so image grids depend on a response having
     * arrived first.
     */
    private ImageSizeData imageSize;

    /**
     * Its dispatch listener, set in initView, closes the emoji panel when the user touches
     * elsewhere.
     */
    @BindView(R.id.contentLayout)
    DispatchLinearLayout contentLayout;

    /**
     * Called by checkKeyboardState only when the keyboard's visibility flips. The height passed is
     * the root view's height minus the visible frame's height.
     */
    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean isShowing, int keyboardHeight);
    }

    /**
     * The bar holding the avatar, the hint and the emoji button. It is hidden while skBoard shows,
     * and adjustScrollForComment adds its height to the keyboard height.
     */
    @BindView(R.id.clShowComment)
    ConstraintLayout clShowComment;

    @BindView(R.id.ivAuthor)
    RoundImageView ivAuthor;

    @BindView(R.id.tvComment)
    TextView tvComment;

    @BindView(R.id.ivEmoji)
    ImageView ivEmoji;

    /**
     * The input panel. setReplyInfo and setReplyInfoAndToggle set the target ids and the hint, and
     * getDraft is read when the panel hides or a post is sent.
     */
    @BindView(R.id.skBoard)
    SoftKeyboard skBoard;

    /**
     * Target ids for the next post. They are cleared for a plain comment on the stock and set from
     * a topic or reply when replying; refreshCommentHint also uses them to pick the draft key.
     */
    private String replyMainId = "";
    private String replyTopId = "";
    /**
     * Becomes the content of the local reply that appendLocalReply inserts.
     */
    private String replyContent = "";

    // 回复对象
    private TopicReplyData replyTarget;

    // 回复类型：0=评论，1=回复
    private int replyType;

    // 回复条目位置
    private int replyPosition = -1;

    // 评论条目位置
    private int selectedPosition = 0;

    /**
     * Keyboard height plus comment bar height, worked out in adjustScrollForComment when the
     * keyboard appears.
     */
    private int commentTop = 0;

    /**
     * The view the user tapped to start a comment or reply. adjustScrollForComment scrolls the
     * list to line its bottom up just above the comment bar.
     */
    private View replyAnchor;

    /**
     * Comes from the "isShowTopView" argument and defaults to true.
     */
    private boolean showTopView = true;

    /**
     * The last state seen by checkKeyboardState, so the listener fires only on changes.
     */
    private boolean keyboardShowing = false;

    /**
     * Kept with the listener below so onDestroyView can remove it from the activity's decor view,
     * which outlives this fragment's views.
     */
    private View keyboardRootView;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Makes ClickableSpans in topic text respond to taps without setting a movement method. It
     * turns the touch point into a character offset; if a span covers that offset, it consumes
     * both DOWN and UP and fires onClick only on UP. Otherwise it returns false, so the TextView's
     * own handling runs.
     */
    View.OnTouchListener linkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            // A new SpannableString copies the text's spans, so getSpans works whatever type the
            // TextView's text is.
            Spannable spanText = Spannable.Factory.getInstance().newSpannable(text);
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Event coordinates are relative to the view. Removing the padding and adding the
                // scroll offset gives coordinates in the text Layout, which getLineForVertical and
                // getOffsetForHorizontal need.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Passing the same offset as start and end returns the spans whose range contains
                // it. For example, with a name span over 0..3, a tap on offset 2 finds it.
                ClickableSpan[] link = spanText.getSpans(off, off,
                        ClickableSpan.class);


                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    // DOWN is consumed as well, so the matching UP keeps coming here and can fire
                    // the click.
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Builds "user：message", or "user回复source：message" for a reply to another reply, and makes the
     * names tappable. For user "Ann", source "Bob" and message "hi", the text is "Ann回复Bob：hi",
     * with spans at index 0 length 3 and index 5 length 3. When the content is null or empty, the
     * TextView is left as it was.
     */
    private void bindReplyText(TopicReplyData replyData, TextView textViewTopic) {
        if (replyData == null) {
            return;
        }
        String replyUserId = replyData.getUserId();
        String replyUserName = replyData.getUserName();
        String accnameReplyer = replyData.getSourceUserName();
        String replyerId = replyData.getSourceUserId();
        int isReplyer = replyData.getSourceId();
        String replyMsg = replyData.getContent();

        if (replyMsg != null && !"".equals(replyMsg)) {
            StringBuilder build = new StringBuilder();
            build.append(replyUserName);
            // A sourceId above zero marks a reply to another reply; appendLocalReply sets 1 for
            // that case and 0 for a comment on the topic.
            if (isReplyer > 0) {
                build.append("回复");
                build.append(accnameReplyer);
            }
            build.append("：").append(replyMsg);

            TopicContentData entity = new TopicContentData();
            entity.setText(build.toString());
            try {
                if (!CommonUtils.isEmptyString(replyUserName)) {
                    List<TopicStockData> stocks = new ArrayList<>();
                    TopicStockData topicStockData = new TopicStockData();
                    // Type 2 sends a tap to the person page in handleTopicSpanClick.
                    topicStockData.setType(2);
                    topicStockData.setUserId(replyUserId);
                    topicStockData.setUserName(replyUserName);
                    int nLength = replyUserName.length();
                    topicStockData.setIndex(0);
                    topicStockData.setLength(nLength);
                    stocks.add(topicStockData);
                    if (isReplyer > 0 && !CommonUtils.isEmptyString(accnameReplyer)) {
                        // Plus 2 skips the two characters of "回复" that follow the first name.
                        int replyerStart = replyUserName.length() + 2;
                        TopicStockData topicStockData2 = new TopicStockData();
                        topicStockData2.setType(2);
                        topicStockData2.setUserId(replyerId);
                        topicStockData2.setUserName(accnameReplyer);
                        topicStockData2.setIndex(replyerStart);
                        topicStockData2.setLength(accnameReplyer.length());
                        stocks.add(topicStockData2);
                    }
                    entity.setStockList(stocks);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Type 2 makes every span in a reply line use the user colour in
            // TopicSpan.updateDrawState.
            SpannableString span = buildClickableText(entity, 2, textViewTopic
                    .getTextSize());
            textViewTopic.setText(span);

            // Reply lines use LinkMovementMethod for their name spans. Taps outside a span still
            // reach the line's own click listener, which starts a reply.
            textViewTopic.setMovementMethod(LinkMovementMethod.getInstance());
            textViewTopic.setTextColor(baseActivity.getResColor(R.color.NC3_skin));
            if (1 == MyApplication.SKIN_MODE) {
                textViewTopic.setHighlightColor(StockDisplayUtils.colorC3Night());
            } else {
                textViewTopic.setHighlightColor(StockDisplayUtils.colorC13());
            }
        }
    }

    /**
     * Carries one TopicStockData. On click it stores the data in the widget's tag_first and calls
     * the shared listener, which reads it back in handleTopicSpanClick. mType only sets the
     * colour: type 2 draws NC1 when SKIN_MODE is 0 and white otherwise, and any other type draws
     * C3_skin. Underlines are always removed.
     */
    static class TopicSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private final TopicStockData mValue;
        private final int mType;

        public TopicSpan(View.OnClickListener listener, TopicStockData value,
                         int type) {
            mValue = value;
            mListener = listener;
            mType = type;
        }

        @Override
        public void onClick(View widget) {
            // The view tag is the only way the data reaches handleTopicSpanClick, since the
            // listener gets only the view; each click overwrites it.
            widget.setTag(R.id.tag_first, mValue);
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (mType == 2) {
                if (MyApplication.SKIN_MODE == 0) {
                    ds.setColor(ContextCompat.getColor(MyApplication
                            .getInstance(), R.color.NC1));
                } else {
                    ds.setColor(ContextCompat.getColor(MyApplication
                            .getInstance(), R.color.white));
                }
            } else {
                ds.setColor(ContextCompat.getColor(MyApplication
                        .getInstance(), R.color.C3_skin));
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * Grid adapter for one topic's images. getItem returns the image URL with the small size
     * suffix when there is a single image, and with the thumbnail suffix otherwise; both come from
     * the fragment's imageSize.
     */
    public class TopicImageAdapter extends BaseAdapter {
        private final List<TopicContentData> files;
        private final LayoutInflater inflater;

        public TopicImageAdapter(List<TopicContentData> filelist, Context context) {
            files = filelist;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid asks for no positions.
            return files == null ? 0 : files.size();
        }

        @Override
        public String getItem(int position) {
            if (files.size() == 1) {
                return files.get(position).getImgUrl()
                        + imageSize.getSmall();
            } else {
                return files.get(position).getImgUrl()
                        + imageSize
                        .getThumbnail();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder holder = null;
            View itemView = convertView;
            if (itemView == null) {
                holder = new ImageHolder();

                itemView = inflater.inflate(R.layout.stockimgeitem, parent, false);
                holder.imageView = (ImageView) itemView
                        .findViewById(R.id.stockimage);

                // Cell size: the screen width less 117dp, split into three, less 10px. On a 1080px
                // screen where dpToPx gives 351 for 117dp, that is (1080 - 351) / 3 - 10 = 233.
                int width_height = (AppEnvironment.screenWidth
                        - AppEnvironment.dpToPx(117.0F, getActivity())) / 3 - 10;
                itemView.setMinimumWidth(width_height);
                itemView.setMinimumHeight(width_height);
                AbsListView.LayoutParams params = null;

                // A single image is a third of the screen wide less 10, with its height from the
                // bitmap's aspect ratio. On a 1080px screen the width is 350. A 800x1200 bitmap
                // gives a height of 525; a 400x1200 bitmap gives 1050, which reaches 700, so it is
                // cut to 525. A zero bitmap width gives a square.
                if (files.size() == 1) {
                    int imageBitmapWidth = files.get(position).getBitmapWidth();
                    int imageBitmapHeight = files.get(position).getBitmapHeight();
                    int imageWidth = AppEnvironment.screenWidth / 3 - 10;
                    // 控制高度按比例增减
                    int imageHeight = imageBitmapWidth > 0 ? imageBitmapHeight * imageWidth
                            / imageBitmapWidth : imageWidth;
                    // 防止图片太高
                    if (imageHeight >= imageWidth * 2) {
                        imageHeight = imageWidth * 3 / 2;
                    }
                    params = new AbsListView.LayoutParams(imageWidth,
                            imageHeight);

                } else {
                    int imageWidth = (AppEnvironment.screenWidth - AppEnvironment
                            .dpToPx(117.0F, getActivity())) / 3 - 10;
                    int imageHeight = imageWidth;
                    params = new AbsListView.LayoutParams(imageWidth,
                            imageHeight);
                }
                itemView.setLayoutParams(params);
                // Sizing and the holder are only set up when a new view is inflated; a recycled
                // view reuses its holder from the tag.
                itemView.setTag(holder);
            } else {
                holder = (ImageHolder) itemView.getTag();
            }
            // The image is loaded on every call, so a recycled cell shows the URL for its new
            // position.
            CommonUtils.loadImage(getItem(position), holder.imageView,
                    R.drawable.bbs_img_default_rect, true);
            return itemView;
        }

        private class ImageHolder {
            ImageView imageView;
        }
    }

    /**
     * One listener serves the order tabs, the comment bar and emoji button, the stock link, the
     * total-replies row and every reply line. It dispatches on view id. Reply lines made in
     * bindReplyList get no id, so they fall to the default branch. Any exception, such as a
     * missing tag, is printed and the tap does nothing.
     */
    protected View.OnClickListener topicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    // Starts a comment on the stock itself. The reply ids are cleared first, so
                    // the panel and the draft hint refer to the stock. The panel opens only when
                    // toLoginPage returns false. This branch toggles the panel, while tvComment
                    // only sets the reply info.
                    case R.id.ivEmoji:
                        replyMainId = "";
                        replyTopId = "";
                        String stockNameWithCode;
                        if (!UserSessionManager.toLoginPage(
                                (SystemBasicShareActivity) getActivity(), 1)) {
                            if (TextUtils.isEmpty(stockCode)) {
                                stockNameWithCode = stockName;
                            } else {
                                stockNameWithCode = stockName + "(" + stockCode + ")";
                            }
                            skBoard.setReplyInfoAndToggle(replyMainId, replyTopId, "股评大神就是你...", innerCode, pageType, stockNameWithCode,"1","");
                        }
                        break;
                    case R.id.replyText:
                        // The tag is the TopicData that bindReplyList set on the total-replies
                        // row.
                        TopicData topicReplyData = (TopicData) v.getTag();
                        RequestManager2.openTopicDefault(topicReplyData.getMainID(), topicReplyData.getTopId(), true);
                        break;
                    // Switching order makes no request: requestData already fetched both orders.
                    // The disabled tab marks the order on show, and the load-more flag comes from
                    // that order's own more flag.
                    case R.id.stock_hot_type_tv:
                        hotTypeTv.setEnabled(false);
                        timeTypeTv.setEnabled(true);
                        sort = SORT_HOT;
                        topicAdapter.setNewData(hotData);
                        topicAdapter.setEnableLoadMore(hotMore);
                        mRecyclerView.smoothScrollToPosition(0);
                        break;
                    case R.id.stock_time_type_tv:
                        hotTypeTv.setEnabled(true);
                        timeTypeTv.setEnabled(false);
                        sort = SORT_TIME;
                        topicAdapter.setNewData(timeData);
                        topicAdapter.setEnableLoadMore(timeMore);
                        mRecyclerView.smoothScrollToPosition(0);
                        break;
                    // The tag is the first StockDataContext that convert found on the topic. The
                    // locals shadow the fragment's fields, so the page's own stock is left
                    // unchanged.
                    case R.id.stockLink: {
                        StockDataContext linkedStock = (StockDataContext) v.getTag();
                        if (linkedStock != null) {
                            String innerCode = linkedStock.getInnerCode();
                            String stockCode = linkedStock.getStockCode();
                            String stockName = linkedStock.getStockName();
                            String stockMarket = linkedStock.getStockMarket();
                            int marketId = MarketTypeUtil.getMarketId(stockMarket);
                            RequestManager2.openFundOrStock(marketId, innerCode, stockCode, stockName, stockMarket);
                        }
                        break;
                    }
                    case R.id.tvComment:
                        replyMainId = "";
                        replyTopId = "";
                        String stockNameWithCode2;
                        if (!UserSessionManager.toLoginPage(
                                (SystemBasicShareActivity) getActivity(), 1)) {
                            if (TextUtils.isEmpty(stockCode)) {
                                stockNameWithCode2 = stockName;
                            } else {
                                stockNameWithCode2 = stockName + "(" + stockCode + ")";
                            }
                            skBoard.setReplyInfo(replyMainId, replyTopId, "股评大神就是你...", innerCode, pageType, stockNameWithCode2, "1","");
                        }
                        break;
                    // Reply lines. tag_third holds the topic's index in the adapter data and
                    // tag_second holds the reply, both set in bindReplyList. replyType 1 makes
                    // onPostSent insert the new reply at replyPosition and name the replied-to
                    // user.
                    default:
                        if (UserSessionManager.toLoginPage(baseActivity, 1)) {
                            return;
                        }
                        replyPosition = (int)v.getTag(R.id.tag_third);
                        TopicReplyData replyData = (TopicReplyData) v
                                .getTag(R.id.tag_second);
                        replyTarget = replyData;
                        replyType = 1;
                        replyMainId = replyTarget.getMainId();
                        replyTopId = replyTarget.getId();
                        replyAnchor = v;
                        skBoard.setReplyInfo(replyMainId, replyTopId, "回复 " + replyTarget.getUserName(), innerCode, pageType, "","1","");
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Places a TopicSpan over each stock-list entry's range [index, index + length), then passes
     * the string to EmojiUtils.setExpressionText with the text size. Any exception, such as a null
     * list or a range past the text's end, is caught, and the text is returned with the spans set
     * so far.
     */
    protected SpannableString buildClickableText(TopicContentData entity,
            int type, float textSizePx) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTopicSpanClick(v);
            }
        };
        SpannableString topicSp = new SpannableString(entity.getText());
        try {
            List<TopicStockData> stocks = entity.getStockList();
            for (int i = 0; i < stocks.size(); i++) {
                TopicStockData stock = stocks.get(i);
                TopicSpan span = new TopicSpan(clickListener, stock, type);
                topicSp.setSpan(span, stock.getIndex(),
                        stock.getIndex() + stock.getLength(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            EmojiUtils.setExpressionText(baseActivity, topicSp, textSizePx);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return topicSp;
    }

    /**
     * Routes a span tap by the data's type. Type 1 opens a web page titled with the entry's text;
     * type 2 opens the person page; type 3 opens a ranking with request id 4 for plateType 1, 135
     * for plateType 2 and -1 for anything else; type 0 opens the stock or fund page. Other types
     * do nothing.
     */
    private void handleTopicSpanClick(View v) {
        try {
            TopicStockData data = (TopicStockData) v.getTag(R.id.tag_first);
            int dataType = data.getType();
            if (dataType == 1) {
                ActivityRequestContext intent = new ActivityRequestContext();
                intent.setRequestID(-1);
                intent.setTitle(data.getText());
                intent.setUrl(data.getUrl());
                intent.setType(1);
                baseActivity.moveNextActivity(WebActivity.class, intent);
            } else if (dataType == 2) {
                RequestManager2.openPersonPageOrLive(50, data.getUserId(), data.getUserName(), true);
            } else if (dataType == 3) {
                int requestID;
                int plateType = data.getPlateType();
                if (plateType == 1) {
                    requestID = 4;
                } else if (plateType == 2) {
                    requestID = 135;
                } else {
                    requestID = -1;
                }
                ActivityRequestContext intent = ActivityRequestContextFactory.createWithPaging(requestID, data.getPlateID(), 0, 45, 1, 15);
                intent.setMainTitleName(data.getPlateName());
                intent.setRankingIndex(1);
                baseActivity.moveNextActivity(StockRankingActivity.class, intent);
            } else if (dataType == 0) {
                String stockCode = data.getStockCode();
                String stockName = data.getStockName();
                String innerCode = data.getInnerCode();
                String stockMarket = data.getStockMarket();
                int type = MarketTypeUtil.getMarketId(stockMarket);
                RequestManager2.openFundOrStock(type, innerCode, stockCode, stockName, stockMarket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stocktopic;
    }

    @Override
    public void updateViewData(int requestID, String result, String version) {

    }

    /**
     * Reads the keys that newInstance writes; with no arguments the fields stay null and pageType
     * stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            innerCode = args.getString("EXTRA_INNER_CODE");
            stockMarket = args.getString("EXTRA_STOCK_MARKET");
            stockCode = args.getString("EXTRA_STOCK_CODE");
            stockName = args.getString("EXTRA_STOCK_NAME");
            pageType = args.getInt("type");
            showTopView = args.getBoolean("isShowTopView", true);
        }
    }

    /**
     * initView has to run before requestData, since the response callback uses topicAdapter and
     * refreshLayout. setTipView comes before showLoading so the loading tip attaches to the list.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initView();
        setTipView(mRecyclerView);
        getTipsHelper().showLoading(true, true);
        requestData();
    }

    /**
     * Runs on each resume, so the navigation bar flag and the avatar follow any change made on
     * another screen.
     */
    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        if (getContext() != null) {
            skBoard.setIsNavigationBarShow(NavigationBarUtils.hasNavigationBar(getContext()));
        }
        String userLogoUrl = UserSessionManager.getUserLogoUrl();
        if (TextUtils.isEmpty(userLogoUrl)) {
            ivAuthor.setImageResource(R.drawable.default_user_icon_unlogin);
        } else {
            CommonUtils.loadImage(userLogoUrl, ivAuthor, R.drawable.default_user_icon_unlogin);
        }
    }

    /**
     * The refresh layout's own load-more is turned off and paging goes through the adapter's
     * load-more. The keyboard listener is added here, and refreshCommentHint(null) sets the first
     * hint from the stored drafts.
     */
    private void initView() {
        if (stickyMarketHeader != null) {
            stickyMarketHeader.setVisibility(showTopView ? View.VISIBLE : View.GONE);
        }
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        topicAdapter = new TopicAdapter();
        topicAdapter.setLoadMoreView(new LoadMoreView());
        topicAdapter.setOnLoadMoreListener(this, mRecyclerView);
        topicAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(topicAdapter);
        hotTypeTv.setOnClickListener(topicClickListener);
        timeTypeTv.setOnClickListener(topicClickListener);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            skBoard.init((SystemBasicShareActivity)activity, refreshLayout);
            // When the panel hides, the hint is re-read from the panel's draft. The bar is hidden
            // while the panel shows, and shown again after.
            skBoard.setOnSoftContainerVisibilityChangeListener(new SoftKeyboard.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isShowing) {
                    if (!isShowing) {
                        refreshCommentHint(skBoard.getDraft());
                    }
                    clShowComment.setVisibility(isShowing ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onEmojiPanelShown() {
                    baseActivity.closeDialog(0);
                }

                @Override
                public void onPostSent() {
                    refreshCommentHint(skBoard.getDraft());
                    ToastTool.showToast("发表成功");
                    // The position depends on replyType: selectedPosition for a topic comment (0),
                    // replyPosition for a reply to a reply (1).
                    appendLocalReply(replyTarget, replyType == 0 ? selectedPosition : replyPosition, replyType);
                }
            });
        }
        tvComment.setOnClickListener(topicClickListener);
        ivEmoji.setOnClickListener(topicClickListener);
        // 点击父布局时关闭表情栏
        contentLayout.setOnDispatchTouchEventListener(new DispatchLinearLayout.OnDispatchTouchEventListener() {
            private boolean isTouchDown = false;

            @Override
            public boolean onDispatchTouchEvent(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (skBoard.getVisibility() == View.VISIBLE) {
                        skBoard.hideEmojiPanel(true);
                        isTouchDown = true;
                    } else {
                        isTouchDown = false;
                    }
                }
                return isTouchDown;
            }
        });
        // 监听键盘状态变化，用于调整列表滚动
        addKeyboardListener(baseActivity, (isShowing, keyboardHeight) -> adjustScrollForComment(isShowing, keyboardHeight));
        refreshCommentHint(null);
    }

    /**
     * position indexes the adapter data. Each case reads the topic at that index first; an
     * exception is printed and ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            TopicData topicItem = topicAdapter.getData().get(position);
            switch (view.getId()) {

                // Flips showAll between 0 and 1. bindTopicContent reads it to fold text longer
                // than 150 characters, and the full redraw applies it.
                case R.id.lookAll:
                    // 查看全文或收起
                    if (topicItem != null) {
                        if (topicItem.getShowAll() == 0) {
                            topicItem.setShowAll(1);
                        } else {
                            topicItem.setShowAll(0);
                        }
                        topicAdapter.getData().set(position, topicItem);
                        topicAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.topicUserName:
                case R.id.userImg:
                    if (topicItem != null) {
                        RequestManager2.openPersonPageOrLive(50, topicItem.getUserID(), topicItem.getUserName(), true);
                    }
                    break;
                // Records a comment on a topic: replyType 0, the position for onPostSent, the
                // topic's ids and the tapped view for scroll adjustment.
                case R.id.topicReplyBtn:
                    // 打开评论框
                    if (UserSessionManager.toLoginPage(baseActivity, 1)) {
                        return;
                    }
                    if (topicItem != null) {
                        replyType = 0;
                        selectedPosition = position;
                        replyMainId = topicItem.getMainID();
                        replyTopId = topicItem.getTopId();
                        replyAnchor = view;
                        skBoard.setReplyInfo(replyMainId, replyTopId, "评论 " + topicItem.getUserName(), innerCode, pageType, "","1","");
                    }
                    break;
                // toggleTopVote changes the topic in place, and the redraw then shows the new
                // count and icon.
                case R.id.topicGoodNum:
                case R.id.topicGoodImg:
                    if (UserSessionManager.toLoginPage(baseActivity, 1)) {
                        return;
                    }
                    toggleTopVote(position);
                    topicAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every layout pass of the decor view runs checkKeyboardState. The view and listener are
     * stored so onDestroyView can remove them.
     */
    public void addKeyboardListener(final Activity activity, final KeyboardVisibilityListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        keyboardRootView = rootView;
        keyboardLayoutListener = () -> {
            checkKeyboardState(rootView, listener);
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * The listener is removed before super.onDestroyView. Without this, the decor view would keep
     * calling into a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        if (keyboardRootView != null && keyboardLayoutListener != null) {
            keyboardRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardRootView = null;
        keyboardLayoutListener = null;
        super.onDestroyView();
    }

    /**
     * Takes the keyboard as showing when the visible frame is under 80% of the root height. For
     * example, a root of 2340 and a visible frame of 1400 give 0.598, so it is showing with a
     * height of 940. Bars that take only a small strip stay above the threshold. A zero root
     * height gives Infinity or NaN, which counts as not showing.
     */
    private void checkKeyboardState(final View rootView, final KeyboardVisibilityListener listener) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int rootHeight = rootView.getHeight();
        int keypadHeight = rootHeight - visibleHeight;
        double visibleRatio = (double) visibleHeight / rootHeight;
        boolean isKeyboardVisible = visibleRatio < 0.8;
        if (isKeyboardVisible != keyboardShowing) {
            listener.onKeyboardVisibilityChanged(isKeyboardVisible, keypadHeight);
        }
        keyboardShowing = isKeyboardVisible;
    }

    /**
     * Scrolls so the anchor's bottom lands at screenHeight - (keyboard + bar) + 40, with the 40
     * added as pixels. For a 2340 screen, a 900 keyboard and a 150 bar, the target is 1330. An
     * anchor bottom of 1500 scrolls by 170; an anchor bottom of 1000 scrolls by -330. In both
     * cases the bottom ends at the target.
     */
    private void adjustScrollForComment(boolean isKeyboardShowing, int keyboardHeight) {
        if (isKeyboardShowing && replyAnchor != null) {
            commentTop = keyboardHeight + clShowComment.getHeight();
            int[] location = new int[2];
            replyAnchor.getLocationOnScreen(location);  // 获取 replyAnchor 在屏幕上的位置 (x, y)
            int anchorHeight = replyAnchor.getHeight();  // 获取 replyAnchor 高度
            int replyAnchorBottom = location[1] + anchorHeight;  // replyAnchor 的底部位置
            int dp40 = 40;
            int commentTop2 = AppEnvironment.screenHeight - commentTop + dp40; // clShowComment 的顶部位置

            if (replyAnchor != null) {
                if (replyAnchorBottom > commentTop2) {
                    // replyAnchor 底部被遮挡，向上滑动到刚好可见
                    int scrollDistance = replyAnchorBottom - commentTop2;
                    mRecyclerView.smoothScrollBy(0, scrollDistance);  // 向上滚动
                } else {
                    // replyAnchor 底部与 commentTop 之间有空白，向下滑动
                    int scrollDistance = commentTop2 - replyAnchorBottom;
                    mRecyclerView.smoothScrollBy(0, -scrollDistance);  // 向下滚动
                }
            }
        }
    }

    /**
     * Opens the pager at the tapped index. The URLs are the raw image URLs without the grid's size
     * suffix.
     */
    private void onImageItemClick(final String[] files, AdapterView parent, View view, int position, long id) {
        openImagePager(position, files);
    }

    /**
     * The URLs and the start index travel as the "image_urls" and "image_index" extras.
     */
    private void openImagePager(int position, String[] urls) {
        Intent intent = new Intent(baseActivity, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        baseActivity.startActivity(intent);
    }

    /**
     * Writes the argument keys that onCreate reads back.
     */
    public static StockTopicFragment newInstance(String innerCode, String stockCode, String stockMarket, String stockName, int type,boolean isShowToView) {
        Bundle bundle = new Bundle();
        StockTopicFragment stockTopicFragment = new StockTopicFragment();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        bundle.putInt("type", type);
        bundle.putBoolean("isShowTopView", isShowToView);
        stockTopicFragment.setArguments(bundle);
        return stockTopicFragment;
    }

    /**
     * Only the market and innerCode follow the host's new request; the code and name stay as they
     * were. It reloads only if the page has already been shown; otherwise onFirstVisible loads
     * later with the new values.
     */
    @Override
    public void onRequestChanged(ActivityRequestContext mActivityRequestContext) {
        if (mActivityRequestContext != null) {
            stockMarket = mActivityRequestContext.getStockMark();
            innerCode = mActivityRequestContext.getInnerCode();
            if(hasFirstVisible()){
                requestData();
            }
        }
    }

    /**
     * Fills the header only once the view is bound and data has arrived.
     */
    @Override
    public void onEntityChanged(IEntityData mImageEntity) {
        if (mImageEntity != null && stickyMarketHeader != null) {
            stickyMarketHeader.setImages(mImageEntity.getStockImageIcon());
            stickyMarketHeader.bindData(true, mImageEntity);
            stickyMarketHeader.bindPlateClick(stockMarket, mImageEntity);
        }
    }

    /**
     * Joins the spannable text of every "Complex" or "Text" piece; other piece types are skipped.
     * Text over 150 characters is folded while showAll is 0: a 200-character text shows its first
     * 148 characters plus "...", and lookAll reads "查看全文". With showAll 1 the full text shows and
     * lookAll reads "收起".
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void bindTopicContent(final TopicData topicData, TextView message, TextView lookAllTV, int type) {
        if (topicData == null) {
            return;
        }
        List<TopicContentData> items = topicData.getContentList();
        if (items == null) {
            return;
        }
        int size = items.size();
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        StringBuilder textBuilder2 = new StringBuilder();
        for (int i = 0; i < size; i++) {
            TopicContentData item = items.get(i);
            if (item.getType().equals("Complex") || item.getType().equals("Text")) {
                textBuilder.append(buildClickableText(item, type, message.getTextSize()));
                textBuilder2.append(item.getText());
            }
        }
        // 超过 150 字时折叠
        if (textBuilder.length() > 150) {
            if (topicData.getShowAll() == 0) {
                // subSequence of a SpannableStringBuilder keeps the spans inside the cut, so the
                // links in the shown part still work.
                message.setText(textBuilder.subSequence(0, 148));
                message.append("...");
                lookAllTV.setText("查看全文");
            } else {
                message.setText(textBuilder);
                lookAllTV.setText("收起");
            }
            lookAllTV.setVisibility(View.VISIBLE);
        } else {
            message.setText(textBuilder);
            lookAllTV.setVisibility(View.GONE);
        }
        // Topic text uses linkTouchListener rather than a movement method, so taps outside a link
        // are not consumed here.
        message.setOnTouchListener(linkTouchListener);
        if (1 == MyApplication.SKIN_MODE) {
            message.setHighlightColor(StockDisplayUtils.colorC3Night());
        } else {
            message.setHighlightColor(StockDisplayUtils.colorC13());
        }
    }

    /**
     * Four images get two columns two cells wide; any other count gets three columns across the
     * full width. With a 1080px screen and 351 for 117dp, the widths are (729 / 3) * 2 - 10 = 476
     * and 729 - 10 = 719. The click listener captures the raw URL array for the pager.
     */
    private void setupImageGrid(MultiGridView multiGridView, List<TopicContentData> imageList) {
        if (multiGridView == null) {
            return;
        }

        final String[] files = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            files[i] = imageList.get(i).getImgUrl();
        }


        if (imageList.size() == 4) {
            multiGridView.setNumColumns(2);
            int gridWidth = (AppEnvironment.screenWidth - AppEnvironment.dpToPx(117.0F, getActivity())) / 3 * 2 - 10;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            multiGridView.setLayoutParams(params);
        } else {
            multiGridView.setNumColumns(3);
            int gridWidth = AppEnvironment.screenWidth - AppEnvironment.dpToPx(117.0F, getActivity()) - 10;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            multiGridView.setLayoutParams(params);
        }

        multiGridView.setOnItemClickListener((parent, view, position, id) -> {
            onImageItemClick(files, parent, view, position, id);
        });
    }

    /**
     * Binds one topic row and passes the row's index in the adapter data to bindReplyList, which
     * stores it on each reply line.
     */
    private class TopicAdapter extends BaseQuickAdapter<TopicData, BaseViewHolder> {
        public TopicAdapter() {
            super(R.layout.stocktopicitem_skin);
        }

        @Override
        protected void convert(BaseViewHolder helper, TopicData item) {
            ImageView iconImg = (ImageView) helper.getView(R.id.userImg);
            TextView userName = (TextView) helper.getView(R.id.topicUserName);
            MultiGridView imgGridView = (MultiGridView) helper.getView(R.id.imgGridView);
            TextView topicContent = (TextView) helper.getView(R.id.topicContent);
            TextView lookAll = (TextView) helper.getView(R.id.lookAll);
            TextView topicTime = (TextView) helper.getView(R.id.topicTime);
            TextView topicGoodNum = (TextView) helper.getView(R.id.topicGoodNum);
            ImageView topicGoodImg = (ImageView) helper.getView(R.id.topicGoodImg);
            LinearLayout sourceLayout = (LinearLayout) helper.getView(R.id.sourceLayout);
            TextView stockLink = (TextView) helper.getView(R.id.stockLink);
            TextView HDLink = (TextView) helper.getView(R.id.stockLinkTip);

            helper.setVisible(R.id.divierLine, true);
            CommonUtils.loadImage(item.getUserLogoUrl(), iconImg, R.drawable.user_male, true);
            userName.setText(item.getUserName());
            ImageView vx1 = helper.getView(R.id.img1);
            ImageView vx2 = helper.getView(R.id.img2);
            ImageView vx3 = helper.getView(R.id.img3);
            ImageView vx4 = helper.getView(R.id.img4);

            TopicHelper.bindUserIconsPrimary(item.getUserIcons(), vx1, vx2, vx3, vx4);

            bindTopicContent(item, topicContent, lookAll, 0);
            // A new image adapter is set on every bind. Grid sizing and the click listener are
            // applied only when the topic has images.
            imgGridView.setAdapter(new TopicImageAdapter(item.getImageList(), getContext()));

            List<TopicContentData> imageList = item.getImageList();
            if (imageList.size() > 0) {
                setupImageGrid(imgGridView, imageList);
            }

            int timeType = item.getTimeType();

            // A timeType of 1 shows the time the topic was added; any other value shows the time
            // of the last reply.
            if (timeType == 1) {
                topicTime.setText(item.getAddTime());
            } else {
                topicTime.setText(item.getLastReplyTime());
            }

            // A count of zero or less shows no number at all.
            int borse = item.getTopNum();
            if (borse <= 0) {
                topicGoodNum.setText("");
            } else {
                topicGoodNum.setText(String.valueOf(borse));
            }
            // Only "1" shows the voted icon and colour; null or any other value shows the unvoted
            // state.
            if (item.getTopDownValue() == null) {
                topicGoodImg.setImageResource(R.drawable.new_topic_support);
                topicGoodNum.setTextColor(ContextCompat.getColor(mContext, R.color.NC4_skin));

            } else {
                if (item.getTopDownValue().equals("1")) {
                    topicGoodImg.setImageResource(R.drawable.new_topic_supported);
                    topicGoodNum.setTextColor(ContextCompat.getColor(mContext, R.color.NC12_skin));

                } else {
                    topicGoodImg.setImageResource(R.drawable.new_topic_support);
                    topicGoodNum.setTextColor(ContextCompat.getColor(mContext, R.color.NC4_skin));

                }
            }

            List<TopicReplyData> replies = item.getReplyList();
            // The layout position less the header count gives the index into getData, which
            // onPostSent later uses to find the topic.
            bindReplyList(sourceLayout, item, replies, helper.getLayoutPosition() - getHeaderLayoutCount());

            // Only the first stock entry is shown, and it is cast to StockDataContext for the link
            // tag.
            if (item.getStockList() != null && item.getStockList().size() > 0) {
                stockLink.setVisibility(View.VISIBLE);
                HDLink.setVisibility(View.VISIBLE);
                StockDataContext stock = (StockDataContext) item.getStockList().get(0);
                stockLink.setText(stock.getStockName());
                stockLink.setTag(stock);
                stockLink.setOnClickListener(topicClickListener);
            } else {
                stockLink.setVisibility(View.INVISIBLE);
                HDLink.setVisibility(View.INVISIBLE);
            }
            imgGridView.setOnTouchInvalidPositionListener(motionEvent -> false);

            // These child ids reach onItemChildClick through the adapter.
            helper.addOnClickListener(R.id.userImg)
                    .addOnClickListener(R.id.topicUserName)
                    .addOnClickListener(R.id.lookAll)
                    .addOnClickListener(R.id.topicReplyBtn)
                    .addOnClickListener(R.id.topicGoodNum)
                    .addOnClickListener(R.id.topicGoodImg);
        }
    }

    /**
     * Rows are recycled, so the reply lines are removed and rebuilt on each bind. An empty list
     * hides the section. Each line carries its reply and the topic position as tags for the reply
     * handler.
     */
    protected void bindReplyList(LinearLayout sourceLayout, TopicData topicData, List<TopicReplyData> items, int position) {
        if (items == null) {
            return;
        }

        int childCount = items.size();
        sourceLayout.setVisibility(View.VISIBLE);

        if (childCount > 0) {
            if (sourceLayout.getRootView() != null) {
                sourceLayout.removeAllViews();
            }

            int padding = AppEnvironment.dpToPx(6.0F, baseActivity);
            for (int i = 0; i < childCount; i++) {
                TopicReplyData replyItem = items.get(i);
                TextView textViewTopic = new TextView(baseActivity);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Only lines after the first get a top margin of 6dp.
                if (i > 0) {
                    params1.topMargin = padding;
                }

                textViewTopic.setLayoutParams(params1);

                bindReplyText(replyItem, textViewTopic);

                textViewTopic.setTag(R.id.tag_second, replyItem);
                // 评论条目位置
                textViewTopic.setTag(R.id.tag_third, position);

                textViewTopic.setOnClickListener(topicClickListener);
                sourceLayout.addView(textViewTopic);
            }

            // 回复数超过上限时，在底部加一行
            boolean showLookReplie = false;

            try {
                // The total-replies row appears only when the reply count parses as a number above
                // MAX_VISIBLE_REPLIES. A number that fails to parse is printed and no row is
                // added.
                int replyCount = Integer.parseInt(topicData.getReplyNum());
                if (replyCount > MAX_VISIBLE_REPLIES) {
                    showLookReplie = true;
                }
                if (showLookReplie) {
                    TextView lookReplie = new TextView(baseActivity);
                    // The replyText id sends this row to the case in topicClickListener that opens
                    // the full topic.
                    lookReplie.setId(R.id.replyText);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params2.topMargin = AppEnvironment.dpToPx(6.0F, baseActivity);
                    lookReplie.setLayoutParams(params2);
                    lookReplie.setGravity(Gravity.LEFT);
                    lookReplie.setTextColor(baseActivity.getResColor(R.color.NC13));
                    lookReplie.setTextSize(13);
                    lookReplie.setText(String.format(Locale.getDefault(), "共%d条回复", replyCount));
                    lookReplie.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right_arrow_blue, 0);
                    lookReplie.setCompoundDrawablePadding(AppEnvironment.dpToPx(1.0F, baseActivity));
                    lookReplie.setTag(topicData);
                    lookReplie.setOnClickListener(topicClickListener);
                    sourceLayout.addView(lookReplie);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sourceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the vote at once, before the request is answered. "1" means voted, so a tap
     * withdraws the vote and lowers the count, never below zero; otherwise it votes and adds one.
     * A null vote value counts as not voted. The caller redraws the
     * list.
     */
    protected void toggleTopVote(int topicItem) {
        int currentBorse;
        try {
            TopicData topic = topicAdapter.getData().get(topicItem);
            String topDownValue = topic.getTopDownValue();
            String mainID = topic.getMainID();
            String topId = topic.getTopId();
            currentBorse = topic.getTopNum();
            if ("1".equals(topDownValue)) {
                // 取消赞
                currentBorse = currentBorse > 0 ? currentBorse - 1 : 0;
                topic.setTopDownValue("0");
                // Request 89 is sent with 0 to withdraw the vote and 1 to vote.
                RequestManager2.requestTopicSort(89, mainID, topId, 0);
            } else {
                // 赞
                currentBorse += 1;
                topic.setTopDownValue("1");
                RequestManager2.requestTopicSort(89, mainID, topId, 1);
            }
            currentBorse = currentBorse >= 0 ? currentBorse : 0;
            topic.setTopNum(currentBorse);
            // The topic was changed in place; storing it back keeps the same object at the same
            // index.
            topicAdapter.getData().set(topicItem, topic);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page counter of the shown order moves when the next page arrives and is reset only
        // by requestData.
        if (sort == SORT_HOT)
            requestTopicPage(hotPage + 1, sort);
        else
            requestTopicPage(timePage + 1, sort);
    }

    /**
     * Retries the first load only when connected, with no response yet and the shown order still
     * on page one. For example, a page opened offline loads once the network returns. In every
     * other case the refresh and load-more indicators stop as failed.
     */
    @Override
    public void onNetWorkChange(boolean isConnected) {
        super.onNetWorkChange(isConnected);
        int page = sort == SORT_HOT ? hotPage : timePage;
        if (isConnected && initialLoadPending && page == 1) {
            requestData();
        } else if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
            topicAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData();
    }

    /**
     * Fetches page one of both orders at once. The responses may arrive in either order, and only
     * the one matching sort changes the adapter.
     */
    @Override
    public void requestData() {
        if (CommonUtils.isEmptyString(stockMarket)) {
            stockMarket = "1";
        }
        hotPage = 1;
        hotMore = false;
        timePage = 1;
        timeMore = false;
        requestTopicPage(1, SORT_HOT);
        requestTopicPage(timePage, SORT_TIME);
    }

    /**
     * Asks for pageIndex with 20 topics per page; the sort parameter shadows the field, which is
     * read as this.sort. A non-empty page one replaces the order's list. A later page appends to
     * it and moves its page counter. The more flag is true while curPage differs from totalPage,
     * so curPage 3 of 3 ends paging.
     */
    private void requestTopicPage(final int pageIndex, final int sort) {
        List<KeyValueData> parameters = new ArrayList<>();
        parameters.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        parameters.add(new KeyValueData("pt", MarketTypeUtil.getMarketCategory(stockMarket)));
        parameters.add(new KeyValueData("pid", innerCode));
        parameters.add(new KeyValueData("index", pageIndex));
        parameters.add(new KeyValueData("size", 20));
        if (sort == 1) {
            parameters.add(new KeyValueData("sortby", sort));
        }

        mDisposables.add(RxHttpRequest.requestString(121, parameters, topicResult -> {
            // Any handled response ends the first-load retry in onNetWorkChange.
            initialLoadPending = false;
            List<TopicData> topics = TopicJsonParser.parseTopicPageResult(topicResult);
            if (topics != null && topics.size() > 0) {
                getTipsHelper(mRecyclerView).hideLoading();
                imageSize = topics.get(0).getSizeData();
                if (sort == this.sort) {
                    refreshLayout.finishRefresh(true);
                    topicAdapter.loadMoreComplete();
                }
                if (pageIndex == 1) {
                    if (sort == SORT_HOT) {
                        hotData = topics;
                        hotMore = topics.get(0).getCurPage() != topics.get(0).getTotalPage();
                        if (sort == this.sort) {
                            topicAdapter.setEnableLoadMore(hotMore);
                            topicAdapter.setNewData(hotData);
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    } else {
                        timeData = topics;
                        timeMore = topics.get(0).getCurPage() != topics.get(0).getTotalPage();
                        if (sort == this.sort) {
                            topicAdapter.setEnableLoadMore(timeMore);
                            topicAdapter.setNewData(timeData);
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                } else {
                    if (sort == SORT_HOT) {
                        hotData.addAll(topics);
                        hotPage = pageIndex;
                        hotMore = topics.get(0).getCurPage() != topics.get(0).getTotalPage();
                        if (sort == this.sort) {
                            topicAdapter.setEnableLoadMore(hotMore);
                            topicAdapter.notifyDataSetChanged();
                        }
                    } else {
                        timeData.addAll(topics);
                        timePage = pageIndex;
                        timeMore = topics.get(0).getCurPage() != topics.get(0).getTotalPage();
                        if (sort == this.sort) {
                            topicAdapter.setEnableLoadMore(timeMore);
                            topicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // An empty page one clears that order's list, and the empty tip shows only if that
                // order is on show. An empty later page only stops paging and leaves the page
                // counter where it was.
                if (pageIndex == 1) {
                    if (sort == SORT_HOT) {
                        hotData.clear();
                        hotMore = false;
                    } else {
                        timeData.clear();
                        timeMore = false;
                    }
                    if (sort == this.sort) {
                        getTipsHelper(mRecyclerView).showEmpty("暂无评论");
                    }
                } else {
                    if (sort == SORT_HOT) {
                        hotMore = false;
                    } else {
                        timeMore = false;
                    }
                }

                if (sort == this.sort) {
                    refreshLayout.finishRefresh(1, true);
                    topicAdapter.loadMoreComplete();
                    topicAdapter.setEnableLoadMore(false);
                }
            }
        }));
    }

    /**
     * Stops the loading tip and both indicators on failure. Each is checked for null, so this can
     * run before initView has created them.
     */
    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        super.responseErrorCallBack(requestID, e);
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }
        if (topicAdapter != null) {
            topicAdapter.loadMoreComplete();
        }
    }

    /**
     * Builds a reply from the logged-in user, replyMainId and replyContent, and adds it to the
     * topic at replyPosition. For replyType 1 it names the replied-to user, so bindReplyText shows
     * "回复". At 30 replies the oldest is removed first, so the list stays at 30. A topic with a
     * null reply list gets nothing.
     */
    private void appendLocalReply(TopicReplyData topicReplyData, int replyPosition, int replyType) {
        try {
            TopicReplyData data = new TopicReplyData();
            String userId = UserSessionManager.getUserId();
            String userName = UserSessionManager.getUserName();
            data.setUserId(userId);
            data.setUserName(userName);
            data.setMainId(replyMainId);
            data.setContent(replyContent);

            if (replyType == 0) {
                data.setSourceId(0);
            } else if (replyType == 1) {
                data.setSourceId(1);
                data.setSourceUserId(topicReplyData.getUserId());
                data.setSourceUserName(topicReplyData.getUserName());
            }
            TopicData topicItem = topicAdapter.getData().get(replyPosition);
            List<TopicReplyData> replyList = topicItem.getReplyList();
            if (replyList != null) {
                if (replyList.size() >= MAX_VISIBLE_REPLIES) {
                    replyList.remove(0);
                }
                replyList.add(data);
            }
            topicAdapter.getData().set(replyPosition, topicItem);
            topicAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCommentHint(DraftLocalData draft) {
        // 刷新TextView
        if (draft == null) {
            // The key is innerCode plus "&" and the topic id, else the main id, else nothing. For
            // innerCode "A1" with an empty topic id and main id "77", the key is "A1&77". The
            // first stored draft is used; with none, an empty draft stands in.
            String draftKey = !TextUtils.isEmpty(replyTopId)
                    ? (innerCode + "&" + replyTopId)
                    : (!TextUtils.isEmpty(replyMainId)
                    ? (innerCode + "&" + replyMainId) : (innerCode + "&"));
            List<DraftLocalData> list = DraftManager.getDrafts(draftKey);
            if (list != null && list.size() > 0) {
                draft = list.get(0);
            } else {
                draft = new DraftLocalData();
            }
        }

        // Content that is blank after trimming shows the default hint; anything else is shown with
        // its expressions rendered at the hint's text size.
        if (draft == null || TextUtils.isEmpty(draft.getContent().trim())) {
            tvComment.setText("股评大神就是你...");

        } else {
            tvComment.setText(EmojiUtils.createExpressionString(getContext(), draft.getContent(), tvComment.getTextSize()));
        }
    }
}
