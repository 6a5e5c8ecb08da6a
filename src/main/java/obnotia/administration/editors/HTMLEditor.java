package obnotia.administration.editors;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.io.OutputStreamWriter;
import java.io.PipedOutputStream;
import java.io.Writer;
import java.net.URL;
import java.util.Hashtable;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/** The WYSIWYG HTML editor: an editing pane over an HTML document, with the API the applet page calls */
public class HTMLEditor extends JPanel {
  /** Switches read by the proxy applets, the dialogs, the reader, the writer and the style sheet; they stay false */
  public static boolean toggleFlag, stateFlag, useUnderlineAction, skipCharacterAttributes, enabled, noWrapMode, styleFlag;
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
  public boolean insertionLocked;
  public String customSaveOption, customOpenOption, localLinkImageOption;
  public Boolean webServicePoolArchive;
  String encoding = "UTF-8";
  /** Whether the equation dialog asks for a name for the equation's image file */
  boolean namedEquationFiles;
  /** Added to every font size the style sheet gives */
  int fontSizeDelta;

  boolean popupEnabled, tabsEnabled, treesEnabled, htmlCodepageEnabled, dragAndDropEnabled, toolbarEnabled = true,
      tableToolbarEnabled = true, tableSpecialsToolbarEnabled = true, leftPopupEnabled, moneyCalculatorServiceEnabled,
      blackSkinEnabled, standardSaveDisabled, standardOpenDisabled, webServicePoolEnabled, cipherOption,
      titleLabelEnabled, titleLabelJustificationEnabled, importTranslationStrings, clipboardItemsDisabled,
      findAndReplaceDisabled, encodeImages, emailEnabled, autoLoadToolbar, responsiveMenu, removeSourceJavascript;
  int autoSaveInterval;
  String autoSaveAction, initialOptions, initialSettings, saveLocation, additionalQueryParameters, requestOptions,
      styleOptions, styleSettings, externalStyleSheetLocation, displayOptions, displaySettings, uploadLocation,
      translationPath, mailingLibraryName, httpPostName, tempDirectory, customLeftPopupPath, foreignContentLocation,
      uploadedObjectsTranslationPath, translationParameters, uploadObjectLocation, autoSaveTimer, uploadParameter,
      languagePopupEntries, alternateLanguagePopupEntries, languagePopupLabels, webServicePoolContentUrl,
      webServicePoolUrl, webServicePoolClassName, webServicePoolLanguage, customLocalLinkImageLocation, attachments,
      formatPopup, uploadWindowLabel, toolbarOption, menuOption, popupOption, statusOption, titleOption, leftEdgeStyle;

  GuardedTextPane editorPane;
  HtmlEditingKit kit;
  /** The highlight that SelectionLayerPainter paints */
  Object selectionLayer;

  /** Creates the editor with an empty document */
  public HTMLEditor() {
    setLayout(new BorderLayout());
    editorPane = new GuardedTextPane();
    kit = new HtmlEditingKit(this);
    editorPane.setEditorKit(kit);
    add(new JScrollPane(editorPane), BorderLayout.CENTER);
  }

  /** The editing pane */
  public GuardedTextPane getEditorPane() {
    return editorPane;
  }

  static GuardedTextPane getEditorPane(HTMLEditor editor) {
    return editor.editorPane;
  }

  EditorDocument getDocument() {
    return (EditorDocument) editorPane.getDocument();
  }

  /** Replaces the document with the given HTML, registering the custom tags it uses */
  public void setContent(String content) {
    new WordScanner(content);
    editorPane.setText(content);
    coverWithSelectionLayer();
  }

  /** Lays the painter of selected table cells over the whole document */
  void coverWithSelectionLayer() {
    Highlighter highlighter = editorPane.getHighlighter();
    if (selectionLayer != null) {
      highlighter.removeHighlight(selectionLayer);
    }
    try {
      selectionLayer = highlighter.addHighlight(0, getDocument().getLength(), new SelectionLayerPainter());
    } catch (BadLocationException e) {
    }
  }

  /** The whole document as HTML */
  public String getContent() {
    PipeLineReader pipe = new PipeLineReader(this);
    String content = readPipe(pipe, pipe::connectWriter, pipe::getOutput, null, false, 0, getDocument().getLength());
    return isInlineStyleOutput() ? new CssInliner().inlineStyles(content) : content;
  }

  /** What stands inside the document's body */
  public String getBodyContent() {
    String content = getContent();
    int start = content.toLowerCase().indexOf("<body");
    int end = content.toLowerCase().lastIndexOf("</body>");
    if (start < 0 || end < 0) {
      return content;
    }
    return content.substring(content.indexOf('>', start) + 1, end).trim();
  }

  /** The text of the document */
  public String getPlainText() {
    try {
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

  /** The selection as HTML, without indentation or line breaks */
  public String getSelectedHTMLContent() {
    int start = editorPane.getSelectionStart();
    PipeCharsetReader pipe = new PipeCharsetReader(this);
    return readPipe(pipe, pipe::connectWriter, pipe::getOutput, encoding, true, start, editorPane.getSelectionEnd() - start);
  }

  /** Writes a range of the document into a pipe, compact for a selection, and returns what the pipe's reader read */
  String readPipe(Runnable reader, Consumer<PipedOutputStream> connect, Supplier<StringBuffer> output, String charset,
      boolean selection, int start, int length) {
    try {
      PipedOutputStream out = new PipedOutputStream();
      connect.accept(out);
      Thread thread = new Thread(reader);
      thread.start();
      Writer writer = charset == null ? new OutputStreamWriter(out) : new OutputStreamWriter(out, charset);
      if (selection) {
        new StyledHtmlWriter2(writer, getDocument(), start, length).write();
      } else {
        kit.write(writer, getDocument(), start, length);
      }
      writer.close();
      thread.join();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return output.get() == null ? "" : output.get().toString();
  }

  /** Inserts HTML at the caret */
  public void insertContent(String content) {
    try {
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
    editorPane.replaceSelection(text);
  }

  /** Inserts an image at the caret */
  public void insertImage(String url) {
    insertContent("<img src=\"" + url + "\">");
  }

  /** Makes the selection a link to the URL; without a selection, inserts the URL as a link */
  public void insertLink(String url) {
    int start = editorPane.getSelectionStart();
    int end = editorPane.getSelectionEnd();
    if (start == end) {
      insertContent("<a href=\"" + url + "\">" + url + "</a>");
      return;
    }
    SimpleAttributeSet link = new SimpleAttributeSet();
    link.addAttribute(HTML.Attribute.HREF, url);
    SimpleAttributeSet attributes = new SimpleAttributeSet();
    attributes.addAttribute(HTML.Tag.A, link);
    getDocument().setCharacterAttributes(start, end - start, attributes, false);
  }

  /** Sets the charset the document is written in */
  public void setDefaultCharset(String charset) {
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
      URL url = new URL(base, HtmlEditorUtils.extractBodyText(location));
      ExtendedStyleSheet styles = (ExtendedStyleSheet) getDocument().getStyleSheet();
      if (!url.equals(base) && !styles.importedUrls.contains(url)) {
        styles.importStyleSheet(url);
      }
    } catch (Exception e) {
    }
  }

  public void openLocation(URL url) {
  }

  public void openLocation(String location) {
  }

  public void saveToLocation(String location, boolean suppressInterfaceItems) {
  }

  public void saveToDefaultLocation() {
  }

  public boolean uploadMultipartContent(String location, boolean charsetRemoval) {
    return false;
  }

  public void addJavascriptButton(String buttonImageName, String buttonTitle, String parameters, String functionName) {
  }

  public void loadInterfaceLanguageFile(String location) {
  }

  public void setRequestProperty(String key, String value) {
  }

  public void disableFindAndReplaceItem() {
    findAndReplaceDisabled = true;
  }

  /** Called by the applet when every option is set */
  public void finishInitialization() {
    SwingUtilities.invokeLater(() -> editorPane.requestFocusInWindow());
  }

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
  public void setExternalStyleSheetLocation(String location) { externalStyleSheetLocation = location; }
  public void setDisplayOptions(String options) { displayOptions = options; }
  public void setDisplaySettings(String settings) { displaySettings = settings; }
  public void setUploadLocation(String location) { uploadLocation = location; }
  public void setTranslationPath(String path) { translationPath = path; }
  public void setTabsEnabled(boolean enabled) { tabsEnabled = enabled; }
  public void setTreesEnabled(boolean enabled) { treesEnabled = enabled; }
  public void setHTMLCodepageEnabled(boolean enabled) { htmlCodepageEnabled = enabled; }
  public void setDragAndDropEnabled(boolean enabled) { dragAndDropEnabled = enabled; }
  public void setToolbarEnabled(boolean enabled) { toolbarEnabled = enabled; }
  public void setTableToolbarEnabled(boolean enabled) { tableToolbarEnabled = enabled; }
  public void setTableSpecialsToolbarEnabled(boolean enabled) { tableSpecialsToolbarEnabled = enabled; }
  public void setLeftPopupEnabled(boolean enabled) { leftPopupEnabled = enabled; }
  public void setMoneyCalculatorServiceEnabled(boolean enabled) { moneyCalculatorServiceEnabled = enabled; }
  public void setMailingLibraryName(String name) { mailingLibraryName = name; }
  public void setHttpPostName(String name) { httpPostName = name; }
  public void setTempDirectory(String directory) { tempDirectory = directory; }
  public void setCustomLeftPopupPath(String path) { customLeftPopupPath = path; }
  public void setForeignContentLocation(String location) { foreignContentLocation = location; }
  public void setUploadedObjectsTranslationPath(String path) { uploadedObjectsTranslationPath = path; }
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
  public void setClipboardItemsDisabled(boolean disabled) { clipboardItemsDisabled = disabled; }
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
