/*
 * Declares an empty class whose instances carry no fields or data.
 */
package com.talrevel.trade.t0.entity

class RobotRiskStatusChangeEvent
