/*
 * Supplies a list of exactly four string entries, all empty at first. getSize and getElementAt
 * read the package-visible array on every call, so values written into it are returned from then
 * on.
 */
package obnotia.administration.editors;

import javax.swing.AbstractListModel;

class ItemListModel
  extends AbstractListModel {
  private final FontStyleDialog owner;
  // the four styles that FontStyleDialog.loadAttributes selects
  String[] strings = {"", "", "", ""};

  ItemListModel(FontStyleDialog dialog) {
    owner = dialog;
  }

  public int getSize() {
    return strings.length;
  }

  public Object getElementAt(int i) {
    return strings[i];
  }
}
