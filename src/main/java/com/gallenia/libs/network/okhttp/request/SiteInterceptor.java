package com.gallenia.libs.network.okhttp.request;

import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * Picks the site type a data package is sent to (instead of "type_default").
 */
public interface SiteInterceptor {
    String intercept(DataPackageImpl dataPackage);
}
