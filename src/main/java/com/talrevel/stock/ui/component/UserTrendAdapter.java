/*
 * Feeds a RecyclerView with a user's activity timeline, turning each UserTrendData record into one
 * of several card layouts. The caller hands over the list with setData, which also fixes the count
 * the adapter reports, and can add records with appendData and set the empty-row message with
 * setEmptyText. For each position, resolveViewType maps the record's dynamic type code to a view
 * type, and the same method drives both onCreateViewHolder and onBindViewHolder, so a holder is
 * always cast to the class its layout was built for. Binding fills the views and attaches click
 * handlers that open topics, stock or fund pages, image viewers or the buy flow through the app's
 * navigation helpers.
 */
package com.talrevel.stock.ui.component;

import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.chatroom.ui.point_trading.EmptyHolder;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.UserTrendData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.zhxh.xbuttonlib.XButton;
import com.zhxh.xlibkit.parser.GsonParser;

import java.util.ArrayList;
import java.util.List;

public class UserTrendAdapter extends RecyclerView.Adapter {
    /**
     * Host activity, used for colours, login checks, fund binding and starting the trade screen.
     */
    private SystemBasicActivity activity;
    /**
     * Backing records, indexed by adapter position; setData replaces this reference with the
     * caller's list rather than copying it.
     */
    private List<UserTrendData> topicDataList = new ArrayList<UserTrendData>();
    /**
     * Count reported to RecyclerView; only setData assigns it, from the size of the list it
     * receives.
     */
    private int itemCount = 0;
    /**
     * Message shown by the empty-row holder for any position whose view type is not one of the
     * handled card types.
     */
    private String emptyText;
    private LayoutInflater inflater;
    /**
     * View type codes returned by resolveViewType; the three key types share one layout, as do the
     * two trade types.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_TALK = 2;
    private static final int TYPE_KEY = 3;
    private static final int TYPE_KEY_SECOND = 4;
    private static final int TYPE_KEY_THIRD = 5;
    private static final int TYPE_TRADE = 6;
    private static final int TYPE_TRADE_SECOND = 7;
    /**
     * Public so callers can put it in a record's item type; resolveViewType returns that value
     * only for records whose dynamic type matches none of the fixed codes.
     */
    public static final int TYPE_SIGN = 8;
    public static final int TYPE_GUESS = 9;

    public UserTrendAdapter(SystemBasicActivity activity) {
        inflater=LayoutInflater.from(activity);
        this.activity = activity;
    }


    /**
     * Opens the topic for a record, choosing which id is passed as the last id. When the record's
     * source type is "1", "2" or "3", mode 1 uses the top id and mode 2 uses the source id; any
     * other source type keeps the top id. For example, source type "2" with mode 2 opens the main
     * id with the source id. A null record does nothing.
     */
    private void openTopic(UserTrendData data, int type) {//type为2时打开源帖
        if (data != null) {
            String sourceType = data.getType();
            String lastID = data.getTopId();
            if ("1".equals(sourceType)) {
                if (type == 1) {
                    lastID = data.getTopId();
                } else if (type == 2) {
                    lastID = data.getSourceID();
                }

            } else if ("2".equals(sourceType)) {
                if (type == 1) {
                    lastID = data.getTopId();
                } else if (type == 2) {
                    lastID = data.getSourceID();
                }
            } else if ("3".equals(sourceType)) {
                if (type == 1) {
                    lastID = data.getTopId();
                } else if (type == 2) {
                    lastID = data.getSourceID();
                }
            }
            // The main id is always the first argument; only the second id changes with the mode.
            RequestManager2.openTopicDefault(data.getMainID(), lastID, true);
        }
    }

    /**
     * Tapping the post body opens it with mode 1, so the record's top id is used.
     */
    private void onTopicClick(final UserTrendData data, View v) {
        openTopic(data, 1);
    }

    /**
     * Takes the same route as a topic tap, opening the topic with mode 1.
     */
    private void onLikeClick(final UserTrendData data, View v) {
        openTopic(data, 1);
    }


    /**
     * Fills a sign-in or guess card: title and icon depend on the type, while the time, points and
     * message are fixed text. Returns early for a null record, leaving the recycled views as they
     * were.
     */
    private void bindSignHolder(SignHolder holder, int position, int type) {
        final UserTrendData data = topicDataList.get(position);
        if (data == null) return;
        if (type == TYPE_SIGN) {
            holder.titleText.setText("签到");
            holder.flagImage.setImageResource(R.drawable.other_icon_sign);//设置对应的图标
        } else if (type == TYPE_GUESS) {
            holder.titleText.setText("猜涨跌");
            holder.flagImage.setImageResource(R.drawable.other_icon_yuan);
        }
        holder.timeText.setText("2017-07-07 12.12");
        holder.rightNumText.setText("+66");
        holder.contentText.setText("大主，再接再厉");
        // Both types open the same quant share page; the branch keeps the type check for each.
        holder.itemLayout.setOnClickListener(v -> {
            if (type == TYPE_SIGN) {
                QuantNavigator.shareQuantDkShort();
            } else if (type == TYPE_GUESS) {
                QuantNavigator.shareQuantDkShort();
            }
        });
    }

    /**
     * Shows only the add icon and clears the title; the record is read solely for the null check.
     */
    private void bindAddHolder(AddHolder holder, int position, int type) {
        final UserTrendData data = topicDataList.get(position);
        if (data == null) return;
        holder.flagImage.setImageResource(R.drawable.other_icon_add);//设置对应的图标
        holder.titleText.setText("");
    }

    /**
     * Used for all three key view types; sets the key icon and clears the title.
     */
    private void bindKeyRow(KeyHolder holder, int position, int type) {
        final UserTrendData data = topicDataList.get(position);
        if (data == null) return;
        holder.flagImage.setImageResource(R.drawable.other_icon_key);//设置对应的图标
        holder.titleText.setText("");
    }

    /**
     * Builds a trade card from the record's content dictionary: a clickable stock title, a
     * description line assembled from whichever text fields are present, a row tap that opens the
     * trade detail, and a buy button for certain record types.
     */
    private void bindTradeHolder(TradeHolder holder, int position, int type) {
        final UserTrendData data = topicDataList.get(position);
        if (data == null) return;
        // The top divider shows only on the first card in the list.
        if (position == 0) {
            holder.firstTop.setVisibility(View.VISIBLE);
        } else {
            holder.firstTop.setVisibility(View.GONE);
        }
        // The buy button appears only for record types "1" and "11"; it is set either way because
        // holders are reused.
        if ("1".equals(data.getType()) || "11".equals(data.getType())) {
            holder.buyButton.setVisibility(View.VISIBLE);
        } else {
            holder.buyButton.setVisibility(View.GONE);
        }
        holder.flagImage.setImageResource(R.drawable.other_icon_simulation);//设置对应的图标
        holder.titleText.setText("模拟交易");
        holder.timeText.setText(data.getAddTime());
        // Each field is read by key from the content dictionary; a field with the Text suffix
        // holds a label and the one without it holds the matching value, and the two are later
        // joined with a space.
        final String typeText = GsonParser.getString("typeText", data.getContentDict());
        final String stockText = GsonParser.getString("stockText", data.getContentDict());
        final String price1 = GsonParser.getString("transactionUnitPriceText", data.getContentDict());
        final String price11 = GsonParser.getString("transactionUnitPrice", data.getContentDict());
        final String num1 = GsonParser.getString("shareText", data.getContentDict());
        final String num11 = GsonParser.getString("share", data.getContentDict());
        final String price2 = GsonParser.getString("unitPriceText", data.getContentDict());
        final String price22 = GsonParser.getString("unitPrice", data.getContentDict());
        final String num2 = GsonParser.getString("positionText", data.getContentDict());
        final String num22 = GsonParser.getString("position", data.getContentDict());
        final String num3 = GsonParser.getString("delegateAmountText", data.getContentDict());
        final String num33 = GsonParser.getString("delegateTotalPriceText", data.getContentDict());
        final String num333 = GsonParser.getString("delegateTotalPrice", data.getContentDict());
        final String bdzt = GsonParser.getString("state", data.getContentDict());
        final String dsdcjgs = GsonParser.getString("delegateAmount", data.getContentDict());
        final String convertStockText = GsonParser.getString("convertStockText", data.getContentDict());
        final String sgsgshg = GsonParser.getString("convertTypeText", data.getContentDict());
        final String price3 = GsonParser.getString("profitText", data.getContentDict());
        final String price33 = GsonParser.getString("profit", data.getContentDict());
        String totalDescribleText = typeText + " " + stockText;
        // Title is the type text and stock name; only the stock name part becomes a coloured,
        // clickable link.
        StockDisplayUtils.setClickableText(holder.cardTitleText, totalDescribleText, stockText, new ColorClickSpan(activity.getResColor(R.color.C13), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dynamic type "110" opens with the fixed market id 170; other types derive the
                // market id from the record's market code.
                if ("110".equals(data.getDynamicType())) {
                    RequestManager2.openFundOrStock(170, data.getInnerCode(), data.getStockCode(), data.getStockName(), data.getMarket());

                } else {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(data.getMarket()), data.getInnerCode(), data.getStockCode(), data.getStockName(), data.getMarket());

                }
            }
        }));
        // The checks below run in order and each match overwrites the text, so the last true
        // condition wins. With price1, num1 and price3 all set, the result is "price1 price11 ·
        // num1 num11", a line break, then "price3 price33". Any non-empty price2 replaces
        // everything built from price1.
        String describle = "";
        if (!CommonUtils.isEmpty(price1)) {
            describle = price1 + " " + price11;
        }

        if (!CommonUtils.isEmpty(price1) && !CommonUtils.isEmpty(num1)) {
            describle = price1 + " " + price11 + " · " + num1 + " " + num11;
        }

        if (!CommonUtils.isEmpty(price1) && !CommonUtils.isEmpty(num1) && !CommonUtils.isEmpty(price3)) {
            describle = price1 + " " + price11 + " · " + num1 + " " + num11 + "\n" + price3 + " " + price33;
        }
        if (!CommonUtils.isEmpty(price2)) {
            describle = price2 + " " + price22;
        }

        if (!CommonUtils.isEmpty(price2) && !CommonUtils.isEmpty(num2)) {
            describle = price2 + " " + price22 + " · " + num2 + " " + num22;
        }
        // When both num2 and num1 are present with price2, this check overrides the num2 version
        // unless price3 is also set, in which case the next check restores num2 and adds the
        // profit line.
        if (!CommonUtils.isEmpty(price2) && !CommonUtils.isEmpty(num1)) {
            describle = price2 + " " + price22 + " · " + num1 + " " + num11;
        }
        if (!CommonUtils.isEmpty(price2) && !CommonUtils.isEmpty(num2) && !CommonUtils.isEmpty(price3)) {
            describle = price2 + " " + price22 + " · " + num2 + " " + num22 + "\n" + price3 + " " + price33;
        }
        // Dynamic type "110" ignores all of the above: type "12" shows the delegate amount and
        // share, other types the delegate total and position, each followed by the state text with
        // no separator.
        if ("110".equals(data.getDynamicType())) {
            if ("12".equals(data.getType())) {
                describle = num3 + " " + dsdcjgs + " · " + num1 + " " + num11 + bdzt;
            } else {
                describle = num33 + " " + num333 + " · " + num2 + " " + num22 + bdzt;
            }
        }
        holder.bottomText.setText(describle);
        // For dynamic type "110" with type "13", both the title and the bottom line are rebuilt,
        // so this block must run after the bottom text above is set.
        if ("110".equals(data.getDynamicType())) {
            if ("13".equals(data.getType())) {
                holder.cardTitleText.setText(typeText + stockText + dsdcjgs);//标题
                // The whole title string is rebuilt as a clickable text so that only the stock
                // name part links to the stock page.
                String resultText = typeText + stockText + dsdcjgs;
                StockDisplayUtils.setClickableText(holder.cardTitleText, resultText, stockText, new ColorClickSpan(activity.getResColor(R.color.C13), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestManager2.openFundOrStock(170, data.getInnerCode(), data.getStockCode(), data.getStockName(), data.getMarket());
                    }
                }));
                // Bottom line shows the convert type, converted stock and state; tapping the
                // converted stock opens it using the record's convert codes with market id 170.
                String resultTextOther = sgsgshg + convertStockText + bdzt;
                StockDisplayUtils.setClickableText(holder.bottomText, resultTextOther, convertStockText, new ColorClickSpan(activity.getResColor(R.color.C13), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestManager2.openFundOrStock(170, data.getConvertInnerCode(), data.getConvertStockCode(), data.getConvertStockName(), data.getConvertMarket());
                    }
                }));
            }
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record type must be numeric text, since Integer.parseInt throws
                // NumberFormatException for anything else, null included. Opens the trade detail
                // using the list id and the foreign flag.
                RequestManager2.openStockByTypeForeign(54, data.getListID(), Integer.parseInt(data.getType()), data.getInnerCode(), data.getStockCode(), data.getStockName(),data.getMarket() , "" ,true,data.getIsForeign());
            }
        });
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when the user must log in first; the helper returns true in that
                // case.
                if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                    return;
                }
                // Built up front with buy/sell unset; only the broker branch sets it to buy (0)
                // before starting TradeActivity.
                ActivityRequestContext mRequestContext = ActivityRequestContextFactory.createWithStock(-1, data.getInnerCode(), data.getStockCode(), data.getStockName(), "");
                // Hong Kong ETF markets and market codes "7" and "8" go to the foreign trading buy
                // screen, whatever the record type.
                if (MarketTypeUtil.isHkEtfMarket(data.getMarket()) || "7".equals(data.getMarket()) || "8".equals(data.getMarket())) {
                    ForeignTradeManager.moveToBuy(activity, 0, "", data.getStockCode(), data.getStockName(), data.getMarket());
                } else {
                    // Types "10" and "11" take the fund route: if the activity does not start a
                    // fund binding step, the fund trading page opens with a fund built from the
                    // record's codes and name.
                    if ("10".equals(data.getType()) || "11".equals(data.getType())) {//基金
                        if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                            return;
                        }
                        if (!activity.moveFundBindStep()) {
                            FundRealCompoundData selfData = new FundRealCompoundData();
                            selfData.setInnerCode(data.getInnerCode());
                            selfData.setFundcode(data.getStockCode());
                            selfData.setFundname(data.getStockName());
                            selfData.setMarket(data.getMarket());
                            FundPageNavigator.openTabOperateByPage(selfData,1, 1002);
                        }
                    } else {
                        // Other types go through the broker helper; when it does not take over
                        // (returns false), the local trade screen opens in buy mode.
                        if (!BrokerTradeHelper.openLoginOrPosition(data.getIsHSGT(), 0, activity, mRequestContext)) {
                            mRequestContext.setBuySellType(0);
                            activity.moveNextActivity(TradeActivity.class, mRequestContext);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills a posted-topic card with time, title, first content block, like and reply counts and
     * the first image, and attaches the tap that opens the topic.
     */
    private void bindTalkHolder(final TalkHolder holder, int position, int type) {
        final UserTrendData data = topicDataList.get(position);
        if (data == null) return;
        // As with trade cards, only the first position shows the top divider.
        if (position == 0) {
            holder.firstTop.setVisibility(View.VISIBLE);
        } else {
            holder.firstTop.setVisibility(View.GONE);
        }
        holder.flagImage.setImageResource(R.drawable.other_icon_write);//设置对应的图标
        holder.titleText.setText("发表帖子");
        holder.timeText.setText(data.getAddTime());
        // Plain text is set only when both the title and content lists have at least one entry;
        // otherwise the views keep whatever text a reused holder had.
        if (null != data.getTitleFormat() && null != data.getContentFormat() && data.getTitleFormat().size() > 0 && data.getContentFormat().size() > 0) {
            holder.cardTitleText.setText(data.getTitleFormat().get(0).getText());//标题
            holder.cardContentText.setText(data.getContentFormat().get(0).getText());//文字内容
        }
        holder.likeText.setText(data.getLikeNum() + "赞");//点赞数
        holder.commentText.setText(data.getReplyNum() + "评论");//评论数
        holder.likeText.setTextColor(activity.getResColor(R.color.C4));
        // Runs after the plain title text, so the formatted title handled by TopicHelper is what
        // remains on screen.
        bindTextContent(holder.cardTitleText, data.getTitleFormat());
        // 配图
        bindImages(data, data.getImageFormat(), holder.cardImage);
        //点击贴子
        holder.contentLayout.setOnClickListener(view -> {
            onTopicClick(data, view);
        });
        holder.likeText.setOnClickListener(view -> {
            onLikeClick(data, view); //点赞
        });
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The first content block is bound through TopicHelper after the plain text set above.
        List<TopicContentData> contentFormat = data.getContentFormat();
        if (null != contentFormat && contentFormat.size() > 0) {
            TopicHelper.bindTopicText(activity, holder.cardContentText, contentFormat.get(0));
        }
    }

    /**
     * Shows the first image of a post, or hides the view when there is none.
     */
    private void bindImages(UserTrendData topicData, List<TopicContentData> imgFormat,
                            ImageView img) {
        if (imgFormat != null && imgFormat.size() > 0) {
            img.setVisibility(View.VISIBLE);
            // Sizes the view from the image entry before loading, so the view's size is set before
            // the image arrives.
            TopicHelper.sizeTopicImage(activity, img, imgFormat.get(0));
            String imgUrl = imgFormat.get(0).getImgUrl();
            // The small-size suffix from the record's size data is added to the loaded URL only;
            // for example, a base URL plus a suffix loads the smaller variant, while a tap opens
            // the viewer with the unsuffixed base URL.
            if (topicData.getSizeData() != null && topicData.getSizeData().getSmall() != null) {
                imgUrl = imgUrl + topicData.getSizeData().getSmall();
            }
            CommonUtils.loadImage(imgUrl, img, com.talrevel.stock.R.drawable.bbs_img_default);
            final String imageUrlFinal = imgFormat.get(0).getImgUrl();
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showImageViewer(0, new String[]{imageUrlFinal}, activity);
                }
            });
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each entry whose type is "Complex" or "Text" through TopicHelper, in list order, and
     * makes the view visible. An empty or null list hides the view. If entries exist but none
     * match, visibility is left as it was. An entry with a null type throws on the equals call.
     */
    private void bindTextContent(TextView textView, List<TopicContentData> contents) {
        if (contents != null && contents.size() > 0) {
            for (int i = 0; i < contents.size(); i++) {
                final TopicContentData content = contents.get(i);
                if (content.getType().equals("Complex") || content.getType().equals("Text")) {
                    TopicHelper.bindTopicText(activity, textView, content);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Uses the same mapping as onBindViewHolder, so each holder arrives with the class its layout
     * was built for.
     */
    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * Adds records to the end of the backing list, creating a list first when none is set; the
     * reported count is left unchanged.
     */
    public void appendData(List<UserTrendData> dynamicDatas) {
        if (topicDataList == null)
            topicDataList = new ArrayList<>();
        topicDataList.addAll(dynamicDatas);
    }

    /**
     * Maps dynamic type codes to view types: "114" add, "100" talk, "104"/"113"/"112" the three
     * key types, "109" trade, and "110"/"103"/"111" the second trade type. A position past the end
     * of the list gives -1.
     */
    protected final int resolveViewType(int position) {
        if (topicDataList.size() <= position) return -1;
        UserTrendData data = topicDataList.get(position);
        String type = data.getDynamicType();
        if ("114".equals(type)) {
            return TYPE_ADD;
        } else if ("100".equals(type)) {
            return TYPE_TALK;
        } else if ("104".equals(type)) {
            return TYPE_KEY;
        } else if ("113".equals(type)) {
            return TYPE_KEY_SECOND;
        } else if ("112".equals(type)) {
            return TYPE_KEY_THIRD;
        } else if ("109".equals(type)) {
            return TYPE_TRADE;
        } else if ("110".equals(type) || "103".equals(type) || "111".equals(type)) {
            return TYPE_TRADE_SECOND;
        } else {
            // For other codes the record's own item type is used when non-zero, otherwise -1. For
            // example, a record carrying TYPE_SIGN returns 8, which falls to the default branch in
            // both onCreateViewHolder and onBindViewHolder and is shown as an empty row.
            if (data.getItemType() != 0) {
                return data.getItemType();
            } else {
                return -1;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the record rather than reading it from the holder; the cast
        // below is safe only while this matches what onCreateViewHolder saw for the position.
        int viewType = resolveViewType(position);
        switch (viewType) {
            case TYPE_ADD:
                bindAddHolder((AddHolder) holder, position, viewType);
                break;
            case TYPE_TALK:
                bindTalkHolder((TalkHolder) holder, position, viewType);
                break;
            // The empty statements fall through, so all three key types bind as a key row with
            // their own type value passed along.
            case TYPE_KEY:
                ;
            case TYPE_KEY_SECOND:
                ;
            case TYPE_KEY_THIRD:
                bindKeyRow((KeyHolder) holder, position, viewType);
                break;
            // Both trade types fall through to the same binder; the type value passed in is not
            // used to branch there.
            case TYPE_TRADE:
                ;
            case TYPE_TRADE_SECOND:
                bindTradeHolder((TradeHolder) holder, position, viewType);
                break;
            // Any unmatched type, including -1, is bound as the empty row showing emptyText.
            default:
                ((com.talrevel.stock.chatroom.ui.point_trading.EmptyHolder) holder).emptyText.setText(emptyText);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates the layout that matches the holder its binder casts to.
        switch (viewType) {
            case TYPE_ADD: {
                return new AddHolder(inflater.inflate(R.layout.item_user_profile_trend_add, null));
            }
            case TYPE_KEY:
            case TYPE_KEY_SECOND:
            case TYPE_KEY_THIRD: {
                return new KeyHolder(inflater.inflate(R.layout.item_user_profile_trend_key, null));
            }
            case TYPE_TALK: {
                return new TalkHolder(inflater.inflate(R.layout.item_user_profile_trend_talk, null));
            }

            case TYPE_TRADE:
            case TYPE_TRADE_SECOND: {
                return new TradeHolder(inflater.inflate(R.layout.item_user_profile_trend_trade, null));
            }
            default: {
                // The empty row is inflated against the parent without attaching, so its root
                // layout parameters apply.
                return new com.talrevel.stock.chatroom.ui.point_trading.EmptyHolder(inflater.inflate(R.layout.emptypartview, parent, false));
            }
        }
    }

    /**
     * Replaces the list and count together; a null list gives a count of 0.
     */
    public void setData(List<UserTrendData> dataList) {
        this.itemCount = dataList == null ? 0 : dataList.size();
        this.topicDataList = dataList;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * Holds the views of a sign-in or guess card, looked up once by id.
     */
    class SignHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView flagImage;
        private TextView titleText;
        private TextView timeText;
        private TextView rightNumText;
        private TextView contentText;


        public SignHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            rightNumText = (TextView) itemView.findViewById(R.id.tv_right_num);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);

        }
    }

    /**
     * View references for the add card; the binder sets only the icon and title.
     */
    class AddHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView flagImage;
        private TextView titleText;
        private TextView timeText;
        private TextView rightNumText;
        private TextView cardTitleText;
        private LinearLayout chartLayout;

        public AddHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            rightNumText = (TextView) itemView.findViewById(R.id.tv_right_num);
            cardTitleText = (TextView) itemView.findViewById(R.id.tv_card_title);
            chartLayout = (LinearLayout) itemView.findViewById(R.id.chard_chart);

        }
    }

    /**
     * View references shared by the three key types; the binder sets only the icon and title.
     */
    class KeyHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView flagImage;
        private TextView titleText;
        private TextView rightNumText;
        private TextView cardTitleText;
        private TextView descText;
        private TextView cardButton;
        private View boxLayout;
        private TextView boxMoneyText;
        private TextView boxOpenButton;

        public KeyHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            rightNumText = (TextView) itemView.findViewById(R.id.tv_right_num);
            cardTitleText = (TextView) itemView.findViewById(R.id.tv_card_title);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            cardButton = (TextView) itemView.findViewById(R.id.btn_card);
            boxLayout = (View) itemView.findViewById(R.id.boxLayout);
            boxMoneyText = (TextView) itemView.findViewById(R.id.tv_box_money);
            boxOpenButton = (TextView) itemView.findViewById(R.id.btn_box_open);

        }
    }

    /**
     * View references for the trade card; firstTop is the divider shown only at position 0.
     */
    class TradeHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView flagImage;
        private TextView titleText;
        private TextView timeText;
        private TextView rightNumText;
        private TextView cardTitleText;
        private TextView bottomText;
        private XButton buyButton;
        private View firstTop;

        public TradeHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            rightNumText = (TextView) itemView.findViewById(R.id.tv_right_num);
            cardTitleText = (TextView) itemView.findViewById(R.id.tv_card_title);
            bottomText = (TextView) itemView.findViewById(R.id.tv_tab_bottom);
            buyButton = (XButton) itemView.findViewById(R.id.btn_buy);
            firstTop = (View) itemView.findViewById(R.id.firstTop);
        }
    }

    /**
     * View references for a posted-topic card; contentLayout receives the tap that opens the
     * topic.
     */
    class TalkHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private LinearLayout contentLayout;
        private ImageView flagImage;
        private ImageView cardImage;
        private TextView titleText;
        private TextView timeText;
        private TextView sourceTitleText;
        private TextView sourceText;
        private TextView rightNumText;
        private TextView cardTitleText;
        private TextView cardContentText;
        private TextView likeText;
        private TextView commentText;
        private View firstTop;

        public TalkHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content);
            flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
            cardImage = (ImageView) itemView.findViewById(R.id.iv_card_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            sourceTitleText = (TextView) itemView.findViewById(R.id.tv_source_title);
            sourceText = (TextView) itemView.findViewById(R.id.tv_source);
            rightNumText = (TextView) itemView.findViewById(R.id.tv_right_num);
            cardTitleText = (TextView) itemView.findViewById(R.id.tv_card_title);
            cardContentText = (TextView) itemView.findViewById(R.id.tv_card_content);
            likeText = (TextView) itemView.findViewById(R.id.tv_like);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            firstTop = (View) itemView.findViewById(R.id.firstTop);
        }
    }

    /**
     * Clickable span that colours its text and forwards taps to a View listener; setClickableText
     * applies it to the stock name part of a string.
     */
    class ColorClickSpan extends ClickableSpan {

        private final View.OnClickListener clickListener;
        private final int colorValue;

        public ColorClickSpan(int colorValue, View.OnClickListener clickListener) {
            this.colorValue = colorValue;
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        /**
         * Sets only the text colour and does not call the superclass, so the link draws without
         * ClickableSpan's default underline and link colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(colorValue);//设置文字颜色
        }
    }

}
