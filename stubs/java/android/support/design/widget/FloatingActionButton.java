// Stand-in for the design library's FloatingActionButton: an ImageButton with show/hide.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** show */
    public void a() {
        setVisibility(View.VISIBLE);
    }

    /** hide */
    public void b() {
        setVisibility(View.GONE);
    }
}
