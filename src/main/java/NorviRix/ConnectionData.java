package NorviRix;

/**
 * The settings of one connection to the service (URL, InsertMode, StrictKeyMatch...) and the values it
 * keeps between requests, such as the request digest's expiry.
 */
public class ConnectionData extends ConnectionProperties {
}
