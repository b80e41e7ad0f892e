/*
 * Empty interface with no members; DefaultAccountMarker implements it.
 */
package com.talrevel.stock.hkus.account.tjzaccount.marker;

public interface AccountMarker {
}
