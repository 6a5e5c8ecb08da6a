/*
 * Extends a font-size-aware style sheet so that an HTML editor can render and edit documents with
 * its own rules for table borders, box lengths, font sizes, colors and imported sheets. Rule text
 * enters through addRule, or through loadStyleSheet and addRuleFromStyle; each path runs it
 * through editor.processRule, the superclass and HtmlEditorUtils.parseStyleSheet. While
 * loadStyleSheet runs, baseUrl holds the sheet's URL so that addCSSAttribute resolves relative
 * background locations against it; afterwards baseUrl is null again. At render time
 * getViewAttributes layers an overlay of converted values over the inherited view attributes, and
 * getFont scales sizes by editor.fontSizeDelta and a 1.33 factor unless useRawFontSizes is set.
 * Most overrides catch Throwable and fall back to an empty set, the inherited result or a fixed
 * default font.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

class ExtendedStyleSheet extends FontSizeStyleSheet {

  /**
   * Concatenation of the rule texts that addRule accepts after filtering; this class only appends
   * to it, and getRuleText returns it.
   */
  String ruleText;

  /**
   * Extra attributes per lower-cased tag name, merged by getRule after the inherited rule; lookups
   * lower-case the tag name, so entries stored under mixed-case keys are never found.
   */
  Hashtable tagStyles;

  /**
   * Set by loadStyleSheet just before the URL is opened, so it names the last sheet attempted even
   * when reading then fails.
   */
  URL lastLoadedUrl;

  /**
   * Every URL passed to loadStyleSheet, in order of first load; the contains check keeps a
   * repeated load from adding a duplicate entry.
   */
  public Vector importedUrls;

  // Base for resolving relative url() values while a style sheet is being loaded.
  URL baseUrl;

  /**
   * When true, getFont uses a scale of 1.0 instead of 1.33, so sizes are only shifted by the
   * editor's font size delta.
   */
  public boolean useRawFontSizes;

  /**
   * Supplies rule preprocessing, text replacement, import loading and the font size delta used
   * throughout.
   */
  private final HTMLEditor editor;

  /**
   * Starts with no accumulated rule text, no tag overrides, no recorded imports and no load-time
   * base URL.
   */
  ExtendedStyleSheet(HTMLEditor editor) {
    this.editor = editor;
    this.ruleText = "";
    this.tagStyles = new Hashtable();
    this.importedUrls = new Vector();
    this.baseUrl = null;
    this.useRawFontSizes = false;
  }

  /**
   * Converts an element's HTML attributes to CSS while controlling the per-side border widths of
   * cells and tables. The sides the element defines are recorded first, then the superclass
   * converts the attributes and a table border may add widths. Finally, for TD, TH and TABLE, each
   * side ends up either absent or holding the element's own value. All other tags get the
   * converted set unchanged.
   */
  public AttributeSet translateHTMLToCSS(AttributeSet attrs) {
    SimpleAttributeSet borderWidths = null;
    boolean hasTopWidth = false;
    boolean hasLeftWidth = false;
    boolean hasRightWidth = false;
    boolean hasBottomWidth = false;
    // A missing name attribute gives a null tag, which fails every tag test, so the converted set
    // is returned at the early exit below.
    HTML.Tag tag = (HTML.Tag) attrs.getAttribute(StyleConstants.NameAttribute);

    // Remembers the border widths given explicitly on cells and tables.
    if (tag == HTML.Tag.TD || tag == HTML.Tag.TH || tag == HTML.Tag.TABLE) {
      borderWidths = new SimpleAttributeSet();
      // A side is recorded only when its value is non-null; the recorded value is the one read
      // from attrs, and it is put back after the superclass conversion.
      if (attrs.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH) != null
          && attrs.containsAttribute(
              CSS.Attribute.BORDER_BOTTOM_WIDTH,
              attrs.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH))) {
        borderWidths.addAttribute(
            CSS.Attribute.BORDER_BOTTOM_WIDTH,
            attrs.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH));
        hasBottomWidth = true;
      }

      if (attrs.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH) != null
          && attrs.containsAttribute(
              CSS.Attribute.BORDER_TOP_WIDTH,
              attrs.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH))) {
        borderWidths.addAttribute(
            CSS.Attribute.BORDER_TOP_WIDTH,
            attrs.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH));
        hasTopWidth = true;
      }

      if (attrs.getAttribute(CSS.Attribute.BORDER_LEFT_WIDTH) != null
          && attrs.containsAttribute(
              CSS.Attribute.BORDER_LEFT_WIDTH,
              attrs.getAttribute(CSS.Attribute.BORDER_LEFT_WIDTH))) {
        borderWidths.addAttribute(
            CSS.Attribute.BORDER_LEFT_WIDTH,
            attrs.getAttribute(CSS.Attribute.BORDER_LEFT_WIDTH));
        hasLeftWidth = true;
      }

      if (attrs.getAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH) != null
          && attrs.containsAttribute(
              CSS.Attribute.BORDER_RIGHT_WIDTH,
              attrs.getAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH))) {
        borderWidths.addAttribute(
            CSS.Attribute.BORDER_RIGHT_WIDTH,
            attrs.getAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH));
        hasRightWidth = true;
      }
    }

    AttributeSet cssAttributes;
    // A failing superclass conversion leaves an empty SimpleAttributeSet, which is mutable, so the
    // casts and removals below still work.
    try {
      cssAttributes = super.translateHTMLToCSS(attrs);
    } catch (Throwable e) {
      cssAttributes = new SimpleAttributeSet();
    }

    // The cast requires attrs to be an Element. For a cell the branch climbs two parents, which in
    // the usual cell, row and table nesting reaches the table, and reads its BORDER attribute.
    Element element = (Element) attrs;
    HTML.Tag cellTag = (HTML.Tag) attrs.getAttribute(StyleConstants.NameAttribute);
    if (cellTag == HTML.Tag.TD || cellTag == HTML.Tag.TH) {
      AttributeSet tableAttrs =
          element.getParentElement().getParentElement().getAttributes();
      Object border = tableAttrs.getAttribute(HTML.Attribute.BORDER);
      if (border != null) {
        String borderValue = tableAttrs.getAttribute(HTML.Attribute.BORDER).toString();
        if (borderValue.indexOf(decode("")) != -1) {
          borderValue = borderValue.substring(0, borderValue.indexOf(decode("")));
        }
        // A border that parses to more than 2, such as 3, or one that is not an integer, adds all
        // four side widths; a border of 1 or 2 adds none.
        try {
          if (Integer.parseInt(borderValue) > 2) {
            addCSSAttribute((MutableAttributeSet) cssAttributes, CSS.Attribute.BORDER_BOTTOM_WIDTH, "");
            addCSSAttribute((MutableAttributeSet) cssAttributes, CSS.Attribute.BORDER_TOP_WIDTH, "");
            addCSSAttribute((MutableAttributeSet) cssAttributes, CSS.Attribute.BORDER_LEFT_WIDTH, "");
            addCSSAttribute((MutableAttributeSet) cssAttributes, CSS.Attribute.BORDER_RIGHT_WIDTH, "");
          }
        } catch (Throwable e) {
          addCSSAttribute((MutableAttributeSet) cssAttributes, CSS.Attribute.BORDER_BOTTOM_WIDTH, "");
          addCSSAttribute((MutableAttributeSet) cssAttributes, CSS.Attribute.BORDER_TOP_WIDTH, "");
          addCSSAttribute((MutableAttributeSet) cssAttributes, CSS.Attribute.BORDER_LEFT_WIDTH, "");
          addCSSAttribute((MutableAttributeSet) cssAttributes, CSS.Attribute.BORDER_RIGHT_WIDTH, "");
        }
      }
    }

    // Only cells and tables get the clean-up below.
    if (tag != HTML.Tag.TD && tag != HTML.Tag.TH && tag != HTML.Tag.TABLE) {
      return cssAttributes;
    }

    // Any side the element did not define itself is dropped here, whether the superclass or the
    // table border branch added it. The addAttributes call at the end then restores the recorded
    // values, so a side defined on the element keeps exactly its own width.
    if (!hasTopWidth) {
      ((MutableAttributeSet) cssAttributes).removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
    }

    if (!hasBottomWidth) {
      ((MutableAttributeSet) cssAttributes).removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
    }

    if (!hasLeftWidth) {
      ((MutableAttributeSet) cssAttributes).removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
    }

    if (!hasRightWidth) {
      ((MutableAttributeSet) cssAttributes).removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
    }

    if (borderWidths != null) {
      ((MutableAttributeSet) cssAttributes).addAttributes(borderWidths);
    }

    return cssAttributes;
  }

  /**
   * Computes the attributes a view renders with. It starts from the inherited view attributes and
   * builds an overlay set: styles for multiple class names, box lengths converted to pixels, font
   * sizes resolved against the parent view, and, unless HTMLEditor.styleFlag is set, family, size
   * and color taken straight from the element. A non-empty overlay is placed first in a
   * MergedAttributeSet together with the inherited set.
   */
  public AttributeSet getViewAttributes(View v) {
    AttributeSet resultAttrs = super.getViewAttributes(v);
    Style rule =
        getRule(
            (HTML.Tag) v.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute),
            v.getElement());
    getStyle("");

    if (rule == null) {
      return resultAttrs;
    }

    SimpleAttributeSet classAttributes = new SimpleAttributeSet();

    // Adds attributes from class definitions.
    Object cls = v.getElement().getAttributes().getAttribute(HTML.Attribute.CLASS);

    if (cls != null
        && v.getElement().getAttributes().containsAttribute(HTML.Attribute.CLASS, cls)) {
      String classNamesString = cls.toString();

      // Only a class value that contains a space is split. For a value such as "a b", each name's
      // style from getStyle is added in token order, and a later class replaces keys an earlier
      // one set. A single class name adds nothing here.
      if (classNamesString.indexOf(" ") != -1) {
        StringTokenizer classNames = new StringTokenizer(classNamesString, " ");
        while (classNames.hasMoreTokens()) {
          String className = classNames.nextToken();
          AttributeSet classStyle = getStyle("" + className);
          if (classStyle != null) {
            classAttributes.addAttributes(classStyle);
          }
        }
      }
    }

    // Each box property below is read through HtmlEditorUtils.findStyleValue, converted by
    // toPixels and re-added through this class's addCSSAttribute as a plain float string; a pixel
    // result of 12.0 becomes "12.0". A result of -1 skips the property, so the inherited value
    // stays in force.
    if (resultAttrs.isDefined(CSS.Attribute.BACKGROUND_POSITION)
        && resultAttrs.getAttribute(CSS.Attribute.BACKGROUND_POSITION) != null) {
      float pos =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.BACKGROUND_POSITION)
                  .toString());
      if (pos != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.BACKGROUND_POSITION, pos + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.HEIGHT)
        && resultAttrs.getAttribute(CSS.Attribute.HEIGHT) != null) {
      float height =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.HEIGHT).toString());
      if (height != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.HEIGHT, height + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.PADDING_TOP)
        && resultAttrs.getAttribute(CSS.Attribute.PADDING_TOP) != null) {
      float padding =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.PADDING_TOP)
                  .toString());
      if (padding != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.PADDING_TOP, padding + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.PADDING_BOTTOM)
        && resultAttrs.getAttribute(CSS.Attribute.PADDING_BOTTOM) != null) {
      float padding =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.PADDING_BOTTOM)
                  .toString());
      if (padding != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.PADDING_BOTTOM, padding + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.PADDING_RIGHT)
        && resultAttrs.getAttribute(CSS.Attribute.PADDING_RIGHT) != null) {
      float padding =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.PADDING_RIGHT)
                  .toString());
      if (padding != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.PADDING_RIGHT, padding + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.PADDING_LEFT)
        && resultAttrs.getAttribute(CSS.Attribute.PADDING_LEFT) != null) {
      float padding =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.PADDING_LEFT)
                  .toString());
      if (padding != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.PADDING_LEFT, padding + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.MARGIN_TOP)
        && resultAttrs.getAttribute(CSS.Attribute.MARGIN_TOP) != null) {
      float margin =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.MARGIN_TOP)
                  .toString());
      if (margin != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.MARGIN_TOP, margin + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.MARGIN_BOTTOM)
        && resultAttrs.getAttribute(CSS.Attribute.MARGIN_BOTTOM) != null) {
      float margin =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.MARGIN_BOTTOM)
                  .toString());
      if (margin != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.MARGIN_BOTTOM, margin + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.MARGIN_RIGHT)
        && resultAttrs.getAttribute(CSS.Attribute.MARGIN_RIGHT) != null) {
      float margin =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.MARGIN_RIGHT)
                  .toString());
      if (margin != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.MARGIN_RIGHT, margin + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.MARGIN_LEFT)
        && resultAttrs.getAttribute(CSS.Attribute.MARGIN_LEFT) != null) {
      float margin =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.MARGIN_LEFT)
                  .toString());
      if (margin != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.MARGIN_LEFT, margin + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.WIDTH)
        && resultAttrs.getAttribute(CSS.Attribute.WIDTH) != null) {
      float width =
          HtmlEditorUtils.toPixels(
              HtmlEditorUtils.findStyleValue(this, resultAttrs, CSS.Attribute.WIDTH).toString());
      if (width != -1.0F) {
        addCSSAttribute(classAttributes, CSS.Attribute.WIDTH, width + "");
      }
    }

    if (resultAttrs.isDefined(CSS.Attribute.FONT_FAMILY)
        && resultAttrs.getAttribute(CSS.Attribute.FONT_FAMILY) != null) {
      String family = resultAttrs.getAttribute(CSS.Attribute.FONT_FAMILY).toString();
      if (family.indexOf("") != -1) {
        addCSSAttribute(
            classAttributes, CSS.Attribute.FONT_FAMILY, family.substring(0, family.indexOf("")));
      }
    }

    // Two suffix forms of font size are handled. The first strips one trailing character and
    // treats the number as a percentage, since it divides by 100. The second strips two characters
    // and treats the number as a multiplier of the parent size. Both results are floored at 10.
    if (resultAttrs.isDefined(CSS.Attribute.FONT_SIZE)
        && resultAttrs.getAttribute(CSS.Attribute.FONT_SIZE) != null) {
      String ptSize = resultAttrs.getAttribute(CSS.Attribute.FONT_SIZE).toString();
      if (ptSize != null && ptSize.trim().endsWith("")) {
        if (v.getParent() != null) {
          // With a parent font of 16 and a value of 75, the size is 16 * 75 / 100 = 12, truncated
          // to an int. A value of 50 gives 8, which is raised to 10.
          float newPtSize =
              (int)
                  (getFont(v.getParent().getAttributes()).getSize()
                      * Float.parseFloat(ptSize.trim().substring(0, ptSize.trim().length() - 1))
                      / 100.0F);
          if (newPtSize < 10.0F) {
            newPtSize = 10.0F;
          }

          // Under this stylePrefix test, the size is multiplied by 1.33 and rounded, so 12 becomes
          // 16. Otherwise it is divided by 1.33 and rounded, so 12 becomes 9.
          if (HTMLEditor.stylePrefix.startsWith(decode(""))) {
            addCSSAttribute(
                classAttributes,
                CSS.Attribute.FONT_SIZE,
                Math.round(newPtSize * 1.33F) + decode(""));
          } else {
            addCSSAttribute(
                classAttributes, CSS.Attribute.FONT_SIZE, Math.round(newPtSize / 1.33F) + "");
          }
        } else {
          // Without a parent view, a base of 12 is used, so 150 gives 18. Under the prefix test
          // that number first passes through sizeIndex.
          int defaultFontSize = 12;
          float defaultFontPercentage =
              Float.parseFloat(ptSize.trim().substring(0, ptSize.trim().length() - 1));
          if (HTMLEditor.stylePrefix.startsWith(decode(""))) {
            addCSSAttribute(
                classAttributes,
                CSS.Attribute.FONT_SIZE,
                sizeIndex((int) (defaultFontSize * defaultFontPercentage / 100.0F)) + decode(""));
          } else {
            addCSSAttribute(
                classAttributes,
                CSS.Attribute.FONT_SIZE,
                (int) (defaultFontSize * defaultFontPercentage / 100.0F) + decode(""));
          }
        }
      } else if (ptSize != null && ptSize.trim().endsWith(decode(""))) {
        if (v.getParent() != null) {
          // This calls getViewAttributes on the parent view, so the method recurses up the view
          // tree one level per call until a view has no parent. A parent size below 10 counts as
          // 10.
          float s = getFont(getViewAttributes(v.getParent())).getSize();
          if (s < 10.0F) {
            s = 10.0F;
          }

          // A parent size of 14 and a multiplier of 1.5 give 21.0. A multiplier of 0.5 with a
          // parent of 10 gives 5, which is raised to 10.
          float newPtSize =
              s * Float.parseFloat(ptSize.trim().substring(0, ptSize.trim().length() - 2));
          if (newPtSize < 10.0F) {
            newPtSize = 10.0F;
          }

          addCSSAttribute(classAttributes, CSS.Attribute.FONT_SIZE, newPtSize + decode(""));
        } else {
          // Without a parent view, the size comes from the rule of the element's parent tag. A
          // missing parent element or a number that does not parse throws, and the catch leaves
          // font size out of the overlay.
          try {
            Element e = v.getElement();
            HTML.Tag parentTag =
                (HTML.Tag)
                    e.getParentElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
            int newSize =
                (int)
                    (getFont(getRule(parentTag, e.getParentElement())).getSize()
                        * Float.parseFloat(ptSize.trim().substring(0, ptSize.trim().length() - 2)));
            if (newSize < 10) {
              newSize = 10;
            }

            addCSSAttribute(classAttributes, CSS.Attribute.FONT_SIZE, newSize + decode(""));
          } catch (Throwable e) {
          }
        }
      }
    }

    AttributeSet elementAttrs = v.getElement().getAttributes();

    // These element attributes are added after the conversions above, so for the same key they
    // replace what the overlay already holds. Both family branches add the same value. For size, a
    // SIZE inside a nested FONT attribute set takes priority over a CSS font size on the element,
    // and both go through addCSSAttributeFromHTML.
    if (!HTMLEditor.styleFlag) {
      if (elementAttrs != null
          && elementAttrs.getAttribute(HTML.Tag.FONT) != null
          && elementAttrs.isDefined(CSS.Attribute.FONT_FAMILY)
          && elementAttrs.getAttribute(CSS.Attribute.FONT_FAMILY) != null) {
        addCSSAttribute(
            classAttributes,
            CSS.Attribute.FONT_FAMILY,
            elementAttrs.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
      } else if (elementAttrs != null
          && elementAttrs.isDefined(CSS.Attribute.FONT_FAMILY)
          && elementAttrs.getAttribute(CSS.Attribute.FONT_FAMILY) != null) {
        addCSSAttribute(
            classAttributes,
            CSS.Attribute.FONT_FAMILY,
            elementAttrs.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
      }

      if (elementAttrs != null
          && elementAttrs.getAttribute(HTML.Tag.FONT) != null
          && ((AttributeSet) elementAttrs.getAttribute(HTML.Tag.FONT))
                  .getAttribute(HTML.Attribute.SIZE)
              != null) {
        addCSSAttributeFromHTML(
            classAttributes,
            CSS.Attribute.FONT_SIZE,
            ((AttributeSet) elementAttrs.getAttribute(HTML.Tag.FONT))
                .getAttribute(HTML.Attribute.SIZE)
                .toString());
      } else if (elementAttrs != null
          && elementAttrs.isDefined(CSS.Attribute.FONT_SIZE)
          && elementAttrs.getAttribute(CSS.Attribute.FONT_SIZE) != null) {
        addCSSAttributeFromHTML(
            classAttributes,
            CSS.Attribute.FONT_SIZE,
            elementAttrs.getAttribute(CSS.Attribute.FONT_SIZE).toString());
      }

      if (elementAttrs != null
          && elementAttrs.getAttribute(HTML.Tag.FONT) != null
          && elementAttrs.isDefined(CSS.Attribute.COLOR)
          && elementAttrs.getAttribute(CSS.Attribute.COLOR) != null) {
        addCSSAttribute(
            classAttributes,
            CSS.Attribute.COLOR,
            elementAttrs.getAttribute(CSS.Attribute.COLOR).toString());
      } else if (elementAttrs != null
          && elementAttrs.isDefined(CSS.Attribute.COLOR)
          && elementAttrs.getAttribute(CSS.Attribute.COLOR) != null) {
        addCSSAttribute(
            classAttributes,
            CSS.Attribute.COLOR,
            elementAttrs.getAttribute(CSS.Attribute.COLOR).toString());
      }
    }

    // An empty overlay returns the inherited set itself, with no merged wrapper.
    if (!classAttributes.isEmpty()) {
      return new MergedAttributeSet(new AttributeSet[] {classAttributes, resultAttrs});
    }

    return resultAttrs;
  }

  /**
   * Under the stylePrefix test, HTML font sizes are stored as point values under both the CSS key
   * and StyleConstants.FontSize. If the sign checks pass and the value parses to more than 7, as
   * with 12, it is kept as given. Otherwise getPointSize converts it, the result is truncated, and
   * it is stored directly and again through addCSSAttribute. Any exception, and every other key or
   * prefix, goes to the superclass conversion.
   */
  public boolean addCSSAttributeFromHTML(
      MutableAttributeSet attr, CSS.Attribute key, String value) {
    if (HTMLEditor.stylePrefix.startsWith(decode("")) && key == CSS.Attribute.FONT_SIZE) {
      try {
        if (!value.startsWith("") && !value.startsWith("") && Integer.parseInt(value) > 7) {
          attr.addAttribute(key, value);
          attr.addAttribute(StyleConstants.FontSize, value);
          return true;
        }
        attr.addAttribute(key, (int) getPointSize(value) + "");
        attr.addAttribute(StyleConstants.FontSize, (int) getPointSize(value) + "");
        addCSSAttribute(attr, key, (int) getPointSize(value) + "");
        return true;
      } catch (Throwable e) {
        return super.addCSSAttributeFromHTML(attr, key, value);
      }
    }
    return super.addCSSAttributeFromHTML(attr, key, value);
  }

  /**
   * Normalises a value before storing it. It converts widths to pixels and stores some margin and
   * padding values raw under CssStyle.fromAttribute(key). It splits list-style into image and
   * type, expands padding and margin shorthands into four sides, and resolves a background
   * location against the loading sheet or the document base. Any exception inside the main block
   * ends the call with nothing more stored.
   */
  public void addCSSAttribute(MutableAttributeSet attr, CSS.Attribute key, String value) {
    if (value.trim().equalsIgnoreCase(decode("")) && key == CSS.Attribute.WIDTH) {
      super.addCSSAttribute(attr, key, decode(""));
      return;
    }

    // A width that toPixels converts, for example to 200.0, is stored as "200.0". A result of -1
    // falls through to the later steps and, in the end, to the superclass.
    if (key == CSS.Attribute.WIDTH) {
      float width = HtmlEditorUtils.toPixels(value);
      if (width != -1.0F) {
        super.addCSSAttribute(attr, key, width + "");
        return;
      }
    }

    if (value.trim().equalsIgnoreCase(decode(""))
        && (key == CSS.Attribute.MARGIN_LEFT || key == CSS.Attribute.MARGIN_RIGHT)) {
      // These values are stored under the key from CssStyle.fromAttribute rather than the CSS
      // attribute, so the superclass never parses them.
      attr.addAttribute(CssStyle.fromAttribute(key), value);
      return;
    }

    if (value.trim().indexOf("") != -1 || value.trim().indexOf(decode("")) != -1) {
      if (key == CSS.Attribute.MARGIN_LEFT
          || key == CSS.Attribute.MARGIN_RIGHT
          || key == CSS.Attribute.PADDING_RIGHT
          || key == CSS.Attribute.PADDING_LEFT) {
        attr.addAttribute(CssStyle.fromAttribute(key), value);
        return;
      }
    }

    boolean replaceColor;
    try {
      replaceColor = value.equalsIgnoreCase(decode(""));
    } catch (Throwable e) {
      return;
    }

    try {
      // The replacement value applies only to background color; other keys keep the original
      // value.
      if (replaceColor && key == CSS.Attribute.BACKGROUND_COLOR) {
        value = decode("");
      }

      // The list-style shorthand is never stored as one value. Tokens that pass the prefix test
      // become list-style-image, tokens equal to one of the eleven listed names become
      // list-style-type, and any other token is dropped.
      if (key == CSS.Attribute.LIST_STYLE) {
        StringTokenizer attrNames = new StringTokenizer(value, " ");
        while (attrNames.hasMoreTokens()) {
          String attrValue = attrNames.nextToken();
          if (attrValue.toLowerCase().startsWith(decode(""))) {
            super.addCSSAttribute(attr, CSS.Attribute.LIST_STYLE_IMAGE, attrValue);
            continue;
          }

          if (attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))
              || attrValue.toLowerCase().equals(decode(""))) {
            super.addCSSAttribute(attr, CSS.Attribute.LIST_STYLE_TYPE, attrValue);
          }
        }
        return;
      }

      // The padding shorthand is expanded in CSS order: top, right, bottom, left. "5 10" gives top
      // and bottom 5 and right and left 10. "1 2 3" gives top 1, right and left 2 and bottom 3.
      // One value sets all four sides, and four values are assigned in order.
      if (key == CSS.Attribute.PADDING) {
        String trimmed = value.trim();
        if (trimmed.endsWith(decode(""))) {
          trimmed = trimmed.substring(0, trimmed.indexOf(decode("")));
        }
        StringTokenizer s = new StringTokenizer(trimmed, " ");
        CSS.Attribute[] padding =
            new CSS.Attribute[] {
              CSS.Attribute.PADDING_TOP,
              CSS.Attribute.PADDING_RIGHT,
              CSS.Attribute.PADDING_BOTTOM,
              CSS.Attribute.PADDING_LEFT
            };
        int i = 0;
        int count = s.countTokens();
        // With five or more tokens, count is capped at 4, so the first four are assigned in order
        // and the loop stops when i reaches 4. For two or three tokens, the single loop pass
        // consumes the rest itself, which leaves hasMoreTokens false.
        if (count > 4) {
          count = 4;
        }
        while (s.hasMoreTokens() && i < padding.length) {
          String val = s.nextToken().trim();

          if (count == 4) {
            // Each side goes back through this method, so the per-side margin and padding handling
            // above applies to it.
            addCSSAttribute(attr, padding[i++], val);
          } else if (count == 2) {
            addCSSAttribute(attr, padding[0], val);
            addCSSAttribute(attr, padding[2], val);
            val = s.nextToken();
            addCSSAttribute(attr, padding[1], val);
            addCSSAttribute(attr, padding[3], val);
          } else if (count == 1) {
            addCSSAttribute(attr, padding[0], val);
            addCSSAttribute(attr, padding[1], val);
            addCSSAttribute(attr, padding[2], val);
            addCSSAttribute(attr, padding[3], val);
          } else if (count == 3) {
            addCSSAttribute(attr, padding[0], val);
            val = s.nextToken();
            addCSSAttribute(attr, padding[1], val);
            addCSSAttribute(attr, padding[3], val);
            val = s.nextToken();
            addCSSAttribute(attr, padding[2], val);
          }
        }
        return;
      }

      // The same four-side expansion as for padding, here for margins. These tokens are not
      // trimmed before use.
      if (key == CSS.Attribute.MARGIN) {
        String trimmed = value.trim();
        if (trimmed.endsWith(decode(""))) {
          trimmed = trimmed.substring(0, trimmed.indexOf(decode("")));
        }
        StringTokenizer s = new StringTokenizer(trimmed, " ");
        CSS.Attribute[] margin =
            new CSS.Attribute[] {
              CSS.Attribute.MARGIN_TOP,
              CSS.Attribute.MARGIN_RIGHT,
              CSS.Attribute.MARGIN_BOTTOM,
              CSS.Attribute.MARGIN_LEFT
            };
        int i = 0;
        int count = s.countTokens();
        if (count > 4) {
          count = 4;
        }
        while (s.hasMoreTokens() && i < margin.length) {
          String val = s.nextToken();

          if (count == 4) {
            addCSSAttribute(attr, margin[i++], val);
          } else if (count == 2) {
            addCSSAttribute(attr, margin[0], val);
            addCSSAttribute(attr, margin[2], val);
            val = s.nextToken();
            addCSSAttribute(attr, margin[1], val);
            addCSSAttribute(attr, margin[3], val);
          } else if (count == 1) {
            addCSSAttribute(attr, margin[0], val);
            addCSSAttribute(attr, margin[1], val);
            addCSSAttribute(attr, margin[2], val);
            addCSSAttribute(attr, margin[3], val);
          } else if (count == 3) {
            addCSSAttribute(attr, margin[0], val);
            val = s.nextToken();
            addCSSAttribute(attr, margin[1], val);
            addCSSAttribute(attr, margin[3], val);
            val = s.nextToken();
            addCSSAttribute(attr, margin[2], val);
          }
        }
        return;
      }

      // Every key other than background and background-image is stored by the superclass as given.
      if (key != CSS.Attribute.BACKGROUND_IMAGE && key != CSS.Attribute.BACKGROUND) {
        super.addCSSAttribute(attr, key, value);
        return;
      }

      // Only a background value that contains the searched marker has its inner location
      // rewritten; any other value is stored unchanged.
      if (value.toLowerCase().indexOf(decode("")) == -1) {
        super.addCSSAttribute(attr, key, value);
        return;
      }

      // Resolves a relative image location against the loading style sheet or the document base.
      String ruleValue = HtmlEditorUtils.extractBodyText(value);
      // While a sheet is loading, a relative location inside it resolves against the sheet's own
      // URL rather than the document's. If getBase() is null and the location is relative, the URL
      // constructor throws a MalformedURLException and nothing is stored.
      if (baseUrl != null) {
        value =
            HtmlEditorUtils.replaceIgnoreCase(
                value, ruleValue, new URL(baseUrl, ruleValue).toString());
        super.addCSSAttribute(attr, key, value);
        return;
      }
      URL resolved = new URL(getBase(), ruleValue);
      value = HtmlEditorUtils.replaceIgnoreCase(value, ruleValue, resolved.toString());
      super.addCSSAttribute(attr, key, value);
    } catch (Throwable e) {
    }
  }

  /**
   * Returns a new TagStyle for each call, built from the inherited rule, then the tagStyles entry
   * for the lower-cased tag name, then, for BODY only, the inherited HTML rule, added in that
   * order. The tag must not be null, because its toString is called at once.
   */
  public Style getRule(HTML.Tag tag, Element e) {
    Style s = super.getRule(tag, e);
    TagStyle style = new TagStyle(this, tag.toString());
    style.addAttributes(s);
    AttributeSet h = (AttributeSet) tagStyles.get(tag.toString().toLowerCase());
    if (h != null) {
      style.addAttributes(h);
    }
    if (tag == HTML.Tag.BODY) {
      h = super.getRule(HTML.Tag.HTML, e);
      if (h != null) {
        style.addAttributes(h);
      }
    }
    return style;
  }

  /**
   * Parses a declaration with the superclass and then adds up to ten extra properties. The
   * lower-cased text is split into pairs and each pair into key and value, and pairs with fewer
   * than two parts are skipped. A key equal to one of the listed names is added as a plain String
   * key with its trimmed value. A failure in this scan keeps the superclass result, and a failure
   * in the superclass returns an empty set.
   */
  public AttributeSet getDeclaration(String decl) {
    if (decl.indexOf(decode("")) != -1) {
      // The editor's text replacement runs before parsing, so the superclass sees the rewritten
      // declaration.
      decl = editor.replaceText(decl, decode(""), decode(""));
    }
    try {
      AttributeSet declaration = super.getDeclaration(decl);
      try {
        String lowerDeclaration = decl.toLowerCase();
        String[] name =
            new String[] {
              decode(""),
              decode(""),
              decode(""),
              decode(""),
              decode(""),
              decode(""),
              decode(""),
              decode(""),
              decode(""),
              decode("")
            };

        StringTokenizer stk = new StringTokenizer(lowerDeclaration, "");
        while (stk.hasMoreTokens()) {
          String pair = stk.nextToken();
          StringTokenizer stkIn = new StringTokenizer(pair, "");
          if (stkIn.countTokens() < 2) {
            continue;
          }

          String key = stkIn.nextToken();
          String value = stkIn.nextToken();
          for (int j = 0; j < name.length; j++) {
            key = key.trim();
            if (key.equals(name[j])) {
              ((MutableAttributeSet) declaration).addAttribute(key, value.trim());
            }
          }
        }
      } catch (Throwable e) {
      }

      if (declaration.getAttribute(CSS.Attribute.BACKGROUND_POSITION) != null) {
        if (declaration.getAttribute(CSS.Attribute.BACKGROUND_POSITION).toString() == null) {
          ((MutableAttributeSet) declaration).removeAttribute(CSS.Attribute.BACKGROUND_POSITION);
        }
      }
      return declaration;
    } catch (Throwable e) {
      return new SimpleAttributeSet();
    }
  }

  /**
   * Chooses a font from the CSS font size text. Either of two suffixed forms gets the superclass
   * font unchanged. Other forms add editor.fontSizeDelta and usually scale by 1.33, or 1.0 when
   * useRawFontSizes is set. If anything throws, a percentage fallback or a fixed 10-point font is
   * used.
   */
  public Font getFont(AttributeSet attr) {
    try {
      Object fontSizeObject = attr.getAttribute(CSS.Attribute.FONT_SIZE);
      String size = decode("");
      if (fontSizeObject != null) {
        size = fontSizeObject.toString();
      }

      try {
        if (size.trim().endsWith(decode(""))) {
          size = size.substring(0, size.indexOf(decode("")));
        }

        if (size != null) {
          if (size.trim().endsWith("")) {
            return super.getFont(attr);
          }
          if (size.trim().endsWith(decode(""))) {
            return super.getFont(attr);
          }
        }

        // When the size equals the tested marker and the resolve parent's size is below 10, a
        // 12-point font with attr's family, bold and italic is returned, which keeps inherited
        // text from shrinking further.
        if (size != null && size.trim().equals(decode(""))) {
          AttributeSet resolveParent = attr.getResolveParent();
          if (resolveParent != null && StyleConstants.getFontSize(resolveParent) < 10) {
            String family = StyleConstants.getFontFamily(attr);
            int style = StyleConstants.isBold(attr) ? Font.BOLD : Font.PLAIN;
            if (StyleConstants.isItalic(attr)) {
              style |= Font.ITALIC;
            }
            return new Font(family == null ? decode("") : family, style, 12);
          }
        }
      } catch (Throwable e) {
      }

      float scale = 1.33F;
      if (useRawFontSizes) {
        scale = 1.0F;
      }

      if (size != null && size.trim().endsWith(decode(""))) {
        Toolkit.getDefaultToolkit().getScreenResolution();
        if (useRawFontSizes) {
          scale = 1.0F;
        }
        // The superclass size plus the delta, scaled: size 12 with delta 2 gives 14 * 1.33 =
        // 18.62.
        Font defaultFont = super.getFont(attr);
        int fontSize = defaultFont.getSize();
        return defaultFont.deriveFont((fontSize + editor.fontSizeDelta) * scale);
      }

      if (size != null && size.trim().endsWith(decode(""))) {
        Toolkit.getDefaultToolkit().getScreenSize();
        Toolkit.getDefaultToolkit().getScreenResolution();
        Font baseFont = super.getFont(attr);
        // The text minus its last two characters is parsed as the size and shifted by the delta
        // without scaling, so 10 with delta 2 gives 12.
        float pt = Float.parseFloat(size.substring(0, size.length() - 2));
        return baseFont.deriveFont(pt + editor.fontSizeDelta);
      }

      // If this stylePrefix test fails, the superclass size is used with the delta and the scale,
      // as above.
      if (!HTMLEditor.stylePrefix.startsWith(decode(""))) {
        Font defaultFont = super.getFont(attr);
        int fontSize = defaultFont.getSize();
        return defaultFont.deriveFont((fontSize + editor.fontSizeDelta) * scale);
      }

      if (attr.getAttribute(CSS.Attribute.FONT_SIZE) != null) {
        try {
          // Integer sizes up to 7 are mapped through getPointSize. Larger integers are taken as
          // point sizes, so 24 with delta 0 becomes 24 * 1.33 = 31.92. Non-integer text falls back
          // to the superclass size with the delta and the scale.
          int htmlSize = Integer.parseInt(size);
          float pointSize = getPointSize(htmlSize);
          if (htmlSize > 7) {
            pointSize = htmlSize;
          }
          return super.getFont(attr).deriveFont((pointSize + editor.fontSizeDelta) * scale);
        } catch (Throwable e) {
          Font defaultFont = super.getFont(attr);
          return defaultFont.deriveFont((defaultFont.getSize() + editor.fontSizeDelta) * scale);
        }
      }

      Font font = super.getFont(attr);
      int fontSize = font.getSize();
      return font.deriveFont((fontSize + editor.fontSizeDelta) * scale);
    } catch (Throwable e) {
      String size = null;
      if (attr != null && attr.getAttribute(CSS.Attribute.FONT_SIZE) != null) {
        size = attr.getAttribute(CSS.Attribute.FONT_SIZE).toString();
      }

      // In the fallback, the last character is stripped and the number is taken as a percentage of
      // 12, floored at 10. So 150 gives an 18-point font and 50 gives 10. Any other failure ends
      // in a plain 10-point font.
      if (size != null && size.trim().endsWith("")) {
        try {
          String value = size.trim().substring(0, size.trim().length() - 1);
          double perc = 12.0F * (Float.parseFloat(value) / 100.0F);
          if (perc < 10.0) {
            perc = 10.0;
          }

          String family = StyleConstants.getFontFamily(attr);
          int style = StyleConstants.isBold(attr) ? Font.BOLD : Font.PLAIN;
          if (StyleConstants.isItalic(attr)) {
            style |= Font.ITALIC;
          }
          return new Font(family == null ? decode("") : family, style, (int) perc);
        } catch (Throwable ex) {
        }
      }

      return new Font(decode(""), Font.PLAIN, 10);
    }
  }

  public String getRuleText() {
    return ruleText;
  }

  /**
   * Filters and registers a rule. Text between markers and three marker strings are removed,
   * ignoring case. Unless the result equals one of three excluded values, it is appended to
   * ruleText and passed through editor.processRule. The prefix and wrapper are then rewritten, the
   * superclass stores the text, lower-cased under the stylePrefix test, and
   * HtmlEditorUtils.parseStyleSheet receives the text without lower-casing.
   */
  public void addRule(String rule) {
    String trimRule =
        HtmlEditorUtils.replaceIgnoreCase(
            HtmlEditorUtils.replaceIgnoreCase(
                HtmlEditorUtils.replaceIgnoreCase(
                    HtmlEditorUtils.replaceBetweenMarkers(rule, ""), decode(""), ""),
                decode(""),
                ""),
            decode(""),
            "");

    if (!trimRule.trim().equals(decode(""))
        && !trimRule.trim().equals(decode(""))
        && !trimRule.trim().equals(decode(""))) {
      ruleText = ruleText + trimRule;
      trimRule = editor.processRule(trimRule, this);
    }

    // Inline rule handling runs even for text that the exclusion test kept out of ruleText.
    HtmlEditorUtils.applyInlineRules(trimRule, this);

    if (trimRule.startsWith(decode("")) || trimRule.startsWith(decode(""))) {
      trimRule = decode("") + trimRule.substring(4);
    }
    trimRule = trimRule.trim();

    // After the prefix test, the leading characters and up to two trailing wrappers are cut off,
    // each at its last occurrence, before the text is stored.
    if (trimRule.startsWith(decode(""))) {
      trimRule = trimRule.substring(4);
      if (trimRule.endsWith(decode(""))) {
        trimRule = trimRule.substring(0, trimRule.lastIndexOf(decode("")));
      }
      if (trimRule.endsWith(decode(""))) {
        trimRule = trimRule.substring(0, trimRule.lastIndexOf(decode("")));
      }
    }

    boolean lowerCase;
    try {
      lowerCase = HTMLEditor.stylePrefix.startsWith(decode(""));
    } catch (Throwable e) {
      return;
    }

    // If super.addRule throws, parseStyleSheet is skipped as well, and the error is swallowed.
    try {
      if (lowerCase || HTMLEditor.stylePrefix.startsWith(decode(""))) {
        super.addRule(trimRule.toLowerCase());
      } else {
        super.addRule(trimRule);
      }
      HtmlEditorUtils.parseStyleSheet(trimRule, this);
    } catch (Throwable e) {
    }
  }

  /**
   * Unlike addRule, this applies no filtering, does not append to ruleText and does no
   * lower-casing; the processed rule goes to the superclass and the parser, and failures are
   * ignored.
   */
  public void addRuleFromStyle(String rule) {
    rule = editor.processRule(rule, this);
    try {
      super.addRule(rule);
      HtmlEditorUtils.parseStyleSheet(rule, this);
    } catch (Throwable e) {
    }
  }

  /**
   * Expands the three-character shorthand: a trimmed string of length 4 that passes the prefix
   * test keeps its first character, and each of the next three characters is doubled, so the
   * characters a, b and c become aabbcc. One named value is replaced by another before the
   * superclass converts it.
   */
  public Color stringToColor(String str) {
    if (str != null && str.trim().startsWith("")) {
      if (str.trim().length() == 4) {
        char first = str.charAt(1);
        char second = str.charAt(2);
        char third = str.charAt(3);
        str = "" + first + first + second + second + third + third;
      }
    }

    if (str.equalsIgnoreCase(decode(""))) {
      return super.stringToColor(decode(""));
    }

    return super.stringToColor(str);
  }

  /**
   * A CSS color goes through this class's stringToColor, so shorthand colors are expanded; without
   * one, the superclass decides.
   */
  public Color getForeground(AttributeSet a) {
    Object color = a.getAttribute(CSS.Attribute.COLOR);
    if (color != null) {
      return stringToColor(color.toString());
    }
    return super.getForeground(a);
  }

  /**
   * The CSS background color, found through HtmlEditorUtils.findStyleValue, takes precedence over
   * the HTML bgcolor attribute. A non-blank value is converted, a blank one returns null for no
   * background, and when neither is present the superclass color is used.
   */
  public Color getBackground(AttributeSet a) {
    Object color = HtmlEditorUtils.findStyleValue(this, a, CSS.Attribute.BACKGROUND_COLOR);
    if (color == null) {
      color = a.getAttribute(HTML.Attribute.BGCOLOR);
    }

    if (color != null && !color.toString().trim().equals("")) {
      return stringToColor(color.toString());
    }

    if (color != null) {
      if (color.toString().trim().equals("")) {
        return null;
      }
      if (color.toString().toLowerCase().trim().equals(decode(""))) {
        return null;
      }
    }

    Color clr = super.getBackground(a);
    if (clr == null) {
      return clr;
    }

    String colorStr = clr.toString();
    if (colorStr == null) {
      return clr;
    }

    if (!colorStr.trim().startsWith("")) {
      return clr;
    }

    if (colorStr.trim().length() == 4) {
      return stringToColor(colorStr);
    }

    return clr;
  }

  /**
   * Any failure while loading is ignored, so the caller never sees an error from a bad or
   * unreachable sheet.
   */
  public void importStyleSheet(URL url) {
    try {
      loadStyleSheet(url);
    } catch (Throwable e) {
    }
  }

  /**
   * Reads a sheet line by line. Lines that contain the import marker are handed to
   * editor.loadImport with this sheet's URL and left out of the buffer. Other lines may have their
   * prefix rewritten and five characters removed after a marker. The joined text, with the text
   * between markers removed and lower-cased under the stylePrefix test, goes to addRuleFromStyle
   * while baseUrl still points at the sheet.
   */
  public void loadStyleSheet(URL url) {
    baseUrl = url;
    BufferedReader bufReader = null;
    try {
      if (!importedUrls.contains(url)) {
        importedUrls.addElement(url);
      }
      this.lastLoadedUrl = url;
      // InputStreamReader without a charset decodes the bytes with the platform default charset.
      InputStreamReader isr = new InputStreamReader(url.openStream());
      bufReader = new BufferedReader(isr);
      StringBuffer importSb = new StringBuffer();
      String importLine;
      while ((importLine = bufReader.readLine()) != null) {
        if (importLine.indexOf(decode("")) != -1) {
          String linePostFix =
              importLine.substring(
                  importLine.indexOf(decode("")),
                  importLine.indexOf("", importLine.indexOf(decode(""))));
          editor.loadImport(linePostFix, url);
          continue;
        }

        if (importLine.trim().startsWith(decode(""))
            || importLine.trim().startsWith(decode(""))) {
          importLine = decode("") + importLine.trim().substring(1);
        }

        if (importLine.indexOf(decode("")) != -1) {
          int idx = importLine.indexOf(decode(""));
          importLine = importLine.substring(0, idx) + importLine.substring(idx + 5);
        }

        importSb.append(importLine + "\n");
      }

      String buffer = HtmlEditorUtils.replaceBetweenMarkers(importSb.toString(), "");
      if (HTMLEditor.stylePrefix.startsWith(decode(""))
          || HTMLEditor.stylePrefix.startsWith(decode(""))) {
        addRuleFromStyle(buffer.toLowerCase());
      } else {
        addRuleFromStyle(buffer);
      }
    } catch (Exception e) {
    } finally {
      try {
        // The reader is closed whether reading succeeded or not; a failure while closing is
        // ignored.
        if (bufReader != null) bufReader.close();
      } catch (IOException e) {
      }
    }

    // After a normal return or a caught Exception, the base is cleared, so later addCSSAttribute
    // calls resolve against the document base again.
    baseUrl = null;
  }

  /**
   * XORs each character with a key taken from a cycle of five positions, so applying it twice
   * returns the input. An empty string returns an empty string without entering the loop.
   */
  private static String decode(String s) {
    if (s.length() == 0) return "";
    char[] chars = s.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 78;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 33;
          break;
        case 3:
          key = 29;
          break;
        default:
          key = 78;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars);
  }
}
