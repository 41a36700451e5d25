package unnamed;

/**
 * Gives the reflected form of a property reference. No reflection library is on board, so a
 * reference reflects to itself (getReflected() then reports that).
 */
public final class Reflection {
    public static ReflectedCallable mutableProperty(ReflectivePropertyReference reference) {
        return reference;
    }
}
