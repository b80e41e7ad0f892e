package com.gallenia.libs.tangram.v3.uiscript;

import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.tangram.i.AttrValueInterface;
import com.gallenia.libs.tangram.v3.TangramV3Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cmd for request net work.
 */
public class RequestCmd extends Cmd implements AttrValueInterface {
	/**
	 * the request id, for trace or reference some param passed by request.
	 */
	protected String mRequestId = null;

	/**
	 * net work helper id.
	 */
	protected int mHelperId = 0;

	/**
	 * secondly net work helper id.
	 */
	protected int mHelperId2 = 0;

	/**
	 * third time net work helper id.
	 */
	protected int mHelperId3 = 0;

	/**
	 * net work name description.
	 */
	protected String mNetName = null;

	/**
	 * cmd list on start.
	 */
	private List<Cmd> mLstOnStartCmds = new ArrayList<Cmd>();

	/**
	 * cmd list on success.
	 */
	private List<Cmd> mLstOnSuccessCmds = new ArrayList<Cmd>();

	/**
	 * cmd list on failure.
	 */
	private List<Cmd> mLstOnFailureCmds = new ArrayList<Cmd>();

	/**
	 * cmd list on finish.
	 */
	private List<Cmd> mLstOnFinishCmds = new ArrayList<Cmd>();

	/**
	 * load direction.
	 */
	protected String mLoadDirection = "init";

	/**
	 * add Cmd will be executed on failure.
	 * 
	 * @param cmd
	 *            cmd will be executed on failure
	 */
	public void addCmdOnFailure(Cmd cmd) {
		mLstOnFailureCmds.add(cmd);
	}

	/**
	 * add Cmd will be executed on Finish.
	 * 
	 * @param cmd
	 *            cmd will be executed on Finish
	 */
	public void addCmdOnFinish(Cmd cmd) {
		mLstOnFinishCmds.add(cmd);
	}

	/**
	 * add Cmd will be executed on start.
	 * 
	 * @param cmd
	 *            cmd will be executed on start
	 */
	public void addCmdOnStart(Cmd cmd) {
		mLstOnStartCmds.add(cmd);
	}

	/**
	 * add Cmd will be executed on Success.
	 * 
	 * @param cmd
	 *            cmd will be executed on Success
	 */
	public void addCmdOnSuccess(Cmd cmd) {
		mLstOnSuccessCmds.add(cmd);
	}

	@Override
	public void execute(final TangramV3Page page,
			Map<String, Object> preDefineValue) {
		// This helper is always passed last to page.request. It runs the matching cmd list at each
		// request stage. Each cmd runs with a null value map and is skipped when
		// page.onInterceptCmdExecute returns true for it.
		INetworkHelper lastHelper = new INetworkHelper() {

			// decodeFailure and requestFailure run the same list, so a cmd added with
			// addCmdOnFailure runs for either kind of failure.
			@Override
			public void decodeFailure() {
				// The list is read from the field when the callback fires, so cmds added after
				// execute are still run.
				List<Cmd> classCmds = mLstOnFailureCmds;
				for (Cmd cmd : classCmds) {
					// 排除被页面拦截的命令。
					if (!page.onInterceptCmdExecute(cmd, RequestCmd.this, null)) {
						cmd.execute(page, null);
					}
				}
			}

			@Override
			public void requestFailure() {
				List<Cmd> classCmds = mLstOnFailureCmds;
				for (Cmd cmd : classCmds) {
					// 排除被页面拦截的命令。
					if (!page.onInterceptCmdExecute(cmd, RequestCmd.this, null)) {
						cmd.execute(page, null);
					}
				}
			}

			@Override
			public void requestFinish() {
				List<Cmd> classCmds = mLstOnFinishCmds;
				for (Cmd cmd : classCmds) {
					// 排除被页面拦截的命令。
					if (!page.onInterceptCmdExecute(cmd, RequestCmd.this, null)) {
						cmd.execute(page, null);
					}
				}
			}

			@Override
			public void requestStart() {
				List<Cmd> classCmds = mLstOnStartCmds;
				for (Cmd cmd : classCmds) {
					// 排除被页面拦截的命令。
					if (!page.onInterceptCmdExecute(cmd, RequestCmd.this, null)) {
						cmd.execute(page, null);
					}
				}
			}

			@Override
			public void requestSuccess() {
				List<Cmd> classCmds = mLstOnSuccessCmds;
				for (Cmd cmd : classCmds) {
					// 排除被页面拦截的命令。
					if (!page.onInterceptCmdExecute(cmd, RequestCmd.this, null)) {
						cmd.execute(page, null);
					}
				}
			}
		};
		// Helper ids form a chain. mHelperId2 is read only when mHelperId is non-zero, and
		// mHelperId3 only when mHelperId2 is non-zero. An id set after a zero id is ignored.
		if (mHelperId != 0) {
			// The view found by id is cast to INetworkHelper, so a view of another type throws
			// ClassCastException.
			INetworkHelper helper = (INetworkHelper) page.findViewById(mHelperId);
			if (mHelperId2 != 0) {
				INetworkHelper helper2 = (INetworkHelper) page
						.findViewById(mHelperId2);
				if (mHelperId3 != 0) {
					INetworkHelper helper3 = (INetworkHelper) page
							.findViewById(mHelperId3);
					page.request(this.mNetName, mRequestId, mLoadDirection,
							helper, helper2, helper3, lastHelper);
				} else {
					page.request(this.mNetName, mRequestId, mLoadDirection,
							helper, helper2, lastHelper);
				}
			} else {
				page.request(this.mNetName, mRequestId, mLoadDirection, helper,
						lastHelper);
			}
		} else {
			// With no helper id, the request gets only lastHelper. mLoadDirection is "init" unless
			// a subclass changes it.
			page.request(mNetName, mRequestId, mLoadDirection, lastHelper);
		}
	}

	public void setRequestId(String requestId) {
		this.mRequestId = requestId;
	}
}
