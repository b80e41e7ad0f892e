package com.syvonix.lib.applet.anim

/** Animation resources for applet activities coming to the front and going to the back. */
data class Anim(
    val toFrontEnterAnim: Int,
    val toFrontExitAnim: Int,
    val toBackEnterAnim: Int,
    val toBackExitAnim: Int
)

/** The transition animations set by the host app; null until one is set. */
@Volatile
var activityTransitionAnim: Anim? = null
    private set

fun setActivityTransitionAnim(anim: Anim) {
    activityTransitionAnim = anim
}
