/*
 * Marker type for the pack callback interfaces; it declares no methods.
 */
package com.gallenia.libs.tangram.adapter;

public interface IPackHelper {
	
}
