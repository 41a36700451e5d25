package unnamed;

/**
 * The request a HeaderProvider gives headers for.
 */
public interface RequestInfo {
}
