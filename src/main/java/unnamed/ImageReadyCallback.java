package unnamed;

import android.widget.ImageView;

/**
 * Callback interface that receives a target ImageView.
 */
public interface ImageReadyCallback {
    
    /**
     * Called with the target ImageView.
     *
     * @param imageView The target ImageView
     */
    void onImageReady(ImageView imageView);
}
