package unnamed;

/**
 * The registry components are registered with: Glide's Registry.
 */
public class ComponentRegistry extends com.bumptech.glide.Registry {
}
