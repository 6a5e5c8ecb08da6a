/*
 * Embeds an HTML editor in a page as a single button and a separate editor window. The constructor
 * builds the button, and start() copies applet parameters into fields and styles the button. The
 * first call to showEditorWindow, reached through showEditor, startVisualEditor or the
 * package-level showEditorWindowFor, builds an 800x600 window around an HTMLEditor and configures
 * it from those fields and further parameters. Later calls only make the same window visible
 * again, so the editor and its document persist. The delegating methods forward to the editor but
 * do nothing, or return an empty value, until that window exists.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Applet s gumbom koji otvara WYSIWYG HTML editor u zasebnom prozoru */
public class HTMLEditorFrame extends JApplet {
  /**
   * Filled from applet parameters in start() and read only when the editor window is first built,
   * so values refreshed by a later start() never reach an editor that already exists; any of them
   * may be null when its parameter is absent.
   */
  String content, buttonLabel, charset, uploadLocation, translationPath, displayOptions, displaySettings, styleOptions, styleSettings, externalStyleSheet, saveLocation, additionalQueryParameters, 
  requestOptions, unencodedContent, initialOptions, initialSettings, location;
  /**
   * Null until the first showEditorWindow call, which is why every delegating method tests it
   * before forwarding.
   */
  HTMLEditor editor;
  /**
   * Also serves as the marker that the window has already been built; once set, showEditorWindow
   * only shows it again.
   */
  JFrame frame;
  private JButton showEditorButton;
  
  /** Kreira instancu applet objekta HTMLEditorFrame */
  public HTMLEditorFrame() {
    try {
      // A failure to load the platform look and feel is swallowed, leaving the default Swing look
      // in place.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      SwingUtilities.updateComponentTreeUI(this);
    } catch (Exception e) { }
    // Runs in the constructor so the button already exists when the applet's start() sets its
    // label and colours.
    initComponents();
  }
  
  private void initComponents() {
    showEditorButton = new JButton();
    getContentPane().setLayout(new FlowLayout());
    showEditorButton.setText(xorString(""));
    showEditorButton.addActionListener(new ShowEditorListener(this));
    getContentPane().add(showEditorButton);
  }
  
  private void showEditorWindow(ActionEvent evt) {
    // Reopening reuses the existing window and editor, so the document and every option applied
    // below survive being hidden and shown again.
    if (frame != null) {
      frame.setVisible(true);
      return;
    }
    frame = new JFrame(xorString(""));
    Dimension screenDimensions = Toolkit.getDefaultToolkit().getScreenSize();
    frame.getContentPane().setLayout(new BorderLayout());
    frame.setBackground(Color.white);
    frame.setSize(800, 600);
    // Centres the window on the screen; for example, a 1920x1080 screen with the 800x600 frame
    // gives x = 960 - 400 = 560 and y = 540 - 300 = 240.
    int x = ((int)screenDimensions.getWidth()/2) - frame.getWidth()/2;
    int y = ((int)screenDimensions.getHeight()/2) - frame.getHeight()/2;
    frame.setLocation(x, y);
    editor = new HTMLEditor();
    // Gives the editor a back reference to the applet that owns it.
    editor.ownerApplet = this;
    try {
      // If the icon resource cannot be found or loaded, the resulting exception is caught and the
      // window keeps its default icon.
      frame.setIconImage(new ImageIcon(getClass().getResource(xorString(""))).getImage());
    } catch (Exception e) { }
    frame.getContentPane().add(editor);
    frame.show();
    
    // Each optional flag below is applied only when its parameter is present; Boolean.valueOf
    // yields true only for the text true in any letter case, so any other value turns the flag off
    // rather than leaving the editor's default.
    String enablePopupParameter = getParameter(xorString(""));
    if (enablePopupParameter != null) {
      editor.setPopupEnabled(Boolean.valueOf(enablePopupParameter).booleanValue());
    }
    String autoSaveIntervalParameter = getParameter(xorString(""));
    if (autoSaveIntervalParameter != null) {
      // A non-numeric interval such as abc makes parseInt throw before the auto-save action is
      // set, so neither setting is applied and setup carries on.
      try {
        editor.setAutoSaveInterval(Integer.parseInt(autoSaveIntervalParameter));
        editor.setAutoSaveAction(xorString(""));
      } catch (Exception e) { }
    }
    // Passed through unchanged, even when null.
    editor.setInitialOptions(initialOptions);
    editor.setInitialSettings(initialSettings);
    // Content given as URL-encoded text is applied after the plain content, so when both
    // parameters exist the decoded one is the one left in place.
    if (unencodedContent != null) {
      editor.setContent(unencodedContent);
    }
    if (content != null) {
      // URL decoding turns plus signs into spaces and percent escapes into characters; for
      // example, %3Cp%3EHi+there%3C%2Fp%3E becomes <p>Hi there</p>.
      editor.setContent(URLDecoder.decode(content));
    }
    try {
      // A malformed address or a failure while opening it is reported in an error dialog carrying
      // the exception message, and the rest of the configuration still runs.
      if (location != null) {
        editor.openLocation(new URL(location));
      }
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, xorString("")+e.getMessage(), xorString(""), JOptionPane.ERROR_MESSAGE);
    }
    // These values were captured in start() and are passed on as they are, nulls included.
    editor.setSaveLocation(saveLocation);
    editor.setAdditionalQueryParameters(additionalQueryParameters);
    editor.setRequestOptions(requestOptions);
    editor.setStyleOptions(styleOptions);
    editor.setStyleSettings(styleSettings);
    editor.setExternalStyleSheetLocation(externalStyleSheet);
    editor.setDisplayOptions(displayOptions);
    editor.setDisplaySettings(displaySettings);
    editor.setCharsetOption(charset);
    editor.setUploadLocation(uploadLocation);
    editor.setTranslationPath(translationPath);
    String enableTabsParameter = getParameter(xorString(""));
    String enableTreesParameter = getParameter(xorString(""));
    String enableHTMLCodepageParameter = getParameter(xorString(""));
    if (enableTabsParameter != null) {
      editor.setTabsEnabled(Boolean.valueOf(enableTabsParameter).booleanValue());
    }
    if (enableTreesParameter != null) {
      editor.setTreesEnabled(Boolean.valueOf(enableTreesParameter).booleanValue());
    }
    if (enableHTMLCodepageParameter != null) {
      editor.setHTMLCodepageEnabled(Boolean.valueOf(enableHTMLCodepageParameter).booleanValue());
    }
    String enableDragAndDropParameter = getParameter(xorString(""));
    String enableToolbarParameter = getParameter(xorString(""));
    if (enableDragAndDropParameter != null) {
      editor.setDragAndDropEnabled(Boolean.valueOf(enableDragAndDropParameter).booleanValue());
    }
    if (enableToolbarParameter != null) {
      editor.setToolbarEnabled(Boolean.valueOf(enableToolbarParameter).booleanValue());
    }
    String enableTableToolbarParameter = getParameter(xorString(""));
    if (enableTableToolbarParameter != null) {
      editor.setTableToolbarEnabled(Boolean.valueOf(enableTableToolbarParameter).booleanValue());
    }
    String enableTableSpecialsToolbarParameter = getParameter(xorString(""));
    if (enableTableSpecialsToolbarParameter != null) {
      editor.setTableSpecialsToolbarEnabled(Boolean.valueOf(enableTableSpecialsToolbarParameter).booleanValue());
    }
    String enableLeftPopup = getParameter(xorString(""));
    if (enableLeftPopup != null) {
      editor.setLeftPopupEnabled(Boolean.valueOf(enableLeftPopup).booleanValue());
    }
    String enableMoneyCalculatorServiceParameter = getParameter(xorString(""));
    if (enableMoneyCalculatorServiceParameter != null) {
      editor.setMoneyCalculatorServiceEnabled(Boolean.valueOf(enableMoneyCalculatorServiceParameter).booleanValue());
    }
    String mailingLibraryNameParameter = getParameter(xorString(""));
    if (mailingLibraryNameParameter != null) {
      editor.setMailingLibraryName(mailingLibraryNameParameter);
    }
    String httpPostNameParameter = getParameter(xorString(""));
    if (httpPostNameParameter != null) {
      editor.setHttpPostName(httpPostNameParameter);
    }
    String tempDirectorySettingParameter = getParameter(xorString(""));
    if (tempDirectorySettingParameter != null) {
      editor.setTempDirectory(tempDirectorySettingParameter);
    }
    String customLeftpopupPathParameter = getParameter(xorString(""));
    if (customLeftpopupPathParameter != null) {
      editor.setCustomLeftPopupPath(customLeftpopupPathParameter);
    }
    String loadContentFromForeignLocationParameter = getParameter(xorString(""));
    if (loadContentFromForeignLocationParameter != null) {
      editor.setForeignContentLocation(loadContentFromForeignLocationParameter);
    }
    String translationPathParameter = getParameter(xorString(""));
    if (translationPathParameter != null) {
      editor.setUploadedObjectsTranslationPath(translationPathParameter);
    }
    String translationParametersParameter = getParameter(xorString(""));
    if (translationParametersParameter != null) {
      editor.setTranslationParameters(translationParametersParameter);
    }
    String uploadObjectLocationParameter = getParameter(xorString(""));
    if (uploadObjectLocationParameter != null) {
      editor.setUploadObjectLocation(uploadObjectLocationParameter);
    }
    String customTranslationFilename = getParameter(xorString(""));
    if (customTranslationFilename != null) {
      editor.loadInterfaceLanguageFile(customTranslationFilename);
    }
    String autoSaveTimerParameter = getParameter(xorString(""));
    if (autoSaveTimerParameter != null) {
      editor.setAutoSaveTimer(autoSaveTimerParameter);
    }
    String enableBlackSkinParameter = getParameter(xorString(""));
    if (enableBlackSkinParameter != null) {
      editor.setBlackSkinEnabled(Boolean.valueOf(enableBlackSkinParameter).booleanValue());
    }
    String uploadParameter = getParameter(xorString(""));
    if (uploadParameter != null) {
      editor.setUploadParameter(uploadParameter);
    }
    String disableStandardSaveParameter = getParameter(xorString(""));
    if (disableStandardSaveParameter != null) {
      editor.setStandardSaveDisabled(Boolean.valueOf(disableStandardSaveParameter).booleanValue());
    }
    String disableStandardOpenParameter = getParameter(xorString(""));
    if (disableStandardOpenParameter != null) {
      editor.setStandardOpenDisabled(Boolean.valueOf(disableStandardOpenParameter).booleanValue());
    }
    String restrictBlacklistedContentParameter = getParameter(xorString(""));
    if (restrictBlacklistedContentParameter != null) {
      // Called on the HTMLEditor class rather than on this editor instance.
      HTMLEditor.setBlacklistedContentRestricted(Boolean.valueOf(restrictBlacklistedContentParameter).booleanValue());
    }
    
    // The three language popup values are passed even when their parameters are absent, so the
    // editor may receive null.
    String languagePopupEntriesParameter = getParameter(xorString(""));
    editor.setLanguagePopupEntries(languagePopupEntriesParameter);
    String alternateLanguagePopupEntriesParameter = getParameter(xorString(""));
    editor.setAlternateLanguagePopupEntries(alternateLanguagePopupEntriesParameter);
    String languagePopupLabelsParameter = getParameter(xorString(""));
    editor.setLanguagePopupLabels(languagePopupLabelsParameter);
    String webServicePoolContentUrlParameter = getParameter(xorString(""));
    if (webServicePoolContentUrlParameter != null) {
      editor.setWebServicePoolContentUrl(webServicePoolContentUrlParameter);
    }
    String webServicePoolUrlParameter = getParameter(xorString(""));
    if (webServicePoolUrlParameter != null) {
      editor.setWebServicePoolUrl(webServicePoolUrlParameter);
    }
    String enableWebServicePoolParameter = getParameter(xorString(""));
    if (enableWebServicePoolParameter != null) {
      editor.setWebServicePoolEnabled(Boolean.valueOf(enableWebServicePoolParameter).booleanValue());
    }
    
    String webServicePoolClassNameParameter = getParameter(xorString(""));
    if (webServicePoolClassNameParameter != null) {
      editor.setWebServicePoolClassName(webServicePoolClassNameParameter);
    }
    String webServicePoolLanguageParameter = getParameter(xorString(""));
    if (webServicePoolLanguageParameter != null) {
      editor.setWebServicePoolLanguage(webServicePoolLanguageParameter);
    }
    String webServicePoolArchiveParameter = getParameter(xorString(""));
    if (webServicePoolArchiveParameter != null) {
      // Stored directly into an editor field rather than through a setter.
      editor.webServicePoolArchive = Boolean.valueOf(webServicePoolArchiveParameter);
    }
    String cipherOptionParameter = getParameter(xorString(""));
    if (cipherOptionParameter != null) {
      editor.setCipherOption(Boolean.valueOf(cipherOptionParameter).booleanValue());
    }
    String enableTitleLabelParameter = getParameter(xorString(""));
    if (enableTitleLabelParameter != null) {
      editor.setTitleLabelEnabled(Boolean.valueOf(enableTitleLabelParameter).booleanValue());
    }
    String enableTitleLabelJustificationParameter = getParameter(xorString(""));
    if (enableTitleLabelJustificationParameter != null) {
      editor.setTitleLabelJustificationEnabled(Boolean.valueOf(enableTitleLabelJustificationParameter).booleanValue());
    }
    String customLocalLinkImageLocationParameter = getParameter(xorString(""));
    if (customLocalLinkImageLocationParameter != null) {
      editor.setCustomLocalLinkImageLocation(customLocalLinkImageLocationParameter);
    }
    // Assigned unconditionally, so a missing parameter leaves this field null.
    editor.localLinkImageOption = getParameter(xorString(""));
    String requestParameters = getParameter(xorString(""));
    // Both the request parameters and the servlet address go through setRequestProperty, each
    // under its own key.
    if (requestParameters != null) {
      editor.setRequestProperty(xorString(""), requestParameters);
    }
    String servletAddress = getParameter(xorString(""));
    if (servletAddress != null) {
      editor.setRequestProperty(xorString(""), servletAddress);
    }
    String readedAttachmentsParameter = getParameter(xorString(""));
    if (readedAttachmentsParameter != null) {
      editor.setAttachments(readedAttachmentsParameter);
    }
    String enableFormatPopupParameter = getParameter(xorString(""));
    if (enableFormatPopupParameter != null) {
      editor.setFormatPopup(enableFormatPopupParameter);
    }
    String importTranslationStringsParameter = getParameter(xorString(""));
    // Applied only when the value parses as true; any other value leaves the editor's own default
    // untouched instead of switching the feature off.
    if (importTranslationStringsParameter != null && Boolean.valueOf(importTranslationStringsParameter).booleanValue()) {
      editor.setImportTranslationStrings(Boolean.valueOf(importTranslationStringsParameter).booleanValue());
    }
    
    String uploadWindowLabelParameter = getParameter(xorString(""));
    if (uploadWindowLabelParameter != null) {
      editor.setUploadWindowLabel(uploadWindowLabelParameter);
    }
    String disableClipboardItemsParameter = getParameter(xorString(""));
    // As with the other guarded switches here, only a true value is forwarded.
    if (disableClipboardItemsParameter != null && Boolean.valueOf(disableClipboardItemsParameter).booleanValue()) {
      editor.setClipboardItemsDisabled(Boolean.valueOf(disableClipboardItemsParameter).booleanValue());
    }
    String disableFindAndReplaceItemParameter = getParameter(xorString(""));
    // Only a true value removes the find-and-replace item; there is no call that restores it.
    if (disableFindAndReplaceItemParameter != null && Boolean.valueOf(disableFindAndReplaceItemParameter).booleanValue()) {
      editor.disableFindAndReplaceItem();
    }
    String insertionLockParameter = getParameter(xorString(""));
    if (insertionLockParameter != null && Boolean.valueOf(insertionLockParameter).booleanValue()) {
      // Set directly on the editor field, and only when the parameter is true.
      editor.insertionLocked = true;
    }
    // Both custom save and open options are assigned as read, null when absent.
    editor.customSaveOption = getParameter(xorString(""));
    editor.customOpenOption = getParameter(xorString(""));
    
    editor.setToolbarOption(getParameter(xorString("")));
    
    String encodeImagesParameter = getParameter(xorString(""));
    if (encodeImagesParameter != null) {
      editor.setEncodeImages(Boolean.valueOf(encodeImagesParameter).booleanValue());
    }
    String emailParameter = getParameter(xorString(""));
    if (emailParameter != null) {
      editor.setEmailEnabled(Boolean.valueOf(emailParameter).booleanValue());
    }
    String templateParameter = getParameter(xorString(""));
    if (templateParameter != null) {
      // Like the blacklist restriction, this setter is called on the HTMLEditor class rather than
      // on the instance.
      HTMLEditor.setTemplateEnabled(Boolean.valueOf(templateParameter).booleanValue());
    }
    String autoLoadToolbarOptionParameter = getParameter(xorString(""));
    if (autoLoadToolbarOptionParameter != null) {
      editor.setAutoLoadToolbar(Boolean.valueOf(autoLoadToolbarOptionParameter).booleanValue());
    }
    String responsiveMenuOptionParameter = getParameter(xorString(""));
    // Forwarded only when true, so this parameter cannot explicitly disable the responsive menu.
    if (responsiveMenuOptionParameter != null && Boolean.valueOf(responsiveMenuOptionParameter).booleanValue()) {
      editor.setResponsiveMenu(Boolean.valueOf(responsiveMenuOptionParameter).booleanValue());
    }
    // The toolbar, menu, popup, status and title options are passed as read, null when the
    // parameter is absent.
    editor.setToolbarOption(getParameter(xorString("")));
    editor.setMenuOption(getParameter(xorString("")));
    editor.setPopupOption(getParameter(xorString("")));
    editor.setStatusOption(getParameter(xorString("")));
    editor.setTitleOption(getParameter(xorString("")));
    String removeSourceJavascriptOptionParameter = getParameter(xorString(""));
    if (removeSourceJavascriptOptionParameter != null) {
      editor.setRemoveSourceJavascript(Boolean.valueOf(removeSourceJavascriptOptionParameter).booleanValue());
    }
    String leftedgeStyleParameter = getParameter(xorString(""));
    if (leftedgeStyleParameter != null) {
      editor.setLeftEdgeStyle(leftedgeStyleParameter);
    }
    // The attachments read earlier are applied once more after the menu, toolbar and popup options
    // have been set.
    if (readedAttachmentsParameter != null) {
      editor.setAttachments(readedAttachmentsParameter);
    }
    // Called last, once every option above has been handed to the editor.
    editor.finishInitialization();
  }
  
  /** Inicializacija vizualnog HTMLEditor applet objekta */
  public void startVisualEditor() {
    try {
      // If the caller is not on the Swing event thread, invokeAndWait runs the task there and
      // blocks until it finishes; on the event thread the task runs directly.
      EditorStartTask startTask = new EditorStartTask(this);
      if (!EventQueue.isDispatchThread()) {
        SwingUtilities.invokeAndWait(startTask);
        return;
      }
      startTask.run();
    } catch (Throwable ex) { 
      // Any Throwable, including interruption while waiting or an error raised inside the task,
      // falls back to opening the window on the current thread.
      showEditor();
    }
  }
  
  /** Prikazuje editor */
  public void showEditor() {
    // Passes no event; showEditorWindow does not read its event argument.
    showEditorWindow(null);
  }
  
  /** Ubacuje HTML sadrzaj
      @param content sadrzaj koji je potrebno ubaciti
   */
  public void insertContent(String content) {
    // Before the window has been opened there is no editor, so the call is dropped silently.
    if (editor == null) {
      return;
    }
    editor.insertContent(content);
  }
  
  /** Ubacuje sadrzaj kao tekst
      @param content tekst koji je potrebno ubaciti
   */
  public void insertText(String content) {
    if (editor == null) {
      return;
    }
    editor.insertText(content);
  }
  
  /** Postavlja novi HTML kod dokumenta
      @param content HTML sadrzaj koji je potrebno postaviti za novi dokument
   */
  public void setContent(String content) {
    if (editor == null) {
      return;
    }
    editor.setContent(content);
  }
  
  /** Dohvaca HTML kod dokumenta
      @return content HTML sadrzaj dokumenta
   */
  public String getContent() {
    if (editor == null) {
      // Returns an empty string rather than null when no editor exists yet, so callers can always
      // treat the result as text.
      return "";
    }
    return editor.getContent();
  }
  
  /** Dohvaca HTML kod za oznaceni sadrzaj dokumenta
      @return content HTML sadrzaj dokumenta
  */
  public String getSelectedHTMLContent() {
    if (editor == null) {
      // Same empty-string result as getContent when the window was never opened.
      return "";
    }
    return editor.getSelectedHTMLContent();
  }
  
  /** Dohvaca oznaceni sadrzaj dokumenta
      @return oznaceni sadrzaj dokumenta
  */
  public String getSelectedContent() {
    if (editor == null) {
      // With no editor there is no selection, so an empty string is returned.
      return "";
    }
    return editor.getSelectedContent();
  }
  
  /** Dohvaca tekst dokumenta
      @return content tekst sadrzaja dokumenta
   */
  public String getPlainText() {
    if (editor == null) {
      // Empty text is returned until the editor has been built.
      return "";
    }
    return editor.getPlainText();
  }
  
  /** Dohvaca sadrzaj body dijela dokumenta
      @return sadrzaj body dijela dokumenta
   */
  public String getBodyContent() {
    if (editor == null) {
      // Empty body content is returned until the editor has been built.
      return "";
    }
    return editor.getBodyContent();
  }
  
  /** Ubacuje sliku s lokacije prikazane u fileLocation variabli
      @param fileLocation lokacija gdje se nalazi slika
   */
  public void insertImage(String fileLocation) {
    if (editor == null) {
      // The image location is ignored if the editor does not exist yet.
      return;
    }
    editor.insertImage(fileLocation);
  }

  /** Ubacuje link na lokaciju prikazanu u fileLocation variabli
      @param fileLocation lokacija na koju se treba postaviti link
   */
  public void insertLink(String fileLocation) {
    if (editor == null) {
      // The link location is ignored if the editor does not exist yet.
      return;
    }
    editor.insertLink(fileLocation);
  }
  
  /** Postavlja zadani charset dokumenta
      @param charset naziv charseta
   */
  public void setDefaultCharset(String charset) {
    if (editor == null) {
      // Setting a charset before the window is opened has no effect; at first build the editor
      // receives the charset captured in start() instead.
      return;
    }
    editor.setDefaultCharset(charset);
  }
  
  /** Ucitava sadrzaj dokumenta s dane lokacije
      @param fileLocation lokacija s koje je potrebno ucitati sadrzaj dokumenta
   */
  public void openLocation(String fileLocation) {
    if (editor == null) {
      // Unlike the location parameter handled at first build, this passes the raw string to the
      // editor without wrapping it in a URL.
      return;
    }
    editor.openLocation(fileLocation);
  }
  
  /** Salje sadrzaj dokumenta kao multipart sadrzaj na danu lokaciju
      @param location odrediste slanja
      @return rezultat slanja, false ako editor jos nije kreiran
   */
  public boolean uploadMultipartContent(String location, boolean charsetRemoval) {
    if (editor == null) {
      // false here means no upload was attempted because no editor exists yet, not that an upload
      // failed.
      return false;
    }
    // The boolean flag is passed straight through to the editor's upload.
    return editor.uploadMultipartContent(location, charsetRemoval);
  }
  
  /** Dodaje novi gumb koji poziva Javascript funkciju
   @param buttonImageName naziv ikone gumba
   @param buttonTitle naziv gumba
   @param parameters parametri poziva
   @param functionName naziv funkcije
  */
  public void addJavascriptButton(String buttonImageName, String buttonTitle, String parameters, String functionName) {
    // Buttons requested before the window exists are dropped and not queued for later.
    if (editor == null) {
      return;
    }
    editor.addJavascriptButton(buttonImageName, buttonTitle, parameters, functionName);
  }
  
  /** Postavlja novu lokaciju za pohranu dokumenta
      @param saveLocationPath nova URL adresa na kojeg dokument treba za pohranu
   */
  public void setSaveLocation(String saveLocationPath) {
    // Before the editor exists this call is ignored; the first build uses the save location
    // captured in start() instead.
    if (editor == null) {
      return;
    }
    editor.setSaveLocation(saveLocationPath);
  }
  
  /** Postavlja novu lokaciju za vanjski stylesheet
      @param cssPath lokacija vanjskog stylesheeta
   */
  public void setExternalStyleSheetLocation(String cssPath) {
    // Ignored before the editor exists; the first build uses the stylesheet location captured in
    // start().
    if (editor == null) {
      return;
    }
    editor.setExternalStyleSheetLocation(cssPath);
  }
  
  /** Postavlja novi alias za URL lokaciju uploadanih objekata
      @param aliasPath novi alias za URL lokaciju uploadanih objekata
   */
  public void setUploadedObjectsTranslationPath(String aliasPath) {
    // Ignored before the editor exists; the first build may still set this path from its own
    // parameter.
    if (editor == null) {
      return;
    }
    editor.setUploadedObjectsTranslationPath(aliasPath);
  }
  
  /** Sprema sadrzaj dokumenta
      @param filename naziv lokacije odredista
      @param suppressInterfaceItems0 oznaka koja se prosljeduje editoru kod pohrane
   */
  public void saveToLocation(String filename, boolean suppressInterfaceItems0) {
    // The flag is forwarded to the editor's save unchanged.
    if (editor == null) {
      return;
    }
    editor.saveToLocation(filename, suppressInterfaceItems0);
  }
  
  /** Sprema sadrzaj dokumenta na zadanu lokaciju */
  public void saveToDefaultLocation() {
    // Does nothing when the window has never been opened.
    if (editor == null) {
      return;
    }
    editor.saveToDefaultLocation();
  }
  
  /** Ucitava parametre appleta i postavlja izgled gumba */
  public void start() {
    // Runs on every applet start, refreshing the fields that showEditorWindow reads; the editor
    // itself is never created here.
    unencodedContent = getParameter(xorString(""));
    location = getParameter(xorString(""));
    content = getParameter(xorString(""));
    initialOptions = getParameter(xorString(""));
    initialSettings = getParameter(xorString(""));
    styleOptions = getParameter(xorString(""));
    styleSettings = getParameter(xorString(""));
    displayOptions = getParameter(xorString(""));
    displaySettings = getParameter(xorString(""));
    saveLocation = getParameter(xorString(""));
    additionalQueryParameters = getParameter(xorString(""));
    requestOptions = getParameter(xorString(""));
    charset = getParameter(xorString(""));
    uploadLocation = getParameter(xorString(""));
    translationPath = getParameter(xorString(""));
    buttonLabel = getParameter(xorString(""));
    // The colours stay local because they style only the button and its panel, not the editor.
    String buttonBgColor = getParameter(xorString(""));
    String buttonFgColor = getParameter(xorString(""));
    externalStyleSheet = getParameter(xorString(""));
    // Without a label parameter the button keeps the text set in initComponents.
    if (buttonLabel != null) {
      showEditorButton.setText(buttonLabel);
    }
    try {
      // Color.decode accepts forms such as #FF0000 or 0xFF0000; an unparsable value throws, which
      // is printed, and both the button and its panel then keep their previous background.
      if (buttonBgColor != null) {
        showEditorButton.setBackground(Color.decode(buttonBgColor));
        // The panel gets the same background so the button blends with the applet area.
        getContentPane().setBackground(Color.decode(buttonBgColor));
      }
    } catch (Exception e) { e.printStackTrace(); }
    // Kept in its own try block so a bad background value does not stop the foreground colour from
    // being applied.
    try {
      if (buttonFgColor != null) {
        showEditorButton.setForeground(Color.decode(buttonFgColor));
      }
    } catch (Exception e) { e.printStackTrace(); }
  }
  
  /** Zatvara prozor editora ako je otvoren */
  public void destroy() {
    // If the window was never opened there is nothing to dispose.
    if (frame == null) {
      return;
    }
    // Releases the window's native resources; the frame and editor fields keep their references.
    frame.dispose();
  }
  
  /** Poziva se iz slusaca gumba za prikaz editora */
  static void showEditorWindowFor(HTMLEditorFrame owner, ActionEvent evt) {
    // Package-level entry point so other classes in this package can open the window, since
    // showEditorWindow itself is private.
    owner.showEditorWindow(evt);
  }
  
  /** Dekodira zasticeni string XOR-om s kljucem koji se ponavlja svakih 5 znakova */
  private static String xorString(String input) {
    // The early return is needed because the do-while loop below runs at least once and would
    // index into an empty array.
    if (input.length() == 0) return "";
    char[] chars = input.toCharArray();
    int length = chars.length;
    int i = 0;
    do {
      int mask;
      // The mask is picked by position modulo 5, so it repeats every five characters; for example,
      // index 7 gives 7 % 5 = 2 and uses the third mask, and index 5 starts the cycle again with
      // the first.
      switch (i % 5) {
        case 0:
          mask = 'N';
          break;
        case 1:
          mask = 'K';
          break;
        case 2:
          mask = 'U';
          break;
        case 3:
          mask = '\t';
          break;
        default:
          mask = 'y';
          break;
      }
      // XOR with the same mask is its own inverse, so applying this method twice to any string
      // returns the original text.
      chars[i] = (char) (chars[i] ^ mask);
      i++;
    } while (i < length);
    return new String(chars);
  }
}
