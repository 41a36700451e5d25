package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Interface for registering components with the Glide library.
 * 
 * <p>Implementations of this interface can be used to register custom components
 * with Glide's infrastructure.
 */
@Deprecated
public interface ComponentRegistrar {
    /**
     * Registers components with the provided Glide and Registry instances.
     *
     * @param context Context used to access application resources
     * @param glide The Glide instance to register components with
     * @param registry The component registry to register components with
     */
    void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, 
                           @NonNull ComponentRegistry registry);
}
