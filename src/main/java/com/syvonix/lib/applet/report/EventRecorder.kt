/*
 * Builds typed applet lifecycle, page and access-error events from flat parameters and converts
 * each one to a ReportEvent. Each event goes to the first registered callback that accepts it.
 * That callback reports synchronously and then asynchronously. An event whose async report fails
 * is written to a file store chosen by its apiUrl, and every callback is notified.
 * queryReportEvents and saveReportEvents read those stored events in batches and remove them.
 * Callbacks must be added before events are recorded, because events recorded with no callbacks
 * are dropped and not stored.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.filestore.FileStores
import com.syvonix.lib.applet.modules.report.model.AccessExceptionEvent
import com.syvonix.lib.applet.modules.report.model.AccessExceptionEventPayload
import com.syvonix.lib.applet.modules.report.model.AppletCloseEvent
import com.syvonix.lib.applet.modules.report.model.AppletCloseEventPayload
import com.syvonix.lib.applet.modules.report.model.AppletStartEvent
import com.syvonix.lib.applet.modules.report.model.AppletStartEventPayload
import com.syvonix.lib.applet.modules.report.model.AppletStartFailEvent
import com.syvonix.lib.applet.modules.report.model.AppletStartFailEventPayload
import com.syvonix.lib.applet.modules.report.model.Event
import com.syvonix.lib.applet.modules.report.model.PageHideEvent
import com.syvonix.lib.applet.modules.report.model.PageHideEventPayload
import com.syvonix.lib.applet.modules.report.model.PageShowEvent
import com.syvonix.lib.applet.modules.report.model.PageShowEventPayload
import com.syvonix.lib.applet.modules.report.model.toReportEvent

class EventRecorder {

    companion object {
        private const val TAG = "EventRecorder"
    }

    /**
     * mutableSetOf keeps insertion order, so the first callback added that accepts an event
     * handles it. Adding an equal callback twice has no effect.
     */
    private val callbacks by lazy {
        mutableSetOf<RecordCallback>()
    }

    /**
     * Function reference resolving the file store for an apiUrl. Events for different API URLs are
     * kept and queried separately.
     */
    private val reportEventStoreProvider = FileStores::getReportStore

    /**
     * recordEvent uses accepts to choose the handler. onReportWithCallback and onReportAsync
     * report success through their Boolean callbacks. onReport is called on every callback after
     * an event is stored.
     */
    interface RecordCallback {
        fun accepts(event: ReportEvent): Boolean
        fun onReport(event: ReportEvent)
        fun onReportWithCallback(event: ReportEvent, callback: (Boolean) -> Unit)
        fun onReportAsync(event: ReportEvent, callback: (Boolean) -> Unit)
    }

    fun addCallback(callback: RecordCallback) {
        callbacks.add(callback)
    }

    fun recordAppletStart(
        appId: String,
        sessionId: String,
        type: Int,
        isDebug: Boolean,
        appVersion: String,
        frameworkVersion: String,
        userId: String,
        launchTime: Long,
        scene: String,
        timestamp: Long,
        referrer: String,
        query: String
    ) {
        recordEvent(
            AppletStartEvent(
                timestamp,
                appId,
                sessionId,
                type,
                isDebug,
                appVersion,
                frameworkVersion,
                userId,
                AppletStartEventPayload(
                    scene,
                    launchTime,
                    referrer,
                    query
                )
            )
        )
    }

    fun recordAppletStartFail(
        appId: String,
        sessionId: String,
        type: Int,
        isDebug: Boolean,
        appVersion: String,
        frameworkVersion: String,
        userId: String,
        errorInfo: String,
        timestamp: Long
    ) {
        recordEvent(
            AppletStartFailEvent(
                timestamp,
                appId,
                sessionId,
                type,
                isDebug,
                appVersion,
                frameworkVersion,
                userId,
                AppletStartFailEventPayload(errorInfo)
            )
        )
    }

    fun recordAppletClose(
        appId: String,
        sessionId: String,
        type: Int,
        isDebug: Boolean,
        appVersion: String,
        frameworkVersion: String,
        userId: String,
        timestamp: Long,
        closeTime: Long,
        duration: Long,
        closeReason: String
    ) {
        recordEvent(
            AppletCloseEvent(
                timestamp,
                appId,
                sessionId,
                type,
                isDebug,
                appVersion,
                frameworkVersion,
                userId,
                AppletCloseEventPayload(
                    duration,
                    closeTime,
                    closeReason
                )
            )
        )
    }

    /**
     * The payload has no time of its own, so loadStartTime becomes the event timestamp.
     */
    fun recordPageShow(
        appId: String,
        sessionId: String,
        type: Int,
        isDebug: Boolean,
        appVersion: String,
        frameworkVersion: String,
        userId: String,
        path: String,
        query: String,
        loadStartTime: Long
    ) {
        recordEvent(
            PageShowEvent(
                loadStartTime,
                appId,
                sessionId,
                type,
                isDebug,
                appVersion,
                frameworkVersion,
                userId,
                PageShowEventPayload(path, query)
            )
        )
    }

    fun recordUnusedPageEvent(
        appId: String,
        sessionId: String,
        type: Int,
        isDebug: Boolean,
        appVersion: String,
        frameworkVersion: String,
        userId: String,
        path: String,
        query: String,
        loadStartTime: Long,
        referrer: String
    ) {
    }

    fun recordUnusedEvent(
        appId: String,
        sessionId: String,
        type: Int,
        isDebug: Boolean,
        appVersion: String,
        frameworkVersion: String,
        userId: String,
        path: String,
        loadFinishTime: Long
    ) {
    }

    fun recordAccessException(
        appId: String,
        sessionId: String,
        type: Int,
        isDebug: Boolean,
        appVersion: String,
        frameworkVersion: String,
        userId: String,
        apiUrl: String,
        errorMsg: String,
        timestamp: Long
    ) {
        recordEvent(
            AccessExceptionEvent(
                timestamp,
                appId,
                sessionId,
                type,
                isDebug,
                appVersion,
                frameworkVersion,
                userId,
                AccessExceptionEventPayload(apiUrl, errorMsg)
            )
        )
    }

    fun recordPageHide(
        appId: String,
        sessionId: String,
        type: Int,
        isDebug: Boolean,
        appVersion: String,
        frameworkVersion: String,
        userId: String,
        path: String,
        query: String,
        timestamp: Long
    ) {
        recordEvent(PageHideEvent(timestamp, appId, sessionId, type, isDebug, appVersion, frameworkVersion, userId, PageHideEventPayload(path, query)))
    }

    private fun <Payload : Any> recordEvent(event: Event<Payload>) {
        FinAppTrace.d(TAG, "record $event")
        // With no callbacks the event is only traced. It is neither delivered nor stored.
        if (callbacks.isEmpty()) {
            FinAppTrace.d(TAG, "record callbacks is empty")
            return
        }
        val reportEvent = event.toReportEvent()
        // If no callback accepts the event, it is dropped in the same way.
        val callback = callbacks.firstOrNull { it.accepts(reportEvent) }
        if (callback != null) {
            // 同步处理成功后交给异步处理；异步处理未完成时写入本地存储并通知所有回调
            callback.onReportWithCallback(reportEvent) { isReportWithSyncCompleted ->
                if (isReportWithSyncCompleted) {
                    callback.onReportAsync(reportEvent) { isReportWithAsyncCompleted ->
                        if (!isReportWithAsyncCompleted) {
                            recordReportEvent(reportEvent)
                        }
                    }
                }
            }
        }
    }

    private fun recordReportEvent(reportEvent: ReportEvent) {
        FinAppTrace.d(TAG, "recordReportEvent : $reportEvent")
        // The store is keyed by the event's own apiUrl, matching the key that queryReportEvents
        // and saveReportEvents use.
        val store = reportEventStoreProvider(reportEvent.apiUrl)
        store.upsert(reportEvent)
        // All callbacks are notified, including those whose accepts returned false for this event.
        callbacks.forEach {
            it.onReport(reportEvent)
        }
    }

    /**
     * Returns null when the store's readAll gives null, otherwise at most limit events in the
     * store's order. A negative limit makes take throw IllegalArgumentException.
     */
    fun queryReportEvents(apiUrl: String, limit: Int): List<ReportEvent>? {
        val store = reportEventStoreProvider(apiUrl)
        return store.readAll()?.take(limit)
    }

    /**
     * Removes the given events from the store for apiUrl, so later queryReportEvents calls no
     * longer return them.
     */
    fun saveReportEvents(apiUrl: String, ids: List<ReportEvent>) {
        val store = reportEventStoreProvider(apiUrl)
        store.removeAll(ids)
    }

}
