/*
 * Declares an AppService implementation that adds no members of its own.
 */
package com.hz.hkus.service;

import com.common.service.app.AppService;

public class AppServiceImpl implements AppService {
}
