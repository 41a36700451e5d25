/*
 * Forwards its constructors to ReflectiveCallableBase; the no-argument one leaves the reference
 * unbound, with receiver NO_RECEIVER.
 */
package unnamed;

/**
 * Base of references to two-argument properties.
 */
public abstract class ReflectivePropertyBase extends ReflectiveCallableBase {
    public ReflectivePropertyBase() {
    }

    public ReflectivePropertyBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
