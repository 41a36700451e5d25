package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type through an anonymous subclass: new JsonTypeToken<List<String>>(){}.getType().
 * It does not extend Gson's TypeToken, which refuses subclasses of subclasses.
 */
public abstract class JsonTypeToken<T> {
    private final Type type;

    protected JsonTypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }

    public static TypeToken<?> fromType(Type type) {
        return TypeToken.get(type);
    }
}
