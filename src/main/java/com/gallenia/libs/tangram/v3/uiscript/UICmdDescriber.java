package com.gallenia.libs.tangram.v3.uiscript;

import com.gallenia.libs.tangram.BaseDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UI Script Command, between <cmd> and </cmd>;
 */
public class UICmdDescriber extends BaseDescriber implements AttrInterface {
	/**
	 * events between tag <cmd> and </cmd>.
	 */
	private List<UIEventDescriber> mLstCmdEvents = new ArrayList<UIEventDescriber>();

	/**
	 * add event in this cmd.
	 * 
	 * @param event
	 *            add a event between tag <cmd> and </cmd>
	 */
	public void addCmdEvent(UIEventDescriber event) {
		// Null events are dropped, so copyWith never meets a null entry.
		if (event == null) {
			return;
		}
		mLstCmdEvents.add(event);
	}

	/**
	 * copy UICmdDescriber with some attribute values.
	 * 
	 * @param params
	 *            attribute values.
	 * @return the copied UICmdDescriber.
	 */
	public UICmdDescriber copyWith(Map<String, String> params) {
		UICmdDescriber copyDescriber = new UICmdDescriber();
		for (Iterator<?> iterator = mMapAttrs.entrySet().iterator(); iterator
				.hasNext();) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
					.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// Only a value that equals a params key as a whole is replaced. For example,
			// "[pagesize]" becomes the value mapped to it, while "size=[pagesize]" is copied
			// unchanged.
			if (params.containsKey(value)) {
				value = params.get(value);
			}
			copyDescriber.setAttr(key, value);
		}
		for (int i = 0; i < this.mLstCmdEvents.size(); i++) {
			// Nested events are copied with the same params, so substitution reaches every level.
			copyDescriber.addCmdEvent(this.mLstCmdEvents.get(i).copyWith(params));
		}
		return copyDescriber;
	}

	/**
	 * get cmd evens.
	 * 
	 * @return the cmd events list.
	 */
	public List<UIEventDescriber> getCmdEvents() {
		// This returns the live list, not a copy.
		return mLstCmdEvents;
	}
}
