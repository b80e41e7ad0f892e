/*
 * Shows a cover's image in a GIF-capable image view that fills the given frame. bindParams
 * resolves the cover's url and hands it to the image loader. The inner callback then chooses
 * animated or still display from the file's bytes and reports the picture's pixel size to the
 * parent cover sizer, or a zero size on failure. All view changes go through
 * AsyncTasks.executeWithWeakContext.
 */
package com.syvonix.lib.applet.cover.scroll

import android.content.Context
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library.GifImageView
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.modules.imageloader.ImageLoadListener
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.support.AsyncTasks
import com.syvonix.lib.applet.support.NumberUtils
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.utils.BitmapUtils
import com.syvonix.lib.applet.utils.FileHashUtils
import com.syvonix.lib.applet.utils.PathUtils
import java.io.File

internal class CoverImageAdapter(context: Context, private val parentCover: CoverSizer) :
    CoverAdapter(context, parentCover, parentCover) {

    private val imageView by lazy {
        GifImageView(context)
    }
    private val appConfig: AppConfig by lazy { AppRuntime.getAppConfig() }

    companion object {
        private const val TAG = "CoverImageAdapter"
    }

    override fun attachTo(layout: FrameLayout) {
        layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun bindParams(params: CoverParams) {
        // The url comes from the cover view's current params, not from the params argument; with
        // no url nothing is loaded and the image already shown stays.
        var url: String = coverView.coverParams.url ?: return
        // Network urls and absolute paths are used as given; anything else is resolved as a local
        // file of the app; one that leads out of the applet's folder loads nothing.
        if (!URLUtil.isNetworkUrl(url) && !PathUtils.isAbsolutePath(url)) {
            // Any exception while resolving the path becomes null, which ends the bind without a
            // load.
            url = runCatching { appConfig.getLocalFileAbsolutePath(context, url) }.getOrNull() ?: return
        }
        // Each load gets its own callback holding the resolved url, which is used only in trace
        // messages.
        ImageLoader.get(context).load(url, ImageLoadCallback(url))
    }

    inner class ImageLoadCallback(private val url: String?) : ImageLoadListener {
        override fun onLoadSuccess(file: File) {
            FinAppTrace.d(TAG, "onLoadSuccess $url")
            // The whole file is read into memory so it can be checked for GIF data and, for a GIF,
            // handed to the view as bytes.
            val bytes = FileHashUtils.readBytes(file)
            // GIF data is played as an animation, other images are decoded to a bitmap
            if (FileHashUtils.isGif(bytes)) {
                AsyncTasks.executeWithWeakContext(context) {
                    setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    imageView.setImageBitmap(null)
                    imageView.setBytes(bytes)
                    imageView.startAnimation()
                    // The reported size is the GIF's own width and height, read after the bytes
                    // were set.
                    parentCover.updateSize(imageView.gifWidth, imageView.gifHeight)
                }
            } else {
                // Decoding happens outside the UI task, on the thread that delivered the success
                // callback; when the bitmap is null, its width and height go through
                // defaultToZero.
                val bitmap = BitmapUtils.decodeFile(file, null)
                AsyncTasks.executeWithWeakContext(context) {
                    setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // Stops any animation left from an earlier GIF load before the still bitmap is
                    // shown.
                    imageView.stopAnimation()
                    imageView.setImageBitmap(bitmap)
                    parentCover.updateSize(NumberUtils.defaultToZero(bitmap?.width).toInt(),
                        NumberUtils.defaultToZero(bitmap?.height).toInt())
                }
            }
        }

        override fun onLoadFailure() {
            FinAppTrace.d(TAG, "onLoadFailure $url")
            AsyncTasks.executeWithWeakContext(context) {
                // On failure the view collapses to 0×0 and the parent is told the cover has no
                // size.
                setSize(0, 0)
                imageView.setImageBitmap(null)
                imageView.stopAnimation()
                parentCover.updateSize(0, 0)
            }
        }
    }

    /**
     * Changes the existing layout params in place; they exist only once attachTo has added the
     * view, so calling this earlier would hit a null.
     */
    private fun setSize(width: Int, height: Int) {
        val lp = imageView.layoutParams
        lp.width = width
        lp.height = height
    }
}
