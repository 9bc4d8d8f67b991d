package NorviRix;

/**
 * The layout of a JSON body: "/json" writes the fields as the object itself, "/json/parameters"
 * wraps them as the "parameters" object of a service operation such as Add().
 */
public class JsonBodyFormat {
  private String format;

  public JsonBodyFormat() {
    this("/json");
  }

  public JsonBodyFormat(String format) {
    this.format = format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  /** The JSON body of the fields (name to JSON value text). */
  public String body(java.util.Map<String, String> fields) {
    StringBuilder sb = new StringBuilder("{");
    for (java.util.Map.Entry<String, String> f : fields.entrySet())
      sb.append(sb.length() > 1 ? "," : "").append(json(f.getKey())).append(':').append(f.getValue());
    sb.append('}');
    String wrapper = format.substring(format.lastIndexOf('/') + 1);
    return format.equals("/json") ? sb.toString() : "{" + json(wrapper) + ":" + sb + "}";
  }

  /** A JSON string, or null. */
  static String json(String s) {
    if (s == null)
      return "null";
    StringBuilder sb = new StringBuilder("\"");
    for (char c : s.toCharArray()) {
      if (c == '"' || c == '\\')
        sb.append('\\').append(c);
      else if (c < ' ')
        sb.append(String.format("\\u%04x", (int) c));
      else
        sb.append(c);
    }
    return sb.append('"').toString();
  }
}
