package obnotia.administration.editors;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.text.Element;

/**
 * This class is subclass for JEditorPane, that
 * allows editing only unguarded text.
 */
public class GuardedTextPane extends JEditorPane {
    /**
     * defaultFont, used by GuardedTextPane
     */
    static Font defaultFont = new Font(decode(""), Font.PLAIN, 12);

    /**
     * Editable flag, reported by isEditable().
     */
    boolean editable = true;
    
    /**
     * Creates new GuardedTextPane instance.
     */
    public GuardedTextPane() {
     setFont(defaultFont);
      
    }

    /**
     * Sets text for this component.
     * @param text - new text for component.
     */
    public void setText(String text) {       
       try {
         HtmlEditorUtils.findEditor(this);  
       } catch (Throwable e) {
       }
       super.setText(text);
    }

    /**
     * Sets, if this component is editable.
     * By default, it is true.
     * @param editable - true, if this component is editable
     */
    public void setEditable(boolean editable) {
      this.editable = editable;
    }

    /**
     * Returns, if this component
     * is editable.
     * @return true, if this component
     * is editable.
     */
    public boolean isEditable() {
      return editable;
    }
    
    /**
     * Layouts this component.
     */
    public void layout() {
        try {  
           super.layout();
        } catch(Throwable e) {
             e.printStackTrace();
        }
    }
    
    /**
     * Returns component's caret position.
     * @return caret's position.
     */
    public int getCaretPosition() {
        int pos = super.getCaretPosition();
        try {
            Element guarded = ((EditorDocument) getDocument()).getGuardedElement();
            if(guarded == null) return pos;
            int pos2 = pos;
            if(EditorDocument.mode == 0) {  
              if(pos2 >= guarded.getStartOffset()) return pos;
              pos2 = guarded.getStartOffset();
            }
            return pos2;
        } catch (Throwable e) {
            return pos;
        }
    }

    /**
     * Sets selection start position for this
     * component.
     * @param value new selection start position
     */
    public void setSelectionStart(int value) {
        try {
            Element guarded = ((EditorDocument) getDocument()).getGuardedElement();
            if(EditorDocument.mode != 0) return;
            if(guarded == null || value >= guarded.getStartOffset()) {
                super.setSelectionStart(value);
                return;
            }
            super.setSelectionStart(guarded.getStartOffset());
        } catch (Throwable e) {
        }
    }

    /**
     * Sets selection end position for this
     * component.
     * @param value new selection end position
     */
    public void setSelectionEnd(int value) {
        try {
            Element guarded = ((EditorDocument) getDocument()).getGuardedElement();
            if(EditorDocument.mode != 0) return;
            if(guarded == null || value >= guarded.getStartOffset()) {
                super.setSelectionEnd(value);
                return;
            }
            super.setSelectionEnd(guarded.getStartOffset());
        } catch (Throwable e) {
        }
    }

    /**
     * Moves caret position for this
     * component.
     * @param pos new caret position
     */
    public void moveCaretPosition(int pos) {
        try {
            Element guarded = ((EditorDocument) getDocument()).getGuardedElement();
            if(EditorDocument.mode != 0) return;
            if(guarded == null || pos >= guarded.getStartOffset()) {
                super.moveCaretPosition(pos);
                return;
            }
            super.moveCaretPosition(guarded.getStartOffset());
        } catch (Throwable e) {
        }
    }

    /**
     * Sets caret position for this
     * component.
     * @param pos new caret position
     */
    public void setCaretPosition(int pos) {
        try {
            Element guarded = ((EditorDocument) getDocument()).getGuardedElement();
            if(EditorDocument.mode != 0) return;
            if(guarded == null || pos >= guarded.getStartOffset()) {
                super.setCaretPosition(pos);
                return;
            }
            super.setCaretPosition(guarded.getStartOffset());
        } catch (Throwable e) {
        }
    }

    /**
     * XOR-decodes an obfuscated string literal.
     */
    private static String decode(String s) {
      if (s.length() == 0) return "";
      char[] work = s.toCharArray();
      int n = work.length;
      int i = 0;
      do {
        switch(i % 5) {
         case 0:
          work[i] ^= 0x78;
          break;
         case 1:
          work[i] ^= 0x17;
          break;
         case 2:
          work[i] ^= 0x27;
          break;
         case 3:
                 work[i] ^= 86;
          break;
        default:
          work[i] ^= 0x5;
         }
        i++;
      } while(i < n);

      return new String(work);
    }
}
