package NorviRix;

import java.util.List;

/**
 * Builds entity paths: each {name} placeholder is replaced by the predicate text of the key segment
 * of that name (ignoring case).
 */
public final class PathBuilder {
  private PathBuilder() {
  }

  /** The row's value of the column, or null when the row is null or has no such column. */
  public static String getColumnValue(RowValues row, String column) {
    if (row == null)
      return null;
    int pos = row.indexOf(column);
    return pos < 0 ? null : row.getValue(pos);
  }

  /**
   * @param dropUnmatched Whether placeholders without a segment are removed (else they stay).
   * @param transformPathChar Whether characters that cannot stand in a url path are percent-encoded
   *   in the inserted texts.
   * @param trailingSlash Whether the path ends with "/".
   */
  public static String build(List<KeySegment> segments, String[] paths, boolean dropUnmatched, boolean transformPathChar,
      boolean trailingSlash) {
    StringBuilder out = new StringBuilder();
    for (String path : paths) {
      if (out.length() > 0 && out.charAt(out.length() - 1) != '/')
        out.append('/');
      int pos = 0;
      while (true) {
        int open = path.indexOf('{', pos);
        int close = open < 0 ? -1 : path.indexOf('}', open);
        if (close < 0) {
          out.append(path, pos, path.length());
          break;
        }
        out.append(path, pos, open);
        String name = path.substring(open + 1, close);
        KeySegment match = null;
        for (KeySegment s : segments) {
          if (StringUtil.equalsIgnoreCase(s.getName(), name))
            match = s;
        }
        if (match != null)
          out.append(transformPathChar ? encode(match.getText()) : match.getText());
        else if (!dropUnmatched)
          out.append(path, open, close + 1);
        pos = close + 1;
      }
    }
    if (trailingSlash && (out.length() == 0 || out.charAt(out.length() - 1) != '/'))
      out.append('/');
    return out.toString();
  }

  private static String encode(String text) {
    StringBuilder sb = new StringBuilder();
    for (char c : text.toCharArray()) {
      if (c == '%' || c == '#' || c == '?' || c == '/' || c == '&' || c <= ' ')
        sb.append('%').append(String.format("%02X", (int) c));
      else
        sb.append(c);
    }
    return sb.toString();
  }
}
