package obnotia.administration.editors.preview;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.border.TitledBorder;

import obnotia.administration.editors.HTMLEditor;

/**
 * JComponent implementation that uses a JFileChooser to
 * provide the user with a preview of the file that is
 * currently selected.
 *
 */
public class ImagePreview extends JComponent implements
        PropertyChangeListener {
    // XOR-decodes a string with a five-value key.
    private static String decrypt(String s) {
        if (s.length() == 0) return "";
        char[] data = s.toCharArray();
        int length = data.length;
        int i = 0;

        do {
            int mask;

            switch (i % 5) {
            case 0:
                mask = 24;

                break;

            case 1:
                mask = 81;

                break;

            case 2:
                mask = 96;

                break;

            case 3:
                mask = 23;

                break;

            default:
                mask = 11;
            }

            data[i] = (char) (data[i] ^ mask);
            i++;
        } while (i < length);

        return new String(data);
    }

    ImageIcon icon = null;
    File file = null;
    JFileChooser chooser;

    /**
     * Constructs a preview
     *
     * @param fc JFileChooser that uses this preview
     */
    public ImagePreview(JFileChooser fc) {
        super();
        fc.addPropertyChangeListener(this);
        setBorder(new TitledBorder(decrypt(
                    ""))); //$NON-NLS-1$
        chooser = fc;

        if (PreviewFileChooser.previewCount != 0) {
            HTMLEditor.stateFlag = !HTMLEditor.stateFlag;
        }
    }

    /**
     * Loads and scales the currently selected file to fit
     * the preferred width of this component.
     */
    public void updatePreview() {
        //If there is no file, then bail
        if (file == null) {
            icon = null;

            setPreferredSize(new Dimension(0, 0));

            revalidate();
            chooser.doLayout();

            return;
        }

        //Size the preview area by the file's extension
        if (file.getPath().toLowerCase().endsWith(
                    decrypt("")) ||
                file.getPath().endsWith(decrypt("")) ||
                file.getPath().endsWith(decrypt(""))) {
            setPreferredSize(new Dimension(200, 200));

            revalidate();
            chooser.doLayout();
        } else {
            setPreferredSize(new Dimension(0, 0));

            revalidate();
            chooser.doLayout();
        }

        ImageIcon tmpIcon = new ImageIcon(file.getPath());

        if (tmpIcon != null) {
            if (tmpIcon.getIconWidth() > (getPreferredSize().width -
                        10)) {
                icon = new ImageIcon(tmpIcon.getImage()
                                            .getScaledInstance((getPreferredSize().width -
                        10), -1, Image.SCALE_DEFAULT));
            } else { //no need to miniaturize
                icon = tmpIcon;
            }
        }

        if (HTMLEditor.stateFlag) {
            PreviewFileChooser.previewCount++;
        }
    }

    /**
     * Called when a property is changed on the
     * JFileChooser
     */
    public void propertyChange(PropertyChangeEvent e) {
        boolean update = false;
        String prop = e.getPropertyName();

        if (decrypt(
                    "") //$NON-NLS-1$
                .equals(prop)) {
            file = null;
            update = true;
        } else if (decrypt(
                    "") //$NON-NLS-1$
                .equals(prop)) {
            file = (File) e.getNewValue();
            update = true;
        }

        if (!update) {
            return;
        }

        //When the update is thrown, we need to clear the
        //old image
        icon = null;

        if (!isShowing()) {
            return;
        }

        //Update the preview accordingly.
        updatePreview();
        repaint();
    }

    /**
     * Paints the preview picture centered in the component,
     * but never above the top edge and at least 5 pixels
     * from the left edge.
     *
     * @param g the Graphics context in which to paint
     */
    protected void paintComponent(Graphics g) {
        if (icon == null) {
            updatePreview();
        }

        if (icon == null) {
            return;
        }

        //Determine the x,y location to paint the preview
        //picture.
        int x = (getWidth() / 2) - (icon.getIconWidth() / 2);
        int y = (getHeight() / 2) - (icon.getIconHeight() / 2);

        if (y < 0) {
            y = 0;
        }

        if (x < 5) {
            x = 5;
        }

        //Paint the preview picture
        icon.paintIcon(this, g, x, y);
    }
}
