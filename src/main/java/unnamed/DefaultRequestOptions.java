package unnamed;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

/**
 * The default transformation of the placeholder loaders: the image fits inside the view.
 */
public class DefaultRequestOptions extends FitCenter {
}
