package unnamed;

/**
 * A two-argument reference that forwards its operations to the reflected object.
 */
public abstract class ReflectiveBinaryFunction extends ReflectivePropertyBase implements BinaryProperty {

    /**
     * Forwards to the reflected object with the given arguments.
     *
     * @param arg1 The first argument
     * @param arg2 The second argument
     * @return The result from the reflected object
     */
    @Override
    @SinceVersion(version = "1.1")
    public Object getDelegate(Object arg1, Object arg2) {
        // The reflected object must implement BinaryProperty, or the cast throws
        // ClassCastException. The same applies to the getter and setter.
        return ((BinaryProperty) getReflected()).getDelegate(arg1, arg2);
    }

    /**
     * Computes the reflection for this reference.
     *
     * @return A reflection object for this reference
     */
    @Override
    public ReflectedCallable computeReflected() {
        // Builds the reflection object for this reference through ReflectionSupport.reflectBinary.
        return ReflectionSupport.reflectBinary(this);
    }

    /**
     * Invokes the reference with the given arguments.
     *
     * @param arg1 The first argument
     * @param arg2 The second argument
     * @return The result of the call
     */
    @Override
    public Object invoke(Object arg1, Object arg2) {
        // Calling the reference is the same as reading the property with both arguments through
        // get.
        return get(arg1, arg2);
    }

    /**
     * Constructs a new ReflectiveBinaryFunction instance.
     */
    public ReflectiveBinaryFunction() {
    }

    /**
     * Constructs a new ReflectiveBinaryFunction instance with the specified parameters.
     *
     * @param owner The owner class
     * @param name The name of the function
     * @param signature The function signature
     * @param flags Special flags
     */
    @SinceVersion(version = "1.4")
    public ReflectiveBinaryFunction(Class owner, String name, String signature, int flags) {
        // Passes ReflectiveCallableBase.NO_RECEIVER as the receiver; owner, name, signature and
        // flags go to the base unchanged.
        super(ReflectiveCallableBase.NO_RECEIVER, owner, name, signature, flags);
    }

    /**
     * Gets the getter from the reflected object.
     *
     * @return The getter of the reflected object
     */
    @Override
    public ReflectiveProperty.Accessor getGetter() {
        return ((BinaryProperty) getReflected()).getGetter();
    }

    /**
     * Gets the accessor from the reflected object.
     *
     * @return The accessor of the reflected object
     */
    @Override
    public BinaryProperty.Accessor getSetter() {
        // The setter also comes from the reflected object, typed as BinaryProperty.Accessor.
        return ((BinaryProperty) getReflected()).getSetter();
    }
}
