/*
 * A vertical LinearLayout that holds form fields and reads and writes child views found by tag.
 * getValue and setValue go through a tag-to-view cache that is filled on first success, while
 * focusView and getView search the tree each time. Spinner adapters built by setValue read
 * mTextColor whenever a row is bound, which is how setTextColor reaches spinners. Rendering a
 * whole data set is delegated to DataRenderHelper.
 */
package com.gallenia.libs.tangram.form;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.helper.DataRenderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormItem extends LinearLayout {

    /**
     * Only views that were found are cached, so a tag with no matching view is searched again on
     * every call. Once a tag is cached, later changes to the tree under that tag are not looked up
     * again.
     */
    private Map<String,View> mMapViews = new HashMap<>();
    /**
     * Colour applied to spinner rows when the adapter binds them; grey by default.
     */
    private int mTextColor = Color.GRAY;
    private DataRenderHelper mRenderHelper = new DataRenderHelper();


    public FormItem(Context context) {
        super(context);
        init();
    }

    public FormItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All constructors call this, so an item stacks its children vertically whichever constructor
     * is used.
     */
    private void init(){
        this.setOrientation(VERTICAL);
    }

    public void focusView(String tag){
        View v = this.getView(tag);
        if(v != null){
            v.requestFocus();
        }
    }

    public void focusView(int viewId){
        View v = this.getView(viewId);
        if(v != null){
            v.requestFocus();
        }
    }

    /**
     * Returns the text for text views, the selected position for spinners (-1 when nothing is
     * selected), and null when the tag matches nothing or matches another type of view.
     */
    public Object getValue(String tag){
        View v = null;
        if(mMapViews.containsKey(tag)) {
            v = mMapViews.get(tag);
        }else{
            v = this.findViewWithTag(tag);
            if(v != null) {
                mMapViews.put(tag, v);
            }
        }

        // EditText extends TextView, so edit fields are also read here as text.
        if(v instanceof TextView){
            TextView tv = (TextView)v;
            return tv.getText().toString();
        }else

        if(v instanceof EditText){
            EditText et = (EditText) v;
            return et.getText().toString();
        }else

        if(v instanceof Spinner){
            Spinner sp = (Spinner) v;
            return sp.getSelectedItemPosition();
        }

        return null;
    }

    public View getView(String tag){
        return this.findViewWithTag(tag);
    }

    public View getView(int viewId){
        return this.findViewById(viewId);
    }

    /**
     * The Map, JSONObject and JSON string overloads all hand off to the same DataRenderHelper,
     * with this item as the target.
     */
    public void render(Map<String, Object> data){
        mRenderHelper.renderTo(data,this);
    }

    /**
     * Stores the colour for spinner adapters before recolouring the tagged views, so spinners use
     * it when they are notified.
     */
    public void setTextColor(int color,String... tags){
        mTextColor = color;
        setTextColor(this,color,tags);
    }

    public void setValue(String tag,String value){
        View v = null;
        if(mMapViews.containsKey(tag)) {
            v = mMapViews.get(tag);
        }else{
            v = this.findViewWithTag(tag);
            if(v != null) {
                mMapViews.put(tag, v);
            }
        }

        // EditText also takes this branch as a TextView subclass. Spinners and other views are
        // left unchanged by a string value.
        if(v instanceof TextView){
            TextView tv = (TextView)v;
            tv.setText(value);
        }else

        if(v instanceof EditText){
            EditText et = (EditText) v;
            et.setText(value);
        }
    }

    public void render(JSONObject data){
        mRenderHelper.renderTo(data,this);
    }

    /**
     * Malformed JSON is logged and nothing is rendered.
     */
    public void render(String json){
        try {
            JSONObject jObj = new JSONObject(json);
            mRenderHelper.renderTo(jObj,this);
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }
    }

    /**
     * Spinners are not given color directly: notifyDataSetChanged makes their rows rebind with
     * mTextColor, so calling this overload on its own leaves spinner colours as they were. Tags
     * with no matching view are skipped.
     */
    public void setTextColor(ViewGroup v,int color,String...tags){
        if(tags == null){
            return;
        }

        for(int t_j = 0;t_j < tags.length;t_j ++) {
            View tv = v.findViewWithTag(tags[t_j]);
            if (tv instanceof TextView) {
                ((TextView)tv).setTextColor(color);
            } else if (tv instanceof Spinner) {
                Spinner sp = (Spinner) tv;
                ArrayAdapter adapter = (ArrayAdapter) sp.getAdapter();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * For text views the int is shown as decimal text; for a spinner it is the position to select.
     */
    public void setValue(String tag,int value){
        View v = null;
        if(mMapViews.containsKey(tag)) {
            v = mMapViews.get(tag);
        }else{
            v = this.findViewWithTag(tag);
            if(v != null) {
                mMapViews.put(tag, v);
            }
        }

        if(v instanceof TextView){
            TextView tv = (TextView)v;
            tv.setText(String.valueOf(value));
        }else

        if(v instanceof EditText){
            EditText et = (EditText) v;
            et.setText(String.valueOf(value));
        }else

        if(v instanceof Spinner){
            Spinner sp = (Spinner) v;
            sp.setSelection(value);
        }
    }

    public void setValue(String tag,List<? extends IObject2String> bizList){
        if(bizList == null){
            return;
        }

        View v = null;
        if(mMapViews.containsKey(tag)) {
            v = mMapViews.get(tag);
        }else{
            v = this.findViewWithTag(tag);
            if(v != null) {
                mMapViews.put(tag, v);
            }
        }

        if(v instanceof Spinner){
            Spinner sp = (Spinner) v;
            // Each item's toFormatString becomes the label at the same index, so spinner position
            // i maps to bizList.get(i).
            String[] values = new String[bizList.size()];
            for(int b_j = 0;b_j < bizList.size();b_j ++){
                IObject2String biz = bizList.get(b_j);
                values[b_j] = biz.toFormatString();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(sp.getContext(),android.R.layout.simple_spinner_item, values){
                // Only the closed spinner view is recoloured here. Drop-down rows come from
                // getDropDownView and keep the layout's default colour.
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if(v instanceof TextView){
                        ((TextView)v).setTextColor(mTextColor);
                    }
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp.setAdapter(adapter);
        }
    }

    /**
     * Sets up the adapter the same way as the list overload, using the array directly as labels;
     * views that are not spinners ignore it.
     */
    public void setValue(String tag,String[] vals){
        if(vals == null){
            return;
        }

        View v = null;
        if(mMapViews.containsKey(tag)) {
            v = mMapViews.get(tag);
        }else{
            v = this.findViewWithTag(tag);
            if(v != null) {
                mMapViews.put(tag, v);
            }
        }

        if(v instanceof Spinner){
            Spinner sp = (Spinner) v;
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(sp.getContext(), android.R.layout.simple_spinner_item,vals){
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if(v instanceof TextView){
                        ((TextView)v).setTextColor(mTextColor);
                    }
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp.setAdapter(adapter);
        }
    }
}
