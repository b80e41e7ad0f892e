/*
 * Builds a centered row of radio-button tabs from a list of titles and restyles each tab whenever
 * its checked state changes. The XML constructor reads the colors, background drawable ids, tab
 * size and text size from attributes. It then optionally calls applySkin, which overwrites the
 * colors and backgrounds with one of two palettes chosen by MyApplication.SKIN_MODE. setTabTitles
 * builds the buttons from whatever the fields hold at that moment, so a palette change reaches the
 * tabs only if applySkin runs before it. Each button's id is its list position, and that id is
 * what TabSelectListener receives.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;

import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class ProfileTabTitleView extends RadioGroup implements SkinCompatSupportable {

    /**
     * Used to create the radio buttons in setTabTitles.
     */
    Context context;
    private int unselectedTextColor;
    private int selectedTextColor;
    private int unselectedBackground;
    private int selectedBackground;
    private boolean applySkinOnCreate;
    private int tabWidth, tabHeight;
    private int textSize;

    /**
     * Reads no attributes, so every style field keeps Java's default of zero.
     */
    public ProfileTabTitleView(Context context) {
        super(context);
        this.context = context;
    }

    public ProfileTabTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read by index into the ProfileTabTitle styleable array, so the indices 0
        // to 7 follow that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProfileTabTitle);

        unselectedTextColor = typedArray.getColor(1, 0xff2a4159);
        selectedTextColor = typedArray.getColor(4, 0xff458cf5);

        // getInteger reads a drawable resource id stored as a plain integer; when the attribute is
        // absent, the default is the resource id itself.
        unselectedBackground = typedArray.getInteger(0, R.drawable.shape_profile_tab_default);
        selectedBackground = typedArray.getInteger(3, R.drawable.shape_profile_tab_select);

        // getDimension returns pixels, and the cast truncates; when unset, the sizes are 80 x 30
        // dp converted by dipToPx.
        tabWidth = (int) typedArray.getDimension(7, dipToPx(80));
        tabHeight = (int) typedArray.getDimension(2, dipToPx(30));

        // Passed to TextView.setTextSize(float), which treats the number as sp.
        textSize = typedArray.getInteger(6, 13);
        applySkinOnCreate = typedArray.getBoolean(5, false);

        typedArray.recycle();
        // When enabled, the skin palette replaces the colors and backgrounds just read from XML.
        if (applySkinOnCreate) {
            applySkin();
        }
    }

    /**
     * Rounds half away from zero. For example, 30 dp at density 2.625 gives 78.75 + 0.5 = 79.25,
     * which truncates to 79 px.
     */
    private int dipToPx(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + (dipValue >= 0 ? 0.5f : -0.5f));
    }

    @Override
    public void applySkin() {
        // Mode 0 keeps dark unselected text and the plain shapes; any other mode uses white
        // unselected text and the _new drawables, and the selected text color is the same blue in
        // both.
        if (MyApplication.SKIN_MODE == 0) {
            unselectedTextColor = Color.parseColor("#2A4159");
            selectedTextColor = Color.parseColor("#458CF5");
            unselectedBackground = R.drawable.shape_profile_tab_default;
            selectedBackground = R.drawable.shape_profile_tab_select;
        } else {
            unselectedTextColor = Color.parseColor("#ffffff");
            selectedTextColor = Color.parseColor("#458cf5");
            unselectedBackground = R.drawable.shape_profile_tab_default_new;
            selectedBackground = R.drawable.shape_profile_tab_select_new;
        }
    }

    public interface TabSelectListener {

        void onTabSelected(int tabId);
    }

    /**
     * Drops earlier tabs first, so repeated calls do not stack. A selectPos outside 0 to size-1
     * leaves no tab checked.
     */
    public void setTabTitles(List<String> tabTitleList, int selectPos, final TabSelectListener listener) {
        this.removeAllViews();
        for (int index = 0; index < tabTitleList.size(); index++) {
            String text = tabTitleList.get(index);
            RadioButton btnTabTitle = new RadioButton(context);
            btnTabTitle.setButtonDrawable(android.R.color.transparent);
            btnTabTitle.setTextSize(textSize);
            btnTabTitle.setGravity(Gravity.CENTER);
            btnTabTitle.setLayoutParams(new RadioGroup.LayoutParams(tabWidth, tabHeight));
            // Id equals the list index: it is compared with selectPos, used by RadioGroup for
            // exclusive checking and reported to the listener.
            btnTabTitle.setId(index);
            btnTabTitle.setText(text);
            if (selectPos == btnTabTitle.getId()) {
                btnTabTitle.setTextColor(selectedTextColor);
                btnTabTitle.setBackgroundResource(selectedBackground);
                // Checked before the change listener is attached, so the initial selection does
                // not call the listener.
                btnTabTitle.setChecked(true);
            } else {
                btnTabTitle.setTextColor(unselectedTextColor);
                btnTabTitle.setBackgroundResource(unselectedBackground);
                btnTabTitle.setChecked(false);
            }
            this.addView(btnTabTitle);
            ProfileTabTitleView.this.setGravity(Gravity.CENTER);
            // When the user checks another tab, RadioGroup unchecks the previous one, which
            // arrives here with checked false and is only restyled; only the newly checked tab
            // notifies the listener.
            btnTabTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton btnTabTitle, boolean checked) {
                    if (checked) {
                        btnTabTitle.setTextColor(selectedTextColor);
                        btnTabTitle.setBackgroundResource(selectedBackground);
                        listener.onTabSelected(btnTabTitle.getId());
                    } else {
                        btnTabTitle.setTextColor(unselectedTextColor);
                        btnTabTitle.setBackgroundResource(unselectedBackground);
                    }
                }
            });
        }
    }
}
