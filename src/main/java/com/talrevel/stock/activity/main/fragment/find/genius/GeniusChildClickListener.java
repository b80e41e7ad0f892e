/*
 * Handles taps on child views inside list rows. onItemChildClick reads the item at the tapped
 * position and uses the tapped view's id to choose an action: refresh a stock card, open the event
 * pick screen, or route a whole-row tap through handleItemClick. Navigation goes through the
 * owning fragment when one was given and through the activity otherwise, so both constructors feed
 * the same routing helpers. Stock refreshes run as Rx requests collected in a CompositeDisposable,
 * and their results replace the adapter entry in place. Some helpers also change the live or user
 * model objects directly, such as like counts and follow flags.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.FullVideoActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.BaseLiveViewHolder;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.dialog.WechatCopyDialog;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.HotStockData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.pick.activity.EventSellPickActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class GeniusChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Used for navigation and dialogs. Both constructors set it.
     */
    private SystemBasicActivity activity;
    /**
     * Null when built from an activity. openWebPage and startFullVideo check it to decide which
     * component starts the next screen.
     */
    private FindDynamicTabFragment fragment;
    /**
     * Collects the subscription from each loadHotStocks call.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Reads the activity from the fragment once, so activity holds whatever getBaseActivity
     * returns at construction time.
     */
    public GeniusChildClickListener(FindDynamicTabFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getBaseActivity();
    }

    /**
     * Activity-only form. fragment stays null, so every fragment check below falls back to the
     * activity.
     */
    public GeniusChildClickListener(SystemBasicActivity activity) {

        this.activity = activity;

    }

    /**
     * Builds the full-screen player arguments. Type 5 reads the storage info and any other type
     * reads the live info. The constructor receives the user name as title and the local
     * videoTitle as askUserId. For type 1, videoTitle is the live user id and the content becomes
     * the user's services joined by " · ", so {"A","B","C"} gives "A · B · C". Missing info leaves
     * the fields as empty strings.
     */
    private BaseLiveViewHolder.VideoItemParams buildVideoParams(DynamicHotData.HotData result, int offset) {
        String videoPath = "";
        String videoTitle = "";
        String videoContent = "";

        if (result.getHotType() == 5) {
            if (result.getStorageInfo() != null) {
                videoPath = result.getStorageInfo().getVideoUrl();
                videoContent = result.getStorageInfo().getTitle();
            }
        } else {
            if (result.getLiveInfo() != null) {
                videoPath = result.getLiveInfo().getVideoUrl();
                videoContent = result.getLiveInfo().getTitle();
                if (result.getHotType() == 1) {
                    videoTitle = result.getLiveInfo().getLiveUserId();
                    if (result.getUserInfo().getUserService() != null) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < result.getUserInfo().getUserService().length; i++) {
                            builder.append(result.getUserInfo().getUserService()[i]);
                            // Adds the separator between entries only, never after the last one.
                            if (i != result.getUserInfo().getUserService().length - 1) {
                                builder.append(" · ");
                            }
                        }
                        videoContent = builder.toString();
                    }
                }
            }
        }
        return new BaseLiveViewHolder.VideoItemParams(videoPath, result.getUserInfo().getUserName(), videoContent, videoTitle, offset);
    }

    /**
     * Flips the local like flag and moves the count by one, so a liked item with 10 likes becomes
     * unliked with 9. It then sends request 89 with action 1 for a like or 0 for an unlike. The
     * model is updated here whatever the request returns. Nothing happens when there is no live
     * info.
     */
    private void toggleLike(DynamicHotData.HotData result) {
        DynamicHotData.LiveInfo liveInfo = result.getLiveInfo();
        if (liveInfo != null) {
            int likeNum = liveInfo.getLikeNum();
            int action = 0;
            if (liveInfo.getIsLike() == 1) {
                --likeNum;
                liveInfo.setIsLike(0);
            } else {
                ++likeNum;
                liveInfo.setIsLike(1);
                action = 1;
            }
            RequestManager2.requestTopicSort(89, liveInfo.getBbsId(), liveInfo.getBbsId(), action);
            liveInfo.setLikeNum(likeNum);
        }
    }

    /**
     * When a fragment exists, the fragment starts the web screen instead of the activity.
     */
    private void openWebPage(ActivityRequestContext request) {
        if (fragment != null) {
            fragment.moveNextActivity(WebActivity.class, request);
        } else {
            activity.moveNextActivity(WebActivity.class, request);
        }
    }

    /**
     * Opens the live item's topic and passes its bbs id as both ids. A null live info does
     * nothing.
     */
    public static void openLiveTalk(DynamicHotData.LiveInfo liveInfo, Context context) {
        if (liveInfo != null) {
            RequestManager2.openTopicWithLevel(liveInfo.getBbsId(), liveInfo.getBbsId(), true, 1);
        }
    }

    /**
     * Follows only when isWatch is 0. It sends request 46 with "add" and marks the user as watched
     * locally, so a second tap sends nothing.
     */
    private void followUser(DynamicHotData.HotData result) {
        DynamicHotData.UserInfo userInfo = result.getUserInfo();
        if (userInfo.getIsWatch() == 0) {
            RequestManager2.requestOperate(46, "add", userInfo.getUserId());
            userInfo.setIsWatch(1);
        }
    }

    /**
     * Requests replacement hot stocks for the given tags and replaces the item at position with a
     * type-5 entry. The caller passes a data-list position without header views. If the
     * request fails, the item keeps its current content.
     */
    public void loadHotStocks(String tags, final BaseQuickAdapter adapter, int position) {
        // Parameters for request 785 are the user token, a size of 3, the tags string from the
        // clicked button, and firstreq 0.
        List<KeyValueData> kds = new ArrayList<>();

        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(785);
        request.setTag("0");
        request.setFragmentRequest(true);

        kds.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        kds.add(new KeyValueData("size", 3));
        kds.add(new KeyValueData("stocks", tags));
        kds.add(new KeyValueData("firstreq", 0));
        request.setKeyValueDatas(kds);
        compositeDisposable.add(
                RxHttpRequest.request(785, kds, HotStockData.class, hotStockData -> {
                    // The card is replaced only when at least two stocks come back. With one or
                    // none, the old card stays.
                    if (hotStockData != null && hotStockData.getData().size() > 1) {
                        FindDataNewResponse.FindDataType findDataType = new FindDataNewResponse.FindDataType();
                        findDataType.setType(5);
                        findDataType.setData(hotStockData.getData());
                        adapter.setData(position, findDataType);
                    }
                }, throwable -> {

                }));
    }

    /**
     * 打开回复列表
     */
    private void openReplyPage(Context context, DynamicHotData.HotData result) {
        // If the item has replies, this opens the topic. With zero replies, it builds an intent
        // for StockTalkActivity whose request, stored under "initRequest", uses the bbs id as both
        // parent id and mid.
        DynamicHotData.LiveInfo liveInfo = result.getLiveInfo();
        if (liveInfo != null) {
            if (liveInfo.getReplyNum() > 0) {
                RequestManager2.openTopicWithLevel(liveInfo.getBbsId(), liveInfo.getBbsId(), true, 1);
            } else {
                ActivityRequestContext request = new ActivityRequestContext();
                request.setRequestID(-1);
                request.setParentId(liveInfo.getBbsId());
                request.setMid(liveInfo.getBbsId());
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("initRequest", request);
                intent.putExtras(mBundle);
                intent.setClass(context, StockTalkActivity.class);
            }
        }
    }

    /**
     * 打开聊天页
     *
     * @param result 数据
     */
    private void openUserChat(DynamicHotData.HotData result) {
        // Opens the user's page or live through request 50, using the user's id and name.
        DynamicHotData.UserInfo userInfo = result.getUserInfo();
        RequestManager2.openPersonPageOrLive(50, userInfo.getUserId(), userInfo.getUserName(), true);
    }

    /**
     * Routes a whole-row tap. For type 5 with storage info, jumpType "1" opens a text live, "2"
     * opens the H5 url in a web page, "3" shows the copy dialog with the getJumpWx value, and any
     * other value does nothing. Type 9 opens the live info's H5 page. Any other type opens the
     * text live when a live user id is present. Otherwise, and only for view type 8, it opens the
     * default topic.
     */
    private void handleItemClick(int itemViewType, FindDataNewResponse.FindDataType findDataType) {
        // The cast requires that itemLayout taps come only from entries whose data is
        // FindDataNewResponse.HotData.
        FindDataNewResponse.HotData result = ((FindDataNewResponse.HotData) findDataType.getData());

        if (result.getHotType() == 5 && result.getStorageInfo() != null) {
            String jumpType = result.getStorageInfo().getJumpType();
            if ("1".equals(jumpType)) {
                LiveManager.moveToTextLive(activity, result.getStorageInfo().getJumpLive(), null, 0);
            } else if ("2".equals(jumpType)) {
                ActivityRequestContext request = new ActivityRequestContext();
                request.setRequestID(-1);
                request.setUrl(result.getStorageInfo().getJumpH5());
                request.setType(1);
                openWebPage(request);
            } else if ("3".equals(jumpType)) {
                new WechatCopyDialog(activity, result.getStorageInfo().getJumpWx()).show();
            }
        } else {
            if (result.getHotType() == 9) {
                if (result.getLiveInfo() != null) {
                    ActivityRequestContext request = new ActivityRequestContext();
                    request.setRequestID(-1);
                    request.setUrl(result.getLiveInfo().getJumpH5());
                    request.setType(1);
                    openWebPage(request);
                }
            } else {
                // A non-empty live user id takes priority over the view-type check below.
                if (result.getLiveInfo() != null && !TextUtils.isEmpty(result.getLiveInfo().getLiveUserId())) {
                    LiveManager.moveToTextLive(activity,result.getLiveInfo().getLiveUserId(),null,0 );
                } else if (itemViewType == 8) {
                    FindDataNewResponse.LiveInfo liveInfo = result.getLiveInfo();
                    if (liveInfo != null) {
                        RequestManager2.openTopicDefault(liveInfo.getBbsId(), "0", true);
                    }
                }
            }
        }
    }


    /**
     * Starts the full-screen player with request code 10000. When a fragment exists it starts the
     * activity, so the result is delivered to that fragment. Null params do nothing.
     */
    private void startFullVideo(BaseLiveViewHolder.VideoItemParams params) {
        if (params != null) {

            Intent intent = FullVideoActivity.getStartIntent(
                    params.videoUrl,
                    params.title,
                    params.content,
                    params.askUserId,
                    params.offset);
            intent.setClass(activity, FullVideoActivity.class);
            if (fragment!=null){
                fragment.startActivityForResult(intent,10000);
            }else {
                activity.startActivityForResult(intent,10000);
            }

        }
    }


    /**
     * Adapter entry point. A null item is ignored, and the tapped view's id then picks the action.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final FindDataNewResponse.FindDataType findDataType = (FindDataNewResponse.FindDataType) adapter.getItem(position);
        if (findDataType == null) {
            return;
        }
        // pos also counts header views: with one header, item 2 becomes 3. The view-type lookup
        // uses this value; the stock refresh uses the data-list position.
        int pos = position + adapter.getHeaderLayoutCount();
        switch (view.getId()) {
            case R.id.changeStockBtn:
                // The button's tag must hold the tags string, because it is cast directly.
                String tags = (String) view.getTag();
                loadHotStocks(tags, adapter, position);
                // Event 19 is reported as soon as the request starts, not when it succeeds.
                StatisticsManager.reportTypeWithData(19, "", "");
                break;
            case R.id.goDetailsBtn:
            case R.id.hotBlockLayout:
            case R.id.oneBlockLyaout:
                // All three views open the event pick screen with no request data and report event
                // 20.
                activity.moveNextActivity(EventSellPickActivity.class, null);
                StatisticsManager.reportTypeWithData(20, "", "");
                break;
            case R.id.itemLayout:
                handleItemClick(adapter.getItemViewType(pos), findDataType);
                break;
            default:
                break;
        }

    }
}
