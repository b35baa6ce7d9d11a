/*
 * Holds display text as a literal string or a string resource id and writes it into a TextView,
 * checking the literal first. The hide variants set GONE when there is no text and return whether
 * text was shown, so callers can adjust the layout.
 */
package com.mikepenz.materialdrawer.holder;

import android.view.View;
import android.widget.TextView;

public class StringHolder {
    private String text;
    private int textRes = -1;

    public StringHolder(String text) {
        this.text = text;
    }

    public StringHolder(int resId) {
        this.textRes = resId;
    }

    public String getText() {
        return text;
    }

    public void applyTo(TextView textView) {
        if (text != null) {
            textView.setText(text);
        } else if (textRes != -1) {
            textView.setText(textRes);
        } else {
            // Empty text replaces any earlier value when neither source is set.
            textView.setText("");
        }
    }

    public boolean applyToOrHide(TextView textView) {
        if (text != null) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else if (textRes != -1) {
            textView.setText(textRes);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    public static void applyTo(StringHolder text, TextView textView) {
        if (text != null && textView != null) {
            text.applyTo(textView);
        }
    }

    public static boolean applyToOrHide(StringHolder text, TextView textView) {
        if (text != null && textView != null) {
            return text.applyToOrHide(textView);
        } else if (textView != null) {
            textView.setVisibility(View.GONE);
            return false;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Returns null for a holder built from a resource id, since only the literal is kept here.
        return this.text;
    }
}
