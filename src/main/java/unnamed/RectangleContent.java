package unnamed;

/**
 * The content of a RectangleShape in a layer of an animation host.
 */
public class RectangleContent implements ShapeContent {
    public final AnimationHost host;
    public final LayerModel layer;
    public final RectangleShape shape;

    public RectangleContent(AnimationHost host, LayerModel layer, RectangleShape shape) {
        this.host = host;
        this.layer = layer;
        this.shape = shape;
    }
}
