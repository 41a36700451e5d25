package unnamed;

/**
 * An animated float value.
 */
public class AnimatableFloatValue {
}
