package unnamed;

import com.bumptech.glide.request.RequestListener;

/**
 * Listener of an ImageLoader request; Glide's RequestListener under the app's name.
 */
public interface ImageLoadListener<R> extends RequestListener<R> {
}
