/*
 * Binds key/value data onto Android views by matching each data key to a view whose tag equals
 * that key, then filling the view according to its type. The JSONObject overloads first copy the
 * object into a Map, or feed the pairs straight to an IDataRender. The Map overloads look each key
 * up under a View or a Page and hand it to doRender. doRender sets text with optional "_color",
 * "_size" and "_type" sibling keys, sets images from a resource id, a Bitmap or a URL, and fills
 * spinners from JSON array text. URL images use the autoload settings, so they must be configured
 * before rendering.
 */
package com.gallenia.libs.tangram.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallenia.libs.cache.ImageLoader;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.page.Page;
import com.gallenia.libs.tangram.filter.Filter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据渲染适配帮助类
 */
public class DataRenderHelper {

    /**
     * When set, every TextView value passes through onDataRendering before setText; the
     * IDataRender overloads bypass it.
     */
    private OnDataRenderListener mRenderListener = null;

    /**
     * Keyed by the data key, not by URL: a default registered for "avatar" applies to whichever
     * ImageView is tagged "avatar".
     */
    private Map<String, Integer> mMapAutoloadDefaultImageResource = new HashMap<String, Integer>();
    /**
     * Passed unchanged to ImageLoader on every URL load; it stays null unless
     * setAutoloadImageOptions is called.
     */
    private ImageLoader.Options mAutoloadImageOptions = null;
    /**
     * Only the Context constructor assigns this, and only the URL image path reads it.
     */
    private Context mContext = null;

    /**
     * Off by default; while false, String values aimed at an ImageView leave that view untouched.
     */
    private boolean mIsAutoloadImageEnabled = false;

    /**
     * 构造函数
     */
    public DataRenderHelper() {
    }

    /**
     * 构造函数,自动加载网络图片时需要使用该构造函数构造一个<code>ImageLoader</code>对象
     * @param context
     */
    public DataRenderHelper(Context context) {
        // The loader is not created here; ImageLoader.getInstance(mContext) is called on each URL
        // render.
        mContext = context;
    }

    /**
     * 执行渲染
     * @param key 数据Key
     * @param value 数据值
     * @param v 目标View
     * @param data 待渲染的数据(用于读取_color、_size、_type等附加属性)
     */
    private void doRender(String key, Object value, View v, Map<String, Object> data) {

        // v is null when no view carries the key as its tag; instanceof is false for null, so such
        // keys are skipped silently, as are views matching none of the three types. EditText
        // extends TextView, so it also enters this branch.
        if(v instanceof TextView){

            TextView textView = (TextView)v;

            if(mRenderListener != null){
                // String.valueOf turns a null value into the text "null" rather than clearing the
                // view.
                textView.setText(mRenderListener.onDataRendering(key, String.valueOf(value)));
            } else {
                textView.setText(String.valueOf(value));
            }

            // Sibling keys share the map being rendered: for key "title", "title_color" and
            // "title_size" are read from it. Those sibling entries are also iterated as keys of
            // their own, which only renders something if a view is tagged with them.
            String colorKey = key + "_color";

            // 设置字体颜色
            if(data.containsKey(colorKey)){

                // The value must be a decimal int such as "-16777216" (0xFF000000, opaque black);
                // text like "#FF0000" throws an uncaught NumberFormatException.
                textView.setTextColor(Integer.parseInt(String.valueOf(data.get(colorKey))));
            }

            // 设置字体大小
            String sizeKey = key + "_size";

            if(data.containsKey(sizeKey)){

                // setTextSize(float) uses scaled pixels, so "14" gives 14sp; non-numeric text
                // throws NumberFormatException.
                textView.setTextSize(Float.parseFloat(String.valueOf(data.get(sizeKey))));
            }

            // Nested inside the TextView branch because an EditText gets the text and style
            // handling first.
            if(v instanceof EditText){

                EditText editText = (EditText)v;

                String typeKey = key + "_type";

                if(data.containsKey(typeKey)){

                    // An InputType int such as "2" (TYPE_CLASS_NUMBER).
                    editText.setInputType(Integer.parseInt(String.valueOf(data.get(typeKey))));
                }
            }

        } else if(v instanceof ImageView){

            ImageView imageView = (ImageView)v;

            // Only Integer values count as resource ids. A JSON integer reaches here as Integer
            // through renderTo(JSONObject, View), but as a String through the Page overload.
            if(value instanceof Integer){

                imageView.setImageResource((Integer)value);

            } else if(value instanceof Bitmap){

                imageView.setImageBitmap((Bitmap)value);

            } else if(value instanceof String){

                String url = (String)value;

                // The URL is used only when autoload is enabled.
                if(this.mIsAutoloadImageEnabled){

                    // The context is checked only here, so a helper built without a Context still
                    // renders text, resources, bitmaps and spinners.
                    if(mContext == null){
                        throw new IllegalArgumentException("Context not found! You should call DataRenderHelper(Context) to create DataRenderHelper!");
                    }

                    // Falls back to the loader call without a default image when no default is
                    // registered for this key.
                    if(mMapAutoloadDefaultImageResource.containsKey(key)){

                        int defaultImageResource = mMapAutoloadDefaultImageResource.get(key);
                        ImageLoader.getInstance(mContext).loadToImageView(imageView, url, defaultImageResource, mAutoloadImageOptions);

                    } else {

                        ImageLoader.getInstance(mContext).loadToImageView(imageView, url, mAutoloadImageOptions);
                    }
                }
            }

        } else if(v instanceof Spinner){

            Spinner spinner = (Spinner)v;

            // Expects JSON array text: "[\"A\",\"B\"]" yields a two-item spinner. A JSONArray
            // value from renderTo(JSONObject, View) is turned back into its JSON text here and
            // parsed again.
            String value_s = String.valueOf(value);

            try {

                JSONArray array = new JSONArray(value_s);

                int length = array.length();
                String[] items = new String[length];

                for(int i =0; i < length; i ++){

                    // getString coerces non-string elements, so 3 becomes "3".
                    items[i] = array.getString(i);
                }

                // The adapter uses the spinner's own context, so this path works without mContext.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(spinner.getContext(), android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

            } catch (JSONException e) {

                // Malformed array text is only logged, and the spinner keeps its previous adapter.
                Tracer.printStackTrace(e);
            }
        }
    }

    /**
     * 添加自动加载图片时的默认图片
     * @param key 图片的key
     * @param resid 默认图片的资源id
     */
    public void addAutoloadDefaultImageResource(String key, int resid){

        // A second call with the same key replaces the earlier resource id.
        this.mMapAutoloadDefaultImageResource.put(key, resid);
    }

    /**
     * 是否允许自动加载ImageView控件的图片
     * @return 若允许自动加载ImageView控件的图片则返回<code>true</code>，否则返回<code>false</code>
     */
    public boolean isAutoloadImageEnabled(){

        return this.mIsAutoloadImageEnabled;
    }

    /**
     * 渲染数据到View上
     * @param data 数据
     * @param view Android Native View
     */
    public void renderTo(JSONObject data, View view){

        // A null argument makes the whole call a no-op.
        if(data == null || view == null){

            return;

        } else {

            Iterator<String> iterator = data.keys();
            Map<String, Object> mapData = new HashMap<String, Object>();

            while(iterator.hasNext()){

                String key = iterator.next();

                try {

                    // data.get keeps the raw JSON types (Integer, JSONArray, JSONObject.NULL), so
                    // doRender can still choose the resource-id path for numbers.
                    Object o = data.get(key);

                    mapData.put(key, o);

                } catch (JSONException e) {

                    // A key that fails to read is skipped, and the other keys still render.
                    Tracer.printStackTrace(e);
                }
            }

            // Delegates to the Map overload with no filters.
            renderTo(mapData, view);
        }
    }

    /**
     * 是否允许自动加载ImageView控件的图片
     * @param isAutoloadImageEnabled 设置是否允许自动加载ImageView控件的图片
     */
    public void setAutoloadImageEnabled(boolean isAutoloadImageEnabled){

        this.mIsAutoloadImageEnabled = isAutoloadImageEnabled;
    }

    /**
     * 设置自动加载图片的选项
     * @param options ImageLoader.Options
     */
    public void setAutoloadImageOptions(ImageLoader.Options options){

        this.mAutoloadImageOptions = options;
    }

    /**
     * 设置数据渲染监听器
     * @param listener 数据渲染监听器
     */
    public void setOnRenderListener(OnDataRenderListener listener){

        this.mRenderListener = listener;
    }

    /**
     * 渲染数据到Page上
     * @param data 数据
     * @param page page
     */
    public void renderTo(JSONObject data, Page page){

        if(data == null || page == null){

            return;

        } else {

            Iterator<String> iterator = data.keys();
            Map<String, Object> mapData = new HashMap<String, Object>();

            while(iterator.hasNext()){

                String key = iterator.next();

                try {

                    // Unlike the View overload, getString coerces every value to text, so an
                    // integer resource id arrives as a String and an ImageView treats it as a URL.
                    String o = data.getString(key);

                    mapData.put(key, o);

                } catch (JSONException e) {

                    Tracer.printStackTrace(e);
                }
            }

            renderTo(mapData, page);
        }
    }

    /**
     * 渲染JSONObject数据到Render接口
     * @param data 数据
     * @param render IDataRender接口
     */
    public void renderTo(JSONObject data, IDataRender render){

        if(data == null || render == null){

            return;

        } else {

            Iterator<String> iterator = data.keys();

            while(iterator.hasNext()){

                String key = iterator.next();

                try {

                    String o = data.getString(key);

                    // Each pair goes straight to the callback with no view lookup, listener or
                    // doRender step.
                    render.onRendering(key, o);

                } catch (JSONException e) {

                    Tracer.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 渲染数据到View上
     * @param data 数据
     * @param view Android Native View
     */
    public void renderTo(Map<String, Object> data, View view){

        // An empty filter array keeps the varargs overload free of null checks on filters.
        renderTo(data, view, new Filter[0]);
    }

    /**
     * 渲染数据到View上
     * @param data 数据
     * @param view Android Native View
     * @param filters filters
     */
    public void renderTo(Map<String, Object> data, View view, Filter... filters){

        if(data == null || view == null){

            return;

        } else {

            Set<Entry<String, Object>> entries = data.entrySet();
            Iterator<Entry<String, Object>> iterator = entries.iterator();

            while(iterator.hasNext()){

                Entry<String, Object> entry = iterator.next();

                String key = entry.getKey();

                Object value = entry.getValue();

                // findViewWithTag checks this view and its descendants using equals on the tag,
                // and returns null when nothing matches.
                View v = view.findViewWithTag(key);

                // The whole map is passed so doRender can read the "_color", "_size" and "_type"
                // siblings of this key.
                doRender(key, value, v, data);
            }

            // Filters run only after every entry has been rendered, in argument order, and each
            // receives the same map.
            for(Filter f : filters){

                f.doFilter(data);
            }
        }
    }

    /**
     * 渲染数据到Page上
     * @param data 数据
     * @param page page
     */
    public void renderTo(Map<String, Object> data, Page page){

        renderTo(data, page, new Filter[0]);
    }

    /**
     * 渲染数据到Page上
     * @param data 数据
     * @param page page
     * @param filters filters
     */
    public void renderTo(Map<String, Object> data, Page page, Filter... filters){

        if(data == null || page == null){

            return;

        } else {

            Set<Entry<String, Object>> entries = data.entrySet();
            Iterator<Entry<String, Object>> iterator = entries.iterator();

            while(iterator.hasNext()){

                Entry<String, Object> entry = iterator.next();

                String key = entry.getKey();

                Object value = entry.getValue();

                // Same flow as the View overload, except that Page supplies the tag lookup.
                View v = page.findViewByTag(key);

                doRender(key, value, v, data);
            }

            for(Filter f : filters){

                f.doFilter(data);
            }
        }
    }

    /**
     * 渲染
     * @param map 待渲染的数据
     * @param render IDataRender接口
     */
    public void renderTo(Map<String, Object> map, IDataRender render){

        if(map == null || render == null){

            return;

        } else {

            Set<Entry<String, Object>> entries = map.entrySet();
            Iterator<Entry<String, Object>> iterator = entries.iterator();

            while(iterator.hasNext()){

                Entry<String, Object> entry = iterator.next();

                String key = entry.getKey();

                Object value = entry.getValue();

                // Values are stringified, so null becomes "null" and numbers become their decimal
                // text.
                render.onRendering(key, String.valueOf(value));
            }
        }
    }
}
