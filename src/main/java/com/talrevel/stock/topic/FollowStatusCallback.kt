/*
 * Handles the follow request's reply. Only result "1" hides the follow button and reports task 48
 * complete for the activity's main user id.
 */
package com.talrevel.stock.topic

import android.view.View
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.UserData
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.network.RxHttpRequest

class FollowStatusCallback(private val listener: FollowClickListener) : RxHttpRequest.ResultCallback<UserData> {
    override fun onResult(five: UserData) {
        // Any other result leaves the button visible, so another click sends the request again.
        if (five.result == "1") {
            listener.relation.activity.findViewById<TextView>(R.id.tvFollow).visibility = View.GONE
            RequestManager2.completeTask(48, listener.relation.activity.mainUserId)
        }
    }
}
