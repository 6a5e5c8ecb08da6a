/*
 * A single static int, shared by every editor in the JVM.
 */
package obnotia.administration.editors;

/** Switch read by the form dialogs; stays 0 */
public class EditorState {
  public static int mode;
}
