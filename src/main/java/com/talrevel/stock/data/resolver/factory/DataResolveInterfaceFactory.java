package com.talrevel.stock.data.resolver.factory;

import com.talrevel.stock.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrevel.stock.tool.ComClassFactory;

public class DataResolveInterfaceFactory {

	/**
	 * Typed as Object, so callers must cast; any exception from ComClassFactory propagates.
	 */
	public static Object getConverterInterface() throws Exception {
		Class<?> interfaceClass = DataResolveInterfaceImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
}
