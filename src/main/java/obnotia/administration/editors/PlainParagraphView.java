package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.ParagraphView;

public class PlainParagraphView extends ParagraphView {

    public PlainParagraphView(Element el) {
        super(el);
    }

}
