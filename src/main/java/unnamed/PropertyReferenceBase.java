/*
 * Bound references pass their receiver up to ReflectiveCallableBase; the no-argument form leaves
 * the receiver as NO_RECEIVER.
 */
package unnamed;

/**
 * Base of references to one-argument properties.
 */
public abstract class PropertyReferenceBase extends ReflectiveCallableBase {
    public PropertyReferenceBase() {
    }

    /**
     * Owner, name and signature stay null and flags stay 0.
     */
    public PropertyReferenceBase(Object receiver) {
        super(receiver);
    }

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
