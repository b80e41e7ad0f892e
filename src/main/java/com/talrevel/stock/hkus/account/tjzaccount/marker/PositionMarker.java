/*
 * Empty interface declaring no members, so implementing it requires nothing.
 */
package com.talrevel.stock.hkus.account.tjzaccount.marker;

public interface PositionMarker {
}
