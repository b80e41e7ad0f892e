/*
 * Lays out a title bar as three horizontal containers, for left, right and center, stacked in one
 * FrameLayout that init builds from every constructor. Each menu item is turned into a view by an
 * inherited create method and placed in the container named by the item's position string.
 * notifyBarSetChanged clears all three containers and rebuilds them from the bar menu's item list,
 * in list order. The containers stay null until init has run, so adding items depends on
 * construction having finished.
 */
package com.gallenia.libs.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.widget.ISafeArea;

import java.util.List;

public class TitleBar extends Bar implements ISafeArea {

    /**
     * Created once in init and never replaced; the clear methods only empty them.
     */
    private LinearLayout mLeftContent = null;
    private LinearLayout mRightContent = null;
    private LinearLayout mCenterContent = null;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fill items get MATCH_PARENT width so they stretch across their container, while all others
     * wrap their content; the view is returned even when it was not attached.
     */
    private View addCustomView(BarMenuCustomItem customItem, int index){
        LinearLayout.LayoutParams lp = null;
        if(customItem.isFill()){
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        View view = createCustomItem(customItem, index, lp);
        LinearLayout viewGroup = getContentByPosition(customItem.getItemPosition());
        if(viewGroup != null){
            viewGroup.addView(view);
        }
        return view;
    }

    /**
     * Builds the image view with wrap-content params and attaches it to the container chosen by
     * the item's position; an unknown position leaves the view created but detached.
     */
    private ImageView addImageButton(BarMenuImgItem imgItem, int index){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView imageView = createImageItem(imgItem, index, lp);
        LinearLayout viewGroup = getContentByPosition(imgItem.getItemPosition());
        if(viewGroup != null){
            viewGroup.addView(imageView);
        }
        return imageView;
    }

    /**
     * Same flow as the image button, but the refresh item is built as a ViewSwitcher.
     */
    private ViewSwitcher addRefreshButton(BarMenuRefreshItem refreshItem, int index){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewSwitcher refreshSwitcher = createRefreshItem(refreshItem, index, lp);
        LinearLayout viewGroup = getContentByPosition(refreshItem.getItemPosition());
        if(viewGroup != null){
            viewGroup.addView(refreshSwitcher);
        }
        return refreshSwitcher;
    }

    /**
     * Same flow as the image button, but for a text item.
     */
    private TextView addTextButton(BarMenuTextItem textItem, int index){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = createTextItem(textItem, index, lp);
        LinearLayout viewGroup = getContentByPosition(textItem.getItemPosition());
        if(viewGroup != null){
            viewGroup.addView(textView);
        }
        return textView;
    }

    /**
     * Empties every container so notifyBarSetChanged can rebuild without duplicating views.
     */
    private void clearAll(){
        clearLeft();
        clearCenter();
        clearRight();
    }

    /**
     * The null check lets clearing run safely even before init has created the container.
     */
    private void clearCenter(){
        if(mCenterContent != null){
            mCenterContent.removeAllViews();
            mCenterContent.removeAllViewsInLayout();
        }
    }

    private void clearLeft(){
        if(mLeftContent != null){
            mLeftContent.removeAllViews();
            mLeftContent.removeAllViewsInLayout();
        }
    }

    private void clearRight(){
        if(mRightContent != null){
            mRightContent.removeAllViews();
            mRightContent.removeAllViewsInLayout();
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Left" or null returns null and callers create the
     * view without attaching it.
     */
    private LinearLayout getContentByPosition(String pos){
        if("left".equals(pos)){
            return mLeftContent;
        } else if("right".equals(pos)){
            return mRightContent;
        } else if("center".equals(pos)){
            return mCenterContent;
        }
        return null;
    }

    private void init(){
        setGravity(Gravity.CENTER_VERTICAL);
        //left, right and center containers stacked in one frame
        FrameLayout frame = new FrameLayout(getContext());
        // RelativeLayout params because the frame is added directly to this bar; it spans the full
        // width and wraps its height.
        frame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));


        FrameLayout.LayoutParams leftlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftlp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        mLeftContent = new LinearLayout(getContext());
        mLeftContent.setLayoutParams(leftlp);
        mLeftContent.setGravity(Gravity.CENTER);
        mLeftContent.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(mLeftContent);

        FrameLayout.LayoutParams rightlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRightContent = new LinearLayout(getContext());
        rightlp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        mRightContent.setLayoutParams(rightlp);
        mRightContent.setGravity(Gravity.CENTER);
        mRightContent.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(mRightContent);

        // The center container is full width with centered gravity, so its items sit in the
        // middle; being added last, it is drawn over the left and right containers.
        FrameLayout.LayoutParams centerlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerlp.gravity = Gravity.CENTER;
        mCenterContent = new LinearLayout(getContext());
        mCenterContent.setLayoutParams(centerlp);
        mCenterContent.setGravity(Gravity.CENTER);
        mCenterContent.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(mCenterContent);
        addView(frame);
        setItemSelectable(false);
    }

    @Override
    public void addMenuItemNow(BarMenuItem menuItem) {
        // The default index is the total number of child views, e.g. 2 left, 1 right and 0 center
        // gives index 3.
        addMenuItemNow(menuItem, mLeftContent.getChildCount() + mRightContent.getChildCount() + mCenterContent.getChildCount());
    }

    @Override
    public void addMenuItemNow(BarMenuItem menuItem, int index) {
        // Dispatches on the item's runtime type; an item that matches none of the four types is
        // ignored without error.
        if(menuItem instanceof BarMenuTextItem){
            addTextButton((BarMenuTextItem)menuItem, index);
        } else if(menuItem instanceof BarMenuRefreshItem){
            addRefreshButton((BarMenuRefreshItem)menuItem, index);
        } else if(menuItem instanceof BarMenuImgItem){
            addImageButton((BarMenuImgItem)menuItem, index);
        } else if(menuItem instanceof BarMenuCustomItem){
            addCustomView((BarMenuCustomItem)menuItem, index);
        }
    }

    @Override
    public void notifyBarSetChanged() {
        // Clearing first keeps views from earlier calls from piling up.
        clearAll();
        List<BarMenuItem> items = getBarMenu().getItems();
        for (int i = 0; i < items.size(); i++){
            BarMenuItem item = items.get(i);
            // The list index is passed as the item index, so indices follow menu order regardless
            // of which container each item lands in.
            addMenuItemNow(item, i);
        }
    }

    @Override
    public void performItemClick(int index) {

    }


    @Override
    public void onApplyStyle(StyleDescriber style) {
        super.onApplyStyle(style);
    }
}
