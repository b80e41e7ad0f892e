/*
 * Builds a reusable agreement dialog, a WebViewDialog2 configured from an AgreementDialogConfig.
 * The config is a chained builder whose private fields createAgreementDialog reads directly,
 * copying title, url and the full-read flag into the dialog's argument Bundle. It also wires the
 * positive button to the config's listener.
 */
package cn.ixrira.dlg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gallenia.libs.dialog.CustomDialog;

/**
 * DialogRepo 提供一些被重复使用的弹出式对话框。
 */
public class DialogRepo {
    public static final String KEY_POSITIVE_BTN_CAPTION = "positiveBtnCaption";

    /**
     * createAgreementDialog only ever calls onPositiveButtonClicked, since it hides the negative
     * button.
     */
    public interface OnDialogButtonClickListener {
        void onPositiveButtonClicked( CustomDialog dialog);
        void onNegativeButtonClicked( CustomDialog dialog);
    }

    public static class AgreementDialogConfig {
        public static final String KEY_AGREEMENT_TITLE = "agreementTitle";
        public static final String KEY_AGREEMENT_URL = "agreementUrl";
        public static final String KEY_SHOULD_READ_ALL = "shouldReadAll";
        public static final String KEY_READ_TIMES = "readTimes";

        private String positiveBtnCaption;
        private OnDialogButtonClickListener dialogButtonClickListener;

        private String url;
        private String title;
        private boolean shouldFullRead;

        /**
         * Defaults give an empty title and url, no scroll-to-bottom requirement, and a preset
         * positive caption, so any setter may be skipped.
         */
        public AgreementDialogConfig() {
            url = "";
            title = "";
            shouldFullRead = false;
            positiveBtnCaption = "我已阅读并知晓";
        }

        /**
         * Each setter returns this so calls can be chained. The listener may stay null, since the
         * click handler checks for it.
         */
        public AgreementDialogConfig setOnDialogButtonClickListener(OnDialogButtonClickListener listener){
            dialogButtonClickListener = listener;
            return this;
        }

        public AgreementDialogConfig setPositiveBtnCaption(String caption) {
            positiveBtnCaption = caption;
            return this;
        }

        public AgreementDialogConfig setShouldFullRead(boolean value) {
            shouldFullRead = value;
            return this;
        }

        public AgreementDialogConfig setTitle(String dialogTitle) {
            title = dialogTitle;
            return this;
        }

        public AgreementDialogConfig setUrl(String agreementUrl) {
            url = agreementUrl;
            return this;
        }
    }


    /**
     * Returns null if any step throws, so callers must check the result before showing it. The
     * config is read once for the Bundle values and caption. Its listener is read at each click,
     * so a listener set on the config after creation is still used.
     */
    public static WebViewDialog2 createAgreementDialog(final Fragment f, final AgreementDialogConfig config) {
        try {
            final WebViewDialog2 dlg = new WebViewDialog2(f);

            Bundle args = new Bundle();
            args.putString("key_title", config.title);
            args.putString("key_url", config.url);
            // shouldFullRead travels under the scroll-to-bottom key.
            args.putBoolean("key_check_scroll_to_bottom", config.shouldFullRead);
            dlg.setArguments(args);

            dlg.setCancelable(true);
            dlg.setPositiveListener(config.positiveBtnCaption, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (config.dialogButtonClickListener != null) {
                        // The dialog itself is passed so the listener can act on it, for example
                        // to close it.
                        config.dialogButtonClickListener.onPositiveButtonClicked(dlg);
                    }
                }
            });
            // With the negative button gone, the positive button is the only action button.
            dlg.setNegativeBtnVisibility(View.GONE);
            dlg.setModal(true);
            return dlg;
        } catch (Exception e) {
            return null;
        }
    }

}
