/*
 * Static helpers that start Glide requests into an ImageView, each built on the context held by
 * the AppPreferences singleton rather than on the view's own context. Each method picks a source
 * (a URL string, a resource id or a File), a transformation chain and placeholder or error
 * mipmaps, then calls into(imageView) to start the load. The two load overloads and loadLarge only
 * forward to other methods here. Only loadUrl and loadUrlWithListener reject a null view or a null
 * or empty URL before building a request.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.my.app.R;

import java.io.File;

public class ImageLoader {
    public static final String TAG = "GlideUtils";

    /**
     * Applies the shared ImageOptions.defaultOptions() and a placeholder, but sets no error
     * drawable.
     */
    public static void loadImageRes(ImageView imageView, int imgResId) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(imgResId)
                .apply(ImageOptions.defaultOptions())
                .placeholder(R.mipmap.〇〇o〇808)
                .into(imageView);
    }

    /**
     * Passes DefaultRequestOptions as a transformation and uses the same mipmap for both the
     * placeholder and the error state.
     */
    public static void loadUrlWithPlaceholderError(ImageView imageView, String url) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(url)
                .transform(new DefaultRequestOptions())
                .placeholder(R.mipmap.〇〇〇8o)
                .error(R.mipmap.〇〇〇8o)
                .into(imageView);
    }

    /**
     * transforms applies its steps in order: CenterCrop fills the view first, then RoundedCorners
     * with argument 5 runs on the cropped bitmap.
     */
    public static void loadRoundedUrl(ImageView imageView, String url) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(url)
                .transforms(new CenterCrop(),
                        new RoundedCorners(AppPreferences.getInstance().getContext(), 5))
                .placeholder(R.mipmap.〇〇〇8o)
                .error(R.mipmap.〇〇〇8o)
                .into(imageView);
    }

    /**
     * CircleCrop runs before RoundedCorners with argument 10, and the placeholder and error use a
     * mipmap that no other loader here uses.
     */
    public static void loadRoundedCornerUrl(ImageView imageView, String url) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(url)
                .transforms(new CircleCrop(),
                        new RoundedCorners(AppPreferences.getInstance().getContext(), 10))
                .placeholder(R.mipmap.OO〇800Oo8)
                .error(R.mipmap.OO〇800Oo8)
                .into(imageView);
    }

    /**
     * FitCenter keeps the whole image inside the view bounds before the RoundedCorners step with
     * argument 10; the placeholder and error use two different mipmaps.
     */
    public static void loadUrlWithTransform(ImageView imageView, String url) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(url)
                .transforms(new FitCenter(),
                        new RoundedCorners(AppPreferences.getInstance().getContext(), 10))
                .placeholder(R.mipmap.〇〇o〇808)
                .error(R.mipmap.〇〇〇8o)
                .into(imageView);
    }

    /**
     * The options built by CacheOptionsBuilder with maxSize 5000000 are installed through
     * applyDefaultRequestOptions on the request manager before the File is loaded, and the
     * placeholder is then set on this request.
     */
    public static void loadFileWithDiskCache(ImageView imageView, File file) {
        Glide.with(AppPreferences.getInstance().getContext())
                .applyDefaultRequestOptions(new CacheOptionsBuilder()
                        .maxSize(5000000L)
                        .build())
                .load(file)
                .placeholder(R.mipmap.〇〇o〇808)
                .into(imageView);
    }

    /**
     * Resource-id counterpart of loadUrlWithTransform, with the same FitCenter then RoundedCorners
     * chain and the same mipmaps.
     */
    public static void loadResWithTransform(ImageView imageView, int imgResId) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(imgResId)
                .transforms(new FitCenter(), new RoundedCorners(AppPreferences.getInstance().getContext(), 10))
                .placeholder(R.mipmap.〇〇o〇808)
                .error(R.mipmap.〇〇〇8o)
                .into(imageView);
    }

    /**
     * Resource-id counterpart of loadUrlWithPlaceholderError.
     */
    public static void loadResWithOptions(ImageView imageView, int imgResId) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(imgResId)
                .transform(new DefaultRequestOptions())
                .placeholder(R.mipmap.〇〇〇8o)
                .error(R.mipmap.〇〇〇8o)
                .into(imageView);
    }

    /**
     * Runs CircleCrop then RoundedCorners(10) on a resource, with a placeholder but no error
     * drawable.
     */
    public static void loadResRounded(ImageView imageView, int imgResId) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(imgResId)
                .transforms(new CircleCrop(),
                        new RoundedCorners(AppPreferences.getInstance().getContext(), 10))
                .placeholder(R.mipmap.〇〇o〇808)
                .into(imageView);
    }

    /**
     * Overload chosen by argument type: a String goes through loadUrl and its null or empty check.
     */
    public static void load(ImageView imageView, String url) { loadUrl(imageView, url); }

    /**
     * An int resource id goes to loadImageRes, which does no argument check.
     */
    public static void load(ImageView imageView, int imgResId) { loadImageRes(imageView, imgResId); }

    public static void loadLarge(ImageView imageView, String url) { loadUrlWithTransform(imageView, url); }

    /**
     * A null view or a null or "" URL is logged under TAG, and the method returns without starting
     * a request, so the view is left untouched.
     */
    public static void loadUrl(ImageView imageView, String url) {
        if (imageView == null || url == null || "".equals(url)) {
            Log.e(TAG, "load ImageView : " + imageView + "url : " + url);
            return;
        }
        Glide.with(AppPreferences.getInstance().getContext())
                .load(url)
                .apply(ImageOptions.defaultOptions())
                .placeholder(R.mipmap.〇〇o〇808)
                .into(imageView);
    }

    public static void loadFile(ImageView imageView, File file) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(file)
                .placeholder(R.mipmap.〇〇o〇808)
                .into(imageView);
    }

    /**
     * Uses the same guard and options as loadUrl, with the caller's listener attached so that it
     * receives Glide's success and failure callbacks for this request.
     */
    public static void loadUrlWithListener(ImageView imageView, String url, RequestListener<Drawable> listener) {
        if (imageView == null || url == null || "".equals(url)) {
            Log.e(TAG, "load ImageView : " + imageView + "url : " + url);
            return;
        }
        Glide.with(AppPreferences.getInstance().getContext())
                .load(url)
                .apply(ImageOptions.defaultOptions())
                .placeholder(R.mipmap.〇〇o〇808)
                .listener(listener)
                .into(imageView);
    }

    /**
     * override asks Glide to size the image to width by height instead of to the view's measured
     * size, with the same FitCenter and RoundedCorners(10) chain.
     */
    public static void loadUrlResize(ImageView imageView, String url, int width, int height) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(url)
                .transforms(new FitCenter(),
                        new RoundedCorners(AppPreferences.getInstance().getContext(), 10))
                .override(width, height)
                .placeholder(R.mipmap.〇〇o〇808)
                .into(imageView);
    }

    /**
     * Like loadResRounded, except that the RoundedCorners argument comes from the caller.
     */
    public static void loadResRoundedRadius(ImageView imageView, int imgResId, int radius) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(imgResId)
                .transforms(new CircleCrop(),
                        new RoundedCorners(AppPreferences.getInstance().getContext(), radius))
                .placeholder(R.mipmap.〇〇o〇808)
                .into(imageView);
    }

    /**
     * Same transformation chain as loadRoundedCornerUrl, but with the general placeholder and no
     * error drawable.
     */
    public static void loadUrlRoundedCorner(ImageView imageView, String url) {
        Glide.with(AppPreferences.getInstance().getContext())
                .load(url)
                .transforms(new CircleCrop(),
                        new RoundedCorners(AppPreferences.getInstance().getContext(), 10))
                .placeholder(R.mipmap.〇〇o〇808)
                .into(imageView);
    }

}
