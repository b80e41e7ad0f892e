package com.talrevel.stock.ui.component;

import android.content.Context;

import java.io.File;

/**
 * 选图结果的本地路径检查
 */
public class ImagePathResolver {

    /**
     * @return 文件存在且可读时返回该路径, 否则返回 null
     */
    public static String resolveImagePath(String path, Context context) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() ? file.getAbsolutePath() : null;
    }
}
