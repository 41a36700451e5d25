package unnamed;

/**
 * Gives the reflected form of a two-argument reference; as Reflection, a reference reflects to
 * itself.
 */
public final class ReflectionSupport {
    public static ReflectedCallable reflectBinary(ReflectiveBinaryFunction reference) {
        return reference;
    }
}
