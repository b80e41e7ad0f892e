/*
 * Base for turning network data of type T, together with its AbstractModel, into a
 * FormattedResult. Unless a subclass overrides them, generateModel returns the given HttpModel
 * unchanged and generateRequestParams returns null. Only doTransformer must be implemented.
 */
package com.gallenia.libs.tangram.v3.transformer;

import com.gallenia.libs.network.model.AbstractModel;
import com.gallenia.libs.network.model.HttpModel;
import com.gallenia.libs.network.model.HttpModelParams;
import com.gallenia.libs.tangram.adapter.NetAbstractPacker;

public abstract class DataTransformer<T> {

    public HttpModel generateModel(HttpModel pModel, NetAbstractPacker.LoadDirection direction){
        return pModel;
    }

    public HttpModelParams generateRequestParams(){
        return null;
    }

    public abstract FormattedResult doTransformer(AbstractModel ztModel, T data);

}
