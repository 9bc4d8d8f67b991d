package NorviRix;

/**
 * Base of the framework's pluggable delegates.
 */
public abstract class FrameworkDelegate {
}
