package unnamed;

import android.content.Context;

/**
 * Image resource id by name: a drawable, else a mipmap, else 0.
 */
public class ResourceHelper {
    public static int getDrawableId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }
}
