package NorviRix;

/**
 * A chunk of content handed to ContentPart.append.
 */
class ContentChunk {
}
