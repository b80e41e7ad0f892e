package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.modules.report.model.CommonReportRecord

/** Body of a common APM report: one record, signed by the reporter. */
class CommonReportReq(val record: CommonReportRecord) : BaseReq()
