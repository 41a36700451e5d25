package unnamed;

import androidx.annotation.NonNull;

/**
 * Factory interface that creates requests.
 * Extends the base ValueSource interface with Task's type parameter.
 *
 * @param <T> The task value type
 */
public interface TaskFactory<T> extends ValueSource<Task<T>> {
    /**
     * Creates a request for the given options.
     *
     * @param options The options for the request
     * @return A new request
     */
    @NonNull
    Request createRequest(@NonNull RequestOptions options);


}
