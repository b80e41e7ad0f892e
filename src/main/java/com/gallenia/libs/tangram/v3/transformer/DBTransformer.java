/*
 * Subclasses implement doTransformer to build a FormattedResult from a DBFinder.
 */
package com.gallenia.libs.tangram.v3.transformer;

import com.gallenia.libs.db.core.DBFinder;

public abstract class DBTransformer {

    public abstract FormattedResult doTransformer(DBFinder dbFinder);

}
