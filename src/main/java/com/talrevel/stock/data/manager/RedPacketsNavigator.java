/*
 * Helpers for red-packet features: they colour chosen words in a text, show a dialog once its
 * background image has loaded, queue red-packet requests on an activity's request cache, and open
 * red-packet screens behind a login check. Requests are not sent here; each one goes into the
 * given activity's cache with its request ID (360, 349 or 364) and parameters. Screen openers pass
 * data to RedPacketsActivity1 through the context's type, newsId and bsType fields.
 */
package com.talrevel.stock.data.manager;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.RedPacketsActivity1;
import com.talrevel.stock.RedPacketsEventActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.RedPacketsChangeColorData;
import com.talrevel.stock.data.entity.RedPacketsDialogData;
import com.talrevel.stock.tool.DialogImageListener;

import java.util.ArrayList;
import java.util.List;

public class RedPacketsNavigator {

    /**
     * Colours one occurrence of each entry's text, where getIndex is a 1-based occurrence count.
     * For srcStr "a1a2a", text "a" and index "2": the first pass finds position 0, the second
     * searches from 1 and finds 2, so [2,3) is coloured.
     */
    public static SpannableString colorizeChangedText(String srcStr, List<RedPacketsChangeColorData> changeData, int rgb) {
        SpannableString ss = new SpannableString(srcStr);
        // An exception from any entry, such as a non-numeric index, ends the loop. Spans set
        // before it stay, and the string is returned as it is.
        try {
            for (RedPacketsChangeColorData data : changeData) {
                if (data == null) continue;
                int index = -1;
                for (int i = 0; i < Integer.parseInt(data.getIndex()); i++) {
                    // Moves one position past the last match so the same occurrence is not found
                    // again. It stays inside the string's bounds.
                    if (index + 1 < srcStr.length()) {
                        index++;
                    }
                    index = srcStr.indexOf(data.getText(), index);//从上次出现的位置继续找寻
                    if (index == -1) {
                        break;
                    }
                }
                // With index "0" the loop does not run and index stays -1.
                ss.setSpan(new ForegroundColorSpan(rgb), index, index + data.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
        return ss;
    }

    public static final String VALUE_ZERO = "0";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;
    public static final int INT_TWO = 2;
    public static final String RED_PACKETS_REFRESH = "red_packets_refresh";

    /**
     * Shows its dialog only after the background image arrives, then reports the packet to the
     * server.
     */
    public static class RedPacketsImageLoadListener extends DialogImageListener {
        RedPacketsDialogData data;

        public RedPacketsImageLoadListener(RedPacketsDialogData data, Dialog dialog) {
            super(dialog);
            this.data = data;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // bgView and dialog come from DialogImageListener. The bitmap is set first so the
            // dialog never appears without its background.
            bgView.setBackgroundDrawable(new BitmapDrawable(MyApplication.getInstance().getResources(), loadedImage));
            dialog.show();
            // data may be null, in which case the dialog still shows but no packet request is
            // made.
            if (data != null) {
                RequestManager2.requestWatchlistPacket(data.getWlistID(), data.getType());
            }
        }
    }


    /**
     * Queues request 360 with an empty parameter list and no user token.
     */
    public static void requestRedPacketsList(SystemBasicActivity activity) {
        //红包列表
        ArrayList<KeyValueData> keyValueDatas = new ArrayList<>();
        ActivityRequestContext redPacketrequestContext = new ActivityRequestContext();
        redPacketrequestContext.setRequestID(360);
        redPacketrequestContext.setKeyValueDatas(keyValueDatas);
        activity.addRequestToRequestCache(redPacketrequestContext);
    }

    /**
     * newsID is sent as the "wlistId" parameter of request 349, along with the token.
     */
    public static void requestRedPacketByWlistId(SystemBasicActivity activity, String newsID) {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        ActivityRequestContext newsListdRequestContext = new ActivityRequestContext();
        newsListdRequestContext.setRequestID(349);
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("wlistId", newsID));
        newsListdRequestContext.setKeyValueDatas(keyValueDatas);
        activity.addRequestToRequestCache(newsListdRequestContext);
    }

    /**
     * Queues request 364 with only the user token.
     */
    public static void requestRedPacketHome(SystemBasicActivity activity) {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(364);
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        activity.addRequestToRequestCache(activityRequestContext);
    }

    public static void openRedPacketsEvent(SystemBasicActivity activity) {
        activity.moveNextActivity(RedPacketsEventActivity.class, null);
    }

    /**
     * Stops when toLoginAfterPrivacy returns true. Otherwise newsId travels as the context type.
     */
    public static void openRedPackets(SystemBasicActivity activity, int newsId) {
        if (UserSessionManager.toLoginAfterPrivacy(activity)) return;
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(newsId);
        activity.moveNextActivity(RedPacketsActivity1.class, context);
    }

    /**
     * Like openRedPackets, but wlistid is carried as the context's newsId and bsType as its
     * bsType.
     */
    public static void openRedPacketsById(SystemBasicActivity activity, int newsId, String wlistid, String bsType) {
        if (UserSessionManager.toLoginAfterPrivacy(activity)) return;
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(newsId);
        context.setNewsId(wlistid);
        context.setBsType(bsType);
        activity.moveNextActivity(RedPacketsActivity1.class, context);
    }

}
