package app.rate;

/**
 * Declares no members; nothing here defines any dialog state.
 */
public interface RateDialogState {
}
