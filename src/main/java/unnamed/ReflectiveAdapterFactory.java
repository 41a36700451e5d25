package unnamed;

/**
 * Factory side of Gson adapters that read and write an object's fields by reflection.
 */
public final class ReflectiveAdapterFactory {
    /** Marks such a reflective TypeAdapter. */
    public interface ReflectiveAdapter {
    }
}
