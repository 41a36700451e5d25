package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Reads styled attributes from the layout, the theme and the default style.
 */
public final class ThemeAttributes {
    public static TypedArray obtainStyledAttributes(Context context, AttributeSet attrs, int[] styleable,
                                                    int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
