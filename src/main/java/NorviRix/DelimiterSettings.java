/*
 * Holds the characters that delimit, quote, comment and escape text records, with zero meaning a
 * character is unset. The classification methods build on one another: isIgnorable widens
 * isDelimiter, which widens isSeparator and isQuote, and isSeparator uses isRecordSeparator.
 * escapeInto relies on isSpecialChar to decide which characters in a value need the release
 * character in front of them. copyFrom copies the parent's settings and then every field of this
 * class.
 */
package NorviRix;

public class DelimiterSettings extends SettingsBase {

	private char recordSeparator, fieldSeparator;
	private char quoteChar, commentChar, valueSeparator;
	private char releaseChar, altSeparator;

	public DelimiterSettings() {
		clear();
	}

	/**
	 * Zero marks every character as unset, so isEmpty returns true right after construction or
	 * clear.
	 */
	public void clear() {
		recordSeparator = 0;
		fieldSeparator = 0;
		quoteChar = 0;
		commentChar = 0;
		valueSeparator = 0;
		releaseChar = 0;
		altSeparator = 0;
	}

	public char getReleaseChar() {
		return releaseChar;
	}

	public void setReleaseChar(char value) {
		releaseChar = value;
	}

	public char getValueSeparator() {
		return valueSeparator;
	}

	public void setValueSeparator(char value) {
		valueSeparator = value;
	}
	public char getQuoteChar() {
		return quoteChar;
	}

	public void setQuoteChar(char value) {
		this.quoteChar = value;
	}

	public void setCommentChar(char value) {
		commentChar = value;
	}

	public char getCommentChar() {
		return commentChar;
	}

	public void setFieldSeparator(char value) {
		this.fieldSeparator = value;
	}

	public char getRecordSeparator() {
		return this.recordSeparator;
	}

	public void setRecordSeparator(char value) {
		this.recordSeparator = value;
	}

	public char getFieldSeparator() {
		return this.fieldSeparator;
	}

	public void setAltSeparator(char value) {
		altSeparator = value;
	}

    /**
     * An unset alternate separator reports the field separator, so separator checks fall back to
     * the field separator instead of testing against zero.
     */
    public char getAltSeparator() {
		return (altSeparator == 0) ? getFieldSeparator() : altSeparator;
	}
    
	public boolean isSeparator(char value) {
		return (isRecordSeparator(value) || (value == getFieldSeparator())
				|| (value == getValueSeparator()) || (value == getAltSeparator()));
	}

	public boolean isEmpty() {
		return ((recordSeparator == 0) && (fieldSeparator == 0)
				&& (quoteChar == 0) && (commentChar == 0)
				&& (valueSeparator == 0) && (releaseChar == 0) && (altSeparator == 0));
	}

	public boolean isDelimiter(char value) {
		return (isQuote(value) || isSeparator(value));
	}

	public boolean isIgnorable(char value) {
		return (isComment(value) || isDelimiter(value));
	}

	/**
	 * The && binds tighter than ||, so this reads: equals the record separator, or (no record
	 * separator is set and the value is CR or LF). With recordSeparator '~', only '~' matches;
	 * with it unset, both '\r' and '\n' match.
	 */
	public boolean isRecordSeparator(char value) {
		return (value == getRecordSeparator() || (getRecordSeparator() == 0) && (value == '\r' || value == '\n'));
	}

	public boolean isReleaseChar(char value) {
		return (value == getReleaseChar());
	}

	public boolean isQuote(char value) {
		return (value == getQuoteChar());
	}

	public boolean isComment(char value) {
		return (value == getCommentChar());
	}

	/**
	 * Unlike isRecordSeparator, this compares the raw record separator with no CR/LF fallback, and
	 * it also counts the release and comment characters; escapeInto uses it to pick the characters
	 * to escape.
	 */
	public boolean isSpecialChar(char value) {
		return ((value == getRecordSeparator())
				|| (value == getFieldSeparator())
				|| (value == getValueSeparator())
				|| (value == getReleaseChar())
				|| (value == getQuoteChar())
				|| (value == getCommentChar()) || (value == getAltSeparator()));
	}

	/**
	 * Appends source to sb, putting the release character before each special character. With
	 * release '?' and field separator '+', "a+b" becomes "a?+b", and "a?b" becomes "a??b" because
	 * the release character is special too. A null source appends nothing.
	 */
	public void escapeInto(String source, StringBuilder sb) {
		if (source == null) return;
		int len = source.length();
		char c;
		for (int i = 0; i < len; i++) {
			c = source.charAt(i);
			if (isSpecialChar(c)) {
				// With no release character the delimiter cannot be escaped, so XmlException 1099
				// is thrown; characters already appended to sb stay there.
				if (getReleaseChar() == 0) {
					String error = "A delimiter is present in the document ("
							+ c
							+ "), but no release character has been set, or this standard does not support it. "
							+ "If the standard allows for a release character, define it, or remove the delimiter ("
							+ c
							+ ") from the values to translate this document.";
					throw new XmlException(1099, error);
				}

				sb.append(getReleaseChar());
			}

			sb.append(c);
		}
	}

	/**
	 * The fields are copied directly, not through the getters, so an unset alternate separator
	 * stays zero in the copy rather than taking the field separator.
	 */
	public void copyFrom(DelimiterSettings from) {
		super.copyFrom(from);
		recordSeparator = from.recordSeparator;
		fieldSeparator = from.fieldSeparator;
		quoteChar = from.quoteChar;
		commentChar = from.commentChar;
		valueSeparator = from.valueSeparator;
		releaseChar = from.releaseChar;
		altSeparator = from.altSeparator;
	}

}
