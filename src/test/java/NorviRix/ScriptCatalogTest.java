/*
 * Looks up per-project script catalogs. Project names match ignoring case, and so do script names.
 * An unknown project yields an empty catalog rather than an error.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScriptCatalogTest {
  @Test
  void catalogsPerProjectFindScriptsIgnoringCase() throws Exception {
    ScriptCatalog v2 = ScriptCatalog.forProject("odatav2");
    String name = v2.getScriptNames()[0];
    assertEquals(v2.getScript(name), v2.getScript(name.toLowerCase()));
    assertTrue(v2.hasScript(name.toLowerCase()));
    // The name cut off before its last dot is not found, so lookups do not strip extensions.
    assertFalse(v2.hasScript(name.substring(0, name.lastIndexOf('.'))));
    assertNull(v2.getScript(""));
    assertEquals(17, v2.getScriptNames().length);
    assertEquals(12, ScriptCatalog.forProject("ODataV1").getScriptNames().length);
    assertEquals(4, ScriptCatalog.forDefaultProject().getScriptNames().length);
    assertEquals(0, ScriptCatalog.forProject("x").getScriptNames().length);
    assertTrue(ScriptCatalog.forProject("ODATAV1").getColumnDefs().isEmpty());
    assertTrue(ScriptCatalog.isKnownProject("MicrosoftProject"));
    assertFalse(ScriptCatalog.isKnownProject("x"));
  }
}
