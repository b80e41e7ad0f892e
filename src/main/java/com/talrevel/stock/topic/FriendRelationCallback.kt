/*
 * Reads the friend relation reply and shows the follow button only when relation is "0", attaching
 * a FollowClickListener. Any other value hides the button.
 */
package com.talrevel.stock.topic

import android.view.View
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.FriendData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.network.RxHttpRequest

class FriendRelationCallback(internal val activity: NewTopicActivity, internal val list: ArrayList<KeyValueData>) : RxHttpRequest.ResultCallback<FriendData> {
    override fun onResult(five: FriendData) {
        if (five.relation == "0") {
            activity.findViewById<TextView>(R.id.tvFollow).visibility = View.VISIBLE
            // Passing this lets the click listener and its reply callback reach the same activity
            // and parameter list.
            activity.findViewById<TextView>(R.id.tvFollow).setOnClickListener(FollowClickListener(this))
        } else {
            activity.findViewById<TextView>(R.id.tvFollow).visibility = View.GONE
        }
    }
}
