package unnamed;

import android.graphics.Typeface;

/**
 * 根据字体名称解析字体文件路径或 Typeface。
 * 默认实现不解析任何字体，均返回 null。
 */
public class TypefaceResolver {

    /**
     * 根据字体名称返回字体文件路径。
     *
     * @param fontName 字体名称
     * @return 默认返回 null
     */
    public String resolveFontPath(String fontName) {
        // Always null here. Callers must treat null as no font, and subclasses override to supply
        // one.
        return null;
    }

    /**
     * 根据字体名称加载 Typeface。
     *
     * @param fontName 字体名称
     * @return 默认返回 null
     */
    public Typeface resolveTypeface(String fontName) {
        return null;
    }
}
