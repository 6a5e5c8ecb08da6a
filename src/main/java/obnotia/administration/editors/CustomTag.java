/*
 * Copies the given attribute set at construction, so later changes to the caller's set do not
 * reach it, and keeps areas in the order they are added.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/** An image map of the document: its attributes and areas, written back as map markup */
class CustomTag {
  final AttributeSet attributes;
  final Vector areas = new Vector();

  CustomTag(EditorDocument document, MutableAttributeSet attributes) {
    this.attributes = new SimpleAttributeSet(attributes);
  }

  void addArea(AttributeSet area) {
    areas.addElement(area);
  }

  public String toString() {
    // Example: a map whose only attribute is name "m", with one area whose only attribute is shape
    // "rect", gives <map name="m"><area shape="rect"></map>.
    StringBuffer markup = new StringBuffer("<map").append(attributeText(attributes)).append(">");
    for (int i = 0; i < areas.size(); i++) {
      markup.append("<area").append(attributeText((AttributeSet) areas.elementAt(i))).append(">");
    }
    return markup.append("</map>").toString();
  }

  static String attributeText(AttributeSet attributes) {
    StringBuffer text = new StringBuffer();
    for (Enumeration names = attributes.getAttributeNames(); names.hasMoreElements();) {
      Object name = names.nextElement();
      // Only HTML.Attribute and String keys are written; other keys, such as
      // StyleConstants.NameAttribute, are skipped.
      if (name instanceof HTML.Attribute || name instanceof String) {
        text.append(' ').append(name).append("=\"").append(attributes.getAttribute(name)).append('"');
      }
    }
    return text.toString();
  }
}
