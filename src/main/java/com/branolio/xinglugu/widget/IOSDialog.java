package com.branolio.xinglugu.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing the given layout in the given theme.
 */
public class IOSDialog extends Dialog {
    public IOSDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
