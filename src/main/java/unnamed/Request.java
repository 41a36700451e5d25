package unnamed;

/**
 * A request made by a TaskFactory.
 */
public interface Request {
}
