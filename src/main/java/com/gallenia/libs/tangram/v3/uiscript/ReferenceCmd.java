/*
 * Re-runs another command of the page, found by id, with the same model cache this one received.
 */
package com.gallenia.libs.tangram.v3.uiscript;

import com.gallenia.libs.tangram.v3.TangramV3Page;

import java.util.List;
import java.util.Map;

public class ReferenceCmd extends Cmd {

	protected int mRefrenceId = -1;

	@Override
	public void execute(TangramV3Page page, Map<String, Object> modelCache) {

		if (this.mRefrenceId == -1) {
			return;
		}
		List<Cmd> lst = page.getCmds();
		for (int i = 0; i < lst.size(); i++) {
			Cmd cmd = lst.get(i);
			if (this.mRefrenceId == cmd.getId()) {
				// Only the first command with a matching id is considered; a veto from the page
				// skips it without trying later matches.
				if (page.onInterceptCmdExecute(cmd, this, modelCache)){
					break;
				}
				cmd.execute(page, modelCache);
				break;
			}
		}
	}
}
