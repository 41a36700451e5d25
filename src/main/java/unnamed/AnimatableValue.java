package unnamed;

/**
 * An animated value: keyframes of type K giving values of type A.
 */
public interface AnimatableValue<K, A> {
}
