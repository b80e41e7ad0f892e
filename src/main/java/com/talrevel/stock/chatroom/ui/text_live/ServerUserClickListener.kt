/*
 * On click, opens the talk record of the response's server user through RequestManager2.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.view.View
import com.talrevel.stock.data.entity.QuantDKHomePlusResponse
import com.talrevel.stock.data.manager.RequestManager2

class ServerUserClickListener(private val response: QuantDKHomePlusResponse) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The leading 1 and the trailing true are the same for every click.
        RequestManager2.openTalkRecordDefault(
            1, response.serveruserid,
            response.serverusername, true
        )
    }

}
