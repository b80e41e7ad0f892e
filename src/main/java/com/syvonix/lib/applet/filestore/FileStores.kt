/*
 * Process-wide access point that builds each store on first use from FinAppClient.application,
 * keeping one store per domain and one per report host. The application has to be set before a
 * store is first reached, or the !! throws.
 */
package com.syvonix.lib.applet.filestore

import com.syvonix.lib.applet.client.FinAppClient

object FileStores {

    private val appletStoreLazy = lazy { AppletStore(FinAppClient.application!!) }

    private val usedAppletStoreLazy = lazy { UsedAppletStore(FinAppClient.application!!) }

    private val domainStores = LinkedHashMap<String, DomainCrtStore>()

    private val reportStores = LinkedHashMap<String, ReportEventStore>()

    val appletStore: AppletStore
        get() {
            return appletStoreLazy.value
        }

    val usedAppletStore: UsedAppletStore
        get() {
            return usedAppletStoreLazy.value
        }

    fun getDomainStore(domain: String): DomainCrtStore = domainStores.getOrPut(domain) {
        DomainCrtStore(FinAppClient.application!!, domain)
    }

    fun getReportStore(host: String) = host.removePrefix("https://")
        .removePrefix("http://")
        .let { hostName ->
            reportStores.getOrPut(hostName) {
                ReportEventStore(FinAppClient.application!!, hostName)
            }
        }

}
