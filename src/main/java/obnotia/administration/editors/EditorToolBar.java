package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JToolBar;

class EditorToolBar extends JToolBar {

  /**
   * The editor instance.
   */
  private final HTMLEditor editor;

  /**
   * Creates new EditorToolBar instance.
   * @param editor - editor to which
   * this toolbar is bound.
   */
  EditorToolBar(HTMLEditor editor) {
    super();
    this.editor = editor;
  }

  /**
   * Returns preferred size.
   * @return preferred size for toolbar.
   */
  public Dimension getPreferredSize() {
    if (this.getComponentCount() > 0 && this.getLayout() != null) {
      doLayout();
      Component comp = getComponent(getComponentCount() - 1);
      int height = comp.getLocation().y + comp.getHeight();
      if (height < getMinimumSize().height) height = getMinimumSize().height;
      return new Dimension(getLayout().preferredLayoutSize(this).width,
          height);
    }
    return super.getPreferredSize();
  }
}
