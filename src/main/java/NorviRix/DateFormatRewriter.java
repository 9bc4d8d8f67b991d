package NorviRix;

/**
 * DATE_FORMAT(d, format) becomes FORMAT(d, pattern): a format given as a string has its MySQL
 * specifiers (%Y, %m, %d...) turned into the pattern letters (yyyy, MM, dd...) and its other
 * letters escaped; any other format is kept. A specifier FORMAT cannot write (%j, %U...) is refused.
 */
final class DateFormatRewriter extends MySqlFunctionRewriter {
  DateFormatRewriter() {
    super("DATE_FORMAT", 2, 2);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) throws Exception {
    Expression format = args.get(1);
    if (format instanceof Literal && ((Literal) format).getValue() instanceof String)
      format = new Literal(LiteralType.STRING, pattern((String) ((Literal) format).getValue()));
    return call("FORMAT", args.get(0), format);
  }

  /**
   * An unknown specifier stands for its character, as in MySQL: %q gives q.
   */
  static String pattern(String format) throws Exception {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < format.length(); i++) {
      char c = format.charAt(i);
      if (c == '%' && i + 1 < format.length()) {
        c = format.charAt(++i);
        String p = switch (c) {
          case 'a' -> "ddd";
          case 'b' -> "MMM";
          case 'c' -> "M";
          case 'd' -> "dd";
          case 'e' -> "d";
          case 'f' -> "ffffff";
          case 'H' -> "HH";
          case 'h', 'I' -> "hh";
          case 'i' -> "mm";
          case 'k' -> "H";
          case 'l' -> "h";
          case 'M' -> "MMMM";
          case 'm' -> "MM";
          case 'p' -> "tt";
          case 'r' -> "hh:mm:ss tt";
          case 'S', 's' -> "ss";
          case 'T' -> "HH:mm:ss";
          case 'W' -> "dddd";
          case 'Y' -> "yyyy";
          case 'y' -> "yy";
          case 'D', 'j', 'U', 'u', 'V', 'v', 'w', 'X', 'x' ->
              throw TokenReader.syntaxError("Unsupported date format specifier %{0}.", c);
          default -> null;
        };
        if (p != null) {
          sb.append(p);
          continue;
        }
      }
      if (Character.isLetter(c) || "\\%'\"".indexOf(c) >= 0)
        sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }
}
