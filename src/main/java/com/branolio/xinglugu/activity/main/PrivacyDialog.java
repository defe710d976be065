package com.branolio.xinglugu.activity.main;

import android.app.Dialog;
import android.content.Context;

import com.branolio.xinglugu.R;

/**
 * The privacy consent; its content is set here, so its views can be found before show().
 */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
