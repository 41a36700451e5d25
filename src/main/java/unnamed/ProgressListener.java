/*
 * Callback that receives a status, a completed fraction and an indeterminate flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ProgressListener<S> {
  void onProgress(@NonNull S progressStatus, float fraction, boolean indeterminate);
}
