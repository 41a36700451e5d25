package unnamed;

import androidx.annotation.Nullable;

/**
 * Interface for resolving a layer model into drawing content.
 */
public interface ShapeContentFactory {
    /**
     * Resolves a layer model into drawing content.
     *
     * @param host The animation host
     * @param model The layer model
     * @return The resolved drawing content, or null
     */
    @Nullable
    DrawingContent resolve(AnimationHost host, LayerModel model);
}
