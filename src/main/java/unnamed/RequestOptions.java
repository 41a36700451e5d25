package unnamed;

/**
 * The options a TaskFactory makes a request for.
 */
public class RequestOptions {
}
