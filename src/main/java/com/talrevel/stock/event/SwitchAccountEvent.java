package com.talrevel.stock.event;

/**
 * 切换交易账户事件（交易tab收到后打开账户切换）
 */
public class SwitchAccountEvent {
}
