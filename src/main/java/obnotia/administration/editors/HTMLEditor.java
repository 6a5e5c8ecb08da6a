/*
 * A Swing HTML editor: a panel that builds a menu bar, a toolbar, an editing pane and a clickable
 * element path, and offers load, save, insert and option methods to the applet page. The dialog
 * methods share one pattern: they find the element at the caret, load its attributes into a modal
 * dialog, then write back what the dialog returns, where a null result leaves the document as it
 * was. Leaves are changed through the document; branches have their attribute sets swapped in
 * place under the write lock, and then the views are rebuilt. All HTML output runs through
 * readPipe, which writes into a pipe that a helper thread reads. Edits feed one undo manager, and
 * loading empties its history.
 */
package obnotia.administration.editors;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedOutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

import obnotia.administration.b.FindDialog;
import obnotia.administration.editors.preview.PreviewFileChooser;
import obnotia.administration.elements.ElementButton;
import obnotia.administration.search.FindReplaceDialog;

/** The WYSIWYG HTML editor: an editing pane over an HTML document, with the API the applet page calls */
public class HTMLEditor extends JPanel {
  /** Switches read by the proxy applets, the dialogs, the reader, the writer and the style sheet; they stay false */
  public static boolean toggleFlag, stateFlag, useUnderlineAction, skipCharacterAttributes, enabled, noWrapMode, styleFlag;
  /**
   * Static, so one setting holds for every editor in the JVM; blacklistedContentRestricted makes
   * insertContent and insertText filter their input through TextFilter, and inlineStyleOutput
   * makes getContent pass its HTML through CssInliner.
   */
  static boolean blacklistedContentRestricted, templateEnabled, cssStylingEnabled, inlineStyleOutput, rawOutputMode;
  /** Modes compared by prefix in the reader, the writer, the style sheet and the parser */
  public static String editorMode = "", fontSizeMode = "", stylePrefix = "", editionName = "";
  /** Switch of the views' enhanced rendering; stays false */
  public static boolean enhancedRendering;
  /** The running Java's version, compared by prefix in the table view */
  public static String javaVersion = System.getProperty("java.version");
  /** Markup of embedded objects by the VALUE attribute of the element that stands for them */
  public static final Hashtable contentCache = new Hashtable(), mathMLContents = contentCache, embeddedObjects = contentCache;

  /** The applet that opened this editor */
  public Applet ownerApplet;
  /**
   * While true, each insertion edit that recordEdit sees is followed by a queued UndoAction.
   */
  public boolean insertionLocked;
  public String customSaveOption, customOpenOption, localLinkImageOption;
  public Boolean webServicePoolArchive;
  /**
   * Charset for decoding loaded pages and for encoding saved and posted pages and the selection's
   * HTML; setDefaultCharset replaces it and ignores null.
   */
  String encoding = "UTF-8";
  /** Whether the equation dialog asks for a name for the equation's image file */
  boolean namedEquationFiles;
  /** Added to every font size the style sheet gives */
  int fontSizeDelta;

  /**
   * Options the applet sets; toolbarEnabled and the two table toolbar switches start true, the
   * others false. Only the setters of toolbarEnabled and clipboardItemsDisabled also change the
   * interface at once.
   */
  boolean popupEnabled, tabsEnabled, treesEnabled, htmlCodepageEnabled, dragAndDropEnabled, toolbarEnabled = true,
      tableToolbarEnabled = true, tableSpecialsToolbarEnabled = true, leftPopupEnabled, moneyCalculatorServiceEnabled,
      blackSkinEnabled, standardSaveDisabled, standardOpenDisabled, webServicePoolEnabled, cipherOption,
      titleLabelEnabled, titleLabelJustificationEnabled, importTranslationStrings, clipboardItemsDisabled,
      findAndReplaceDisabled, encodeImages, emailEnabled, autoLoadToolbar, responsiveMenu, removeSourceJavascript;
  int autoSaveInterval;
  /**
   * Text options from the applet; saveLocation, additionalQueryParameters, httpPostName,
   * translationPath and uploadObjectLocation steer saving, posting, URL conversion and the picker
   * below, while the setters only store the rest.
   */
  String autoSaveAction, initialOptions, initialSettings, saveLocation, additionalQueryParameters, requestOptions,
      styleOptions, styleSettings, externalStyleSheetLocation, displayOptions, displaySettings, uploadLocation,
      translationPath, mailingLibraryName, httpPostName, tempDirectory, customLeftPopupPath, foreignContentLocation,
      translationParameters, uploadObjectLocation, autoSaveTimer, uploadParameter,
      languagePopupEntries, alternateLanguagePopupEntries, languagePopupLabels, webServicePoolContentUrl,
      webServicePoolUrl, webServicePoolClassName, webServicePoolLanguage, customLocalLinkImageLocation, attachments,
      formatPopup, uploadWindowLabel, toolbarOption, menuOption, popupOption, statusOption, titleOption, leftEdgeStyle;

  /** The one dialog switch: an AWT FileDialog where the dialogs would use a JFileChooser; it stays false */
  public static final boolean useNativeDialogs = false, useAwtFileDialog = useNativeDialogs, nativeDialogs = useNativeDialogs,
      hideDialogForColorChooser = useNativeDialogs;
  /** Switch read by the element path buttons; stays false */
  public static boolean stateToggle;
  /** Font name prefix compared by the font list's renderer */
  public static String fontPrefix = "";
  /** Whether the font list shows each name in its own font */
  boolean fontPreview;

  GuardedTextPane editorPane;
  /**
   * Installed on editorPane in the constructor; it also writes the whole document in readPipe and
   * inserts HTML in insertContent.
   */
  HtmlEditingKit kit;
  /** The highlight that SelectionLayerPainter paints */
  Object selectionLayer;

  /**
   * One history for the whole document: recordEdit feeds it, applyText empties it, and the undo
   * and redo actions read it.
   */
  final EditorUndoManager undoManager = new EditorUndoManager();
  final UndoEditAction undoAction = new UndoEditAction(this);
  final RedoAction redoAction = new RedoAction(this);
  /** Set while an UndoAction is queued */
  boolean undoPending;

  final JMenuBar menuBar = new JMenuBar();
  final JMenu fileMenu = new JMenu("File"), editMenu = new JMenu("Edit"), insertMenu = new JMenu("Insert"),
      formatMenu = new JMenu("Format");
  final EditorToolBar toolBar = new EditorToolBar(this);
  /**
   * A single listener instance serves every button that addButton creates.
   */
  final ToolbarButtonHoverListener hoverListener = new ToolbarButtonHoverListener(this);
  /**
   * Filled by updateElementPath with one button per element, from the root down to the caret's
   * leaf; left-aligned with no gaps.
   */
  final JPanel elementPath = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  final JMenu formMenu = new JMenu("Form");
  /**
   * Kept so that setClipboardItemsDisabled and disableFindAndReplaceItem can switch them; both
   * assume the build methods have already run.
   */
  JMenuItem cutItem, copyItem, pasteItem, findReplaceItem;
  JButton cutButton, copyButton, pasteButton, findReplaceButton;
  /** The file chooser and the server listing picker that the dialogs share */
  PreviewFileChooser fileChooser;
  BrowserDialog browser;
  /**
   * The toolbar's font family and size pickers; their models are filled later, on the event queue.
   */
  final JComboBox fontsList = new JComboBox(), fontSizes = new JComboBox();
  /**
   * Every font family that the local graphics environment reports, read once as each editor is
   * built; the font dialog gets these same names.
   */
  final Vector fontNameItems = new Vector(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
  /**
   * Point sizes for the size picker; its listener appends pt, so picking 12 gives a CSS font size
   * of 12pt.
   */
  final Vector fontSizeItems = new Vector(Arrays.asList("8", "10", "12", "14", "18", "24", "36"));
  /** Labels by value, for the lists that show values by their label */
  Hashtable labels;
  /** The interface translations, and the same file's labels */
  Properties fetchedProperties, urlProperties;
  /** Headers sent with every request */
  final Hashtable requestProperties = new Hashtable();
  /**
   * The value of the most recent setRequestProperty call, handed on to the server listing picker.
   */
  String requestHeader;
  /** The external style sheet's location */
  String styleSheetUrl;
  /** The names of the document's bookmarks */
  Vector bookmarkNames = new Vector();
  /** The encoding last chosen for the document */
  String lastEncoding;

  /** Creates the editor with an empty document */
  public HTMLEditor() {
    setLayout(new BorderLayout());
    editorPane = new GuardedTextPane();
    kit = new HtmlEditingKit(this);
    // setEditorKit gives the pane a fresh document from the kit, so the undo listener must be
    // added after this line or it would sit on the replaced document; getDocument's cast also
    // needs that document to be an EditorDocument.
    editorPane.setEditorKit(kit);
    getDocument().addUndoableEditListener(this::recordEdit);
    // Every caret move rebuilds the element path buttons.
    editorPane.addCaretListener(e -> updateElementPath());
    // The menu bar sits above the toolbar, both above the scrolling pane, with the element path
    // along the bottom.
    JPanel bars = new JPanel(new BorderLayout());
    bars.add(menuBar, BorderLayout.NORTH);
    bars.add(toolBar, BorderLayout.CENTER);
    add(bars, BorderLayout.NORTH);
    add(new JScrollPane(editorPane), BorderLayout.CENTER);
    add(elementPath, BorderLayout.SOUTH);
    // Buttons are appended to the toolbar in call order, so the order of the build methods fixes
    // the toolbar's layout from left to right.
    buildEditingActions();
  }

  /** The menus and toolbar buttons of the editing actions */
  void buildEditingActions() {
    // Left-aligned, with one-pixel gaps between the controls.
    toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
    menuBar.add(fileMenu);
    menuBar.add(editMenu);
    menuBar.add(insertMenu);
    menuBar.add(formatMenu);
    // The undo and redo actions keep their own enabled state, so the menu items and buttons built
    // from them follow the history.
    addItem(editMenu, "Undo", undoAction);
    addItem(editMenu, "Redo", redoAction);
    editMenu.addSeparator();
    cutItem = addItem(editMenu, "Cut", e -> cut());
    copyItem = addItem(editMenu, "Copy", e -> copy());
    pasteItem = addItem(editMenu, "Paste", e -> paste());
    addButton("Undo", undoAction);
    addButton("Redo", redoAction);
    cutButton = addButton("Cut", e -> cut());
    copyButton = addButton("Copy", e -> copy());
    pasteButton = addButton("Paste", e -> paste());
    toolBar.addSeparator();
    // The prototype fixes the combo's width, so it does not depend on the longest family name.
    fontsList.setPrototypeDisplayValue("Typeface name");
    fontsList.setRenderer(new FontChoiceRenderer(this));
    fontSizes.setRenderer(new LocalizedListRenderer(this));
    // invokeLater runs both fillers after the current event, once the constructor has returned.
    SwingUtilities.invokeLater(new FontListModelUpdater(this));
    SwingUtilities.invokeLater(new FontSizeModelUpdater(this));
    // Picking a family merges a CSS font-family into the selected text's attributes through
    // setSelectionStyle.
    fontsList.addActionListener(e -> setSelectionStyle(CSS.Attribute.FONT_FAMILY, "" + fontsList.getSelectedItem()));
    // Example: picking 14 sets font-size 14pt on the selection.
    fontSizes.addActionListener(e -> setSelectionStyle(CSS.Attribute.FONT_SIZE, fontSizes.getSelectedItem() + "pt"));
    toolBar.add(fontsList);
    toolBar.add(fontSizes);
    toolBar.addSeparator();
    // Added with no listener; the listener added below gets the button itself, and the action
    // command carries the rule's markup URL-encoded.
    JButton rule = addButton("Rule", null);
    rule.setActionCommand(URLEncoder.encode("<hr>"));
    rule.addActionListener(new ButtonActionListener(this, rule));
    // Labels shown in the snippet list, mapped to the markup; ComboInsertListener receives this
    // table together with the list.
    Hashtable snippets = new Hashtable();
    snippets.put("Line break", "<br>");
    snippets.put("Horizontal rule", "<hr>");
    snippets.put("Non-breaking space", "&nbsp;");
    // The blank first entry is the starting selection, so no snippet is chosen until the user
    // picks one.
    JComboBox snippetList = new JComboBox(new Object[] { "", "Line break", "Horizontal rule", "Non-breaking space" });
    snippetList.setRenderer(new MappedTextRenderer(this));
    snippetList.addActionListener(new ComboInsertListener(this, snippetList, snippets));
    toolBar.add(snippetList);
    JComboBox elementList = new JComboBox(new Object[] { "br", "hr" });
    elementList.setRenderer(new ElementNameRenderer(this));
    JButton insertElement = addButton("Insert", new ComboSelectionInserter(this, elementList));
    // addButton has already appended the Insert button; adding the list at that button's index
    // puts the list just before it.
    toolBar.add(elementList, toolBar.getComponentIndex(insertElement));
    toolBar.addSeparator();
    // The dialog buttons follow the editing controls on the toolbar, after this separator.
    buildDialogActions();
  }

  /** The menu items and toolbar buttons that open the dialogs */
  void buildDialogActions() {
    // The Form menu comes last, after Format.
    menuBar.add(formMenu);
    addItem(fileMenu, "Open Location...", e -> openLocationDialog());
    editMenu.addSeparator();
    addItem(editMenu, "Find...", e -> openFindDialog());
    findReplaceItem = addItem(editMenu, "Find/Replace...", e -> openFindReplaceDialog());
    // Opens the attribute table on the leaf element at the caret.
    addItem(editMenu, "Edit Attributes...", e -> openAttributeDialog(getDocument().getCharacterElement(editorPane.getCaretPosition())));
    addItem(insertMenu, "Link...", e -> openLinkDialog());
    addItem(insertMenu, "Bookmark...", e -> openBookmarkDialog());
    addItem(insertMenu, "Layer...", e -> openLayerDialog());
    addItem(insertMenu, "Special Character...", e -> openCharacterMap());
    addItem(insertMenu, "Equation...", e -> openEquationDialog());
    addItem(formatMenu, "Font...", e -> openFontDialog());
    addItem(formatMenu, "Paragraph Style...", e -> openParagraphStyleDialog());
    addItem(formatMenu, "List Style...", e -> openListStyleDialog());
    addItem(formatMenu, "Page Properties...", e -> openDocumentPropertiesDialog());
    formatMenu.addSeparator();
    addItem(formatMenu, "Image Properties...", e -> openImagePropertiesDialog());
    addItem(formatMenu, "Table Properties...", e -> openTablePropertiesDialog());
    addItem(formatMenu, "Cell Properties...", e -> openCellPropertiesDialog());
    addItem(formMenu, "Form...", e -> openFormDialog());
    addItem(formMenu, "Text Field...", e -> openTextFieldDialog());
    addItem(formMenu, "Checkbox or Radio Button...", e -> openCheckboxDialog());
    addItem(formMenu, "Text Area...", e -> openTextAreaDialog());
    addItem(formMenu, "Selection List...", e -> openSelectDialog());
    findReplaceButton = addButton("Find/Replace", e -> openFindReplaceDialog());
    addButton("Link", e -> openLinkDialog());
    addButton("Bookmark", e -> openBookmarkDialog());
    // The toolbar's Font button opens the simple chooser, while the Format menu's Font item opens
    // the full dialog.
    addButton("Font", e -> chooseFont());
    addButton("Character", e -> openCharacterMap());
    addButton("Equation", e -> openEquationDialog());
    addButton("Layer", e -> openLayerDialog());
    addButton("Image", e -> openImagePropertiesDialog());
    addButton("Table", e -> openTablePropertiesDialog());
    addButton("Cell", e -> openCellPropertiesDialog());
    addButton("Paragraph", e -> openParagraphStyleDialog());
    addButton("List", e -> openListStyleDialog());
    addButton("Page", e -> openDocumentPropertiesDialog());
    addButton("Form", e -> openFormDialog());
    addButton("Text Field", e -> openTextFieldDialog());
    addButton("Checkbox", e -> openCheckboxDialog());
    addButton("Text Area", e -> openTextAreaDialog());
    addButton("Selection List", e -> openSelectDialog());
    // A double click on an image opens its properties.
    editorPane.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // viewToModel2D maps the click point to a document offset. The dialog then looks for the
        // image at the caret, and elementAt also checks the offset before the caret, so a click on
        // either half of the image finds it.
        Element clicked = getDocument().getCharacterElement(editorPane.viewToModel2D(e.getPoint()));
        if (e.getClickCount() == 2 && clicked.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.IMG) {
          openImagePropertiesDialog();
        }
      }
    });
  }

  /**
   * menu.add(action) labels the item with the action's name; setText replaces that name with the
   * given label, while the action still runs the item.
   */
  JMenuItem addItem(JMenu menu, String label, Action action) {
    JMenuItem item = menu.add(action);
    item.setText(label);
    return item;
  }

  JMenuItem addItem(JMenu menu, String label, ActionListener listener) {
    JMenuItem item = menu.add(label);
    item.addActionListener(listener);
    return item;
  }

  /**
   * setAction takes the action's name as the button's text, so the label is set again after it;
   * the button is already on the toolbar with the hover listener.
   */
  JButton addButton(String label, Action action) {
    JButton button = addButton(label, (ActionListener) null);
    button.setAction(action);
    button.setText(label);
    return button;
  }

  /** A toolbar button that shows its border while the mouse is over it */
  JButton addButton(String label, ActionListener listener) {
    JButton button = new JButton(label);
    button.setBorderPainted(false);
    button.addMouseListener(hoverListener);
    // A null listener leaves the button with no action of its own, as for the Rule button and the
    // Action overload.
    if (listener != null) {
      button.addActionListener(listener);
    }
    toolBar.add(button);
    return button;
  }

  /** Puts each edit into the undo manager; while insertion is locked, an insertion is undone again */
  void recordEdit(UndoableEditEvent event) {
    // Every edit is recorded, including the edits of a load, until applyText discards them.
    undoManager.addEdit(event.getEdit());
    // The actions' enabled state follows the manager after each change.
    undoAction.updateEnabled();
    redoAction.updateEnabled();
    // undoPending stops a burst of insertions from queuing more than one UndoAction; only INSERT
    // events count, so removals and attribute changes never queue one.
    if (insertionLocked && !undoPending && event.getEdit() instanceof DocumentEvent
        && ((DocumentEvent) event.getEdit()).getType() == DocumentEvent.EventType.INSERT) {
      undoPending = true;
      // Queued rather than run at once, since the document is still inside the edit that fired
      // this event and AbstractDocument forbids changes from within its own notifications.
      SwingUtilities.invokeLater(new UndoAction(this));
    }
  }

  /** Called after an edit is redone */
  void notifyEdit(String edit) {
    // A redo can change the elements around the caret, so the element path is rebuilt.
    updateElementPath();
  }

  /** Shows the elements at the caret, outermost first */
  void updateElementPath() {
    // All the buttons are rebuilt on each call, since the elements at the caret change with every
    // move.
    elementPath.removeAll();
    Vector path = new Vector();
    // Walking up from the leaf and inserting each element at index 0 leaves the root first; text
    // in a paragraph gives html, body, p, then the content leaf.
    for (Element e = getDocument().getCharacterElement(editorPane.getCaretPosition()); e != null; e = e.getParentElement()) {
      path.insertElementAt(e, 0);
    }
    for (int i = 0; i < path.size(); i++) {
      ElementButton button = new ElementButton();
      Element element = (Element) path.elementAt(i);
      button.setElement(element);
      AbstractButton component = (AbstractButton) button.buildComponent();
      // Each button edits its own element, captured anew in each pass of the loop.
      component.addActionListener(e -> openAttributeDialog(element));
      elementPath.add(component);
    }
    // revalidate and repaint, because components were swapped while the panel is showing.
    elementPath.revalidate();
    elementPath.repaint();
  }

  /** Puts the selection on the clipboard: its text, and its HTML where the clipboard asks for the editor's flavour */
  void copy() {
    String selected = editorPane.getSelectedText();
    // With no selection nothing is copied, and the clipboard keeps what it had.
    if (selected == null) {
      return;
    }
    // Built from the plain text and then given the HTML; the same object serves as the contents
    // and as their owner.
    ClipboardTextTransfer transfer = new ClipboardTextTransfer(selected);
    transfer.setText(getSelectedHTMLContent());
    getToolkit().getSystemClipboard().setContents(transfer, transfer);
  }

  void cut() {
    copy();
    // Deletes after copying; with no selection copy returns early and the empty replacement
    // changes nothing.
    editorPane.replaceSelection("");
  }

  /** Inserts the clipboard's HTML at the caret, or else its image, saved to a file */
  void paste() {
    Transferable contents = getToolkit().getSystemClipboard().getContents(this);
    try {
      // Text wins over an image when the clipboard offers both.
      if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        insertContent((String) contents.getTransferData(DataFlavor.stringFlavor));
      } else if (contents != null && contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
        Image image = (Image) contents.getTransferData(DataFlavor.imageFlavor);
        // ImageSaver runs with the applet's privileges; its string result becomes the src of the
        // inserted image.
        insertImage((String) AccessController.doPrivileged(new ImageSaver(this, image)));
      }
    } catch (Exception e) {
      // Any failure, an unsupported flavour included, is printed and nothing else happens.
      e.printStackTrace();
    }
  }

  /** Sets a CSS attribute on the selected text */
  void setSelectionStyle(CSS.Attribute key, String value) {
    // addCSSAttribute goes through the style sheet, so the set holds a CSS attribute rather than
    // the raw text.
    SimpleAttributeSet style = new SimpleAttributeSet();
    getDocument().getStyleSheet().addCSSAttribute(style, key, value);
    int start = editorPane.getSelectionStart();
    // Merged (replace false) so that other formatting stays; with an empty selection the length is
    // 0 and nothing changes.
    getDocument().setCharacterAttributes(start, editorPane.getSelectionEnd() - start, style, false);
  }

  /** The editor's window, on which the dialogs centre */
  Frame owner() {
    // getWindowAncestor returns null before the editor is placed in a window.
    return (Frame) SwingUtilities.getWindowAncestor(this);
  }

  /** The innermost element of the tag at the caret (or just before it), or null */
  Element elementAt(HTML.Tag tag) {
    int caret = editorPane.getCaretPosition();
    // The caret first, then the offset before it: with an image spanning offsets 4 to 5 and the
    // caret at 5, the leaf at 5 is the next element, and the image is found at 4. At caret 0 both
    // passes look at offset 0.
    for (int offset : new int[] { caret, Math.max(0, caret - 1) }) {
      // Climbs from the leaf to the root, so the innermost match wins, such as the inner cell of
      // nested tables.
      for (Element e = getDocument().getCharacterElement(offset); e != null; e = e.getParentElement()) {
        if (e.getAttributes().getAttribute(StyleConstants.NameAttribute) == tag) {
          return e;
        }
      }
    }
    return null;
  }

  PreviewFileChooser fileChooser() {
    // Made on first use and shared by every dialog afterwards.
    if (fileChooser == null) {
      fileChooser = new PreviewFileChooser();
    }
    return fileChooser;
  }

  /** The picker of the server's listing of uploaded objects; none where no such location is set */
  BrowserDialog browser() {
    // Built once, and only when uploadObjectLocation is set; with no location the callers get null
    // and their dialogs work without a picker. If the location is set after a call, the next call
    // builds it.
    if (browser == null && uploadObjectLocation != null) {
      browser = new BrowserDialog(owner(), true);
      browser.setFileChooser(fileChooser());
      // Takes the last header given; setRequestProperty keeps it current afterwards.
      browser.setRequestHeader(requestHeader);
      browser.setBasePath(uploadObjectLocation);
      browser.showUrl(uploadObjectLocation);
    }
    return browser;
  }

  /** Gives a block element new attributes under the document's write lock, then shows it anew */
  void setBlockAttributes(Element element, AttributeSet attributes) {
    // A direct change to an element's attribute set needs the write lock that the document's own
    // methods would take for themselves.
    getDocument().acquireWriteLock();
    try {
      MutableAttributeSet target = (MutableAttributeSet) element.getAttributes();
      // Every old name is removed through a copy, since removing the names of the very set being
      // emptied would walk it while it changes. Nothing old survives, so the new attributes must
      // carry the tag name (StyleConstants.NameAttribute) too.
      target.removeAttributes(target.copyAttributes());
      target.addAttributes(attributes);
    } finally {
      // Released in finally, so an exception cannot leave the document locked.
      getDocument().releaseWriteLock();
    }
    // A change made in place fires no document event, so the views are rebuilt to show it.
    performDeferredUpdate();
  }

  /** Gives a leaf element new attributes */
  void setLeafAttributes(Element element, AttributeSet attributes) {
    // replace true drops the old attributes of the range, which is the whole leaf from its start
    // to its end offset.
    getDocument().setCharacterAttributes(element.getStartOffset(), element.getEndOffset() - element.getStartOffset(), attributes, true);
  }

  void openFindDialog() {
    FindDialog dialog = new FindDialog(owner(), true);
    dialog.setTargetComponent(editorPane);
    dialog.setVisible(true);
  }

  void openFindReplaceDialog() {
    FindReplaceDialog dialog = new FindReplaceDialog(owner(), true);
    dialog.setTarget(editorPane);
    dialog.setVisible(true);
  }

  /** Asks for a URL, browsing the picker where there is one, and opens it */
  void openLocationDialog() {
    String url;
    // With a server listing picker the richer dialog gets it along with the file chooser;
    // otherwise the plain dialog is used. Both are modal, so getUrl runs after they close.
    if (browser() != null) {
      UrlDialog dialog = new UrlDialog(owner(), true);
      dialog.setFileChooser(fileChooser());
      dialog.setFilePicker(browser());
      dialog.clearUrl();
      dialog.setSize(450, 130);
      dialog.setVisible(true);
      url = dialog.getUrl();
    } else {
      UrlDialog2 dialog = new UrlDialog2(owner(), true);
      dialog.setSize(450, 130);
      dialog.setVisible(true);
      url = dialog.getUrl();
    }
    // A null URL opens nothing.
    if (url != null) {
      openLocation(url);
    }
  }

  /** Creates, edits or removes the link on the selection */
  void openLinkDialog() {
    LinkDialog dialog = new LinkDialog(owner(), true);
    dialog.setEditor(this);
    dialog.setFileChooser(fileChooser());
    dialog.setFilePicker(browser());
    // A copy, so the dialog works on its own list rather than on bookmarkNames.
    dialog.setBookmarks(new Vector(bookmarkNames));
    int start = editorPane.getSelectionStart();
    int end = editorPane.getSelectionEnd();
    // The dialog starts from the attributes of the leaf at the selection start, where an existing
    // link would sit.
    dialog.loadAttributes(getDocument().getCharacterElement(start).getAttributes());
    dialog.setVisible(true);
    AttributeSet link = dialog.buildAttributes();
    // Nothing changes without a selection, or when the dialog returns null.
    if (link != null && end > start) {
      SimpleAttributeSet text = new SimpleAttributeSet(link);
      // replace true drops the text's other attributes, so the name attribute CONTENT is put back
      // to keep the range a text leaf.
      text.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
      getDocument().setCharacterAttributes(start, end - start, text, true);
    }
  }

  /** Sets, renames or clears the bookmark at the selection */
  void openBookmarkDialog() {
    BookmarkPropertiesDialog dialog = new BookmarkPropertiesDialog(owner(), true);
    dialog.setEditor(this);
    // Unlike the link dialog, this dialog gets the editor's list itself, not a copy.
    dialog.setItems(bookmarkNames);
    int start = editorPane.getSelectionStart();
    int end = editorPane.getSelectionEnd();
    dialog.setAttributes(getDocument().getCharacterElement(start).getAttributes());
    dialog.setVisible(true);
    AttributeSet bookmark = dialog.getAttributes();
    if (bookmark != null && end > start) {
      // replace true: the dialog's set becomes the only attributes of the range.
      getDocument().setCharacterAttributes(start, end - start, bookmark, true);
    }
  }

  void openImagePropertiesDialog() {
    // With no image at or just before the caret, the dialog never opens.
    Element image = elementAt(HTML.Tag.IMG);
    if (image == null) {
      return;
    }
    ImagePropertiesDialog2 dialog = new ImagePropertiesDialog2(owner(), true);
    dialog.setEditor(this);
    dialog.setFileChooser(fileChooser());
    // One picker serves for both the image and the link; it is null when no upload location is
    // set.
    dialog.setImageBrowser(browser());
    dialog.setLinkBrowser(browser());
    dialog.loadAttributes(image.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.buildAttributes();
    if (attributes != null) {
      // Images are leaves, so their attributes are replaced through the document, which notifies
      // the views.
      setLeafAttributes(image, attributes);
    }
  }

  void openTablePropertiesDialog() {
    // elementAt finds the innermost table around the caret.
    Element table = elementAt(HTML.Tag.TABLE);
    if (table == null) {
      return;
    }
    TablePropertiesDialog dialog = new TablePropertiesDialog(owner(), true);
    dialog.setEditor(this);
    dialog.setFileChooser(fileChooser());
    dialog.setImageChooser(browser());
    dialog.populateFields(table.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.buildAttributes();
    if (attributes != null) {
      // Tables are branches, so the set is swapped in place and the views are rebuilt.
      setBlockAttributes(table, attributes);
    }
  }

  void openCellPropertiesDialog() {
    // Only TD is looked for, so a caret in a TH cell opens nothing.
    Element cell = elementAt(HTML.Tag.TD);
    if (cell == null) {
      return;
    }
    CellPropertiesDialog dialog = new CellPropertiesDialog(owner(), true);
    dialog.setEditor(this);
    dialog.setFileChooser(fileChooser());
    dialog.setPictureChooser(browser());
    dialog.setAttributes(cell.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.getAttributes();
    if (attributes != null) {
      setBlockAttributes(cell, attributes);
    }
  }

  /** Inserts a positioned layer at the caret */
  void openLayerDialog() {
    StyleEditorDialog dialog = new StyleEditorDialog(owner(), true);
    dialog.setStyleClasses(getStyleClasses());
    dialog.setVisible(true);
    // null means no position was given. Example: position {10, 20} gives left: 10px; top: 20px,
    // followed by the dialog's own style text.
    int[] position = dialog.getPosition();
    if (position != null) {
      // The non-breaking space gives the div content.
      insertContent("<div style=\"position: absolute; left: " + position[0] + "px; top: " + position[1] + "px; "
          + dialog.toStyleString() + "\">&nbsp;</div>");
    }
  }

  /** The form element of the tag at the caret; without one, the one that the HTML inserts there */
  Element formElementAt(HTML.Tag tag, String html) {
    Element element = elementAt(tag);
    // The insertion happens before the dialog opens, so the new element stays even if the dialog
    // then returns null; null comes back when the inserted element is not found at the caret.
    if (element == null) {
      insertContent(html);
      element = elementAt(tag);
    }
    return element;
  }

  void openFormDialog() {
    FormTagDialog dialog = new FormTagDialog(owner(), true);
    dialog.setFileChooser(fileChooser());
    Element form = formElementAt(HTML.Tag.FORM, "<form action=\"\" method=\"get\"></form>");
    if (form == null) {
      return;
    }
    dialog.setAttributes(form.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.getAttributes();
    if (attributes != null) {
      setBlockAttributes(form, attributes);
    }
  }

  void openTextFieldDialog() {
    InputAttributesDialog dialog = new InputAttributesDialog(owner(), true);
    dialog.editor = this;
    dialog.setFileChooser(fileChooser());
    Element input = formElementAt(HTML.Tag.INPUT, "<input type=\"text\">");
    if (input == null) {
      return;
    }
    dialog.loadAttributes(input.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.buildAttributes();
    if (attributes != null) {
      // A text field keeps a Document model; its text is set to the dialog's value so the field
      // shows it.
      Object model = attributes.getAttribute(StyleConstants.ModelAttribute);
      if (model instanceof Document) {
        setModelText((Document) model, (String) attributes.getAttribute(HTML.Attribute.VALUE));
      }
      // replace true, so the new set must carry the model for the field to keep it.
      setLeafAttributes(input, attributes);
    }
  }

  void openCheckboxDialog() {
    InputElementDialog2 dialog = new InputElementDialog2(owner(), true);
    dialog.editor = this;
    dialog.setFileChooser(fileChooser());
    Element input = formElementAt(HTML.Tag.INPUT, "<input type=\"checkbox\">");
    if (input == null) {
      return;
    }
    dialog.loadAttributes(input.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.buildAttributes();
    if (attributes != null) {
      Object model = attributes.getAttribute(StyleConstants.ModelAttribute);
      // Whether CHECKED is defined decides the shown state, whatever its value.
      if (model instanceof ButtonModel) {
        ((ButtonModel) model).setSelected(attributes.isDefined(HTML.Attribute.CHECKED));
      }
      setLeafAttributes(input, attributes);
    }
  }

  /** Edits a text area; its text goes into the model the writer writes it from */
  void openTextAreaDialog() {
    TextAreaAttributesDialog dialog = new TextAreaAttributesDialog(owner(), true);
    dialog.editor = this;
    dialog.setFileChooser(fileChooser());
    Element area = formElementAt(HTML.Tag.TEXTAREA, "<textarea></textarea>");
    if (area == null) {
      return;
    }
    dialog.loadAttributes(area.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.buildAttributes();
    if (attributes != null) {
      SimpleAttributeSet areaAttributes = new SimpleAttributeSet(attributes);
      // The text lives in the model, not in a value attribute, so VALUE is dropped from the
      // element.
      areaAttributes.removeAttribute(HTML.Attribute.VALUE);
      // The model is read from the element's current attributes before setLeafAttributes replaces
      // them; a null value empties it.
      setModelText((Document) area.getAttributes().getAttribute(StyleConstants.ModelAttribute), (String) attributes.getAttribute(HTML.Attribute.VALUE));
      setLeafAttributes(area, areaAttributes);
    }
  }

  void setModelText(Document model, String text) {
    try {
      // Clears first and then inserts; a null text becomes empty text.
      model.remove(0, model.getLength());
      model.insertString(0, text == null ? "" : text, null);
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
  }

  void openSelectDialog() {
    OptionEditorDialog dialog = new OptionEditorDialog(owner(), true);
    dialog.htmlEditor = this;
    dialog.setFileChooser(fileChooser());
    Element select = formElementAt(HTML.Tag.SELECT, "<select></select>");
    if (select == null) {
      return;
    }
    dialog.loadAttributes(select.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.buildAttributes();
    if (attributes != null) {
      // The options come back as a Vector under the model key; setOptions moves them into the
      // select's own model.
      setOptions(select, attributes);
    }
  }

  /**
   * Puts the dialog's options into the list model that the select holds: a combo box model for a
   * one-line select, a list model for a list; where the kind changes, the select is made anew
   */
  void setOptions(Element select, AttributeSet attributes) {
    Object model = select.getAttributes().getAttribute(StyleConstants.ModelAttribute);
    // A list when MULTIPLE is present or SIZE is above 1, as with size 4; a missing or non-numeric
    // size counts as 0.
    boolean list = attributes.isDefined(HTML.Attribute.MULTIPLE) || parseSize(attributes.getAttribute(HTML.Attribute.SIZE)) > 1;
    // The model's class tells the select's current kind; where it differs from the wanted kind,
    // the select is removed and inserted anew at its old start, so that the document builds the
    // matching model.
    if (list != model instanceof DefaultListModel) {
      try {
        getDocument().remove(select.getStartOffset(), select.getEndOffset() - select.getStartOffset());
      } catch (BadLocationException e) {
        e.printStackTrace();
      }
      // The caret goes to the old start so that formElementAt inserts the new select there.
      editorPane.setCaretPosition(select.getStartOffset());
      select = formElementAt(HTML.Tag.SELECT, list ? "<select multiple></select>" : "<select></select>");
      if (select == null) {
        return;
      }
      model = select.getAttributes().getAttribute(StyleConstants.ModelAttribute);
    }
    // The dialog's options in order; an option's position in this Vector becomes its index in the
    // model.
    Vector options = (Vector) attributes.getAttribute(StyleConstants.ModelAttribute);
    // Both kinds of model are emptied first so that indexes match the loop counter; the list model
    // is also cast to a selection model, so it must be both.
    if (model instanceof DefaultListModel) {
      ((DefaultListModel) model).removeAllElements();
      ((ListSelectionModel) model).clearSelection();
    } else {
      ((DefaultComboBoxModel) model).removeAllElements();
    }
    for (int i = 0; i < options.size(); i++) {
      Option option = (Option) options.elementAt(i);
      if (model instanceof DefaultListModel) {
        ((DefaultListModel) model).addElement(option);
        // addSelectionInterval(i, i) marks one row, so several selected options stay selected
        // together.
        if (option.isSelected()) {
          ((ListSelectionModel) model).addSelectionInterval(i, i);
        }
      } else {
        ((DefaultComboBoxModel) model).addElement(option);
        // A combo model keeps one selection, so the last selected option wins;
        // DefaultComboBoxModel also selects the first element added when nothing is selected, so
        // with no option marked the first one shows.
        if (option.isSelected()) {
          ((DefaultComboBoxModel) model).setSelectedItem(option);
        }
      }
    }
    // The dialog's attributes with its option Vector replaced by the select's model, since
    // setLeafAttributes replaces the whole set and would otherwise drop the model.
    SimpleAttributeSet selectAttributes = new SimpleAttributeSet(attributes);
    selectAttributes.addAttribute(StyleConstants.ModelAttribute, model);
    setLeafAttributes(select, selectAttributes);
  }

  static int parseSize(Object size) {
    try {
      // Concatenating with "" turns null into the text null, which fails to parse; trimming lets "
      // 3 " give 3, and anything unparsable gives 0.
      return Integer.parseInt(("" + size).trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** Title, base, colours and encoding of the page */
  void openDocumentPropertiesDialog() {
    EditorDocument document = getDocument();
    DocumentPropertiesDialog dialog = new DocumentPropertiesDialog(owner(), true);
    dialog.setEditor(this);
    dialog.setFileChooser(fileChooser());
    dialog.setUrlPicker(browser());
    // Title and base are handed over as attributes keyed by their tags; each is left out when the
    // document has none.
    SimpleAttributeSet head = new SimpleAttributeSet();
    if (document.getProperty(Document.TitleProperty) != null) {
      head.addAttribute(HTML.Tag.TITLE, document.getProperty(Document.TitleProperty));
    }
    if (document.getBase() != null) {
      head.addAttribute(HTML.Tag.BASE, document.getBase().toString());
    }
    dialog.loadTitle(head);
    Element body = document.getMainElement();
    dialog.loadColors(body.getAttributes());
    // The first content-type meta in document order, or null when the page has none.
    dialog.selectEncodingFromElement(contentTypeMeta(document.getDefaultRootElement()));
    dialog.setVisible(true);
    AttributeSet colors = dialog.buildColorAttributes();
    // With no colour set returned, neither the body nor the head changes.
    if (colors == null) {
      return;
    }
    setBlockAttributes(body, colors);
    AttributeSet headAttributes;
    // The head attributes are built while the write lock is held, and it is released in finally.
    document.acquireWriteLock();
    try {
      headAttributes = dialog.buildHeadAttributes();
    } finally {
      document.releaseWriteLock();
    }
    // putProperty with a null value removes the title property.
    document.putProperty(Document.TitleProperty, headAttributes.getAttribute(HTML.Tag.TITLE));
    Object base = headAttributes.getAttribute(HTML.Tag.BASE);
    try {
      // A missing base keeps the current one; a malformed one is printed and also keeps it.
      if (base != null) {
        document.setBase(new URL(base.toString()));
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
  }

  /** The meta element that gives the page's content type, or null */
  static Element contentTypeMeta(Element element) {
    Object equiv = element.getAttributes().getAttribute(HTML.Attribute.HTTPEQUIV);
    // Matches a META whose http-equiv equals content-type in any case; a missing http-equiv
    // becomes the text null and never matches.
    if (element.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.META && "content-type".equalsIgnoreCase("" + equiv)) {
      return element;
    }
    // Depth first, with children in order, so the first such meta in the document wins.
    for (int i = 0; i < element.getElementCount(); i++) {
      Element meta = contentTypeMeta(element.getElement(i));
      if (meta != null) {
        return meta;
      }
    }
    return null;
  }

  /** The CSS of the paragraph at the caret */
  void openParagraphStyleDialog() {
    // The paragraph element that holds the caret; its attributes are swapped in place, like those
    // of the other block elements.
    Element paragraph = getDocument().getParagraphElement(editorPane.getCaretPosition());
    CssStyleDialog dialog = new CssStyleDialog(owner(), true);
    dialog.setEditor(this);
    dialog.setDocument(getDocument());
    dialog.loadAttributes(paragraph.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.buildAttributes();
    if (attributes != null) {
      setBlockAttributes(paragraph, attributes);
    }
  }

  /** The style of the list at the caret; it can become the other kind of list */
  void openListStyleDialog() {
    Element list = elementAt(HTML.Tag.UL);
    Element orderedList = elementAt(HTML.Tag.OL);
    // The inner of the two lists wins, since a nested list starts at or after the list around it.
    // Example: a UL from offset 10 holding an OL from 20 gives the OL; equal starts also give the
    // OL.
    if (list == null || orderedList != null && orderedList.getStartOffset() >= list.getStartOffset()) {
      list = orderedList;
    }
    if (list == null) {
      return;
    }
    ListAttributesDialog dialog = new ListAttributesDialog(owner(), true);
    dialog.setEditor(this);
    dialog.loadAttributes(list.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.getAttributes();
    if (attributes != null) {
      setBlockAttributes(list, attributes);
    }
  }

  /** Every attribute of the element, as a table */
  void openAttributeDialog(Element element) {
    AttributeDialog dialog = new AttributeDialog(owner(), true);
    dialog.setAttributes(element.getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.getAttributes();
    if (attributes == null) {
      return;
    }
    // Leaves go through the document; branches are swapped in place and the views are rebuilt.
    if (element.isLeaf()) {
      setLeafAttributes(element, attributes);
    } else {
      setBlockAttributes(element, attributes);
    }
  }

  /** Character formatting of the selection; the style class goes into the font tag's attributes */
  void openFontDialog() {
    FontStyleDialog dialog = new FontStyleDialog(owner(), true);
    dialog.setEditorPane(editorPane);
    dialog.editor = this;
    // The dialog lists the same families as the toolbar's picker.
    dialog.setFontNames((String[]) fontNameItems.toArray(new String[0]));
    int start = editorPane.getSelectionStart();
    dialog.loadAttributes(getDocument().getCharacterElement(start).getAttributes());
    dialog.setVisible(true);
    AttributeSet attributes = dialog.getAttributes();
    if (attributes == null) {
      return;
    }
    SimpleAttributeSet style = new SimpleAttributeSet(attributes);
    // The class moves into a nested set under the FONT tag key, the way the document keeps an
    // inline tag's attributes, instead of standing on the text itself.
    Object styleClass = style.getAttribute(HTML.Attribute.CLASS);
    style.removeAttribute(HTML.Attribute.CLASS);
    if (styleClass != null) {
      SimpleAttributeSet font = new SimpleAttributeSet();
      font.addAttribute(HTML.Attribute.CLASS, styleClass);
      style.addAttribute(HTML.Tag.FONT, font);
    }
    // Merged (replace false) over the selection, keeping any formatting the dialog did not touch.
    getDocument().setCharacterAttributes(start, editorPane.getSelectionEnd() - start, style, false);
  }

  /** The simple font chooser, for the selection */
  void chooseFont() {
    int start = editorPane.getSelectionStart();
    // Shown relative to the pane and started from the leaf at the selection start; a null result
    // changes nothing.
    AttributeSet attributes = FontChooserDialog.chooseAttributes(editorPane, getDocument().getCharacterElement(start).getAttributes());
    if (attributes != null) {
      getDocument().setCharacterAttributes(start, editorPane.getSelectionEnd() - start, attributes, false);
    }
  }

  /** The character map, which stays open and inserts at the caret */
  void openCharacterMap() {
    // Modeless (false), so setVisible returns at once and the map stays usable next to the editor.
    CharacterMapDialog dialog = new CharacterMapDialog(owner(), false);
    dialog.selectCurrentFont(this);
    dialog.setVisible(true);
  }

  /** Opens the equation dialog; on an image that carries an equation, with that equation */
  void openEquationDialog() {
    EquationDialog dialog = new EquationDialog(owner(), true, this);
    Element image = elementAt(HTML.Tag.IMG);
    if (image != null) {
      // Only an image at or just before the caret is loaded into the dialog.
      dialog.loadEquation(image.getAttributes());
    }
    dialog.setVisible(true);
  }

  /** The colour a style sheet gives the text, which may lack its '#' */
  Color parseColor(String color) {
    return getDocument().getStyleSheet().stringToColor(color);
  }

  /** A URL picked in a dialog as the page should name it: under the uploaded objects' location, the translation path stands for that location */
  String convertUrl(String url) {
    // All three values must be set and the URL must start with the upload location. Example:
    // location /store/ and path /files/ turn /store/img/a.png into /files/img/a.png; anything
    // else, null included, comes back unchanged.
    if (url != null && translationPath != null && uploadObjectLocation != null && url.startsWith(uploadObjectLocation)) {
      return translationPath + url.substring(uploadObjectLocation.length());
    }
    return url;
  }

  /**
   * The file, image, link and normalize variants below all convert in the same way.
   */
  String convertFileUrl(String url) {
    return convertUrl(url);
  }

  String convertImageUrl(String url) {
    return convertUrl(url);
  }

  String convertLinkUrl(String url) {
    return convertUrl(url);
  }

  String normalizeUrl(String url) {
    return convertUrl(url);
  }

  /** Scrolls a list of a dialog to its selected entry */
  void adjustComponent(Object component) {
    // Anything that is not a JList is left alone.
    if (component instanceof JList) {
      ((JList) component).ensureIndexIsVisible(((JList) component).getSelectedIndex());
    }
  }

  /** Inserts a character at the caret in the font; -1 inserts nothing */
  void insertCharacter(int code, Font font) {
    if (code == -1) {
      return;
    }
    // Starts from the kit's input attributes so the character matches the text being typed, then
    // sets the font family.
    SimpleAttributeSet style = new SimpleAttributeSet(kit.getInputAttributes());
    getDocument().getStyleSheet().addCSSAttribute(style, CSS.Attribute.FONT_FAMILY, font.getFamily());
    try {
      // Character.toChars gives two chars for a code point above 0xFFFF and one otherwise.
      getDocument().insertString(editorPane.getCaretPosition(), new String(Character.toChars(code)), style);
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
  }

  /** The translation of an interface text, or null */
  String localize(String text) {
    // null when no language file is loaded or the text has no entry.
    return fetchedProperties == null ? null : fetchedProperties.getProperty(text);
  }

  boolean isNameVisible() {
    return false;
  }

  /** Lists the style sheet's class names for the dialogs' class lists */
  StyledListRenderer getStyleClassRenderer() {
    return new StyledListRenderer(this);
  }

  /** The class names that the document's style rules name */
  Vector getStyleClasses() {
    // A TreeSet sorts the names and drops duplicates.
    TreeSet names = new TreeSet();
    for (Enumeration rules = getDocument().getStyleSheet().getStyleNames(); rules.hasMoreElements();) {
      String rule = "" + rules.nextElement();
      int dot = rule.lastIndexOf('.');
      // Takes what follows the last dot when no space follows it: p.note and .note both give note,
      // div.box p is skipped, and a name that ends in a dot or has none gives nothing.
      if (dot != -1 && dot < rule.length() - 1 && rule.indexOf(' ', dot) == -1) {
        names.add(rule.substring(dot + 1));
      }
    }
    return new Vector(names);
  }

  Vector getStyleClassNames() {
    return getStyleClasses();
  }

  /** Runs a task on the event thread and waits for it: the page calls the editor from its own thread */
  void runOnEventThread(Runnable task) {
    // invokeAndWait may not be called from the event thread itself, so a task already there runs
    // directly.
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
      return;
    }
    try {
      // Waits until the task has run; an exception thrown by it, or an interruption while waiting,
      // is printed.
      SwingUtilities.invokeAndWait(task);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void updateVisibility(boolean visible) {
    // Only the toolbar is shown or hidden; revalidate lays the panel out again.
    toolBar.setVisible(visible);
    revalidate();
  }

  void applyFlag(boolean editable) {
    editorPane.setEditable(editable);
  }

  boolean evaluateFlag(boolean editable) {
    // true when the pane's editable state equals the argument.
    return editorPane.isEditable() == editable;
  }

  /** Builds the document's views anew, so that they show changed style rules */
  void performDeferredUpdate() {
    // updateUI reinstalls the pane's look and feel, which builds the view tree anew.
    editorPane.updateUI();
  }

  /** The editing pane */
  public GuardedTextPane getEditorPane() {
    return editorPane;
  }

  static GuardedTextPane getEditorPane(HTMLEditor editor) {
    return editor.editorPane;
  }

  EditorDocument getDocument() {
    // Throws ClassCastException if the pane ever holds another kind of document.
    return (EditorDocument) editorPane.getDocument();
  }

  /** Replaces the document with the given HTML */
  public void setContent(String content) {
    // Its task has finished by the time this returns, since runOnEventThread waits.
    runOnEventThread(new EditorTextRunner(this, content));
  }

  /** Loads the HTML, registering the custom tags it uses; the load cannot be undone */
  void applyText(String content) {
    new WordScanner(content);
    // setText replaces the document's content with the new HTML.
    editorPane.setText(content);
    // The selection layer is laid anew to span the new length.
    coverWithSelectionLayer();
    // Discarding after the load keeps its edits out of the undo history.
    undoManager.discardAllEdits();
    undoAction.updateEnabled();
    redoAction.updateEnabled();
    // Queued, so both run after the current event has finished.
    SwingUtilities.invokeLater(new CaretResetRunner(this));
    SwingUtilities.invokeLater(new DocumentEndFixer(this));
  }

  /** Lays the painter of selected table cells over the whole document */
  void coverWithSelectionLayer() {
    Highlighter highlighter = editorPane.getHighlighter();
    // Only one such highlight exists at a time; the old one is removed first.
    if (selectionLayer != null) {
      highlighter.removeHighlight(selectionLayer);
    }
    try {
      // The range 0 to the current length is valid, so the exception is ignored.
      selectionLayer = highlighter.addHighlight(0, getDocument().getLength(), new SelectionLayerPainter());
    } catch (BadLocationException e) {
    }
  }

  /** The whole document as HTML */
  public String getContent() {
    PipeLineReader pipe = new PipeLineReader(this);
    // The whole document, in the platform's default charset since no charset is given.
    String content = readPipe(pipe, pipe::connectWriter, pipe::getOutput, null, false, 0, getDocument().getLength());
    // With inline style output on, the HTML goes through CssInliner before it is returned.
    return isInlineStyleOutput() ? new CssInliner().inlineStyles(content) : content;
  }

  /** What stands inside the document's body */
  public String getBodyContent() {
    String content = getContent();
    // Searched without regard to case: the first <body and the last </body>.
    int start = content.toLowerCase().indexOf("<body");
    int end = content.toLowerCase().lastIndexOf("</body>");
    // Without both tags, the whole HTML comes back.
    if (start < 0 || end < 0) {
      return content;
    }
    // Starts after the '>' that closes the body start tag, so the tag's attributes are left out; a
    // body with bgcolor holding a line break and <p>a</p> gives just <p>a</p>.
    return content.substring(content.indexOf('>', start) + 1, end).trim();
  }

  /** The text of the document */
  public String getPlainText() {
    try {
      // The range 0 to the length is valid, so the empty fallback is only a guard.
      return getDocument().getText(0, getDocument().getLength());
    } catch (BadLocationException e) {
      return "";
    }
  }

  /** The selected text */
  public String getSelectedContent() {
    String selected = editorPane.getSelectedText();
    return selected == null ? "" : selected;
  }

  /** The selection as HTML, without indentation, and with line breaks only where its writer writes them (preformatted text) */
  public String getSelectedHTMLContent() {
    int start = editorPane.getSelectionStart();
    PipeCharsetReader pipe = new PipeCharsetReader(this);
    // Encoded in the editor's charset and written by StyledHtmlWriter2 over just the selection;
    // with no selection the length is 0.
    return readPipe(pipe, pipe::connectWriter, pipe::getOutput, encoding, true, start, editorPane.getSelectionEnd() - start);
  }

  /** Writes a range of the document into a pipe, compact for a selection, and returns what the pipe's reader read */
  String readPipe(Runnable reader, Consumer<PipedOutputStream> connect, Supplier<StringBuffer> output, String charset,
      boolean selection, int start, int length) {
    try {
      PipedOutputStream out = new PipedOutputStream();
      // connect hands the output stream to the reader object before its thread starts.
      connect.accept(out);
      Thread thread = new Thread(reader);
      // The reader thread starts before any writing: a pipe holds only a small buffer, and writing
      // blocks once it is full until something reads.
      thread.start();
      // With no charset, the writer uses the platform default.
      Writer writer = charset == null ? new OutputStreamWriter(out) : new OutputStreamWriter(out, charset);
      if (selection) {
        new StyledHtmlWriter2(writer, getDocument(), start, length).write();
      } else {
        kit.write(writer, getDocument(), start, length);
      }
      // Closing ends the stream so the reader sees its end; join then waits until the reader has
      // taken everything.
      writer.close();
      thread.join();
    } catch (Exception e) {
      // Any failure is printed, and whatever the reader gathered is still returned.
      e.printStackTrace();
    }
    // A reader with no output yields an empty string.
    return output.get() == null ? "" : output.get().toString();
  }

  /** Inserts HTML at the caret */
  public void insertContent(String content) {
    if (blacklistedContentRestricted) {
      // Filtered through TextFilter first while restricted content is on.
      content = new TextFilter(content).getText();
    }
    try {
      // Inserted at the caret, not in place of a selection; any failure is printed and the method
      // returns normally.
      kit.insertHTML(getDocument(), editorPane.getCaretPosition(), content, 0, 0, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void insertHTML(String content) {
    insertContent(content);
  }

  /** Inserts text at the caret, in place of the selection */
  public void insertText(String text) {
    if (blacklistedContentRestricted) {
      text = new TextFilter(text).getText();
    }
    // Replaces the selection, or inserts at the caret when there is none; the text is plain and is
    // not parsed as HTML.
    editorPane.replaceSelection(text);
  }

  /** Inserts an image at the caret */
  public void insertImage(String url) {
    // Goes through insertContent, so the restriction filter applies here too.
    insertContent("<img src=\"" + url + "\">");
  }

  /** Makes the selection a link to the URL; without a selection, inserts the URL as a link */
  public void insertLink(String url) {
    int start = editorPane.getSelectionStart();
    int end = editorPane.getSelectionEnd();
    if (start == end) {
      // With no selection, the URL serves as both the link's target and its text.
      insertContent("<a href=\"" + url + "\">" + url + "</a>");
      return;
    }
    SimpleAttributeSet link = new SimpleAttributeSet();
    link.addAttribute(HTML.Attribute.HREF, url);
    SimpleAttributeSet attributes = new SimpleAttributeSet();
    // The link is nested under the A tag key, the way the document stores inline tags; merging
    // keeps the text's other formatting.
    attributes.addAttribute(HTML.Tag.A, link);
    getDocument().setCharacterAttributes(start, end - start, attributes, false);
  }

  /** Sets the charset the document is written in */
  public void setDefaultCharset(String charset) {
    // null keeps the current charset, which is UTF-8 to start.
    if (charset != null) {
      encoding = charset;
    }
  }

  public void setCharsetOption(String charset) {
    setDefaultCharset(charset);
  }

  public static boolean isCssStylingEnabled() {
    return cssStylingEnabled;
  }

  /** Whether CSS is written in style attributes */
  public static boolean isInlineStyleOutput() {
    return inlineStyleOutput;
  }

  public static boolean useInlineStyles() {
    return isInlineStyleOutput();
  }

  public static boolean isRawOutputMode() {
    return rawOutputMode;
  }

  /** Replaces every occurrence of find, in any case */
  String replaceText(String text, String find, String replacement) {
    return HtmlEditorUtils.replaceIgnoreCase(text, find, replacement);
  }

  /** A style sheet's rule text as the editor adds it */
  String processRule(String rule, ExtendedStyleSheet styles) {
    return rule;
  }

  /** Imports the style sheet that an @import of the sheet at base names, unless it is loaded already */
  void loadImport(String location, URL base) {
    try {
      // Resolved against the importing sheet's URL after extractBodyText; extra.css named from a
      // sheet at css/main.css gives css/extra.css.
      URL url = new URL(base, HtmlEditorUtils.extractBodyText(location));
      ExtendedStyleSheet styles = (ExtendedStyleSheet) getDocument().getStyleSheet();
      // A sheet that imports itself, or one already imported, is skipped, so import cycles end;
      // any failure just skips the import.
      if (!url.equals(base) && !styles.importedUrls.contains(url)) {
        styles.importStyleSheet(url);
      }
    } catch (Exception e) {
    }
  }

  /** Loads the document at the URL, its base set to it */
  public void openLocation(URL url) throws IOException {
    URLConnection connection = url.openConnection();
    // The stored request headers go out with the request.
    addRequestProperties(connection);
    InputStream input;
    try {
      // Opened with the applet's privileges; the wrapped exception is unwrapped and rethrown as an
      // IOException.
      input = (InputStream) AccessController.doPrivileged(new UrlStreamOpener(this, connection));
    } catch (PrivilegedActionException e) {
      throw (IOException) e.getException();
    }
    // Decoded with the editor's charset, not with one the server names.
    String content = new String(input.readAllBytes(), encoding);
    input.close();
    // Source and base are set before the load, so relative links and images resolve against this
    // URL.
    getDocument().sourceUrl = url;
    getDocument().setBase(url);
    applyText(content);
  }

  /** Loads the document at a file: or http: location */
  public void openLocation(String location) {
    // Waits on the event thread; errors are printed by loadUrl, not thrown.
    runOnEventThread(new EditorLoadRunner(this, location));
  }

  /** Loads the document at the location; where it cannot be read, the document stays as it was */
  void loadUrl(String location) {
    try {
      // A malformed location raises MalformedURLException, which is an IOException, so it is
      // printed like a failed read.
      openLocation(new URL(location));
    } catch (IOException e) {
      System.err.println("Cannot open " + location + ": " + e);
    }
  }

  void addRequestProperties(URLConnection connection) {
    // Every stored header goes on every request; setRequestProperty replaces an older value under
    // the same key.
    for (Enumeration keys = requestProperties.keys(); keys.hasMoreElements();) {
      String key = (String) keys.nextElement();
      connection.setRequestProperty(key, (String) requestProperties.get(key));
    }
  }

  /** The location with the additional query parameters */
  URL withQueryParameters(String location) throws IOException {
    // Example: parameters x=1 turn page into page?x=1 and page?a=2 into page?a=2&x=1; with none
    // given the location stays as it is.
    if (additionalQueryParameters == null || additionalQueryParameters.length() == 0) {
      return new URL(location);
    }
    return new URL(location + (location.indexOf('?') == -1 ? "?" : "&") + additionalQueryParameters);
  }

  /** Sends the document's HTML to the location with an HTTP POST, or writes it to a file: location */
  public void saveToLocation(String location, boolean suppressInterfaceItems) {
    PipeStreamReader pipe = new PipeStreamReader(this);
    // The full document, in the editor's charset.
    String content = readPipe(pipe, pipe::connectWriter, pipe::getOutput, encoding, false, 0, getDocument().getLength());
    try {
      URL url = withQueryParameters(location);
      // A file: location is written straight to disk, replacing the file; any other location
      // receives a POST.
      if (url.getProtocol().equals("file")) {
        Files.write(Paths.get(url.toURI()), content.getBytes(encoding));
        return;
      }
      // The charset named in the header matches the encoding of the bytes sent.
      post(url, "text/html; charset=" + encoding, content.getBytes(encoding));
    } catch (Exception e) {
      // Failures, a missing save location included, are only printed; the caller gets no result.
      System.err.println("Cannot save to " + location + ": " + e);
    }
  }

  /** Saves to the location the applet gave */
  public void saveToDefaultLocation() {
    saveToLocation(saveLocation, false);
  }

  /** Posts the document as multipart form data; returns whether the server accepted it */
  public boolean uploadMultipartContent(String location, boolean charsetRemoval) {
    PipeReaderTask pipe = new PipeReaderTask(this);
    // Written in the platform's default charset, which is also the one the part header names.
    String content = readPipe(pipe, pipe::connectWriter, pipe::getOutput, null, false, 0, getDocument().getLength());
    // The boundary is four dashes followed by the current time in hexadecimal.
    String boundary = "----" + Long.toHexString(System.currentTimeMillis());
    // The part's field name and file name default to content and content.html.
    String name = httpPostName != null ? httpPostName : "content";
    // charsetRemoval leaves the charset parameter out of the part header.
    String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name + ".html\"\r\n"
        + "Content-Type: text/html" + (charsetRemoval ? "" : "; charset=" + Charset.defaultCharset().name()) + "\r\n\r\n";
    try {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      body.write(part.getBytes(Charset.defaultCharset()));
      body.write(content.getBytes(Charset.defaultCharset()));
      body.write(("\r\n--" + boundary + "--\r\n").getBytes(Charset.defaultCharset()));
      int status = post(withQueryParameters(location), "multipart/form-data; boundary=" + boundary, body.toByteArray());
      // Only a 2xx status counts as accepted; any exception gives false.
      return status >= 200 && status < 300;
    } catch (Exception e) {
      System.err.println("Cannot upload to " + location + ": " + e);
      return false;
    }
  }

  /** Posts the body with the editor's request properties; returns the response status */
  int post(URL url, String contentType, byte[] body) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    // A POST with a body; the editor's headers go first, then the content type, which replaces any
    // stored header of the same name.
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    addRequestProperties(connection);
    connection.setRequestProperty("Content-Type", contentType);
    // Both streams are opened through privileged actions.
    OutputStream output = (OutputStream) AccessController.doPrivileged(new HttpOutputOpener(this, connection));
    output.write(body);
    output.close();
    InputStream input = (InputStream) AccessController.doPrivileged(new HttpInputOpener(this, connection));
    // The response body is read and dropped before the status is asked for.
    input.readAllBytes();
    input.close();
    return connection.getResponseCode();
  }

  /** A toolbar button that asks the page holding the applet to run a function with the parameters */
  public void addJavascriptButton(String buttonImageName, String buttonTitle, String parameters, String functionName) {
    // Example: function save with parameters 1,'a' calls save(1,'a'); the parameters are passed as
    // written.
    JButton button = addButton(buttonTitle, e -> callPage(functionName + "(" + parameters + ")"));
    try {
      // The image is resolved against the applet's code base; any failure leaves a button with
      // text only.
      button.setIcon(new ImageIcon(new URL(ownerApplet.getCodeBase(), buttonImageName)));
    } catch (Exception e) {
    }
    // revalidate so the new button shows on a toolbar that is already on screen.
    toolBar.revalidate();
  }

  /** Asks the page to run the JavaScript, the way an applet does: through its context */
  void callPage(String script) {
    try {
      // new URL rejects a protocol that has no handler, so one is supplied; it refuses to connect,
      // and the applet context hands the javascript: URL to the browser page.
      ownerApplet.getAppletContext().showDocument(new URL(null, "javascript:" + script, new URLStreamHandler() {
        protected URLConnection openConnection(URL url) throws IOException {
          throw new IOException("Only the page runs " + url);
        }
      }));
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
  }

  /** Loads the interface's translations and the lists' labels from a properties file */
  public void loadInterfaceLanguageFile(String location) {
    try {
      // Both loads read the same location with the applet's privileges.
      AccessController.doPrivileged(new PropertiesFetcher(this, location));
      AccessController.doPrivileged(new PropertiesUrlLoader(this, location));
      // labels takes the second load's result; after an exception it keeps its old value.
      labels = urlProperties;
    } catch (PrivilegedActionException e) {
      e.printStackTrace();
    }
  }

  /** A header that every request of the editor sends; the server listing picker sends the last one given */
  public void setRequestProperty(String key, String value) {
    requestProperties.put(key, value);
    requestHeader = value;
    // An existing picker gets the new header at once; a picker built later reads requestHeader.
    if (browser != null) {
      browser.setRequestHeader(value);
    }
  }

  /** Imports the style sheet at the location into the document's style sheet, then shows the document with it */
  public void setExternalStyleSheetLocation(String location) {
    // Both fields hold the location; a null location is only recorded.
    externalStyleSheetLocation = styleSheetUrl = location;
    if (location != null) {
      // The sheet is set up at once on the caller's thread; the follow-up task waits for the event
      // queue.
      new StyleSheetSetup(this, getDocument().getStyleSheet()).run();
      SwingUtilities.invokeLater(new EditorTaskRunner(this));
    }
  }

  public void disableFindAndReplaceItem() {
    // Both the menu item and the toolbar button are switched off; they exist once the constructor
    // has run.
    findAndReplaceDisabled = true;
    findReplaceItem.setEnabled(false);
    findReplaceButton.setEnabled(false);
  }

  /** Called by the applet when every option is set */
  public void finishInitialization() {
    // Focus is requested after the events already queued have run.
    SwingUtilities.invokeLater(() -> editorPane.requestFocusInWindow());
  }

  /**
   * Property setters the applet calls; most only store the value, and the static ones set it for
   * every editor at once.
   */
  public static void setBlacklistedContentRestricted(boolean restricted) { blacklistedContentRestricted = restricted; }
  public static void setTemplateEnabled(boolean enabled) { templateEnabled = enabled; }
  public void setPopupEnabled(boolean enabled) { popupEnabled = enabled; }
  public void setAutoSaveInterval(int interval) { autoSaveInterval = interval; }
  public void setAutoSaveAction(String action) { autoSaveAction = action; }
  public void setInitialOptions(String options) { initialOptions = options; }
  public void setInitialSettings(String settings) { initialSettings = settings; }
  public void setSaveLocation(String location) { saveLocation = location; }
  public void setAdditionalQueryParameters(String parameters) { additionalQueryParameters = parameters; }
  public void setRequestOptions(String options) { requestOptions = options; }
  public void setStyleOptions(String options) { styleOptions = options; }
  public void setStyleSettings(String settings) { styleSettings = settings; }
  public void setDisplayOptions(String options) { displayOptions = options; }
  public void setDisplaySettings(String settings) { displaySettings = settings; }
  public void setUploadLocation(String location) { uploadLocation = location; }
  public void setTranslationPath(String path) { translationPath = path; }
  public void setTabsEnabled(boolean enabled) { tabsEnabled = enabled; }
  public void setTreesEnabled(boolean enabled) { treesEnabled = enabled; }
  public void setHTMLCodepageEnabled(boolean enabled) { htmlCodepageEnabled = enabled; }
  public void setDragAndDropEnabled(boolean enabled) { dragAndDropEnabled = enabled; }
  /**
   * Also shows or hides the toolbar at once.
   */
  public void setToolbarEnabled(boolean enabled) { toolbarEnabled = enabled; updateVisibility(enabled); }
  public void setTableToolbarEnabled(boolean enabled) { tableToolbarEnabled = enabled; }
  public void setTableSpecialsToolbarEnabled(boolean enabled) { tableSpecialsToolbarEnabled = enabled; }
  public void setLeftPopupEnabled(boolean enabled) { leftPopupEnabled = enabled; }
  public void setMoneyCalculatorServiceEnabled(boolean enabled) { moneyCalculatorServiceEnabled = enabled; }
  public void setMailingLibraryName(String name) { mailingLibraryName = name; }
  public void setHttpPostName(String name) { httpPostName = name; }
  public void setTempDirectory(String directory) { tempDirectory = directory; }
  public void setCustomLeftPopupPath(String path) { customLeftPopupPath = path; }
  public void setForeignContentLocation(String location) { foreignContentLocation = location; }
  /**
   * Sets the same field as setTranslationPath, so whichever of the two runs last wins.
   */
  public void setUploadedObjectsTranslationPath(String path) { translationPath = path; }
  public void setTranslationParameters(String parameters) { translationParameters = parameters; }
  public void setUploadObjectLocation(String location) { uploadObjectLocation = location; }
  public void setAutoSaveTimer(String timer) { autoSaveTimer = timer; }
  public void setBlackSkinEnabled(boolean enabled) { blackSkinEnabled = enabled; }
  public void setUploadParameter(String parameter) { uploadParameter = parameter; }
  public void setStandardSaveDisabled(boolean disabled) { standardSaveDisabled = disabled; }
  public void setStandardOpenDisabled(boolean disabled) { standardOpenDisabled = disabled; }
  public void setLanguagePopupEntries(String entries) { languagePopupEntries = entries; }
  public void setAlternateLanguagePopupEntries(String entries) { alternateLanguagePopupEntries = entries; }
  public void setLanguagePopupLabels(String labels) { languagePopupLabels = labels; }
  public void setWebServicePoolContentUrl(String url) { webServicePoolContentUrl = url; }
  public void setWebServicePoolUrl(String url) { webServicePoolUrl = url; }
  public void setWebServicePoolEnabled(boolean enabled) { webServicePoolEnabled = enabled; }
  public void setWebServicePoolClassName(String name) { webServicePoolClassName = name; }
  public void setWebServicePoolLanguage(String language) { webServicePoolLanguage = language; }
  public void setCipherOption(boolean option) { cipherOption = option; }
  public void setTitleLabelEnabled(boolean enabled) { titleLabelEnabled = enabled; }
  public void setTitleLabelJustificationEnabled(boolean enabled) { titleLabelJustificationEnabled = enabled; }
  public void setCustomLocalLinkImageLocation(String location) { customLocalLinkImageLocation = location; }
  public void setAttachments(String attachments) { this.attachments = attachments; }
  public void setFormatPopup(String popup) { formatPopup = popup; }
  public void setImportTranslationStrings(boolean enabled) { importTranslationStrings = enabled; }
  public void setUploadWindowLabel(String label) { uploadWindowLabel = label; }
  /**
   * Switches the six cut, copy and paste controls, which the constructor builds.
   */
  public void setClipboardItemsDisabled(boolean disabled) {
    clipboardItemsDisabled = disabled;
    for (AbstractButton item : new AbstractButton[] { cutItem, copyItem, pasteItem, cutButton, copyButton, pasteButton }) {
      item.setEnabled(!disabled);
    }
  }
  public void setToolbarOption(String option) { toolbarOption = option; }
  public void setEncodeImages(boolean enabled) { encodeImages = enabled; }
  public void setEmailEnabled(boolean enabled) { emailEnabled = enabled; }
  public void setAutoLoadToolbar(boolean enabled) { autoLoadToolbar = enabled; }
  public void setResponsiveMenu(boolean enabled) { responsiveMenu = enabled; }
  public void setMenuOption(String option) { menuOption = option; }
  public void setPopupOption(String option) { popupOption = option; }
  public void setStatusOption(String option) { statusOption = option; }
  public void setTitleOption(String option) { titleOption = option; }
  public void setRemoveSourceJavascript(boolean enabled) { removeSourceJavascript = enabled; }
  public void setLeftEdgeStyle(String style) { leftEdgeStyle = style; }
}
