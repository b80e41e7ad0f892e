/*
 * Implements AccountMarker with no members or behaviour of its own.
 */
package com.talrevel.stock.hkus.account.tjzaccount.marker.account;

import com.talrevel.stock.hkus.account.tjzaccount.marker.AccountMarker;

public class DefaultAccountMarker implements AccountMarker {
}
