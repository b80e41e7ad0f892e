/*
 * Connects a PayActivity's views to its handler methods. The constructor looks up seven required
 * views under a source view. It gives the three clear buttons and the commit area debounced click
 * listeners, and gives each of the three input fields a text watcher and a touch listener; every
 * listener forwards to a method on the target. Each view and watcher is kept in a field so that
 * unbind can detach exactly what was attached. The expected order is the constructor, then one
 * unbind call; a second unbind throws.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * Serves as the bound flag: it is non-null from construction until unbind, and unbind checks
     * it to reject a repeated call.
     */
    private PayActivity target;

    private View clearRightUpView;
    private TextWatcher idCardTextWatcher;
    private View clearIdCardView;
    private View clearNameView;
    private View opLayoutView;
    private View idCardView;
    private View realNameView;
    private TextWatcher realNameTextWatcher;
    private View phoneNumView;
    private TextWatcher phoneNumTextWatcher;

    @UiThread
    public PayActivity_ViewBinding(PayActivity target) {
        // Uses the window's decor view as the search root, so ids are resolved across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent, and the description string names the handler
        // in that failure message.
        view = Utils.findRequiredView(source, R.id.clear_id_card, "method 'clearText'");
        clearIdCardView = view;
        // The debouncing listener suppresses rapid repeat clicks, so clearText is not triggered
        // several times by one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three clear buttons call the same clearText and pass the clicked view, so
                // the target can tell which field to clear.
                target.clearText(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_name, "method 'clearText'");
        clearNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearText(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_right_up, "method 'clearText'");
        clearRightUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearText(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.op_layout, "method 'commitOp'");
        opLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commitOp(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.real_name_et, "method 'nameAfterTextChanged' and method 'onInputTouchListener'");
        realNameView = view;
        // Only afterTextChanged forwards to the target; the before and on callbacks are left
        // empty.
        realNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.nameAfterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(realNameTextWatcher);
        // Whatever onInputTouchListener returns is returned here; if it returns true, the field's
        // own touch handling is skipped for that event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onInputTouchListener(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_card_et, "method 'idCardAfterTextChanged' and method 'onInputTouchListener'");
        idCardView = view;
        idCardTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.idCardAfterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(idCardTextWatcher);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onInputTouchListener(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_num_et, "method 'phoneAfterTextChanged' and method 'onInputTouchListener'");
        phoneNumView = view;
        phoneNumTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.phoneAfterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(phoneNumTextWatcher);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onInputTouchListener(v, event);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PayActivity target = this.target;
        // Reading target into a local and checking it first makes a second unbind fail fast
        // instead of dereferencing already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the detach steps marks the binding as released even if a later
        // step throws.
        this.target = null;

        clearIdCardView.setOnClickListener(null);
        clearIdCardView = null;
        clearNameView.setOnClickListener(null);
        clearNameView = null;
        clearRightUpView.setOnClickListener(null);
        clearRightUpView = null;
        opLayoutView.setOnClickListener(null);
        opLayoutView = null;
        ((TextView) realNameView).removeTextChangedListener(realNameTextWatcher);
        // The watcher is removed using the same instance stored at bind time, which is why the
        // field is nulled only after removal.
        realNameTextWatcher = null;
        realNameView.setOnTouchListener(null);
        realNameView = null;
        ((TextView) idCardView).removeTextChangedListener(idCardTextWatcher);
        idCardTextWatcher = null;
        idCardView.setOnTouchListener(null);
        idCardView = null;
        ((TextView) phoneNumView).removeTextChangedListener(phoneNumTextWatcher);
        phoneNumTextWatcher = null;
        phoneNumView.setOnTouchListener(null);
        phoneNumView = null;
    }
}
