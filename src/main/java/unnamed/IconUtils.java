/*
 * Returns the platform Icon's type value unchanged.
 */
package unnamed;

import android.graphics.drawable.Icon;

/**
 * 图标工具类
 */
public final class IconUtils {

    /**
     * 获取图标类型。
     */
    public static int getIconType(Icon icon) {
        return icon.getType();
    }
}
