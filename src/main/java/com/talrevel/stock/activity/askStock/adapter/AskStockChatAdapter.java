/*
 * Chat list adapter that maps each reply to a view type and builds the matching holder.
 * getItemViewType tries a fixed sequence of checks: loading, guide, the current user's own
 * message, then the isFormate and replyType codes. createHolder turns that type into a holder. The
 * list reference passed to setDataList is stored as is, and getItemCount reads it directly.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.manager.UserSessionManager;

import java.util.List;

public class AskStockChatAdapter extends BaseAdapter<AskStockReplyBaseData> {

    public AskStockChatAdapter(Context context) {
        super(context);
    }

    @Override
    public List<AskStockReplyBaseData> getDataList() {
        // Returns the stored list itself, not a copy.
        return dataList;
    }

    //加载中
    private final int typeLoading = -1;
    //我的文字回复
    private final int typeMyText = 0;
    //牛小牛文字回复
    private final int typeNxlText = 1;
    //走势数据
    private final int typeQuotations = 2;
    //公司概况
    private final int typeFinance = 3;
    //历史分红
    private final int typeBonus = 4;
    //快报解读
    private final int typeNews = 5;
    //主力资金
    private final int typeCapital = 6;
    //板块异动
    private final int typePlate = 7;
    //引导提问
    private final int typeGuide = 8;
    //大牛的观点
    private final int typeGenius = 9;

    /**
     * createHolder switches on these values, so all of them must stay distinct. Being private
     * final ints with constant initializers makes them valid case labels.
     */
    private final int typeEmotion = 10;//交易情绪
    private final int typeBreakResistance = 11;//突破压力
    private final int typeDk = 12;//DK分析
    private final int typeDkNoPermission = 13;//DK分析无权限

    @Override
    public int getItemCount() {
        // setDataList must be called with a non-null list before the list view asks for a count.
        return dataList.size();
    }


    @Override
    public void setDataList(List<AskStockReplyBaseData> dataList) {
        this.dataList = dataList;
    }


    /**
     * Order matters. Loading and guide flags come first. Next, a message whose sendId equals the
     * current user or device id always gets typeMyText, whatever its format codes. After that,
     * isFormate "0" means plain text. With isFormate "1", replyType picks the type: for example
     * "9" gives typeBreakResistance (11) and "10" gives typeDk (12). Unmatched codes such as
     * replyType "6" fall through to plain text.
     */
    @Override
    public int getItemViewType(int position) {
        AskStockReplyBaseData data = dataList.get(position);
        if (data.isLoadingMsg()) {
            return typeLoading;
        }
        if (data.isGuideMsg()) {
            return typeGuide;
        }
        if (TextUtils.equals(UserSessionManager.getUserIdOrDevice(true), data.getSendId())) {
            return typeMyText;
        }
        if ("0".equals(data.getIsFormate())) {
            return typeNxlText;
        }
        if ("1".equals(data.getIsFormate()) && "0".equals(data.getReplyType())) {
            return typeQuotations;
        }
        if ("1".equals(data.getIsFormate()) && "1".equals(data.getReplyType())) {
            return typeFinance;
        }
        if ("1".equals(data.getIsFormate()) && "2".equals(data.getReplyType())) {
            return typeBonus;
        }
        if ("1".equals(data.getIsFormate()) && "3".equals(data.getReplyType())) {
            return typeNews;
        }
        if ("1".equals(data.getIsFormate()) && "4".equals(data.getReplyType())) {
            return typeCapital;
        }
        if ("1".equals(data.getIsFormate()) && "5".equals(data.getReplyType())) {
            return typePlate;
        }
        if ("1".equals(data.getIsFormate()) && "7".equals(data.getReplyType())) {
            return typeGenius;
        }

        // Reply types 8, 9, 11, 12 and 13 all share the break-resistance holder.
        if ("1".equals(data.getIsFormate()) && "8".equals(data.getReplyType())) {
            return typeBreakResistance;
        }
        if ("1".equals(data.getIsFormate()) && "9".equals(data.getReplyType())) {
            return typeBreakResistance;
        }
        if ("1".equals(data.getIsFormate()) && "11".equals(data.getReplyType())) {
            return typeBreakResistance;
        }
        if ("1".equals(data.getIsFormate()) && "12".equals(data.getReplyType())) {
            return typeBreakResistance;
        }
        if ("1".equals(data.getIsFormate()) && "13".equals(data.getReplyType())) {
            return typeBreakResistance;
        }

        if ("1".equals(data.getIsFormate()) && "14".equals(data.getReplyType())) {
            return typeEmotion;
        }
        //交易情绪

        if ("1".equals(data.getIsFormate()) && "10".equals(data.getReplyType())) {
            return typeDk;
        }

        if ("1".equals(data.getIsFormate()) && "15".equals(data.getReplyType())) {
            return typeDkNoPermission;
        }

        // Fallback for any code combination not listed above, including a null isFormate.
        return typeNxlText;
    }

    @Override
    protected BaseHolder createHolder(ViewGroup parent, int viewType) {

        BaseHolder holder = null;
        switch (viewType) {
            case typeLoading:
                holder = new AskStockLoadingHolder(context, parent);
                break;
            case typeMyText:
                holder = new AskStockMyTextMsgHolder(context, parent);
                break;
            case typeNxlText:
                holder = new AskStockNxlTextMsgHolder(context, parent);
                break;
            case typeQuotations:
                holder = new AskStockChatQuotationsHolder(context, parent);
                break;
            case typeFinance:
                holder = new AskStockChatFinanceHolder(context, parent);
                break;
            case typeBonus:
                holder = new AskStockChatBonusHolder(context, parent);
                break;
            case typeNews:
                holder = new AskStockChatNewsHolder(context, parent);
                break;
            case typeCapital:
                holder = new AskStockChatCapitalHolder(context, parent);
                break;
            case typePlate:
                holder = new AskStockChatPlateHolder(context, parent);
                break;
            case typeGuide:
                holder = new AskStockGuideHolder(context, parent);
                break;
            case typeGenius:
                holder = new AskStockGeniusHolder(context, parent);
                break;
            case typeEmotion:
                holder = new AskStockEmotionHolder(context, parent);
                break;
            case typeDk:
                holder = new AskStocksDKHolder(context, parent);
                break;
            case typeBreakResistance:
                holder = new AskStocksBreakResistanceHolder(context, parent);
                break;
            case typeDkNoPermission:
                holder = new AskStockDKNotHavePermissionHolder(context, parent);
                break;

        }
        return holder;
    }
}
