/*
 * Abstract base for components that render, parse and write data records using delimiter settings
 * and a column-name array supplied by subclasses. The constructor, reset and clearState restore
 * default settings through the abstract configure, clear the state tag, restore the default
 * namespace and deactivate the component. The write methods fill a target record with a schema
 * chosen by one of the column names, put the index in field 0 and, when hasValues is true, put
 * rendered text in field 1. The static helpers pad text to a field width.
 */
package NorviRix;

abstract class ConfigurableComponent extends ComponentBase {

  /**
   * Filled by subclasses; the accessors below index it directly, so it must hold at least six
   * names before any of them or the write methods run.
   */
  protected String[] columnNames;

  private DelimiterSettings settings = new DelimiterSettings();
  private String stateTag = "";
  private String namespaceUri;

  private boolean active;

  public ConfigurableComponent() {
    // configure runs from the base constructor, before the subclass constructor body, so it must
    // not rely on fields that body sets.
    configure(settings);
    namespaceUri = "http://www.widgetsoft.example";
    active = false;
  }

  /**
   * Performs the same steps as reset.
   */
  public void clearState() {
    configure(settings);
    stateTag = "";
    namespaceUri = "http://www.widgetsoft.example";
    setActive(false);
  }

  public String[] getColumnNames() {
    return columnNames;
  }

  public String getStateTag() {
    return stateTag;
  }

  protected void setStateTag(String value) {
    stateTag = value;
  }

  public DelimiterSettings getSettings() {
    return settings;
  }

  protected void applySettings(DelimiterSettings value) {
    // Copies into the held settings instance instead of replacing it, so a reference obtained from
    // getSettings sees the new values.
    settings.copyFrom(value);
  }

  public String getNamespaceUri() {
    return namespaceUri;
  }

  public void setNamespaceUri(String value) {
    namespaceUri = value;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean value) {
    active = value;
  }

  public boolean matchesFirstColumn(String name) {
    return NameUtil.matches(firstColumn(), name);
  }

  public boolean matchesSecondColumn(String name) {
    return NameUtil.matches(secondColumn(), name);
  }

  public boolean matchesThirdColumn(String name) {
    return NameUtil.matches(thirdColumn(), name);
  }

  public boolean matchesFourthColumn(String name) {
    return NameUtil.matches(fourthColumn(), name);
  }

  public boolean matchesFifthColumn(String name) {
    return NameUtil.matches(fifthColumn(), name);
  }

  public boolean matchesSixthColumn(String name) {
    return NameUtil.matches(sixthColumn(), name);
  }

  public String firstColumn() {
    return columnNames[0];
  }

  public String secondColumn() {
    return columnNames[1];
  }

  public String thirdColumn() {
    return columnNames[2];
  }

  public String fourthColumn() {
    return columnNames[3];
  }

  public String fifthColumn() {
    return columnNames[4];
  }

  public String sixthColumn() {
    return columnNames[5];
  }

  public abstract int getKind();

  public abstract void configure(DelimiterSettings settings);

  public abstract String renderName(DataRecord type);

  public abstract String renderValue(DataRecord type);

  public abstract String renderLabel(DataRecord type);

  public abstract String renderType(DataRecord type);

  public abstract void validateItem(DataRecord type);

  public abstract DataRecord parseItem(RecordFactory factory, String text) throws ComponentException;

  public abstract ColumnSchema lookupSchema(String columnName);

  public abstract String getDefaultValue();

  public abstract void applyItem(DataRecord type);

  public abstract void removeItem(DataRecord type);

  public abstract void bindItem(SchemaSet res, String namespaceUri, DataRecord type);

  public abstract void finishItem(DataRecord type);

  public void reset() {
    configure(settings);
    stateTag = "";
    namespaceUri = "http://www.widgetsoft.example";
    setActive(false);
  }

  public String describe(DataRecord type) {
    return type.getString(1);
  }

  public boolean supportsCount() {
    return true;
  }

  public boolean supportsSort() {
    return true;
  }

  public boolean supportsFilter() {
    return true;
  }

  public boolean supportsGroup() {
    return true;
  }

  public boolean supportsJoin() {
    return true;
  }

  public boolean isSkipped(DataRecord type) {
    return false;
  }

  public boolean hasValues() {
    return true;
  }

  public int getDefaultIndex() {
    return -1;
  }

  public ConfigurableComponent getParent() {
    return null;
  }

  public void writeNamedValue(DataRecord author, DataRecord target, int index) {
    // The schema comes from the sixth column name; writeLabelValue follows the same steps with the
    // fifth name and renderLabel.
    target.setSchema(lookupSchema(columnNames[5]));
    String text = renderValue(author);
    target.setInt(0, index);
    if (hasValues()) {
      target.setString(1, text);
    }
  }

  public void writeLabelValue(DataRecord author, DataRecord target, int index) {
    target.setSchema(lookupSchema(columnNames[4]));
    String text = renderLabel(author);
    target.setInt(0, index);
    if (hasValues()) {
      target.setString(1, text);
    }
  }

  /**
   * The schema comes from res when it has a column named by the fourth name; otherwise, including
   * when res is null, only that name is set on the target.
   */
  public void writeBoundValue(SchemaSet res, DataRecord author, DataRecord target, int index) {
    boolean resolved = false;
    if (res != null) {
      ColumnSchema column = res.findColumn(columnNames[3]);
      if (column != null) {
        target.setSchema(column);
        resolved = true;
      }
    }
    if (!resolved) {
      target.setName(columnNames[3]);
    }
    String text = renderType(author);
    target.setInt(0, index);
    if (hasValues()) {
      target.setString(1, text);
    }
  }

  /**
   * Negative when the text is longer than the width, for example -2 for width 3 and "12345";
   * appendRepeated then appends nothing, so long text is not cut.
   */
  public static int computePadding(FieldFormat schema, String text) {
    return schema.getWidth() - text.length();
  }

  public static void appendPadded(FieldFormat schema, String text, DelimiterSettings settings, StringBuilder sb) {
    // Without a field format the text is only escaped, with no padding.
    if (schema == null) {
      settings.escapeInto(text, sb);
      return;
    }
    String value = text;
    // Alignment 1 appends the raw text, then spaces. Alignment 3 escapes it first, then adds
    // spaces. Alignment 4 puts zeros before the digits and keeps a leading '-' in front, so width
    // 5 with "12" gives "00012" and with "-12" gives "-0012". Any other alignment appends the text unpadded and unescaped.
    switch (schema.getAlignment()) {
      case 1:
        sb.append(value);
        appendRepeated(computePadding(schema, text), ' ', sb);
        break;
      // Padding is counted from the unescaped text, so escaping that lengthens the text does not
      // reduce the spaces.
      case 3:
        settings.escapeInto(value, sb);
        appendRepeated(computePadding(schema, text), ' ', sb);
        break;
      case 4:
        if (value.startsWith("-")) {
          sb.append('-');
          String remainder = value.substring(1);
          appendRepeated(computePadding(schema, text), '0', sb);
          sb.append(remainder);
        } else {
          appendRepeated(computePadding(schema, text), '0', sb);
          sb.append(value);
        }
        break;
      default:
        sb.append(value);
        break;
    }
  }

  public static void appendRepeated(int count, char value, StringBuilder sb) {
    while (count-- > 0) {
      sb.append(value);
    }
  }

}
