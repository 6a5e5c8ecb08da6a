/*
 * Checks whether the element that follows the editor document's main element reaches the
 * document's end position, and if so inserts content before the end of the main element. Two
 * independent checks run in sequence, each in its own try block, so a failure in the first still
 * lets the second run. The second check uses findNextElement, tries findFallbackElement when that
 * returns null, and gives up when both find nothing.
 */
package obnotia.administration.editors;

import javax.swing.text.Element;

class DocumentEndFixer implements Runnable
{
  private final HTMLEditor myEditor;

  DocumentEndFixer( HTMLEditor editor) {
    this.myEditor = editor;
  }

  //******************************************************************************************

  public void run() {
    // The pane's document must be an EditorDocument, and this cast sits outside both try blocks.
    EditorDocument document = (EditorDocument)HTMLEditor.getEditorPane( this.myEditor).getDocument();
    try {
      // If the element after the main element ends the document, append content
      Element elem = document.getElementAfter( document.getMainElement().getEndOffset());
      // Equality with the end position's offset means the element runs to the document's final
      // offset.
      if ( elem != null)
        if ( elem.getEndOffset() == document.getEndPosition().getOffset())
          document.insertBeforeEnd( document.getMainElement(), decodeString(""));
    } catch (Exception ex) {
    }
    // Same check using the next element, with a second lookup as fallback
    try {
      Element elem = document.getMainElement();
      Element next = document.findNextElement( elem.getEndOffset());
      // With no next element, the fallback lookup is tried, and if that is also null nothing is
      // inserted.
      if ( next == null) {
        next = document.findFallbackElement( elem.getEndOffset());
        if ( next == null)
          return;
      }
      if ( next.getEndOffset() == document.getEndPosition().getOffset())
        document.insertBeforeEnd( document.getMainElement(), decodeString(""));
    } catch ( Exception exp) {
    }
  } // run

  // XOR-decodes an obfuscated string literal
  private static String decodeString(String source) {
    // Empty input returns directly, because the do-while would otherwise index an empty array.
    if (source.length() == 0) return "";
    char[] chars = source.toCharArray();
    int i = 0;
    do {
      int key;
      // i % 5 picks the key, so indexes 3 and 8 both use key 108.
      switch ( i % 5) {
        case 0: key = 107; break;
        case 1: key = 28; break;
        case 2: key = 78; break;
        case 3: key = 108; break;
        default: key = 69; break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    } while ( i < chars.length);
    return new String(chars);
  }

} // DocumentEndFixer
