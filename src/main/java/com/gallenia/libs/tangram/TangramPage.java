package com.gallenia.libs.tangram;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.libs.block.Block;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageUri;
import com.gallenia.libs.tangram.dialog.DialogDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.AttrValueInterface;
import com.gallenia.libs.tangram.i.PageStyleI;
import com.gallenia.libs.tangram.i.TagInterface;
import com.gallenia.libs.tangram.v3.uiscript.UIScriptDescriber;
import com.gallenia.libs.widget.PageSwitcher;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * A page built from a page resource (see PageUri / PageConfigParser): its view tree is made from
 * the page describer's child elements (tag = view kind, or a "class" attribute naming a View class
 * with a (Context) constructor), with their attributes applied. The script and dialog describers
 * are kept for subclasses.
 */
public class TangramPage extends Page implements AttrInterface, AttrValueInterface, TagInterface {

    protected ViewDescriber mPageDescriber = null;
    protected UIScriptDescriber mScriptDescriber = null;
    protected DialogDescriber mDialogDescriber = null;

    public ViewDescriber getPageDescriber() {
        return mPageDescriber;
    }

    public void setPageDescriber(ViewDescriber pageDescriber) {
        mPageDescriber = pageDescriber;
    }

    public UIScriptDescriber getScriptDescriber() {
        return mScriptDescriber;
    }

    public void setScriptDescriber(UIScriptDescriber scriptDescriber) {
        mScriptDescriber = scriptDescriber;
    }

    public DialogDescriber getDialogDescriber() {
        return mDialogDescriber;
    }

    public void setDialogDescriber(DialogDescriber dialogDescriber) {
        mDialogDescriber = dialogDescriber;
    }

    /**
     * The page named by the describer's "source" attribute (a page resource); null when it has
     * none or the page cannot be built.
     */
    public static TangramPage createPageFromSource(Context context, ViewDescriber describer) {
        if (context == null || describer == null) {
            return null;
        }
        int resId = describer.getAttrByResource(context, ATTR_SOURCE);
        if (resId == 0) {
            return null;
        }
        return PageUri.parseFromXml(context, resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPageDescriber == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        applyAttrs(context, root, mPageDescriber);
        addChildren(context, root, mPageDescriber);
        return root;
    }

    private void addChildren(Context context, ViewGroup parent, ViewDescriber describer) {
        List<ViewDescriber> items = describer.getItems();
        for (int i = 0; i < items.size(); i++) {
            View child = createView(context, items.get(i));
            if (child != null) {
                parent.addView(child, createLayoutParams(context, parent, items.get(i)));
            }
        }
    }

    /**
     * The view of one describer (and of its children), or null for an element that is not a view.
     */
    protected View createView(Context context, ViewDescriber describer) {
        View view = instantiate(context, describer);
        if (view == null) {
            return null;
        }
        applyAttrs(context, view, describer);
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            addChildren(context, (ViewGroup) view, describer);
        }
        if (view instanceof PageStyleI) {
            StyleDescriber style = new StyleDescriber();
            style.setAttrs(describer.getAttrs());
            ((PageStyleI) view).onApplyStyle(style);
        }
        return view;
    }

    private View instantiate(Context context, ViewDescriber describer) {
        String className = describer.getClassName();
        if (className != null) {
            try {
                Class<?> clazz = Class.forName(className);
                if (View.class.isAssignableFrom(clazz)) {
                    Constructor<?> ctor = clazz.getConstructor(Context.class);
                    return (View) ctor.newInstance(context);
                }
            } catch (Exception e) {
                Tracer.printStackTrace(e);
            }
            return null;
        }
        String tag = describer.getTagName();
        if (tag == null) {
            return null;
        }
        if (TAG_LAYOUT.equals(tag)) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation("horizontal".equals(describer.getAttr("orientation", null))
                    ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            return layout;
        }
        if (TAG_VIEW.equals(tag)) {
            return describer.getItems().isEmpty() ? new View(context) : new FrameLayout(context);
        }
        if (TAG_BUTTON.equals(tag)) {
            return new Button(context);
        }
        if (TAG_TEXTVIEW.equals(tag)) {
            return new TextView(context);
        }
        if (TAG_EDITTEXT.equals(tag)) {
            return new EditText(context);
        }
        if (TAG_IMAGEVIEW.equals(tag)) {
            return new ImageView(context);
        }
        if (TAG_LISTVIEW.equals(tag)) {
            return new ListView(context);
        }
        if (TAG_GRIDVIEW.equals(tag)) {
            return new GridView(context);
        }
        if (TAG_BLOCK.equals(tag)) {
            return new Block(context);
        }
        if (TAG_PAGESWITCHER.equals(tag)) {
            return new PageSwitcher(context);
        }
        return null;
    }

    private static int layoutSize(Context context, ViewDescriber describer, String attr) {
        String value = describer.getAttr(attr, null);
        if (value == null || ATTRVALUE_WIDTH_WRAP.equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (ATTRVALUE_WIDTH_FILL.equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        try {
            return (int) describer.getAttrBySize(context, attr, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private static ViewGroup.LayoutParams createLayoutParams(Context context, ViewGroup parent, ViewDescriber describer) {
        int width = layoutSize(context, describer, ATTR_WIDTH);
        int height = layoutSize(context, describer, ATTR_HEIGHT);
        ViewGroup.MarginLayoutParams lp;
        if (parent instanceof LinearLayout) {
            lp = new LinearLayout.LayoutParams(width, height);
        } else if (parent instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(width, height);
        } else {
            return new ViewGroup.LayoutParams(width, height);
        }
        lp.leftMargin = (int) describer.getAttrBySize(context, ATTR_MARGINLEFT, 0);
        lp.topMargin = (int) describer.getAttrBySize(context, ATTR_MARGINTOP, 0);
        lp.rightMargin = (int) describer.getAttrBySize(context, ATTR_MARGINRIGHT, 0);
        lp.bottomMargin = (int) describer.getAttrBySize(context, ATTR_MARGINBOTTOM, 0);
        return lp;
    }

    private static int parseGravity(String value) {
        if (value == null) {
            return Gravity.NO_GRAVITY;
        }
        if (ATTRVALUE_GRAVITY_LEFT.equals(value)) return Gravity.LEFT | Gravity.CENTER_VERTICAL;
        if (ATTRVALUE_GRAVITY_RIGHT.equals(value)) return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        if (ATTRVALUE_GRAVITY_TOP.equals(value)) return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        if (ATTRVALUE_GRAVITY_BOTTOM.equals(value)) return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (ATTRVALUE_GRAVITY_CENTER.equals(value)) return Gravity.CENTER;
        if (ATTRVALUE_GRAVITY_CENTER_HORIZONTAL.equals(value)) return Gravity.CENTER_HORIZONTAL;
        if (ATTRVALUE_GRAVITY_CENTER_VERTICAL.equals(value)) return Gravity.CENTER_VERTICAL;
        if (ATTRVALUE_GRAVITY_TOP_LEFT.equals(value)) return Gravity.TOP | Gravity.LEFT;
        if (ATTRVALUE_GRAVITY_TOP_RIGHT.equals(value)) return Gravity.TOP | Gravity.RIGHT;
        if (ATTRVALUE_GRAVITY_BOTTOM_LEFT.equals(value)) return Gravity.BOTTOM | Gravity.LEFT;
        if (ATTRVALUE_GRAVITY_BOTTOM_RIGHT.equals(value)) return Gravity.BOTTOM | Gravity.RIGHT;
        if (ATTRVALUE_GRAVITY_TOP_CENTER.equals(value)) return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        if (ATTRVALUE_GRAVITY_BOTTOM_CENTER.equals(value)) return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return Gravity.NO_GRAVITY;
    }

    /**
     * Applies the common view attributes of a describer (id, tag, background, padding,
     * visibility, enabled, and the text / image attributes of text and image views).
     */
    protected void applyAttrs(Context context, View view, ViewDescriber describer) {
        try {
            if (describer.hasAttr(ATTR_ID)) {
                int id = describer.getAttrByResource(context, ATTR_ID);
                if (id != 0) {
                    view.setId(id);
                }
            }
            if (describer.hasAttr(ATTR_TAG)) {
                view.setTag(describer.getAttr(ATTR_TAG, null));
            }
            if (describer.hasAttr(ATTR_BACKGROUNDRESOURCE)) {
                int res = describer.getAttrByResource(context, ATTR_BACKGROUNDRESOURCE);
                if (res != 0) {
                    view.setBackgroundResource(res);
                }
            } else if (describer.hasAttr(ATTR_BACKGROUNDCOLOR)) {
                view.setBackgroundColor(describer.getAttrByColor(context, ATTR_BACKGROUNDCOLOR, 0));
            }
            view.setPadding((int) describer.getAttrBySize(context, ATTR_PADDINGLEFT, view.getPaddingLeft()),
                    (int) describer.getAttrBySize(context, ATTR_PADDINGTOP, view.getPaddingTop()),
                    (int) describer.getAttrBySize(context, ATTR_PADDINGRIGHT, view.getPaddingRight()),
                    (int) describer.getAttrBySize(context, ATTR_PADDINGBOTTOM, view.getPaddingBottom()));
            String visibility = describer.getAttr(ATTR_VISIBILITY, null);
            if (ATTRVALUE_VISIBILITY_GONE.equals(visibility)) {
                view.setVisibility(View.GONE);
            } else if (ATTRVALUE_VISIBILITY_INVISIABLE.equals(visibility)) {
                view.setVisibility(View.INVISIBLE);
            }
            view.setEnabled(describer.getAttrByBool(ATTR_ENABLED, true));
            int gravity = parseGravity(describer.getAttr(ATTR_GRAVITY, null));
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (describer.hasAttr(ATTR_TEXT)) {
                    textView.setText(describer.getAttrByString(context, ATTR_TEXT, null));
                }
                if (describer.hasAttr(ATTR_HINT)) {
                    textView.setHint(describer.getAttrByString(context, ATTR_HINT, null));
                }
                if (describer.hasAttr(ATTR_TEXTCOLOR)) {
                    textView.setTextColor(describer.getAttrByColor(context, ATTR_TEXTCOLOR, textView.getCurrentTextColor()));
                }
                if (describer.hasAttr(ATTR_TEXTSIZE)) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            describer.getAttrBySize(context, ATTR_TEXTSIZE, textView.getTextSize()));
                }
                if (gravity != Gravity.NO_GRAVITY) {
                    textView.setGravity(gravity);
                }
            } else if (view instanceof LinearLayout && gravity != Gravity.NO_GRAVITY) {
                ((LinearLayout) view).setGravity(gravity);
            } else if (view instanceof ImageView && describer.hasAttr(ATTR_SOURCE)) {
                int res = describer.getAttrByResource(context, ATTR_SOURCE);
                if (res != 0) {
                    ((ImageView) view).setImageResource(res);
                }
            }
        } catch (Exception e) {
            // A malformed attribute value leaves the view as it is.
            Tracer.printStackTrace(e);
        }
    }
}
