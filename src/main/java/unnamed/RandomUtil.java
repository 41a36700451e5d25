package unnamed;

import java.util.Random;

/**
 * One shared random source.
 */
public class RandomUtil {
    public static final Random random = new Random();
}
