/*
 * Contract for resolvers that build a DataPackage from an ActivityRequestContext and turn a
 * DataPackage into a result list.
 */
package com.talrevel.stock.data.resolver.binterface;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.request.DataPackage;

import java.util.ArrayList;

public interface DataResolveInterface {

	public abstract ArrayList<?> getData(DataPackage dataPackage);

	public abstract DataPackage getRequestPackage(ActivityRequestContext context);
}
