package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Common spec of a progress indicator: corner radius and indicator colours (by default the
 * theme's primary colour). Subclasses read their own attributes, then check them in
 * validateIndicators().
 */
public abstract class BaseIndicatorSpec {
    public int cornerRadius;
    public int[] indicatorColors;

    public BaseIndicatorSpec(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedValue value = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        indicatorColors = found ? new int[] {value.data} : new int[0];
    }

    public abstract void validateIndicators();
}
