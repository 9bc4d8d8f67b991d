package NorviRix;

/**
 * What a function is evaluated in (the statement and its connection); the functions here need
 * nothing from it.
 */
public interface EvaluationContext {
}
