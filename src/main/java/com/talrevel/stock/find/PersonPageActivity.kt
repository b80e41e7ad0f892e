/*
 * Shows one user's profile page and rebuilds it from a single JSON response each time it resumes.
 * onCreate wires the collapsing toolbar, reads the target user from the launch request and
 * attaches click handlers. onResume then loads the follow relation and calls refreshData, which
 * parses the response into personalData and runs four steps in order: header binding, portfolio
 * tabs, the bottom pager and the live-room card. Most methods share personalData, currentType,
 * fragments and isFirst. Pager pages are rebuilt only when isFirst is set, which happens on first
 * load, pull-to-refresh or a login event.
 */
package com.talrevel.stock.find

import android.os.Build
import android.os.Bundle
import android.support.constraint.Group
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.talrevel.stock.FriendPushSettingActivity
import com.talrevel.stock.R
import com.talrevel.stock.StockTalkActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.chatroom.model.LiveManager
import com.talrevel.stock.chatroom.ui.custom_live.CustomWebFragment
import com.talrevel.stock.data.entity.FriendData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.entity.TradeAccountData
import com.talrevel.stock.data.entity.kotlinData.PersonalData
import com.talrevel.stock.data.manager.FundPageNavigator
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.manager.RequestManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.resolver.impl.UserResolver
import com.talrevel.stock.data.resolver.impl.PersonDataParser
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.find.fragment.StrategyNewFragment
import com.talrevel.stock.find.fragment.TeacherSummaryFragment
import com.talrevel.stock.find.fragment.UserTrendFragment1
import com.talrevel.stock.fragment.UserProfilePortfolioFragment
import com.talrevel.stock.fragment.trade.LoginEvent
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ListViewBinder
import com.talrevel.stock.ui.component.CircleImageView
import com.talrevel.stock.ui.component.DrawableTextView
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.TextExpandHelper
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.event.AudioPlayEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zentalia.futures.util.UIUtils
import viewbinder.bind
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人资料页
 */
class PersonPageActivity : SystemBasicShareActivity(), View.OnClickListener {

    /**
     * Compared with userInfo.userRole in bindUserRole and bindUserIcons; roles other than this and
     * PERSON_TYPE_OFFICAL are treated as the genius role. These are instance properties, not
     * companion constants.
     */
    val PERSON_TYPE_TEACHER = 12

    /**
     * 官方大V
     */
    val PERSON_TYPE_OFFICAL  = 1

    /**
     * 普通牛人,牛人里有优质牛人和交易牛人
     */
    val PERSON_TYPE_GENIUS  = 2



    /**
     * These codes are matched against each teacher tab's linkify.type in setupTabFragments. They
     * are not pager positions, and tabs with any other type are removed before fragments are
     * built.
     */
    private val TAB_INDEX_DYNAMIC : Int = 2001 //动态
    private val TAB_INDEX_STRATEGY : Int = 2002 //策略
    private val TAB_INDEX_SUMMARY : Int = 2003  //简介
    private val TAB_INDEX_TRADE : Int = 2004  //交易
    private val TAB_INDEX_H5 : Int = 130  //内嵌H5链接



    fun getTAB_INDEX_SUMMARY(): Int {
        return TAB_INDEX_SUMMARY
    }

    fun getTAB_INDEX_TRADE(): Int {
        return TAB_INDEX_TRADE
    }

    fun getTAB_INDEX_H5(): Int {
        return TAB_INDEX_H5
    }

    fun getTAB_INDEX_STRATEGY(): Int {
        return TAB_INDEX_STRATEGY
    }

    fun getTAB_INDEX_DYNAMIC(): Int {
        return TAB_INDEX_DYNAMIC
    }



    /**
     * Each view is obtained through the bind delegate from an id in the layout that setLayout
     * installs.
     */
    private val appBarLayout by bind<AppBarLayout>(R.id.appBarLayout)
    private val toolbarPerson by bind<Toolbar>(R.id.toolbar_person)
    private val toolbarPersonLayout by bind<View>(R.id.toolbarPersonLayout)
    private val titleBack by bind<ImageButton>(R.id.titleBack)
    private val shareBtn by bind<ImageButton>(R.id.shareBtn)
    private val settingBtn by bind<ImageButton>(R.id.settingBtn)
    /**
     * Shown only after the app bar has scrolled at least 110 px, together with titleFollow for
     * other users' profiles.
     */
    private val toolbarScrollGroup by bind<Group>(R.id.toolbarScrollGroup)
    private val smallAvatar by bind<CircleImageView>(R.id.smallAvatar)
    private val ivLivingTag by bind<ImageView>(R.id.iv_living_tag)
    private val linearLivingTag by bind<LinearLayout>(R.id.ll_living_tag)
    private val titleUserName by bind<TextView>(R.id.titleUserName)
    private val titleFollow by bind<TextView>(R.id.titleFollow)

    /**用户标签*/
    private val userIndexName1 by bind<TextView>(R.id.userIndexName1)
    /**
     * Filled in order by bindUserIcons. The first matching icon goes to slot 1, the second to slot
     * 2, and every later one to slot 3, overwriting it.
     */
    private val userIndexName2 by bind<TextView>(R.id.userIndexName2)
    private val userIndexName3 by bind<TextView>(R.id.userIndexName3)
    private val userIndexLayout by bind<View>(R.id.userIndexLayout)
    /**
     * Made visible when the icon list contains 6 or 7, independent of the three text slots.
     */
    private val blueTag by bind<View>(R.id.blue_tag)

    /**
     * Pulling it sets isFirst and calls refreshData, so the pager is rebuilt as well as the
     * header.
     */
    private val refreshLayout by bind<SmartRefreshLayout>(R.id.refreshLayout)
    private val tabSegment by bind<TabSegment>(R.id.tab_segment)
    /**
     * setupTabSegment links this pager to tabSegment; its adapter is replaced on every pager
     * rebuild.
     */
    private val bottomPager by bind<ViewPager>(R.id.vpBottomView)

    /*头部背景*/
    private val titleBg by bind<ImageView>(R.id.titleBg)
    /*老师头部Group*/
    private val teacherHeadGroup by bind<Group>(R.id.teacherHeadGroup)
    /*散户头部Group*/
    private val personHeadGroup by bind<Group>(R.id.personHeadGroup)
    /*头像*/
    private val avatar by bind<CircleImageView>(R.id.avatar)
    /*关注按钮*/
    private val followBtn by bind<DrawableTextView>(R.id.followBtn)
    /*用户名*/
    private val userNameTv by bind<TextView>(R.id.userName)
    /*性别*/
    private val gender by bind<ImageView>(R.id.gender)
    /*详细身份*/
    private val teacherIndexName by bind<TextView>(R.id.teacherIndexName)
    /*老师寄语*/
    private val teacherSign by bind<TextView>(R.id.teacherSign)
    /*老师头像下的ID*/
    private val teacherId by bind<TextView>(R.id.teacherId)

    /*老师粉丝数*/
    private val teacherFansNum by bind<TextView>(R.id.teacherFansNum)
    /*老师总访问*/
    private val teacherVisitNum by bind<TextView>(R.id.teacherVisitNum)
    /*老师粉丝数tip*/
    private val teacherFansNumTip by bind<TextView>(R.id.teacherFansNumTip)
    /*老师总访问tip*/
    private val teacherVisitNumTip by bind<TextView>(R.id.teacherVisitNumTip)


    /**
     * Both show userInfo.province, or an empty string when it is null or empty. No default text is
     * used.
     */
    private val teacherIpText by bind<TextView>(R.id.teacherIpText)
    private val personIpText by bind<TextView>(R.id.personIpText)

    /*是否有在直播的直播间*/
    private val tvInTeacherLiveroom by bind<TextView>(R.id.tv_in_teacher_liveroom)

    /*个性签名*/
    private val personalSign by bind<TextView>(R.id.personalSign)
    /*关注数*/
    private val followNum by bind<TextView>(R.id.followNum)
    /*粉丝数*/
    private val fansNum by bind<TextView>(R.id.fansNum)

    /*投资组合tab*/
    private val tabLayout by bind<TabLayoutIndicatorWidthCustom>(R.id.tabLayout)

    /*投资组合*/
    private val llInvestmentCombination by bind<LinearLayoutCompat>(R.id.ll_investment_combination)
    /*视频课程*/
    private val llVideoCourse by bind<LinearLayoutCompat>(R.id.ll_video_course)

    /**
     * rlOthersLive becomes visible only when bindLiveInfo finds at least one live entry; its click
     * is handled in onClick.
     */
    private val rlOthersLive by bind<RelativeLayout>(R.id.rl_others_live)
    private val rlOthersVideo by bind<RelativeLayout>(R.id.rl_others_video)
    private val rlOthersCourse by bind<RelativeLayout>(R.id.rl_others_course)

    /**直播间名称*/
    private val tvOthersStudioName by bind<TextView>(R.id.tv_others_studio_name)
    /**直播主题*/
    private val tvOthersStudioTheme by bind<TextView>(R.id.tv_others_studio_theme)
    /**直播状态*/
    private val tvOthersStudioState by bind<TextView>(R.id.tv_others_studio_state)

    /**视频名称*/
    private val tvOthersVideoName by bind<TextView>(R.id.tv_others_video_name)
    /**视频内容*/
    private val tvOthersVideoDetails by bind<TextView>(R.id.tv_others_video_details)
    /**视频数*/
    private val tvOthersVideoCount by bind<TextView>(R.id.tv_others_video_count)

    /**课程来源*/
    private val tvOthersCourseFrom by bind<TextView>(R.id.tv_others_course_from)
    /**课程名称*/
    private val tvOthersCourseName by bind<TextView>(R.id.tv_others_course_name)
    /**课程最后更新*/
    private val tvOthersCourseDetails by bind<TextView>(R.id.tv_others_course_details)

    /**直播间状态图片*/
    private val ivOtherStudioState by bind<ImageView>(R.id.iv_other_studio_state)
    /**是否为最新视频*/
    private val ivOthersVideoNew by bind<ImageView>(R.id.iv_others_video_new)


    /**
     * Hidden by loadRelationState when the profile belongs to the signed-in user.
     */
    private val newsBtnPost by bind<View>(R.id.news_btn_post)

    /**
     * Made visible only for the signed-in user's own profile; tapping it requests that user's
     * info.
     */
    private val modifyBtn by bind<View>(R.id.modifyBtn)

    private val TAB_TITLE_TEACHER: Array<String> = arrayOf("动态", "简介")

    fun getTAB_TITLE_TEACHER(): Array<String> {
        return TAB_TITLE_TEACHER
    }

    /**
     * Indexed by pager position in getPageTitle for the official role, where exactly one page is
     * built, so only position 0 is read.
     */
    private val TAB_TITLE_OFFICAL: Array<String> = arrayOf("主帖")

    fun getTAB_TITLE_OFFICAL(): Array<String> {
        return TAB_TITLE_OFFICAL
    }

    /**
     * For the genius role getPageTitle reads this array, or TAB_TITLE_PERSON_MY for the user's own
     * profile. Each holds one entry to match the single trading page built for that role.
     */
    private val TAB_TITLE_PERSON: Array<String> = arrayOf("交易")

    fun getTAB_TITLE_PERSON(): Array<String> {
        return TAB_TITLE_PERSON
    }

    private val TAB_TITLE_PERSON_MY: Array<String> = arrayOf("交易")

    fun getTAB_TITLE_PERSON_MY(): Array<String> {
        return TAB_TITLE_PERSON_MY
    }

    /*滚动距离*/
    private var scrollOffset = 0


    /*是否标题变白*/
    private var isTitleWhite = false

    /*简介索引*/
    private var tab_index_summary_tag: Int = 0


    fun getTab_index_summary_tag(): Int {
        return tab_index_summary_tag
    }



    fun setTab_index_summary_tag(t: Int){
        tab_index_summary_tag = t;
    }

    /*是否跳转老师选股*/
    private var toTeacherStrategy = false

    /**
     * Copied from the relation response in loadRelationState and forwarded to the settings screen.
     * They stay null until that response arrives, and are never loaded for the user's own profile.
     */
    private var bbsSign: String ?= null
    private var tradeSign: String ?= null
    private var tradePushSign: String ?= null
    //用户信息
    internal var personalData: PersonalData?=null
    /**
     * Set from the first live entry in bindLiveInfo and used when the live card is tapped with
     * status 1 or 4.
     */
    private var liveId: String? = null
    /*是否已关注*/
    private var relationId = "0"

    /**
     * Comes from the launch request in initData; every request and the own-profile checks use it.
     */
    private var userId = ""

    /**
     * Seeded from the request, then replaced by the server's user name in bindUserInfo.
     */
    private var userName = ""

    private var pendingStatus = "0"

    private var placeholderText1: String? = null
    private var placeholderText2: String? = null

    /**
     * Backing list for PersonPagerAdapter; setupTabFragments replaces it. onPlayStatus inspects
     * its first element.
     */
    private var fragments=ArrayList<Fragment>()

    /**
     * 用户角色类型
     */
    private var currentType = PERSON_TYPE_TEACHER

    /*直播状态*/
    private var liveSwitch = ""



    /*是否已关注*/
    private var followed: Boolean = false

    /*股票策略索引*/
    private var strategyTabIndex: Int = 0

    /*标题栏背景资源*/
    private var topBgRes: Int = R.drawable.person_title_top_bg_genius


    fun getStragyteTabIndex(): Int {
        return strategyTabIndex
    }

    fun setStragyteTabIndex(h1: Int){
        strategyTabIndex = h1;
    }


    /**
     * Gate for setupTabFragments. It starts true so the first successful load builds the pages.
     * Pull-to-refresh and onUserLogIn set it true again, but onResume does not, so returning to
     * the screen rebinds only the header.
     */
    var isFirst: Boolean = true

    /**
     * Re-applies topBgRes and then sets that drawable's alpha (0 transparent to 255 opaque). The
     * background is never null here because a resource has just been set.
     */
    private fun applyToolbarAlpha(alpha: Int) {
        toolbarPerson.setBackgroundResource(topBgRes)
        val background = toolbarPerson.background!!
        background.alpha = alpha
    }

    /**
     * Maps an icon code to a badge: 1 gives the official badge, 3 gives a genius badge whose text
     * depends on currentType, and any other code gets the senior-adviser badge. bindUserIcons only
     * passes 1, 3 or 12.
     */
    private fun showUserIndexTag(userIcon: Int, textView: TextView) {
        textView.visibility = View.VISIBLE
        if (userIcon == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.friend_my_tag_niuren), null, null, null)
            textView.text = "官方账号"
        } else if (userIcon == 3) {
            val isTeacher = currentType == PERSON_TYPE_TEACHER
            textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.friend_my_tag_offical), null, null, null)
            textView.text = if (isTeacher) "交易牛人" else "优质牛人"
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.personal_page_user_index_teacher), null, null, null)
            textView.text = "资深投顾"
        }
    }

    //设置牛人信息
    private fun applyGeniusLayout(role: Int) {
        // Genius profiles use the personal header and the genius background. topBgRes is stored so
        // the toolbar alpha logic repaints with the matching drawable.
        teacherHeadGroup.visibility = View.GONE
        personHeadGroup.visibility = View.VISIBLE
        teacherId.visibility = View.GONE
        teacherSign.visibility = View.GONE
        personalSign.visibility = View.VISIBLE
        titleBg.background = getBasicDrawable(R.drawable.person_genius_bg)
        topBgRes = R.drawable.person_title_top_bg_genius;
    }
    //设置交易账户
    private fun showTradeAccount(position: Int, allDatalist: List<TradeAccountData>) {
        val list = ArrayList<TradeAccountData>()
        val tradeAccountData = allDatalist!![position]
        list.add(tradeAccountData)
        if (list.isNotEmpty()){
            llInvestmentCombination.visibility = View.GONE
            llInvestmentCombination.removeAllViews()
            ListViewBinder.bind(this, llInvestmentCombination, R.layout.item_user_profile_invest, list, 62, this)
        }else{
            llInvestmentCombination.visibility = View.GONE
        }
    }

    /**
     * Builds one tab per simulated portfolio entry. accountList is parsed separately from the same
     * JSON, and each tab event shows the account at the tab's index. The raw string is needed
     * because PersonDataParser reads it again instead of using personalData.
     */
    private fun setupPortfolioTabs(resultStr: String) {
        val data = personalData ?: return
        val simulateCombin = data.dataResult.simulateCombin
        val titleList = ArrayList<String>()
        val fragmentsList = ArrayList<Fragment>()
        if (!CommonUtils.isEmptyList(simulateCombin.data)) {
            val parsePersonDetail = PersonDataParser.parsePersonDetail(resultStr)
            tabLayout.visibility = View.GONE
            val accountList = parsePersonDetail.accountList
            // Tabs are cleared first because this runs on every refresh; without it the names
            // would pile up.
            tabLayout.removeAllTabs()
            var j = 0
            val n = simulateCombin.data.size
            while (j < n) {
                val item = simulateCombin.data[j]
                titleList.add(item.name)
                fragmentsList.add(UserProfilePortfolioFragment.newInstance(requestID, resultStr, j, userId))
                tabLayout.addTab(tabLayout.newTab().setText(item.name))
                j++
            }
            tabLayout.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener{
                override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                }

                override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                    showTradeAccount(tab.position, accountList)
                }

                override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                    showTradeAccount(tab.position, accountList)
                }

            })
            // This branch only runs with a non-empty list, so tab 0 exists; selecting it shows the
            // first account.
            tabLayout.getTabAt(0)!!.select()
        } else {
            tabLayout.visibility = View.GONE
        }
    }


    /**
     * Unlike applyGeniusLayout, this leaves titleBg and topBgRes as they were, so the toolbar
     * keeps the default genius top background.
     */
    private fun applyOfficialLayout() {
        teacherHeadGroup.visibility = View.GONE
        teacherId.visibility = View.GONE
        teacherSign.visibility = View.GONE
        personalSign.visibility = View.VISIBLE
        personHeadGroup.visibility = View.VISIBLE
    }


    /**
     * The order matters: bindUserRole sets currentType and the header groups, and bindUserInfo
     * reads currentType to decide between the teacher summary and the personal slogan. Returns
     * silently when no data has been parsed.
     */
    private fun bindPersonalData() {
        val data = personalData ?: return
        val person = data.dataResult

        Glide.with(this).load(R.drawable.person_genius_bg).into(titleBg)

        // 2. 设置用户标签
        bindUserIcons(person.userInfo.userIcons)
        // 3. 角色层级：老师非老师
        bindUserRole(person)
        // 4. 角色信息设置
        bindUserInfo(person)

    }

    /**
     * Role 12 selects the teacher header and role 1 the official one; every other value, including
     * unknown ones, falls through to the genius layout.
     */
    private fun bindUserRole(person: PersonalData.Data) {
        currentType = person.userInfo.userRole
        if (currentType == PERSON_TYPE_TEACHER) {
            // 老师
            bindTeacherLayout()
        } else if (currentType == PERSON_TYPE_OFFICAL) {
            // 官方
            applyOfficialLayout()
        } else {
            //牛人
            applyGeniusLayout(person.userInfo.userRole)
        }
    }

    /**
     * Shows the teacher header and fills certificate number, province, fan and visit counts, and
     * the summary. The summary link switches tabSegment to the summary tab. The teacher's icons
     * are bound again at the end, and every counter and tip view is routed to onClick.
     */
    private fun bindTeacherLayout() {
        teacherHeadGroup.visibility = View.VISIBLE

        teacherId.visibility = View.VISIBLE

        teacherSign.visibility = View.VISIBLE

        personalSign.visibility = View.GONE

        personHeadGroup.visibility = View.GONE


        val data = personalData
        if (data != null) {

            val famousteacher = data.dataResult.famousteacher
            teacherId.text = famousteacher.certificateNo
            var labels = ""
            for (id in famousteacher.labels) {
                labels += id + " "
            }

            // 投顾的ip地址
            val ipString = if (this!!.personalData!!.dataResult.userInfo.province.isNullOrEmpty()) "" else this.personalData!!.dataResult.userInfo.province
            teacherIpText.text = ipString
            //投顾粉丝数
            teacherFansNum.text = this.personalData!!.dataResult.userInfo.followerNumber.toString()
            //投顾总访问
            teacherVisitNum.text = this.personalData!!.dataResult.userInfo.viewNumber.toString()

            //假如购买过课程，这里隐藏
            if (famousteacher.isBuyCourse.equals(true)){
                teacherFansNum.visibility=View.INVISIBLE
                teacherVisitNum.visibility=View.INVISIBLE

                teacherFansNumTip.visibility=View.INVISIBLE
                teacherVisitNumTip.visibility=View.INVISIBLE

            } else {
                teacherFansNum.visibility=View.VISIBLE
                teacherVisitNum.visibility=View.VISIBLE
                teacherFansNumTip.visibility=View.VISIBLE
                teacherVisitNumTip.visibility=View.VISIBLE
            }




            // 老师寄语
            teacherSign.text = famousteacher.summary
            //老师点击从详情跳转到简介
            teacherSign.setMovementMethod(LinkMovementMethod.getInstance())
            // Cuts the summary to two lines with a clickable "更多" suffix. tab_index_summary_tag is
            // read when the link is tapped, so it reflects the index set later in
            // setupTabFragments, not the value at bind time.
            TextExpandHelper.setEllipsizedText(this, teacherSign, 2, famousteacher.summary, "更多", R.color.NNC1_skin, object : TextExpandHelper.TextClickCallback {
                override fun callback() {
                    tabSegment.selectTab(tab_index_summary_tag)
                }
            })

            // A null live object hides the "in live room" entry; any non-null live shows it,
            // whether or not it is currently live.
            tvInTeacherLiveroom.visibility = if (famousteacher.live == null) View.GONE else View.VISIBLE

//            将信息绑定到版块上
            // 当前老师的标签信息
            bindUserIcons(this!!.personalData!!.dataResult.userInfo.userIcons)
        }
        teacherFansNum.setOnClickListener(this)
        teacherVisitNum.setOnClickListener(this)

        tvInTeacherLiveroom.setOnClickListener(this)
        findViewById<TextView>(R.id.teacherFansNumTip).setOnClickListener(this)
        findViewById<TextView>(R.id.teacherVisitNumTip).setOnClickListener(this)
    }

    /**
     * Teachers get the title text, with the title icon loaded asynchronously as its left drawable;
     * the userIconsList argument is ignored for them. For other roles every badge is hidden first.
     * Example: icons [6, 3, 1, 12] show blueTag, put 3 in slot 1 and 1 in slot 2, and put 12 in
     * slot 3. An empty or null list leaves all badges hidden.
     */
    private fun bindUserIcons(userIconsList: List<Int>?) {
        // currentType is overwritten here from the data, so it is already correct before
        // bindUserRole runs.
        currentType = personalData!!.dataResult.userInfo.userRole
        val isTeacherRole = currentType == PERSON_TYPE_TEACHER
        if (isTeacherRole) {
            Glide.with(this).load(personalData!!.dataResult.famousteacher.titleIcon).into(object : SimpleTarget<GlideDrawable>() {
                override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                    teacherIndexName.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                }
            })
            teacherIndexName.text = personalData!!.dataResult.famousteacher.title
        } else {
            userIndexName1.visibility = View.GONE
            userIndexName2.visibility = View.GONE
            userIndexName3.visibility = View.GONE
            blueTag.visibility = View.GONE
            userIndexLayout.visibility = View.GONE

            if (userIconsList == null || userIconsList.isEmpty()) {
                return
            }

            var index = 0
            for (userIcon in userIconsList) {
                if (userIcon == 1 || userIcon == 3 || userIcon == 12) {
                    userIndexLayout.visibility = View.VISIBLE
                    // 如果是牛人或者优选牛人
                    when (index) {
                        0-> showUserIndexTag(userIcon, userIndexName1)
                        1-> showUserIndexTag(userIcon, userIndexName2)
                        else -> showUserIndexTag(userIcon, userIndexName3)
                    }

                    index ++
                } else if (userIcon == 6 || userIcon == 7) {
                    // V标一级和V标二级的用户
                    blueTag.visibility = View.VISIBLE
                }
            }
        }

    }


    private fun bindUserInfo(person: PersonalData.Data) {
        val user = person.userInfo
        var imageTransactionName = ""
        // The transition name is only available from API 21. It lets a shared-element transition
        // animate the large avatar.
        if (Build.VERSION.SDK_INT >= 21) {
            imageTransactionName = "testTeacherImg"
            avatar.transitionName = imageTransactionName
        }
        CommonUtils.loadImage(user.userLogoUrl, smallAvatar, R.drawable.profile_head)
        CommonUtils.loadImage(user.userLogoUrlLarge, avatar, R.drawable.profile_head)

        // Falls back to false when famousteacher or live is missing, so the living badge and its
        // animated GIF only show for an active live.
        val isLiving = person?.famousteacher?.live?.isLiving ?: false
        var livingStatus = if (isLiving) View.VISIBLE else View.GONE
        linearLivingTag.visibility=livingStatus
        if (isLiving) {
            Glide.with(this)
                    .load(R.drawable.icon_living)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivLivingTag)
        }

        // Any gender value other than 0 shows the female icon.
        if (user.gender == 0) {
            gender.setImageResource(R.drawable.personal_page_gender_man)
        } else {
            gender.setImageResource(R.drawable.personal_page_gender_woman)
        }

        // The large logo URL is kept in the tag; onClick's avatar branch reads it back for the
        // image preview.
        avatar.tag = user.userLogoUrlLarge
        avatar.setOnClickListener(this)

        userName = user.userName

        titleUserName.text = user.userName
        userNameTv.text = user.userName
        val isTeacher = currentType == PERSON_TYPE_TEACHER

        //个性签名
        personalSign.text = user.slogan
        // The summary is written even for non-teachers, but only the teacher branch shows it.
        // Non-teachers see personalSign with the slogan instead.
        teacherSign.text = person.famousteacher.summary
        if (isTeacher) {
            personalSign.visibility = View.GONE
            teacherSign.visibility = View.VISIBLE
            //老师点击从详情跳转到简介
            teacherSign.setMovementMethod(LinkMovementMethod.getInstance())

            TextExpandHelper.setEllipsizedText(this, teacherSign, 2, person.famousteacher.summary, "更多", R.color.NNC1_skin, object : TextExpandHelper.TextClickCallback {
                override fun callback() {
                    tabSegment.selectTab(tab_index_summary_tag)
                }
            })
        } else {
            personalSign.visibility = View.VISIBLE
            teacherSign.visibility = View.GONE
        }

        //关注数
        followNum.text = user.interestedNumber.toString()
        //粉丝数
        fansNum.text = user.followerNumber.toString()

        //地点：为空的时候，不设置默认文案
        val province = user.province
        val ipString = if (province.isNullOrEmpty()) "" else province
        personIpText.text = ipString

        // The count views and their tip labels share onClick branches, so tapping either opens the
        // same list.
        followNum.setOnClickListener(this)
        findViewById<TextView>(R.id.followNumTip).setOnClickListener(this)
        fansNum.setOnClickListener(this)
        findViewById<TextView>(R.id.fansNumTip).setOnClickListener(this)

    }

    /**
     * Uses only the first live entry. It returns early, leaving the card as the layout defines it,
     * when the list is missing, empty or the result flag is false. Status "1" and "2" set a state
     * image, "3" and "4" grey the state text and add an arrow, and any other status hides both the
     * image and the text.
     */
    private fun bindLiveInfo() {
        val data = personalData ?: return
        val liveDatas = data.dataResult.liveDatas
        if (liveDatas == null || !liveDatas.result || liveDatas.data == null || liveDatas.data.isEmpty()) return
        val live = liveDatas.data[0]
        liveSwitch = live.liveswitch
        liveId = live.liveid
        llVideoCourse.visibility = View.GONE
        rlOthersLive.visibility = View.VISIBLE
        tvOthersStudioName.text = live.livetitle
        tvOthersStudioState.text = live.displayone

        if (TextUtils.equals(live.livestatus,"1")){
            ivOtherStudioState.setImageResource(R.drawable.otherpages_directseeding)
        }else if (TextUtils.equals(live.livestatus,"2")){
            ivOtherStudioState.setImageResource(R.drawable.otherpages_livevideo)
        }else if (TextUtils.equals(live.livestatus,"3")){
            tvOthersStudioState.setTextColor(resources.getColor(R.color.color_gray_text))
            tvOthersStudioState.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.other_arrow_gray,0)
        }else if (TextUtils.equals(live.livestatus,"4")){
            tvOthersStudioState.setTextColor(resources.getColor(R.color.color_gray_text))
            tvOthersStudioState.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.other_arrow_gray,0)
        }else {
            ivOtherStudioState.visibility = View.GONE
            tvOthersStudioState.visibility = View.GONE
        }

        if (TextUtils.isEmpty(live.livename)){
            tvOthersStudioTheme.visibility = View.GONE
        }else{
            tvOthersStudioTheme.visibility = View.VISIBLE
            tvOthersStudioTheme.text = live.livename
        }
    }

    /**
     * Switches the status bar to the translucent style before inflating the profile layout that
     * the bound views come from.
     */
    override fun setLayout() {
        this.translatedStatusBar()
        setContentView(R.layout.layout_person)
    }

    /**
     * Without a request, userId stays empty. A null userName becomes "", and toTeacherStrategy
     * later makes setupTabSegment open the strategy tab.
     */
    private fun initData() {

        val request = initRequest
        if (request != null) {
            userId = request.userId
            userName = if (request.userName == null) "" else request.userName
            toTeacherStrategy = request.toTeacherStragyte

        }
    }

    /**
     * 设置按钮点击事件
     */
    private fun setEvent() {
        //返回按钮
        titleBack.setOnClickListener {
            // From API 21, finishAfterTransition reverses the shared avatar transition; older
            // devices simply finish.
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition()
            } else {
                finish()
            }
        }

        //设置按钮
        settingBtn.setOnClickListener {
            // The sign fields may still be null if the relation response has not arrived yet; they
            // are passed on as they are.
            val context = ActivityRequestContext()
            context.userId = this@PersonPageActivity.userId
            context.fid = this@PersonPageActivity.bbsSign
            context.mid = this@PersonPageActivity.tradeSign
            context.sid = this@PersonPageActivity.tradePushSign
            context.relationId = this@PersonPageActivity.relationId
            moveNextActivity(FriendPushSettingActivity::class.java, context)
            // 投顾管理者点击事件
            if(currentType == PERSON_TYPE_TEACHER){
                StatisticsManager.reportTypeWithData(61, userId, "")
            }


        }

        // Does nothing until a profile with share info has been parsed. The statistic is reported
        // only for teacher profiles.
        shareBtn.setOnClickListener {
            val share = personalData?.dataResult?.shareInfo
            if (share != null){
                openShare(share.title, share.content, share.url, ShareTypeEnum.OTHERS_100.value, UserSessionManager.getUserId())
                // 投顾管理者点击事件
                if(currentType == PERSON_TYPE_TEACHER){
                    StatisticsManager.reportTypeWithData(60, userId, "")
                }
            }
        }
        titleFollow.setOnClickListener(this)
        followBtn.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(layout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Setting isFirst before refreshData makes the pull also rebuild the bottom pages,
                // not just the header.
                this@PersonPageActivity.isFirst = true
                refreshData()
            }
        })
        rlOthersLive.setOnClickListener(this)


        // 发帖按钮
        newsBtnPost.setOnClickListener {
            val modelType = 1
            // The post screen opens only when toLoginPage returns false.
            val openPage = UserSessionManager.toLoginPage(this, modelType)
            if (!openPage){

                val context = ActivityRequestContext()
                context.fid = ""
                moveNextActivity(StockTalkActivity::class.java, context)
            }
        }
        //编辑个人资料
        modifyBtn.setOnClickListener {
            RequestManager.requestUserInfo(67, userId, true)
        }
    }

    /**
     * 设置关注按钮状态
     */
    private fun setFocusBtn(state: String?) {
        if (state == null) return
        if (!UserSessionManager.isCurrentUser(this.userId)) {

            if (state == "1" || state == "2") {
                followBtn.text = "已关注"
                titleFollow.text = "已关注"
                val drawable = this.resources.getDrawable(R.drawable.icon_has_follow)
                followBtn.setDrawable(0, drawable, drawable.intrinsicWidth, drawable.intrinsicWidth)
                followBtn.setBackgroundResource(R.drawable.shape_red_stroke_white_bg)
                followBtn.setTextColor(getResColor(R.color.NNC_RED))
            } else {
                followBtn.text = "+ 关注"
                titleFollow.text = "+ 关注"
                followBtn.setDrawable(0, null, 0, 0)
                followBtn.setTextColor(getResColor(R.color.C9))
                followBtn.setBackgroundResource(R.drawable.shape_c17_rect_round_2px)
            }
        }

    }

    //===============底部tabLayout动态筛选逻辑================
    private fun setupTabFragments() {
        if(isFirst){
            isFirst = false
            if(personalData == null){
                return
            }
        }else{
            return
        }
        val manager: FragmentManager = supportFragmentManager
        val fragmentTransaction = manager.beginTransaction()
        // 清空数据
        for (fragment in fragments) {
            fragmentTransaction.remove(fragment)
        }
        fragmentTransaction.commit()
        manager.executePendingTransactions()
        fragments.clear()

        fragments = ArrayList()
        val isTeacher = currentType == PERSON_TYPE_TEACHER
        if (currentType == PERSON_TYPE_TEACHER) {
            val personTabs = personalData!!.dataResult.famousteacher.tabs

            // 过滤不支持的 tab 类型
            val iterator = personTabs.iterator()
            while (iterator.hasNext()) {
                val type = iterator.next().linkify.type
                if (type != TAB_INDEX_DYNAMIC && type != TAB_INDEX_TRADE && type != TAB_INDEX_STRATEGY &&  type != TAB_INDEX_SUMMARY && type != TAB_INDEX_H5) {
                    iterator.remove()
                }
            }

            //添加老师的动态、交易、选股、简介标签信息
            for ((index, tab) in personalData!!.dataResult.famousteacher.tabs.withIndex()) {
                when (tab.linkify.type) {
                    TAB_INDEX_DYNAMIC-> {
                        fragments.add(UserTrendFragment1.newInstance(this.userId, 3, isTeacher))
                    }
                    TAB_INDEX_TRADE-> {
                        fragments.add(SimTradeManager.getSimulateMyTradeFragment(this.userId))
                    }
                    TAB_INDEX_STRATEGY-> {
                        // This index is a position in the filtered list, which is also the pager
                        // position. Example: types [2001, 9999, 2002] filter to [2001, 2002],
                        // giving a strategy index of 1.
                        this.strategyTabIndex = index

                        fragments.add(StrategyNewFragment.newInstance(this@PersonPageActivity.userId))
                    }
                    TAB_INDEX_SUMMARY-> {
                        this.tab_index_summary_tag = index
                        fragments.add(TeacherSummaryFragment.newInstance(personalData!!.dataResult.famousteacher.summary, personalData!!.dataResult.famousteacher.briefImgUrl))
                    }
                    TAB_INDEX_H5-> {
                        //内嵌H5页面

                        var url = tab.linkify?.params?.let {
                            // The token is appended with "&", so params.url is expected to already
                            // carry a query string. When params is null, url stays null and is
                            // passed on as it is.
                            it.url + "&usertoken=" + UserSessionManager.getUserTokenOrDevice()
                        }
                        fragments.add(CustomWebFragment.newInstance(
                            url
                        ))
                    }
                }
            }
        }else if(currentType == PERSON_TYPE_OFFICAL){
            // Official profiles get only the trend page and genius profiles only the trading page,
            // matching the one-entry title arrays read in getPageTitle.
            fragments.add(UserTrendFragment1.newInstance(this.userId, 3, isTeacher))

        }else{
            fragments.add(SimTradeManager.getSimulateMyTradeFragment(this.userId))
        }


        // For non-teachers tabs is null, which is fine because getPageTitle only reads it for
        // teachers. The offscreen limit keeps every page alive.
        bottomPager.adapter = PersonPagerAdapter(personalData?.dataResult?.famousteacher?.tabs, supportFragmentManager)
        bottomPager.offscreenPageLimit = fragments!!.size
        setupTabSegment()
    }

    private fun setupTabSegment() {

        tabSegment.setMode(0)

        tabSegment.setTypefaceProvider(TabSwipeCallback())
        tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(tabSegment.context, R.drawable.personal_page_indicator_drawable))
        tabSegment.setTabColors(
                ContextCompat.getColor(tabSegment.context, R.color.C9),
                ContextCompat.getColor(tabSegment.context, R.color.divider))

        // Old listeners are cleared before linking, because the pager survives rebuilds and the
        // statistics listener would otherwise be added again on every refresh.
        bottomPager.clearOnPageChangeListeners()
        tabSegment.setupWithViewPager(bottomPager, true, false)
        bottomPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                //老师资料页切换到交易动作
                if (currentType == PERSON_TYPE_TEACHER) {
                    // These reports go by raw position 0 and 1 for teacher profiles, whatever tab
                    // types sit there. StatisticsManager.currentType set here is reset to -1 in
                    // onDestroy.
                    if (position == 0) {
                        StatisticsManager.reportTypeWithData(24, userId,"")
                        StatisticsManager.currentType = 2
                    }
                    //老师资料页切换到交易动作
                    else if (position == 1) {
                        StatisticsManager.reportTypeWithData(25, userId,"")
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // If no strategy tab exists, strategyTabIndex is still 0, so the first tab is selected.
        if(this.toTeacherStrategy){
            tabSegment.selectTab(strategyTabIndex)
        }
    }


    /*标题栏随滚动变化*/
    private fun setupAppBarListener() {
        // The toolbar starts fully transparent so the header image shows through.
        applyToolbarAlpha(0)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

                // verticalOffset is 0 or negative while collapsing, so negating it gives the
                // scrolled distance in pixels.
                scrollOffset = -verticalOffset
                if (scrollOffset < 110) {
                    // Alpha grows linearly. Example: 55 px gives round(55 / 183.4 × 255) = 76, and
                    // the last value in this branch, 109 px, gives 152. At 110 px the toolbar
                    // jumps to 255 in the other branch.
                    val alpha = Math.round(Math.abs(scrollOffset) / 183.4f * 255)
                    toolbarScrollGroup.visibility = View.GONE
                    titleFollow.visibility = View.GONE
                    settingBtn.visibility = View.VISIBLE
                    if (UserSessionManager.isCurrentUser(userId)) {
                        settingBtn.visibility = View.GONE
                        titleFollow.visibility = View.GONE
                    }


                    applyToolbarAlpha(alpha)

                    // isTitleWhite makes the icon and status-bar swaps happen once per crossing of
                    // the threshold, not on every offset callback.
                    if (!isTitleWhite) {
                        toolbarPerson.setBackgroundResource(topBgRes)
                        isTitleWhite = !isTitleWhite
                        titleBack.setImageResource(R.drawable.personal_page_white_title_back)
                        StatusBarUtil.setLightStatusBar(this@PersonPageActivity)
                        shareBtn.setImageResource(R.drawable.personal_page_white_title_name)
                    }
                } else {
                    // getAlpha on a Drawable exists only from API 19. When the toolbar is already
                    // opaque, the repeated callbacks return here without redoing any work.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && toolbarPerson.background.alpha == 255) {
                        return
                    }
                    applyToolbarAlpha(255)
                    if (isTitleWhite) {

                        // Past the threshold the collapsed title group appears, with the follow
                        // button only for other users. The settings button is hidden in both
                        // cases, and the icons and status bar switch to their dark variants.
                        toolbarPerson.setBackgroundResource(topBgRes)
                        toolbarScrollGroup.visibility = View.VISIBLE
                        if (UserSessionManager.isCurrentUser(userId)){
                            settingBtn.visibility = View.GONE
                            titleFollow.visibility = View.GONE
                        }else{
                            titleFollow.visibility = View.VISIBLE
                        }
                        isTitleWhite = !isTitleWhite
                        settingBtn.visibility = View.GONE
                        titleBack.setImageResource(R.drawable.personal_page_black_title_back)

                        StatusBarUtil.setDarkStatusBar(this@PersonPageActivity)
                        shareBtn.setImageResource(R.drawable.personal_page_black_title_name)
                    }

                }
            }
        })
    }

    /**
     * For the user's own profile, the follow, settings and post controls are hidden and the edit
     * button is shown; no request is made. Otherwise the relation is requested, and the callback
     * stores the signs and relationId before restyling the follow buttons. The disposable goes
     * into mDisposables with the other requests.
     */
    private fun loadRelationState() {
        if (UserSessionManager.isCurrentUser(userId)) {
            followBtn.visibility = View.GONE
            titleFollow.visibility = View.GONE
            settingBtn.visibility = View.GONE
            newsBtnPost.visibility = View.GONE
            modifyBtn.visibility = View.VISIBLE
        } else {
            val params = ArrayList<KeyValueData>()
            params.add(KeyValueData("relationID", this.userId))
            params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
            val disposable = RxHttpRequest.requestTypedWithError(68, params, FriendData::class.java, object : RxHttpRequest.ResultCallback<FriendData> {
                override fun onResult(friendUserData: FriendData) {
                    this@PersonPageActivity.bbsSign = friendUserData.bbsSign
                    this@PersonPageActivity.tradeSign = friendUserData.tradeSign
                    this@PersonPageActivity.tradePushSign = friendUserData.tradePushSign
                    this@PersonPageActivity.relationId = friendUserData.relation
                    this@PersonPageActivity.setFocusBtn(this@PersonPageActivity.relationId)
                }
            }, PersonErrorLogger)
            mDisposables.add(disposable)
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            // The two list branches differ only in the third argument passed to
            // requestGeniusFriend (2 or 3).
            R.id.followNum, R.id.followNumTip -> //关注列表点击事件
                RequestManager.requestGeniusFriend(61,this.userId, 2, 1, true)
            /*粉丝管理点击事件*/
            R.id.fansNum, R.id.fansNumTip, R.id.teacherFansNum, R.id.teacherFansNumTip -> {
                RequestManager.requestGeniusFriend(61,this.userId, 3, 1, true)
            }
            R.id.teacherVisitNum, R.id.teacherVisitNumTip -> //投顾总访问
                ToastTool.showCenterToast(this!!.personalData!!.dataResult.userInfo.viewText)
            R.id.avatar -> {
                //老师头像处理逻辑
                val personalData = personalData
                // A teacher whose live room is currently live opens that room on avatar tap;
                // otherwise the large logo URL kept in the tag is previewed.
                val teacherLive=personalData!!.dataResult?.famousteacher?.live
                //有直播间，并且直播间正在直播，点击头像优先跳转到直播间
                if(teacherLive!=null&&teacherLive.isLiving){
                    LiveManager.moveToTextLive(this,null,teacherLive.liveId,0)
                }else{
                    //否则，点击头像直接放大显示老师头像
                    CommonUtils.previewImages(0, arrayOf("" + v.tag), this)
                }
            }
            R.id.rl_others_live -> {
                val data = personalData ?: return
                // Reads the first live entry again. This view is only shown after bindLiveInfo
                // found at least one entry. Status "1" or "4" opens by liveId, "2" opens with
                // userId and liveid, "3" only shows a toast, and other statuses do nothing.
                val live = data.dataResult.liveDatas.data[0]

                if (TextUtils.equals(live.livestatus,"1") || TextUtils.equals(live.livestatus,"4")){
                    LiveManager.moveToTextLive(this,"$liveId")
                }else if (TextUtils.equals(live.livestatus,"2")){
                    LiveManager.moveToTextLive(this,userId,live.liveid)
                }else if (TextUtils.equals(live.livestatus,"3")){
                    Toast.makeText(v.context,"视频暂未开播",Toast.LENGTH_SHORT).show()
                }
            }
            R.id.followBtn, R.id.titleFollow -> {
                // Relation "1" or "2" sends an unfollow. Otherwise a login check runs first, and
                // the follow is sent only if that check did not take over. The 46 passed here is
                // the id that updateViewData matches.
                if (relationId == "1" || relationId == "2") {
                    RequestManager.requestFriendOperate(46, "del", userId)
                    StatisticsManager.reportTypeWithData(50,userId,"")

                } else {
                    if (UserSessionManager.toLoginAfterPrivacy(this)){
                        return
                    }
                    RequestManager.requestFriendOperate(46, "add", userId)
                }
            }
            R.id.tv_in_teacher_liveroom -> {
                LiveManager.moveToTextLive(this, null, personalData!!.dataResult.famousteacher.live.liveId, 0)
            }
            // 62 is the id ListViewBinder gives the account rows in showTradeAccount, and the tag
            // holds that row's TradeAccountData. Target "40", "50" or "60" picks the destination;
            // any other target does nothing.
            62 -> {
                val item = v.tag!! as TradeAccountData
                val target = item.target
                if ("40" == target) {
                    FundPageNavigator.openAuthOrPortfolio(item.accountID,this!!.userId,this!!.personalData!!.dataResult.userInfo.isAuthentication.toString(),item.fid)
                } else if ("50" == target) {
                    RequestManager.requestUserAccount(53, item.accountID, userId, "", true)

                }else if ("60" == target) {
                    RequestManager.toForeignPortfolio(item.accountID)
                }
            }
        }
    }






    /**
     * Serves the activity's fragments list by position. POSITION_NONE makes the pager treat every
     * page as changed when notified. tabs is only read for teacher profiles.
     */
    private inner class PersonPagerAdapter (val tabs: List<PersonalData.FamousTeacher.Tabs>?, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments.get(position)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * As a side effect, each title lookup also sets the tab strip's layout. Teachers with more
         * than two tabs get mode 1 with no padding; every other case gets mode 0 with 16 dp side
         * padding.
         */
        override fun getPageTitle(position: Int): CharSequence? {

            //只有老师的信息页设置逻辑长逻辑才生效
            if(currentType==PERSON_TYPE_TEACHER){

                //tab 数大于 2
                if(tabs!!.size>2){

                    //重置为 0
                    tabSegment!!.setPadding(0, 0, 0, 0)
                    tabSegment!!.setMode(1)

                }else{

                    tabSegment!!.setPadding(UIUtils.dp2px(16f),0, UIUtils.dp2px(16f),0);
                    tabSegment!!.setMode(0)

                }


            }else {

                tabSegment!!.setPadding(UIUtils.dp2px(16f),0, UIUtils.dp2px(16f),0);
                tabSegment!!.setMode(0)


            }

            if(currentType == PERSON_TYPE_TEACHER){
               return  if (tabs!=null){ tabs!!.get(position)?.text } else {""}

            } else if(currentType == PERSON_TYPE_OFFICAL){
                return TAB_TITLE_OFFICAL!![position]

            } else {
                if(UserSessionManager.isCurrentUser(userId)){
                    return  TAB_TITLE_PERSON_MY!![position]
                }else{
                    return  TAB_TITLE_PERSON!![position]
                }
            }
        }
    }

    /**
     * From API 21 the back key plays the reverse transition and is consumed by returning true.
     * Other keys, and every key on older devices, go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> when (keyCode) {
                KeyEvent.KEYCODE_BACK -> finishAfterTransition()
                else -> return super.onKeyDown(keyCode, event)
            }
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees this value while it creates the screen.
        findViews=false
        super.onCreate(savedInstanceState)
        StatusBarUtil.translated(this)
        // Padding the toolbar by the status bar height keeps it below the translucent status bar
        // set just before.
        StatusBarUtil.applyTopPadding(findViewById(R.id.toolbar_person), this)
        setupAppBarListener()
        // initData runs before any network call, which waits for onResume, so every request has
        // userId by then.
        initData()
        setEvent();
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only from start to stop. Sticky events posted while the screen is
        // stopped are delivered on the next register.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the value that the pager listener sets while this screen is open.
        StatisticsManager.currentType = -1

    }



    /**
     * Fetches the profile for userId. A parsed code of -22 opens the live room and closes this
     * screen. Otherwise the header, portfolio tabs, pager and live card are bound in that order,
     * since setupTabFragments relies on currentType set by bindPersonalData. The refresh indicator
     * stops on every successful response, before parsing.
     */
    override fun refreshData() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("userid", userId))
        params.add(KeyValueData("usertoken",UserSessionManager.getUserTokenOrDevice()))
        RxHttpRequest.requestStringWithError(50, params, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(jsonStr: String) {
                refreshLayout.finishRefresh(true)
                personalData=CommonResolver.fromJson4(jsonStr, PersonalData::class.java)

                if (personalData?.code==-22){
                    LiveManager.moveToTextLive(this@PersonPageActivity, userId, "")
                    finish()
                }else{
                    bindPersonalData()
                    setupPortfolioTabs(jsonStr)
                    setupTabFragments()
                    bindLiveInfo()
                }


            }
        }, PersonErrorIgnorer)
    }

    /**
     * Both calls run on every resume, so the follow state and header stay current after returning
     * from other screens. The pager is rebuilt only when isFirst is set.
     */
    override fun onResume() {
        super.onResume()
        this.loadRelationState()
        this.refreshData()


    }
    /**
     * Only request 46, the follow change, is handled here. A null parse shows an error toast, and
     * result "-1" shows the server message only. Any other result also reports statistics,
     * completes the follow task and reloads the relation so both follow buttons show the new
     * state.
     */
    override fun updateViewData(reqID: Int, resultStr: String?) {
        super.updateViewData(reqID, resultStr)
        when (reqID) {
            46 -> {
                //关注/取消关注
                val auth = UserResolver.parseUserAuth(resultStr)
                when (auth) {
                    null -> ToastTool.showToast("关注错误")
                    else -> {
                        if ("-1" == auth!!.result) {
                            ToastTool.showToast(auth.message)

                        } else {
                            ToastTool.showToast(auth.message)
                            StatisticsManager.reportTypeWithData(27, userId,"")
                            //关注完成任务
                            RequestManager2.completeTask(48,userId)
                            loadRelationState()
                        }
                    }
                }
                return
            }
            else -> return
        }

    }

    //=============消息过来，播放状态刷新===============
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPlayStatus(event: AudioPlayEvent) {
        // Forwards the event only when the first page's class name equals UserTrendFragment1
        // exactly. For teachers that holds only when the first remaining tab is the dynamic tab.
        LogUtil.d("audioTest", "播放状态Activity：${event.statusValue}")

        if (fragments !=null && fragments.isNotEmpty() && fragments[0].javaClass.name == "com.talrevel.stock.find.fragment.UserTrendFragment1") {

            LogUtil.d("audioTest", "111播放状态Activity：${event.statusValue}")

            (fragments[0] as UserTrendFragment1).handleEvent(event)

        }

    }

    /*用户登录后重新走一组接口数据*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogIn(event: LoginEvent?) {
        // A login changes what the server returns, so the pager is rebuilt. Removing the sticky
        // event afterwards stops it being delivered again at the next onStart.
        this.isFirst = true
        refreshData()
        EventBus.getDefault().removeStickyEvent(event)
    }

}
