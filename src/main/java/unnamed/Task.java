package unnamed;

/**
 * A task giving a value of type T.
 */
public interface Task<T> {
}
