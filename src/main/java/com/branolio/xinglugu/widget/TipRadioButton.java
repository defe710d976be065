/*
 * Adds nothing to AppCompatRadioButton; only the constructor that layout inflation calls is
 * declared.
 */
package com.branolio.xinglugu.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A bottom-bar tab.
 */
public class TipRadioButton extends AppCompatRadioButton {
    public TipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
