/*
 * Prepares one picked image for upload on a worker thread. It loads the image with its width
 * limited, rotates it by its recorded orientation, saves it to the media store, compresses the
 * saved file with a size argument of 512, and hands the resulting path to the activity's
 * imageHandler as a what-3 message.
 */
package com.talrevel.stock.chatroom.ui

import android.net.Uri
import android.os.Message
import android.provider.MediaStore

import com.talrevel.stock.tool.BitmapUtils2
import com.talrevel.stock.tool.ImageUtil2

import java.util.concurrent.ExecutorService

class SaveImageTask(
    private val path: String,
    private val activity: AskStockActivity,
    private val service: ExecutorService
) : Runnable {

    override fun run() {
        try {
            var bitmap = BitmapUtils2.loadBitmapLimitWidth(path)
            val degree = ImageUtil2.readPictureDegree(path)
            bitmap = ImageUtil2.rotateBitmap(bitmap, degree)
            val insertedUri = MediaStore.Images.Media.insertImage(
                activity.contentResolver,
                bitmap,
                "" + Math.random(), ""
            )
            val imagePath = BitmapUtils2.getImagePath(activity, Uri.parse(insertedUri))
            ImageUtil2.compressImageFileToSize(activity, imagePath, (512).toLong())
            val message = Message()
            message.obj = imagePath
            message.what = 3
            activity.imageHandler.sendMessage(message)
            // Keeps the single-thread executor busy one more second before the next queued image
            // starts.
            Thread.sleep(1000)
        } catch (e: Exception) {
            // Any failure while loading, saving or compressing drops this image without telling
            // the handler.
            e.printStackTrace()
        }
    }
}
