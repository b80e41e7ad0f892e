/*
 * Applies visibility, background, image, text, text color, text size and click-listener changes to
 * a child view found inside a Page, a plain View or a Block, so callers need not look up and cast
 * the view themselves. Each setter first resolves its target by integer id, by String tag key, or
 * in two steps: an outer view is found by id, and the target is then searched only inside that
 * outer view's subtree by a second id or tag. Most setters return quietly when the container or
 * the found view is null or is the wrong widget type, so a missing view does nothing. The class
 * keeps no state; every method is static and touches only the views reached through its arguments.
 */
package com.gallenia.libs.helper;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.libs.block.Block;
import com.gallenia.libs.page.Page;

/**
 * Every overload follows one pattern: look up, check, apply. The first argument's type (Page, View
 * or Block) decides which lookup API is used, and whether the second argument is an int id or a
 * String key decides between id search and tag search.
 */
public class UIHelper {

    /*------------------------------------------- page 操 作 -----------------------------------------*/
    public static void setVisibility(Page page, int viewId, int visibility) {
        // A null page makes the call a no-op instead of a NullPointerException.
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView.setVisibility(visibility);
    }
    /**
     * Tag variant: the key goes to the page's own findViewByTag rather than an Android id search.
     */
    public static void setVisibility(Page page, String key, int visibility) {
        if (null == page) { return; }
        View childView = page.findViewByTag(key);
        if (null == childView) { return; }
        childView.setVisibility(visibility);
    }
    /**
     * Two-level lookup: the outer view found by viewId bounds the tag search, so a tag key that
     * repeats in several included layouts resolves to the one under viewId.
     */
    public static void setVisibility(Page page, int viewId, String key, int visibility) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        // View.findViewWithTag compares tags with equals and also tests the outer view itself, so
        // if the outer view carries the key, the outer view is the one changed.
        childView = childView.findViewWithTag(key);
        if (null == childView) { return;}
        childView.setVisibility(visibility);
    }
    /**
     * Same two-step narrowing with a child id instead of a tag, useful when one id repeats across
     * sibling sections of a page.
     */
    public static void setVisibility(Page page, int viewId,int childViewId, int visibility) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView = childView.findViewById(childViewId);
        if (null == childView) { return;}
        childView.setVisibility(visibility);
    }


    /**
     * color is a packed ARGB int, for example 0xFFFF0000 for opaque red, not a color resource id;
     * a resource id passed here would be painted as if it were a raw color value.
     */
    public static void setBackgroundColor(Page page, int viewId, int color) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView.setBackgroundColor(color);
    }

    /**
     * resid is a drawable or color resource id; Android treats 0 as removing the background.
     */
    public static void setBackgroundResource(Page page, int viewId, int resid) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView.setBackgroundResource(resid);
    }
    public static void setBackgroundResource(Page page, String key, int resid) {
        if (null == page) { return; }
        View childView = page.findViewByTag(key);
        if (null == childView) { return; }
        childView.setBackgroundResource(resid);
    }
    /**
     * The outer view needs its own null check because findViewById is then called on it; the inner
     * result is checked again before use.
     */
    public static void setBackgroundResource(Page page, int viewId, int childViewId, int resid) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView = childView.findViewById(childViewId);
        if (null == childView) { return;}
        childView.setBackgroundResource(resid);
    }
    /**
     * No null check follows the lookup because instanceof is false for null, so a missing view and
     * a view that is not an ImageView both fall through with no effect.
     */
    public static void setImageResource(Page page, int viewId, int resid) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (childView instanceof ImageView) {
            ImageView mImageView = (ImageView) childView;
            mImageView.setImageResource(resid);
        }
    }
    public static void setImageResource(Page page, String key, int resid) {
        if (null == page) { return; }
        View childView = page.findViewByTag(key);
        if (childView instanceof ImageView) {
            ImageView mImageView = (ImageView) childView;
            mImageView.setImageResource(resid);
        }
    }
    /**
     * Only the outer lookup needs an explicit null check; the final instanceof also covers a
     * missing inner view.
     */
    public static void setImageResource(Page page, int viewId, int childViewId, int resid) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView = childView.findViewById(childViewId);
        if (childView instanceof ImageView) {
            ImageView mImageView = (ImageView) childView;
            mImageView.setImageResource(resid);
        }
    }


    /**
     * Any TextView subclass, such as Button or EditText, passes the instanceof test, so this also
     * sets a button's label; TextView shows a null text as empty.
     */
    public static void setText(Page page, int viewId, String text) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setText(text);
        }
    }
    public static void setText(Page page, String key, String text) {
        if (null == page) { return; }
        View childView = page.findViewByTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setText(text);
        }
    }
    /**
     * The tag search runs only inside the view found by viewId, so the same key elsewhere on the
     * page is not affected.
     */
    public static void setText(Page page, int viewId,String key, String text) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView = childView.findViewWithTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setText(text);
        }
    }
    public static void setText(Page page, int viewId, int childViewId, String text) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView = childView.findViewById(childViewId);
        if (null == childView) { return; }
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setText(text);
        }
    }


    /**
     * TextView.setTextColor(int) replaces any color state list, so pressed or disabled color
     * variants defined in XML are replaced by this single color.
     */
    public static void setTextColor(Page page, int viewId, int color) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextColor(color);
        }
    }
    public static void setTextColor(Page page, String key, int color) {
        if (null == page) { return; }
        View childView = page.findViewByTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextColor(color);
        }
    }
    public static void setTextColor(Page page, int viewId,String key, int color) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView = childView.findViewWithTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextColor(color);
        }
    }
    public static void setTextColor(Page page, int viewId, int childViewId, int color) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView = childView.findViewById(childViewId);
        if (null == childView) { return; }
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextColor(color);
        }
    }
    /**
     * The one-argument TextView.setTextSize reads size in scaled pixels (sp); for example, 14f on
     * a device with 2 px per sp renders at 28 px.
     */
    public static void setTextSize(Page page, int viewId, float size) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextSize(size);
        }
    }
    /**
     * unit is a TypedValue.COMPLEX_UNIT_* constant; COMPLEX_UNIT_PX with 24f gives exactly 24 px
     * whatever the density or font scale.
     */
    public static void setTextSize(Page page, int viewId, int unit, float size) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextSize(unit,size);
        }
    }
    /**
     * size arrives as an int and is widened to float for TextView.setTextSize(float), so it is
     * still read in sp: 16 becomes 16.0f sp.
     */
    public static void setTextSize(Page page, String key, int size) {
        if (null == page) { return; }
        View childView = page.findViewByTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextSize(size);
        }
    }
    public static void setTextSize(Page page, String key, int unit, float size) {
        if (null == page) { return; }
        View childView = page.findViewByTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextSize(unit,size);
        }
    }
    /**
     * Finds a container by id and recolors every TextView beneath it through the ViewGroup
     * overload; if the found view is a single TextView rather than a group, it is left unchanged.
     */
    public static void setTextColors(Page page, int viewId, int color) {
        View childView = page.findViewById(viewId);
        if (childView instanceof ViewGroup) {
            setTextColors((ViewGroup) childView, color);
        }
    }
    /**
     * Tag-keyed form of the same subtree recolor.
     */
    public static void setTextColors(Page page, String key,
                                                    int color) {
        View childView = page.findViewByTag(key);
        if (childView instanceof ViewGroup) {
            setTextColors((ViewGroup) childView, color);
        }
    }


    /**
     * View.setOnClickListener also makes the view clickable if it was not, so attaching a listener
     * to a plain layout turns it into a touch target.
     */
    public static void setOnClickListener(Page page, int viewId,
                                          OnClickListener listener) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView.setOnClickListener(listener);
    }
    public static void setOnClickListener(Page page, String key,
                                          OnClickListener listener) {
        if (null == page) { return; }
        View childView = page.findViewByTag(key);
        if (null == childView) { return; }
        childView.setOnClickListener(listener);
    }

    /**
     * The two-level lookup lets one listener reach a child inside one specific repeated section of
     * the page.
     */
    public static void setOnClickListener(Page page, int viewId, int childViewId, OnClickListener listener) {
        if (null == page) { return; }
        View childView = page.findViewById(viewId);
        if (null == childView) { return; }
        childView = childView.findViewById(childViewId);
        if (null == childView) { return; }
        childView.setOnClickListener(listener);
    }



    /*------------------------------------------- view 操 作 -----------------------------------------*/
    public static void setVisibility(View view, int viewId, int visibility) {
        if (null == view) { return; }
        View childView = view.findViewById(viewId);
        if (null == childView) { return; }
        childView.setVisibility(visibility);
    }
    public static void setVisibility(View view, String key, int visibility) {
        if (null == view) { return; }
        View childView = view.findViewWithTag(key);
        if (null == childView) { return; }
        childView.setVisibility(visibility);
    }



    /**
     * As with the Page form, color is ARGB rather than a resource id.
     */
    public static void setBackgroundColor(View view, int viewId, int color) {
        if (null == view) { return; }
        View childView = view.findViewById(viewId);
        if (null == childView) { return; }
        childView.setBackgroundColor(color);
    }
    public static void setBackgroundColor(View view, String key, int color) {
        if (null == view) { return; }
        View childView = view.findViewWithTag(key);
        if (null == childView) { return; }
        childView.setBackgroundColor(color);
    }

    public static void setBackgroundResource(View view, int viewId, int resid) {
        if (null == view) { return; }
        View childView = view.findViewById(viewId);
        if (null == childView) { return; }
        childView.setBackgroundResource(resid);
    }
    /**
     * Tag form; resid 0 clears the background here too.
     */
    public static void setBackgroundResource(View view, String key, int resid) {
        if (null == view) { return; }
        View childView = view.findViewWithTag(key);
        if (null == childView) { return; }
        childView.setBackgroundResource(resid);
    }
    /**
     * A null result from the lookup fails the instanceof test, so this needs no second null check.
     */
    public static void setImageResource(View view, int viewId, int resid) {
        if (null == view ) { return; }
        View childView = view.findViewById(viewId);
        if (childView instanceof ImageView) {
            ImageView mImageView = (ImageView) childView;
            mImageView.setImageResource(resid);
        }
    }
    public static void setImageResource(View view, String key, int resid) {
        if (null == view) { return; }
        View childView = view.findViewWithTag(key);
        if (childView instanceof ImageView) {
            ImageView mImageView = (ImageView) childView;
            mImageView.setImageResource(resid);
        }
    }




    /**
     * The view's own subtree bounds the search, so a reused item layout updates only its own
     * TextView.
     */
    public static void setText(View view, int viewId, String text) {
        if (null == view) { return; }
        View childView = view.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setText(text);
        }
    }
    public static void setText(View view, String key, String text) {
        if (null == view) { return; }
        View childView = view.findViewWithTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setText(text);
        }
    }
    public static void setTextColor(View view, int viewId, int color) {
        if (null == view) { return; }
        View childView = view.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextColor(color);
        }
    }
    public static void setTextColor(View view, String key, int color) {
        if (null == view) { return; }
        View childView = view.findViewWithTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextColor(color);
        }
    }
    /**
     * Same sp interpretation as the Page form, so system font scaling still applies.
     */
    public static void setTextSize(View view, int viewId, float size) {
        if (null == view) { return; }
        View childView = view.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextSize(size);
        }
    }
    public static void setTextSize(View view, String key, float size) {
        if (null == view) { return; }
        View childView = view.findViewWithTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextSize(size);
        }
    }
    /**
     * An explicit unit sidesteps font scaling when COMPLEX_UNIT_PX or COMPLEX_UNIT_DIP is passed.
     */
    public static void setTextSize(View view, int viewId, int unit, float size) {
        if (null == view) { return; }
        View childView = view.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextSize(unit,size);
        }
    }
    public static void setTextSize(View view, String key, int unit, float size) {
        if (null == view) { return; }
        View childView = view.findViewWithTag(key);
        if (childView instanceof TextView) {
            TextView mTextView = (TextView) childView;
            mTextView.setTextSize(unit,size);
        }
    }

    /**
     * Recolors every TextView under the container found by id in this view's tree; the found view
     * must be a ViewGroup for anything to change.
     */
    public static void setTextColors(View view, int viewId,
                                     int color) {
        View childView = view.findViewById(viewId);
        if (childView instanceof ViewGroup) {
            setTextColors((ViewGroup) childView, color);
        }
    }
    public static void setTextColors(View view, String key,
                                     int color) {
        View childView = view.findViewWithTag(key);
        if (childView instanceof ViewGroup) {
            setTextColors((ViewGroup) childView, color);
        }
    }
    // Recursively applies the color to every TextView inside the group
    public static void setTextColors(ViewGroup group, int color) {
        // A null group ends the call before getChildCount is reached.
        if (null == group) { return; }
        // The child count is read once before the loop; the loop changes only colors, never the
        // child list, so the count stays valid.
        int childCount = group.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = group.getChildAt(index);
            // Groups are checked first and walked depth-first in child index order; a leaf that is
            // neither a group nor a TextView, such as an ImageView, is skipped. Example: a
            // LinearLayout holding a TextView and a FrameLayout that wraps a Button recolors both
            // the TextView and the Button.
            if (childView instanceof ViewGroup) {
                setTextColors((ViewGroup) childView, color);
            } else if (childView instanceof TextView) {
                ((TextView) childView).setTextColor(color);
            }
        }
    }


    /**
     * A null listener is passed straight to View.setOnClickListener, which clears the current
     * listener.
     */
    public static void setOnClickListener(View view, int viewId,
                                          OnClickListener listener) {
        if (null == view) { return; }
        View childView = view.findViewById(viewId);
        if (null == childView) { return; }
        childView.setOnClickListener(listener);
    }
    /**
     * Tag form; the first match in the subtree, possibly the view itself, receives the listener.
     */
    public static void setOnClickListener(View view, String key,
                                          OnClickListener listener) {
        if (null == view) { return; }
        View childView = view.findViewWithTag(key);
        if (null == childView) { return; }
        childView.setOnClickListener(listener);
    }


    /*------------------------------------------- block 操 作 -----------------------------------------*/
    public static void setVisibility(Block block, int viewId, int visibility) {
        if (null == block) { return; }
        View childView = block.findViewById(viewId);
        if (null == childView) { return; }
        childView.setVisibility(visibility);
    }
    public static void setVisibility(Block block, String key, int visibility) {
        if (null == block) { return; }
        View childView = block.findViewByTag(key);
        if (null == childView) { return; }
        childView.setVisibility(visibility);
    }
    public static void setBackgroundColor(Block block, int viewId, int color) {
        if (null == block) { return; }
        View childView = block.findViewById(viewId);
        if (null == childView) { return; }
        childView.setBackgroundColor(color);
    }
    /**
     * instanceof also rejects a null lookup result, so a block without this view is ignored.
     */
    public static void setImageResource(Block block, int viewId, int resid) {
        if (null == block) { return; }
        View childView = block.findViewById(viewId);
        if (childView instanceof ImageView) {
            ImageView imageView = (ImageView) childView;
            imageView.setImageResource(resid);
        }
    }
    /**
     * TextView subclasses such as Button also match, and a null text shows as empty.
     */
    public static void setText(Block block, int viewId, String text) {
        if (null == block) { return; }
        View childView = block.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView textView = (TextView) childView;
            textView.setText(text);
        }
    }

    /**
     * A single color replaces any color state list set on the TextView.
     */
    public static void setTextColor(Block block, int viewId, int color) {
        if (null == block) { return; }
        View childView = block.findViewById(viewId);
        if (childView instanceof TextView) {
            TextView textView = (TextView) childView;
            textView.setTextColor(color);
        }
    }

    public static void setOnClickListener(Block block, int viewId,
                                          OnClickListener listener) {
        if (null == block) { return; }
        View childView = block.findViewById(viewId);
        if (null == childView) { return; }
        childView.setOnClickListener(listener);
    }
    public static void setOnClickListener(Block block, String key,
                                          OnClickListener listener) {
        if (null == block) { return; }
        View childView = block.findViewByTag(key);
        if (null == childView) { return; }
        childView.setOnClickListener(listener);
    }
    /**
     * The inner id is searched only under the view found by viewId inside the block, so repeated
     * child ids in other parts of the block are not touched.
     */
    public static void setOnClickListener(Block block, int viewId, int childViewId, OnClickListener listener) {
        if (null == block) { return; }
        View childView = block.findViewById(viewId);
        if (null == childView) { return; }
        childView = childView.findViewById(childViewId);
        if (null == childView) { return; }
        childView.setOnClickListener(listener);
    }
    /**
     * Tag-keyed image update, ignored unless the match is an ImageView.
     */
    public static void setImageResource(Block block, String key, int resid) {
        if (null == block) { return; }
        View childView = block.findViewByTag(key);
        if (childView instanceof ImageView) {
            ImageView imageView = (ImageView) childView;
            imageView.setImageResource(resid);
        }
    }
    public static void setText(Block block, String key, String text) {
        if (null == block) { return; }
        View childView = block.findViewByTag(key);
        if (childView instanceof TextView) {
            TextView textView = (TextView) childView;
            textView.setText(text);
        }
    }
    /**
     * Tag-keyed text color update, ignored unless the match is a TextView.
     */
    public static void setTextColor(Block block, String key, int color) {
        if (null == block) { return; }
        View childView = block.findViewByTag(key);
        if (childView instanceof TextView) {
            TextView textView = (TextView) childView;
            textView.setTextColor(color);
        }
    }
}
