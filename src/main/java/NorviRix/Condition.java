package NorviRix;

/**
 * An expression that yields true or false: WHERE, ON and HAVING trees.
 */
public abstract class Condition extends Expression {
}
