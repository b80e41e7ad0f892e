/*
 * Models one personal-page response as immutable value holders: PersonalData carries the outer
 * status fields and wraps a Data payload that groups user info, two ShareInfo blocks, simulated
 * portfolios, friend relation, teacher content and live listings. The nested classes have no
 * logic; the data classes get equals, hashCode, toString, copy and componentN from their
 * constructor properties. UserInfo.province is the only nullable property, so any other missing
 * value must be filled before construction.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.KeyValueData

/**
 * A plain class rather than a data class, so two instances compare by reference and there is no
 * copy or destructuring at this level.
 */
class PersonalData(
        val result: String,
        val code: Int,
        val message: String,
        val dataResult: Data
) {
    //Data部分
    data class Data(
            val userInfo: UserInfo,
            val shareInfo: ShareInfo,
            val buleDiamondInfo: ShareInfo,
            val simulateCombin: SimulateCombin,
            val friendRelation: FriendRelation,
            val famousteacher: FamousTeacher,
            val liveDatas: LiveData
    )

    //用户信息
    data class UserInfo(
            val userId: String,
            val userName: String,
            val slogan: String,
            val resume: String,
            val interestedNumber: Int,
            val followerNumber: Int,
            val viewNumber: Int,
            val viewText: String,
            val userStockNumber: Int,
            val favoriteNumber: Int,
            val userLogoUrl: String,
            val userLogoUrlLarge: String,
            val gender: Int,
            val isAuthentication: Int,
            val isWatch: Int,
            val userIcons: List<Int>,
            val userRole: Int,
            val practisCert: String,
            val province: String?
    )

    //分享信息
    data class ShareInfo(
            val title: String,
            val content: String,
            val url: String
    )

    //模拟组合
    data class SimulateCombin(
            val data: List<SimulateData>,
            val title: String
    )

    //模拟组合 data细节
    data class SimulateData(
            val accountID: String,
            val datas: List<KeyValueData>,
            val fID: String,
            val iconUrl: String,
            val isShow: String,
            val monthYield: String,
            val name: String,
            val target: String,
            val totalYield: String,
            val winRatio: String,
            val yieldUrl: String,
            val courseID: String,
            val historyinfo: String,
            val historytitle: String,
            val locktxt: String,
            val type: String
    )

    //好友关系数据类
    data class FriendRelation(
            val result: Int,
            val code: String,
            val message: String,
            val relation:Int
    )

    //名师内容
    data class FamousTeacher(
            val userId: String,
            val certificateNo: String,
            val labels: List<String>,
            val summary: String,
            val briefImgUrl: String,
            val title: String,
            val titleIcon: String,
            val live: Live,
            val isBuyCourse: Boolean,
            val tabs: ArrayList<Tabs>
    ) {
        // Inside FamousTeacher the name Live resolves to this nested class, not to the outer
        // PersonalData.Live used by LiveData, so the two live shapes are not interchangeable.
        data class Live(
                val liveId: String,
                val text: String,
                val isLiving: Boolean
        )

        // Pairs a tab label with the action to run; FamousTeacher holds these in an ArrayList, the
        // only mutable list type in the model.
        data class Tabs(
                val text: String,
                val linkify: Linkify
        ) {
            /**
             * The integer type selects the event and params carries its argument, so the meaning
             * of params depends on type.
             */
            data class Linkify(
                    val type: Int,//事件类型
                    val params: Params//事件参数
            ) {
                /**
                 * Only a url is carried, whatever the event type.
                 */
                data class Params(
                        val url: String
                )
            }
        }
    }

    //直播
    data class LiveData(
            val result: Boolean,
            val message: String,
            val data: List<Live>
    )

    /**
     * Every field is a String, even counts such as replynum and liveonlinenum and flags such as
     * isvideo, so callers must parse them before doing arithmetic or tests.
     */
    data class Live(
            val liveid: String,
            val livename: String,
            val userid: String,
            val username: String,
            val liveswitch: String,
            val replynum: String,
            val livetype: String,
            val liveonlinenum: String,
            val liveurl: String,
            val isvideo: String,
            val livetitle: String,
            val streamid: String,
            val videoid: String,
            val livechannel: String,
            val displayone: String,
            val graphicauth: String,
            val livestatus: String
    )
}
