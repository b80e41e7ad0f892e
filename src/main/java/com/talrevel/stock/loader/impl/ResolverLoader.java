/*
 * Creates a DataResolver through ClassInstantiator and returns it typed as Object, so callers must
 * cast it.
 */
package com.talrevel.stock.loader.impl;

import com.talrevel.stock.data.resolver.impl.DataResolver;
import com.talrevel.stock.tool.ClassInstantiator;

/**
 * 数据解析
 */
public class ResolverLoader {
    public static Object loadDataResolver() throws Exception {
        return ClassInstantiator.instantiateQuietly(DataResolver.class);
    }
}
