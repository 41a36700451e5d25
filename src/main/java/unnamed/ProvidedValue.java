package unnamed;

/**
 * Bound of the values a ValueProvider provides.
 */
public interface ProvidedValue {
}
