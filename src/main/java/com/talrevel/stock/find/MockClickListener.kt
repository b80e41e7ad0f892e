/*
 * Handles clicks on a simulation entry of a BigShotActivity: after the login check passes, it
 * opens the simulation or jumps to the record target, depending on the mock's flags.
 */
package com.talrevel.stock.find

import android.view.View
import com.talrevel.stock.data.entity.kotlinData.BigShotBean
import com.talrevel.stock.data.manager.UserSessionManager

/**
 * 模拟操作按钮点击监听器
 */
internal class MockClickListener(
    private val mock: BigShotBean.Mock,
    private val activity: BigShotActivity
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        // When toLoginAfterPrivacy returns true, the click ends here.
        if (UserSessionManager.toLoginAfterPrivacy(activity)) return
        
        // hasPermission is checked before isShowRecord, and if neither is 1 the click does
        // nothing.
        if (mock.hasPermission == 1) {
            // bigShot!! throws if activity.bigShot is null.
            activity.goSimulate(mock, activity.bigShot!!.userName)
        } else if (mock.isShowRecord == 1) {
            activity.skipTo(activity.bigShot?.mocksSkip, activity.bigShot?.mocksSkipMessage!!)
        }
    }
}
