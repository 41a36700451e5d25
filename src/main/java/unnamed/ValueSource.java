package unnamed;

/**
 * A source of values of type T.
 */
public interface ValueSource<T> {
}
