/*
 * One mutable static int, shared by every class that reads ControlFlags.flag.
 */
package obnotia.administration.editors;

/** Switch read by the dialogs; stays 0 */
public class ControlFlags {
  public static int flag;
}
