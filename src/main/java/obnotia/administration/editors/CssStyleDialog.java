/*
 * Edits the CSS box properties of an HTML element in a Swing dialog: four margins, line height,
 * text indent, background colour, border colour and width, and the HTML class attribute. A caller
 * sets the editor and document, calls loadAttributes with the element's current attributes to fill
 * the controls, shows the dialog, and after it closes calls buildAttributes. That method returns a
 * copy of those attributes with the edited values applied, or null if the user cancelled or closed
 * the window. Listener objects built with this dialog are attached to the controls, and static
 * dispatch methods forward their events to private handlers. The colour value labels carry state
 * between these steps, and many branches run only while DialogFlags.flag is 0.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Extends JDialog, so whether it blocks its caller while shown is fixed by the modal flag passed
 * to the constructors.
 */
public class CssStyleDialog extends JDialog {

  /**
   * The attributes last passed to loadAttributes; buildAttributes copies them as its base, so
   * attributes this dialog does not edit pass through unchanged. Call loadAttributes before
   * buildAttributes.
   */
  AttributeSet currentAttributes;
  /**
   * Starts false; acceptDialog, cancelDialog and closeDialog set it, and buildAttributes returns
   * null while it is true.
   */
  boolean cancelled = false;

  /**
   * Used only to parse the line height in buildAttributes, so setDocument must run before that
   * method whenever the line height field is non-blank.
   */
  HTMLDocument document;
  /**
   * Supplies colour parsing, the style class list and its renderer to loadAttributes, and the
   * editor pane whose document's style sheet writes border attributes in buildAttributes;
   * loadAttributes dereferences it without a check, so setEditor must be called first.
   */
  HTMLEditor editor;

  /**
   * Builds the same controls as the Dialog-owner constructor; resizing is off because every
   * control sits at fixed pixel bounds.
   */
  public CssStyleDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
    initComponents();
    setResizable(false);
    
  }

  /**
   * Same as the Frame-owner constructor, but the owner is another dialog, so this one can open
   * from inside a dialog.
   */
  public CssStyleDialog(Dialog parent, boolean modal)
  {
    super(parent, modal);
    initComponents();
    setResizable(false);
    
  }

  /**
   * Creates every control, then places each by absolute coordinates: the margin panel at the top,
   * the colour and border panel below it, and the class combo box at the bottom of the content
   * panel. OK and Cancel go in a right-aligned flow panel. All visible texts and titles come from
   * decodeString.
   */
  private void initComponents()
  {
             
    contentPanel = new JPanel();
    marginPanel = new JPanel();
    marginBottomLabel = new JLabel();
    marginBottomField = new JTextField();
    textIndentLabel = new JLabel();
    marginLeftField = new JTextField();
    marginRightLabel = new JLabel();
    marginRightField = new JTextField();
    marginTopLabel = new JLabel();
    marginTopField = new JTextField();
    marginLeftLabel = new JLabel();
    textIndentField = new JTextField();
    lineHeightLabel = new JLabel();
    lineHeightField = new JTextField();
    colorPanel = new JPanel();
    selectBackgroundColorButton = new JButton();
    automaticBackgroundColorButton = new JButton();
    backgroundColorTitleLabel = new JLabel();
		backgroundColorValueLabel = new JLabel();
  	borderColorTitleLabel = new JLabel();
		borderColorValueLabel = new JLabel();
    selectBorderColorButton = new JButton();
    automaticBorderColorButton = new JButton();
    borderWidthLabel = new JLabel();
    borderWidthField = new JTextField();
    styleClassLabel = new JLabel();
    styleClassComboBox = new JComboBox<>();
    buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    setTitle(decodeString(""));
    // The close listener is built with this dialog; dispatchClose is the entry that leads to
    // closeDialog, which treats a window close as a cancel.
    addWindowListener(new CssStyleDialogCloseListener(this));


    // With a null layout each child is drawn only at the size its setBounds call gives; a child
    // added without bounds has zero size and does not appear.
    contentPanel.setLayout(null);

    marginPanel.setLayout(null);

    marginPanel.setBorder(new TitledBorder(decodeString("")));
    marginBottomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    marginBottomLabel.setText(decodeString(""));
    
    marginPanel.add(marginBottomLabel);
    // Rows in the margin panel are 30 pixels apart: left margin at y 20, right at 50, top at 80
    // and bottom at 110, with labels at x 10 and fields at x 120.
    marginBottomLabel.setBounds(10, 110, 100, 16);

    // A JTextField fires this action when Enter is pressed in it, not on every keystroke.
    marginBottomField.addActionListener(new MarginBottomFieldListener(this));
        
    marginPanel.add(marginBottomField);
    marginBottomField.setBounds(120, 110, 60, 20);

    textIndentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    textIndentLabel.setText(decodeString(""));
    marginPanel.add(textIndentLabel);
    // The second column shares rows with the first: line height at y 50 and text indent at y 80,
    // with labels at x 200 and fields at x 320.
    textIndentLabel.setBounds(200, 80, 110, 16);

    marginLeftField.addActionListener(new MarginLeftFieldListener(this));
       
    marginPanel.add(marginLeftField);
    marginLeftField.setBounds(120, 20, 60, 20);

    marginRightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    marginRightLabel.setText(decodeString(""));
    marginPanel.add(marginRightLabel);
    marginRightLabel.setBounds(10, 50, 100, 16);

    marginPanel.add(marginRightField);
    marginRightField.setBounds(120, 50, 60, 20);

    marginTopLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    marginTopLabel.setText(decodeString(""));
    marginPanel.add(marginTopLabel);
    marginTopLabel.setBounds(10, 80, 100, 16);

    marginPanel.add(marginTopField);
    marginTopField.setBounds(120, 80, 60, 20);

    marginLeftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    marginLeftLabel.setText(decodeString(""));
    marginPanel.add(marginLeftLabel);
    marginLeftLabel.setBounds(10, 20, 100, 16);

    marginPanel.add(textIndentField);
    textIndentField.setBounds(320, 80, 60, 20);

    lineHeightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    lineHeightLabel.setText(decodeString(""));
    marginPanel.add(lineHeightLabel);
    lineHeightLabel.setBounds(200, 50, 110, 16);

    marginPanel.add(lineHeightField);
    lineHeightField.setBounds(320, 50, 60, 20);

    contentPanel.add(marginPanel);
    // The margin panel covers y 10 to 150 and the colour panel starts at y 150, so the two stack
    // without overlap in the 410-pixel-wide column.
    marginPanel.setBounds(10, 10, 410, 140);

    colorPanel.setLayout(null);

    colorPanel.setBorder(new TitledBorder(decodeString("")));
    selectBackgroundColorButton.setText(decodeString(""));
    // Zero insets let the text fill the button. Under the null layout the 90-pixel width from
    // setBounds decides the size, and the preferred size only matters for OK and Cancel, which sit
    // in a FlowLayout.
    selectBackgroundColorButton.setMargin(new Insets(0, 0, 0, 0));
    selectBackgroundColorButton.setPreferredSize(new Dimension(80, 26));
    selectBackgroundColorButton.addActionListener(new SelectBackgroundColorListener(this));

    colorPanel.add(selectBackgroundColorButton);
    selectBackgroundColorButton.setBounds(210, 30, 90, 26);

    automaticBackgroundColorButton.setText(decodeString(""));
    automaticBackgroundColorButton.setMargin(new Insets(0, 0, 0, 0));
    automaticBackgroundColorButton.setPreferredSize(new Dimension(80, 26));
    automaticBackgroundColorButton.addActionListener(new AutoBackgroundColorListener(this));

    colorPanel.add(automaticBackgroundColorButton);
    automaticBackgroundColorButton.setBounds(310, 30, 90, 26);

    backgroundColorTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    backgroundColorTitleLabel.setText(decodeString(""));
    colorPanel.add(backgroundColorTitleLabel);
    backgroundColorTitleLabel.setBounds(10, 30, 120, 16);

    colorPanel.add(backgroundColorValueLabel);
    // This label acts as a swatch: once opaque it shows the colour as its background, and
    // buildAttributes checks its text to decide whether a colour is set.
    backgroundColorValueLabel.setBounds(140, 30, 60, 20);

    borderColorTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    borderColorTitleLabel.setText(decodeString(""));
    colorPanel.add(borderColorTitleLabel);
    borderColorTitleLabel.setBounds(10, 70, 120, 16);

    colorPanel.add(borderColorValueLabel);
    borderColorValueLabel.setBounds(140, 70, 60, 20);

    selectBorderColorButton.setText(decodeString(""));
    selectBorderColorButton.setMargin(new Insets(0, 0, 0, 0));
    selectBorderColorButton.setPreferredSize(new Dimension(80, 26));
    selectBorderColorButton.addActionListener(new SelectBorderColorListener(this));

    colorPanel.add(selectBorderColorButton);
    selectBorderColorButton.setBounds(210, 70, 90, 26);

    automaticBorderColorButton.setText(decodeString(""));
    automaticBorderColorButton.setMargin(new Insets(0, 0, 0, 0));
    automaticBorderColorButton.setPreferredSize(new Dimension(80, 26));
    automaticBorderColorButton.addActionListener(new AutoBorderColorListener(this));

    colorPanel.add(automaticBorderColorButton);
    automaticBorderColorButton.setBounds(310, 70, 90, 26);

    borderWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    borderWidthLabel.setText(decodeString(""));
    colorPanel.add(borderWidthLabel);
    borderWidthLabel.setBounds(10, 110, 120, 16);

    borderWidthField.addActionListener(new BorderWidthFieldListener(this));
        
    colorPanel.add(borderWidthField);
    // The width field sits at x 210, in line with the select buttons rather than with the value
    // labels at x 140.
    borderWidthField.setBounds(210, 110, 63, 20);

    contentPanel.add(colorPanel);
    colorPanel.setBounds(10, 150, 410, 150);

    styleClassLabel.setText(decodeString(""));
    contentPanel.add(styleClassLabel);
    styleClassLabel.setBounds(20, 310, 60, 16);

    // The combo box is editable, so the user may type a class name that is not in the list, and
    // getSelectedItem then returns the typed text. Turning off input verification here means
    // moving focus to the combo box does not run the previous focus owner's InputVerifier.
    styleClassComboBox.setEditable(true);
    styleClassComboBox.setVerifyInputWhenFocusTarget(false);

    contentPanel.add(styleClassComboBox);
    styleClassComboBox.setBounds(80, 310, 210, 20);

    getContentPane().add(contentPanel, decodeString(""));

    // OK and Cancel flow to the right at the 80 by 26 preferred size set on each below.
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    okButton.setText(decodeString(""));
    okButton.setMargin(new Insets(0, 0, 0, 0));
    okButton.setPreferredSize(new Dimension(80, 26));
    okButton.addActionListener(new CssStyleDialogOkListener(this));

    buttonPanel.add(okButton);

    cancelButton.setText(decodeString(""));
    cancelButton.setMargin(new Insets(0, 0, 0, 0));
    cancelButton.setPreferredSize(new Dimension(80, 26));
    cancelButton.addActionListener(new CssStyleDialogCancelListener(this));

    buttonPanel.add(cancelButton);

    getContentPane().add(buttonPanel, decodeString(""));

    // pack computes a size from the contents, but setVisible forces 440 by 440 on every call, so
    // that size does not last.
    pack();
  }

  /**
   * Blanks the text and makes the swatch transparent. The last background colour stays in the
   * label and is the start colour if the chooser is opened again.
   */
  private void clearBorderColor(ActionEvent evt)
  {

  	borderColorValueLabel.setText("");
  	borderColorValueLabel.setOpaque(false);
  }

  private void onBorderWidthAction(ActionEvent evt)
  {

  }

  /**
   * Opens the chooser at the swatch's current background and waits for it to close. A null result,
   * which comes from cancelling the chooser, leaves the label as it was.
   */
  private void chooseBorderColor(ActionEvent evt)
  {

	  Color initialColor = borderColorValueLabel.getBackground();

	  final Color newColor =
		  JColorChooser.showDialog(this, decodeString(""), initialColor);
	  if(DialogFlags.flag == 0) {
		  if (newColor == null) return;
		  borderColorValueLabel.setBackground(newColor);
		  borderColorValueLabel.setOpaque(true);
                  // Integer.toHexString of getRGB puts the alpha byte first, so an opaque blue,
                  // 0xFF0000FF, becomes "ff0000ff"; while DialogFlags.flag is 0, buildAttributes
                  // drops the first two characters of any 8-character text.
                  borderColorValueLabel.setText(Integer.toHexString(newColor.getRGB()));
	  }
  }

  private void onMarginBottomAction(ActionEvent evt)
  {

  }

  private void onMarginLeftAction(ActionEvent evt)
  {

  }

  /**
   * Like clearBorderColor; the empty text makes buildAttributes remove the background colour while
   * DialogFlags.flag is 0.
   */
  private void clearBackgroundColor(ActionEvent evt)
  {

  	backgroundColorValueLabel.setText("");
  	backgroundColorValueLabel.setOpaque(false);
  }

  /**
   * Same steps as chooseBorderColor, for the background swatch; buildAttributes later writes this
   * label's background Color, not its text.
   */
  private void chooseBackgroundColor(ActionEvent evt)
  {

	  Color initialColor = backgroundColorValueLabel.getBackground();

	  final Color newColor =
		  JColorChooser.showDialog(this, decodeString(""), initialColor);
	  if(DialogFlags.flag == 0) {
		  if (newColor == null) return;
		  backgroundColorValueLabel.setBackground(newColor);
		  backgroundColorValueLabel.setOpaque(true);
                  backgroundColorValueLabel.setText(Integer.toHexString(newColor.getRGB()));
	  }
  }

  /**
   * Clearing the flag lets a dialog that was cancelled earlier return attributes again. The dialog
   * is hidden but not disposed, so the caller can still read the fields through buildAttributes
   * and show the dialog again.
   */
  private void acceptDialog(ActionEvent evt)
  {

    cancelled = false;
    setVisible(false);
  }

  /**
   * Hides the dialog with the flag set, so the caller's next buildAttributes returns null.
   */
  private void cancelDialog(ActionEvent evt)
  {

    cancelled = true;
    setVisible(false);
  }

  /**
   * Closing the window counts as a cancel; unlike the Cancel button, this also disposes the
   * dialog's native window resources.
   */
  private void closeDialog(WindowEvent evt)
  {

    cancelled = true;
    setVisible(false);
    dispose();
  }

  /**
   * The dispatch methods are static and visible within the package, so helper classes there can
   * reach the private handlers; each takes the dialog to act on as its first argument.
   */
  static void dispatchMarginBottomAction(CssStyleDialog dialog, ActionEvent evt)
  {
    dialog.onMarginBottomAction(evt);
  }

  static void dispatchMarginLeftAction(CssStyleDialog dialog, ActionEvent evt)
  {
    dialog.onMarginLeftAction(evt);
  }

  static void dispatchBorderWidthAction(CssStyleDialog dialog, ActionEvent evt)
  {
    dialog.onBorderWidthAction(evt);
  }

  static void dispatchChooseBackgroundColor(CssStyleDialog dialog, ActionEvent evt)
  {
    dialog.chooseBackgroundColor(evt);
  }

  static void dispatchClearBackgroundColor(CssStyleDialog dialog, ActionEvent evt)
  {
    dialog.clearBackgroundColor(evt);
  }

  static void dispatchChooseBorderColor(CssStyleDialog dialog, ActionEvent evt)
  {
    dialog.chooseBorderColor(evt);
  }

  static void dispatchClearBorderColor(CssStyleDialog dialog, ActionEvent evt)
  {
    dialog.clearBorderColor(evt);
  }

  static void dispatchAccept(CssStyleDialog dialog, ActionEvent evt)
  {
    dialog.acceptDialog(evt);
  }

  static void dispatchCancel(CssStyleDialog dialog, ActionEvent evt)
  {
    dialog.cancelDialog(evt);
  }

  /**
   * The only dispatch method that takes a WindowEvent, matching closeDialog.
   */
  static void dispatchClose(CssStyleDialog dialog, WindowEvent evt)
  {
    dialog.closeDialog(evt);
  }

  /**
   * Shows the dialog by itself so the layout can be viewed; the editor stays null, so
   * loadAttributes cannot be used from here. The new frame is never shown and has size 0 at 0,0,
   * so centring places the dialog at x = 0 + 0 - 220 = -220, and the same for y.
   */
  public static void main(String args[])
  {

    CssStyleDialog dialog = new CssStyleDialog(new JFrame(), true);
    dialog.setVisible(true);
  }

  /**
   * Forces the size to 440 by 440 first. When showing, it centres on the owner: an owner at x 100
   * and 800 wide gives x = 100 + 400 - 220 = 280, and y is found the same way. Showing and hiding
   * reach JDialog only while DialogFlags.flag is 0; otherwise only the size changes and a modal
   * dialog does not block.
   */
  public void setVisible(boolean setVisible) {
  	
  	this.setSize(440, 440);
	if(DialogFlags.flag == 0) {
		if(setVisible) {
			setLocation((int)(getParent().getX() +
				 (getParent().getBounds().getWidth()/2) - (getBounds().getWidth()/2)),
			(int)(getParent().getY() + (getParent().getBounds().getHeight()/2) -
				(getBounds().getHeight()/2)));
		}
		super.setVisible(setVisible);
	}
  }

  /**
   * Fills every control from attr and blanks any whose attribute is absent, so nothing from an
   * earlier load remains. attr becomes the base for buildAttributes. setEditor must have been
   * called before this.
   */
  public void loadAttributes(AttributeSet attr) {
      currentAttributes = attr;
      Object o;

      // A field gets the value's text only when the attribute is present and the set confirms it
      // holds that value; if either check fails the field is cleared.
      o = attr.getAttribute(CSS.Attribute.MARGIN_LEFT);
      if(o != null) {
          if(currentAttributes.containsAttribute(CSS.Attribute.MARGIN_LEFT, o)) {
              marginLeftField.setText(o.toString());
          } else {
              marginLeftField.setText("");
          }
      } else {
          marginLeftField.setText("");
      }

      o = attr.getAttribute(CSS.Attribute.MARGIN_RIGHT);
      if(o != null) {
          if(currentAttributes.containsAttribute(CSS.Attribute.MARGIN_RIGHT, o)) {
              marginRightField.setText(o.toString());
          } else {
              marginRightField.setText("");
          }
      } else {
          marginRightField.setText("");
      }

      o = attr.getAttribute(CSS.Attribute.MARGIN_TOP);
      if(o != null) {
          if(currentAttributes.containsAttribute(CSS.Attribute.MARGIN_TOP, o)) {
              marginTopField.setText(o.toString());
          } else {
              marginTopField.setText("");
          }
      } else {
          marginTopField.setText("");
      }

      o = attr.getAttribute(CSS.Attribute.MARGIN_BOTTOM);
      if(o != null) {
          if(currentAttributes.containsAttribute(CSS.Attribute.MARGIN_BOTTOM, o)) {
              marginBottomField.setText(o.toString());
    	  } else {
    		  marginBottomField.setText("");
    	  }
      } else {
          marginBottomField.setText("");
      }

      o = attr.getAttribute(CSS.Attribute.LINE_HEIGHT);
      if(o != null) {
          if(currentAttributes.containsAttribute(CSS.Attribute.LINE_HEIGHT, o)) {
              lineHeightField.setText(o.toString());
          } else {
              lineHeightField.setText("");
          }
      } else {
          lineHeightField.setText("");
      }

      o = attr.getAttribute(CSS.Attribute.TEXT_INDENT);
      if(o != null) {
          if(currentAttributes.containsAttribute(CSS.Attribute.TEXT_INDENT, o)) {
              textIndentField.setText(o.toString());
          } else {
              textIndentField.setText("");
          }
      } else {
          textIndentField.setText("");
      }

	  // The label text shows the CSS value as stored, and the swatch colour comes from the
	  // editor's parser. setText runs before parsing, so if parsing throws, the stack trace is
	  // printed and the label keeps the new text with its previous background and opacity.
	  o = attr.getAttribute(CSS.Attribute.BACKGROUND_COLOR);
	  if(o != null && currentAttributes.containsAttribute(CSS.Attribute.BACKGROUND_COLOR, o)) {
              try {
		  backgroundColorValueLabel.setText(o.toString());
		  backgroundColorValueLabel.setBackground(editor.parseColor(o.toString( )));
		  backgroundColorValueLabel.setOpaque(true);
              } catch(Exception e) {
              	  e.printStackTrace();
              }
	  } else {
	      backgroundColorValueLabel.setText("");
	      backgroundColorValueLabel.setOpaque(false);
	  }

	  o = attr.getAttribute(CSS.Attribute.BORDER_COLOR);
	  if(o != null && currentAttributes.containsAttribute(CSS.Attribute.BORDER_COLOR, o)) {
              try {
		  borderColorValueLabel.setText(o.toString());
		  borderColorValueLabel.setBackground(editor.parseColor(o.toString( )));
		  borderColorValueLabel.setOpaque(true);
              } catch(Exception e) {
            	  e.printStackTrace();
              }
	  } else {
	      borderColorValueLabel.setText("");
	      borderColorValueLabel.setOpaque(false);
	  }

      // The class list is rebuilt from the editor on each load, so it matches the editor's current
      // classes.
      styleClassComboBox.setModel(new DefaultComboBoxModel<>(editor.getStyleClasses()));
	String className = (String)attr.getAttribute(HTML.Attribute.CLASS);
	if(className != null) {
      if(currentAttributes.containsAttribute(HTML.Attribute.CLASS, className)) {
        // Because the combo box is editable, the name is selected and shown even if it is not
        // among the listed classes.
        styleClassComboBox.setSelectedItem(className);
      } else {
        // Index -1 clears the selection, so buildAttributes sees null and removes the class
        // attribute.
        styleClassComboBox.setSelectedIndex(-1);
      }
	} else {
      styleClassComboBox.setSelectedIndex(-1);
	}
      styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
      // The width field is filled only when all four side widths are present and DialogFlags.flag
      // is 0. It then shows the bottom width converted by HtmlEditorUtils.toPixels and truncated
      // to an int, so 2.7 pixels shows as 2. In every other case the field is blanked. Every path
      // ends by requesting focus for the OK button.
      if(DialogFlags.flag == 0) {
          if(currentAttributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH) != null) {
              if(DialogFlags.flag == 0) {
                  if(currentAttributes.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH) != null) {
                      if(DialogFlags.flag == 0) {
                          if(currentAttributes.getAttribute(CSS.Attribute.BORDER_LEFT_WIDTH) != null) {
                              if(DialogFlags.flag == 0) {
                                  if(currentAttributes.getAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH) != null) {
                                      if(DialogFlags.flag == 0) {
                                          if(currentAttributes.containsAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH,
                                                  currentAttributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH))) {
                                              borderWidthField.setText(new StringBuffer().append((int) HtmlEditorUtils.toPixels(currentAttributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH).toString())).append("").toString());
                                              if(DialogFlags.flag == 0) {
                                                  okButton.requestFocus();
                                                  return;
                                              }
                                          }
                                      }
                                      borderWidthField.setText("");
                                      if(DialogFlags.flag == 0) {
                                          okButton.requestFocus();
                                          return;
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          }
      }
	borderWidthField.setText("");
	okButton.requestFocus();
  }

    /**
     * Returns null after a cancel or window close. Otherwise it works through the fields one by
     * one, replacing or removing the CSS attributes this dialog edits; a blank field removes its
     * attribute rather than keeping the old one.
     */
    public AttributeSet buildAttributes() {
		if(cancelled) return null;
		
		// Working on a new SimpleAttributeSet leaves currentAttributes, and so the set the caller
		// passed in, unchanged.
		SimpleAttributeSet attr = new SimpleAttributeSet(currentAttributes);
		if(DialogFlags.flag == 0) {
                    // Runs only while DialogFlags.flag is 0. A non-empty margin is parsed as a
                    // float and written back with a decoded suffix, so "10" is stored as "10.0"
                    // followed by that suffix. Text that does not parse, such as "2em", is stored
                    // as typed. The emptiness check does not trim, so a field holding only spaces
                    // counts as filled.
                    if(!marginLeftField.getText().equals("")) {
                        attr.removeAttribute(CSS.Attribute.MARGIN_LEFT);
                        try {
                            attr.addAttribute(CSS.Attribute.MARGIN_LEFT, new StringBuffer().append(Float.parseFloat(marginLeftField.getText())).append(decodeString("")).toString());
                        } catch(Throwable t) {
                            attr.addAttribute(CSS.Attribute.MARGIN_LEFT, marginLeftField.getText());
                        }
                    } else {
                        attr.removeAttribute(CSS.Attribute.MARGIN_LEFT);
                    }
                }
		// Same rule as the left margin, but applied whatever the value of DialogFlags.flag.
		if(!marginRightField.getText().equals("")) {
	    	attr.removeAttribute(CSS.Attribute.MARGIN_RIGHT);
	    	try {
				attr.addAttribute(CSS.Attribute.MARGIN_RIGHT, 
					new StringBuffer().append(Float.parseFloat(marginRightField.getText())).append(decodeString("")).toString());				
			} catch(Throwable t) {
                            attr.addAttribute(CSS.Attribute.MARGIN_RIGHT, marginRightField.getText());
                            
			}		
    	} else {
	    	attr.removeAttribute(CSS.Attribute.MARGIN_RIGHT);
		}
		
		if(!marginTopField.getText().equals("")) {
	    	attr.removeAttribute(CSS.Attribute.MARGIN_TOP);
	    	try {
				attr.addAttribute(CSS.Attribute.MARGIN_TOP, 
							new StringBuffer().append(Float.parseFloat(marginTopField.getText())).append(decodeString("")).toString());
			} catch(Throwable t) {
                            attr.addAttribute(CSS.Attribute.MARGIN_TOP, marginTopField.getText());
			}
    	} else {
	    	attr.removeAttribute(CSS.Attribute.MARGIN_TOP);
		}

		if(!marginBottomField.getText().equals("")) {
	    	attr.removeAttribute(CSS.Attribute.MARGIN_BOTTOM);
            try {
			    attr.addAttribute(CSS.Attribute.MARGIN_BOTTOM, 
	    			new StringBuffer().append(Float.parseFloat(marginBottomField.getText())).append(decodeString("")).toString());
	    	} catch(Throwable t) {
                attr.addAttribute(CSS.Attribute.MARGIN_BOTTOM, marginBottomField.getText());
            }	    			
    	} else {
	    	attr.removeAttribute(CSS.Attribute.MARGIN_BOTTOM);
		}

          // Unlike the margin checks, this check trims. The text goes through the document's
          // StyleSheet.addCSSAttribute, which converts it into the style sheet's own CSS value;
          // this is the only use of the document field.
          if(!lineHeightField.getText().trim().equals("")) {
              document.getStyleSheet().addCSSAttribute(attr, CSS.Attribute.LINE_HEIGHT, lineHeightField.getText());
          } else {
              attr.removeAttribute(CSS.Attribute.LINE_HEIGHT);
          }

    	// Text indent is stored as the raw string, with no parsing and no suffix.
    	if(!textIndentField.getText().equals(""))
        {
	    	attr.removeAttribute(CSS.Attribute.TEXT_INDENT);
            attr.addAttribute(CSS.Attribute.TEXT_INDENT, textIndentField.getText());
	    }
        else
        {
	    	attr.removeAttribute(CSS.Attribute.TEXT_INDENT);
		}

		// Only whether the label text is empty decides if a background is written. With
		// DialogFlags.flag at 0, an 8-character text such as "ff00ff00" is first cut to "00ff00";
		// with any other flag value the colour is always written.
		String color = backgroundColorValueLabel.getText();
		int len = color.length();
		boolean noColor = false;
                if(DialogFlags.flag == 0) {
                    // strip the alpha byte of an "aarrggbb" hex value
                    if(len == 8) {
                            color = color.substring(2);
                    }
                    noColor = (color.equals(""));
                }

		if(!noColor) {
	    	attr.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
            // The colour written is the swatch's Color object, set through
            // StyleConstants.setBackground. The CSS background key is removed first so an old CSS
            // value does not remain beside it.
            StyleConstants.setBackground(attr, backgroundColorValueLabel.getBackground());
	    } else {
 	    	attr.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
		}

		color = borderColorValueLabel.getText();
		len = color.length();
		boolean noBorderColor = false;
		boolean hasBorder = false;
                if(DialogFlags.flag == 0) {
                    if(len == 8) {
                            color = color.substring(2);
                    }
                    hasBorder = color.startsWith("");
                }
                if(DialogFlags.flag == 0) {
                    if(hasBorder) {
                            color = color.substring(1);
                    }

                    // The border width is the field text converted by HtmlEditorUtils.toPixels and
                    // truncated to an int.
                    len = (int)HtmlEditorUtils.toPixels(borderWidthField.getText());
                }
                int borderWidth = len;

                noBorderColor = (color.equals(""));
                // With a border colour, the colour, a decoded border style and the width are
                // written through the style sheet of the editor pane's document, not through the
                // document field. A negative width instead removes the shorthand, all four side
                // widths and the style.
                if(!noBorderColor) {
                    ((HTMLDocument) editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attr, CSS.Attribute.BORDER_COLOR, new StringBuffer().append("").append(color).toString());
                    ((HTMLDocument) editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attr, CSS.Attribute.BORDER_STYLE, decodeString(""));
                    if(borderWidth >= 0) {
                        ((HTMLDocument) editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attr, CSS.Attribute.BORDER_WIDTH, new StringBuffer().append(borderWidth).append("").toString());
                    } else {
                        attr.removeAttribute(CSS.Attribute.BORDER_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_STYLE);
                    }
                } else {
                    // Without a colour, a width of 0 removes the width keys and the style. With a
                    // colour, a width of 0 is still written, because that branch tests >= 0 while
                    // this one tests > 0.
                    attr.removeAttribute(CSS.Attribute.BORDER_COLOR);
                    if(borderWidth > 0) {
                        ((HTMLDocument) editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attr, CSS.Attribute.BORDER_WIDTH, new StringBuffer().append(borderWidth).append("").toString());
                    } else {
                        attr.removeAttribute(CSS.Attribute.BORDER_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
                        attr.removeAttribute(CSS.Attribute.BORDER_STYLE);
                    }
                }

		// A null selection means no class was chosen or typed. The attribute is removed and, while
		// DialogFlags.flag is 0, the set is returned at once.
		Object className = styleClassComboBox.getSelectedItem();
		if(className == null) {
		    attr.removeAttribute(HTML.Attribute.CLASS);
                if(DialogFlags.flag == 0) return attr;
		}

		// The blank check trims, but the selected item is stored untrimmed, so " note " keeps its
		// spaces.
		if(!((String)styleClassComboBox.getSelectedItem()).trim().equals("")) {
	    	attr.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
                if(DialogFlags.flag == 0) return attr;
		} else {
	    	attr.removeAttribute(HTML.Attribute.CLASS);
		}

		return attr;
	}

	/**
	 * Must be called before buildAttributes whenever the line height field is non-blank.
	 */
	public void setDocument(HTMLDocument document){
		this.document = document;
	}
	
	/**
	 * Must be called before loadAttributes and before buildAttributes.
	 */
	public void setEditor(HTMLEditor editor) {
		this.editor = editor;
	}



    private JLabel borderColorTitleLabel;
    private JLabel backgroundColorTitleLabel;
     private JTextField borderWidthField;
    private JLabel textIndentLabel;
    private JButton selectBorderColorButton;
    /**
     * A raw JComboBox; loadAttributes fills it with the editor's style classes, and
     * buildAttributes casts the selected item to String.
     */
    private JComboBox styleClassComboBox;
    private JLabel marginBottomLabel;
    private JPanel buttonPanel;
    private JTextField marginLeftField;
    private JPanel colorPanel;
    private JPanel marginPanel;
    /**
     * Together with borderColorValueLabel, carries colour state between the chooser,
     * loadAttributes and buildAttributes, both as text and as background.
     */
    private JLabel backgroundColorValueLabel;
    private JButton okButton;
    private JLabel marginTopLabel;
    private JPanel contentPanel;
    private JLabel styleClassLabel;

    private JButton automaticBorderColorButton;
    
    private JTextField lineHeightField;
    private JLabel marginLeftLabel;
    
    private JLabel borderColorValueLabel;
    private JButton selectBackgroundColorButton;
    
    private JTextField marginTopField;
    
    private JButton cancelButton;
    private JLabel lineHeightLabel;
    private JTextField marginRightField;
    private JTextField textIndentField;
    private JLabel borderWidthLabel;
    
    private JTextField marginBottomField;
    private JButton automaticBackgroundColorButton;
    private JLabel marginRightLabel;

    /**
     * Returns a new string of the same length, in which each character is XORed with one of five
     * fixed constants chosen by its index modulo 5. XOR undoes itself, so applying the method
     * twice gives back the input.
     */
    private static String decodeString(final String s) {
        char[] chars = s.toCharArray();
        final int len = chars.length;
        for (int i = 0; i < len; ++i) {
            // The constants repeat every five characters; index 7, for example, gives 7 % 5 = 2
            // and uses the third constant.
            switch (i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 0x15);
                    break;
                case 1: chars[i] = (char) (chars[i] ^ 0x1a);
                    break;
                case 2: chars[i] = (char) (chars[i] ^ 0x58);
                    break;
                case 3: chars[i] = (char) (chars[i] ^ 0x53);
                    break;
                default: chars[i] = (char) (chars[i] ^ 0x49);
            }
        }
        return new String(chars);
    }
}
