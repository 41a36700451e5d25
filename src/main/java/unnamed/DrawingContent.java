package unnamed;

/**
 * Content an animation layer draws.
 */
public interface DrawingContent {
}
