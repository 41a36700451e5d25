package unnamed;

/**
 * The drawable that plays an animation and hosts its contents.
 */
public interface AnimationHost {
}
