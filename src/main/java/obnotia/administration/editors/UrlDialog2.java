/*
 * Asks for a URL in a small dialog with a text field and OK and Cancel buttons at fixed pixel
 * positions. OK, Enter in the field, Cancel and closing the window each set the cancelled flag and
 * hide the dialog without disposing it, so the same instance can be shown again. getUrl then
 * returns null after a cancel, or else the trimmed text, with a prefix added when the text starts
 * with none of four accepted ones. setVisible centers the dialog on its parent when
 * ControlFlags.flag is 0 and puts focus in the field when showing.
 */
package obnotia.administration.editors;

import java.awt.Frame;

import javax.swing.JDialog;

public class UrlDialog2 extends JDialog {
    
    /**
     * Read by getUrl: true after Cancel or a window close, false after OK or Enter.
     */
    boolean cancelled = false;
    
    public UrlDialog2(Frame parent, boolean isModal) {
        super(parent,isModal);
        initComponents();
    }
    
    private void initComponents() {
        promptLabel = new javax.swing.JLabel();
        urlField = new javax.swing.JTextField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        // With no layout manager, each component is placed by the setBounds call that follows it.
        getContentPane().setLayout(null);
        setTitle(decodeString(""));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });
        urlField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTextAction(evt);
            }
        });
        getContentPane().add(urlField);
        urlField.setBounds(60, 30, 370, 20);
        
        okButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });
        getContentPane().add(okButton);
        okButton.setBounds(241, 60, 90, 26);
        
        cancelButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });
        getContentPane().add(cancelButton);
        cancelButton.setBounds(340, 60, 90, 25);
        
        promptLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        promptLabel.setText(decodeString(""));
        getContentPane().add(promptLabel);
        promptLabel.setBounds(20, 30, 30, 16);
        
        pack();
    }
    
    /**
     * Hides without disposing, so the field text stays readable through getUrl.
     */
    private void onOk(java.awt.event.ActionEvent evt) {
        cancelled = false;
        setVisible(false);
    }
    
    private void onCancel(java.awt.event.ActionEvent evt) {
        setVisible(false);
        cancelled = true;
    }
    
    /**
     * Pressing Enter in the field is handled the same as OK.
     */
    private void onTextAction(java.awt.event.ActionEvent evt) {
        cancelled = false;
        setVisible(false);
    }
    
    /**
     * Closing the window counts as Cancel.
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        cancelled = true;
        setVisible(false);
    }
    
    /**
     * There is no setSize here, so the centering uses the size set by pack.
     */
    public void setVisible(boolean visible) {
        {
            if(ControlFlags.flag == 0) {
                if(visible) {
                    setLocation(
                            (int)(
                            getParent().getLocationOnScreen().x +
                            getParent().getBounds().getWidth()/2 -
                            getBounds().getWidth()/2
                            ),
                            (int)(
                            getParent().getLocationOnScreen().y +
                            getParent().getBounds().getHeight()/2 -
                            getBounds().getHeight()/2
                            )
                            );
                }
                super.setVisible(visible);
            }
        }
        // Focus is requested only when showing; a hide returns here.
        if(!visible)
            return;
        
        
        urlField.requestFocus();
    }
    
    /**
     * These static helpers only forward to the private handlers, giving other code in the package
     * access to them.
     */
    static void dispatchCancel(UrlDialog2 dialog, java.awt.event.ActionEvent evt) {
        dialog.onCancel(evt);
    }
    
    static void dispatchOk(UrlDialog2 dialog, java.awt.event.ActionEvent evt) {
        dialog.onOk(evt);
    }
    
    static void dispatchTextAction(UrlDialog2 dialog, java.awt.event.ActionEvent evt) {
        dialog.onTextAction(evt);
    }
    
    static void handleWindowClosing(UrlDialog2 dialog, java.awt.event.WindowEvent evt) {
        dialog.onWindowClosing(evt);
    }
    
    /**
     * Returns null after a cancel, whatever the field holds.
     */
    public String getUrl() {
        if(cancelled)
            return null;
        String url = urlField.getText().trim();
        // The lowercase copy is used only for the case-insensitive prefix checks; the returned
        // value keeps the user's casing.
        String lcUrl = url.toLowerCase();
        // The prefix is added in front of the trimmed text when none of the four checks match, so
        // an empty field yields only the prefix.
        if(
                !lcUrl.startsWith(decodeString("")) &&
                !lcUrl.startsWith(decodeString("")) &&
                !lcUrl.startsWith(decodeString("")) &&
                !lcUrl.startsWith(decodeString(""))
                )
            url = decodeString("") + url;
        return url;
    }
    
    // XOR-decodes an obfuscated string literal
    private static String decodeString(String s) {
        // Empty input returns at once; other lengths follow the same loop shape as the five-key
        // cycle below.
        if (s.length() == 0) return "";
        char[] ac = s.toCharArray();
        int i = ac.length;
        boolean flag = false;
        if (i > 1) {
            flag = true;
        }
        int j = 0;
        do {
            do {
                if (!flag) {
                    break;
                }
                if (j >= i) {
                    return new String(ac);
                }
                flag = false;
                break;
            } while(true);
            char[] ac1 = ac;
            int k = j;
            char c = ac1[j];
            int l;
            // Keys cycle every five indices: index 6 gives 6 % 5 = 1, key 38, and indices 4 and 9
            // use the default 127.
            switch (j % 5) {
            case 0: // '\0'
                l = 117;
                break;
            case 1: // '\001'
                l = 38;
                break;
            case 2: // '\002'
                l = 125;
                break;
            case 3: // '\003'
                l = 68;
                break;
            default:
                l = 127;
                break;
            }
            ac1[k] = (char)(c ^ l);
            j++;
            if (i <= 0) {
                continue;
            }
            flag = true;
        } while(true);
    }
    
    private javax.swing.JTextField urlField;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel promptLabel;
    
}
