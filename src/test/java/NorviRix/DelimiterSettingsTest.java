/*
 * Tests how the delimiter settings classify characters once setters replace the defaults, how they
 * copy and clear, and how escapeInto prefixes delimiters with the release character or throws code
 * 1099 when none is set.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DelimiterSettingsTest {
  @Test
  void classifiesDelimiters() {
    DelimiterSettings s = new DelimiterSettings();
    assertTrue(s.isEmpty());
    // A fresh instance counts as empty but still treats newline as the record separator; setting
    // '~' below replaces that newline.
    assertTrue(s.isRecordSeparator('\n'));
    s.setRecordSeparator('~');
    s.setFieldSeparator('*');
    assertEquals('*', s.getAltSeparator());
    assertTrue(s.isSeparator('~'));
    assertFalse(s.isRecordSeparator('\n'));
    assertFalse(s.isSpecialChar('\n'));
    s.setQuoteChar('"');
    s.setCommentChar('#');
    assertTrue(s.isDelimiter('"'));
    assertTrue(s.isIgnorable('#'));
    DelimiterSettings copy = new DelimiterSettings();
    copy.copyFrom(s);
    assertTrue(copy.isSeparator('~'));
    copy.clear();
    assertTrue(copy.isEmpty());
  }

  @Test
  void escapesWithTheReleaseChar() {
    DelimiterSettings s = new DelimiterSettings();
    s.setFieldSeparator('+');
    s.setReleaseChar('?');
    StringBuilder sb = new StringBuilder();
    s.escapeInto("a+b?", sb);
    s.escapeInto(null, sb);
    // Both the '+' separator and the '?' release character itself get a '?' prefix, and the null
    // input appends nothing.
    assertEquals("a?+b??", sb.toString());
  }

  @Test
  void delimiterWithoutReleaseCharThrows1099() {
    DelimiterSettings s = new DelimiterSettings();
    s.setFieldSeparator('*');
    StringBuilder sb = new StringBuilder();
    XmlException e = assertThrows(XmlException.class, () -> s.escapeInto("ab*c", sb));
    assertEquals(1099, e.getCode());
    assertTrue(e.getMessage().contains("(*)"));
    // The characters before the '*' were already appended when the exception was thrown.
    assertEquals("ab", sb.toString());
  }
}
