/*
 * Callback contract that hands an implementer a StyleDescriber to apply.
 */
package com.gallenia.libs.tangram.i;

import com.gallenia.libs.tangram.StyleDescriber;

public interface PageStyleI {

    void onApplyStyle(StyleDescriber styles);
}
