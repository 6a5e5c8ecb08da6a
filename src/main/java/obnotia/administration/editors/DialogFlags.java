/*
 * Static switches shared by every dialog in the JVM; the font key is HTML's class attribute, so a
 * FONT tag's class is what the converter keeps.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTML;

/** Switches read by the dialogs and the CSS converter; the ints stay 0 */
public class DialogFlags {
  public static int flag, flowState, mode, state;
  /** The attribute of a FONT tag that the CSS converter carries over */
  public static final Object fontAttributeKey = HTML.Attribute.CLASS;
}
