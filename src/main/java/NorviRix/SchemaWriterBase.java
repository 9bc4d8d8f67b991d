package NorviRix;

/**
 * The base of schema writers: the request's options, the row writer, and the walk that writes a row
 * for each navigation property of each entity set of the service's metadata.
 */
public abstract class SchemaWriterBase {
  protected OptionMap options;
  protected SchemaRequest serviceInfo;
  protected String baseUrl;
  protected RowWriter rowWriter;
  private SchemaRequest request;

  protected void initialize(SchemaRequest request) throws AuthException {
    this.request = request;
    this.options = request.newOptions();
    this.serviceInfo = request;
    this.rowWriter = new RowWriter(request);
  }

  /** Offers each navigation property of each entity set to filterNavigation. */
  protected void writeNavigation(SchemaRequest request) throws AuthException {
    this.request = request;
    MetadataDocument meta = request.getMetadata();
    StringBuilder nav = new StringBuilder();
    for (MetadataSchema schema : meta.schemas) {
      for (EntitySetInfo set : schema.sets) {
        EntityInfo type = null;
        for (MetadataSchema s : meta.schemas) {
          if (type == null)
            type = s.entitySets.get(set.typeName);
        }
        for (EntityInfo t = type; t != null; t = t.baseType) {
          for (NavigationProperty np : t.navigationProperties)
            filterNavigation(np, nav, set);
        }
      }
    }
  }

  /** Writes the row of one navigation property, named set_navigation; addNavigationEntry adds to it. */
  protected void filterNavigation(NavigationProperty navProp, StringBuilder nav, EntitySetInfo entitySet) throws AuthException {
    nav.setLength(0);
    nav.append(entitySet.name).append('_').append(navProp.name);
    rowWriter.setValue("BaseSchemaName", serviceInfo.getSchemaName());
    rowWriter.setValue("BaseCatalogName", serviceInfo.getCatalogName());
    rowWriter.setProperty("TableName", nav.toString());
    rowWriter.setProperty("TableType", "VIEW");
    rowWriter.setProperty("Description", "The " + navProp.name + " of " + entitySet.name + ".");
    rowWriter.setProperty("other:TableRealName", navProp.targetName);
    rowWriter.setProperty("other:TableKind", "Navigation");
    rowWriter.setProperty("other:ContentType", "JSON");
    addNavigationEntry(request);
    rowWriter.writeRow();
  }

  /** Adds the writer's own properties to a navigation row. */
  protected void addNavigationEntry(SchemaRequest request) throws AuthException {
  }

  public abstract String getTypeName();
}
