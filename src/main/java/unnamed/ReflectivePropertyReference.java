/*
 * Abstract mutable property reference. Its constructors pass the receiver and metadata to
 * PropertyReferenceBase, and computeReflected supplies the reflected form from
 * Reflection.mutableProperty(this). getOrInvoke, getGetter and getSetter cast the result of
 * getReflected to MutableProperty and forward the call to it.
 */
package unnamed;

public abstract class ReflectivePropertyReference extends PropertyReferenceBase implements MutableProperty {
    public ReflectivePropertyReference() {
    }

    @SinceVersion(
            version = "1.1"
    )
    public ReflectivePropertyReference(Object receiver) {
        super(receiver);
    }

    @SinceVersion(
            version = "1.4"
    )
    public ReflectivePropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public ReflectedCallable computeReflected() {
        // Supplies the object that getReflected returns to the forwarding methods below.
        return Reflection.mutableProperty(this);
    }

    @Override
    @SinceVersion(
            version = "1.1"
    )
    public Object getOrInvoke(Object receiver) {
        // Fails with ClassCastException if the reflected object does not implement
        // MutableProperty.
        return ((MutableProperty) this.getReflected()).getOrInvoke(receiver);
    }

    @Override
    public Object invoke(Object receiver) {
        // Calling the reference as a function is the same as reading the property from the
        // receiver.
        return this.get(receiver);
    }

    @Override
    public ReadableProperty.Getter getGetter() {
        return ((MutableProperty) this.getReflected()).getGetter();
    }

    @Override
    public MutableProperty.Setter getSetter() {
        return ((MutableProperty) this.getReflected()).getSetter();
    }
}
