package unnamed;

/**
 * Drawing content made from a shape.
 */
public interface ShapeContent extends DrawingContent {
}
