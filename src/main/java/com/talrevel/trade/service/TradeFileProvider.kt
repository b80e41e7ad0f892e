/*
 * Subclasses the support library FileProvider and changes none of its behavior.
 */
package com.talrevel.trade.service

import android.support.v4.content.FileProvider

class TradeFileProvider : FileProvider() {
}
