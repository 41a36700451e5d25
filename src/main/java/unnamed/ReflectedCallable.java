package unnamed;

/**
 * A callable (function or property) as seen by reflection.
 */
public interface ReflectedCallable {
}
