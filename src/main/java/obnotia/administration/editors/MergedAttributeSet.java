/*
 * Presents several attribute sets as one read-only set. Lookups go through the sets in array order
 * and stop at the first set with a value. Names are the union of all the sets in first-seen order,
 * and copying flattens the result into a new SimpleAttributeSet. The array is kept as given, so
 * later changes to the sets show through.
 */
package obnotia.administration.editors;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/** A read-only union of attribute sets: where two sets hold a name, the first one's value wins */
class MergedAttributeSet implements AttributeSet {
  private final AttributeSet[] sets;

  MergedAttributeSet(AttributeSet[] sets) {
    this.sets = sets;
  }

  public Object getAttribute(Object name) {
    for (int i = 0; i < sets.length; i++) {
      Object value = sets[i].getAttribute(name);
      if (value != null) {
        return value;
      }
    }
    return null;
  }

  public boolean isDefined(Object name) {
    for (int i = 0; i < sets.length; i++) {
      if (sets[i].isDefined(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Rebuilt on every call, so getAttributeCount and getAttributeNames walk every set each time; a
   * name held by two sets counts once.
   */
  Set names() {
    Set names = new LinkedHashSet();
    for (int i = 0; i < sets.length; i++) {
      for (Enumeration e = sets[i].getAttributeNames(); e.hasMoreElements();) {
        names.add(e.nextElement());
      }
    }
    return names;
  }

  public Enumeration getAttributeNames() {
    return Collections.enumeration(names());
  }

  public int getAttributeCount() {
    return names().size();
  }

  public boolean containsAttribute(Object name, Object value) {
    // Compares against the merged value, so a name shadowed by an earlier set does not match its
    // hidden value.
    return value.equals(getAttribute(name));
  }

  public boolean containsAttributes(AttributeSet attributes) {
    for (Enumeration e = attributes.getAttributeNames(); e.hasMoreElements();) {
      Object name = e.nextElement();
      if (!containsAttribute(name, attributes.getAttribute(name))) {
        return false;
      }
    }
    return true;
  }

  public boolean isEqual(AttributeSet attributes) {
    return getAttributeCount() == attributes.getAttributeCount() && containsAttributes(attributes);
  }

  public AttributeSet copyAttributes() {
    SimpleAttributeSet copy = new SimpleAttributeSet();
    for (Object name : names()) {
      copy.addAttribute(name, getAttribute(name));
    }
    return copy;
  }

  public AttributeSet getResolveParent() {
    // Resolution stops at the sets themselves.
    return null;
  }
}
