package unnamed;

/**
 * A two-argument property that can also be set.
 */
public interface BinaryProperty extends ReflectiveProperty {
    Accessor getSetter();

    interface Accessor {
    }
}
