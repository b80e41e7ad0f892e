package com.talrevel.trade.df.listener

/**
 * Implemented by a df host page that takes over broker choice for its child pages: it is told the
 * chosen broker, and asked to show its login with an action to run once logged in.
 */
interface DfChooseBrokerListener {
    fun onBrokerSelected(brokerId: Int)

    fun showLoginWithAction(action: (() -> Unit)?)
}
