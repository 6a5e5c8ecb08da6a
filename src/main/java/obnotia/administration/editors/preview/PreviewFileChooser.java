package obnotia.administration.editors.preview;

import java.awt.Dimension;

import javax.swing.JFileChooser;

/**
 * JFileChooser class that provides a preview of the current file
 *
 */
public class PreviewFileChooser extends JFileChooser {
    Dimension preferredSize;
	public static int previewCount = 0;

    /**
     * Constructs the default JFileChooser with a preview
     * accessory and remembers its preferred size.
     */
    public PreviewFileChooser() {
        super();
        setAccessory(new ImagePreview(this));
        preferredSize = getPreferredSize();
    }

    /**
     * Restores the preferred size remembered at construction.
     */
    public void addNotify() {
        setPreferredSize(preferredSize);
        super.addNotify();
    }
}
