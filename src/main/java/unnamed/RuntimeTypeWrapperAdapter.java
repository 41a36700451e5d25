/*
 * Wraps a Gson adapter so that serialization can use an adapter picked for the value's actual
 * class, while reading always goes through the wrapped delegate. A reflective runtime adapter
 * never replaces a non-reflective declared one.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

// 根据运行时对象修正 Gson adapter（Gson）
public final class RuntimeTypeWrapperAdapter<T> extends TypeAdapter<T> {
  public final Gson gson;
  public final TypeAdapter<T> delegate;
  public final Type declaredType;

  public RuntimeTypeWrapperAdapter(Gson gson, TypeAdapter<T> adapter, Type declaredType) {
    this.gson = gson;
    this.delegate = adapter;
    this.declaredType = declaredType;
  }

  /**
   * For a non-null value, any plain Class or type-variable declaration becomes value.getClass(),
   * e.g. declared Number with an Integer value gives Integer. Parameterized types and null values
   * keep the declared type.
   */
  public final Type resolveType(Type declaredType, Object value) {
    Type resolved = declaredType;
    if (value != null && (resolved == Object.class || resolved instanceof TypeVariable || resolved instanceof Class)) {
      return value.getClass();
    }
    return resolved;
  }

  @Override
  public T read(com.google.gson.stream.JsonReader reader) throws IOException {
    return delegate.read(reader);
  }

  @Override
  public void write(com.google.gson.stream.JsonWriter writer, T value) throws IOException {
    TypeAdapter chosen = delegate;
    Type runtimeType = resolveType(declaredType, value);
    // Identity comparison: if the declared class already equals the runtime class, or the value is
    // null, the delegate is used without a new lookup.
    if (runtimeType != declaredType) {
      chosen = gson.getAdapter(JsonTypeToken.fromType(runtimeType));
      // Prefer a non-reflective declared adapter over a reflective runtime one
      if (chosen instanceof ReflectiveAdapterFactory.ReflectiveAdapter && !(delegate instanceof ReflectiveAdapterFactory.ReflectiveAdapter)) {
        chosen = delegate;
      }
    }
    chosen.write(writer, value);
  }
}
