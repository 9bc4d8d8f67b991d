package NorviRix;

/**
 * A column definition: name a, length b, scale c, type d, default e, nullable f, primary key g.
 */
public class ParsedColumn {
  public String a;
  public String b;
  public String c;
  public String d;
  public String e;
  public boolean f = true;
  public boolean g;
}
