package NorviRix;

/**
 * The root of the components that handle one interchange standard.
 */
abstract class ComponentBase {
}
