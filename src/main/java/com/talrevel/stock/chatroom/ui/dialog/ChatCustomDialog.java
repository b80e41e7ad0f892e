/*
 * Builds and shows a two-button message dialog that is configured in two stages. Builder setters
 * only record values in a DialogParams object, which build() hands to a new dialog, and no view is
 * touched at that point. Views are touched only in onCreate, which inflates the layout, finds the
 * views in initViews and then replays the recorded values through the dialog's own public setters.
 * Those setters hide a view when its text is empty or null, or when its visibility flag is false,
 * and wrap any given DialogInterface listener so that it is called with this dialog and 0. Because
 * the views are found only in onCreate, the dialog's setters work only after the dialog has been
 * created, for example by show().
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;

public class ChatCustomDialog extends Dialog {

    /**
     * Build() replaces this object as a whole. A dialog made directly with the constructor keeps
     * these defaults, so its close icon, both buttons, title, messages and custom container all
     * end up hidden.
     */
    private DialogParams   params = new DialogParams();

    /**
     * The view fields stay null until initViews runs from onCreate, and every public setter below
     * dereferences one of them.
     */
    TextView               titleView;
    TextView               msg1View;
    TextView               msg2View;
    Button                 rightButton;
    Button                 leftButton;
    ImageView              closeIcon;
    FrameLayout            customContainer;

    public ChatCustomDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    /**
     * The close icon gets the caller's listener when one was recorded, and otherwise it only
     * dismisses. A custom close listener takes the place of dismissal, so nothing here closes the
     * dialog when it is tapped.
     */
    private void initViews() {
        closeIcon = findViewById(R.id.close);
        msg1View = findViewById(R.id.msg1);
        msg2View = findViewById(R.id.msg2);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        titleView = findViewById(R.id.title);
        customContainer = findViewById(R.id.container);
        if (params.closeListener == null) {
            closeIcon.setOnClickListener(this::onCloseClick);
        } else {
            closeIcon.setOnClickListener(params.closeListener);
        }
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The four click bridges ignore the view and report this dialog with which = 0 for every
     * target, so a shared listener cannot tell from its arguments which control was tapped.
     */
    private void onLeftClick(final DialogInterface.OnClickListener clickListener, View view) {
        clickListener.onClick(this, 0);
    }

    private void onMsg1Click(final DialogInterface.OnClickListener clickListener, View view) {
        clickListener.onClick(this, 0);
    }

    private void onMsg2Click(final DialogInterface.OnClickListener clickListener, View view) {
        clickListener.onClick(this, 0);
    }

    private void onRightClick(final DialogInterface.OnClickListener clickListener, View view) {
        clickListener.onClick(this, 0);
    }


    /**
     * The text is set even when the button is hidden. A null listener leaves any earlier listener
     * in place instead of clearing it.
     */
    public void setLeftButton(boolean isShow, CharSequence text, final DialogInterface.OnClickListener clickListener) {
        leftButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        leftButton.setText(text);
        if (clickListener != null) {
            leftButton.setOnClickListener(v -> onLeftClick(clickListener, v));
        }
    }

    /**
     * Empty or null text hides the view, but the listener is still attached to the hidden view.
     */
    public void setMsg1(CharSequence msg, final DialogInterface.OnClickListener clickListener) {
        if (TextUtils.isEmpty(msg)) {
            msg1View.setVisibility(View.GONE);
        } else {
            msg1View.setVisibility(View.VISIBLE);
            msg1View.setText(msg);
        }
        if (clickListener != null) msg1View.setOnClickListener(v -> onMsg1Click(clickListener, v));
    }

    /**
     * Alias for setMsg1, kept alongside the Dialog-style name.
     */
    public void setMessage(CharSequence msg, final DialogInterface.OnClickListener clickListener) {
        setMsg1(msg, clickListener);
    }

    /**
     * This works the same as setMsg1, but for the second message view.
     */
    public void setMsg2(CharSequence msg, final DialogInterface.OnClickListener clickListener) {
        if (TextUtils.isEmpty(msg)) {
            msg2View.setVisibility(View.GONE);
        } else {
            msg2View.setVisibility(View.VISIBLE);
            msg2View.setText(msg);
        }
        if (clickListener != null) msg2View.setOnClickListener(v -> onMsg2Click(clickListener, v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        setContentView(inflater.inflate(R.layout.chat_custom_dialog_layout, null));

        // The views must be found before the replay below, because each setter writes to them.
        initViews();

        // Replays the recorded params through the public setters. With the DialogParams defaults,
        // every optional part ends up hidden.
        setTitle(params.title);
        setCloseVisible(params.closeVisible);
        setMsg1(params.msg1, params.msg1Listener);
        setMsg2(params.msg2, params.msg2Listener);
        setCloseVisible(params.closeVisible);
        setLeftButton(params.leftVisible, params.leftText, params.leftListener);
        setRightButton(params.rightVisible, params.rightText, params.rightListener);
        // The custom view recorded in params is added here, and the container stays hidden when
        // none was given.
        setCustomView(this.params.customView);
    }

    public void setRightButton(boolean isShow, CharSequence text, final DialogInterface.OnClickListener clickListener) {
        rightButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rightButton.setText(text);
        if (clickListener != null) {
            rightButton.setOnClickListener(v -> onRightClick(clickListener, v));
        }
    }

    public void setCloseVisible(boolean isShow) {
        closeIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Each non-null call adds another child and does not remove earlier ones. Each child fills the
     * container with MATCH_PARENT in both directions.
     */
    public void setCustomView(View view) {
        if (view == null) {
            customContainer.setVisibility(View.GONE);
        } else {
            customContainer.setVisibility(View.VISIBLE);
            customContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Overrides Dialog.setTitle to drive the layout's own title view. Empty or null text hides
     * that view.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Collects settings without touching any views, so it can be used before the dialog exists.
     * Every setter returns the builder for chaining. Several setters are aliases that write the
     * same field, and the last write wins.
     */
    public static class Builder {

        private Context    context;

        /**
         * Build() passes this object by reference. Setters called after build() still change what
         * the dialog shows when it is first created, and two builds share one params object.
         */
        DialogParams params = new DialogParams();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLeftButton(boolean isShow, CharSequence text) {
            params.leftVisible = isShow;
            params.leftText = text;
            return this;
        }

        public Builder setRightButton(boolean isShow, CharSequence text) {
            params.rightVisible = isShow;
            params.rightText = text;
            return this;
        }


        /**
         * Only creates the dialog and does not show it. Create() also shows it.
         */
        public ChatCustomDialog build() {
            ChatCustomDialog dialog = new ChatCustomDialog(context);
            dialog.params = params;
            return dialog;
        }

        public Builder setCloseListener(View.OnClickListener closeListener) {
            params.closeListener = closeListener;
            return this;
        }

        public Builder setCloseVisible(boolean closeVisible) {
            params.closeVisible = closeVisible;
            return this;
        }

        public Builder setLeftListener(DialogInterface.OnClickListener leftListener) {
            params.leftListener = leftListener;
            return this;
        }

        public Builder setMsg1(CharSequence msg1) {
            params.msg1 = msg1;
            return this;
        }

        public Builder setMsg1Listener(DialogInterface.OnClickListener msg1Listener) {
            params.msg1Listener = msg1Listener;
            return this;
        }

        public Builder setMsg2(CharSequence msg2) {
            params.msg2 = msg2;
            return this;
        }

        public Builder setMsg2Listener(DialogInterface.OnClickListener msg2Listener) {
            params.msg2Listener = msg2Listener;
            return this;
        }


        public Builder setRightListener(DialogInterface.OnClickListener rightListener) {
            params.rightListener = rightListener;
            return this;
        }

        public Builder setTitle3(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Inflates at once with no parent, using the builder's context, and stores the result like
         * any other custom view.
         */
        public Builder setCustomViewById(@IdRes int customViewId) {
            return setCustomView(LayoutInflater.from(context).inflate(customViewId, null));
        }

        public Builder setCustomView(View customView) {
            params.customView = customView;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            return setTitle3(title);
        }

        public Builder setMessage(CharSequence message) {
            return setMsg1(message);
        }

        // Marks the content as a caller-supplied layout; the view itself comes via setContentView.
        public Builder setCustomLayout(boolean customLayout) {
            // Only the flag is stored. The dialog's onCreate does not read it back.
            params.customLayout = customLayout;
            return this;
        }

        public Builder setContentView(View contentView) {
            return setCustomView(contentView);
        }

        public Builder setContentLayout(@LayoutRes int layoutId) {
            return setCustomViewById(layoutId);
        }

        // A single-button dialog hides the left button.
        public Builder setSingleButton(boolean singleButton) {
            // Passing false leaves leftVisible as it was, so this call never makes the left button
            // visible again.
            if (singleButton) {
                params.leftVisible = false;
            }
            return this;
        }

        public Builder setShowCancelButton(boolean showCancel) {
            // This writes the same leftVisible flag as setLeftButton and setSingleButton, so
            // whichever call runs last decides.
            params.leftVisible = showCancel;
            return this;
        }

        /**
         * The next three methods are aliases that write the right button's fields.
         */
        public Builder setPositiveButton(boolean isShow, CharSequence text) {
            return setRightButton(isShow, text);
        }

        public Builder setRightClickListener(DialogInterface.OnClickListener listener) {
            return setRightListener(listener);
        }

        public Builder setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
            return setRightListener(listener);
        }

        // Builds the dialog and shows it right away.
        public ChatCustomDialog create() {
            ChatCustomDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Plain holder shared by Builder and dialog. Every boolean defaults to false and every
     * reference to null.
     */
    private static class DialogParams {

        private View.OnClickListener    closeListener;
        private OnClickListener msg1Listener;
        private OnClickListener msg2Listener;
        private OnClickListener leftListener;
        private OnClickListener rightListener;

        public CharSequence title;
        public CharSequence rightText;
        public CharSequence leftText;
        public CharSequence msg1;
        public CharSequence msg2;
        public boolean closeVisible = false;
        public boolean customLayout = false;
        public boolean rightVisible = false;
        public boolean leftVisible = false;

        public View      customView;
    }
}
