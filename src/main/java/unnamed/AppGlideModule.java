/*
 * Declares an empty subclass of BaseGlideModule that adds no behaviour of its own.
 */
package unnamed;

public class AppGlideModule extends BaseGlideModule {

}
