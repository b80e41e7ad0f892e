/*
 * Holds a numeric code read from the describer; execute does nothing, and the code is read through
 * getCode.
 */
package com.gallenia.libs.tangram.v3.uiscript;

import com.gallenia.libs.tangram.v3.TangramV3Page;

import java.util.Map;

public class MessageCmd extends Cmd {

	protected int mCode = -1;

	public int getCode() {
		return this.mCode;
	}

	@Override
	public void execute(TangramV3Page page, Map<String, Object> modelCache) {

	}
}
