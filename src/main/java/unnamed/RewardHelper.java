package unnamed;

/**
 * Type of SigninActivity's rewardHelper field, which nothing sets or reads.
 */
public class RewardHelper {
}
