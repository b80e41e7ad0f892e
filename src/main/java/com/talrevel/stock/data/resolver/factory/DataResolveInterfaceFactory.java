package com.talrevel.stock.data.resolver.factory;

import com.talrevel.stock.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrevel.stock.tool.ClassInstantiator;

public class DataResolveInterfaceFactory {

	/**
	 * Typed as Object, so callers must cast; ClassInstantiator returns null when it fails.
	 */
	public static Object getConverterInterface() throws Exception {
		Class<?> interfaceClass = DataResolveInterfaceImpl.class;
		return ClassInstantiator.instantiateQuietly(interfaceClass);
	}
}
