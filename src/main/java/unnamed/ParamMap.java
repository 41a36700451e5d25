package unnamed;

import java.util.Map;

/**
 * Interface for a parameter map that provides a fluent API for adding key-value pairs.
 */
public interface ParamMap {
    /**
     * Puts a key-value pair into this map.
     *
     * @param key The key for the mapping
     * @param value The value for the mapping
     * @return This map instance for method chaining
     */
    ParamMap put(String key, Object value);

    /**
     * Puts all mappings from the specified map into this map.
     *
     * @param otherMap Map containing the mappings to be added to this map
     * @return This map instance for method chaining
     */
    ParamMap putAll(Map<String, Object> otherMap);

    /**
     * Checks whether this map contains the given value.
     *
     * @param value The value to search for
     * @return true if this map contains the value, false otherwise
     */
    boolean containsValue(Object value);
}
