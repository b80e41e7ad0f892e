/*
 * Opens another page described by an XML resource, optionally passing the model cache as
 * arguments. execute parses mSource into a TangramPage and wraps it in a PageIntent. It copies the
 * cache into a Bundle and starts the page either normally or inside a container.
 */
package com.gallenia.libs.tangram.v3.uiscript;

import android.os.Bundle;

import com.gallenia.libs.data.SerializableMap;
import com.gallenia.libs.page.PageIntent;
import com.gallenia.libs.page.PageUri;
import com.gallenia.libs.tangram.TangramPage;
import com.gallenia.libs.tangram.v3.TangramV3Page;

import java.util.ArrayList;
import java.util.Map;

public class RedirectCmd extends Cmd {

	protected int mSource = 0;

	protected int mContainerId = 0;

	@Override
	public void execute(TangramV3Page page, Map<String, Object> modelCache) {

		TangramPage uri = PageUri.parseFromXml(page.getContext(), this.mSource);
		PageIntent intent = new PageIntent(page, uri);

		// Commands run from call, load and query callbacks receive a null cache, so the page they
		// open gets no arguments.
		if (modelCache != null) {

			Bundle bundle = new Bundle();

			SerializableMap serializableMap = new SerializableMap();
			serializableMap.setMap(modelCache);
			// The whole map travels under this key; because entries are copied after it, an entry
			// with this same key and a supported value type replaces it.
			bundle.putSerializable("key_serializable_map", serializableMap);

			// Values of other types, and null values, are not copied individually and reach the
			// new page only inside the serializable map.
			for (Map.Entry<String, Object> item : modelCache.entrySet()) {

				String key = item.getKey();
				Object value = item.getValue();

				if (value instanceof String) {
					bundle.putString(key, (String) value);
				}
				else if (value instanceof Boolean) {
					bundle.putBoolean(key, (Boolean) value);
				}
				else if (value instanceof Integer) {
					bundle.putInt(key, (Integer) value);
				}
				else if (value instanceof Long) {
					bundle.putLong(key, (Long) value);
				}
				else if (value instanceof Float) {
					bundle.putFloat(key, (Float) value);
				}
				else if (value instanceof Double) {
					bundle.putDouble(key, (Double) value);
				}
				else if (value instanceof String[]) {
					bundle.putStringArray(key, (String[]) value);
				}
				else if (value instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<String> arrayList = (ArrayList<String>) value;
					bundle.putStringArrayList(key, arrayList);
				}
			}

			intent.setArguments(bundle);
		}

		// A container id of 0 means none and uses the plain startPage overload.
		if (this.mContainerId == 0) {
			page.startPage(intent);
		}
		else {
			page.startPage(this.mContainerId, intent);
		}
	}
}
