/*
 * Keeps a stack of camera wrappers with the most recently opened camera on top, and hands out one
 * dynamic proxy that forwards each ICameraWrapper call to that top camera. openCamera pushes a new
 * wrapper only when the requested id differs from the top one, pausing the covered camera's
 * recording first. Calling close through the proxy pops and closes the top camera, drops its
 * listeners and resumes the camera below. Any other proxy call made while the stack is empty
 * throws IllegalStateException.
 */
package com.syvonix.lib.applet.media

import android.content.Context
import android.support.v4.util.SparseArrayCompat
import com.syvonix.lib.applet.client.FinAppTrace
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.LinkedList

object CameraManager2 {

    private val TAG = CameraManager2::class.java.simpleName
    private val cameraStack = CameraStack()
    /**
     * Listener lists are keyed by camera id and dropped when that camera is popped through the
     * proxy.
     */
    private val listenersByCameraId = SparseArrayCompat<LinkedList<CameraListener>>()

    // Forwards every call to the camera currently on top of the stack
    val cameraProxy: ICameraWrapper = Proxy.newProxyInstance(
        ICameraWrapper::class.java.classLoader,
        arrayOf(ICameraWrapper::class.java),
        CameraProxyHandler
    ) as ICameraWrapper

    fun isCameraOpen(): Boolean {
        return !cameraStack.isEmpty()
    }

    fun withCamera(function: ICameraWrapper.() -> Unit) {
        cameraProxy.function()
    }

    /**
     * The first lookup for an id stores an empty list, so even read-only notification passes
     * create an entry.
     */
    private fun getOrCreateListeners(cameraId: Int): LinkedList<CameraListener> =
        listenersByCameraId[cameraId] ?: LinkedList<CameraListener>()
            .also { listenersByCameraId.put(cameraId, it) }

    fun openCamera(cameraId: Int, context: Context): ICameraWrapper {
        // If the same id is already on top, nothing is pushed and the existing camera stays in
        // use.
        if (cameraStack.isEmpty()) {
            cameraStack.push(CameraWrapper(cameraId, context))
        } else {
            val current = cameraStack.peek()!!
            if (current.cameraId != cameraId) {
                current.pauseRecord()
                cameraStack.push(CameraWrapper(cameraId, context))
                // Listeners registered for the covered camera get onCameraOpened with that covered
                // camera's id.
                forEachListener(current.cameraId) { onCameraOpened(current.cameraId) }
            }
        }
        return cameraProxy
    }

    /**
     * This closes the top wrapper directly rather than through the proxy, so it stays on the stack
     * and no listener is notified. It returns false unless the id matches the top camera and it is
     * open.
     */
    fun closeCamera(cameraId: Int): Boolean {
        val current = cameraStack.peek()
        return if (current != null && current.cameraId == cameraId && current.isOpened()) {
            current.close()
            true
        } else {
            false
        }
    }

    fun addListener(cameraId: Int, listener: CameraListener) {
        val listeners = getOrCreateListeners(cameraId)
        // Uses equals, so adding the same listener twice keeps one entry.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    private fun forEachListener(cameraId: Int, function: CameraListener.() -> Unit) {
        // Iterates over a copy, so callbacks may add or remove listeners without disturbing the
        // loop.
        val listeners = ArrayList(getOrCreateListeners(cameraId))
        listeners.forEach {
            it.function()
        }
    }

    interface CameraListener {
        fun onCameraOpened(cameraId: Int)
        fun onCameraClosed(cameraId: Int)
    }

    private class CameraStack {
        private val stack = LinkedList<ICameraWrapper>()
        /**
         * Index 0 is the top: push inserts there, and peek and pop read there, returning null when
         * empty.
         */
        fun push(d: ICameraWrapper) {
            stack.add(0, d)
        }

        fun peek(): ICameraWrapper? = if (stack.isEmpty()) null else stack.first()
        fun pop(): ICameraWrapper? = if (stack.isEmpty()) null else stack.removeAt(0)

        fun isEmpty(): Boolean {
            return stack.isEmpty()
        }
    }

    private object CameraProxyHandler : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
            FinAppTrace.d(TAG, "onProxy method(${method.name})")
            // The check uses only the method name, so any close call goes down this path whatever
            // its parameters.
            return if (method.name == "close") {
                cameraStack.pop()?.let {
                    it.close()
                    getOrCreateListeners(it.cameraId).clear()
                    listenersByCameraId.remove(it.cameraId)
                }
                cameraStack.peek()?.let {
                    it.resumeCamera()
                    // Listeners of the camera now on top receive onCameraClosed with that camera's
                    // own id, not the popped one's.
                    forEachListener(it.cameraId) { onCameraClosed(it.cameraId) }
                }
            } else {
                val camera = cameraStack.peek()
                    ?: throw IllegalStateException("You must obtain a camera before use it.")
                // Java proxies pass null args for no-argument methods, so that case invokes
                // without spreading.
                if (args != null && args.isNotEmpty()) {
                    method.invoke(camera, *args)
                } else {
                    method.invoke(camera)
                }
            }
        }
    }
}
