/*
 * A fixed-length list model backed by the strings array: getSize returns its length, and
 * getElementAt indexes it directly, so an index outside 0 to 7 throws.
 */
package obnotia.administration.editors;

import javax.swing.AbstractListModel;

class ChoiceListModel
  extends AbstractListModel {
  private final FontStyleDialog owner;
  // the default size and HTML sizes 1 to 7, by index in FontStyleDialog.onSizeSelected
  String[] strings = {"", "", "", "", "", "", "", ""};

  ChoiceListModel(FontStyleDialog dialog) {
    owner = dialog;
  }

  public int getSize() {
    return strings.length;
  }

  public Object getElementAt(int i) {
    return strings[i];
  }
}
