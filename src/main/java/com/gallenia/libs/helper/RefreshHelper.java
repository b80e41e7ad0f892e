package com.gallenia.libs.helper;

import android.view.View;

/**
 * Pull-to-refresh support for the scroll containers (IRefreshScrollAdapter).
 */
public class RefreshHelper {

    /**
     * Changes the refresh header while it is pulled: pullRate is the pulled distance over the
     * distance that triggers a refresh (1 = release to refresh).
     */
    public interface RefreshTransformer {
        void transform(View header, float pullRate);
    }
}
