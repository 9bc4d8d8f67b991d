package NorviRix;

/**
 * What a metadata connection records about a query node.
 */
public class NodeInfo {
}
