package com.gallenia.libs.page;

import android.content.Context;

/**
 * Something pages are started from: a Module (the activity) or a Page. A call without a
 * container id uses the context's own container.
 */
public interface PageContext {

    Context getContext();

    PageManager getPageManager();

    void startPage(PageIntent intent);

    void startPage(int containerId, PageIntent intent);

    void startPages(PageIntent... intents);

    void startPages(int containerId, PageIntent... intents);

    void startPageForResult(PageIntent intent, int requestCode);

    void startPageForResult(int containerId, PageIntent intent, int requestCode);
}
