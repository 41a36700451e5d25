package unnamed;

/**
 * A property read with one argument (its receiver).
 */
public interface ReadableProperty extends ReflectedCallable {
    Object get(Object receiver);

    Object getOrInvoke(Object receiver);

    Object invoke(Object receiver);

    Getter getGetter();

    interface Getter {
    }
}
