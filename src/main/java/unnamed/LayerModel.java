package unnamed;

/**
 * The model of an animation layer that shapes are resolved in.
 */
public interface LayerModel {
}
