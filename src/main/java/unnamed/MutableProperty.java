package unnamed;

/**
 * A ReadableProperty that can also be set.
 */
public interface MutableProperty extends ReadableProperty {
    Setter getSetter();

    interface Setter {
    }
}
