package com.syvonix.lib.applet.modules.report.model

/** The app, device and report server described by one common APM report. */
data class CommonReportRecord(
    val app_info: CommonAppInfo,
    val device_info: CommonDeviceInfo,
    val env_info: EnvInfo
)

data class CommonAppInfo(val app_version: String, val sdk_version: String)

data class CommonDeviceInfo(val device_id: String, val model: String, val os: String, val os_version: String)

data class EnvInfo(val domain: String)
