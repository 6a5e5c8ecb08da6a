/*
 * A dialog that loads an HTML page from a URL into a read-only editor pane and lets the user pick
 * a target from it. Buttons that the page embeds are restyled as flat links, and whichever one
 * holds focus becomes the current selection. A local file can be chosen instead once a file
 * chooser is supplied. OK, Cancel and window close only hide the dialog and set the `cancelled`
 * flag; `getTargetUrl` then turns the state into the result. `position`, the scan start for
 * finding a button's element, is reset on every load. Callers run `setFileChooser` and `showUrl`
 * before showing the dialog.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import obnotia.administration.editors.parser.HtmlParser;

public class BrowserDialog extends JDialog implements ActionListener, FocusListener {
    
    /**
     * Character offset where `findElementAttributes` starts scanning. It moves to each match so
     * later searches resume there rather than at offset 0.
     */
    int position = 0;   
    /**
     * When non-null, sent as a request property on every connection `openLocation` opens.
     */
    String requestHeader = null;
    /**
     * Set only after a page loads successfully; `setVisible(true)` reloads it.
     */
    URL currentUrl;    
    JFileChooser fileChooser;    
    /**
     * Prefix that `getTargetUrl` adds to relative selections that did not come from a local file.
     */
    String basePath;
    /**
     * Set from a focused link button's action command, or to a file URL by `chooseFile`.
     */
    String selectedUrl;   
    /**
     * True after Cancel or window close, which makes `getTargetUrl` return null.
     */
    boolean cancelled = false;    
    /**
     * Marks `selectedUrl` as a local file URL so no `basePath` prefix is added; cleared each time
     * the dialog is shown.
     */
    boolean fileSelected = false;
   
    /** Creates new form BrowserDialog */
    public BrowserDialog(Frame parent, boolean modal) {
        super(parent,modal);
        initComponents();
        // Runs after `pack()` in `initComponents`, so the dialog ends up fixed at 600x250 whatever
        // size pack computed.
        setSize(600, 250);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {
        scrollPane = new JScrollPane();
        editorPane = new JEditorPane();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        browseLocalButton = new JButton();
        statusPanel = new JPanel();
        leftLabel = new JLabel();
        rightLabel = new JLabel();
        centerLabel = new JLabel();

        // The listeners registered below each receive this dialog and can reach its private
        // handlers through the static forwarders at the end of the class.
        setTitle(unscramble(""));
        setResizable(false);
        addWindowListener(new BrowserDialogCloseListener(this));

        // The editor pane adds a child component for each form control in the HTML, and each one
        // passes through `onComponentAdded` for restyling.
        editorPane.addContainerListener(new ContainerAddListener(this));
        editorPane.addHyperlinkListener(new HyperlinkHandler(this));
     
        scrollPane.setViewportView(editorPane);
     
        getContentPane().add(scrollPane, unscramble(""));

        okButton.setText(unscramble(""));
        okButton.setPreferredSize(new Dimension(100, 23));
        okButton.addActionListener(new OkListener(this));
        buttonPanel.add(okButton);

        cancelButton.setText(unscramble(""));
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.addActionListener(new CancelListener(this));
        buttonPanel.add(cancelButton);

        browseLocalButton.setText(unscramble(""));
        // Stays disabled until `setFileChooser` supplies a chooser, since the Swing path of
        // `chooseFile` needs `fileChooser`.
        browseLocalButton.setEnabled(false);
        browseLocalButton.addActionListener(new BrowseListener(this));
        buttonPanel.add(browseLocalButton);

        getContentPane().add(buttonPanel, unscramble(""));

        // A 1x3 grid gives each label an equal cell, so the preferred and maximum sizes set below
        // do not decide the widths.
        statusPanel.setLayout(new GridLayout(1, 3));

        leftLabel.setHorizontalAlignment(SwingConstants.CENTER);
        leftLabel.setText(unscramble(""));
        leftLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        leftLabel.setMaximumSize(new Dimension(52, 20));
        leftLabel.setPreferredSize(new Dimension(100, 20));
        statusPanel.add(leftLabel);

        rightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rightLabel.setText(unscramble(""));
        rightLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        rightLabel.setPreferredSize(new Dimension(50, 20));
        statusPanel.add(rightLabel);

        centerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        centerLabel.setText(unscramble(""));
        centerLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        statusPanel.add(centerLabel);

        getContentPane().add(statusPanel, unscramble(""));

        pack();
    }
 
    
    private void chooseFile(ActionEvent evt) {
        
        // The static flag `HTMLEditor.useAwtFileDialog` picks the native AWT dialog instead of the
        // Swing chooser.
        if (HTMLEditor.useAwtFileDialog) {            
            // A throwaway Frame owns the AWT dialog and is disposed once `show()` returns with the
            // user's choice.
            Frame owner = new Frame();
            FileDialog fd = new FileDialog(owner,unscramble(""),FileDialog.LOAD);
            fd.show();
            String file = fd.getFile();
            String dir = fd.getDirectory();
            owner.dispose();
            // `getFile()` is null when the user cancels, and then the dialog is disposed without
            // changing `cancelled` or `selectedUrl`.
            if(file != null) {
                try {                   
                    // Joins the directory and file name into a path and converts it to a file URL
                    // string for `getTargetUrl`.
                    File f = new File(dir + file);
                    selectedUrl = f.toURL().toString();
                    fileSelected = true;
                }
                catch (Exception e) { e.printStackTrace(); }
                cancelled = false;
                dispose();
            }
            else dispose();
            return;
        }
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);        
        // Hides this dialog while the chooser, parented to the dialog's owner, is open.
        this.hide();        
        int openFileResult = fileChooser.showOpenDialog(this.getParent());       
        if (openFileResult == JFileChooser.APPROVE_OPTION ) {        
            try {
                selectedUrl = fileChooser.getSelectedFile().toURL().toString();
                fileSelected = true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {  
            // Any result other than approve brings the page back, so the user can keep browsing
            // instead of ending the dialog.
            this.show();
            return;  
        }        
        cancelled = false;       
        this.dispose();
    }
    
    /**
     * Strips the listeners the HTML kit attached to a form button, so it acts as a plain
     * selectable link. FormView action listeners are removed, which means a click no longer
     * triggers the form's own handling. Mouse listeners are removed when their class name starts
     * with a given prefix. The Class objects for these lookups are resolved once and cached in the
     * static fields.
     */
    void styleLinkButton(Component c) {
        
        if(!(c instanceof JButton)) return;
        
        JButton b = (JButton)c;
               
        MouseListener[] listeners =(MouseListener[])b.getListeners(mouseListenerClass==null?
            mouseListenerClass=classForName(unscramble("")):mouseListenerClass);
        
        for(int i=0; i< listeners.length; i++) { 
            String lname = listeners[i].getClass().getName();
            if (lname.startsWith(unscramble("")))
                b.removeMouseListener(listeners[i]);
        }
        
        ActionListener[] aListeners =(ActionListener[])b.getListeners(actionListenerClass==null?
            actionListenerClass=classForName(unscramble("")):actionListenerClass);
        
        for(int i=0; i< aListeners.length; i++)
            if(aListeners[i] instanceof FormView) b.removeActionListener(aListeners[i]);
        
        KeyListener[] kListeners =(KeyListener[])b.getListeners(keyListenerClass==null?
            keyListenerClass=classForName(unscramble("")):keyListenerClass);
        
        for(int i=0; i< kListeners.length; i++) { }
    }
    
    /**
     * `getChild()` is the wrapper the editor pane added, and its first component is the actual
     * control; only plain JButtons are restyled.
     */
    private void onComponentAdded(ContainerEvent evt) {
        
        try {
          Component c = ((Container)evt.getChild()).getComponent(0);
            if(!(c instanceof JRadioButton) && (c instanceof JButton)) {
    
                styleLinkButton(c);
                
                String actionCommand = null;
                String actionCaption = null;
              
                // Reads the command and caption from the button's HTML element attributes, if the
                // element can be found.
                AttributeSet attrs = findElementAttributes(c);
                if (attrs !=null) {
                    actionCommand = (String)attrs.getAttribute(unscramble(""));
                    actionCaption = (String)attrs.getAttribute(unscramble(""));
                }
               
                ((JButton)c).setUI(new BasicButtonUI());
                ((JButton)c).setContentAreaFilled(false);
                ((JButton)c).setBackground(SystemColor.textHighlight);
                ((JButton)c).setBorderPainted(false);
                ((JButton)c).setFocusPainted(false);
                ((JButton)c).setFont(new Font(unscramble(""),Font.PLAIN,12));
                ((JButton)c).addActionListener(this);
                ((JButton)c).addFocusListener(this);
                ((JButton)c).setMargin(new Insets(0,0,0,0));
       
                // Decides the command and label in order. If both attributes are present, both are
                // used. Otherwise the button's original text becomes the command, and the caption,
                // if present, becomes the label. With neither attribute, the label is cut to the
                // text after the last separator.
                String name = ((JButton)c).getText();
  
                if (actionCommand != null && actionCaption != null) {
                    ((JButton)c).setActionCommand(actionCommand);
                    ((JButton)c).setText(actionCaption);
                    return;
                }
                ((JButton)c).setActionCommand(name);
                if (actionCaption != null) {
                    ((JButton)c).setText(actionCaption);
                    return;
                }
                
                int lastIndx = name.lastIndexOf("");
                if(lastIndx == -1) return;
               
                if(!name.equals("")){
                    ((JButton)c).setText(name.substring(lastIndx+1));
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }
    
    /**
     * Finds the character element whose model attribute is this button's ButtonModel; HTML form
     * elements store their model under `StyleConstants.ModelAttribute`. Returns null for
     * non-buttons and when there is no match between `position` and the end of the document.
     */
    AttributeSet findElementAttributes(Component component) {

        HTMLDocument doc = (HTMLDocument)editorPane.getDocument();     
        if(!(component instanceof JButton)) return null;     
        for(int i= position; i < doc.getLength(); i++) {
            Element ele = doc.getCharacterElement(i);        
            if(ele.getAttributes().getAttribute(StyleConstants.ModelAttribute) == ((JButton)component).getModel()){
                position = i;
                return ele.getAttributes();
            }
        }
        return null;
    }
    
    private void onHyperlink(HyperlinkEvent evt){      
        HTMLDocument doc = (HTMLDocument)editorPane.getDocument();        
        // Frame-targeted events are ignored, and only ACTIVATED loads a page, so hovering
        // (ENTERED/EXITED) does nothing.
        if(evt instanceof HTMLFrameHyperlinkEvent) return;        
        if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {          
            try {             
                // Any failure is dropped here after `openLocation` has printed it, and the current
                // page stays shown.
                position = 0; 
                openLocation(evt.getURL());             
            }
            catch (Throwable t) { }
        }
    }
    
    /**
     * Cancel, OK and close only hide the dialog instead of disposing it, so the caller of a modal
     * `setVisible(true)` regains control and can still read `getTargetUrl` or show the dialog
     * again.
     */
    private void onCancel(ActionEvent evt) {
        cancelled = true;
        this.setVisible(false);
    }
   
    private void onOkPressed(ActionEvent evt) {
        cancelled = false;
        this.setVisible(false);

    }
    
    private void onWindowClosing(WindowEvent evt) {  
        cancelled = true;
        this.setVisible(false);
    }
    
    /**
     * Loads the page read-only. A bad URL or a failed load is reported in an error dialog with the
     * exception message appended.
     */
    public void showUrl(String url) {       
        try {
          editorPane.setEditable(false);
          editorPane.setContentType(unscramble(""));
          openLocation(new URL(url));    
          position = 0;
        }
        catch(Exception e) { 
            JOptionPane.showMessageDialog(null,unscramble("")+e.getMessage(),
                unscramble(""),JOptionPane.ERROR_MESSAGE );           
        }
    }
    
    public void setBasePath(String path){
        this.basePath = path;
    }
    
    /**
     * Each showing centres the dialog, clears `fileSelected` and reloads `currentUrl`, so the
     * buttons are restyled again and `position` is reset. If the reload fails, the dialog is still
     * shown.
     */
    public void setVisible(boolean value) {
        if(value == true)  {
            Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
            // For a 1920x1080 screen and the 600x250 dialog, this gives (960-300, 540-125) = (660,
            // 415).
            setLocation((int)ds.getWidth()/2 - this.getWidth()/2,(int)ds.getHeight()/2 - this.getHeight()/2);
            fileSelected = false;
            if(currentUrl != null) {
                try { openLocation(currentUrl); }
                catch (Exception e) { } // openLocation has printed it
            }
        }
        super.setVisible(value);
    }
    
    /**
     * Each link button registers the dialog here, but selection happens in `focusGained`, so this
     * does nothing.
     */
    public void actionPerformed(ActionEvent evt) {
      
    }
    
    /**
     * Returns null when cancelled or when nothing was selected. A selection matching neither of
     * the two prefixes gets `basePath` in front unless it came from a local file. For example,
     * with `basePath` "docs/" and a focused button whose command is "page.html", the result is
     * "docs/page.html".
     */
    public String getTargetUrl() {     
        if(cancelled || selectedUrl == null) return null;
        if(!(selectedUrl.toLowerCase()).startsWith(unscramble("")))
            if(!(selectedUrl.toLowerCase()).startsWith(unscramble(""))) 
                return basePath!=null?(!fileSelected?basePath+selectedUrl:selectedUrl):selectedUrl;
        return selectedUrl;
    }
    
    /**
     * Focusing a link button selects it: the content area is filled in highlight colours and its
     * action command becomes `selectedUrl`.
     */
    public void focusGained(FocusEvent e){
        JButton b = (JButton)e.getSource();
        b.setContentAreaFilled(true);
        b.setForeground(SystemColor.textHighlightText);
        selectedUrl = b.getActionCommand();
    }
    
    /**
     * Restores the unfilled look but leaves `selectedUrl` as it is, so the most recently focused
     * button stays selected.
     */
    public void focusLost(FocusEvent e){
        JButton b = (JButton)e.getSource();
        b.setContentAreaFilled(false);
        b.setForeground(Color.black);
    }
    
    /**
     * A null chooser is ignored, and then the browse button stays disabled.
     */
    public void setFileChooser(JFileChooser chooser) {       
        if(chooser == null) return;    
        this.fileChooser = chooser;
        browseLocalButton.setEnabled(true);
    }
    
    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;   
    }
  
    /**
     * Reads the whole response into a string, one newline per line, then installs a fresh
     * `BrowserEditorKit` and `EditorDocument` before setting the text, so nothing from the
     * previous page carries over.
     */
    public void openLocation(URL url) throws Exception {
        position = 0;
        BufferedReader reader = null;
        try {          
            URLConnection conn = url.openConnection();
            if(requestHeader !=null){
                conn.setRequestProperty(unscramble(""), requestHeader);
            }
            // Turns off caching, so each reload, including the one in `setVisible`, fetches the
            // content fresh.
            conn.setUseCaches(false);
            
            InputStreamReader in = new InputStreamReader(conn.getInputStream()); 
            reader = new BufferedReader(in);
            String line = null;
            StringBuffer buf = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                buf.append(line + "\n");
            }           
            String content = HtmlEditorUtils.identity(buf.toString());            
            HTMLEditorKit kit =  new BrowserEditorKit(this);
            editorPane.setEditorKit(kit);
            editorPane.setContentType(unscramble(""));
            kit.install(editorPane);
            
            EditorDocument doc = new EditorDocument();
            
            doc.setPreservesUnknownTags(true);  
            doc.setParser(new HtmlParser());    
            editorPane.setDocument(doc);
           
            // A non-negative priority makes the document load asynchronously. The token threshold
            // is how many parsed tokens are buffered before the element structure is updated.
            doc.setAsynchronousLoadPriority(4); 
            doc.setTokenThreshold(100);
            doc.putProperty(unscramble(""),new Boolean(true));
            // Relative links resolve against the loaded page, which is what gives `onHyperlink`
            // absolute URLs.
            doc.setBase(url);          
            editorPane.setText(content);     
            editorPane.setCaretPosition(0); 
            reader.close();
            // Only reached when everything above succeeds, so a failed load keeps the previous
            // `currentUrl`.
            this.currentUrl = url;
        }
        catch (Throwable t) {
            t.printStackTrace();
            // Exceptions are printed and rethrown to the caller.
            if (t instanceof Exception) throw (Exception)t;
        }
        finally {
            if (reader != null) reader.close();
        }
        // Reset again after the text is set, so the next search starts from the beginning of the
        // new document.
        position = 0;
    }
      private JScrollPane scrollPane;
    private JPanel buttonPanel;
    private JLabel rightLabel;
    private JButton okButton;
    private JPanel statusPanel;
    private JButton browseLocalButton;
    private JLabel leftLabel;
    private JButton cancelButton;
    private JEditorPane editorPane;
    private JLabel centerLabel;
   
    /**
     * Cached results of `classForName`, filled lazily by `styleLinkButton`.
     */
    static Class mouseListenerClass;  
    static Class actionListenerClass;
    static Class keyListenerClass;
    
    
    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so callers such as
     * `styleLinkButton` need no throws clause.
     */
    static Class classForName(String className){
        try  {
            return(Class.forName(className));
        }
        catch (ClassNotFoundException e)  {
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }
    
    // XORs each character with a repeating five-value key
    private static String unscramble(String str) {    
        // The do-while below runs at least once and would index into an empty array, so empty
        // input returns early. Because XOR undoes itself, applying this twice gives back the
        // input.
        if (str.length() == 0) return "";
        char[] da = str.toCharArray();
        int n = da.length;
        int i = 0;
        do {
            int mask;
            // The key position is the character index mod 5, so index 7 uses the case-2 mask.
            switch(i%5) {
                case 0:mask=0x5C; break;
                case 1:mask=0x33; break;
                case 2:mask=0x04; break;
                case 3:mask=0x36; break;
                default:mask=0x54; break;
            }
            da[i] = (char)(da[i]^mask);
            i++;
        } while (i<n);
        return(new String(da));
    }
    
    /**
     * These static forwarders give other classes in the package a way to run the private handlers
     * on a given dialog.
     */
    static void closeWindow (BrowserDialog ctx, WindowEvent evt) {
        ctx.onWindowClosing (evt);
    }
    
    static void containerAdded (BrowserDialog ctx, ContainerEvent evt) {
        ctx.onComponentAdded (evt);
    }
    
    static void hyperlinkActivated (BrowserDialog ctx, HyperlinkEvent evt) {
        ctx.onHyperlink (evt);
    }
    
    static void okAction (BrowserDialog ctx, ActionEvent evt) {
        ctx.onOkPressed (evt);
    }
    
    static void cancelAction (BrowserDialog ctx, ActionEvent evt) {
        ctx.onCancel (evt);
    }
    
    static void chooseFileAction (BrowserDialog ctx, ActionEvent evt) {
        ctx.chooseFile (evt);
    }
    
}
