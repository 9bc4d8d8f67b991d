package NorviRix;

/**
 * Hands the records that a parser fills to ConfigurableComponent.parseItem.
 */
interface RecordFactory {
}
