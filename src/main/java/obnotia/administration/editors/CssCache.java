/*
 * Keeps two process-wide tables keyed by tag name: tagFlags, filled by addWord with whether the
 * tag is empty, and tagTypes, filled by addStyledWord with its display string. The tables are
 * independent, so a tag can have a display entry without being registered, and isRegistered and
 * isDefined consult tagFlags alone. The getters are aliases that return the live tables, so
 * callers see later registrations.
 */
package obnotia.administration.editors;

import java.util.Hashtable;

import javax.swing.text.html.HTML;

/** The registry of the custom tags found in loaded documents: whether each is empty, and how it is displayed */
public class CssCache {
  static final Hashtable tagFlags = new Hashtable();
  static final Hashtable tagTypes = new Hashtable();
  /** Switches read by the scanner, the reader and the view factories; they stay false */
  static boolean active, inlineLookupEnabled;

  /** Registers a tag; empty tells whether it stands alone, without content or end tag */
  public static void addWord(String tag, boolean empty) {
    // A null tag throws NullPointerException from Hashtable, and registering a name twice keeps
    // only the last flag.
    tagFlags.put(tag, Boolean.valueOf(empty));
  }

  /** Records how a registered tag is displayed */
  public static void addStyledWord(String tag, String display) {
    tagTypes.put(tag, display);
  }

  /** Tag name to Boolean: whether the tag is empty */
  public static Hashtable getTable() {
    return tagFlags;
  }

  public static Hashtable getTagTable() {
    return getTable();
  }

  public static Hashtable getTagFlags() {
    return getTable();
  }

  /** Tag name to display */
  public static Hashtable getDisplayTable() {
    return tagTypes;
  }

  public static Hashtable getTagTypes() {
    return getDisplayTable();
  }

  public static Hashtable getWordTable() {
    return getDisplayTable();
  }

  public static boolean isRegistered(String tag) {
    return tagFlags.containsKey(tag);
  }

  public static boolean isDefined(String tag) {
    return isRegistered(tag);
  }

  /** Whether the name can name an element */
  public static boolean isTag(String tag) {
    // Example: "svg:rect" and "my-tag2" pass, while "2col" fails on its first character and "a_b"
    // on the underscore.
    return tag.length() > 0 && Character.isLetter(tag.charAt(0)) && tag.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '-' || c == ':');
  }

  public static boolean isEmptyElement(String tag) {
    // Unregistered tags and tags registered as not empty both give false.
    return Boolean.TRUE.equals(tagFlags.get(tag));
  }

  /** Whether HTML knows the tag as one that does not break the flow */
  public static boolean isInlineTag(String tag) {
    HTML.Tag known = HTML.getTag(tag);
    return known != null && !known.isBlock() && !known.breaksFlow();
  }

  public static boolean isInlineLookupEnabled() {
    return inlineLookupEnabled;
  }

  public static boolean isActive() {
    return active;
  }

  public static boolean isEnabled() {
    return isActive();
  }
}
