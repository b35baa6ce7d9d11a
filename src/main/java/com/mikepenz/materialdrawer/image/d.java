package com.mikepenz.materialdrawer.image;

import android.view.View;
import android.widget.TextView;

public class d {
    private String a;
    /**
     * -1 marks that no string resource was given.
     */
    private int b = -1;

    public d(String text) {
        this.a = text;
    }

    public d(int resId) {
        this.b = resId;
    }

    public String a() {
        return a;
    }

    /**
     * Plain text wins over the resource. With neither, the text is cleared but visibility is left
     * alone.
     */
    public void a(TextView textView) {
        if (a != null) {
            textView.setText(a);
        } else if (b != -1) {
            textView.setText(b);
        } else {
            textView.setText("");
        }
    }

    /**
     * Hides the view with GONE when there is no text, and returns whether text was shown.
     */
    public boolean b(TextView textView) {
        if (a != null) {
            textView.setText(a);
            textView.setVisibility(View.VISIBLE);
        } else if (b != -1) {
            textView.setText(b);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    public static void a(d text, TextView textView) {
        if (text != null && textView != null) {
            text.a(textView);
        }
    }

    public static boolean b(d text, TextView textView) {
        if (text != null && textView != null) {
            return text.b(textView);
        } else if (textView != null) {
            textView.setVisibility(View.GONE);
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns null when built from a resource id.
     */
    @Override
    public String toString() {
        return this.a;
    }
}
