package unnamed;

/**
 * The answer of a call: either data (which may be null on success) or an error. Callers check
 * getError() first and read getData() only when it is null.
 */
public class Resource<T> {
    private final T data;
    private final ApiError error;

    public Resource(T data) {
        this.data = data;
        this.error = null;
    }

    public Resource(ApiError error) {
        this.data = null;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }
}
