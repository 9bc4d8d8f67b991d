/*
 * Turns an EDMX document into MetadataSchema objects in two phases. parse walks each Schema once,
 * filling the schema's collections and recording, in local maps, names it cannot yet resolve: base
 * types, property types and navigation targets. Once every schema is read, a second pass links
 * those names to the parsed entity and complex types, so references across schemas resolve as
 * well. fetch only adds the HTTP GET before handing the stream to parse.
 */
package NorviRix;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The service's metadata (EDMX), read from its $metadata document: schemas with their entity types
 * (base types, keys, properties, navigation properties), complex types, functions and entity sets.
 * Navigation targets are read from Type (OData v4) or from Relationship and ToRole (v3).
 */
public class MetadataDocument {
  public List<MetadataSchema> schemas = new ArrayList<MetadataSchema>();

  /** Fetches and parses the document at the url. */
  public static MetadataDocument fetch(String url) throws AuthException {
    try {
      HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
      http.setRequestProperty("Accept", "application/xml");
      // Any status other than 200 fails before the body is read.
      if (http.getResponseCode() != 200)
        throw new AuthException("Could not get metadata from " + url + ": HTTP " + http.getResponseCode());
      // try-with-resources closes the stream whether or not parsing succeeds.
      try (InputStream in = http.getInputStream()) {
        return parse(in);
      }
    } catch (java.io.IOException e) {
      throw new AuthException("Could not get metadata from " + url + ": " + StringUtil.getMessage(e), e);
    }
  }

  public static MetadataDocument parse(InputStream in) throws AuthException {
    Element root;
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      // Rejecting any DOCTYPE blocks entity expansion and external entity loading, so a document
      // that declares one fails here.
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      root = f.newDocumentBuilder().parse(in).getDocumentElement();
    } catch (Exception e) {
      throw new AuthException("The metadata is not valid EDMX: " + StringUtil.getMessage(e), e);
    }
    MetadataDocument doc = new MetadataDocument();
    // These maps span all schemas and are keyed by namespace-qualified names such as NS.Customer,
    // and they are resolved only after the loop.
    Map<String, EntityInfo> types = new HashMap<String, EntityInfo>();
    Map<String, ComplexType> complex = new HashMap<String, ComplexType>();
    // For example, roles maps NS.CustOrders/Orders to Collection(NS.Order) when that end's
    // Multiplicity is *.
    Map<String, String> roles = new HashMap<String, String>();
    Map<NavigationProperty, String> targets = new HashMap<NavigationProperty, String>();
    List<PropertyInfo> props = new ArrayList<PropertyInfo>();
    // elements() searches all descendants, so Schema elements nested under the EDMX wrapper
    // elements are found in any namespace.
    for (Element s : elements(root, "Schema")) {
      MetadataSchema schema = new MetadataSchema();
      schema.namespace = s.getAttribute("Namespace");
      doc.schemas.add(schema);
      for (Element a : children(s, "Association")) {
        for (Element end : children(a, "End"))
          roles.put(schema.namespace + "." + a.getAttribute("Name") + "/" + end.getAttribute("Role"),
              "*".equals(end.getAttribute("Multiplicity")) ? "Collection(" + end.getAttribute("Type") + ")" : end.getAttribute("Type"));
      }
      for (Element c : children(s, "ComplexType")) {
        ComplexType ct = new ComplexType();
        ct.name = c.getAttribute("Name");
        for (Element p : children(c, "Property"))
          ct.members.add(property(p, props));
        complex.put(schema.namespace + "." + ct.name, ct);
        schema.complexTypes.put(schema.namespace + "." + ct.name, ct);
      }
      for (Element t : children(s, "EntityType")) {
        EntityInfo e = new EntityInfo();
        e.entityName = t.getAttribute("Name");
        e.isAbstract = "true".equals(t.getAttribute("Abstract"));
        e.baseTypeName = t.getAttribute("BaseType");
        for (Element k : elements(t, "PropertyRef"))
          e.keys.add(k.getAttribute("Name"));
        for (Element p : children(t, "Property")) {
          PropertyInfo pi = property(p, props);
          e.properties.put(pi.name, pi);
        }
        for (Element n : children(t, "NavigationProperty")) {
          NavigationProperty np = new NavigationProperty();
          np.name = np.propertyName = n.getAttribute("Name");
          // A v3 navigation property has no Type, so its key becomes Relationship/ToRole, which
          // matches a roles key when Relationship is namespace-qualified.
          targets.put(np, n.hasAttribute("Type") ? n.getAttribute("Type")
              : n.getAttribute("Relationship") + "/" + n.getAttribute("ToRole"));
          e.navigationProperties.add(np);
        }
        types.put(schema.namespace + "." + e.entityName, e);
        schema.entitySets.put(schema.namespace + "." + e.entityName, e);
      }
      for (Element c : children(s, "EntityContainer")) {
        for (Element es : children(c, "EntitySet")) {
          EntitySetInfo set = new EntitySetInfo();
          set.name = es.getAttribute("Name");
          set.typeName = es.getAttribute("EntityType");
          schema.sets.add(set);
        }
        schema.functions.addAll(functions(c, "FunctionImport"));
      }
      schema.functions.addAll(functions(s, "Function"));
    }
    // This runs after all schemas are read, so a base type from another schema still resolves. A
    // missing BaseType gives an empty name, which matches no entry, so baseType stays null.
    for (EntityInfo e : types.values())
      e.baseType = types.get(e.baseTypeName);
    // complexType stays null for primitive types such as Edm.String, while Collection(NS.Address)
    // resolves to NS.Address.
    for (PropertyInfo p : props)
      p.complexType = complex.get(unwrap(p.typeName));
    for (Map.Entry<NavigationProperty, String> t : targets.entrySet()) {
      // A v4 Type is not a roles key, so it is used unchanged.
      String raw = roles.getOrDefault(t.getValue(), t.getValue());
      String target = unwrap(raw);
      // Collection(NS.Order) gives collection true, targetName Order and kind NS; a name without a
      // dot gets an empty kind.
      t.getKey().collection = !raw.equals(target);
      int dot = target.lastIndexOf('.');
      t.getKey().targetName = target.substring(dot + 1);
      t.getKey().kind = dot < 0 ? "" : target.substring(0, dot);
    }
    return doc;
  }

  /** The type name inside Collection(...), or the name itself. */
  static String unwrap(String type) {
    // 11 is the length of "Collection(".
    return type.startsWith("Collection(") && type.endsWith(")") ? type.substring(11, type.length() - 1) : type;
  }

  private static PropertyInfo property(Element p, List<PropertyInfo> all) {
    PropertyInfo pi = new PropertyInfo();
    pi.name = p.getAttribute("Name");
    pi.typeName = p.getAttribute("Type");
    // DOM returns empty text for a missing attribute, so only Nullable="false" marks a property
    // non-nullable.
    pi.nullable = !"false".equals(p.getAttribute("Nullable"));
    all.add(pi);
    return pi;
  }

  private static List<FunctionInfo> functions(Element parent, String tag) {
    List<FunctionInfo> list = new ArrayList<FunctionInfo>();
    for (Element f : children(parent, tag)) {
      FunctionInfo fi = new FunctionInfo();
      fi.name = f.getAttribute("Name");
      for (Element p : children(f, "Parameter"))
        fi.options.add(new FunctionOption(p.getAttribute("Name"), p.getAttribute("Type")));
      list.add(fi);
    }
    return list;
  }

  private static List<Element> children(Element parent, String name) {
    List<Element> list = new ArrayList<Element>();
    // Only direct children count, matched by local name so any namespace prefix works.
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && name.equals(n.getLocalName()))
        list.add((Element) n);
    }
    return list;
  }

  private static List<Element> elements(Element parent, String name) {
    List<Element> list = new ArrayList<Element>();
    org.w3c.dom.NodeList all = parent.getElementsByTagNameNS("*", name);
    for (int i = 0; i < all.getLength(); i++)
      list.add((Element) all.item(i));
    return list;
  }
}
