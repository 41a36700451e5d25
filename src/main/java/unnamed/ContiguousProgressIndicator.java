/*
 * Holds the linear progress indicator settings read from style attributes: the indeterminate
 * animation type, the indicator direction, and a forward-direction flag derived from that
 * direction. The shorter constructors chain down to the four-argument one, which first runs the
 * base spec constructor, then reads the linear-specific attributes, and finally validates them.
 * Validation adds rules only when the animation type is 0, the contiguous case.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.google.android.material.R;

public final class ContiguousProgressIndicator extends BaseIndicatorSpec {

    /**
     * True only when indicatorDirection is 1; it is set as the last constructor step, after
     * validation has passed.
     */
    public boolean isForwardDirection;
    /**
     * Read from indeterminateAnimationType with a default of 1; the value 0 is the contiguous type
     * that validateIndicators checks.
     */
    public int animationType;

    public int indicatorDirection;

    public ContiguousProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.linearProgressIndicatorStyle);
    }

    public ContiguousProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, ProgressIndicatorStyles.DEFAULT_STYLE);
    }

    public ContiguousProgressIndicator(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  @AttrRes int defStyleAttr,
                                  @StyleRes int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = ThemeAttributes.obtainStyledAttributes(
                context,
                attrs,
                R.styleable.LinearProgressIndicator,
                R.attr.linearProgressIndicatorStyle,
                ProgressIndicatorStyles.DEFAULT_STYLE);
        animationType =
                a.getInt(R.styleable.LinearProgressIndicator_indeterminateAnimationType, 1);
        indicatorDirection =
                a.getInt(R.styleable.LinearProgressIndicator_indicatorDirectionLinear, 0);
        // Recycling comes after both reads, because the TypedArray must not be read once it has
        // been recycled.
        a.recycle();
        validateIndicators();
        // Example: a direction attribute of 1 gives true, while the default 0 or any other value
        // gives false.
        isForwardDirection = indicatorDirection == 1;
    }

    /**
     * Validate contiguous indeterminate animation specific indicator properties.
     *
     * @throws IllegalArgumentException If the rounded corners are set for contiguous
     *     indeterminate animation or the number of indicator colors are less than 3.
     */
    @Override
    public void validateIndicators() {
        if (animationType != 0) {
            // Only the contiguous animation type has extra requirements.
            return;
        }

        // cornerRadius and indicatorColors are inherited fields; any radius above 0 is rejected
        // for the contiguous type.
        if (cornerRadius > 0) {
            throw new IllegalArgumentException(
                    "Rounded corners are not supported" + " in contiguous indeterminate animation.");
        }
        // Example: two colors throw here, while three or more pass.
        if (indicatorColors.length < 3) {
            throw new IllegalArgumentException(
                    "Contiguous indeterminate animation must be used with"
                            + " 3 or more indicator colors.");
        }
    }
}
