package NorviRix;

/**
 * The context an optimizer rule runs in.
 */
public class OptimizerContext {
}
