/*
 * Follow button handler that adds op=add to the relation's parameter list and sends request 46,
 * routing the UserData reply to FollowStatusCallback.
 */
package com.talrevel.stock.topic

import android.view.View
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.UserData
import com.talrevel.stock.network.RxHttpRequest

class FollowClickListener(internal val relation: FriendRelationCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The list is shared with FriendRelationCallback, so each click appends another op pair.
        relation.list.add(KeyValueData("op", "add"))
        relation.activity.mDisposables.add(RxHttpRequest.requestTyped(46,
                relation.list, UserData::class.java, FollowStatusCallback(this)))
    }
}
