package unnamed;

/**
 * A reference to a callable: its receiver, owner, name and signature; the reflected form is
 * computed once on demand.
 */
public abstract class ReflectiveCallableBase implements ReflectedCallable {
    /** Receiver of a reference that is bound to none. */
    public static final Object NO_RECEIVER = new Object();

    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    private ReflectedCallable reflected;

    public ReflectiveCallableBase() {
        this(NO_RECEIVER);
    }

    public ReflectiveCallableBase(Object receiver) {
        this(receiver, null, null, null, 0);
    }

    public ReflectiveCallableBase(Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public abstract ReflectedCallable computeReflected();

    /** The reflected form; a reference that reflects to itself has no reflection support. */
    public ReflectedCallable getReflected() {
        if (reflected == null) {
            reflected = computeReflected();
        }
        if (reflected == this) {
            throw new UnsupportedOperationException("No reflection support for " + name);
        }
        return reflected;
    }
}
