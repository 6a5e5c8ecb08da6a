/*
 * Declares what an embedding host can do with such a component: swap its content and show or hide
 * its tool, menu and status bars.
 */
package obnotia.components;

/** A component that shows content the embedding code sets, with bars it can hide */
public interface ContentComponent {

    void setContent(String content);

    Object getContent();

    void setToolbarVisible(boolean visible);

    void setMenuBarVisible(boolean visible);

    void setStatusBarVisible(boolean visible);
}
