/*
 * Rewrites an element's attribute set for output. With CSS styling enabled, applyAttributes uses
 * addSpanStyle to fold the CSS attributes into the style text of one SPAN. Otherwise it uses
 * convertCssToHtml, which maps font, weight, style, decoration and alignment CSS keys onto FONT,
 * B, I, U, STRIKE, SUP, SUB and ALIGN, and joins the other CSS keys into one STYLE text.
 * convertCssToHtml calls containsInheritedAttribute to skip font properties already carried by an
 * enclosing tag, addFontAttribute to fill the FONT set and mergeAttribute to add tags without
 * losing sets already present. Every method except decodeString reads DialogFlags.flowState on
 * entry, and the paths described are those taken when it is zero.
 */
package obnotia.administration.editors;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Turns CSS attributes of an element into HTML tags and attributes, or into
 * inline span styles.
 */
public class CssToHtmlConverter {
    /**
     * Read only by addSpanStyle for its point-size conversion, so it must be non-null before a
     * unitless font size reaches that step in CSS mode.
     */
    HTMLDocument document;
    private boolean enabled = false;
    /**
     * Used as the output set whenever applyAttributes gets a null target. Each such call clears
     * and refills this same set, so a set returned by an earlier null-target call changes under
     * its holder.
     */
    MutableAttributeSet defaultAttributes = new SimpleAttributeSet();
    MutableAttributeSet attributes = new SimpleAttributeSet();

    /**
     * Returns the target it filled, so a caller passing null gets defaultAttributes back. In CSS
     * mode the result holds the source's non-CSS keys plus a SPAN carrying the style text.
     * Otherwise it holds the tags and attributes built by convertCssToHtml.
     */
    public AttributeSet applyAttributes(AttributeSet source, MutableAttributeSet target) {
        // Every branch below that tests flow takes its conversion path only when this value is
        // zero.
        int flow = DialogFlags.flowState;
        AttributeSet current = target;
        if (flow == 0) {
            if (current == null) {
                // A null target falls back to the shared field rather than to a fresh set.
                target = defaultAttributes;
            }
            current = target;
        }
        MutableAttributeSet result = target;
        if (flow == 0) {
            // clears the target set
            ((MutableAttributeSet) current).removeAttributes(result);
            // The two output modes exclude each other: the early return in CSS mode means
            // convertCssToHtml never runs on the same call.
            if (HTMLEditor.isCssStylingEnabled()) {
                this.addSpanStyle(source, target);
                if (flow == 0) {
                    return target;
                }
            }
            current = source;
            result = target;
        }
        // Here current is the source and result the cleared target, so the HTML conversion reads
        // from one set and writes into the other.
        convertCssToHtml(current, result);
        return target;
    }

    /**
     * Tells whether the given attribute is already carried by a span, anchor or
     * the editor's own tag within the set.
     */
    public static boolean containsInheritedAttribute(AttributeSet source, Object key) {
        int flow = DialogFlags.flowState;
        boolean found = false;
        // SPAN, EditorTags.standardTag and A are each tested in turn, and any hit sets found. The
        // result is therefore an OR over the three holders, not a stop at the first one present.
        boolean defined = source.isDefined(HTML.Tag.SPAN);
        if (flow == 0) {
            if (defined) {
                // A hit needs the nested set to hold the same key with a value equal to the
                // top-level one. For example, top-level color red with a SPAN whose color is red
                // counts; a SPAN whose color is blue does not. The value under each tag is cast to
                // AttributeSet, so a non-set value there throws ClassCastException.
                defined = ((AttributeSet) source.getAttribute(HTML.Tag.SPAN)).containsAttribute(key, source.getAttribute(key));
                if (flow == 0) {
                    if (defined) {
                        found = true;
                    }
                    defined = source.isDefined(EditorTags.standardTag);
                }
            } else {
                defined = source.isDefined(EditorTags.standardTag);
            }
        }
        if (flow == 0) {
            if (defined) {
                defined = ((AttributeSet) source.getAttribute(EditorTags.standardTag)).containsAttribute(key, source.getAttribute(key));
                if (flow == 0) {
                    if (defined) {
                        found = true;
                    }
                    defined = source.isDefined(HTML.Tag.A);
                }
            } else {
                defined = source.isDefined(HTML.Tag.A);
            }
        }
        if (flow == 0) {
            if (defined) {
                defined = ((AttributeSet) source.getAttribute(HTML.Tag.A)).containsAttribute(key, source.getAttribute(key));
                if (flow != 0) {
                    return defined;
                }
                if (defined) {
                    found = true;
                }
            }
            // Returning found rather than the last test keeps a hit on SPAN or the editor tag
            // valid when A is absent or misses.
            defined = found;
        }
        return defined;
    }

    /**
     * Walks every attribute name of source once. Tags and plain attributes go into target as they
     * are met, and the leftover CSS keys are collected into one style text, attached only after
     * the walk. A null source leaves target untouched. target is not cleared here, so keys it
     * already holds stay unless a later addAttribute replaces them.
     */
    public static void convertCssToHtml(AttributeSet source, MutableAttributeSet target) {
        int flow = DialogFlags.flowState;
        AttributeSet current = source;
        if (flow == 0) {
            if (current == null) {
                return;
            }
            current = source;
        }
        // Only names defined directly in source are enumerated, and each is handled by exactly one
        // of the branches below before control jumps to nextKey.
        Enumeration names = current.getAttributeNames();
        // Gathers key and value pairs for the generic CSS case and the matching non-CSS name. It
        // stays empty, and no STYLE is written, when no key lands in either case.
        String style = "";
        int check;
        while (true) {
            if (names.hasMoreElements()) {
                Object key = names.nextElement();
                Object item = key;
                nextKey: {
                    boolean matches;
                    otherKey: {
                        notStyleKey: {
                            if (flow == 0) {
                                // CSS.Attribute keys and CssStyle keys both take the CSS branch.
                                // Any other key is handled from the notStyleKey label on.
                                check = item instanceof CSS.Attribute ? 1 : 0;
                                if (flow != 0) {
                                    break;
                                }
                                if (check == 0) {
                                    matches = key instanceof CssStyle;
                                    if (flow != 0) {
                                        break otherKey;
                                    }
                                    if (!matches) {
                                        break notStyleKey;
                                    }
                                }
                                item = key;
                            }
                            // CSS keys are compared by identity with the CSS.Attribute constants,
                            // one after another. The first match handles the key and leaves
                            // through nextKey, so no key reaches two branches.
                            CSS.Attribute expected = CSS.Attribute.FONT_FAMILY;
                            afterFontChecks: {
                                notFontKey: {
                                    fontKey: {
                                        if (flow == 0) {
                                            // FONT_FAMILY, FONT_SIZE and COLOR share one path that
                                            // produces FONT output rather than style text.
                                            if (item == expected) {
                                                break fontKey;
                                            }
                                            item = key;
                                            expected = CSS.Attribute.FONT_SIZE;
                                        }
                                        if (flow == 0) {
                                            if (item == expected) {
                                                break fontKey;
                                            }
                                            item = key;
                                            expected = CSS.Attribute.COLOR;
                                        }
                                        if (flow != 0) {
                                            break afterFontChecks;
                                        }
                                        if (item != expected) {
                                            break notFontKey;
                                        }
                                    }
                                    Object elementName = source;
                                    if (flow == 0) {
                                        if (elementName == null) {
                                            break nextKey;
                                        }
                                        // Elements whose name attribute is an HTML.UnknownTag get
                                        // no FONT output for these three keys.
                                        elementName = source.getAttribute(StyleConstants.NameAttribute);
                                    }
                                    boolean inherited = elementName instanceof HTML.UnknownTag;
                                    Object fontHolder;
                                    fontLookup: {
                                        if (flow == 0) {
                                            if (inherited) {
                                                break nextKey;
                                            }
                                            fontHolder = source;
                                            if (flow != 0) {
                                                break fontLookup;
                                            }
                                            // If an enclosing SPAN, A or EditorTags.standardTag
                                            // already carries this key with the same value, no new
                                            // FONT attribute is built. The source's own FONT
                                            // value, if it has one, is passed through instead.
                                            inherited = containsInheritedAttribute((AttributeSet) fontHolder, key);
                                        }
                                        if (!inherited) {
                                            // The cast holds because only the three CSS.Attribute
                                            // constants matched above reach this call.
                                            addFontAttribute((CSS.Attribute) key, source, target);
                                            if (flow == 0) {
                                                break nextKey;
                                            }
                                        }
                                        // Reached only when the property is carried by an
                                        // enclosing tag; a source without its own FONT then adds
                                        // nothing for this key.
                                        fontHolder = source.getAttribute(HTML.Tag.FONT);
                                    }
                                    if (fontHolder == null) {
                                        break nextKey;
                                    }
                                    // Stores the source's FONT value itself under FONT in target,
                                    // in place of anything addFontAttribute put there for an
                                    // earlier key.
                                    target.addAttribute(HTML.Tag.FONT, source.getAttribute(HTML.Tag.FONT));
                                    if (flow == 0) {
                                        break nextKey;
                                    }
                                }
                                item = key;
                                expected = CSS.Attribute.FONT_WEIGHT;
                            }
                            if (flow == 0) {
                                if (item == expected) {
                                    // A missing weight adds nothing. A weight whose text differs
                                    // from the decoded literal adds an empty B entry through
                                    // mergeAttribute, which leaves a B set already in target as it
                                    // is.
                                    Object weight = source.getAttribute(CSS.Attribute.FONT_WEIGHT);
                                    Object weightValue = weight;
                                    boldCheck: {
                                        if (flow == 0) {
                                            if (weightValue == null) {
                                                break boldCheck;
                                            }
                                            weightValue = weight;
                                        }
                                        if (!weightValue.toString().equals(decodeString(""))) {
                                            mergeAttribute(target, HTML.Tag.B, SimpleAttributeSet.EMPTY);
                                        }
                                    }
                                    if (flow == 0) {
                                        break nextKey;
                                    }
                                }
                                item = key;
                                expected = CSS.Attribute.FONT_STYLE;
                            }
                            if (flow == 0) {
                                if (item == expected) {
                                    // This is a substring test on the value's text, so a value
                                    // holding several words still matches when one of them is the
                                    // decoded literal.
                                    if (source.getAttribute(key).toString().indexOf(decodeString("")) >= 0) {
                                        mergeAttribute(target, HTML.Tag.I, SimpleAttributeSet.EMPTY);
                                    }
                                    if (flow == 0) {
                                        break nextKey;
                                    }
                                }
                                item = key;
                                expected = CSS.Attribute.TEXT_DECORATION;
                            }
                            if (flow == 0) {
                                if (item == expected) {
                                    String decoration = source.getAttribute(key).toString();
                                    // The underline and strike tests are independent, so one
                                    // decoration value can add both U and STRIKE.
                                    int position = decoration.indexOf(decodeString(""));
                                    if (flow == 0) {
                                        if (position >= 0) {
                                            mergeAttribute(target, HTML.Tag.U, SimpleAttributeSet.EMPTY);
                                        }
                                        position = decoration.indexOf(decodeString(""));
                                    }
                                    if (position >= 0) {
                                        mergeAttribute(target, HTML.Tag.STRIKE, SimpleAttributeSet.EMPTY);
                                    }
                                    if (flow == 0) {
                                        break nextKey;
                                    }
                                }
                                item = key;
                                expected = CSS.Attribute.VERTICAL_ALIGN;
                            }
                            alignCheck: {
                                if (flow == 0) {
                                    if (item == expected) {
                                        String alignment = source.getAttribute(key).toString();
                                        // SUP and SUB are likewise tested separately against the
                                        // same value, and both can be added.
                                        int position = alignment.indexOf(decodeString(""));
                                        if (flow == 0) {
                                            if (position >= 0) {
                                                mergeAttribute(target, HTML.Tag.SUP, SimpleAttributeSet.EMPTY);
                                            }
                                            position = alignment.indexOf(decodeString(""));
                                        }
                                        if (position >= 0) {
                                            mergeAttribute(target, HTML.Tag.SUB, SimpleAttributeSet.EMPTY);
                                        }
                                        if (flow == 0) {
                                            break nextKey;
                                        }
                                    }
                                    item = key;
                                    if (flow != 0) {
                                        break alignCheck;
                                    }
                                    expected = CSS.Attribute.TEXT_ALIGN;
                                }
                                AttributeSet lookupSet;
                                Object lookupKey;
                                // TEXT_ALIGN becomes an HTML ALIGN only when the source already
                                // defines HTML.Attribute.ALIGN. In that case the CSS value's text
                                // is merged, and mergeAttribute keeps a String ALIGN already in
                                // target. For example, left stays when center is merged. Without
                                // that attribute, TEXT_ALIGN falls through to the generic style
                                // case.
                                if (item == expected) {
                                    lookupSet = source;
                                    lookupKey = HTML.Attribute.ALIGN;
                                    if (flow == 0) {
                                        if (lookupSet.isDefined(lookupKey)) {
                                            mergeAttribute(target, HTML.Attribute.ALIGN, source.getAttribute(key).toString());
                                            if (flow == 0) {
                                                break nextKey;
                                            }
                                        }
                                        lookupSet = source;
                                        lookupKey = key;
                                    }
                                } else {
                                    lookupSet = source;
                                    lookupKey = key;
                                }
                                // Generic case: every CSS key not handled above ends here. It is
                                // appended to style only when the source gives it a value.
                                item = lookupSet.getAttribute(lookupKey);
                            }
                            if (flow == 0) {
                                if (item == null) {
                                    break nextKey;
                                }
                                item = source.getAttribute(key);
                            }
                            Object text = item.toString();
                            if (flow == 0) {
                                if (text == null) {
                                    break nextKey;
                                }
                                text = style;
                            }
                            if (flow == 0) {
                                // A separator is added only between entries, never before the
                                // first. Two keys therefore give key1, pair separator, value1,
                                // entry separator, key2, pair separator, value2.
                                if (((String) text).length() > 0) {
                                    style = new StringBuffer().append(style).append(decodeString("")).toString();
                                }
                                text = source.getAttribute(key);
                            }
                            if (text == null) {
                                break nextKey;
                            }
                            style = new StringBuffer().append(style).append(key).append(decodeString(""))
                                    .append(source.getAttribute(key)).toString();
                            if (flow == 0) {
                                break nextKey;
                            }
                        }
                        // A non-CSS key whose name equals the decoded literal, ignoring case, is
                        // folded into the style text instead of being copied.
                        matches = key.toString().equalsIgnoreCase(decodeString(""));
                    }
                    Object value;
                    tagCheck: {
                        if (flow == 0) {
                            if (matches) {
                                Object pending = style;
                                if (flow == 0) {
                                    if (((String) pending).length() > 0) {
                                        style = new StringBuffer().append(style).append(decodeString("")).toString();
                                    }
                                    pending = source.getAttribute(key);
                                }
                                if (pending == null) {
                                    break nextKey;
                                }
                                style = new StringBuffer().append(style).append(key).append(decodeString(""))
                                        .append(source.getAttribute(key)).toString();
                                if (flow == 0) {
                                    break nextKey;
                                }
                            }
                            value = key;
                            if (flow != 0) {
                                break tagCheck;
                            }
                            // HTML.Tag keys with attribute-set values are checked for FONT. Any
                            // other tag key, and any other non-style key, is copied unchanged to
                            // target when its value is non-null.
                            matches = value instanceof HTML.Tag;
                        }
                        if (matches) {
                            value = source.getAttribute(key);
                            if (flow == 0) {
                                if (value instanceof AttributeSet) {
                                    value = key;
                                    if (flow == 0) {
                                        // A FONT set from the source is carried over unless the
                                        // element's name attribute is SCRIPT, COMMENT or an
                                        // HTML.UnknownTag. Those three cases drop it.
                                        if (value == HTML.Tag.FONT) {
                                            Object elementName = source.getAttribute(StyleConstants.NameAttribute);
                                            HTML.Tag excluded = HTML.Tag.SCRIPT;
                                            Object nameHolder;
                                            elementCheck: {
                                                if (flow == 0) {
                                                    if (elementName == excluded) {
                                                        break nextKey;
                                                    }
                                                    nameHolder = source;
                                                    if (flow != 0) {
                                                        break elementCheck;
                                                    }
                                                    elementName = ((AttributeSet) nameHolder)
                                                            .getAttribute(StyleConstants.NameAttribute);
                                                    excluded = HTML.Tag.COMMENT;
                                                }
                                                if (elementName == excluded) {
                                                    break nextKey;
                                                }
                                                nameHolder = source;
                                            }
                                            if (flow == 0) {
                                                if (nameHolder == null) {
                                                    break nextKey;
                                                }
                                                nameHolder = source.getAttribute(StyleConstants.NameAttribute);
                                            }
                                            if (nameHolder instanceof HTML.UnknownTag) {
                                                break nextKey;
                                            }
                                            new SimpleAttributeSet();
                                            // Puts the source's FONT value under target's FONT
                                            // key. This is the same key addFontAttribute fills, so
                                            // whichever of the two runs later for a given walk
                                            // decides the FONT entry.
                                            target.addAttribute(HTML.Tag.FONT, source.getAttribute(key));
                                            if (flow == 0) {
                                                break nextKey;
                                            }
                                        }
                                        value = source.getAttribute(key);
                                    }
                                } else {
                                    value = source.getAttribute(key);
                                }
                            }
                        } else {
                            value = source.getAttribute(key);
                        }
                    }
                    if (flow == 0) {
                        if (value == null) {
                            break nextKey;
                        }
                        value = source.getAttribute(key);
                    }
                    if (value.toString() != null) {
                        // Plain copy: the key keeps the value it has in the source.
                        target.addAttribute(key, source.getAttribute(key));
                    }
                }
                if (flow == 0) {
                    continue;
                }
            }
            check = style.length();
            break;
        }
        Object spanHolder;
        styleCheck: {
            if (flow == 0) {
                // An empty style means neither the target nor its span gets a STYLE attribute.
                if (check <= 0) {
                    return;
                }
                spanHolder = source;
                if (flow != 0) {
                    break styleCheck;
                }
                // The collected style is dropped entirely when HtmlEditorUtils.hasTag reports a
                // SCRIPT tag in the source.
                check = HtmlEditorUtils.hasTag((AttributeSet) spanHolder, HTML.Tag.SCRIPT) ? 1 : 0;
            }
            if (check != 0) {
                return;
            }
            // The same text goes on the target itself and, below, on the target's SPAN set when
            // that set is mutable. A SPAN with an immutable set keeps its own attributes.
            target.addAttribute(HTML.Attribute.STYLE, style);
            spanHolder = target.getAttribute(HTML.Tag.SPAN);
        }
        if (flow == 0) {
            if (spanHolder == null) {
                return;
            }
            spanHolder = target.getAttribute(HTML.Tag.SPAN);
        }
        if (flow == 0) {
            if (!(spanHolder instanceof MutableAttributeSet)) {
                return;
            }
            spanHolder = target.getAttribute(HTML.Tag.SPAN);
        }
        ((MutableAttributeSet) spanHolder).addAttribute(HTML.Attribute.STYLE, style);
    }

    /**
     * Adds one CSS font property to the FONT set inside target, first creating and storing an
     * empty FONT set if target has none. The set is then changed in place, so later calls for
     * other keys add to the same set. The property's value is read from source with toString, so
     * source must define the key it is given.
     */
    private static void addFontAttribute(CSS.Attribute cssAttribute, AttributeSet source, MutableAttributeSet target) {
        int flow = DialogFlags.flowState;
        // An existing FONT value in target must be a MutableAttributeSet for this cast to succeed.
        MutableAttributeSet font = (MutableAttributeSet) target.getAttribute(HTML.Tag.FONT);
        Object item = font;
        if (flow == 0) {
            if (item == null) {
                font = new SimpleAttributeSet();
                target.addAttribute(HTML.Tag.FONT, font);
            }
            item = source.getAttribute(cssAttribute);
        }
        String value = item.toString();
        Object current = cssAttribute;
        CSS.Attribute expected = CSS.Attribute.FONT_FAMILY;
        copyInherited: {
            done: {
                if (flow == 0) {
                    if (current == expected) {
                        // Family maps directly to the FACE attribute with the text unchanged.
                        font.addAttribute(HTML.Attribute.FACE, value);
                        if (flow == 0) {
                            break done;
                        }
                    }
                    current = cssAttribute;
                    expected = CSS.Attribute.FONT_SIZE;
                }
                if (flow == 0) {
                    if (current == expected) {
                        // Two suffix tests on the size text follow. A size ending with either
                        // decoded suffix is written as a style entry on the FONT set. A size with
                        // neither suffix is then tested against a third suffix and the check that
                        // follows, which decide between SIZE and the style entry.
                        boolean noFirstUnit = value.endsWith(decodeString(""));
                        if (flow == 0) {
                            noFirstUnit = !noFirstUnit;
                        }
                        boolean noSecondUnit = value.endsWith(decodeString(""));
                        if (flow == 0) {
                            noSecondUnit = !noSecondUnit;
                        }
                        boolean plain = noFirstUnit & noSecondUnit;
                        MutableAttributeSet styleTarget;
                        HTML.Attribute styleKey;
                        appendStyle: {
                            Object existing;
                            styleLookup: {
                                sizeCheck: {
                                    if (flow == 0) {
                                        if (!plain) {
                                            break sizeCheck;
                                        }
                                        existing = value;
                                        if (flow != 0) {
                                            break styleLookup;
                                        }
                                        plain = ((String) existing).endsWith(decodeString(""));
                                    }
                                    if (!plain) {
                                        existing = value;
                                        if (flow != 0) {
                                            break styleLookup;
                                        }
                                        if (!((String) existing).endsWith("")) {
                                            // In the SIZE path, the prefix of
                                            // HTMLEditor.fontSizeMode chooses the form: a
                                            // FontSizeStyleSheet.sizeIndex of the parsed number
                                            // when it matches, or the raw text when it does not.
                                            if (HTMLEditor.fontSizeMode.startsWith(decodeString(""))) {
                                                // Float.parseFloat throws NumberFormatException for
                                                // text that is not a number, and nothing here
                                                // catches it.
                                                font.addAttribute(HTML.Attribute.SIZE,
                                                        new StringBuffer().append(FontSizeStyleSheet.sizeIndex(Float.parseFloat(value)))
                                                        .append("").toString());
                                                if (flow == 0) {
                                                    break done;
                                                }
                                            }
                                            font.addAttribute(HTML.Attribute.SIZE, value);
                                            if (flow == 0) {
                                                break done;
                                            }
                                        }
                                    }
                                }
                                styleTarget = font;
                                styleKey = HTML.Attribute.STYLE;
                                if (flow != 0) {
                                    break appendStyle;
                                }
                                existing = styleTarget.getAttribute(styleKey);
                            }
                            // An existing STYLE on the FONT set gets the new entry appended after
                            // a decoded separator. Without one, STYLE is set to a decoded prefix
                            // followed by the size.
                            if (existing != null) {
                                styleTarget = font;
                                styleKey = HTML.Attribute.STYLE;
                                if (flow == 0) {
                                    if (styleTarget.isDefined(styleKey)) {
                                        String currentStyle = font.getAttribute(HTML.Attribute.STYLE).toString();
                                        MutableAttributeSet updatedTarget = font;
                                        HTML.Attribute updatedKey = HTML.Attribute.STYLE;
                                        String updatedStyle = currentStyle.trim();
                                        if (flow == 0) {
                                            updatedStyle = updatedStyle.endsWith("")
                                                    ? new StringBuffer().append(currentStyle).append(decodeString("")).append(value)
                                                    .toString()
                                                    : new StringBuffer().append(currentStyle).append(decodeString("")).append(value)
                                                    .toString();
                                        }
                                        updatedTarget.addAttribute(updatedKey, updatedStyle);
                                        if (flow == 0) {
                                            break done;
                                        }
                                    }
                                    styleTarget = font;
                                    styleKey = HTML.Attribute.STYLE;
                                }
                            } else {
                                styleTarget = font;
                                styleKey = HTML.Attribute.STYLE;
                            }
                        }
                        // First style entry for this FONT set; later font sizes append to it
                        // through the branch above.
                        styleTarget.addAttribute(styleKey, new StringBuffer().append(decodeString("")).append(value).toString());
                        if (flow == 0) {
                            break done;
                        }
                    }
                    current = cssAttribute;
                    expected = CSS.Attribute.COLOR;
                }
                if (flow == 0) {
                    if (current == expected) {
                        // Color text is stored as given; no format or range check is done.
                        font.addAttribute(HTML.Attribute.COLOR, value);
                        if (flow == 0) {
                            break done;
                        }
                    }
                    current = cssAttribute;
                    if (flow != 0) {
                        break copyInherited;
                    }
                    expected = CSS.Attribute.BACKGROUND_COLOR;
                }
                // BACKGROUND_COLOR is stored under the CSS key itself, not under an HTML
                // attribute.
                if (current == expected) {
                    font.addAttribute(CSS.Attribute.BACKGROUND_COLOR, value);
                }
            }
            // Every property case ends here. If the source has a FONT set, its value for
            // DialogFlags.fontAttributeKey is copied into target's FONT set, so that key travels
            // with each font property.
            current = source.getAttribute(HTML.Tag.FONT);
        }
        if (flow == 0) {
            if (current == null) {
                return;
            }
            // The source's FONT value must be an AttributeSet for this lookup.
            current = ((AttributeSet) source.getAttribute(HTML.Tag.FONT)).getAttribute(DialogFlags.fontAttributeKey);
        }
        if (current != null) {
            font.addAttribute(DialogFlags.fontAttributeKey,
                    ((AttributeSet) source.getAttribute(HTML.Tag.FONT)).getAttribute(DialogFlags.fontAttributeKey));
        }
    }

    /**
     * CSS-mode counterpart of convertCssToHtml. Non-CSS keys are copied to target as they are.
     * Each CSS.Attribute with a value becomes text in one style string, which ends up as the STYLE
     * of a new SPAN set under target's SPAN key. CssStyle keys count as non-CSS here and are
     * copied directly. Nothing is added for a null source.
     */
    private void addSpanStyle(AttributeSet source, MutableAttributeSet target) {
        int flow = DialogFlags.flowState;
        AttributeSet current = source;
        if (flow == 0) {
            if (current == null) {
                return;
            }
            current = source;
        }
        Enumeration names = current.getAttributeNames();
        String style = "";
        int check;
        while (true) {
            if (names.hasMoreElements()) {
                Object key = names.nextElement();
                Object item = key;
                nextKey: {
                    if (flow == 0) {
                        check = item instanceof CSS.Attribute ? 1 : 0;
                        if (flow != 0) {
                            break;
                        }
                        if (check == 0) {
                            // A copied key keeps its source value, so structure such as nested tag
                            // sets passes through untouched.
                            target.addAttribute(key, source.getAttribute(key));
                            break nextKey;
                        }
                        item = key;
                    }
                    notFontSize: {
                        if (flow == 0) {
                            // FONT_SIZE gets its own formatting. Every other CSS attribute goes to
                            // the generic append that follows the notFontSize block.
                            if (item != CSS.Attribute.FONT_SIZE) {
                                break notFontSize;
                            }
                            item = source.getAttribute(key);
                        }
                        if (flow == 0) {
                            // A font size without a value is skipped and adds nothing to the
                            // style.
                            if (item == null) {
                                break nextKey;
                            }
                            item = source.getAttribute(key);
                        }
                        String size = item.toString();
                        // Same suffix tests as in addFontAttribute. A size that carries either
                        // suffix, or fails the following checks, is written unchanged after a
                        // decoded label.
                        boolean noFirstUnit = size.endsWith(decodeString(""));
                        if (flow == 0) {
                            noFirstUnit = !noFirstUnit;
                        }
                        boolean noSecondUnit = size.endsWith(decodeString(""));
                        if (flow == 0) {
                            noSecondUnit = !noSecondUnit;
                        }
                        boolean plain = noFirstUnit & noSecondUnit;
                        sizeDone: {
                            String updated;
                            appendSize: {
                                sizeCheck: {
                                    if (flow == 0) {
                                        if (!plain) {
                                            break sizeCheck;
                                        }
                                        updated = size;
                                        if (flow != 0) {
                                            break appendSize;
                                        }
                                        plain = updated.endsWith(decodeString(""));
                                    }
                                    if (!plain) {
                                        updated = size;
                                        if (flow != 0) {
                                            break appendSize;
                                        }
                                        if (!updated.endsWith("")) {
                                            // For a size with no suffix, the prefix of
                                            // HTMLEditor.fontSizeMode picks the form. A match
                                            // writes the raw size between decoded texts. Otherwise
                                            // the document's StyleSheet.getPointSize turns the
                                            // source value into a point size, which throws
                                            // NullPointerException if document was never set.
                                            String text = HTMLEditor.fontSizeMode;
                                            if (flow == 0) {
                                                if (text.startsWith(decodeString(""))) {
                                                    style = new StringBuffer().append(style).append(decodeString("")).append(size)
                                                            .append(decodeString("")).toString();
                                                    if (flow == 0) {
                                                        break sizeDone;
                                                    }
                                                }
                                                // converts the size to points using the document's style sheet
                                                text = new StringBuffer().append(style).append(decodeString(""))
                                                        .append(document.getStyleSheet()
                                                        .getPointSize(new StringBuffer().append("")
                                                        .append(source.getAttribute(key)).toString())).append(decodeString(""))
                                                        .append("").toString();
                                            }
                                            style = text;
                                            if (flow == 0) {
                                                break sizeDone;
                                            }
                                        }
                                    }
                                }
                                updated = new StringBuffer().append(style).append(decodeString("")).append(size).append("")
                                        .toString();
                            }
                            style = updated;
                        }
                        if (flow == 0) {
                            break nextKey;
                        }
                    }
                    // Generic entry: a space, the key, then the value. While flowState is zero the
                    // key is not copied to target, so these CSS attributes survive only inside the
                    // span text.
                    style = new StringBuffer().append(style).append(" ").append(key).append("").append(source.getAttribute(key))
                            .append("").toString();
                    if (flow != 0) {
                        target.addAttribute(key, source.getAttribute(key));
                    }
                }
                if (flow == 0) {
                    continue;
                }
            }
            // The loop exits only after every name is consumed; the style length then decides
            // whether a span is made.
            check = style.length();
            break;
        }
        if (check > 0) {
            // A fresh set is built on each call, so targets never share a span set, and any SPAN
            // the target held before is overwritten.
            SimpleAttributeSet spanAttributes = new SimpleAttributeSet();
            spanAttributes.addAttribute(HTML.Attribute.STYLE, style);
            target.addAttribute(HTML.Tag.SPAN, spanAttributes);
        }
    }

    /**
     * Adds value under key without throwing away structure already in target. An absent entry, or
     * one that is the shared SimpleAttributeSet.EMPTY, is simply set to value. An existing
     * MutableAttributeSet gets value's attributes added into it when value is an AttributeSet.
     * Anything else leaves target unchanged, so the first plain value stored under a key wins.
     */
    private static void mergeAttribute(MutableAttributeSet target, Object key, Object value) {
        int flow = DialogFlags.flowState;
        Object existing = target.getAttribute(key);
        Object item;
        merge: {
            notEmpty: {
                if (flow == 0) {
                    if (existing != null) {
                        item = existing;
                        if (flow != 0) {
                            break merge;
                        }
                        // EMPTY is matched by identity: the shared empty set is replaced outright,
                        // while a separate mutable empty set is merged into.
                        if (item != SimpleAttributeSet.EMPTY) {
                            break notEmpty;
                        }
                    }
                    target.addAttribute(key, value);
                }
                if (flow == 0) {
                    return;
                }
            }
            item = existing;
        }
        // Only a mutable existing set can take more attributes; an existing String or immutable
        // set is left as is.
        boolean mergeable = item instanceof MutableAttributeSet;
        Object holder;
        if (flow == 0) {
            if (!mergeable) {
                return;
            }
            holder = value;
            if (flow != 0) {
                ((MutableAttributeSet) holder).addAttributes((AttributeSet) value);
                return;
            }
            // Only an AttributeSet value can be merged into the existing set; a String value is
            // dropped at this point.
            mergeable = holder instanceof AttributeSet;
        }
        if (!mergeable) {
            return;
        }
        holder = existing;
        ((MutableAttributeSet) holder).addAttributes((AttributeSet) value);
    }

    /**
     * Returns its input with each character XORed with one of five masks, chosen by the
     * character's index modulo five. Running it twice on a text restores that text. An empty input
     * returns at once.
     */
    private static String decodeString(String encoded) {
        if (encoded.length() == 0) return "";
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        int done;
        // done starts at 1 only for inputs longer than one character, which makes the first pass
        // check the bounds before converting. Either way, each index from zero to length minus one
        // is converted exactly once.
        if (length <= 1) {
            done = 0;
        } else {
            done = 1;
        }
        while (true) {
            if (done != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                done = 0;
                continue;
            }
            char[] buffer = chars;
            int position = index;
            while (true) {
                char current = buffer[position];
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                // Works on the array from toCharArray, so the caller's String is never altered.
                buffer[position] = (char) (current ^ mask);
                index++;
                // length is non-zero here, so each inner pass converts a single character and
                // hands control back to the outer bounds check.
                if (length != 0) {
                    done = 1;
                    break;
                }
                buffer = chars;
                position = length;
            }
        }
    }
}
