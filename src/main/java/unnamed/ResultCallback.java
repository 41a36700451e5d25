/*
 * Abstract callback receiving a non-null result of type S; reset does nothing unless overridden.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ResultCallback<S> {

    public abstract void onResult(@NonNull S info);

    public void reset() {
    }
}
