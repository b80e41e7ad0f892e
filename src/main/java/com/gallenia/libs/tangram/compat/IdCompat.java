/*
 * Resolves a view id for an attribute: a positive id on the attribute wins, then an app id
 * resource named by its value, then a generated id cached by name.
 */
package com.gallenia.libs.tangram.compat;

import android.content.Context;

import com.gallenia.libs.tangram.AttrType;
import com.gallenia.libs.utils.IdUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化ID的类
 */
public class IdCompat {

    private Map<String, Integer> mMapIds = new HashMap<String, Integer>();

    public int generateViewId(Context context, AttrType att) {
        int id = -1;
        id = att.getID();
        if (id > 0)
            return id;

        String viewName = att.getValue();
        if (viewName == null) {
            return id;
        }
        
        viewName = viewName.replaceAll("\\+", "");
        if (mMapIds.containsKey(viewName))
            return mMapIds.get(viewName);
        String idName = viewName;
        id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        // No id resource has this name, so a generated id is stored, and later calls for "+btn" or
        // "btn" return that same id.
        if (id == 0) {
    		id = IdUtils.generateViewId();
            mMapIds.put(viewName, id);
        }
        return id;
    }
}
