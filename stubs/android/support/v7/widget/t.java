// Stand-in for the support library's compat ImageView: a plain framework ImageView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class t extends ImageView {
    public t(Context context) {
        super(context);
    }

    public t(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public t(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
