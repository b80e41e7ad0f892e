/*
 * Runs a named page call and reacts to its lifecycle with nested commands. Cmd.create fills in the
 * call id, up to three helper view ids, a load direction and four command lists. execute wraps
 * those lists in one INetworkHelper and hands it to the page.call overload that matches the
 * helpers set. Each callback walks its list in order, lets the page veto each command, and runs
 * the rest with a null model cache.
 */
package com.gallenia.libs.tangram.v3.uiscript;

import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.tangram.i.AttrValueInterface;
import com.gallenia.libs.tangram.v3.TangramV3Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallCmd extends Cmd implements AttrValueInterface {

	protected String mCallId = null;

	protected int mHelperId = 0;

	protected int mHelperId2 = 0;

	protected int mHelperId3 = 0;

	private List<Cmd> mLstOnStartCmds = new ArrayList<Cmd>();

	private List<Cmd> mLstOnSuccessCmds = new ArrayList<Cmd>();

	private List<Cmd> mLstOnFailureCmds = new ArrayList<Cmd>();

	private List<Cmd> mLstOnFinishCmds = new ArrayList<Cmd>();

	/**
	 * Stays "init" when the describer has no loadDirection, because create passes this value as
	 * the attribute default.
	 */
	protected String mLoadDirection = "init";

	public void addCmdOnFailure(Cmd id) {
		this.mLstOnFailureCmds.add(id);
	}

	public void addCmdOnFinish(Cmd id) {
		this.mLstOnFinishCmds.add(id);
	}

	public void addCmdOnStart(Cmd id) {
		this.mLstOnStartCmds.add(id);
	}

	public void addCmdOnSuccess(Cmd id) {
		this.mLstOnSuccessCmds.add(id);
	}

	@Override
	public void execute(final TangramV3Page page, Map<String, Object> modelCache) {
		INetworkHelper callback = new INetworkHelper() {

			@Override
			public void decodeFailure(){
				for (Cmd cmd : mLstOnFailureCmds) {
					// A true return from the page skips only this command; the loop goes on with
					// the next one.
					if (page.onInterceptCmdExecute(cmd, CallCmd.this, null)){
						continue;
					}
					cmd.execute(page, null);
				}
			}

			// Request and decode failures share the onFailure list, so those commands cannot tell
			// the two cases apart.
			@Override
			public void requestFailure() {
				for (Cmd cmd : mLstOnFailureCmds) {
					if (page.onInterceptCmdExecute(cmd, CallCmd.this, null)){
						continue;
					}
					cmd.execute(page, null);
				}
			}
			@Override
			public void requestFinish() {
				for (Cmd cmd : mLstOnFinishCmds) {
					if (page.onInterceptCmdExecute(cmd, CallCmd.this, null)){
						continue;
					}
					cmd.execute(page, null);
				}
			}

			@Override
			public void requestStart() {
				for (Cmd cmd : mLstOnStartCmds) {
					if (page.onInterceptCmdExecute(cmd, CallCmd.this, null)){
						continue;
					}
					cmd.execute(page, null);

				}
			}

			@Override
			public void requestSuccess() {
				for (Cmd cmd : mLstOnSuccessCmds) {
					if (page.onInterceptCmdExecute(cmd, CallCmd.this, null)){
						continue;
					}
					cmd.execute(page, null);
				}
			}

		};

		// Helper ids are read as a chain: helperId2 is consulted only when helperId is set, and
		// helperId3 only when helperId2 is. For example, helperId=5, helperId2=0, helperId3=7 uses
		// the single-helper overload and ignores 7.
		if (this.mHelperId != 0) {
			// The view found by this id must implement INetworkHelper, or the cast throws
			// ClassCastException.
			INetworkHelper helper = (INetworkHelper) page.findViewById(this.mHelperId);
			if (this.mHelperId2 != 0) {
				INetworkHelper helper2 = (INetworkHelper) page.findViewById(this.mHelperId2);
				if (this.mHelperId3 != 0) {
					INetworkHelper helper3 = (INetworkHelper) page.findViewById(this.mHelperId3);
					page.call(this.mCallId, this.mLoadDirection, helper, helper2, helper3, callback);

				}
				else {
					page.call(this.mCallId, this.mLoadDirection, helper, helper2, callback);
				}
			}
			else {
				page.call(this.mCallId, this.mLoadDirection, helper, callback);
			}
		}
		else {
			// With no helper id, only the callback lists react to the call.
			page.call(this.mCallId, this.mLoadDirection, callback);
		}
	}
}
