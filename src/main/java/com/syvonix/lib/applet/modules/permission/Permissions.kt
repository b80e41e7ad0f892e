package com.syvonix.lib.applet.modules.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

/**
 * Runs [onGranted] once all [permissions] are granted, asking the user when needed. [onDenied]
 * runs when the user refuses, [onDisabled] when a permission was refused with "don't ask again".
 * [onRationale], when given, runs before asking for a permission the user refused before.
 */
fun Activity.checkPermissions(
    permissions: Array<String>,
    onGranted: () -> Unit,
    onRationale: (() -> Unit)?,
    onDenied: () -> Unit,
    onDisabled: () -> Unit
) {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
        onGranted()
        return
    }
    val activity = this as? FragmentActivity
    if (activity == null) {
        onDenied()
        return
    }
    if (onRationale != null && missing.any { shouldShowRequestPermissionRationale(it) }) {
        onRationale()
    }
    val fragment = PermissionFragment()
    fragment.request = PermissionRequest(missing.toTypedArray(), onGranted, onDenied, onDisabled)
    activity.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitNowAllowingStateLoss()
}

internal class PermissionRequest(
    val permissions: Array<String>,
    val onGranted: () -> Unit,
    val onDenied: () -> Unit,
    val onDisabled: () -> Unit
)

/** Headless fragment that asks for the permissions and removes itself once answered. */
class PermissionFragment : Fragment() {

    companion object {
        const val TAG = "FinPermissionFragment"
        private const val REQUEST_CODE = 0x4d1
    }

    internal var request: PermissionRequest? = null

    override fun onResume() {
        super.onResume()
        val request = request ?: return remove()
        if (!isRequesting) {
            isRequesting = true
            requestPermissions(request.permissions, REQUEST_CODE)
        }
    }

    private var isRequesting = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val request = request
        remove()
        request ?: return
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        when {
            permissions.isNotEmpty() && denied.isEmpty() -> request.onGranted()
            denied.any { !shouldShowRequestPermissionRationale(it) } -> request.onDisabled()
            else -> request.onDenied()
        }
    }

    private fun remove() {
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }
}
