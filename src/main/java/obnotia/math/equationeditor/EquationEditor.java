/*
 * Builds a panel with an Edit menu above a scrolled text area, 8 rows by 40 columns, that holds
 * the MathML source. The getters and setters move text in and out of that area. getImage renders
 * the area itself, not the menu, into an RGB image.
 */
package obnotia.math.equationeditor;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;

/**
 * The equation editor: it holds and edits an equation's MathML text, and draws what it shows into
 * an image. It does not lay MathML out as mathematics.
 */
public class EquationEditor extends JPanel {
    private final JTextArea text = new JTextArea(8, 40);
    private final JMenuBar mainMenu = new JMenuBar();

    public EquationEditor() {
        super(new BorderLayout());
        JMenu edit = new JMenu("Edit");
        // These are DefaultEditorKit text actions, which act on whichever text component has the
        // focus.
        edit.add(new DefaultEditorKit.CutAction()).setText("Cut");
        edit.add(new DefaultEditorKit.CopyAction()).setText("Copy");
        edit.add(new DefaultEditorKit.PasteAction()).setText("Paste");
        mainMenu.add(edit);
        add(mainMenu, BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
    }

    public void setMainMenuVisible(boolean visible) {
        mainMenu.setVisible(visible);
    }

    public String getMathMLContent() {
        return text.getText();
    }

    public void setMathMLContent(String content) {
        text.setText(content);
    }

    /** The equation as it is shown, drawn into an image */
    public Image getImage() {
        if (text.getWidth() == 0) {
            // A text area that was never laid out has zero width, so it is given its preferred
            // size before painting.
            text.setSize(text.getPreferredSize());
        }
        // BufferedImage rejects zero dimensions, hence the floor of 1.
        BufferedImage image = new BufferedImage(Math.max(1, text.getWidth()), Math.max(1, text.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        text.paint(g);
        g.dispose();
        return image;
    }
}
