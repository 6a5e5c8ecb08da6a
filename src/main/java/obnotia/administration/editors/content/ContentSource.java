/*
 * Content that can be refreshed, read as text, and checked for changes.
 */
package obnotia.administration.editors.content;

public interface ContentSource {
    void refresh();

    String getContent();

    boolean isDirty();
}
