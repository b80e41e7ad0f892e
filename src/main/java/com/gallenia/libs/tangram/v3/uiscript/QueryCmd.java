/*
 * Queries a named database through the page with a load direction, and runs nested commands when
 * the query starts and finishes. execute wraps the two lists in an INetworkHelper whose success
 * and failure callbacks are empty. Each listed command may be vetoed by the page before it runs
 * with a null cache.
 */
package com.gallenia.libs.tangram.v3.uiscript;

import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.tangram.v3.TangramV3Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryCmd extends Cmd {

	protected String mDbName = null;

	protected int mHelperId = 0;

	private List<Cmd> mLstOnStartCmds = new ArrayList<Cmd>();

	private List<Cmd> mLstOnFinishCmds = new ArrayList<Cmd>();

	/**
	 * Stays "init" unless the describer gives loadDirection, and is passed to both page.query
	 * overloads.
	 */
	protected String mLoadDirection = "init";

	/**
	 * Query完成
	 * 
	 * @param id
	 *            命令
	 */
	public void addCmdOnFinish(Cmd id) {
		this.mLstOnFinishCmds.add(id);
	}

	/**
	 * 开始Query
	 * 
	 * @param id
	 */
	public void addCmdOnStart(Cmd id) {
		this.mLstOnStartCmds.add(id);
	}

	@Override
	public void execute(final TangramV3Page page, Map<String, Object> modelCache) {
		INetworkHelper callback = new INetworkHelper() {

			// No commands run on decode failure, request failure or success; only the start and
			// finish lists react to the query.
			@Override
			public void decodeFailure() {
			}

			@Override
			public void requestFailure() {

			}

			@Override
			public void requestFinish() {
				for (Cmd cmd : mLstOnFinishCmds) {
					if (page.onInterceptCmdExecute(cmd, QueryCmd.this, null)){
						continue;
					}
					cmd.execute(page, null);

				}
			}

			@Override
			public void requestStart() {
				for (Cmd cmd : mLstOnStartCmds) {
					if (page.onInterceptCmdExecute(cmd, QueryCmd.this, null)){
						continue;
					}
					cmd.execute(page, null);
				}
			}

			@Override
			public void requestSuccess() {

			}

		};

		// A helperId of 0 selects the overload without a helper view; otherwise the found view
		// must implement INetworkHelper.
		if (this.mHelperId != 0) {
			INetworkHelper helper = (INetworkHelper) page.findViewById(this.mHelperId);
			page.query(this.mDbName, this.mLoadDirection, helper, callback);
		}
		else {
			page.query(this.mDbName, this.mLoadDirection, callback);
		}
	}
}
