package unnamed;

/**
 * Interface for providing values of a specific type.
 *
 * @param <T> Type of the value to provide
 */
public interface ValueProvider<T extends ProvidedValue> {
    /**
     * Gets the value.
     *
     * @return The value
     */
    T getValue();
}
