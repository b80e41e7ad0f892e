/*
 * Holds one source bitmap and a BlurFilterImpl; blur runs the filter on the source and keeps the
 * result for getBlurred and saveToFile, so blur must run before either of them returns or writes a
 * result.
 */
package com.talrevel.stock.tool.blur;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlurTask {
    static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Static pool sized to the processor count and shared by every BlurTask.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(cpuCount);
    private final Bitmap source;
    private final BlurFilter filter;
    private Bitmap blurred;
    private static volatile boolean enabled = true;

    public BlurTask(Bitmap bmp) {
        source = bmp;
        filter = new BlurFilterImpl();
    }

    public Bitmap getSource() {
        return source;
    }

    public Bitmap blur(int radius) {
        blurred = filter.blurBitmap(source, radius);
        return blurred;
    }

    public Bitmap getBlurred() {
        return blurred;
    }

    public void saveToFile(String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 90 has no effect.
            blurred.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
