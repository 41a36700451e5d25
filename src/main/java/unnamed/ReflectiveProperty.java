package unnamed;

/**
 * A property read with two arguments.
 */
public interface ReflectiveProperty extends ReflectedCallable {
    Object get(Object arg1, Object arg2);

    Object getDelegate(Object arg1, Object arg2);

    Object invoke(Object arg1, Object arg2);

    Accessor getGetter();

    interface Accessor {
    }
}
