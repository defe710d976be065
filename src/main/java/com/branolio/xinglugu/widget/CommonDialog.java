/*
 * A Builder that adds nothing to MaterialDialog.Builder; dialogs are built with the inherited
 * methods.
 */
package com.branolio.xinglugu.widget;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class CommonDialog {
    public static class Builder extends MaterialDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
