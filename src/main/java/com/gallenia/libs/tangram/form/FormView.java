/*
 * A form container that keeps registered FormItems and divider views in lists and pushes shared
 * styling onto them. Item and divider style values arrive through the setters or onApplyStyle and
 * are only stored. notifyItemSetChanged must be called afterwards to apply item text colours, item
 * backgrounds and divider backgrounds. addItem and createDivider only track views and leave their
 * placement in the layout to the caller.
 */
package com.gallenia.libs.tangram.form;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.AttrValueInterface;
import com.gallenia.libs.tangram.i.PageStyleI;

import java.util.ArrayList;
import java.util.List;

public class FormView extends LinearLayout implements PageStyleI,AttrInterface,AttrValueInterface {

    /**
     * Used for dividers only when mDividerResource is 0.
     */
    protected int mDividerColor = Color.GRAY;
    protected int mDividerResource = 0;
    protected int mDividerWidth = 1;
    private int mItemBackgroundResource = 0;
    private int mItemBackgroundColor = 0;
    protected int mItemTextColor = Color.GRAY;
    protected float mItemTextSize = 0;
    private List<FormItem> mLstItems = new ArrayList<>();
    private List<View> mLstDividers = new ArrayList<>();
    /**
     * Tags of the views in each item that receive mItemTextColor. When it is null, items store the
     * colour for spinners but recolour no views.
     */
    private String[] mTextColorTags = null;

    public FormView(Context context) {
        super(context);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addItem(FormItem item){
        if(item == null){
            return;
        }

        this.mLstItems.add(item);
    }

    /**
     * The divider is tracked for later colouring but is not added to this layout, so the caller
     * must place the returned view.
     */
    public View createDivider(LinearLayout.LayoutParams lp){
        View dv = new View(getContext());
        dv.setLayoutParams(lp);
        mLstDividers.add(dv);
        return dv;
    }

    public int getDividerColor() {
        return mDividerColor;
    }

    @Override
    public int getDividerWidth() {
        return mDividerWidth;
    }

    public FormItem getItem(int id) {
        for(int i_j = 0;i_j < mLstItems.size();i_j ++){
            FormItem l = mLstItems.get(i_j);
            // Returns the first registered item with this id, searching the list rather than the
            // view tree.
            if(id == l.getId()){
                return l;
            }
        }
        return null;
    }

    public FormItem getItem(String tag){
        for(int i_j = 0;i_j < mLstItems.size();i_j ++){
            FormItem l = mLstItems.get(i_j);
            // tag must be non-null; items with a null tag never match.
            if(tag.equals(l.getTag())){
                return l;
            }
        }
        return null;
    }

    public int getItemBackgroundColor() {
        return mItemBackgroundColor;
    }

    public int getItemBackgroundResource() {
        return mItemBackgroundResource;
    }

    public void notifyItemSetChanged(){
        for(int l_j = 0;l_j < mLstItems.size();l_j ++){
            FormItem li = mLstItems.get(l_j);
            li.setTextColor(mItemTextColor,mTextColorTags);
            // A non-zero background resource wins over the colour, and a colour of 0 counts as
            // unset. Fully transparent black therefore cannot be applied this way, and the item
            // keeps its current background.
            if(mItemBackgroundResource != 0){
                li.setBackgroundResource(mItemBackgroundResource);
            }else

            if(mItemBackgroundColor != 0){
                li.setBackgroundColor(mItemBackgroundColor);
            }
        }

        for(int d_j = 0;d_j < mLstDividers.size();d_j ++){
            View dv = mLstDividers.get(d_j);
            // Each divider gets a background: the resource if one is set, otherwise mDividerColor.
            if(mDividerResource != 0){
                dv.setBackgroundResource(mDividerResource);
            }else{
                dv.setBackgroundColor(mDividerColor);
            }
        }
    }

    /**
     * Sets this view's own background directly, but only records item styling; items change only
     * when notifyItemSetChanged runs.
     */
    @Override
    public void onApplyStyle(StyleDescriber describer) {
        if(describer == null){
            return;
        }

        // backgroundResource takes precedence; backgroundColor is read only when no resource
        // attribute is present.
        if(describer.hasAttr("backgroundResource")){
            int res = describer.getAttrByResource(getContext(),"backgroundResource");
            setBackgroundResource(res);
        }else
        if(describer.hasAttr("backgroundColor")){
            int color = describer.getAttrByColor(getContext(),"backgroundColor",0);
            setBackgroundColor(color);
        }

        // Both item background attributes may be stored together; notifyItemSetChanged then uses
        // the resource.
        if(describer.hasAttr("itemBackgroundColor")){
            int color = describer.getAttrByColor(getContext(),"itemBackgroundColor",mItemBackgroundColor);
            setItemBackgroundColor(color);
        }

        if(describer.hasAttr("itemBackgroundResource")){
            int res = describer.getAttrByResource(getContext(),"itemBackgroundResource");
            setItemBackgroundResource(res);
        }

        // These two are read whether or not the style has them, with the current values passed as
        // the default argument.
        mItemTextColor = describer.getAttrByColor(getContext(),"itemTextColor",mItemTextColor);
        mItemTextSize = describer.getAttrBySize(getContext(),"itemTextSize",mItemTextSize);
    }

    public void setDividerColor(int dividerColor) {
        this.mDividerColor = dividerColor;
    }

    public void setDividerResource(int divierResource){
        this.mDividerResource = divierResource;
    }

    public void setDividerWidth(int dividerWidth) {
        this.mDividerWidth = dividerWidth;
    }

    public void setItemBackgroundColor(int itemBackgroundColor) {
        this.mItemBackgroundColor = itemBackgroundColor;
    }

    public void setItemBackgroundResource(int itemBackgroundResource) {
        this.mItemBackgroundResource = itemBackgroundResource;
    }

    @Deprecated
    public void setItemTextColor(int itemBaseTextColor) {
        this.mItemTextColor = itemBaseTextColor;
    }

    /**
     * Replaces the tag list as well; the deprecated single-argument form leaves any earlier tags
     * in place.
     */
    public void setItemTextColor(int itemBaseTextColor,String...tags) {
        this.mItemTextColor = itemBaseTextColor;
        this.mTextColorTags = tags;
    }

    public void setItemTextSize(int size){
        mItemTextSize = size;
    }
}
