/*
 * Connects the views of an AskStockChatActivity to its fields, using Butter Knife's Unbinder and
 * lookup helpers. The constructor looks up each required view by ID under a root view and stores
 * it in the matching target field. It forwards text changes in inputET to target.OnInputChanged
 * and touches on recyclerList to target.recyclerListOnTouch. unbind clears the target fields and
 * removes both listeners. It may run only once per binding, because a second call throws.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AskStockChatActivity_ViewBinding implements Unbinder {
    private AskStockChatActivity target;

    /**
     * The input view and its watcher are kept so that unbind can remove this exact watcher
     * instance.
     */
    private View inputView;
    private TextWatcher inputTextWatcher;
    /**
     * recyclerList has no field on the target; this reference exists only so unbind can detach its
     * touch listener.
     */
    private View recyclerListView;

    @UiThread
    public AskStockChatActivity_ViewBinding(AskStockChatActivity target) {
        // With only the activity given, lookups search the whole window starting from its decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public AskStockChatActivity_ViewBinding(final AskStockChatActivity target, View source) {
        this.target = target;

        View view;
        // The description string is what Utils puts into its error message when the ID is not
        // found under source.
        view = Utils.findRequiredView(source, R.id.inputET, "field 'inputET' and method 'OnInputChanged'");
        target.inputET = Utils.castView(view, R.id.inputET, "field 'inputET'", EditText.class);
        inputView = view;
        inputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Of the three callbacks, only the one after each change reaches the activity, and
                // it passes the whole Editable.
                target.OnInputChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(inputTextWatcher);
        target.addBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'addBtn'", ImageView.class);
        target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", Button.class);
        target.titleLayout = Utils.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
        target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
        target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.root_layout = Utils.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
        view = Utils.findRequiredView(source, R.id.recyclerList, "method 'recyclerListOnTouch'");
        recyclerListView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // The activity's return value is returned unchanged, so recyclerListOnTouch
                // decides whether the touch is consumed.
                return target.recyclerListOnTouch(p0, p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AskStockChatActivity target = this.target;
        // target is cleared before anything else, so a second call hits this check and throws
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled so that the activity stops holding these
        // views.
        target.inputET = null;
        target.addBtn = null;
        target.sendBtn = null;
        target.titleLayout = null;
        target.space = null;
        target.backImg = null;
        target.title = null;
        target.root_layout = null;

        ((TextView) inputView).removeTextChangedListener(inputTextWatcher);
        inputTextWatcher = null;
        inputView = null;
        // Removing the touch listener drops the anonymous class, which captured target.
        recyclerListView.setOnTouchListener(null);
        recyclerListView = null;
    }
}
