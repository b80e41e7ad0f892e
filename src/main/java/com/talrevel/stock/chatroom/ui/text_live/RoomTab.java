/*
 * Builds the ordered tab list for a live chat room from a LiveRoomEntity2 and records matching
 * titles in a static name list. Each RoomTab pairs a fragment class with title, icon and layout
 * resources plus an argument Bundle. Most tabs are shared static instances whose bundle is
 * replaced each time they are chosen; preview, custom web and hunt-stock tabs are built fresh.
 * createTabs derives tabs from entity flags (notify, VIP and public rooms, then A-share or HK/US
 * extras), while createTabsByList maps a server-sent tab list through getRoomByType. Callers read
 * getTabNameList after a build, since each build resets that list.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.helper.ChatRoomTypes;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.LiveTopTabBean;
import com.talrevel.stock.chatroom.model.entity.ShareEntity;
import com.talrevel.stock.chatroom.ui.custom_live.CustomTabFragment;
import com.talrevel.stock.chatroom.ui.point_trading.PointTradingFragment;
import com.talrevel.stock.chatroom.ui.preview.LiveUnPlayFragment;
import com.talrevel.stock.chatroom.ui.strategy.BillboardFragment;
import com.talrevel.stock.chatroom.ui.strategy.StrategyNewFragment;
import com.talrevel.stock.data.entity.kotlinData.PrivateSettingBean;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.MyServiceOfRoomFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomTab implements Serializable {

    /**
     * Fixed number given per constant, not unique: the three message tabs all use 0, and the
     * course web, custom web and hunt-stock tabs all use 11.
     */
    public final int tabIndex;
    public final Class<? extends RoomTabFragment> clazz;// 页面类
    public final int resId;// 标题
    public final int layoutId;// 页面样式
    /**
     * Drawable shown with the title, or 0 for none.
     */
    public final int iconResId;
    /**
     * Fragment arguments, replaced wholesale by setArgument, so on a shared static tab this holds
     * whatever the most recent build put there.
     */
    private Bundle mBundle;
    /**
     * Server tab type, set through setRemoteId in getRoomByType; createTabs never sets it, so a
     * shared tab keeps any value an earlier createTabsByList call gave it, and 0 otherwise.
     */
    public int remoteId;

    /**
     * Titles collected alongside the tabs by the most recent createTabs or createTabsByList; null
     * until the first build. getHKUSTabs adds tabs without names, so for HK/US rooms this list can
     * be shorter than the tab list.
     */
    private static ArrayList<String> tabNameList;


    /**文字直播**/
    private static RoomTab CHAT_ROOM_MESSAGE = new RoomTab(0, LiveTabFragment.class, R.string.chat_room_tab_live, 0, R.layout.chat_live_tab);
    /**
     * Same title and layout as CHAT_ROOM_MESSAGE with its own fragment class; getLiveTabRoom
     * returns it for roomType typePoint.
     */
    private static RoomTab CHAT_ROOM_MESSAGE_POINT = new RoomTab(0, LiveTabCopyFragment.class, R.string.chat_room_tab_live, 0, R.layout.chat_live_tab);
    /**
     * Returned by getLiveTabRoom for roomType typeBoard, which only getRoomByType case 10
     * requests.
     */
    private static RoomTab CHAT_ROOM_MESSAGE_BOARD = new RoomTab(0, LiveTabBoardFragment.class, R.string.chat_room_tab_live, 0, R.layout.chat_live_tab);
    /**VIP服务**/
    private static RoomTab FROM_MASTER = new RoomTab(1, CourseNoBuyFragment.class, R.string.chat_room_tab_from_master, R.drawable.crown, R.layout.from_master_fragment2);
    /**视频回放**/
    private static RoomTab VIDEO = new RoomTab(2, VideoFragment.class, R.string.chat_room_tab_video, 0, R.layout.chat_tab_video_fragment);
    /**VIP直播**/
    private static RoomTab CHAT_ROOM_VIP_MESSAGE = new RoomTab(4, LiveTabFragment.class, R.string.chat_room_tab_vip_live, 0, R.layout.chat_live_tab);
    /**交易看盘**/
    private static RoomTab CHAT_ROOM_POINT_TRADING = new RoomTab(5, PointTradingFragment.class, R.string.chat_room_tab_piont_trade, 0, R.layout.chat_point_trade_fragment);
    /**量化**/
    private static RoomTab CHAT_ROOM_STOCKS = new RoomTab(6, StocksFragment.class, R.string.chat_room_tab_stocks, 0, R.layout.chat_tab_stocks_layout);
    /**消息**/
    private static RoomTab CHAT_ROOM_NOTICE = new RoomTab(7, NoticeTabFragment.class, R.string.chat_room_tab_notice, 0, R.layout.chat_tab_rcy_layout);
    /**VIP服务**/
    private static RoomTab CHAT_HK_PRE_VIP = new RoomTab(9, HKCourseNoBuyFragment.class, R.string.chat_room_tab_vip_service, R.drawable.crown, R.layout.chat_hk_vip_pre_layout);
    /**精品专栏**/
    private static RoomTab CHAT_FINE_COLUMNS = new RoomTab(10, FineColumnsTabFragment.class, R.string.chat_room_tab_fine_columns, 0, R.layout.chat_tab_rcy_layout);
    /**课程服务**/
    private static RoomTab CHAT_WEB_COURSE = new RoomTab(11, CustomTabFragment.class, R.string.chat_room_tab_course_service, R.drawable.crown, R.layout.chat_custom_tab_layout);
    /**VIP服务**/
    private static RoomTab CHAT_WEB_VIP = new RoomTab(12, CustomTabFragment.class, R.string.chat_room_tab_vip_service, R.drawable.crown, R.layout.chat_custom_tab_layout);
    /**港美股vip服务的h5页面**/
    private static RoomTab CHAT_WEB_HK_VIP = new RoomTab(13, CustomTabFragment.class, R.string.chat_room_tab_vip_service, R.drawable.crown, R.layout.chat_custom_tab_layout);
    /***预览页***/
    private static RoomTab CHAT_UNPLAY = new RoomTab(14, LiveUnPlayFragment.class, R.string.chat_room_tab_live, 0, R.layout.chat_live_tab_recycler);
    /***预览页Vip***/
    private static RoomTab CHAT_UNPLAY_VIP = new RoomTab(15, LiveUnPlayFragment.class, R.string.chat_room_tab_vip_live, 0, R.layout.chat_live_tab_recycler);
    /***我的策略***/
    private static RoomTab CHAT_STRATEGY = new RoomTab(16, StrategyNewFragment.class, R.string.chat_room_tab_strategy, 0, R.layout.chat_live_tab_strategy);
    /***榜单***/
    private static RoomTab CHAT_BILLBOARD = new RoomTab(17, BillboardFragment.class, R.string.chat_room_tab_billboard, 0, R.layout.chat_live_tab_billboard);
    /***售后服务***/
    public static RoomTab CHAT_AFTER_SALES_SERVICE = new RoomTab(18, MyServiceOfRoomFragment.class, R.string.chat_room_tab_after_sales_service, 0, 0);
    /***直播预览***/
    private static RoomTab CHAT_PREVIEW = new RoomTab(19, LivePreviewFragment.class, R.string.chat_room_tab_preview, 0, R.layout.chat_live_tab_preview);
    /***早盘宝***/
    private static RoomTab CHAT_DK_MORNING_POOL = new RoomTab(20, DkMorningPoolFragment.class, R.string.chat_room_tab_dk_morning_pool, R.drawable.crown, R.layout.fragment_dk_morning_pool);
    /***股票池***/
    private static RoomTab CHAT_SMALL_BOARD = new RoomTab(21, StrategyNewFragment.class, R.string.chat_room_tab_stockpool, 0, R.layout.chat_live_tab_strategy);
    /***中期盘***/
    private static RoomTab CHAT_MID_POOL = new RoomTab(22, MidPoolFragment.class, R.string.chat_room_tab_mid_pool, 0, R.layout.fragment_mid_pool);
    /**
     * This tab and the ones after it have title resource 0 and are reached only through
     * getRoomByType, where createTabsByList takes the visible title from the server tab name
     * instead.
     */
    private static RoomTab GENIUS_TALK = new RoomTab(23, GeniusTalkFragment.class, 0, 0, R.layout.fragment_common_refresh_list);
    /***金池***/
    private static RoomTab CHAT_GOLD_POOL = new RoomTab(24, GoldPoolFragment.class, 0, 0, R.layout.quant_dk_plus_home_new);
    /*******视频回放列表****/
    private static RoomTab CHAT_VIDEO = new RoomTab(25, LiveVideoListFragment.class, 0, 0, R.layout.fragment_common_refresh_list);
    /*******音频回放列表****/
    private static RoomTab CHAT_AUDIO = new RoomTab(26, LiveAudioListFragment.class, 0, 0, R.layout.fragment_common_refresh_list);
    /*******教师列表****/
    private static RoomTab TEACHER_LIST = new RoomTab(27, TeacherListFragment.class, 0, 0, R.layout.fragment_teacher_list);
    /**问股**/
    private static RoomTab ASK_STOCK = new RoomTab(28, AskStockFragment.class, 0, 0, R.layout.room_tab_ask_stock);
    /**
     * Private, so the only instances are the static tabs above and the ones made fresh in
     * getRoomByType and getPreviewNewRoom.
     */
    private RoomTab(int tabIndex, Class<? extends RoomTabFragment> clazz, int resId, int iconResId, int layoutId) {
        this.tabIndex = tabIndex;
        this.clazz = clazz;
        this.resId = resId;
        this.layoutId = layoutId;
        this.iconResId = iconResId;
    }

    /**
     * Picks the VIP title when the fee type is blue, otherwise the plain live title; it is used
     * for both VIP and public rooms, so the title follows the fee state rather than which room the
     * tab shows.
     */
    private static void addLiveTabName(LiveRoomEntity2 mVideoEntity, boolean isBlueFee) {
        if (isBlueFee) {
            tabNameList.add(mVideoEntity.getLiveVipTab());
        } else {
            tabNameList.add(mVideoEntity.getLiveTab());
        }
    }

    /**
     * Resets tabNameList, then appends tabs in a fixed order: notify tab, early DK morning pool,
     * VIP room tabs, public room tabs, then the A-share or HK/US extras. Each branch here adds a
     * name next to its tab; only getHKUSTabs adds tabs without names.
     */
    public static List<RoomTab> createTabs(LiveRoomEntity2 mVideoEntity) {
        tabNameList = new ArrayList<>();
        boolean isBlueFee = ChatRoomTypes.isBlueFeeType(mVideoEntity.getFeeType());
        // A room counts only when its object exists and its liveId is non-empty; the VIP room is
        // further gated by the blue fee type below.
        boolean hasVipRoom = mVideoEntity.getLiveVip() != null && !TextUtils.isEmpty(mVideoEntity.getLiveVip().getLiveId());
        boolean hasPublicRoom = mVideoEntity.getLivePulic() != null && !TextUtils.isEmpty(mVideoEntity.getLivePulic().getLiveId());
        boolean hasShare = mVideoEntity.getShare() != null
                && !mVideoEntity.getShare().isEmpty()
                && mVideoEntity.getShare().get(0) != null;
        //量化看盘
        boolean isQuantifica = TextUtils.equals("1", mVideoEntity.getIsQuantifica());
        // isWinner 1 makes an unplayable room show the unplayed preview tab instead of the
        // interactive live tab.
        boolean isHasLucky = mVideoEntity.getIsWinner() == 1;
        boolean isShowLiveNotice = mVideoEntity.getIsShowLiveNotice() == 1;// 预览页
        ShareEntity shareEntity = hasShare ? mVideoEntity.getShare().get(0) : null;
        boolean isBlueBusiness = ChatRoomTypes.isBlueRoomBusiness(mVideoEntity.getBusinessType());
        List<RoomTab> list = new ArrayList<>();

        //投顾讲堂
        if (mVideoEntity.getIsNotify() == 1) {
            // The name goes in first. The tab uses roomType typePoint, so it is the shared
            // CHAT_ROOM_MESSAGE_POINT. It is bound to the VIP room only when that room has a
            // liveId and the fee is blue, and to the public room otherwise.
            tabNameList.add(mVideoEntity.getNotifyTab());
            if (hasVipRoom && isBlueFee) {//可能直播有vip服务
                list.add(getLiveTabRoom(mVideoEntity.getLiveVip(), "typePoint"));
            } else {
                //直播只有公开服务
                list.add(getLiveTabRoom(mVideoEntity.getLivePulic(), "typePoint"));
            }
        }
        //早盘宝服务
        boolean needAftrt = needAfter(mVideoEntity.getBugCourseIdByLive());
        // needAfter splits the DK morning pool between two positions: here near the front when the
        // course id is not one of the listed ones, or later inside getAguTabs when it is. So it
        // appears at most once per build, and getHKUSTabs never adds it.
        if (!needAftrt && "1".equals(mVideoEntity.getShowDKMorningPool())) {
            Bundle bundle = new Bundle();
            bundle.putString("courseId", mVideoEntity.getCourseId());
            CHAT_DK_MORNING_POOL.setArgument(bundle);
            list.add(CHAT_DK_MORNING_POOL);
            tabNameList.add(mVideoEntity.getDkMorningPoolTab());
        }

        //vip直播
        if (hasVipRoom && isBlueFee) {//可能直播有vip服务
            // The four branches below set the tab order for the VIP room. For example, isWinner 0
            // with an unplayable status and isShowLiveNotice 1 gives [preview, live], while a
            // playable status with the notice flag gives [live, preview].
            boolean canPlayOfVip = ChatRoomTypes.isPlayableLiveType(mVideoEntity.getLiveVip().getLiveStatus());

            // Checked first, so a winner with an unplayable room never gets the interactive tab:
            // an optional live preview when the notice flag is on, then the shared unplayed
            // preview tab.
            if (isHasLucky && !canPlayOfVip) {//（不能播放，且中过奖）显示预览页
                if (isShowLiveNotice) {
                    tabNameList.add(mVideoEntity.getShowLiveNoticeTab());
                    list.add(getPreviewNewRoom(mVideoEntity.getLiveVip(), mVideoEntity.getUserId(), mVideoEntity.getUserName()));
                }

                addLiveTabName(mVideoEntity, isBlueFee);

                list.add(getPreviewRoom(mVideoEntity.getLiveVip(), mVideoEntity.getUserId(), mVideoEntity.getUserName()));
            } else if (!canPlayOfVip && isShowLiveNotice) {

                // Reached only for non-winners with an unplayable room and the notice flag on: a
                // fresh preview first, then the interactive tab.
                tabNameList.add(mVideoEntity.getShowLiveNoticeTab());
                list.add(getPreviewNewRoom(mVideoEntity.getLiveVip(), mVideoEntity.getUserId(), mVideoEntity.getUserName()));

                addLiveTabName(mVideoEntity, isBlueFee);
                list.add(getLiveTabRoom(mVideoEntity.getLiveVip(), "typeInteract"));
            } else if (canPlayOfVip && isShowLiveNotice) {
                // Playable with the notice flag on: interactive tab first, then a fresh preview.
                addLiveTabName(mVideoEntity, isBlueFee);

                list.add(getLiveTabRoom(mVideoEntity.getLiveVip(), "typeInteract"));

                tabNameList.add(mVideoEntity.getShowLiveNoticeTab());
                list.add(getPreviewNewRoom(mVideoEntity.getLiveVip(), mVideoEntity.getUserId(), mVideoEntity.getUserName()));
            } else {
                // Covers a playable room without the notice flag, or an unplayable room where
                // neither the winner flag nor the notice flag is set: only the interactive tab.
                addLiveTabName(mVideoEntity, isBlueFee);

                list.add(getLiveTabRoom(mVideoEntity.getLiveVip(), "typeInteract"));
            }
        }

        if (hasPublicRoom) {//公开直播
            // Same four-way choice as for the VIP room, applied to the public room and appended
            // after it, so when both rooms exist the list holds both sets. With typeInteract, a
            // room whose isVipRoom is false maps to CHAT_ROOM_MESSAGE.
            boolean canPlayOfPublic = ChatRoomTypes.isPlayableLiveType(mVideoEntity.getLivePulic().getLiveStatus());

            if (isHasLucky && !canPlayOfPublic) {//（不能播放，且中过奖）显示预览页
                if (isShowLiveNotice) {
                    tabNameList.add(mVideoEntity.getShowLiveNoticeTab());
                    list.add(getPreviewNewRoom(mVideoEntity.getLivePulic(), mVideoEntity.getUserId(), mVideoEntity.getUserName()));
                }

                addLiveTabName(mVideoEntity, isBlueFee);

                list.add(getPreviewRoom(mVideoEntity.getLivePulic(), mVideoEntity.getUserId(), mVideoEntity.getUserName()));
            } else if (!canPlayOfPublic && isShowLiveNotice) {
                tabNameList.add(mVideoEntity.getShowLiveNoticeTab());
                list.add(getPreviewNewRoom(mVideoEntity.getLivePulic(), mVideoEntity.getUserId(), mVideoEntity.getUserName()));

                addLiveTabName(mVideoEntity, isBlueFee);

                list.add(getLiveTabRoom(mVideoEntity.getLivePulic(), "typeInteract"));
            } else if (canPlayOfPublic && isShowLiveNotice) {
                addLiveTabName(mVideoEntity, isBlueFee);

                list.add(getLiveTabRoom(mVideoEntity.getLivePulic(), "typeInteract"));
                tabNameList.add(mVideoEntity.getShowLiveNoticeTab());
                list.add(getPreviewNewRoom(mVideoEntity.getLivePulic(), mVideoEntity.getUserId(), mVideoEntity.getUserName()));

            } else {//正常交互页
                addLiveTabName(mVideoEntity, isBlueFee);

                list.add(getLiveTabRoom(mVideoEntity.getLivePulic(), "typeInteract"));
            }
        }
        // Business type, not fee type, decides which extra tab set follows the live tabs.
        if (isBlueBusiness) {//港美股
            list.addAll(getHKUSTabs(mVideoEntity));
        } else {
            list.addAll(getAguTabs(mVideoEntity));
        }
        return list;
    }


    /**
     * Maps each server tab through getRoomByType in order. Unknown types and absent rooms yield
     * null and are skipped together with their name, so names and tabs stay index-aligned here. A
     * null or empty server list gives two empty lists.
     */
    public static List<RoomTab> createTabsByList(LiveRoomEntity2 mVideoEntity){
        List<LiveTopTabBean.LiveTabsBean> list = mVideoEntity.getTopTabs().getLiveTabs();
        tabNameList = new ArrayList<>();
        List<RoomTab> result = new ArrayList<>();
        if (list !=null && list.size()>0){
            for (int i = 0;i< list.size();i++) {
                LiveTopTabBean.LiveTabsBean liveTab = list.get(i);
                RoomTab roomTab = getRoomByType(liveTab,mVideoEntity);
                if (roomTab != null){
                    tabNameList.add(liveTab.getTabName());
                    result.add(roomTab);
                }
            }
        }
        return result;
    }

    //A股 tabs
    private static List<RoomTab> getAguTabs(LiveRoomEntity2 mVideoEntity) {
        // Optional A-share tabs, each gated by its own entity flag and appended with its title in
        // this order: fine columns, billboard, course service or VIP course, stock pool, late DK
        // morning pool, mid pool, video replay, point trading, quant stocks, after-sales service.
        boolean isBlueFee = ChatRoomTypes.isBlueFeeType(mVideoEntity.getFeeType());

        //量化看盘
        boolean isQuantifica = TextUtils.equals("1", mVideoEntity.getIsQuantifica());

        boolean hasLiveIDVip = mVideoEntity.getLiveVip() != null && !TextUtils.isEmpty(mVideoEntity.getLiveVip().getLiveId());
        boolean isShowLiveNotice = mVideoEntity.getIsShowLiveNotice() == 1;// 预览页
        List<RoomTab> list = new ArrayList<>();
        //精品专栏
        if (TextUtils.equals("1", mVideoEntity.getIsshowPart())) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", mVideoEntity.getUserId());
            bundle.putString("courseId", mVideoEntity.getCourseId());
            bundle.putBoolean("bool", isBlueFee);
            CHAT_FINE_COLUMNS.setArgument(bundle);
            list.add(CHAT_FINE_COLUMNS);
            tabNameList.add(mVideoEntity.getShowPartTab());
        }
        //榜单
        boolean isBillboard = mVideoEntity.getIsBillboard() == 1;
        if (isBillboard) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", mVideoEntity.getUserId());
            bundle.putString("liveId", mVideoEntity.getUserId());
            CHAT_BILLBOARD.setArgument(bundle);
            list.add(CHAT_BILLBOARD);
            tabNameList.add(mVideoEntity.getBillBoardTab());
        }

        //课程服务
        if (TextUtils.equals("1", mVideoEntity.getIsshowCourseService())) {
            // A value of 1 shows a web tab: with a blue fee it is the course tab loading the after
            // url, otherwise the VIP web tab loading the before url. A value of 0 shows the native
            // VIP course tab only without a blue fee; any other value adds nothing.
            Bundle bundle = new Bundle();
            if (isBlueFee) {
                bundle.putString("url", mVideoEntity.getAfterurl());
                CHAT_WEB_COURSE.setArgument(bundle);
                list.add(CHAT_WEB_COURSE);
                tabNameList.add(mVideoEntity.getCourseServiceTab());
            } else {
                bundle.putString("url", mVideoEntity.getBeforurl());
                CHAT_WEB_VIP.setArgument(bundle);
                list.add(CHAT_WEB_VIP);
                tabNameList.add(mVideoEntity.getShowCourseServiceTab());
            }
        } else if (TextUtils.equals("0", mVideoEntity.getIsshowCourseService())) {

            if (!isBlueFee) {
                Bundle bundle = new Bundle();
                if (mVideoEntity.getUserVilid() != null) {
                    // The flag is true only for status 10 or 11. With no validation object the
                    // bundle stays empty, but the tab is still added.
                    bundle.putBoolean("bool", mVideoEntity.getUserVilid().getVilidStatus() == 10 || mVideoEntity.getUserVilid().getVilidStatus() == 11);
                    bundle.putString("msg", mVideoEntity.getUserVilid().getVilidMessage());
                    bundle.putString("tel", mVideoEntity.getUserVilid().getTel());
                }
                FROM_MASTER.setArgument(bundle);
                list.add(FROM_MASTER);
                tabNameList.add(mVideoEntity.getVipCourseTab());
            }

        }

        //小看盘
        boolean hasBlackBoard = mVideoEntity.getIsBlackBoard() == 1;
        if (hasBlackBoard) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", mVideoEntity.getUserId());
            bundle.putBoolean("bool", !isBlueFee);
            CHAT_SMALL_BOARD.setArgument(bundle);
            // This title is a fixed string rather than a field of the entity.
            tabNameList.add("股票池");
            list.add(CHAT_SMALL_BOARD);
        }

        boolean needAftrt = needAfter(mVideoEntity.getBugCourseIdByLive());
        // Counterpart of the early DK morning pool check in createTabs; this one applies only to
        // the listed course ids.
        if (needAftrt && "1".equals(mVideoEntity.getShowDKMorningPool())) {
            Bundle bundle = new Bundle();
            bundle.putString("courseId", mVideoEntity.getCourseId());
            CHAT_DK_MORNING_POOL.setArgument(bundle);
            list.add(CHAT_DK_MORNING_POOL);
            tabNameList.add(mVideoEntity.getDkMorningPoolTab());
        }


        //中期盘
        if (mVideoEntity.getIsShowStockPool() == 1) {
            Bundle bundle = new Bundle();
            // An empty bundle, which replaces any liveId left on this shared tab by getRoomByType
            // case 19.
            CHAT_MID_POOL.setArgument(bundle);
            list.add(CHAT_MID_POOL);
            tabNameList.add(mVideoEntity.getStockPoolText());
        }

        //视频回放
        if (mVideoEntity.getUserVideos() > 0) {
            // Shown only when the replay count is positive.
            Bundle bundle = new Bundle();
            bundle.putString("userId", mVideoEntity.getUserId());
            VIDEO.setArgument(bundle);
            list.add(VIDEO);
            tabNameList.add(mVideoEntity.getPlayBackTab());
        }
        //买点卖点看盘
        if (TextUtils.equals("1", mVideoEntity.getIsshowView())) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", mVideoEntity.getUserId());
            CHAT_ROOM_POINT_TRADING.setArgument(bundle);
            list.add(CHAT_ROOM_POINT_TRADING);
            tabNameList.add(mVideoEntity.getShowViewTab());
        }

        if (isQuantifica) {
            // Nothing in this class sets a bundle on CHAT_ROOM_STOCKS, so getBundle returns null
            // for it.
            list.add(CHAT_ROOM_STOCKS);
            tabNameList.add(mVideoEntity.getQuantStockPool());
        }

        if (mVideoEntity.getAfterSaleService() == 1) {
            Bundle bundle = new Bundle();
            // Same type and courseId arguments that getRoomByType case 21 builds for this shared
            // tab.
            bundle.putString("type", "4");
            bundle.putString("courseId", mVideoEntity.getCourseId());
            CHAT_AFTER_SALES_SERVICE.setArgument(bundle);
            list.add(CHAT_AFTER_SALES_SERVICE);
            tabNameList.add(mVideoEntity.getServiceAfterSaleTab());
        }
        return list;
    }

    /**
     * Picks the room whose ids go into web URLs and replay lists: the VIP room when it exists and
     * feeType is exactly "2", else the public room, else null. A null entity also gives null.
     */
    private static LiveRoomEntity2.Room getCurrentRoom(LiveRoomEntity2 mVideoEntity) {
        if (mVideoEntity == null) {
            return null;
        }

        LiveRoomEntity2.Room liveRoom = null;

        if (mVideoEntity.getLiveVip() != null && mVideoEntity.getFeeType().equals("2")) {
            liveRoom = mVideoEntity.getLiveVip();
        } else if (mVideoEntity.getLivePulic() != null) {
            liveRoom = mVideoEntity.getLivePulic();
        }

        return liveRoom;
    }

    //港美股 tabs
    private static List<RoomTab> getHKUSTabs(LiveRoomEntity2 mVideoEntity) {
        // HK/US extras, added without titles: a VIP entry when the fee is not blue, the strategy
        // tab when eligible, the notice tab always, and video replay when the replay count is
        // positive.
        boolean isBlueFee = ChatRoomTypes.isBlueFeeType(mVideoEntity.getFeeType());
        boolean hasLiveIDVip = mVideoEntity.getLiveVip() != null && !TextUtils.isEmpty(mVideoEntity.getLiveVip().getLiveId());
        List<RoomTab> list = new ArrayList<>();

        // 未付费时走vip服务
        boolean needVip = !isBlueFee;
        if (needVip) {
            // An empty before url falls back to the native pre-VIP page; otherwise the shared web
            // tab loads that url.
            if (TextUtils.isEmpty(mVideoEntity.getBeforurl())) {
                list.add(CHAT_HK_PRE_VIP);
            } else {
                Bundle vipWebArgs = new Bundle();
                vipWebArgs.putString("url", mVideoEntity.getBeforurl());
                CHAT_WEB_HK_VIP.setArgument(vipWebArgs);
                list.add(CHAT_WEB_HK_VIP);
            }
        }

        //我的策略
        boolean isStrategy = isBlueFee && hasLiveIDVip && mVideoEntity.getLiveVip().getIsStrategy() == 1;
        // Needs a blue fee, a VIP room with a liveId and an isStrategy flag of 1. Because the
        // unpaid VIP entry above needs a non-blue fee, the two never appear together.
        if (isStrategy) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", mVideoEntity.getUserId());
            bundle.putBoolean("bool", !isBlueFee);
            CHAT_STRATEGY.setArgument(bundle);
            list.add(CHAT_STRATEGY);
        }

        //我的消息
        Bundle bundle = new Bundle();
        // The notice tab is added on every HK/US build.
        bundle.putString("userId", mVideoEntity.getUserId());
        CHAT_ROOM_NOTICE.setArgument(bundle);
        list.add(CHAT_ROOM_NOTICE);
        if (mVideoEntity.getUserVideos() > 0) {
            Bundle videoArgs = new Bundle();
            videoArgs.putString("userId", mVideoEntity.getUserId());
            VIDEO.setArgument(videoArgs);
            list.add(VIDEO);
        }

        return list;
    }

    /**
     * Chooses among four shared message tabs: typePoint and typeBoard map to their own tabs
     * whatever the room, and any other type picks the VIP or plain message tab by the room's
     * isVipRoom. Because the tab is shared, two calls that resolve to the same tab leave only the
     * last room in its bundle.
     */
    private static RoomTab getLiveTabRoom(LiveRoomEntity2.Room roomEntity, String roomType) {
        RoomTab mTab;
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity", roomEntity);

        bundle.putString("roomType", roomType);
        if ("typePoint".equals(roomType)) {
            mTab = CHAT_ROOM_MESSAGE_POINT;
        } else if ("typeBoard".equals(roomType)) {
            mTab = CHAT_ROOM_MESSAGE_BOARD;
        }
        else {
            mTab = roomEntity.isVipRoom() ? CHAT_ROOM_VIP_MESSAGE : CHAT_ROOM_MESSAGE;
        }
        mTab.setArgument(bundle);
        return mTab;
    }

    /**
     * Returns a new preview instance per call, so the VIP and public previews keep their own bundles.
     */
    private static RoomTab getPreviewNewRoom(LiveRoomEntity2.Room roomEntity, String userId, String userName) {
        RoomTab mTab;
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity", roomEntity);
        bundle.putString("userId", userId);
        bundle.putString("title", userName);
        bundle.putBoolean("bool", roomEntity.isVipRoom());
        // Same values as the CHAT_PREVIEW constant, but built anew instead of reusing it.
        mTab = new RoomTab(19, LivePreviewFragment.class, R.string.chat_room_tab_preview, 0, R.layout.chat_live_tab_preview);
        mTab.setArgument(bundle);
        return mTab;
    }

    /**
     * Unplayed preview for a winner whose room cannot play. Unlike getPreviewNewRoom it reuses
     * CHAT_UNPLAY or CHAT_UNPLAY_VIP, chosen by the room's VIP flag, so each of these holds one
     * bundle at a time.
     */
    private static RoomTab getPreviewRoom(LiveRoomEntity2.Room roomEntity, String userId, String userName) {
        RoomTab mTab;
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity", roomEntity);
        bundle.putString("userId", userId);
        bundle.putString("title", userName);
        bundle.putBoolean("bool", roomEntity.isVipRoom());
        mTab = roomEntity.isVipRoom() ? CHAT_UNPLAY_VIP : CHAT_UNPLAY;
        mTab.setArgument(bundle);
        return mTab;
    }

    /**
     * Maps a server tab type to a tab with a fresh bundle and tags it with that type as remoteId.
     * It returns null for unlisted types, and for types 13 and 14 when their room is missing.
     */
    private static RoomTab getRoomByType(LiveTopTabBean.LiveTabsBean liveTab,LiveRoomEntity2 mVideoEntity){
        boolean isBlueFee = ChatRoomTypes.isBlueFeeType(mVideoEntity.getFeeType());
        boolean hasLiveIDVip = mVideoEntity.getLiveVip() != null && !TextUtils.isEmpty(mVideoEntity.getLiveVip().getLiveId());
        Bundle bundle = new Bundle();

        int type = liveTab.getTabType();
        switch (type){
            case 1: {// 自定义配置
                String objectData = liveTab.getObjectData();
                String segmentation = "?";
                // Example: objectData page gives page?UserToken=T&LiveId=L, while page?a=1 gives
                // page?a=1&UserToken=T&LiveId=L. With no current room, LiveId= is appended with
                // nothing after it.
                if (!TextUtils.isEmpty(objectData) && objectData.contains("?")) {
                    segmentation = "&";
                }
                LiveRoomEntity2.Room currentRoom = getCurrentRoom(mVideoEntity);
                String url = liveTab.getObjectData() + segmentation
                        + "UserToken=" + UserSessionManager.getUserTokenOrDevice()
                        + "&LiveId=" + (currentRoom != null ? currentRoom.getLiveId() : "");
                bundle.putString("url", url);
                // Built fresh per call, so several custom web tabs in one server list each keep
                // their own url.
                RoomTab vipTab = new RoomTab(11, CustomTabFragment.class, R.string.chat_room_tab_course_service, R.drawable.crown, R.layout.chat_custom_tab_layout);
                vipTab.setArgument(bundle);
                return vipTab.setRemoteId(type);
            }
            case 10:
                RoomTab publicLiveTab_column = null;
                // Here, and in cases 11 and 12 below, the public room is used unless there is a
                // VIP room with a liveId and the fee is blue.
                if (!hasLiveIDVip || !isBlueFee) {//公开直播
                    publicLiveTab_column = getLiveTabRoom(mVideoEntity.getLivePulic(),"typeBoard");
                } else {
                    publicLiveTab_column = getLiveTabRoom(mVideoEntity.getLiveVip(),"typeBoard");
                }
                return publicLiveTab_column.setRemoteId(type);
            case 11:
                RoomTab publicLiveTab_trade = null;
                if (!hasLiveIDVip || !isBlueFee) {//公开直播
                    publicLiveTab_trade = getLiveTabRoom(mVideoEntity.getLivePulic(),"typePoint");
                } else {
                    publicLiveTab_trade = getLiveTabRoom(mVideoEntity.getLiveVip(),"typePoint");
                }
                return publicLiveTab_trade.setRemoteId(type);
            case 12:// 直播预览
                RoomTab previewNewRoom = null;
                if (!hasLiveIDVip || !isBlueFee) {//公开直播
                    previewNewRoom = getPreviewNewRoom(mVideoEntity.getLivePulic(), mVideoEntity.getUserId(), mVideoEntity.getUserName());
                } else {
                    previewNewRoom = getPreviewNewRoom(mVideoEntity.getLiveVip(), mVideoEntity.getUserId(), mVideoEntity.getUserName());
                }
                return previewNewRoom.setRemoteId(type);
            case 13:// 交互直播
                // The public or VIP room is passed as is; the tab is dropped when that room is absent.
                if (mVideoEntity.getLivePulic() == null) {
                    return null;
                }
                RoomTab publicLiveTab = getLiveTabRoom(mVideoEntity.getLivePulic(), "typeInteract");
                return publicLiveTab.setRemoteId(type);
            case 14:// vip直播
                if (mVideoEntity.getLiveVip() == null) {
                    return null;
                }
                RoomTab vipLiveTab = getLiveTabRoom(mVideoEntity.getLiveVip(), "typeInteract");
                return vipLiveTab.setRemoteId(type);
            case 15:// 视频回放
                // VIDEO is the same instance that getAguTabs and getHKUSTabs use, so this bundle
                // replaces theirs.
                bundle.putString("userId", mVideoEntity.getUserId());
                VIDEO.setArgument(bundle);
                return VIDEO.setRemoteId(type);
            case 16:// VIP服务
                if (mVideoEntity.getUserVilid() != null) {
                    // Same validation arguments that getAguTabs builds for FROM_MASTER; bool is
                    // true only for status 10 or 11.
                    bundle.putBoolean("bool", mVideoEntity.getUserVilid().getVilidStatus() == 10 || mVideoEntity.getUserVilid().getVilidStatus() == 11);
                    bundle.putString("msg", mVideoEntity.getUserVilid().getVilidMessage());
                    bundle.putString("tel", mVideoEntity.getUserVilid().getTel());
                }
                FROM_MASTER.setArgument(bundle);
                return FROM_MASTER.setRemoteId(type);
            case 17:// 精品专栏
                bundle.putString("userId", mVideoEntity.getUserId());
                bundle.putString("courseId", mVideoEntity.getCourseId());
                bundle.putBoolean("bool", isBlueFee);
                CHAT_FINE_COLUMNS.setArgument(bundle);
                return CHAT_FINE_COLUMNS.setRemoteId(type);
            case 18:// 股票池
                bundle.putString("userId", mVideoEntity.getUserId());
                bundle.putBoolean("bool", !isBlueFee);
                CHAT_SMALL_BOARD.setArgument(bundle);
                return CHAT_SMALL_BOARD.setRemoteId(type);
            case 19: {// 中期盘
                LiveRoomEntity2.Room liveVipRoom = mVideoEntity.getLiveVip();
                // liveId is the VIP room's chat room id, left out when the VIP room or that id is
                // missing.
                if (liveVipRoom != null && liveVipRoom.getChatRoomId() != null) {
                    bundle.putString("liveId", liveVipRoom.getChatRoomId());
                }
                CHAT_MID_POOL.setArgument(bundle);
                return CHAT_MID_POOL.setRemoteId(type);
            }
            case 20:// 榜单
                bundle.putString("userId", mVideoEntity.getUserId());
                bundle.putString("liveId", mVideoEntity.getUserId());
                CHAT_BILLBOARD.setArgument(bundle);
                return CHAT_BILLBOARD.setRemoteId(type);
            case 21:// 售后服务
                bundle.putString("type", "4");
                bundle.putString("courseId", mVideoEntity.getCourseId());
                CHAT_AFTER_SALES_SERVICE.setArgument(bundle);
                return CHAT_AFTER_SALES_SERVICE.setRemoteId(type);
            case 22: {// 导师列表
                // No bundle is set; nothing in this class ever sets one on TEACHER_LIST.
                return TEACHER_LIST.setRemoteId(type);
            }
            case 100: {// 视频
                LiveRoomEntity2.Room currentRoom2 = getCurrentRoom(mVideoEntity);
                // With no current room, the bundle carries no "liveId".
                if (currentRoom2 != null) {
                    // Uses the chat room id, not the live id, of the room that getCurrentRoom
                    // picks.
                    bundle.putString("liveId", currentRoom2.chatRoomId);
                }
                CHAT_VIDEO.setArgument(bundle);

                return CHAT_VIDEO.setRemoteId(type);
            }
            case 101: {// 音频
                LiveRoomEntity2.Room currentRoom1 = getCurrentRoom(mVideoEntity);
                if (currentRoom1 != null) {
                    bundle.putString("liveId", currentRoom1.chatRoomId);
                }
                CHAT_AUDIO.setArgument(bundle);

                return CHAT_AUDIO.setRemoteId(type);

            }
            case 102:// 金池
                RoomTab goldPoolTab = CHAT_GOLD_POOL;
                // Returned without arguments, like GENIUS_TALK below.
                return goldPoolTab.setRemoteId(type);
            case 103:
                RoomTab geniusTalkTab = GENIUS_TALK;
                return geniusTalkTab.setRemoteId(type);
            case 104:
                // A fresh tab that carries the still-empty bundle; it reuses index 11 and the
                // course service title resource.
                RoomTab huntStockTabv4 = new RoomTab(11, HuntStockFragment.class, R.string.chat_room_tab_course_service, R.drawable.crown, R.layout.fragment_dk_hunkstock_king);
                huntStockTabv4.setArgument(bundle);
                return huntStockTabv4.setRemoteId(type);
            case 105: {// 问股
                try {
                    // objectData is parsed as JSON into PrivateSettingBean. Any exception while
                    // parsing or reading it is swallowed, and ASK_STOCK is still returned with
                    // whatever keys were put before the failure, possibly none.
                    PrivateSettingBean privateSetting = new Gson().fromJson(liveTab.getObjectData(), PrivateSettingBean.class);
                    bundle.putString("roomId", "");
                    bundle.putString("userId", privateSetting.getChatUserId());
                    bundle.putString("liveId", privateSetting.getLiveId());
                    if (!TextUtils.isEmpty(privateSetting.getNotice())) {
                        bundle.putString("notice", privateSetting.getNotice());
                    }
                    // The inner try also catches Error, so a failure storing the setting object
                    // drops only that one key.
                    try {
                        bundle.putSerializable("private_setting", privateSetting);
                    } catch (Exception e) {

                    } catch (Error error) {

                    }

                } catch (Exception e) {
                }
                ASK_STOCK.setArgument(bundle);
                return ASK_STOCK.setRemoteId(type);
            }
        }

        // Unlisted type: createTabsByList skips it along with its name.
        return null;
    }


    /**
     * Returns the shared list itself rather than a copy, holding the latest build's titles, or
     * null if no build has run.
     */
    public static List<String> getTabNameList() {
        return tabNameList;
    }

    /**
     * True only for these four course ids compared as strings; null or any other value gives
     * false, which keeps the DK morning pool in createTabs instead of getAguTabs.
     */
    private static boolean needAfter(String liveId) {
        return "4370".equals(liveId) || "4377".equals(liveId) || "4357".equals(liveId) || "4414".equals(liveId);
    }


    /**
     * The last bundle given to setArgument, or null if none was set.
     */
    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * Replaces rather than merges, so the previous bundle of a shared tab is dropped.
     */
    public void setArgument(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * Returns this so getRoomByType can tag and return a tab in one expression.
     */
    public RoomTab setRemoteId(int remoteId) {
        this.remoteId = remoteId;
        return this;
    }

}
