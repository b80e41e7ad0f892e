/*
 * Turns a ContentFormat's text into a SpannableString with one or two LinkSpan ranges per Linkify2
 * entry and attaches it to a TextView. bindLinkedText calls buildLinkedContent, sets the text and
 * installs the static linkTouchListener, which finds the span under a tap and calls its onClick on
 * ACTION_UP. LinkSpan.onClick stores its entry in the view tag and then calls the listener built
 * in buildLinkedContent. That listener reads the tag back and opens a screen chosen by the entry's
 * type. LinkSpan.updateDrawState styles each range from the entry's color, style and size params.
 */
package com.talrevel.stock.linkify;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.topic.NewTopicActivity;

import java.util.List;

/**
 * 为内容文字添加可点击链接及样式，并处理点击跳转
 */

public class ClickableContentHelper {

    /**
     * One listener instance is shared by every text view that bindLinkedText sets up. It maps a
     * touch point to a character offset and dispatches to the ClickableSpan at that offset. It
     * casts the view to TextView, so it only fits text views.
     */
    @SuppressLint("ClickableViewAccessibility")
    static View.OnTouchListener linkTouchListener = (v, event) -> {
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        // Wraps the displayed text as a Spannable so that getSpans can find the ClickableSpan
        // objects attached to it.
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        // Only down and up events are examined; moves and cancels fall through to return false.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. A touch at x=120 with 20 px of total left padding and no scroll reads column
            // 100 of the layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Queries the spans that cover this single offset, so an empty array means the touch
            // is not on any link.
            ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //只有在ACTION_UP的时候才会触发点击事件
                    link[0].onClick(widget);
                }
                // Returning true on ACTION_DOWN as well keeps the gesture with this listener, so
                // the matching ACTION_UP arrives here; only ACTION_UP runs the click.
                return true;
            }
        }
        // Touches that miss every link, and all other actions, are left to the view's default
        // handling.
        return false;
    };


    /**
     * Span that draws one Linkify2 entry with its color, style and size, and forwards clicks to a
     * shared listener.
     */
    static class LinkSpan extends ClickableSpan implements View.OnClickListener {

        /**
         * Entry whose params drive the styling; it is handed to the listener through the view tag.
         */
        private Linkify2 linkData;
        private View.OnClickListener clickListener;
        /**
         * Hex color with or without a leading '#'; null or empty selects the default blue.
         */
        private String color;

        public LinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public LinkSpan(View.OnClickListener clickListener, Linkify2 entityData, String color) {
            linkData = entityData;
            this.clickListener = clickListener;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            // The shared listener reads its entry from the view tag, so the tag must be set before
            // the listener is called. With several links on one view, the tag holds the last one
            // clicked.
            widget.setTag(linkData);
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass applies the default link color and underline; the steps below
            // override both.
            super.updateDrawState(ds);
            if (!CommonUtils.isEmpty(color)) {
                // Strips any '#' and prepends one, so "458cf5" and "#458cf5" parse to the same
                // color.
                ds.setColor(Color.parseColor("#" + color.replace("#", "")));
            } else {
                ds.setColor(0xff458cf5);
            }

            // Style values other than "bold" or "italic" leave the paint's typeface unchanged.
            if (!CommonUtils.isEmpty(linkData.getParamsValue().getStyleValue())) {
                if ("bold".equals(linkData.getParamsValue().getStyleValue())) {
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                } else if ("italic".equals(linkData.getParamsValue().getStyleValue())) {
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
            }

            if (!CommonUtils.isEmpty(linkData.getParamsValue().getSizeValue())) {
                // The size is in dp, starting from the app-wide topic size: "large" adds 2,
                // "small" subtracts 2, and any other non-empty value keeps the base. With a base
                // of 16 and "large", the result is 18 dp, which is 36 px at density 2.0.
                int size = AppEnvironment.topicTextSize;
                if ("large".equals(linkData.getParamsValue().getSizeValue())) {
                    size = size + 2;
                } else if ("small".equals(linkData.getParamsValue().getSizeValue())) {
                    size = size - 2;
                }

                // The conversion reads the display metrics of the static RequestManager2.activity,
                // so that field must hold an activity whenever the span is drawn.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        size, RequestManager2.activity.getResources().getDisplayMetrics());
                ds.setTextSize(px);
            }

            ds.setUnderlineText(false);    //不显示下划线
        }

    }


    /**
     * Each Linkify2 entry becomes a LinkSpan over its range, and all spans share one listener that
     * navigates by entry type; the result then goes to EmojiUtils.setExpressionText with textsize.
     * An exception while adding spans stops the loop, and the text is returned with only the spans
     * added so far.
     */
    public static SpannableString buildLinkedContent(ContentFormat contentData, SystemBasicActivity activity, float textsize) {
        // One listener serves every span and receives the clicked entry through the view tag set
        // in LinkSpan.onClick.
        View.OnClickListener listener = v -> {
            try {
                Linkify2 data = (Linkify2) v.getTag();
                TradeSheetHost params = data.getParamsValue();
                int type = data.getTypeValue();
                // Type 130 opens WebActivity with the entry's url and url type.
                if (type == 130) {
                    ActivityRequestContext reqCtx = new ActivityRequestContext();
                    reqCtx.setRequestID(-1);
                    reqCtx.setUrl(params.getUrlValue());
                    reqCtx.setType(params.getUrltypeValue());
                    activity.moveNextActivity(WebActivity.class, reqCtx);
                } else if (type == 140) {
                    // Type 140 passes the user id and name to
                    // RequestManager2.openPersonPageOrLive, with the fixed first argument 50.
                    RequestManager2.openPersonPageOrLive(50, params.getUseridValue(), params.getUsernameValue(), true);
                } else if (type == 160) {
                    // Maps the entry's plate type to a ranking request type: 1 gives 4, 2 gives
                    // 135, and any other value stays -1.
                    int plateType = -1;
                    if (params.getPlatetypeValue() == 1) {
                        plateType = 4;
                    }
                    if (params.getPlatetypeValue() == 2) {
                        plateType = 135;
                    }
                    ActivityRequestContext context = ActivityRequestContextFactory.createWithPaging(
                            plateType,
                            params.getPlateidValue(),
                            0, 45, 1, 15
                    );
                    context.setMainTitleName(params.getPlatenameValue());
                    context.setRankingIndex(1);
                    // Type 160 opens StockRankingActivity titled with the plate name, starting
                    // from ranking index 1.
                    activity.moveNextActivity(StockRankingActivity.class, context);

                } else if (type == 150) {
                    String secucode = params.getSecucodeValue();
                    String secuname = params.getSecunameValue();
                    String innercode = params.getInnercodeValue();
                    String marketStr = params.getMarketValue();
                    // Type 150 resolves the market string to an id through MarketTypeUtil and also
                    // passes the string itself through unchanged.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(marketStr), innercode, secucode, secuname, marketStr);
                } else if (type == 4) {
                    // Type 4 opens NewTopicActivity with request ID 120 and the main id and item
                    // id as strings. It also passes the full content text of contentData, index 1
                    // and size 20.
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(120);
                    requestContext.setMid(params.getMainidValue() + "");
                    requestContext.setTopicId(params.getItemIdValue() + "");
                    requestContext.setType(0);
                    requestContext.setContent(contentData.getContent());
                    requestContext.setIndex(1);
                    requestContext.setSize(20);
                    activity.moveNextActivity(NewTopicActivity.class, requestContext);
                }
                // Set after any type, including unmatched ones. It is skipped when an exception is
                // thrown above, for example when the tag is not a Linkify2.
                TopicHelper.spanClicked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        // Spans are laid over the raw content, so index values are character offsets into
        // getContent().
        SpannableString stringSpannable = new SpannableString(contentData.getContent());
        try {
            List<Linkify2> linkifyDataList = contentData.getLinkify();
            for (int i = 0; i < linkifyDataList.size(); i++) {
                Linkify2 data = linkifyDataList.get(i);
                // Only the first index value is used as the start, and the end is start plus
                // length. For example, index 5 with length 4 covers characters 5 to 8. A negative
                // start skips the entry.
                int start = data.getIndexValue().get(0);
                if (start >= 0) {
                    // Every entry with a valid start gets a span in the fixed blue, whatever its
                    // type.
                    stringSpannable.setSpan(new LinkSpan(listener, data, "#458cf5"),
                            data.getIndexValue().get(0), data.getIndexValue().get(0) + data.getLengthValue(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Types 6 and 0 get a second span over the same range, carrying the color from
                // their params. Both spans hold the same entry and listener, so a click acts the
                // same whichever one the touch listener finds first.
                if (data.getTypeValue() == 6 || data.getTypeValue() == 0) {
                    if (start >= 0) {
                        stringSpannable.setSpan(new LinkSpan(listener, data, data.getParamsValue().getColorValue()),
                                data.getIndexValue().get(0), data.getIndexValue().get(0) + data.getLengthValue(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // Runs only after all link spans are in place, and is skipped if an earlier step
            // throws.
            EmojiUtils.setExpressionText(activity, stringSpannable, textsize);

        } catch (Exception e) {
            // A null link list, or a range past the end of the text (which makes setSpan throw),
            // lands here; the remaining entries are not processed.
            e.printStackTrace();
        }
        return stringSpannable;
    }


    /**
     * Binds the built text to textView and installs the shared touch listener. Without that
     * listener the LinkSpans are drawn, but taps reach no span, because no movement method is set
     * here.
     */
    public static void bindLinkedText(SystemBasicActivity activity, TextView textView, ContentFormat contentData) {
        // getTextSize returns pixels; this pixel value is the one forwarded to EmojiUtils.
        SpannableString spanString = buildLinkedContent(contentData, activity, textView.getTextSize());
        textView.setText(spanString);
        textView.setHighlightColor(0xffC6CEDC);
        textView.setOnTouchListener(linkTouchListener);
    }



}
