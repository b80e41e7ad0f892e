/*
 * Asks the page to load a named file and runs nested commands when the load starts and finishes.
 * The INetworkHelper built in execute hooks up only the start and finish lists. Its success and
 * failure callbacks run nothing, so scripts cannot branch on the outcome.
 */
package com.gallenia.libs.tangram.v3.uiscript;

import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.tangram.v3.TangramV3Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoadCmd extends Cmd {

	protected int mHelperId = 0;

	protected String mFileName = null;

	private List<Cmd> mLstOnStartCmds = new ArrayList<Cmd>();

	private List<Cmd> mLstOnFinishCmds = new ArrayList<Cmd>();

	protected String mLoadDirection = "init";

	/**
	 * Request完成
	 * 
	 * @param id
	 *            命令
	 */
	public void addCmdOnFinish(Cmd id) {
		this.mLstOnFinishCmds.add(id);
	}

	/**
	 * 开始Request
	 * 
	 * @param id
	 */
	public void addCmdOnStart(Cmd id) {
		this.mLstOnStartCmds.add(id);
	}

	@Override
	public void execute(final TangramV3Page page, Map<String, Object> modelCache) {
		INetworkHelper callback = new INetworkHelper() {

			// Decode failure, request failure and success run no commands here; only the start and
			// finish lists take part.
			@Override
			public void decodeFailure() {
			}

			@Override
			public void requestFailure() {

			}

			@Override
			public void requestFinish() {
				for (Cmd cmd : mLstOnFinishCmds) {
					if (page.onInterceptCmdExecute(cmd, LoadCmd.this, null)){
						continue;
					}
					cmd.execute(page, null);

				}
			}

			@Override
			public void requestStart() {
				// A command the page intercepts is skipped, and the remaining ones still run in
				// order with a null cache.
				for (Cmd cmd : mLstOnStartCmds) {
					if (page.onInterceptCmdExecute(cmd, LoadCmd.this, null)){
						continue;
					}
					cmd.execute(page, null);
				}
			}

			@Override
			public void requestSuccess() {

			}

		};

		// With helperId 0 the helper-less overload is used; otherwise the view with that id must
		// implement INetworkHelper or the cast throws.
		if (this.mHelperId != 0) {
			INetworkHelper helper = (INetworkHelper) page.findViewById(this.mHelperId);
			page.load(this.mFileName, helper, callback);
		}
		else {
			page.load(this.mFileName, callback);
		}
	}
}
