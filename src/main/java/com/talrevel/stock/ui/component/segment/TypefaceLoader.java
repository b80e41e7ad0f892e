package com.talrevel.stock.ui.component.segment;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from the assets folder once and keeps them by path.
 */
public class TypefaceLoader {

    private static TypefaceLoader instance;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized TypefaceLoader getInstance() {
        if (instance == null) {
            instance = new TypefaceLoader();
        }
        return instance;
    }

    /**
     * @param path font path inside assets, e.g. "fonts/x.ttf"
     * @return the typeface, or null when the asset cannot be read
     */
    public synchronized Typeface getTypeface(String path, AssetManager assets) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, path);
                typefaces.put(path, typeface);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
