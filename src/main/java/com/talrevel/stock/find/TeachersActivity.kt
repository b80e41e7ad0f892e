/*
 * Shows a pull-to-refresh list of teachers loaded from the server, where the user can follow or
 * unfollow a teacher and open that teacher's person page. The list reloads on every onResume and
 * on each pull, and the reply fills TeacherAdapter. A follow button tap sends operation request
 * 46, and its reply comes back through updateViewData. On success, that path reports statistics,
 * completes task 48 for selectedTeacherId and reloads the list. selectedTeacherId is a companion
 * field shared by the click listener and the activity, and it is only written when following.
 */
package com.talrevel.stock.find

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.Explode
import android.view.View
import android.view.Window
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.TeacherData
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.UserResolver
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.CircleImageView
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import viewbinder.bindView

class TeachersActivity : SystemBasicSubActivity(), OnRefreshListener {

    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private lateinit var adapter: TeacherAdapter

    /**
     * The same value is used for both left and right margins, so dpToPx(15) gives each row an
     * inset of 15dp on each side.
     */
    private fun createItemDecoration(bottomSpace: Int): RecyclerView.ItemDecoration =
        ItemDecorationBuilder(this)
            .listType(2)
            .middleSpace(1)
            .leftMargin(bottomSpace)
            .rightMargin(bottomSpace)
            .build()

    private fun initView() {
        refreshLayout.setOnRefreshListener(this)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@TeachersActivity)
            addItemDecoration(createItemDecoration(dpToPx(15)))
            // Inside apply, the bare adapter is the RecyclerView's property, so also copies the
            // instance into the activity's lateinit field. refreshData needs that field, and
            // onResume only runs after onCreate has called initView.
            adapter = TeacherAdapter(this@TeachersActivity).also { teacherAdapter ->
                this@TeachersActivity.adapter = teacherAdapter
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "名师专栏"
        initView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }


    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * Sends request 827 with the user token, or the device value from UserSessionManager. The
     * subscription goes into mDisposables. On success the refresh indicator finishes as successful
     * and the rows are replaced wholesale. On error it finishes as failed and the current rows
     * stay.
     */
    override fun refreshData() {
        val list = mutableListOf<KeyValueData>()
        list.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(
            RxHttpRequest.requestTypedWithError(
                827,
                list,
                TeacherData::class.java,
                object : RxHttpRequest.ResultCallback<TeacherData> {

                    override fun onResult(data: TeacherData) {
                        refreshLayout.finishRefresh(true)
                        adapter.setNewData(data.data)
                    }
                },
                RxHttpRequest.ErrorCallback { refreshLayout.finishRefresh(false) }
            )
        )
    }

    /**
     * requestFeature must run before setContentView, or the window throws, which is why the
     * feature request comes first and is wrapped in try/catch.
     */
    override fun setLayout() {
        val window: Window = this.window
        try {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.allowEnterTransitionOverlap
                window.allowReturnTransitionOverlap
                window.enterTransition = Explode()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContentView(R.layout.activity_teacher)
    }

    /**
     * Handles only request 46, the follow/unfollow reply. If parsing yields null it stops
     * silently. Otherwise the message is toasted even when result is "-1", and only a non "-1"
     * result goes on to statistics, task completion and a reload.
     */
    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        if (requestID == 46) {
            val userAuth = UserResolver.parseUserAuth(resultStr) ?: return
            ToastTool.showToast(userAuth.message)
            if ("-1" == userAuth.result) return
            StatisticsManager.reportTypeWithData(26, selectedTeacherId, "")
            RequestManager2.completeTask(48, selectedTeacherId)
            refreshData()
        }
    }

    class TeacherAdapter(
        private val activityContext: Context
    ) : BaseQuickAdapter<TeacherData.Data, BaseViewHolder>(R.layout.item_teacher) {
        /**
         * Rows are recycled, so every view state (info visibility, follow text, colours,
         * background, listeners) is set in both branches for each bind.
         */
        override fun convert(helper: BaseViewHolder, b: TeacherData.Data?) {
            val img = helper.getView<CircleImageView>(R.id.iv_teacher_avatar)
            CommonUtils.loadImage(b!!.userlogourl, img!!, R.drawable.profile_head)
            helper.setText(R.id.tv_teacherName, b.username)
            helper.setText(R.id.tv_teacherInfo, b.slogan)
            // Labels are joined with a trailing space, so ["a","b"] becomes "a b ". Null labels
            // leave the tag text empty.
            var temp = ""
            b.labels?.let { labels ->
                for (lab in labels) {
                    temp = temp.plus("$lab ")
                }
            }
            helper.setText(R.id.tags, temp)
            helper.setText(R.id.tv_followers, "${b.followernumber}人已关注")
            // setGone with false hides the slogan view when the slogan is empty. The else branch
            // makes it visible again for a recycled row.
            if (CommonUtils.isEmptyString(b.slogan)) {
                helper.setGone(R.id.tv_teacherInfo, false)
            } else {
                helper.setVisible(R.id.tv_teacherInfo, true)
            }
            if (b.iswatch) {
                helper.setText(R.id.tv_follow, "已关注")
                helper.setTextColor(R.id.tv_follow, mContext.resources.getColor(R.color.C9))
                helper.setBackgroundColor(R.id.tv_follow, mContext.resources.getColor(R.color.C6))
            } else {
                helper.setText(R.id.tv_follow, "关注")
                helper.setTextColor(R.id.tv_follow, mContext.resources.getColor(R.color.C17))
                helper.setBackgroundRes(R.id.tv_follow, R.drawable.shape_red_edge_3)
            }
            // A new listener is attached on each bind so it captures this row's item, not a stale
            // one from recycling.
            helper.getView<TextView>(R.id.tv_follow)!!.setOnClickListener(FollowClickListener(b))

            img.setOnClickListener {
                openPersonPage(b, activityContext, img)
            }
            helper.itemView.setOnClickListener {
                openPersonPage(b, activityContext, img)
            }
        }

        /**
         * On Lollipop and later, builds an ActivityRequestContext with request ID 50 and starts
         * PersonPageActivity with a shared-element transition on the avatar. The transition name
         * set on the view must equal the one passed to makeSceneTransitionAnimation. context is
         * cast to Activity, so the adapter must be built with an Activity. Older versions hand off
         * to RequestManager2. Statistic 23 is reported on both paths.
         */
        private fun openPersonPage(data: TeacherData.Data?, context: Context?, view: CircleImageView?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            //5.0解决方案
            {
                val request = ActivityRequestContext()
                request.requestID = 50

                request.userId = data?.userid
                request.userName = data?.username
                view?.transitionName = "testTeacherImg"
                val intent = Intent(activityContext, PersonPageActivity::class.java)

                val bundle = Bundle()
                bundle.putSerializable("initRequest", request)
                intent.putExtras(bundle)

                val compat = ActivityOptions.makeSceneTransitionAnimation(
                    context as Activity, view,
                    "testTeacherImg"
                )
                activityContext.startActivity(intent, compat.toBundle())
            } else {
                //低版本直接开启

                RequestManager2.openPersonPageOrLive(
                    50,
                    data?.userid,
                    data?.username,
                    true
                )

            }
            StatisticsManager.reportTypeWithData(23, data?.userid, "")
        }

        /**
         * Chooses "del" or "add" from the item's iswatch at bind time. The server reply goes to
         * the activity's updateViewData with ID 46. Unfollowing also reports statistic 49
         * immediately. Only following stores the teacher id, so an unfollow reply uses whatever id
         * was stored last.
         */
        class FollowClickListener(private val data: TeacherData.Data) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (data.iswatch) {
                    RequestManager2.requestOperate(46, "del", data.userid)
                    StatisticsManager.reportTypeWithData(49, data.userid, "")
                } else {
                    RequestManager2.requestOperate(46, "add", data.userid)
                    selectedTeacherId = data.userid
                }
            }

        }
    }

    companion object {
        /**
         * Process-wide and starts empty. It holds the last teacher the user chose to follow.
         */
        var selectedTeacherId = ""
    }
}
