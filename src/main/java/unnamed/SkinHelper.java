package unnamed;

/**
 * Type of SkinPreviewDialog's helper field, which nothing sets or reads.
 */
public class SkinHelper {
}
