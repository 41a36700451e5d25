package unnamed;

import java.util.HashMap;

/**
 * Interface for providing header key-value pairs for a request.
 */
public interface HeaderProvider {
    /**
     * Gets the headers for the given request.
     *
     * @param request The request information
     * @return HashMap containing header key-value pairs
     */
    HashMap<String, String> getHeaders(RequestInfo request);
}
