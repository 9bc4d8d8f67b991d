package NorviRix;

/**
 * What a predicate matcher predicts about a query: that its condition holds, or that the right-hand
 * sides of its comparisons match.
 */
public enum PredictionType {
  PredictTrue, RightHand
}
