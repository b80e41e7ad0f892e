/*
 * Declares an empty class, so instances carry no data beyond their type.
 */
package com.talrevel.trade.t0.entity;

public class RobotAccountChangeEvent {
}
