/*
 * Reads back the generic type argument that a concrete subclass fixes, using reflection.
 */
package com.teldavan.library.network.cache;

import com.bramevan.library.network.exception.ParentFragmentProvider;

import java.lang.reflect.ParameterizedType;

public abstract class TypeToken2<T> extends ParentFragmentProvider<T> {

    // Resolves the type argument declared by the concrete subclass.
    public Class<T> getTypeArgument() {
        // Requires the direct subclass to declare a parameterized superclass; a raw subclass makes
        // this cast fail.
        ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
        // Fails for arguments like List<String>, which are not plain classes.
        return (Class<T>) superClass.getActualTypeArguments()[0];
    }


}
