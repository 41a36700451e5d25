package unnamed;

import android.graphics.Bitmap;

/**
 * A parsed SVGA animation: its source path and the still image it shows (null when the file
 * holds no image).
 */
public class SvgaVideoEntity {
    public final String source;
    public final Bitmap poster;

    public SvgaVideoEntity(String source, Bitmap poster) {
        this.source = source;
        this.poster = poster;
    }
}
