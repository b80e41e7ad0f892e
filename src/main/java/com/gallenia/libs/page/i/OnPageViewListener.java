package com.gallenia.libs.page.i;

import android.os.Bundle;

import com.gallenia.libs.app.module.Module;
import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageIntent;

/**
 * A view that follows the life of the page or module it is registered to.
 */
public interface OnPageViewListener {
    void registToPage(Page parentPage);

    void registToModule(Module module);

    void dispatchData(Bundle data);

    void dispatchNewIntent(PageIntent intent);

    void onViewPause();

    void onViewResume();

    void onViewResult(int requestCode, int resultCode, Bundle result);

    void onViewDestroy();
}
