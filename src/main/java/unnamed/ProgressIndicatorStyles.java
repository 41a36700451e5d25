package unnamed;

/**
 * Default styles of progress indicators.
 */
public final class ProgressIndicatorStyles {
    /** No default style resource: attributes come from the layout and the theme. */
    public static final int DEFAULT_STYLE = 0;
}
