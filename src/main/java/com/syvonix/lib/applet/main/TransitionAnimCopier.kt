/*
 * Reads the four to-front and to-back transition animation entries from a context's
 * activityTransitionAnim map and writes each back as an Int, returning null to fit a
 * Void?-returning function type.
 */
package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.ipc.ApiContext

object TransitionAnimCopier : (ApiContext) -> Void? {
    override fun invoke(context: ApiContext): Void? {
        return copyTransitionAnims(context)
    }

    private fun copyTransitionAnims(context: ApiContext): Void? {
        // extras is the same map that is written below, not a copy.
        val extras = context.activityTransitionAnim
        // Each cast throws if its key is missing or its value is not an Int, so all four entries
        // must be present beforehand.
        context.activityTransitionAnim["toFrontEnterAnim"] = extras["toFrontEnterAnim"] as Int
        context.activityTransitionAnim["toFrontExitAnim"] = extras["toFrontExitAnim"] as Int
        context.activityTransitionAnim["toBackEnterAnim"] = extras["toBackEnterAnim"] as Int
        context.activityTransitionAnim["toBackExitAnim"] = extras["toBackExitAnim"] as Int
        return null
    }
}
