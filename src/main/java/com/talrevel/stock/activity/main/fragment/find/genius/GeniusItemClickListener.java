/*
 * Handles whole-row taps in a list adapter. The action is chosen from the tapped view's id, and
 * the payload is read from that view's tag. For topicLayout, an ADLinkData tag goes to
 * AdLinkHandler and any other tag is treated as HotData whose topic is opened. matchLayout opens
 * the url in its tag, and hotBlockLayout opens the event pick screen. Each handled branch reports
 * a statistics event.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.pick.activity.EventSellPickActivity;

public class GeniusItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Both constructors set it. It is used for ad handling and the hotBlockLayout navigation.
     */
    private SystemBasicActivity activity;
    private FindDynamicTabFragment fragment;

    public GeniusItemClickListener(FindDynamicTabFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getBaseActivity();
    }

    public GeniusItemClickListener(SystemBasicActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.topicLayout:
                Object tag = view.getTag();
                if (tag instanceof ADLinkData) {
                    ADLinkData data = (ADLinkData) tag;
                    AdLinkHandler.handleAdClick(data, activity);

                    // Type "4" links set StatisticsManager.currentType to 1 before event 33 is
                    // reported with the main id. All other links report event 48 with the banner
                    // id.
                    if ("4".equals(data.getType())) {
                        StatisticsManager.currentType = 1;
                        StatisticsManager.reportTypeWithData(33, data.getMainID(), "");
                    } else {
                        StatisticsManager.reportTypeWithData(48, data.getBannerID(), "");
                    }
                } else {
                    // Any non-ad tag is cast to HotData, so topicLayout tags must be one of these
                    // two types.
                    FindDataNewResponse.HotData data = (FindDataNewResponse.HotData) tag;
                    if (data.getLiveInfo() != null) {
                        StatisticsManager.currentType = 0;
                        // When isShowLabel is 1, the topic opens with the hot text and color as
                        // its tag label. Otherwise the default topic page opens.
                        if (data.getUserInfo().getIsShowLabel() == 1) {
                            // substring(1) drops the color's first character, so "#FF6600" is
                            // passed as "FF6600".
                            RequestManager2.openTopicWithTag(data.getLiveInfo().getBbsId(), "0", data.getHotText(), data.getColor().substring(1), true);
                        } else {
                            RequestManager2.openTopicDefault(data.getLiveInfo().getBbsId(), "0", true);
                        }
                        StatisticsManager.reportTypeWithData(28, data.getLiveInfo().getBbsId(), "");
                    }
                }
                break;
            case R.id.matchLayout:
                // The view's tag must hold the url string.
                String url = (String) view.getTag();
                RequestManager2.openWebUrl(url);
                StatisticsManager.reportTypeWithData(21, "", "");
                break;
            case R.id.hotBlockLayout:
                activity.moveNextActivity(EventSellPickActivity.class, null);
                StatisticsManager.reportTypeWithData(20, "", "");
                break;
            default:
                break;
        }

    }
}
