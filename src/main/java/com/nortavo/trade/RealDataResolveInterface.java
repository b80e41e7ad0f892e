package com.nortavo.trade;

import java.util.ArrayList;

/**
 * Makes the request package for a screen's request and reads data out of an answered package.
 */
public interface RealDataResolveInterface {
	/** The package for the request, or null when the request id is unknown. */
	RealDataPackage getRequestPackage(RealRequestContext requestParams);

	ArrayList<?> getData(RealDataPackage dataPackage);
}
