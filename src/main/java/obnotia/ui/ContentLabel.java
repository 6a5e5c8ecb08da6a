/*
 * Stores the content string and shows it as the label's text. The three bar setters do nothing.
 */
package obnotia.ui;

import javax.swing.JLabel;

import obnotia.components.ContentComponent;

/** A label that shows the content it is given; it has no bars to hide */
public class ContentLabel extends JLabel implements ContentComponent {
    private String content;

    public ContentLabel(String text) {
        super(text);
    }

    public void setContent(String content) {
        this.content = content;
        setText(content);
    }

    public Object getContent() {
        // Returns only what setContent stored, so the constructor's text is not reported and the
        // result is null until setContent runs.
        return content;
    }

    public void setToolbarVisible(boolean visible) {
    }

    public void setMenuBarVisible(boolean visible) {
    }

    public void setStatusBarVisible(boolean visible) {
    }
}
