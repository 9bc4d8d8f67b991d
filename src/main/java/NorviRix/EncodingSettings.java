package NorviRix;

/**
 * The encoding settings of a request.
 */
public class EncodingSettings {
}
