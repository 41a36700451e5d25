package unnamed;

/**
 * Base of the repositories; each one builds its own LiveData that loads on ThreadHelper.
 */
public class BaseRepository {
}
