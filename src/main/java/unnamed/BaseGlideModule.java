package unnamed;

/**
 * Base of the app's Glide module: Glide's own AppGlideModule (named in full, since this package
 * has its own AppGlideModule).
 */
public abstract class BaseGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
