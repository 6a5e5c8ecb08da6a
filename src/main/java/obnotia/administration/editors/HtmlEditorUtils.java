/*
 * Holds static helpers that the editor's classes share. They turn CSS lengths into numbers or
 * pixels, and find an element's style on its own attributes or in its document's style sheet. They
 * search a pane's view tree for an element's view or a table's border overlay. They split
 * style-sheet text into rules that fill ExtendedStyleSheet.tagStyles or the CssCache registry, and
 * they replace text regardless of case. Nothing is cached, so each view search walks the tree
 * again.
 */
package obnotia.administration.editors;

import java.util.StringTokenizer;
import java.util.function.BiConsumer;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/** Helpers shared by the editor's classes */
public class HtmlEditorUtils {

  /** The editor that holds the pane, or null */
  static HTMLEditor findEditor(GuardedTextPane pane) {
    return (HTMLEditor) SwingUtilities.getAncestorOfClass(HTMLEditor.class, pane);
  }

  /**
   * Paired by index with UNIT_PIXELS; every unit is two letters long, which toPixels relies on
   * when it cuts the suffix.
   */
  static final String[] UNITS = { "px", "pt", "pc", "in", "cm", "mm", "em" };
  /**
   * Pixels per unit at 96 px to the inch: 12pt gives 12 × 4/3 = 16 px and 1cm about 37.8 px, while
   * em is fixed at 16 px whatever the font size.
   */
  static final float[] UNIT_PIXELS = { 1, 4 / 3f, 16, 96, 96 / 2.54f, 9.6f / 2.54f, 16 };

  /** A CSS length in pixels, -1 when it has no absolute size */
  public static float toPixels(String length) {
    String value = length.trim().toLowerCase();
    float factor = 1;
    for (int i = 0; i < UNITS.length; i++) {
      if (value.endsWith(UNITS[i])) {
        // Cuts exactly two characters, so "1.5rem" leaves "1.5r", which fails to parse and yields
        // -1.
        value = value.substring(0, value.length() - 2).trim();
        factor = UNIT_PIXELS[i];
        break;
      }
    }
    try {
      return Float.parseFloat(value) * factor;
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /** The value of a CSS attribute of the set, looked up through its resolving parents */
  public static Object findStyleValue(StyleSheet styles, AttributeSet attributes, CSS.Attribute key) {
    return attributes.getAttribute(key);
  }

  /** A number that may carry a unit, -1 when it is not one */
  public static float parseLength(String length) {
    String number = length.trim();
    // Strips every trailing letter without converting the unit: "12px" gives 12 and "1.5em" gives
    // 1.5, while % is not a letter, so "50%" fails and gives -1.
    while (number.length() > 0 && Character.isLetter(number.charAt(number.length() - 1))) {
      number = number.substring(0, number.length() - 1);
    }
    try {
      return Float.parseFloat(number);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /** A CSS attribute set on the element itself, or by a style rule for it */
  public static Object findElementStyle(Element element, CSS.Attribute key) {
    AttributeSet attributes = element.getAttributes();
    // isDefined looks only at the element's own attributes, so a value reached through a resolving
    // parent does not stop the style-rule lookup.
    if (attributes.isDefined(key)) {
      return attributes.getAttribute(key);
    }
    Object tag = attributes.getAttribute(StyleConstants.NameAttribute);
    if (tag instanceof HTML.Tag && element.getDocument() instanceof HTMLDocument) {
      Style rule = ((HTMLDocument) element.getDocument()).getStyleSheet().getRule((HTML.Tag) tag, element);
      return rule == null ? null : rule.getAttribute(key);
    }
    return null;
  }

  /** Whether a style hides the element */
  public static boolean isHidden(Element element) {
    Object display = findElementStyle(element, CSS.Attribute.DISPLAY);
    return display != null && display.toString().trim().equalsIgnoreCase("none");
  }

  /** The CSS width in pixels, -1 when there is none or it is not absolute */
  public static float resolveWidth(StyleSheet styles, AttributeSet attributes) {
    Object width = attributes.getAttribute(CSS.Attribute.WIDTH);
    return width == null ? -1 : toPixels(width.toString());
  }

  public static float resolveWidth(StyleSheet styles, View view) {
    return resolveWidth(styles, view.getAttributes());
  }

  /** The CSS height in pixels, -1 when there is none or it is not absolute */
  public static float resolveHeight(StyleSheet styles, AttributeSet attributes) {
    Object height = attributes.getAttribute(CSS.Attribute.HEIGHT);
    return height == null ? -1 : toPixels(height.toString());
  }

  public static float resolveHeight(StyleSheet styles, View view) {
    return resolveHeight(styles, view.getAttributes());
  }

  /** The view of the element in the pane's view tree, or null */
  public static View findViewForElement(Element element, JEditorPane pane) {
    return findView(pane.getUI().getRootView(pane), element);
  }

  /**
   * Depth-first search in child order, matching elements by identity; when an element has several
   * views, the first one met is returned.
   */
  static View findView(View view, Element element) {
    if (view.getElement() == element) {
      return view;
    }
    for (int i = 0; i < view.getViewCount(); i++) {
      View found = findView(view.getView(i), element);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The border overlay of the table that holds the element, or null */
  public static View findViewForElement2(Element element, JEditorPane pane) {
    // Walks outward from the element, so the innermost table with a border overlay wins; a table
    // without one lets the search go on to the table around it.
    for (Element e = element; e != null; e = e.getParentElement()) {
      View table = e.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.TABLE ? findViewForElement(e, pane) : null;
      // The overlay counts only as the table view's last child.
      if (table != null && table.getViewCount() > 0 && table.getView(table.getViewCount() - 1) instanceof TableBorderView) {
        return table.getView(table.getViewCount() - 1);
      }
    }
    return null;
  }

  /** Whether the set is, or carries, the tag */
  public static boolean hasTag(AttributeSet attributes, HTML.Tag tag) {
    // An element's own tag is its name attribute, while HTMLDocument stores enclosing
    // character-level tags such as b as attribute keys, hence the two checks.
    return attributes.getAttribute(StyleConstants.NameAttribute) == tag || attributes.isDefined(tag);
  }

  /** Whether the style sheet displays the set's element as a block */
  public static boolean hasDisplayIgnoreCase(AttributeSet attributes, StyleSheet styles) {
    Object display = attributes.getAttribute(CSS.Attribute.DISPLAY);
    Style rule = styles.getRule("" + attributes.getAttribute(StyleConstants.NameAttribute));
    if (display == null && rule != null) {
      display = rule.getAttribute(CSS.Attribute.DISPLAY);
    }
    // A display set on the element wins over the tag's rule; only block, in any case, counts.
    return display != null && display.toString().trim().equalsIgnoreCase("block");
  }

  /** What stands inside url(...) of a CSS value, without quotes */
  public static String extractBodyText(String value) {
    int start = value.toLowerCase().indexOf("url(");
    if (start == -1) {
      return value.trim();
    }
    int end = value.indexOf(')', start);
    String body = value.substring(start + 4, end == -1 ? value.length() : end).trim();
    // Drops the first and last characters when the first is a quote, so url("a.png") and
    // url('a.png') both give a.png.
    if (body.length() > 1 && (body.charAt(0) == '"' || body.charAt(0) == '\'')) {
      body = body.substring(1, body.length() - 1);
    }
    return body;
  }

  /** Replaces every CSS comment of the text */
  public static String replaceBetweenMarkers(String text, String replacement) {
    StringBuffer result = new StringBuffer();
    int start = 0;
    int begin;
    while ((begin = text.indexOf("/*", start)) != -1) {
      int end = text.indexOf("*/", begin + 2);
      result.append(text, start, begin).append(replacement);
      start = end == -1 ? text.length() : end + 2;
    }
    return result.append(text.substring(start)).toString();
  }

  /** Hands each rule's selectors, one at a time, and declaration to the consumer */
  static void forEachSelector(String rules, ExtendedStyleSheet styles, BiConsumer<String, AttributeSet> consumer) {
    // Every } closes a rule; a piece without {, such as whitespace after the last rule, is
    // skipped.
    StringTokenizer ruleTokens = new StringTokenizer(rules, "}");
    while (ruleTokens.hasMoreTokens()) {
      String rule = ruleTokens.nextToken();
      int brace = rule.indexOf('{');
      if (brace == -1) {
        continue;
      }
      // Parsed once and shared by every selector of the rule: "h1, p {color: red}" calls the
      // consumer with h1 and then p.
      AttributeSet declaration = styles.getDeclaration(rule.substring(brace + 1));
      StringTokenizer selectors = new StringTokenizer(rule.substring(0, brace), ",");
      while (selectors.hasMoreTokens()) {
        consumer.accept(selectors.nextToken().trim(), declaration);
      }
    }
  }

  /** Keeps the declarations of every rule whose selector is a tag name, for the style sheet's getRule */
  public static void parseStyleSheet(String rules, ExtendedStyleSheet styles) {
    forEachSelector(rules, styles, (selector, declaration) -> {
      String tag = selector.toLowerCase();
      // Only plain tag selectors such as p or h1 are kept; p.note, div p and #id hold other
      // characters and are dropped.
      if (tag.length() == 0 || !tag.chars().allMatch(Character::isLetterOrDigit)) {
        return;
      }
      SimpleAttributeSet tagStyle = new SimpleAttributeSet(declaration);
      AttributeSet known = (AttributeSet) styles.tagStyles.get(tag);
      // Values already kept for the tag are added after the new declaration, so on a clash the
      // earlier rule's value stays.
      if (known != null) {
        tagStyle.addAttributes(known);
      }
      styles.tagStyles.put(tag, tagStyle);
    });
  }

  /** Records in the tag registry how the rules display registered tags */
  public static void applyInlineRules(String rules, ExtendedStyleSheet styles) {
    forEachSelector(rules, styles, (tag, declaration) -> {
      Object display = declaration.getAttribute(CSS.Attribute.DISPLAY);
      // The selector is trimmed but not lowercased before the registry lookup; rules without
      // display are ignored.
      if (display != null && CssCache.isRegistered(tag)) {
        CssCache.addStyledWord(tag, display.toString().trim());
      }
    });
  }

  /** The text unchanged */
  public static String identity(String text) {
    return text;
  }

  /** Replaces every occurrence of find, in any case */
  public static String replaceIgnoreCase(String text, String find, String replacement) {
    return replaceUnlessFollowedByAny(text, find, replacement, null);
  }

  /** Replaces, in any case, the occurrences of find that one of the suffixes follows (every one, without suffixes) */
  public static String replaceUnlessFollowedByAny(String text, String find, String replacement, String[] suffixes) {
    // An empty find would be found at the same index forever, so the text is returned unchanged.
    if (find.length() == 0) {
      return text;
    }
    StringBuffer result = new StringBuffer();
    String lower = text.toLowerCase();
    String lowerFind = find.toLowerCase();
    int start = 0;
    int begin = 0;
    while ((begin = lower.indexOf(lowerFind, begin)) != -1) {
      int end = begin + find.length();
      // With suffixes null, matched starts true and the loop stops before suffixes.length is read.
      boolean matched = suffixes == null;
      for (int i = 0; !matched && i < suffixes.length; i++) {
        matched = lower.startsWith(suffixes[i], end);
      }
      if (!matched) {
        // A rejected occurrence moves the search on by one character, so an overlapping occurrence
        // that starts inside it is still tried.
        begin++;
        continue;
      }
      result.append(text, start, begin).append(replacement);
      // Jumping past the replaced text keeps replacements from overlapping; "x<b <B>" with find
      // <b, replacement [ and suffix > gives "x<b [>".
      start = begin = end;
    }
    return result.append(text.substring(start)).toString();
  }

  public static String replaceUnlessFollowedBy(String text, String find, String replacement, String suffix) {
    return replaceUnlessFollowedByAny(text, find, replacement, new String[] { suffix });
  }
}
