/*
 * Shows a dialog that wraps an EquationEditor so the user can compose an equation, then on OK
 * renders it to an image file and inserts an HTML fragment that points to that file and carries
 * the URL-encoded MathML into the owning HTMLEditor. Construction runs initComponents to build the
 * editor panel and buttons, then initEditor to add an optional name panel and create the editor
 * component. Listener classes reach the private handlers through the static forward methods. The
 * OK path is onOkClicked, then getImageTag, then saveImage, then insertHtml. The shared cancelled
 * flag makes getImageTag and getMathMLContent return null once the user has cancelled.
 */
package obnotia.administration.editors;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;

import obnotia.math.equationeditor.EquationEditor;

public class EquationDialog extends JDialog
{
	/**
	 * Set only by the Frame constructor; it stays null when the dialog is built with a Dialog
	 * owner.
	 */
	Frame owner;
	private JPanel editorPanel;
	JTextField nameField = new JTextField();
	JLabel nameLabel = new JLabel(decode(""));
	JPanel namePanel = new JPanel();
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Set by createEditor when the editor component cannot be built; onOkClicked then returns at
	 * once, so nothing is inserted.
	 */
	boolean failed = false;
    File imageFile;
    File mathFile;
    AttributeSet attributes;
	boolean cancelled = false;

	/**
	 * Typed as Component, but every use casts it to EquationEditor, so it must hold the instance
	 * created in createEditor.
	 */
	Component equationEditor;
	HTMLEditor htmlEditor;

	/**
	 * initComponents must run before initEditor because createEditor adds the editor to
	 * editorPanel; initEditor reads htmlEditor.namedEquationFiles, so htmlEditor must be non-null
	 * here.
	 */
	public EquationDialog(Frame owner, boolean modal, HTMLEditor htmlEditor)
	{
		super(owner, modal);
		this.owner = owner;
		this.htmlEditor = htmlEditor;
		initComponents();
		initEditor();
	}

	public EquationDialog(Dialog owner, boolean modal, HTMLEditor htmlEditor)
	{
		super(owner, modal);
		this.htmlEditor = htmlEditor;
		initComponents();
		initEditor();
	}

	/**
	 * The name panel is added only when the HTML editor uses named equation files; saveImage reads
	 * nameField only in that same mode.
	 */
	private void initEditor()
	{
		if(this.htmlEditor.namedEquationFiles)
		{
			namePanel.setLayout(new BorderLayout(10, 10));
			namePanel.add(nameLabel, decode(""));
			namePanel.add(nameField, decode(""));
			namePanel.setBorder(new TitledBorder(decode("")));
			getContentPane().add(namePanel, decode(""));
		}
		createEditor();
	}

	private void initComponents()
	{
		editorPanel = new JPanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		//======== this ========
		setTitle(decode(""));
		// Closing the window goes through onWindowClosing and counts as a cancel.
		addWindowListener(new EquationDialogCloseListener(this));

		//======== editorPanel ========
		{
			editorPanel.setLayout(new BorderLayout());
			editorPanel.setBorder(new TitledBorder(decode("")));
		}
		getContentPane().add(editorPanel, decode(""));

		//======== buttonPanel ========
		{

			//---- okButton ----
			okButton.setText(decode(""));
			okButton.setPreferredSize(new Dimension(100, 26));
			okButton.addActionListener(new EquationOkListener(this));
			buttonPanel.add(okButton);

			//---- cancelButton ----
			cancelButton.setText(decode(""));
			cancelButton.setPreferredSize(new Dimension(100, 26));
			cancelButton.addActionListener(new EquationCancelListener(this));
			buttonPanel.add(cancelButton);
		}
		getContentPane().add(buttonPanel, decode(""));
		// pack gives an initial size, but setVisible(true) replaces it with a fixed 750x470.
		pack();
	}

	/**
	 * cancelled is set before dispose, so a caller that reads getImageTag or getMathMLContent
	 * after the modal dialog returns gets null.
	 */
	private void onCancelClicked(ActionEvent e)
	{
		cancelled = true;
		dispose();
		cancelled = true;
	}

	/**
	 * cancelled is cleared first so getImageTag goes ahead; if the editor failed or the tag could
	 * not be built, the dialog stays open, otherwise the fragment is inserted and the dialog
	 * disposed.
	 */
	private void onOkClicked(ActionEvent e)
	{
		cancelled = false;
		if(failed) return;
		String html = getImageTag();
		if(html == null) return;
		insertHtml(html);
		dispose();
	}

	private void onWindowClosing(WindowEvent e)
	{
		cancelled = true;
		setVisible(false);
		dispose();
	}

	public static void main(String[] args)
	{
        EquationDialog dlg = new EquationDialog((Frame) null, true, null);
		dlg.setBounds(100,100,700,400);
		dlg.show();
	}

   /**
    * Reads the MathML, calls saveImage, which sets imageFile, and then joins decoded constants
    * around the image file URL and the URL-encoded MathML. The two branches differ only in which
    * constants they use. Any Throwable is printed and null is returned, which keeps the dialog
    * open in onOkClicked.
    */
   public String getImageTag()
   {
       if(cancelled)
           return null;
       // the equation image is saved to disk
       try
       {
            String mathmlContent = ((EquationEditor)equationEditor).getMathMLContent();
            saveImage();
            String imageName = imageFile.toURL().toString();
            if(htmlEditor.namedEquationFiles)
                return decode("") + imageName + decode("") + URLEncoder.encode(mathmlContent) + decode("");
            else
        	return decode("") + imageName + decode("") + URLEncoder.encode(mathmlContent) + decode("");

        }
        catch(Throwable t)
        {
       	   t.printStackTrace();
           return null;
        }
   }

	/**
	 * Chooses the output file, marks it for deletion at exit, and writes the editor image with an
	 * encoder picked by a system property. The image must be a BufferedImage because both encoder
	 * paths cast it.
	 */
	public void saveImage() throws Exception
	{
		Image image = ((EquationEditor)this.equationEditor).getImage();
		short imageWidth, imageHeight;
		imageWidth = (short)image.getWidth(null);
		imageHeight = (short)image.getHeight(null);

        if (this.htmlEditor.namedEquationFiles)
        {
            String imageDirectory = System.getProperty(decode(""));
            // A blank name, or named-files mode being off, falls back to a temp file. Otherwise
            // the name field text plus a decoded suffix is used, placed in the directory from a
            // system property when that is set, or else relative to the working directory.
            if (nameField.getText() == null || nameField.getText().trim().equals(""))
                imageFile = File.createTempFile(decode(""), decode(""));
            else
                if (imageDirectory != null)
                    imageFile = new File(imageDirectory, nameField.getText() + decode(""));
                else
                    imageFile = new File(nameField.getText() + decode(""));
        }
        else
            imageFile = File.createTempFile(decode(""), decode(""));

		// User-named files are also deleted at JVM exit, so every saved image lasts only as long
		// as the process.
		imageFile.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(imageFile);
		BufferedOutputStream output = new BufferedOutputStream(fos);
		try
		{
        // a system property selects the image encoder
        String systemProperty = System.getProperty(decode(""));
        // A property value starting with the decoded prefix selects the com.sun JPEGCodec encoder;
        // any other value, or no property, uses ImageIO with a decoded format name.
        if (systemProperty != null && systemProperty.startsWith(decode("")))
        {
            JPEGCodec.createJPEGEncoder(output).encode ( (BufferedImage) image);
            output.close();
            return;
        }
        else
        {
            ImageIO.write ( (BufferedImage) image, decode(""), output);
        }
		}
		finally
		{
			output.close();
		}
	}

    /**
     * Writes the MathML to a fresh temp file using the platform default charset via getBytes() and
     * stores that file in mathFile; the file is deleted at exit.
     */
    public void saveMathMl() throws Exception
    {
        String mathMl = ( (EquationEditor)this.equationEditor).getMathMLContent();

		mathFile = File.createTempFile(decode(""), decode(""));
		mathFile.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(mathFile);
		BufferedOutputStream output = new BufferedOutputStream(fos);

		output.write(mathMl.getBytes());
    	output.close();

    }

	public void insertHtml(String html)
	{
		htmlEditor.insertHTML(html);
	}

    public void setMathMLContent(String content){
        ((EquationEditor)this.equationEditor).setMathMLContent(content);
    }

    /** The equation's MathML, null when the dialog was cancelled */
    public String getMathMLContent(){
        return cancelled ? null : ((EquationEditor)this.equationEditor).getMathMLContent();
    }

    public void setHtmlEditor(HTMLEditor h){
        htmlEditor = h;
    }

    /**
     * First loads MathML from one attribute, URL-decoding it to undo the URLEncoder step in
     * getImageTag. In named-files mode it clears the name field and, only when that first
     * attribute is absent, falls back to a second attribute whose value starts with a decoded
     * prefix.
     */
    public void loadEquation(AttributeSet atts){
        if(atts.getAttribute(decode(""))!=null)
        {
            ((EquationEditor)this.equationEditor).setMathMLContent(URLDecoder.decode((String)atts.getAttribute(decode(""))));
        }
        if (this.htmlEditor.namedEquationFiles)
        {
            nameField.setText("");
            if (atts.getAttribute(decode("")) == null)
                if (atts.getAttribute(decode("")) != null)
                    if (atts.getAttribute(decode("")).toString().startsWith(decode("")))
                    {
                        // Taking substring at the prefix length removes exactly the prefix tested
                        // on the line above, and only the remainder is decoded.
                        String mathML = ( (String) atts.getAttribute(decode(""))).substring(decode("").length());
                        ( (EquationEditor)this.equationEditor).setMathMLContent(URLDecoder.decode(mathML));
                    }
        }
    }

	/**
	 * Throwable is caught so that a failing editor class does not abort construction; failed is
	 * set and the message is shown in an error dialog instead.
	 */
	public void createEditor()
	{
		try
		{
			equationEditor = new EquationEditor();
			( (EquationEditor)equationEditor).setMainMenuVisible(false);
            editorPanel.add(equationEditor, decode(""));
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			failed =true;
            JOptionPane.showMessageDialog(null, decode("") + t.getMessage(), decode(""), JOptionPane.ERROR_MESSAGE);
       	}
   	}

   	/**
   	 * When showing, fixes the size at 750x470 and centres the dialog on screen. With a 1920x1080
   	 * screen, x = 960 - 375 = 585 and y = 540 - 235 = 305.
   	 */
   	public void setVisible(boolean visible)
   	{
   		if(visible)
   		{
   			this.setSize(750, 470);
   			this.setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().width/2 - (this.getBounds().getWidth()/2)),(int)(Toolkit.getDefaultToolkit().getScreenSize().height/2 - (this.getBounds().getHeight()/2)));
   		}

   		super.setVisible(visible);
   	}

	// Entry points used by the separate listener classes
	static void handleWindowClosing(EquationDialog dialog, WindowEvent e)
	{
		dialog.onWindowClosing(e);
	}

	static void forwardOkClicked(EquationDialog dialog, ActionEvent e)
	{
		dialog.onOkClicked(e);
	}

	static void forwardCancelClicked(EquationDialog dialog, ActionEvent e)
	{
		dialog.onCancelClicked(e);
	}

	// Decodes an encoded string constant by XOR with a repeating key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 101;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
