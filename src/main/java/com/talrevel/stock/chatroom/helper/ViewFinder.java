package com.talrevel.stock.chatroom.helper;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Looks up views under one root view; each id is found once and then cached.
 */
public class ViewFinder {

    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewFinder(View root) {
        this.root = root;
    }

    /** The view with the id under the root, or null when there is none (or no root). */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null && root != null) {
            view = root.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    public TextView findTextView(int id) {
        return findView(id);
    }
}
