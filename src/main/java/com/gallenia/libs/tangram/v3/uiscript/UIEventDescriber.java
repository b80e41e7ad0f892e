package com.gallenia.libs.tangram.v3.uiscript;

import com.gallenia.libs.tangram.BaseDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UI Script event, begin with attribute eventName.
 */
public class UIEventDescriber extends BaseDescriber implements AttrInterface {
	/**
	 * event name.
	 */
	private String mEventName = null;

	/**
	 * cmd list, domain between tag <cmd></cmd>.
	 */
	private List<UICmdDescriber> mLstCmds = new ArrayList<UICmdDescriber>();

	/**
	 * add a cmd.
	 * 
	 * @param cmd
	 *            add cmd.
	 */
	public void addCmd(UICmdDescriber cmd) {
		if (cmd == null) {
			return;
		}
		mLstCmds.add(cmd);
	}

	/**
	 * copy UIEventDescriber.
	 * @param params release param map
	 * @return copied UIEventDescriber
	 */
	public UIEventDescriber copyWith(Map<String, String> params) {
		UIEventDescriber copyEvent = new UIEventDescriber();
		// The event name is copied as is and is never substituted.
		copyEvent.setEventName(this.mEventName);
		for (Iterator<?> iterator = mMapAttrs.entrySet().iterator(); iterator
				.hasNext();) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
					.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// Only whole-value matches are substituted. A key mapped to null in params turns the
			// attribute value into null.
			if (params.containsKey(value)) {
				value = params.get(value);
			}
			copyEvent.setAttr(key, value);
		}
		for (int i=0;i<mLstCmds.size();i++){
			// Cmds are copied recursively with the same params, so the copy shares no describer
			// objects with the source.
			copyEvent.addCmd(mLstCmds.get(i).copyWith(params));
		}
		return copyEvent;
	}

	/**
	 * get cmd list of this event.
	 * 
	 * @return the cmd list.
	 */
	public List<UICmdDescriber> getCmds() {
		return mLstCmds;
	}

	/**
	 * get event name.
	 * 
	 * @return event name.
	 */
	public String getEventName() {
		return mEventName;
	}

	/**
	 * get event type.
	 * 
	 * @return the type.
	 */
	public String getEventType() {
		// Returns null when no "type" attribute is set.
		return getAttr("type", null);
	}

	/**
	 * set event name.
	 * 
	 * @param eventName
	 *            the event name.
	 */
	public void setEventName(String eventName) {
		this.mEventName = eventName;
	}

}
