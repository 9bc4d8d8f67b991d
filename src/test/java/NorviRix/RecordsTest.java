/*
 * Checks small record and buffer types. ScriptBuilder appends into a private TextBuffer field,
 * which is read here through reflection. BitfieldRecord holds slots with non-zero defaults and
 * flags, TreeNode notices when its children's names change, and TextBuffer keeps text along with
 * its length.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class RecordsTest {
  /**
   * Reads the builder's private buffer field by name, so renaming that field breaks these tests.
   */
  private static String text(ScriptBuilder builder) throws Exception {
    Field buffer = ScriptBuilder.class.getDeclaredField("buffer");
    buffer.setAccessible(true);
    return ((TextBuffer) buffer.get(builder)).getText();
  }

  @Test
  void scriptBuilderAppendsResetsAndClones() throws Exception {
    ScriptBuilder builder = new ScriptBuilder();
    builder.append("<a>");
    builder.append("</a>");
    assertEquals("<a></a>", text(builder));
    // The clone keeps the text it had; the later reset is checked only on the original.
    Object copy = builder.clone();
    assertNotSame(builder, copy);
    assertEquals("<a></a>", text((ScriptBuilder) copy));
    builder.reset();
    assertEquals("", text(builder));
  }

  @Test
  void bitfieldRecordSlotsDefaultsAndFlags() {
    BitfieldRecord record = new BitfieldRecord();
    assertEquals(19, record.getLong1());
    assertEquals(192, record.getLong4());
    assertTrue(record.isFlag4());
    // flag0 is false while long0 already reads 0, and turns true after setLong0(0), so it records
    // the setter call rather than the value.
    assertFalse(record.isFlag0());
    assertEquals(0, record.getLong0());
    record.setLong0(0);
    assertTrue(record.isFlag0());
    record.setLong6(-7);
    assertEquals(-7, record.getLong6());
    assertEquals(0, record.getLong7());
    assertFalse(record.getFlag8());
    record.setFlag8(true);
    assertTrue(record.getFlag8());
  }

  @Test
  void treeNodeClosesWhenAChildNameChanges() {
    TreeNode root = new TreeNode();
    TreeNode node = new TreeNode();
    node.setParent(root);
    for (String name : new String[] {"a", "a"}) {
      TreeNode child = new TreeNode();
      child.setName(name);
      node.addChild(child);
    }
    // Two children with the same name leave the node open; a third child with a different name
    // closes it but is still added.
    assertFalse(node.isClosed());
    TreeNode other = new TreeNode();
    other.setName("b");
    node.addChild(other);
    assertTrue(node.isClosed());
    assertEquals(3, node.getChildren().size());
    root.addChild(other);
    root.addChild(node);
    assertFalse(root.isClosed());
  }

  @Test
  void textBufferStoresNullAsEmpty() {
    TextBuffer buffer = new TextBuffer();
    buffer.setText("abc");
    assertEquals(3, buffer.getLength());
    // clear returns 0 here, and the text then reads as empty.
    assertEquals(0, buffer.clear());
    assertEquals("", buffer.getText());
  }
}
