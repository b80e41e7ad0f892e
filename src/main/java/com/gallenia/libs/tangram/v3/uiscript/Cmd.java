/*
 * Builds the command tree of a UI script from describers and defines the shared execute contract.
 * create reads the describer's type and copies the attributes that type uses into a new subclass
 * instance. For request, load, query and call it recurses into each event's nested describers, so
 * a whole tree is built in one pass. The describer's id is stamped on the result last, and
 * ReferenceCmd later finds commands by that id in page.getCmds(). execute receives the owning page
 * and a model cache that may be null, which each subclass passes on or ignores.
 */
package com.gallenia.libs.tangram.v3.uiscript;

import android.content.Context;

import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.AttrValueInterface;
import com.gallenia.libs.tangram.i.TagInterface;
import com.gallenia.libs.tangram.v3.TangramV3Page;

import java.util.List;
import java.util.Map;

/**
 * Base of the UI script commands: request, load, query, msg, redirect,
 * reference and call. create() builds one from its describer's "type".
 */
public abstract class Cmd implements AttrInterface, AttrValueInterface, TagInterface {

	/**
	 * Stays -1 unless the describer carries an id. ReferenceCmd matches on this value, so when two
	 * commands share an id, only the first one in page.getCmds() can be reached.
	 */
	protected int mId = -1;

	public static Cmd create(Context context, UICmdDescriber uiCmdDesc) {
		Cmd cmd = null;

		// A missing or unrecognized type matches no branch and create returns null; each nested
		// loop below drops such null children instead of adding them.
		String type = uiCmdDesc.getAttr("type", null);
		// Read before the branch but applied only at the end, so the same assignment serves
		// whichever subclass is built.
		int id2 = uiCmdDesc.getAttrByInt("id", -1);
		if ("request".equals(type)) {
			// request command
			RequestCmd requestCmd = new RequestCmd();
			requestCmd.mHelperId = uiCmdDesc.getAttrByResource(context, "helperId");

			requestCmd.mHelperId2 = uiCmdDesc.getAttrByResource(context, "helperId2");

			requestCmd.mHelperId3 = uiCmdDesc.getAttrByResource(context, "helperId3");

			// Each getAttr passes the field's current value as the default, so an absent attribute
			// keeps the subclass's initial value.
			requestCmd.mRequestId = uiCmdDesc.getAttr("requestId", requestCmd.mRequestId);

			requestCmd.mNetName = uiCmdDesc.getAttr("netName", requestCmd.mNetName);
			requestCmd.mLoadDirection = uiCmdDesc.getAttr("loadDirection", requestCmd.mLoadDirection);

			List<UIEventDescriber> lstEvent = uiCmdDesc.getCmdEvents();
			for (int i = 0; i < lstEvent.size(); i++) {
				UIEventDescriber evenDesc = lstEvent.get(i);
				List<UICmdDescriber> lstCmdDesc = evenDesc.getCmds();
				String eventName = evenDesc.getEventName();
				if ("onStart".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						// Recursion builds nested commands by the same rules, with their own ids
						// and event lists, so a start handler can itself be a call with handlers.
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							requestCmd.addCmdOnStart(_cmd);
						}
					}
				}
				else if ("onSuccess".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							requestCmd.addCmdOnSuccess(_cmd);
						}
					}
				}
				else if ("onFailure".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							requestCmd.addCmdOnFailure(_cmd);
						}
					}
				}
				else if ("onFinish".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							requestCmd.addCmdOnFinish(_cmd);
						}
					}
				}
			}
			cmd = requestCmd;
		}
		else if ("load".equals(type)) {
			// load command
			LoadCmd loadCmd = new LoadCmd();
			loadCmd.mHelperId = uiCmdDesc.getAttrByResource(context, "helperId");

			loadCmd.mFileName = uiCmdDesc.getAttr("fileName", loadCmd.mFileName);
			loadCmd.mLoadDirection = uiCmdDesc.getAttr("loadDirection", loadCmd.mLoadDirection);

			// Only onStart and onFinish commands are kept for load, matching the two lists LoadCmd
			// has; onSuccess and onFailure events are matched and dropped, and other event names
			// are ignored.
			List<UIEventDescriber> lstEvent = uiCmdDesc.getCmdEvents();
			for (int i = 0; i < lstEvent.size(); i++) {
				UIEventDescriber evenDesc = lstEvent.get(i);
				List<UICmdDescriber> lstCmdDesc = evenDesc.getCmds();
				String eventName = evenDesc.getEventName();
				if ("onStart".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							loadCmd.addCmdOnStart(_cmd);
						}
					}
				}
				else if ("onSuccess".equals(eventName)) {
					//不支持Load
				}
				else if ("onFailure".equals(eventName)) {
					//不支持Load
				}
				else if ("onFinish".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							loadCmd.addCmdOnFinish(_cmd);
						}
					}
				}
			}
			cmd = loadCmd;
		}
		else if ("query".equals(type)) {
			// query command
			QueryCmd queryCmd = new QueryCmd();
			queryCmd.mHelperId = uiCmdDesc.getAttrByResource(context, "helperId");

			queryCmd.mDbName = uiCmdDesc.getAttr("dbName", queryCmd.mDbName);
			queryCmd.mLoadDirection = uiCmdDesc.getAttr("loadDirection", queryCmd.mLoadDirection);

			// Same event handling as load: only start and finish commands are stored, since
			// QueryCmd keeps only those two lists.
			List<UIEventDescriber> lstEvent = uiCmdDesc.getCmdEvents();
			for (int i = 0; i < lstEvent.size(); i++) {
				UIEventDescriber evenDesc = lstEvent.get(i);
				List<UICmdDescriber> lstCmdDesc = evenDesc.getCmds();
				String eventName = evenDesc.getEventName();
				if ("onStart".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							queryCmd.addCmdOnStart(_cmd);
						}
					}
				}
				else if ("onSuccess".equals(eventName)) {
					//不支持Query
				}
				else if ("onFailure".equals(eventName)) {
					//不支持Query
				}
				else if ("onFinish".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							queryCmd.addCmdOnFinish(_cmd);
						}
					}
				}
			}
			cmd = queryCmd;
		}
		else if ("msg".equals(type)) {
			// msg command
			MessageCmd messageCmd = new MessageCmd();
			// An absent code keeps the default -1.
			messageCmd.mCode = uiCmdDesc.getAttrByInt("code", messageCmd.mCode);
			cmd = messageCmd;
		}
		else if ("redirect".equals(type)) {
			// redirect command
			RedirectCmd redirectCmd = new RedirectCmd();
			redirectCmd.mSource = uiCmdDesc.getAttrByResource(context, "source");

			// RedirectCmd treats a containerId of 0 as no container and starts the page directly.
			redirectCmd.mContainerId = uiCmdDesc.getAttrByResource(context, "containerId");
			cmd = redirectCmd;
		}
		else if ("reference".equals(type)) {
			// reference command
			ReferenceCmd refCmd = new ReferenceCmd();
			// An absent referenceId keeps -1, and ReferenceCmd.execute then returns at once.
			refCmd.mRefrenceId = uiCmdDesc.getAttrByInt("referenceId", refCmd.mRefrenceId);
			cmd = refCmd;

		}
		else if ("call".equals(type)) {
			// call command
			CallCmd callCmd = new CallCmd();
			// All three ids are stored even when some are unset; CallCmd.execute ignores helperId2
			// and helperId3 unless each earlier id is non-zero.
			callCmd.mHelperId = uiCmdDesc.getAttrByResource(context, "helperId");
			callCmd.mHelperId2 = uiCmdDesc.getAttrByResource(context, "helperId2");
			callCmd.mHelperId3 = uiCmdDesc.getAttrByResource(context, "helperId3");
			callCmd.mCallId = uiCmdDesc.getAttr("callId", callCmd.mCallId);
			callCmd.mLoadDirection = uiCmdDesc.getAttr("loadDirection", callCmd.mLoadDirection);

			// Events are handled in describer order and CallCmd appends to its lists, so two
			// onStart events give one start list with both groups in sequence.
			List<UIEventDescriber> lstEvent = uiCmdDesc.getCmdEvents();
			for (int i = 0; i < lstEvent.size(); i++) {
				UIEventDescriber evenDesc = lstEvent.get(i);
				List<UICmdDescriber> lstCmdDesc = evenDesc.getCmds();
				String eventName = evenDesc.getEventName();
				if ("onStart".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							callCmd.addCmdOnStart(_cmd);
						}
					}
				}
				else if ("onSuccess".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							callCmd.addCmdOnSuccess(_cmd);
						}
					}
				}
				else if ("onFailure".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						Cmd _cmd = Cmd.create(context, lstCmdDesc.get(j));
						if (_cmd != null) {
							callCmd.addCmdOnFailure(_cmd);
						}
					}
				}
				else if ("onFinish".equals(eventName)) {
					for (int j = 0; j < lstCmdDesc.size(); j++) {
						UICmdDescriber cmdDescriber = lstCmdDesc.get(j);
						Cmd _cmd = Cmd.create(context, cmdDescriber);
						if (_cmd != null) {
							callCmd.addCmdOnFinish(_cmd);
						}
					}
				}
			}
			cmd = callCmd;
		}
		// cmd is still null here only when no type matched, so only a built command receives the
		// id.
		if (cmd != null) {
			cmd.mId = id2;
		}
		return cmd;
	}

	public int getId() {
		return this.mId;
	}

	/**
	 * Implementations get the page that owns them; modelCache may be null, which is how the
	 * callback-driven commands invoke their children.
	 */
	public abstract void execute(final TangramV3Page page, Map<String, Object> modelCache);

}
