package NorviRix;

/**
 * Tells which groups of entity sets the service exposes, from its metadata's entity sets.
 */
public final class TenantFeatures {
  private TenantFeatures() {
  }

  /** Whether the service has the Projects entity set. */
  public static boolean isCoreAvailable(SchemaRequest request) throws AuthException {
    return hasEntitySet(request, "Projects");
  }

  /** Whether the service has the WorkflowActivities entity set. */
  public static boolean isWorkflowAvailable(SchemaRequest request) throws AuthException {
    return hasEntitySet(request, "WorkflowActivities");
  }

  private static boolean hasEntitySet(SchemaRequest request, String name) throws AuthException {
    for (MetadataSchema schema : request.getMetadata().schemas) {
      for (EntitySetInfo set : schema.sets) {
        if (StringUtil.isEqual(set.name, name))
          return true;
      }
    }
    return false;
  }
}
