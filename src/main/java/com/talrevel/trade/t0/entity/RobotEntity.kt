package com.talrevel.trade.t0.entity

/**
 * Broker status notice: remark is the text to show, type how to show it (1 or 3 show a dialog; 3
 * also blocks the action that follows).
 */
class RobotEntity {
    var type: Int = 0
    var remark: String? = null
    /** Robot status: whether the trading robot is opened for this user. */
    var isOpen: Boolean = false
    /** Robot status: intro page shown when the robot is not opened. */
    var adUrl: String? = null
}
