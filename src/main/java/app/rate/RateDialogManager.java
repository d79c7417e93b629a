package app.rate;

/**
 * Declares no members; RateReviewLauncher implements this interface.
 */
public interface RateDialogManager {
}
