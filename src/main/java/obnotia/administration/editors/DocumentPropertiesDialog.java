/*
 * Modal Swing dialog that edits an HTML document's head settings (title, base URL, encoding) and
 * its body settings (background image and colors for background, text and the three link states).
 * A caller first wires it up with setEditor, setFileChooser and setUrlPicker, fills it with
 * loadTitle, loadColors and selectEncodingFromElement, shows it with setVisible(true), and then
 * reads the result back through buildHeadAttributes and buildColorAttributes, which return null
 * when the dialog was cancelled. Each color preview label keeps its color as hex text, and that
 * text, not the painted background, is what gets written back; empty text means the attribute is
 * removed. The encoding table is read once into a static Properties object shared by every
 * instance, and each instance builds its own reverse map from it.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Dialog editing document properties
 * (page title, base url, encoding, background, text and link colors,
 * background image, background sound)
 *
 */
public class DocumentPropertiesDialog extends JDialog   {

   private ButtonGroup generalButtonGroup;
   private JTextField backgroundImageField;
   private JSeparator titleSeparator;
   private JLabel baseLabel;
   private JSeparator baseSeparator;
   private JButton selectActiveHyperlinkColorButton;
   private JLabel backgroundImageLabel;
   private JLabel visitedLinkLabel;
   private JTextField titleField;
   private JLabel activeLinkColorPreview;
   private JButton backgoundColorAutomatic;
   private JSeparator backgroundSoundSeparator;
   private JLabel titleLabel;
   private JButton okButton;
   private JSeparator bottomSeparator;
   private JLabel hyperlinkColorLabel;
   private JPanel generalPanel;
   private JLabel backgroundSoundLabel;
   private JButton cancelButton;
   private JPanel colorsPanel;
   private JTabbedPane tabbedPane;
   private JButton selectTextColorButton;
   private ButtonGroup colorButtonGroup;
   private JPanel buttonPanel;
   private JLabel encodingLabel;
   private JLabel backgroundColorPreview;
   private JButton selectVisitedHyperlinkColorButton;
   private JButton hyperlinkColorAutomatic;
   private JSeparator colorsSeparator;
   private JLabel hyperlinkColorPreview;
   private JLabel colorsHeaderLabel;
   private JButton pictureSrcBrowseButton;
   private JLabel backgroundColorLabel;
   private JLabel textColorPreview;
   private JButton textColorAutomatic;
   private JPanel spacerPanel;
   private JComboBox encodingsComboBox;
   private JTextField backgroundSoundField;
   private JPanel encodingPanel;
   private JSeparator encodingSeparator;
   private JButton selectBackgroundColorButton;
   private JLabel activeLinkLabel;
   private JSeparator backgroundImageSeparator;
   private JButton selectHyperlinkColorButton;
   private JTextField baseUrlField;
   private JLabel textColorLabel;
   private JButton activeHypColorAutomatic;
   private JButton backgroundSoundBrowseButton;
   private JLabel visitedLinkColorPreview;
   private JButton visitedHypColorAutomatic;
   /**
    * Chooser used by both browse buttons when no URL picker is set; while both are null the browse
    * buttons are disabled.
    */
   JFileChooser fileChooser;
   /**
    * Body attribute set given to loadColors; buildColorAttributes copies it so body attributes
    * this dialog does not edit are carried over.
    */
   AttributeSet defaultAttributes;
   /**
    * Head attribute set given to loadTitle; it is read only there, since buildHeadAttributes
    * starts from an empty set.
    */
   AttributeSet documentAttributes;
   /**
    * Set by onOk, onCancel and onWindowClosing; both build methods return null while it is true.
    * It starts false, so building without ever showing the dialog returns the loaded values.
    */
   boolean cancelled = false;
   /**
    * Must be set through setEditor before colors are loaded, files are browsed or an encoding is
    * applied, because those paths call parseColor, normalizeUrl and write lastEncoding on it.
    */
   HTMLEditor editor;
   /**
    * Head element passed to selectEncodingFromElement; when non-null, applyEncoding edits or
    * removes this element instead of writing the marker into the caller's attribute set.
    */
   Element currentElement;
   /**
    * Maps each display name shown in the encoding combo box to the encoding value written into the
    * document. It is static, so it is loaded once and shared by every dialog instance.
    */
   static Properties encodingProperties;
   /**
    * When non-null, both browse buttons open this picker and ignore the file chooser, except that
    * the chooser is handed to the picker.
    */
   BrowserDialog urlPickerDialog;
   /**
    * Reverse of encodingProperties (encoding value to display name), refilled per instance in
    * loadEncodings. If two names share a value, the one enumerated last wins.
    */
   Hashtable encodingNames = new Hashtable();

   /**
    * Constructs a new document properties dialog.
    *
    * @param modal ignored, the dialog is always modal.
    */
   public DocumentPropertiesDialog(Frame parent, boolean modal) {
      // The modal argument is ignored and modality is forced on, so setVisible(true) blocks the
      // caller until onOk, onCancel or window closing hides the dialog.
      super(parent, true);
      // Must run before loadEncodings, which adds items to the combo box created here.
      initComponents();
      loadEncodings();
   }

   /**
    * Creates new GUI components and configures their properties.
    * Also sets up event handling for actions performed on these components.
    *
    */
   private void initComponents() {
      // Every component is constructed first, then each is configured, placed and wired to its
      // listener below.
      generalButtonGroup = new ButtonGroup();
      colorButtonGroup = new ButtonGroup();
      tabbedPane = new JTabbedPane();
      generalPanel = new JPanel();
      backgroundSoundField = new JTextField();
      backgroundSoundLabel = new JLabel();
      backgroundImageField = new JTextField();
      pictureSrcBrowseButton = new JButton();
      backgroundImageLabel = new JLabel();
      baseUrlField = new JTextField();
      baseLabel = new JLabel();
      backgroundSoundBrowseButton = new JButton();
      baseSeparator = new JSeparator();
      backgroundSoundSeparator = new JSeparator();
      spacerPanel = new JPanel();
      titleField = new JTextField();
      titleLabel = new JLabel();
      titleSeparator = new JSeparator();
      backgroundImageSeparator = new JSeparator();
      colorsPanel = new JPanel();
      visitedLinkLabel = new JLabel();
      colorsSeparator = new JSeparator();
      textColorLabel = new JLabel();
      colorsHeaderLabel = new JLabel();
      bottomSeparator = new JSeparator();
      hyperlinkColorLabel = new JLabel();
      backgroundColorLabel = new JLabel();
      activeLinkLabel = new JLabel();
      hyperlinkColorPreview = new JLabel();
      selectHyperlinkColorButton = new JButton();
      textColorPreview = new JLabel();
      selectTextColorButton = new JButton();
      activeLinkColorPreview = new JLabel();
      selectActiveHyperlinkColorButton = new JButton();
      visitedLinkColorPreview = new JLabel();
      selectVisitedHyperlinkColorButton = new JButton();
      backgroundColorPreview = new JLabel();
      selectBackgroundColorButton = new JButton();
      visitedHypColorAutomatic = new JButton();
      backgoundColorAutomatic = new JButton();
      hyperlinkColorAutomatic = new JButton();
      textColorAutomatic = new JButton();
      activeHypColorAutomatic = new JButton();
      encodingPanel = new JPanel();
      encodingLabel = new JLabel();
      encodingSeparator = new JSeparator();
      encodingsComboBox = new JComboBox();
      buttonPanel = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();

      // Titles, tab names, labels and font names all go through decodeString.
      setTitle(decodeString(""));
      setResizable(false);
      // The close listener receives this dialog; closing the window is handled like Cancel by
      // onWindowClosing.
      addWindowListener(new DocumentPropertiesDialogCloseListener(this));

      tabbedPane.setFont(new Font(decodeString(""), Font.PLAIN, 12));
      // Null layout: every child is placed by the setBounds call after its add, in pixel
      // coordinates inside the tab.
      generalPanel.setLayout(null);

      backgroundSoundField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      // Pressing Enter in the sound field fires this listener.
      backgroundSoundField.addActionListener(
         new BackgroundSoundFieldListener(this)
      );

      generalPanel.add(backgroundSoundField);
      backgroundSoundField.setBounds(20, 220, 240, 20);

      backgroundSoundLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      backgroundSoundLabel.setText(decodeString(""));
      generalPanel.add(backgroundSoundLabel);
      backgroundSoundLabel.setBounds(20, 200, 100, 15);

      backgroundImageField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      generalPanel.add(backgroundImageField);
      backgroundImageField.setBounds(20, 160, 240, 20);

      pictureSrcBrowseButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      pictureSrcBrowseButton.setText(decodeString(""));
      pictureSrcBrowseButton.addActionListener(
         new BackgroundImageBrowseListener(this)
      );

      generalPanel.add(pictureSrcBrowseButton);
      pictureSrcBrowseButton.setBounds(270, 160, 90, 25);

      backgroundImageLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      backgroundImageLabel.setText(decodeString(""));
      generalPanel.add(backgroundImageLabel);
      backgroundImageLabel.setBounds(20, 140, 100, 15);

      baseUrlField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      generalPanel.add(baseUrlField);
      baseUrlField.setBounds(20, 100, 340, 20);

      baseLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      baseLabel.setText(decodeString(""));
      generalPanel.add(baseLabel);
      baseLabel.setBounds(20, 70, 100, 15);

      backgroundSoundBrowseButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      backgroundSoundBrowseButton.setText(decodeString(""));
      backgroundSoundBrowseButton.addActionListener(
         new BackgroundSoundBrowseListener(this)
      );

      generalPanel.add(backgroundSoundBrowseButton);
      backgroundSoundBrowseButton.setBounds(270, 220, 90, 25);

      generalPanel.add(baseSeparator);
      baseSeparator.setBounds(130, 77, 230, 2);

      generalPanel.add(backgroundSoundSeparator);
      backgroundSoundSeparator.setBounds(130, 205, 230, 2);

      generalPanel.add(spacerPanel);
      spacerPanel.setBounds(130, 240, 10, 10);

      titleField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      generalPanel.add(titleField);
      titleField.setBounds(20, 40, 340, 20);

      titleLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      titleLabel.setText(decodeString(""));
      generalPanel.add(titleLabel);
      titleLabel.setBounds(20, 20, 100, 15);

      generalPanel.add(titleSeparator);
      titleSeparator.setBounds(130, 27, 230, 2);

      generalPanel.add(backgroundImageSeparator);
      backgroundImageSeparator.setBounds(130, 147, 230, 2);

      // Adds the panel filled above as the first tab; the colors and encoding tabs follow in that
      // order.
      tabbedPane.addTab(decodeString(""), generalPanel);

      colorsPanel.setLayout(null);

      visitedLinkLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      visitedLinkLabel.setText(decodeString(""));
      colorsPanel.add(visitedLinkLabel);
      visitedLinkLabel.setBounds(20, 160, 90, 16);

      colorsPanel.add(colorsSeparator);
      colorsSeparator.setBounds(80, 20, 290, 2);

      textColorLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      textColorLabel.setText(decodeString(""));
      colorsPanel.add(textColorLabel);
      textColorLabel.setBounds(20, 70, 100, 15);

      colorsHeaderLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      colorsHeaderLabel.setText(decodeString(""));
      colorsPanel.add(colorsHeaderLabel);
      colorsHeaderLabel.setBounds(30, 10, 31, 15);

      colorsPanel.add(bottomSeparator);
      bottomSeparator.setBounds(70, 200, 300, 2);

      hyperlinkColorLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      hyperlinkColorLabel.setText(decodeString(""));
      colorsPanel.add(hyperlinkColorLabel);
      hyperlinkColorLabel.setBounds(20, 100, 90, 16);

      backgroundColorLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      backgroundColorLabel.setText(decodeString(""));
      colorsPanel.add(backgroundColorLabel);
      backgroundColorLabel.setBounds(20, 40, 70, 15);

      activeLinkLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      activeLinkLabel.setText(decodeString(""));
      colorsPanel.add(activeLinkLabel);
      activeLinkLabel.setBounds(20, 130, 90, 15);

      // Preview labels are opaque so that setBackground actually paints the chosen color; their
      // text holds the hex value that buildColorAttributes reads.
      hyperlinkColorPreview.setHorizontalAlignment(SwingConstants.CENTER);
      hyperlinkColorPreview.setMinimumSize(new Dimension(30, 16));
      hyperlinkColorPreview.setPreferredSize(new Dimension(30, 16));
      hyperlinkColorPreview.setOpaque(true);
      colorsPanel.add(hyperlinkColorPreview);
      hyperlinkColorPreview.setBounds(130, 100, 50, 16);

      selectHyperlinkColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      selectHyperlinkColorButton.setText(decodeString(""));
      selectHyperlinkColorButton.addActionListener(
         new HyperlinkColorPickListener(this)
      );

      colorsPanel.add(selectHyperlinkColorButton);
      selectHyperlinkColorButton.setBounds(190, 100, 81, 20);

      textColorPreview.setHorizontalAlignment(SwingConstants.CENTER);
      textColorPreview.setMinimumSize(new Dimension(30, 16));
      textColorPreview.setPreferredSize(new Dimension(30, 16));
      textColorPreview.setOpaque(true);
      colorsPanel.add(textColorPreview);
      textColorPreview.setBounds(130, 70, 50, 16);

      selectTextColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      selectTextColorButton.setText(decodeString(""));
      selectTextColorButton.addActionListener(
         new TextColorPickListener(this)
      );

      colorsPanel.add(selectTextColorButton);
      selectTextColorButton.setBounds(190, 70, 81, 20);

      activeLinkColorPreview.setHorizontalAlignment(SwingConstants.CENTER);
      activeLinkColorPreview.setMinimumSize(new Dimension(30, 16));
      activeLinkColorPreview.setPreferredSize(new Dimension(30, 16));
      activeLinkColorPreview.setOpaque(true);
      colorsPanel.add(activeLinkColorPreview);
      activeLinkColorPreview.setBounds(130, 130, 50, 16);

      selectActiveHyperlinkColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      selectActiveHyperlinkColorButton.setText(decodeString(""));
      selectActiveHyperlinkColorButton.addActionListener(
         new ActiveLinkColorPickListener(this)
      );

      colorsPanel.add(selectActiveHyperlinkColorButton);
      selectActiveHyperlinkColorButton.setBounds(190, 130, 81, 20);

      visitedLinkColorPreview.setHorizontalAlignment(SwingConstants.CENTER);
      visitedLinkColorPreview.setMinimumSize(new Dimension(30, 16));
      visitedLinkColorPreview.setPreferredSize(new Dimension(30, 16));
      visitedLinkColorPreview.setOpaque(true);
      colorsPanel.add(visitedLinkColorPreview);
      visitedLinkColorPreview.setBounds(130, 160, 50, 16);

      selectVisitedHyperlinkColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      selectVisitedHyperlinkColorButton.setText(decodeString(""));
      selectVisitedHyperlinkColorButton.addActionListener(
         new VisitedLinkColorPickListener(this)
      );

      colorsPanel.add(selectVisitedHyperlinkColorButton);
      selectVisitedHyperlinkColorButton.setBounds(190, 160, 81, 20);

      // Grey start color is only visible until loadColors overwrites or resets it.
      backgroundColorPreview.setBackground(new Color(204, 204, 204));
      backgroundColorPreview.setHorizontalAlignment(SwingConstants.CENTER);
      backgroundColorPreview.setMaximumSize(new Dimension(30, 16));
      backgroundColorPreview.setMinimumSize(new Dimension(30, 16));
      backgroundColorPreview.setPreferredSize(new Dimension(30, 16));
      backgroundColorPreview.setOpaque(true);
      colorsPanel.add(backgroundColorPreview);
      backgroundColorPreview.setBounds(130, 40, 50, 16);

      selectBackgroundColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      selectBackgroundColorButton.setText(decodeString(""));
      selectBackgroundColorButton.addActionListener(
         new BackgroundColorPickListener(this)
      );

      colorsPanel.add(selectBackgroundColorButton);
      selectBackgroundColorButton.setBounds(190, 40, 81, 20);

      visitedHypColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      visitedHypColorAutomatic.setText(decodeString(""));
      // Visited-link and background "automatic" buttons use forwarder listeners, while the other
      // three use dedicated automatic listeners; each is constructed with this dialog.
      visitedHypColorAutomatic.addActionListener(new DocumentPropertiesVisitedLinkColorForwarder(this));

      colorsPanel.add(visitedHypColorAutomatic);
      visitedHypColorAutomatic.setBounds(280, 160, 90, 20);

      backgoundColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      backgoundColorAutomatic.setText(decodeString(""));
      backgoundColorAutomatic.addActionListener(new DocumentPropertiesBackgroundColorForwarder(this));

      colorsPanel.add(backgoundColorAutomatic);
      backgoundColorAutomatic.setBounds(280, 40, 90, 20);

      hyperlinkColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      hyperlinkColorAutomatic.setText(decodeString(""));
      hyperlinkColorAutomatic.addActionListener(
         new HyperlinkColorAutomaticListener(this)
      );

      colorsPanel.add(hyperlinkColorAutomatic);
      hyperlinkColorAutomatic.setBounds(280, 100, 90, 20);

      textColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      textColorAutomatic.setText(decodeString(""));
      textColorAutomatic.addActionListener(
         new TextColorAutomaticListener(this)
      );

      colorsPanel.add(textColorAutomatic);
      textColorAutomatic.setBounds(280, 70, 90, 20);

      activeHypColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      activeHypColorAutomatic.setText(decodeString(""));
      activeHypColorAutomatic.addActionListener(
         new ActiveLinkColorAutomaticListener(this)
      );

      colorsPanel.add(activeHypColorAutomatic);
      activeHypColorAutomatic.setBounds(280, 130, 90, 20);

      tabbedPane.addTab(decodeString(""), colorsPanel);

      encodingPanel.setLayout(null);

      encodingLabel.setText(decodeString(""));
      encodingPanel.add(encodingLabel);
      encodingLabel.setBounds(10, 30, 110, 16);

      encodingPanel.add(encodingSeparator);
      encodingSeparator.setBounds(130, 36, 250, 2);

      encodingPanel.add(encodingsComboBox);
      encodingsComboBox.setBounds(40, 70, 320, 25);

      tabbedPane.addTab(decodeString(""), encodingPanel);

      // Tabs and button panel are added with constraint strings from decodeString, which decide
      // where each sits in the content pane's layout.
      getContentPane().add(tabbedPane, decodeString(""));

      // OK and Cancel sit right-aligned in a flow layout, each with a fixed 80 by 24 preferred
      // size.
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

      okButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      okButton.setText(decodeString(""));
      okButton.setPreferredSize(new Dimension(80, 24));
      okButton.addActionListener(
         new OkButtonListener(this)
      );

      buttonPanel.add(okButton);

      cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      cancelButton.setText(decodeString(""));
      cancelButton.setPreferredSize(new Dimension(80, 24));
      cancelButton.addActionListener(
         new CancelButtonListener(this)
      );

      buttonPanel.add(cancelButton);

      getContentPane().add(buttonPanel, decodeString(""));

      // Packing sets an initial size, but setVisible resizes the dialog to 400 by 400 each time it
      // is called.
      pack();

   }


   /**
    * Resetting the text to empty is what buildColorAttributes reads as "remove this attribute";
    * the dialog's own background is painted as a neutral look. The four clear methods below follow
    * the same pattern for the other previews.
    */
   private void clearActiveLinkColor(ActionEvent evt) {
      activeLinkColorPreview.setText("");
      activeLinkColorPreview.setBackground(this.getBackground());
   }


   private void clearLinkColor(ActionEvent evt) {
      hyperlinkColorPreview.setText("");
      hyperlinkColorPreview.setBackground(this.getBackground());
   }

   private void clearTextColor(ActionEvent evt) {
      textColorPreview.setText("");
      textColorPreview.setBackground(this.getBackground());
   }


   private void clearBackgroundColor(ActionEvent evt) {
      backgroundColorPreview.setText("");
      backgroundColorPreview.setBackground(this.getBackground());
   }


   private void clearVisitedLinkColor(ActionEvent evt) {
      visitedLinkColorPreview.setText("");
      visitedLinkColorPreview.setBackground(this.getBackground());
   }


   /**
    * With native dialogs enabled, this dialog is hidden while the color chooser is open and shown
    * again afterwards. The chooser starts from the current preview color; a null result (chooser
    * cancelled) leaves the preview unchanged.
    */
   private void pickVisitedLinkColor(ActionEvent evt) {
      if(HTMLEditor.nativeDialogs) hide();
      Color c = JColorChooser.showDialog(this, decodeString(""), visitedLinkColorPreview.getBackground());
      if(c != null) {
         visitedLinkColorPreview.setBackground(c);
         // toHexString of getRGB includes the alpha byte, so an opaque red gives ffff0000;
         // buildColorAttributes strips the two leading digits back to ff0000.
         visitedLinkColorPreview.setText(Integer.toHexString(c.getRGB()));
      }
      if(HTMLEditor.nativeDialogs) show();
   }


   /**
    * Same flow as pickVisitedLinkColor, applied to the active-link preview.
    */
   private void pickActiveLinkColor(ActionEvent evt) {
      if(HTMLEditor.nativeDialogs) hide();
      Color c = JColorChooser.showDialog(this, decodeString(""), activeLinkColorPreview.getBackground());
      if(c != null) {
         activeLinkColorPreview.setBackground(c);
         activeLinkColorPreview.setText(Integer.toHexString(c.getRGB()));
      }
      if(HTMLEditor.nativeDialogs) show();
   }


   /**
    * Same flow as pickVisitedLinkColor, applied to the link preview.
    */
   private void pickLinkColor(ActionEvent evt) {
      if(HTMLEditor.nativeDialogs) hide();
      Color c = JColorChooser.showDialog(this, decodeString(""), hyperlinkColorPreview.getBackground());
      if(c != null) {
         hyperlinkColorPreview.setBackground(c);
         hyperlinkColorPreview.setText(Integer.toHexString(c.getRGB()));
      }
      if(HTMLEditor.nativeDialogs) show();
   }


   /**
    * Same flow as pickVisitedLinkColor, applied to the text preview.
    */
   private void pickTextColor(ActionEvent evt) {
      if(HTMLEditor.nativeDialogs) hide();
      Color c = JColorChooser.showDialog(this, decodeString(""), textColorPreview.getBackground());
      if(c != null) {
         textColorPreview.setBackground(c);
         textColorPreview.setText(Integer.toHexString(c.getRGB()));
      }
      if(HTMLEditor.nativeDialogs) show();
   }


   /**
    * Same flow as pickVisitedLinkColor, applied to the background preview.
    */
   private void pickBackgroundColor(ActionEvent evt) {
      if(HTMLEditor.nativeDialogs) hide();
      Color c = JColorChooser.showDialog(this, decodeString(""), backgroundColorPreview.getBackground());
      if(c != null) {
         backgroundColorPreview.setBackground(c);
         backgroundColorPreview.setText(Integer.toHexString(c.getRGB()));
      }
      if(HTMLEditor.nativeDialogs) show();
   }


   /**
    * Hiding the dialog returns control to the code blocked in setVisible(true), which then finds
    * the build methods returning null.
    */
   private void onCancel(ActionEvent evt) {
      cancelled = true;
      setVisible(false);
   }

   /**
    * Clears the cancelled flag so the build methods return attribute sets after the modal call
    * returns.
    */
   private void onOk(ActionEvent evt) {
      cancelled = false;
      setVisible(false);
   }


   /**
    * Tries three sources in turn. A set URL picker wins and the method returns after it.
    * Otherwise, with a file chooser present, either the platform FileDialog or the JFileChooser is
    * shown. With neither set, nothing happens.
    */
   private void browseBackgroundSound(ActionEvent evt) {
      if(urlPickerDialog != null) {
         try {
            if(fileChooser != null)
               urlPickerDialog.setFileChooser(fileChooser);
            // The picker is shown modally here, and its target URL is read afterwards; a null URL
            // leaves the field unchanged.
            urlPickerDialog.setVisible(true);
            String u = urlPickerDialog.getTargetUrl();
            if(u != null)
               backgroundSoundField.setText(u);
         } catch (Exception e2) {
            e2.printStackTrace();
            // Picker failures are printed and also shown to the user in a message box.
            JOptionPane.showMessageDialog(this, e2.toString());
         }
         return;
      }
      if(fileChooser != null) {
         int r = -1;
         if(HTMLEditor.nativeDialogs) {
            // A temporary owner Frame is created for the AWT FileDialog and disposed once the
            // directory and file name have been read.
            Frame owner = new Frame();
            FileDialog fd = new FileDialog(owner, decodeString(""), FileDialog.LOAD);
            fd.show();
            String f = fd.getFile();
            String d = fd.getDirectory();
            owner.dispose();
            if(f != null) {
               try {
                  // Directory and file name are joined into a File, turned into a file URL, and
                  // passed through the editor's normalizeUrl before being shown.
                  backgroundSoundField.setText(editor.normalizeUrl((new File(d+f)).toURL().toString()));
               } catch (Exception e2) {
                  e2.printStackTrace();
               }
               cancelled = false;
            }
         } else {
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            // In the native branch r stays -1, so only a JFileChooser approval reaches the block
            // below.
            r = fileChooser.showOpenDialog(this);
         }
         if(r == JFileChooser.APPROVE_OPTION) {
            try {
               backgroundSoundField.setText(editor.normalizeUrl(fileChooser.getSelectedFile().toURL().toString()));
            } catch (Exception e3) {
               e3.printStackTrace();
            }
         }
      }
   }


   /**
    * Same three-way source choice as browseBackgroundSound, but the result goes to the background
    * image field.
    */
   private void browseBackgroundImage(ActionEvent evt) {
      if(urlPickerDialog != null) {
         try {
            if(fileChooser != null)
               urlPickerDialog.setFileChooser(fileChooser);
            urlPickerDialog.setVisible(true);
            String u = urlPickerDialog.getTargetUrl();
            if(u != null)
               backgroundImageField.setText(u);
         } catch (Exception e2) {
            e2.printStackTrace();
            JOptionPane.showMessageDialog(this, e2.toString());
         }
         return;
      }
      if(fileChooser != null) {
         int r = -1;
         if(HTMLEditor.nativeDialogs) {
            Frame owner = new Frame();
            FileDialog fd = new FileDialog(owner, decodeString(""), FileDialog.LOAD);
            fd.show();
            String f = fd.getFile();
            String d = fd.getDirectory();
            owner.dispose();
            if(f != null) {
               try {
                  // Builds the URL the same way as the sound branch: directory plus file name,
                  // file URL, then editor.normalizeUrl.
                  backgroundImageField.setText(editor.normalizeUrl((new File(d+f)).toURL().toString()));
               } catch (Exception e2) {
                  e2.printStackTrace();
               }
               cancelled = false;
            }
         } else {
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            r = fileChooser.showOpenDialog(this);
         }
         if(r == JFileChooser.APPROVE_OPTION) {
            try {
               backgroundImageField.setText(editor.normalizeUrl(fileChooser.getSelectedFile().toURL().toString()));
            } catch (Exception e3) {
               e3.printStackTrace();
            }
         }
      }
   }


   private void doNothing(ActionEvent evt) {
      // Do nothing
   }


   /**
    * When triggered by close event, the dialog is marked as cancelled
    *
    * @param evt window event
    */
   private void onWindowClosing(WindowEvent evt) {
      cancelled = true;
      setVisible(false);
   }


   /**
    * Sizes the dialog and centers it on its parent when shown
    *
    * @param visible true to show dialog, false to hide it
    */
   public void setVisible(boolean visible) {
      // The size is reset to 400 by 400 on every call, including hides, so centering always uses
      // the same dialog size.
      setSize(400,400);
      // Centers on the parent: x is the parent's screen x plus half its width minus half the
      // dialog width. For a parent at x 100 that is 800 wide, x is 100 + 400 - 200 = 300. The
      // parent must be showing on screen for getLocationOnScreen to succeed.
      if(visible) setLocation(
         (int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2),
         (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
      super.setVisible(visible);
   }

   /**
    * Selects the encoding found in the given head element
    *
    * @param element head element
    */
   public void selectEncodingFromElement(Element element) {
      // The element is kept even when it is null, so a later applyEncoding knows which case
      // applies.
      currentElement = element;
      if(element != null) {
         // Assumes the element has a String CONTENT attribute; it is lowercased before searching
         // for the marker.
         String ce = ((String) element.getAttributes().getAttribute(HTML.Attribute.CONTENT)).toLowerCase();
         int i = ce.indexOf(decodeString(""));
         if(i != -1) {
            // Takes the text starting eight characters after where the marker match begins, then
            // maps that value back to its display name through encodingNames.
            String ceNew = ce.substring(i + 8);
            // Prints the extracted value to standard output.
            System.out.println(decodeString("")+ceNew);
            encodingsComboBox.setSelectedItem(encodingNames.get(ceNew));
         }
      } else {
         // No element selects the fixed entry that loadEncodings adds first.
         encodingsComboBox.setSelectedItem(decodeString(""));
      }
   }

   /**
    * Puts HTML encoding marker to head element. If the default
    * entry is selected, the marker element is removed.
    * Encoding names are mapped through the encoding properties table.
    *
    * @param attr attribute set receiving the marker when there is no head element
    */
   public void applyEncoding(SimpleAttributeSet attr) {
      // A null selection (empty combo box) changes nothing.
      String ceNew = (String)encodingsComboBox.getSelectedItem();
      if(ceNew == null) return;
      if(currentElement != null) {
         // With an element present and the fixed first entry chosen, the element's whole text
         // range is removed from its document. A failed removal is silently ignored, and
         // lastEncoding is cleared either way.
         if(ceNew.equals(decodeString(""))) {
            try {
               currentElement.getDocument().remove(currentElement.getStartOffset(), currentElement.getEndOffset() - currentElement.getStartOffset());
            } catch (Exception e) {
            }
            editor.lastEncoding = null;
            return;
         } else {
            // Display name is turned into its encoding value; a name missing from the table yields
            // null and the method returns without writing anything.
            ceNew = encodingProperties.getProperty(ceNew);
         }
      } else {
         ceNew = encodingProperties.getProperty(ceNew);
      }
      if(ceNew == null) return;
      if(currentElement != null) {
         ((MutableAttributeSet)currentElement.getAttributes()).addAttribute(HTML.Attribute.CONTENT,decodeString("")+ceNew);
         editor.lastEncoding = ceNew;
      } else {
         // Without an element, the marker goes into the caller's set under a key built by
         // decodeString, and the editor records the encoding.
         attr.addAttribute(decodeString(""),decodeString("")+ceNew);
         editor.lastEncoding = ceNew;
      }
   }

   /**
    * Initializes data for title and base url fields
    *
    * @param attr attribute set from HTML head element
    */
   public void loadTitle(AttributeSet attr) {
      // Stored for later reads; a null set clears both fields and stops.
      documentAttributes = attr;
      String t = null;
      if(documentAttributes == null) {
         baseUrlField.setText("");
         titleField.setText("");
         return;
      }
      t = (String)documentAttributes.getAttribute(HTML.Tag.TITLE);
      if(t != null) {
         // Title field is filled only when the set also reports the exact title pair as contained;
         // otherwise it is cleared.
         if(documentAttributes.containsAttribute(HTML.Tag.TITLE,t)) {
            titleField.setText(t);
         } else {
            titleField.setText("");
         }
      } else {
         titleField.setText("");
      }
      t = (String)documentAttributes.getAttribute(HTML.Tag.BASE);
      // Missing base URL shows as an empty field.
      baseUrlField.setText(t != null ? t : "");
   }


   /**
    * Initializes data for color and background fields
    *
    * @param attr attribute set from HTML body element
    */
   public void loadColors(AttributeSet attr) {
      // Requires a non-null set, since attr is read directly. Each of the six attributes below
      // follows one pattern: present and contained fills the field or preview, otherwise it is
      // reset to empty.
      defaultAttributes = attr;
      String s = (String)attr.getAttribute(HTML.Attribute.BACKGROUND);
      if(s != null) {
         if(defaultAttributes.containsAttribute(HTML.Attribute.BACKGROUND,s)) {
            // Image path is shown verbatim; no URL normalization happens on load.
            backgroundImageField.setText(s);
         } else {
            backgroundImageField.setText("");
         }
      } else {
         backgroundImageField.setText("");
      }
      s = (String)attr.getAttribute(HTML.Attribute.BGCOLOR);
      if(s != null) {
         if(defaultAttributes.containsAttribute(HTML.Attribute.BGCOLOR,s)) {
            try {
               // Text is set before parsing, so when parseColor throws, the preview keeps the raw
               // string and buildColorAttributes writes it back unchanged; only the painted color
               // stays stale.
               backgroundColorPreview.setText(s);
               backgroundColorPreview.setBackground(editor.parseColor(s));
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            backgroundColorPreview.setText("");
            backgroundColorPreview.setBackground(this.getBackground());
         }
      } else {
         backgroundColorPreview.setText("");
         backgroundColorPreview.setBackground(this.getBackground());
      }
      // Text color follows the same set-text-then-parse rule as the background color above.
      s = (String)attr.getAttribute(HTML.Attribute.TEXT);
      if(s != null) {
         if(defaultAttributes.containsAttribute(HTML.Attribute.TEXT,s)) {
            try {
               textColorPreview.setText(s);
               textColorPreview.setBackground(editor.parseColor(s));
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            textColorPreview.setText("");
            textColorPreview.setBackground(this.getBackground());
         }
      } else {
         textColorPreview.setText("");
         textColorPreview.setBackground(this.getBackground());
      }
      // Link color follows the same set-text-then-parse rule.
      s = (String)attr.getAttribute(HTML.Attribute.LINK);
      if(s != null) {
         if(defaultAttributes.containsAttribute(HTML.Attribute.LINK,s)) {
            try {
               hyperlinkColorPreview.setText(s);
               hyperlinkColorPreview.setBackground(editor.parseColor(s));
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            hyperlinkColorPreview.setText("");
            hyperlinkColorPreview.setBackground(this.getBackground());
         }
      } else {
         hyperlinkColorPreview.setText("");
         hyperlinkColorPreview.setBackground(this.getBackground());
      }
      // Active-link color follows the same set-text-then-parse rule.
      s = (String)attr.getAttribute(HTML.Attribute.ALINK);
      if(s != null) {
         if(defaultAttributes.containsAttribute(HTML.Attribute.ALINK,s)) {
            try {
               activeLinkColorPreview.setText(s);
               activeLinkColorPreview.setBackground(editor.parseColor(s));
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            activeLinkColorPreview.setText("");
            activeLinkColorPreview.setBackground(this.getBackground());
         }
      } else {
         activeLinkColorPreview.setText("");
         activeLinkColorPreview.setBackground(this.getBackground());
      }
      // Visited-link color follows the same set-text-then-parse rule.
      s = (String)attr.getAttribute(HTML.Attribute.VLINK);
      if(s != null) {
         if(defaultAttributes.containsAttribute(HTML.Attribute.VLINK,s)) {
            try {
               visitedLinkColorPreview.setText(s);
               visitedLinkColorPreview.setBackground(editor.parseColor(s));
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            visitedLinkColorPreview.setText("");
            visitedLinkColorPreview.setBackground(this.getBackground());
         }
      } else {
         visitedLinkColorPreview.setText("");
         visitedLinkColorPreview.setBackground(this.getBackground());
      }
   }



   /**
    * Returns new attributes combined from background and color attributes.
    * If a color/background is removed from body, remove it also from the attribute set.
    *
    * @return new (possibly) modified attribute set or null if the dialog was cancelled
    */
   public AttributeSet buildColorAttributes() {
      // Builds on a copy of defaultAttributes, so loadColors must have run first. Each preview's
      // text either replaces its attribute or, when empty, removes it.
      boolean applyChange = false;
      if(cancelled) {
         return null;
      }
      SimpleAttributeSet result = new SimpleAttributeSet(defaultAttributes);
      // background color
      String s = backgroundColorPreview.getText();
      int l = s.length();
      // Only 8-character strings, as produced by the color chooser, lose their two leading alpha
      // digits; ffff0000 becomes ff0000. A loaded value such as #ff0000 has 7 characters and is
      // kept as is.
      if(l == 8) s = s.substring(2);
      // Empty text means the color was cleared or never set, so the attribute is removed from the
      // copy.
      applyChange = s.equals("");
      if(!applyChange) {
         result.addAttribute(HTML.Attribute.BGCOLOR,s);
      } else {
         result.removeAttribute(HTML.Attribute.BGCOLOR);
      }
      // text color
      s = textColorPreview.getText();
      // Text color uses the same strip-and-remove rule.
      l = s.length();
      if(l == 8) s = s.substring(2);
      applyChange = s.equals("");
      if(!applyChange) {
         result.addAttribute(HTML.Attribute.TEXT,s);
      } else {
         result.removeAttribute(HTML.Attribute.TEXT);
      }
      // link color
      s = hyperlinkColorPreview.getText();
      // Link color uses the same strip-and-remove rule.
      l = s.length();
      if(l == 8) s = s.substring(2);
      applyChange = s.equals("");
      if(!applyChange) {
         result.addAttribute(HTML.Attribute.LINK,s);
      } else {
         result.removeAttribute(HTML.Attribute.LINK);
      }
      // active color
      s = activeLinkColorPreview.getText();
      // Active-link color uses the same strip-and-remove rule.
      l = s.length();
      if(l == 8) s = s.substring(2);
      applyChange = s.equals("");
      if(!applyChange) {
         result.addAttribute(HTML.Attribute.ALINK,s);
      } else {
         result.removeAttribute(HTML.Attribute.ALINK);
      }
      // visited color
      s = visitedLinkColorPreview.getText();
      // Visited-link color uses the same strip-and-remove rule.
      l = s.length();
      if(l == 8) s = s.substring(2);
      applyChange = s.equals("");
      if(!applyChange) {
         result.addAttribute(HTML.Attribute.VLINK,s);
      } else {
         result.removeAttribute(HTML.Attribute.VLINK);
      }
      s = backgroundImageField.getText();
      // Background image is compared without trimming, so a field holding only spaces is still
      // written.
      applyChange = s.equals("");
      if(!applyChange) {
         // add or replace background img
         result.addAttribute(HTML.Attribute.BACKGROUND,backgroundImageField.getText());
      } else {
         // remove background img
         result.removeAttribute(HTML.Attribute.BACKGROUND);
      }
      return result;
   }


   /**
    * Returns attributes for html head element.
    *
    * @return new (possibly) modified attribute set or null if the dialog was cancelled
    */
   public AttributeSet buildHeadAttributes() {
      // The encoding is applied first; it may change the head element in the document directly, or
      // put its marker into this result.
      boolean applyChange = false;
      if(cancelled) {
         return null;
      }
      SimpleAttributeSet result = new SimpleAttributeSet();
      applyEncoding(result);
      // Whitespace-only titles count as empty, but a non-empty title is stored untrimmed.
      applyChange = titleField.getText().trim().equals("");
      if(!applyChange) {
         // add or replace title
         result.addAttribute(HTML.Tag.TITLE,titleField.getText());
      } else {
         // remove title attribute
         result.removeAttribute(HTML.Tag.TITLE);
      }
      String s = baseUrlField.getText();
      // Base URL is compared untrimmed, unlike the title.
      applyChange = s.equals("");
      if(!applyChange) {
         // add or replace base url
         result.addAttribute(HTML.Tag.BASE,baseUrlField.getText());
      } else {
         // remove attribute
         result.removeAttribute(HTML.Tag.BASE);
      }
      return result;
   }

   /**
    * Sets file chooser.
    *
    * @param fc JFileChooser object
    */
   public void setFileChooser(JFileChooser fc) {
      // Button state here reflects only the chooser. setUrlPicker recomputes it from both fields,
      // so whichever of the two setters runs last decides the state.
      if(fc == null) {
         pictureSrcBrowseButton.setEnabled(false);
         backgroundSoundBrowseButton.setEnabled(false);
      } else {
         pictureSrcBrowseButton.setEnabled(true);
         backgroundSoundBrowseButton.setEnabled(true);
      }
      fileChooser = fc;
   }

   /**
    * Sets URL picker object.
    *
    * @param bd BrowserDialog object
    */
   public void setUrlPicker(BrowserDialog bd) {
      // Browse buttons are enabled when a picker is given, or when none is given but a file
      // chooser is already set.
      if(bd == null) {
         if(fileChooser == null) {
            pictureSrcBrowseButton.setEnabled(false);
            backgroundSoundBrowseButton.setEnabled(false);
         } else {
            pictureSrcBrowseButton.setEnabled(true);
            backgroundSoundBrowseButton.setEnabled(true);
         }
      } else {
         pictureSrcBrowseButton.setEnabled(true);
         backgroundSoundBrowseButton.setEnabled(true);
      }
      urlPickerDialog = bd;
   }


   /**
    * Sets editor object
    *
    * @param e HTMLEditor object
    */
   public void setEditor(HTMLEditor e) {
      editor = e;
   }


   /**
    * Loads the encoding table once and fills the encoding combo box.
    */
   public void loadEncodings() {
      // The static table is read only when no earlier instance has created it. Every instance
      // still adds the fixed first entry plus one item per key to its own combo box and rebuilds
      // encodingNames.
      try {
         if(encodingProperties == null) {
            encodingProperties = new Properties();
            // Resource is looked up relative to this class under a name from decodeString.
            InputStream in = this.getClass().getResourceAsStream(decodeString(""));
            try {
               encodingProperties.load(in);
            } finally {
               in.close();
            }
         }
         // Properties enumeration order is not sorted, so the combo items after the first follow
         // the table's internal order.
         Enumeration keys = encodingProperties.propertyNames();
         String value = null;
         String key = null;
         encodingsComboBox.addItem(decodeString(""));
         while(keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            value = encodingProperties.getProperty(key);
            encodingNames.put(value,key);
            encodingsComboBox.addItem(key);
         }
      } catch (Exception e) {
         // Any failure is printed, and the combo box keeps whatever items were added before it.
         e.printStackTrace();
      }
   }


  /**
   * Static entry points that let the separate listener classes, which receive a dialog reference,
   * reach its private handlers; each forwards the event unchanged to one instance method.
   */
  static void invokeOnWindowClosing(DocumentPropertiesDialog client,WindowEvent evt) {
    client.onWindowClosing(evt);
   }


  static void invokeDoNothing(DocumentPropertiesDialog client,ActionEvent evt) {
    client.doNothing(evt);
   }


  static void invokeBrowseBackgroundImage(DocumentPropertiesDialog client,ActionEvent evt) {
    client.browseBackgroundImage(evt);
   }


  static void invokeBrowseBackgroundSound(DocumentPropertiesDialog client,ActionEvent evt) {
    client.browseBackgroundSound(evt);
   }


  static void invokePickLinkColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.pickLinkColor(evt);
   }


  static void invokePickTextColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.pickTextColor(evt);
   }


  static void invokePickActiveLinkColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.pickActiveLinkColor(evt);
   }


  static void invokePickVisitedLinkColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.pickVisitedLinkColor(evt);
   }


  static void invokePickBackgroundColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.pickBackgroundColor(evt);
   }


  static void invokeClearVisitedLinkColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.clearVisitedLinkColor(evt);
   }


  static void invokeClearBackgroundColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.clearBackgroundColor(evt);
   }


  static void invokeClearLinkColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.clearLinkColor(evt);
   }


  static void invokeClearTextColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.clearTextColor(evt);
   }


  static void invokeClearActiveLinkColor(DocumentPropertiesDialog client,ActionEvent evt) {
    client.clearActiveLinkColor(evt);
   }


  static void invokeOnOk(DocumentPropertiesDialog client,ActionEvent evt) {
    client.onOk(evt);
   }


  static void invokeOnCancel(DocumentPropertiesDialog client,ActionEvent evt) {
    client.onCancel(evt);
   }

   /**
    * Reverses a character cipher: each character is XORed with one of five key values, picked by
    * its index modulo 5, so index 7 uses the same key as index 2. XOR is its own inverse, so the
    * same routine encodes and decodes. Empty input returns at once; otherwise every character is
    * transformed once and the loop returns when the index reaches the length.
    */
   private static String decodeString(String s) {
      if (s.length() == 0) return "";
      char[] c = s.toCharArray();
      int len = c.length, i = 0;
      boolean loop;
      // The loop flag makes the bounds check run from the second pass on for one-character input,
      // and on every pass for longer input; either way the method returns once i reaches the
      // length.
      if (len > 1) loop = true; else loop = false;
      while (true) {
         if (loop) { if (i < len) loop = false; else return new String(c); }
         int k;
         switch (i % 5) {
            case 0: k = 1; break;
            case 1: k = 78; break;
            case 2: k = 88; break;
            case 3: k = 27; break;
            default: k = 78; break;
         }
         c[i] ^= k;
         if(len != 0) { loop = true; i++; }
      }
   }
}
