/*
 * Reads the whole asset into memory on ThreadHelper's worker, looks for a PNG still, and posts the
 * outcome back through ThreadHelper to LoadListener. Data that starts with 'PK' is read as a zip.
 * Anything else goes through inflate and then a byte search for the PNG signature. An IOException
 * leads to onError. Data with no PNG still yields an entity whose still is null, and that entity
 * goes to onSuccess.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Loads an SVGA file from the app's assets on a worker thread and reports on the main thread.
 * The animation is not decoded; its first embedded PNG becomes the still of the entity (a zip
 * file's first .png entry, or the first PNG inside the deflated data of the newer format).
 */
public class SvgaLoader {
    /**
     * The eight-byte header that starts every PNG file; the first match is taken as the start of
     * the image.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};

    private final Context context;

    public SvgaLoader(Context context) {
        // Keeps the application context when there is one, so a slow load does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * onFiles would receive the audio files of the animation; this loader extracts none.
     */
    public void load(final String path, final LoadListener onParsed, final FilesListener onFiles) {
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SvgaVideoEntity entity = null;
                try {
                    // An IOException from reading or unzipping leaves entity null, which is
                    // reported as an error.
                    entity = new SvgaVideoEntity(path, findPoster(readAsset(path)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A final copy, so the posted Runnable can capture it.
                final SvgaVideoEntity result = entity;
                ThreadHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            onParsed.onSuccess(result);
                        } else {
                            onParsed.onError();
                        }
                    }
                });
            }
        });
    }

    private byte[] readAsset(String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Bitmap findPoster(byte[] data) throws IOException {
        // Zip detection needs more than four bytes starting with 'PK'; shorter data takes the
        // inflate route.
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    // Names are compared lower-cased, so IMG.PNG matches too; the first match
                    // wins, and later entries are never read.
                    if (entry.getName().toLowerCase().endsWith(".png")) {
                        byte[] png = readAll(zip);
                        return BitmapFactory.decodeByteArray(png, 0, png.length);
                    }
                }
            }
            // A zip with no .png entry gives null; it is not retried as deflated data.
            return null;
        }
        byte[] plain = inflate(data);
        int at = indexOf(plain, PNG_SIGNATURE);
        // The decoder is given everything from the signature to the end of the data.
        return at < 0 ? null : BitmapFactory.decodeByteArray(plain, at, plain.length - at);
    }

    /**
     * The newer format is zlib-deflated; data that does not inflate is searched as it is.
     */
    private static byte[] inflate(byte[] data) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // Stops when no output comes and more input or a dictionary is needed, so
                // truncated or non-zlib data cannot loop forever.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            // Empty output counts as not deflated, so the original bytes are searched instead.
            return out.size() > 0 ? out.toByteArray() : data;
        } catch (Exception e) {
            return data;
        } finally {
            // Releases the Inflater's native resources on every path.
            inflater.end();
        }
    }

    /**
     * Tries each start where the whole pattern fits. For example, an 8-byte pattern in 20 bytes
     * checks starts 0 to 12. Returns -1 when there is no match or the data is shorter than the
     * pattern.
     */
    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public interface LoadListener {
        void onSuccess(@NonNull SvgaVideoEntity videoItem);

        void onError();
    }

    public interface FilesListener {
        void onFilesLoaded(@NonNull List<? extends File> files);
    }
}
