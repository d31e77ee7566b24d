/*
 * Builds the SDK's prompt dialog from a layout looked up by name. The Builder collects title,
 * message, button texts, listeners and cancelability, and create() inflates the layout, fills the
 * two text views and wires both buttons. A button whose text was never set is hidden. Otherwise a
 * click forwards to the matching listener with the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.startobj.util.common.SOCommonUtil;

/**
 * SDK的提示弹窗
 */
public class XiPuDialog extends Dialog {

    public XiPuDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mCancel;
        private String mConfirm;
        /**
         * Defaults to true, so the back key can cancel the dialog unless setCancelable(false) is
         * called.
         */
        private boolean mCancelable = true;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnClickListener mPositiveListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.mCancel = cancel;
            return this;
        }

        //为空时不显示确认按钮
        public Builder setConfirm(String confirm) {
            // Only null hides the button; an empty string still shows it, with no text.
            this.mConfirm = confirm;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.mPositiveListener = listener;
            return this;
        }

        public XiPuDialog create() {
            XiPuDialog dialog = new XiPuDialog(mContext);
            // The window feature has to be requested before setContentView, or the platform
            // rejects the request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(SOCommonUtil.getRes4Lay(mContext, "xp_dialog"));
            ((TextView) dialog.findViewById(SOCommonUtil.getRes4Id(mContext, "xp_dialog_title"))).setText(mTitle);
            ((TextView) dialog.findViewById(SOCommonUtil.getRes4Id(mContext, "xp_dialog_message"))).setText(mMessage);
            // Both buttons go through the same helper, and each hides itself when its text is
            // null, so the dialog can show one or two buttons.
            initButton(dialog, "xp_dialog_negative", mCancel, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            initButton(dialog, "xp_dialog_positive", mConfirm, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        /**
         * The click handler does not dismiss the dialog itself. The listener decides whether to
         * dismiss, and it receives the which constant so one listener can serve both buttons.
         */
        private void initButton(final XiPuDialog dialog, String name, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            Button button = dialog.findViewById(SOCommonUtil.getRes4Id(mContext, name));
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
