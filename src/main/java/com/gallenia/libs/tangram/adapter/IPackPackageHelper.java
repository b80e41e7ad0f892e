/*
 * Callback receiving a binary model and its data package together in one call.
 */
package com.gallenia.libs.tangram.adapter;

import com.gallenia.libs.network.model.BinaryModel;
import com.gallenia.libs.network.pkg.DataPackageImpl;

public interface IPackPackageHelper extends IPackHelper {
	public void packPackageResult(BinaryModel model, DataPackageImpl pkg);
}
