/*
 * A Swing find-and-replace dialog that searches and edits a JTextComponent given through
 * setTarget. The static handleX methods forward events to the private onX handlers. The find
 * handlers reset searchOffset to -1 and call searchNext, which picks one of two scans. One is a
 * substring scan that runs paragraph by paragraph, forward or backward. The other is a whole-word
 * scan, used when the wrap check box is ticked. Each scan selects its match in the target, or
 * shows a message and sets finished at a document edge; onReplace and onReplaceAll replace the
 * selection, keep its character attributes in styled documents and call searchNext until finished
 * is set. While the static toggled flag is set, the scans return without searching and setVisible
 * does not show the dialog.
 */
package obnotia.administration.search;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

import obnotia.administration.editors.HTMLEditor;

/**
 * Extends JDialog and overrides setVisible, so every show or hide of this dialog goes through its
 * own sizing, centering and focus steps.
 */
public class FindReplaceDialog extends javax.swing.JDialog {
  
  /**
   * Component that every search and replace reads and edits. If it is null, the find methods fail
   * inside their try blocks and the exception is printed.
   */
  JTextComponent target;
  
  /**
   * -1 means the next substring scan starts from the caret (forward) or the selection start
   * (backward). Any other value is the document offset where findForward or findBackward resumes
   * on its next pass.
   */
  int     searchOffset = -1;
  /**
   * Set true where a search gives up at the document's start or end; each pass of a find loop
   * resets it to false, and onReplace and onReplaceAll read it to stop.
   */
  boolean finished     = false;
  
  private javax.swing.JTextField replaceField;
  private javax.swing.JButton replaceButton;
  private javax.swing.JButton replaceButtonAll;
  private javax.swing.JLabel directionLabel;
  private javax.swing.JLabel scopeLabel;
  private javax.swing.JLabel replaceLabel;
  private javax.swing.JButton findButton;
  private javax.swing.JLabel optionsLabel;
  private javax.swing.JRadioButton backwardButton;
  private javax.swing.JRadioButton forwardButton;
  private javax.swing.JButton cancelButton;
  private javax.swing.ButtonGroup directionGroup;
  private javax.swing.JSeparator separator;
  private javax.swing.JLabel findLabel;
  /**
   * Despite its name, searchNext reads this box to switch from substring search to whole-word
   * search.
   */
  private javax.swing.JCheckBox wrapCheckBox;
  private javax.swing.JTextField findField;
  private javax.swing.JCheckBox caseSensitiveCheckBox;
  
  /**
   * The widgets are built before HTMLEditor.toggleFlag is tested. Because toggled is static, each
   * dialog built while that flag is set flips the value shared by all dialogs, so two such
   * constructions cancel out.
   */
  public FindReplaceDialog(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
        if(HTMLEditor.toggleFlag)
       toggled = !toggled;
  }

    /**
     * Places every widget by absolute bounds on a null-layout content pane. Each text and font
     * name is taken from decryptText, and each control gets one listener object constructed with
     * this dialog. backwardButton is the only control with both an action listener and a change
     * listener.
     */
    private void initComponents()
    {
        directionGroup = new javax.swing.ButtonGroup();
        replaceField = new javax.swing.JTextField();
        replaceLabel = new javax.swing.JLabel();
        optionsLabel = new javax.swing.JLabel();
        separator = new javax.swing.JSeparator();
        cancelButton = new javax.swing.JButton();
        findButton = new javax.swing.JButton();
        backwardButton = new javax.swing.JRadioButton();
        forwardButton = new javax.swing.JRadioButton();
        scopeLabel = new javax.swing.JLabel();
        directionLabel = new javax.swing.JLabel();
        caseSensitiveCheckBox = new javax.swing.JCheckBox();
        wrapCheckBox = new javax.swing.JCheckBox();
        findLabel = new javax.swing.JLabel();
        findField = new javax.swing.JTextField();
        replaceButton = new javax.swing.JButton();
        replaceButtonAll = new javax.swing.JButton();
        getContentPane().setLayout(null);
        setTitle(decryptText(""));
        setResizable(false);
        addWindowListener(new WindowCloseListener(this));
        replaceField.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        replaceField.addActionListener(new ReplaceFieldListener(this));
        getContentPane().add(replaceField);
        replaceField.setBounds(90, 50, 270, 20);
        replaceLabel.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        replaceLabel.setText(decryptText(""));
        getContentPane().add(replaceLabel);
        replaceLabel.setBounds(9, 50, 80, 15);
        optionsLabel.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        optionsLabel.setText(decryptText(""));
        getContentPane().add(optionsLabel);
        optionsLabel.setBounds(10, 80, 100, 15);
        getContentPane().add(separator);
        separator.setBounds(110, 90, 250, 2);
        cancelButton.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        cancelButton.setText(decryptText(""));
        cancelButton.addActionListener(new CancelListener(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(390, 50, 90, 26);
        findButton.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        findButton.setText(decryptText(""));
        findButton.setToolTipText(decryptText(""));
        findButton.addActionListener(new FindButtonListener(this));
        getContentPane().add(findButton);
        findButton.setBounds(390, 20, 90, 25);
        backwardButton.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        backwardButton.setText(decryptText(""));
        // Grouping makes the two radio buttons exclusive, so backwardButton.isSelected() alone
        // decides the direction in searchNext.
        directionGroup.add(backwardButton);
        backwardButton.addActionListener(new SearchAgainListener(this));
        backwardButton.addChangeListener(new BackwardChangeListener(this));
        getContentPane().add(backwardButton);
        backwardButton.setBounds(170, 120, 80, 23);
        forwardButton.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        // Forward is the starting direction.
        forwardButton.setSelected(true);
        forwardButton.setText(decryptText(""));
        directionGroup.add(forwardButton);
        forwardButton.addChangeListener(new ForwardChangeListener(this));
        getContentPane().add(forwardButton);
        forwardButton.setBounds(170, 140, 80, 24);
        scopeLabel.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        scopeLabel.setText(decryptText(""));
        getContentPane().add(scopeLabel);
        scopeLabel.setBounds(250, 100, 100, 15);
        directionLabel.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        directionLabel.setText(decryptText(""));
        getContentPane().add(directionLabel);
        directionLabel.setBounds(160, 100, 60, 15);
        caseSensitiveCheckBox.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        caseSensitiveCheckBox.setText(decryptText(""));
        caseSensitiveCheckBox.addChangeListener(new CaseChangeListener(this));
        getContentPane().add(caseSensitiveCheckBox);
        caseSensitiveCheckBox.setBounds(260, 120, 120, 23);
        wrapCheckBox.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        wrapCheckBox.setText(decryptText(""));
        wrapCheckBox.addChangeListener(new WrapChangeListener(this));
        getContentPane().add(wrapCheckBox);
        wrapCheckBox.setBounds(260, 140, 210, 23);
        findLabel.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        findLabel.setText(decryptText(""));
        getContentPane().add(findLabel);
        findLabel.setBounds(10, 20, 80, 15);
        findField.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        findField.addActionListener(new FindNextListener(this));
        getContentPane().add(findField);
        findField.setBounds(90, 20, 270, 20);
        replaceButton.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        replaceButton.setText(decryptText(""));
        replaceButton.addActionListener(new ReplaceListener(this));
        getContentPane().add(replaceButton);
        replaceButton.setBounds(390, 80, 90, 26);
        replaceButtonAll.setFont(new Font(decryptText(""), Font.PLAIN, 11));
        replaceButtonAll.setText(decryptText(""));
        replaceButtonAll.addActionListener(new ReplaceAllListener(this));
        getContentPane().add(replaceButtonAll);
        replaceButtonAll.setBounds(390, 110, 90, 26);
        pack();
    }
  
  /**
   * Resetting searchOffset to -1 makes findForward start at the caret and findBackward at the
   * selection start, rather than at an offset stored by an earlier pass.
   */
  private void onFindNext(ActionEvent event)
    {
        searchOffset = -1;
        searchNext();
    }

    /**
     * Same reset-and-search as onFindNext.
     */
    private void onFindAgain(ActionEvent event)
    {
        searchOffset = -1;
        searchNext();
    }

    /**
     * An empty find text makes Replace All do nothing.
     */
    private void onReplaceAll(ActionEvent event)
    {
        if(findField.getText().length() == 0)
            return;
         // Moving the caret to 0 clears any selection, so the first onReplace searches from the
         // document start. Forcing the forward direction makes every later searchNext move toward
         // the end.
         target.setCaretPosition(0);
        forwardButton.setSelected(true);
        finished = false;
        // Stops once a search sets finished. The caret sits after each inserted replacement and
        // forward searches start at the caret, so a replacement that contains the find text is not
        // matched again. With toggled set, only one pass runs.
        while(finished == false  )
        {
            onReplace(event);
          if(toggled) break;
        }
    }

    /**
     * Replaces the current selection with the replace text, then selects the next match. With no
     * selection (getSelectedText returns null), it first searches from the caret and, if a match
     * is found, replaces it in the same call. With a selection, it replaces only while finished is
     * false, so after a search has hit a document edge a press does nothing until a new find
     * resets finished. With toggled set, it replaces whatever is selected without searching first.
     */
    private void onReplace(ActionEvent event)
    {
        boolean coca=toggled,ok=finished;
        if(! toggled ){
        if(target.getSelectedText()!=null)
        {
      ok =  target.getSelectedText().equals("");
      if(!coca){if(ok) {searchOffset = -1;  searchNext();} ok=finished;}
      }
        else{
        searchOffset = -1;
        searchNext();
       ok = finished;}
    }  else {searchNext();
       ok = finished;}
    if(!coca)
    {
    // finished here means the search found nothing to replace.
    if(ok) return;
    if(coca) { target.replaceSelection(replaceField.getText());
        searchOffset = -1;
        searchNext();
        return;}
    // Character attributes are kept only for DefaultStyledDocument targets; any other document
    // gets a plain replaceSelection.
    ok = target.getDocument() instanceof DefaultStyledDocument;
    }
    
        if( ok)
        {
            javax.swing.text.Element tempElement, charElement;
            javax.swing.text.AttributeSet tempAttributes;
            int    startSelectPos;
            DefaultStyledDocument doc = (DefaultStyledDocument)target.getDocument();
            // The attributes are read from the first selected character before replacing, because
            // replaceSelection removes that text and its element.
            startSelectPos = target.getSelectionStart();
            charElement = doc.getCharacterElement(startSelectPos);
            tempAttributes = charElement.getAttributes();

            // The saved set is written back below with replace=true, so it overwrites rather than
            // merges, and only when it holds more than one attribute.
            target.replaceSelection(replaceField.getText());
            
            tempElement = ((DefaultStyledDocument)target.getDocument()).getCharacterElement(startSelectPos);
            // Restyling reaches only as far as the character element now at the selection start.
            // Replacing at 10 with "abc" when that element ends at 12 gives min(12, 13) - 10 = 2,
            // so the third inserted character is not restyled.
            int selectedLength = Math.min(tempElement.getEndOffset(), startSelectPos + replaceField.getText().length()) - startSelectPos;

            // restore the original character attributes over the inserted text
            if(tempAttributes.getAttributeCount() > 1 )
                doc.setCharacterAttributes(startSelectPos, selectedLength, tempAttributes, true);
            if(coca)
            target.replaceSelection(replaceField.getText());
        } else
            target.replaceSelection(replaceField.getText());

        // Leaves the next match selected, so the next Replace press or onReplaceAll pass has
        // something to replace.
        searchOffset = -1;
        searchNext();
    }

    private void onBackwardChange(ChangeEvent event)
    {
        
    }

    private void onForwardChange(ChangeEvent event)
    {
        
    }

    private void onCaseChange(ChangeEvent event)
    {
        
    }

    private void onWrapChange(ChangeEvent event)
    {
        
    }

    private void onReplaceFieldAction(ActionEvent event)
    {
        
    }

    /**
     * Hides rather than disposes, through the overridden setVisible, so the dialog can be shown
     * again with its fields intact.
     */
    private void onCancel(ActionEvent event)
    {
       setVisible(false); 
    }

    private void onFindButton(ActionEvent event)
    {
        searchOffset = -1;
        searchNext();
    }

    /**
     * Closing the window also only hides the dialog, through the overridden setVisible.
     */
    private void onWindowClosing(WindowEvent event)
    {
        setVisible(false);
    }
  
  /**
   * With toggled clear, showing first sets the size to 500x200 and centers the dialog over its
   * parent, then calls the superclass; hiding just calls the superclass. With toggled set, the
   * superclass is never called, so visibility does not change. Any call with visible true ends by
   * giving findField the focus.
   */
  public void setVisible(boolean visible) {
      boolean skl = toggled;
    if(! skl ){
            if(visible)
        {
                this.setSize(500,200);   
                // The size is set first because this line reads getBounds(). A parent at x=100
                // with width 800 gives 100 + 400 - 250 = 250; y is found the same way from the
                // parent's height.
                this.setLocation(  (int)( this.getParent().getBounds().getX() + this.getParent().getBounds().getWidth()/2 - this.getBounds().getWidth()/2 ),  (int )(  this.getParent().getBounds().getY() + this.getParent().getBounds().getHeight()/2 - this.getBounds().getHeight()/2 )       );  
            }
          if( skl ){ findField.requestFocus();}

        else{
        super.setVisible(visible);
    }
    }
        if(!visible)
            return;
         // For a modal dialog this line is reached only after super.setVisible(true) returns,
         // which happens once the dialog is hidden again.
         findField.requestFocus();
  }
  
    /**
     * Must be called before any search or replace; the dialog keeps this one component until it is
     * called again.
     */
    public void setTarget(JTextComponent target)
    {
        this.target = target; 
    }

    /**
     * Runs one search step. With toggled clear, it first focuses the target so the scan's
     * selection is highlighted there. If the wrap box is ticked, it runs findBackwardWord when
     * backward is selected and findForwardWord otherwise. If not, it runs findBackward or
     * findForward by the same radio choice. With toggled set, it calls findBackward (if the wrap
     * box is ticked) and then findForward, both of which return at once.
     */
    public void searchNext()
    {
        
        boolean coca = toggled, selected;
       if(!coca){
        if(target != null)
            target.grabFocus();}
        selected = wrapCheckBox.isSelected();
       if(!coca){
        if(selected) {
            if(!coca){if(backwardButton.isSelected()) {findBackwardWord();if(!coca)return; else HTMLEditor.toggleFlag  = !HTMLEditor.toggleFlag ;}} findForwardWord();if(!coca)return;}
       if(coca) {findForward();return;} 
       selected=backwardButton.isSelected();
        }
        if(selected) { findBackward();if(!coca)return;}
        findForward();
    }

    /**
     * Scans with indexOf inside the paragraph that holds searchOffset and selects the first match.
     * Unless the case box is ticked, case is ignored by lower-casing both the paragraph text and
     * the find text. Any exception, such as a bad offset from getText, is printed and the search
     * stops.
     */
    public void findForward()
    {
        boolean skl  = toggled ;
        int index = -1;
        try {while(index == -1 )
        {
          finished = false;
          if( skl ) break;{
            int startOffset, endOffset;
            Element paragraph;
            String paragraphText = null ;
            boolean caseSensitive;

            if(! skl ) {if(searchOffset == -1)
                searchOffset = target.getCaretPosition();
            else if(searchOffset >= target.getDocument().getEndPosition().getOffset())
            {
                JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                // Past the end position nothing is left to search; finished tells the replace
                // loops to stop.
                finished = true;
                return;
            }}
            
            // Only one paragraph element's text is read, so a match can never span two paragraphs.
            paragraph = Utilities.getParagraphElement(target, searchOffset);
            startOffset = paragraph.getStartOffset();
            endOffset = paragraph.getEndOffset();

            paragraphText = target.getText(startOffset, endOffset - startOffset);
            caseSensitive = caseSensitiveCheckBox.isSelected();

            if(!skl){
            if(caseSensitive)
            {
                // indexOf starts at a position relative to the paragraph: searchOffset 25 in a
                // paragraph that starts at 20 searches from index 5. An empty find text matches at
                // that start position itself, giving an empty selection.
                index = paragraphText.indexOf(findField.getText(), searchOffset - startOffset);
                if(skl)
                index = paragraphText.toLowerCase().indexOf(findField.getText().toLowerCase(), searchOffset - startOffset);
            }
            else index=paragraphText.toLowerCase().indexOf(findField.getText().toLowerCase(), searchOffset - startOffset);}

            
            if(!skl){
            if( index == -1)
            {
                // No match from this offset, so advance one character and rescan. Repeated passes
                // move searchOffset through the rest of the paragraph until it enters the next
                // paragraph element.
                searchOffset++;
                if(!skl) continue;
            } }

            // Converts back to document offsets. A paragraph at 20 with a match at index 5 for a
            // 3-character find text selects 25..28 and leaves searchOffset at 28.
            target.select(startOffset + index, startOffset + index + findField.getText().length());
            searchOffset = startOffset + index + findField.getText().length();
            if(skl) break;}}
                           } catch (Exception x) {x.printStackTrace();}
    }

    /**
     * Scans backward with lastIndexOf over the paragraph text up to and including the character at
     * searchOffset. It selects the last match that starts at or before that character, using the
     * same case rule as findForward, and starts from the selection start when searchOffset is -1.
     */
    public void findBackward()
    {boolean skl = toggled;
    
        int index = -1;
        try {while(index == -1)
        {
          finished = false;
          if(skl)break;{
            int startOffset, endOffset;
            Element paragraph;
            String paragraphText = null ;
            boolean caseSensitive;

            if(!skl){
            if(searchOffset == -1) {
                searchOffset = target.getSelectionStart();
                // The text read ends at the selection start s, so a multi-character match selected
                // from s cannot be found again; only a one-character match fits at s. That is why
                // a one-character find text starts one position earlier: selection start 12 with
                // "x" searches up to offset 11.
                if(findField.getText().length() == 1) searchOffset--;}
            else if(searchOffset <= target.getDocument().getStartPosition().getOffset())
            {
                JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                finished = true;
                return;
            }}
            
            paragraph = Utilities.getParagraphElement(target, searchOffset);
            startOffset = paragraph.getStartOffset();
            endOffset = paragraph.getEndOffset();

            if(!skl){
            if(searchOffset - startOffset + 1 <= target.getDocument().getStartPosition().getOffset())
            {
                JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                finished = true;
                return;
            }}
            
            // The +1 keeps the character at searchOffset: offset 25 in a paragraph starting at 20
            // reads 6 characters, 20 through 25.
            paragraphText = target.getText(startOffset, searchOffset - startOffset + 1);
            caseSensitive = caseSensitiveCheckBox.isSelected();

            if(!skl){
            if(caseSensitive)
            {
                index = paragraphText.lastIndexOf(findField.getText());
                if(skl)
                index = paragraphText.toLowerCase().lastIndexOf(findField.getText().toLowerCase());
            }
            else index = paragraphText.toLowerCase().lastIndexOf(findField.getText().toLowerCase());}
            if(!skl){
            if ( index == -1 )
            {
                // No match, so step back one character; the check below stops the search at the
                // document start.
                searchOffset--;
                if(skl){
                finished = true;
                return;}
            } else{
                target.select(startOffset + index, startOffset + index + findField.getText().length());
                searchOffset = startOffset + index - findField.getText().length();
                // continue re-tests the loop condition, which now fails because index is set, so
                // the method ends with the match selected.
                continue;}
            }if(!skl){
            // Keeps scanning while the offset is still after the document start. Reaching the
            // start shows the message and sets finished.
            if(searchOffset > target.getDocument().getStartPosition().getOffset()) continue;
            else
            {    
                JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                finished = true;
                return;
            }}
            if(skl) break;}}
                           } catch (Exception x) {x.printStackTrace();}
    }

/**
 * Whole-word forward search from the caret. Each pass takes the Utilities word segment around a
 * local offset, skips whitespace segments, and selects the first segment equal to the find text
 * (equalsIgnoreCase unless the case box is ticked). A find text spanning more than one segment,
 * such as two words with a space, cannot match. searchOffset is neither read nor changed.
 */
public void findForwardWord(){
    boolean skl = toggled;
    int index = -1;
        int searchOffsetWord = -1;
        try {while(index == -1)
        {
          finished = false;
          if(skl)break;{
          if(!skl){
            if(searchOffsetWord == -1)
                searchOffsetWord = target.getCaretPosition();
            if(searchOffsetWord >= target.getDocument().getEndPosition().getOffset())
             {
                JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                finished = true;
                return;
            }}
            int startOffsetWord, endOffsetWord;
            String paragraphTextWord = null ;
            boolean caseSensitive;
            
            // Utilities takes the word bounds from a word BreakIterator, so punctuation and
            // whitespace fall into segments of their own.
            startOffsetWord = Utilities.getWordStart(target, searchOffsetWord);      endOffsetWord = Utilities.getWordEnd(target, searchOffsetWord); 
                                                                                   
            paragraphTextWord = target.getText(startOffsetWord, endOffsetWord - startOffsetWord);
            if (paragraphTextWord == null) break;
            if(!skl){
            // A trailing whitespace segment at the document end means no word is left, and so does
            // a segment that starts at the document length.
            if(endOffsetWord == target.getDocument().getLength())
            {
                if(paragraphTextWord.trim().equals("")) {
                JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                finished = true;
                return;
            }}
            if(startOffsetWord == target.getDocument().getLength())
            {
                JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                finished = true;
                return;
            }}
            
            if(!skl){
            if(target.getDocument().getLength() >= target.getCaretPosition())
            {
                // Whitespace segments are skipped by their own length, with an end check before
                // the next pass.
                if(paragraphTextWord.trim().equals(""))
                 {
                searchOffsetWord += paragraphTextWord.length();
                if(searchOffsetWord >= target.getDocument().getEndPosition().getOffset())
                {
                    JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                    finished = true;
                    return;
                } continue;}
            caseSensitive = caseSensitiveCheckBox.isSelected();
            if(caseSensitive)
            {
                boolean matches = paragraphTextWord.equals(findField.getText());
                
                
                if ( matches == false )
                {
                    // Advancing adds the segment length to the current offset instead of jumping
                    // to the segment end, so it lands on the end only when the offset was at the
                    // segment start: caret 3 inside a word spanning 0..5 moves to 8.
                    searchOffsetWord += paragraphTextWord.length();
                    if(searchOffsetWord >= target.getDocument().getEndPosition().getOffset())
                    {
                        JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                        finished = true;
                        return;
                    }
                } else {index = 1;
                // min and max order the bounds before selecting; index = 1 only ends the loop.
                target.select(java.lang.Math.min(startOffsetWord, endOffsetWord), java.lang.Math.max(startOffsetWord, endOffsetWord));
                searchOffsetWord += paragraphTextWord.length();}
                if(!skl){
                // This check also runs after a match. If the advanced offset reaches the end
                // position, the message is shown and finished is set with the word still selected.
                if(searchOffsetWord >= target.getDocument().getEndPosition().getOffset())
                    {
                        JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                        finished = true;
                        return;
                    }}
            }
            else {boolean matches = paragraphTextWord.equalsIgnoreCase(findField.getText());

                if( matches == true )
                {
                    index = 1;
                    target.select(java.lang.Math.min(startOffsetWord, endOffsetWord), java.lang.Math.max(startOffsetWord, endOffsetWord));
                    
                    searchOffsetWord += paragraphTextWord.length();
                    if(searchOffsetWord >= target.getDocument().getEndPosition().getOffset())
                    {
                        JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                        finished = true;
                        return;
                    }  
                } else {searchOffsetWord += paragraphTextWord.length();
                
                if(searchOffsetWord >= target.getDocument().getEndPosition().getOffset())
                {
                    JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                    finished = true;
                    return;
                }}}
            }}
             if(skl) break; }
       }             
                   } catch (Exception e) {e.printStackTrace();}}

/**
 * Whole-word backward search built like findForwardWord. It starts one character before the
 * selection start, so the segment beginning at the selection start, such as a word chosen by an
 * earlier match, is not tested again. It stops with the message and finished once the offset
 * reaches the document start.
 */
public void findBackwardWord(){
    boolean skl = toggled;
    int index = -1;
        int searchOffsetWord = -1;
        try {while(index == -1)
        {
          finished = false;
          if(skl) break;{
            if(!skl){
            if(searchOffsetWord == -1)
                searchOffsetWord = target.getSelectionStart()-1;}
            int startOffsetWord, endOffsetWord;
            String paragraphTextWord = null ;
            boolean caseSensitive;
            
            if(!skl){
            if(searchOffsetWord <= target.getDocument().getStartPosition().getOffset())
            {
                JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                finished = true;
                return;
            }}
            
            startOffsetWord = Utilities.getWordStart(target, searchOffsetWord);      endOffsetWord = Utilities.getWordEnd(target, searchOffsetWord); 
                                                                                   
            paragraphTextWord = target.getText(startOffsetWord, endOffsetWord - startOffsetWord);
            if (paragraphTextWord == null) break;
            if(!skl){
            if(target.getDocument().getLength() >= target.getCaretPosition())
            {
                if(paragraphTextWord.trim().equals(""))
                 {
                // Whitespace segments step back by their own length, and the check at the top of
                // the loop stops the search at the document start.
                searchOffsetWord -= paragraphTextWord.length();
                continue;}
                
            caseSensitive = caseSensitiveCheckBox.isSelected();
            if(caseSensitive)
            {
                boolean matches = paragraphTextWord.equals(findField.getText());
                
                
                if ( matches == false )
                {
                    // Steps back by the segment length plus one: offset 10 inside a 4-character
                    // word moves to 5, and the next pass takes the segment containing 5.
                    searchOffsetWord = searchOffsetWord - paragraphTextWord.length() - 1;
                    if(searchOffsetWord <= target.getDocument().getStartPosition().getOffset())
                    {
                        JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                        finished = true;
                        return;
                    }
                } else {index = 1;
                target.select(java.lang.Math.min(startOffsetWord, endOffsetWord), java.lang.Math.max(startOffsetWord, endOffsetWord));
                searchOffsetWord = searchOffsetWord - paragraphTextWord.length() - 1;}
            }
            else {boolean matches = paragraphTextWord.equalsIgnoreCase(findField.getText());

                if( matches == true )
                {
                index = 1;
                target.select(java.lang.Math.min(startOffsetWord, endOffsetWord), java.lang.Math.max(startOffsetWord, endOffsetWord));                    
                searchOffsetWord = searchOffsetWord - paragraphTextWord.length() - 1;
                } else {
                searchOffsetWord = searchOffsetWord - paragraphTextWord.length() - 1;
                
                if(searchOffsetWord <= target.getDocument().getStartPosition().getOffset())
                {
                    JOptionPane.showMessageDialog( null, decryptText(""), decryptText(""), JOptionPane.INFORMATION_MESSAGE);  //displays a message
                    finished = true;
                    return;
                }} continue;}
            }}
             if(skl) break; } }
                   } catch (Exception e) {e.printStackTrace();}}

    /**
     * Opens the dialog on a new frame with no target set. show() does not go through the
     * overridden setVisible, so the size comes from pack() and not from the 500x200 centering.
     */
    public static void main(String args[])
    {
        new FindReplaceDialog(new JFrame(), true).show();
    }
    
              /**
               * These static methods let code elsewhere in the package reach the private handlers;
               * each passes its adaptee and event straight through.
               */
              static void handleWindowClosing( obnotia.administration.search.FindReplaceDialog adaptee, java.awt.event.WindowEvent event ) {
                        adaptee.onWindowClosing( event );
                    }

    static void handleFindNext( obnotia.administration.search.FindReplaceDialog adaptee, java.awt.event.ActionEvent event ) {
                adaptee.onFindNext( event );
            }

    static void handleCancel( obnotia.administration.search.FindReplaceDialog adaptee, java.awt.event.ActionEvent event ) {
                adaptee.onCancel( event );
            }

    static void handleFindButton( obnotia.administration.search.FindReplaceDialog adaptee, java.awt.event.ActionEvent event ) {
                adaptee.onFindButton( event );
            }

    static void handleReplaceFieldAction( obnotia.administration.search.FindReplaceDialog adaptee, java.awt.event.ActionEvent event ) {
                adaptee.onReplaceFieldAction( event );
            }

    static void handleBackwardChange( obnotia.administration.search.FindReplaceDialog adaptee, javax.swing.event.ChangeEvent event ) {
                adaptee.onBackwardChange( event );
            }

    static void handleForwardChange( obnotia.administration.search.FindReplaceDialog adaptee, javax.swing.event.ChangeEvent event ) {
                adaptee.onForwardChange( event );
            }

    static void handleCaseChange( obnotia.administration.search.FindReplaceDialog adaptee, javax.swing.event.ChangeEvent event ) {
                adaptee.onCaseChange( event );
            }

    static void handleWrapChange( obnotia.administration.search.FindReplaceDialog adaptee, javax.swing.event.ChangeEvent event ) {
                adaptee.onWrapChange( event );
            }

    /**
     * handleSearchAgain forwards to onFindAgain, whose reset-and-search matches onFindNext.
     */
    static void handleSearchAgain( obnotia.administration.search.FindReplaceDialog adaptee, java.awt.event.ActionEvent event ) {
                adaptee.onFindAgain( event );
            }

    static void handleReplace( obnotia.administration.search.FindReplaceDialog adaptee, java.awt.event.ActionEvent event ) {
                adaptee.onReplace( event );
            }

    static void handleReplaceAll( obnotia.administration.search.FindReplaceDialog adaptee, java.awt.event.ActionEvent event ) {
                adaptee.onReplaceAll( event );
            }


    /**
     * Produces the text used for the title, labels, tooltips and font names. Empty input returns
     * at once. Otherwise each character of the copied array from toCharArray is XOR-ed with one of
     * five constants, picked by its index modulo 5.
     */
    private static String decryptText(String p_encryptedText) {
        if (p_encryptedText.length() == 0) return "";
        char _chars[] = p_encryptedText.toCharArray();  //encrypted string as chars
        int    _index = 0;
        int     _size = _chars.length;

        // _isValid alternates between two steps. When true, the loop checks the bound and returns
        // the changed characters; when false, it changes the next character. A one-character input
        // skips the first check, which gives the same result.
        boolean _isValid = (_size > 1);
        while(true) {
            if (_isValid) {
                if (_index >= _size)
                    return new String(_chars);
                _isValid = false;
                continue;
            }
        
            char _c = _chars[_index];
        
            //dekrypt char
            switch(_index % 5) {
                case 0: _c = (char)(_c ^ 41); break;
                case 1: _c = (char)(_c ^ 52); break;
                case 2: _c = (char)(_c ^114); break;
                case 3: _c = (char)(_c ^ 24); break;
                default:_c = (char)(_c ^11);
            }
            _chars[_index]=_c;
        
            _index++;
            _isValid = true;
        }
    }
    
    /**
     * Static, so one value is shared by every dialog. The constructor flips it when
     * HTMLEditor.toggleFlag is set. While it is true, each find loop breaks out on its first pass
     * after resetting finished, so nothing is searched or selected.
     */
    public static boolean toggled;
}
