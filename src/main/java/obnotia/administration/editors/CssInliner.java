/*
 * Inlines CSS into HTML markup: it finds style blocks by their start and end markers, parses each
 * block with a Swing StyleSheet, and turns every style into a declaration string stored in rules,
 * keyed by label. appendAttributes builds each declaration in the shared output buffer. The rules
 * are then substituted back into the markup. HTMLEditor.enabled selects one of two paths: a string
 * path (extractStyleBlocks, applyStyles, applyRules through HtmlEditorUtils), or a buffer path
 * (parseStyleSheet, loadStyles, applyRulesToText) that edits text in place and keeps lowerText
 * aligned with it. compactMode changes how rules are substituted and adds a finishText pass.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.Style;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

/**
 * Css Inliner. Reads the rules of style blocks and applies them to the markup.
 */

public class CssInliner
{
	/**
	 * Working buffer for the buffer path; every call to inlineStyles replaces it with the new
	 * input.
	 */
	StringBuffer text;
	/**
	 * Lowercase copy of text. Matches are found here and replaced at the same offsets in text, so
	 * both buffers must be changed together.
	 */
	StringBuffer lowerText;
	/**
	 * Replaced with a fresh StyleSheet for each style block that is found.
	 */
	StyleSheet styleSheet;
	/**
	 * Maps a style label to its declaration string. It is never cleared, so rules from earlier
	 * blocks and earlier calls stay and are applied again; a repeated label overwrites the older
	 * entry.
	 */
	Hashtable rules = new Hashtable();
	/**
	 * Scratch buffer that appendAttributes fills through appendOutput; callers reset it before
	 * each call so it holds a single style.
	 */
	StringBuffer output;
	boolean compactMode = false;

	/**
	 * Runs the string path when the editor flag is set and returns early; otherwise runs the
	 * buffer steps in order. Each step works on the result of the one before.
	 */
	public String inlineStyles(String text)
	{
		if(HTMLEditor.enabled)
		{
			this.text = new StringBuffer(text);
			this.lowerText = new StringBuffer(text.toLowerCase());
			text = extractStyleBlocks(text);
			text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), "");
			text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), "");
			text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), "");
			text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), "");
			text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), xorText(""));
			text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), xorText(""));
			text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), "");
			text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), "");
			// The replacement below happens only when the first pattern is present and the second
			// is absent.
			if(text.indexOf(xorText("")) != -1)
			{
				if(text.indexOf(xorText("")) == -1)
				{
					text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), xorText(""));
				}
			}
			return text;
		}
		try
		{
			this.text = new StringBuffer(text);
			this.lowerText = new StringBuffer(text.toLowerCase());
			parseStyleSheet();
			removeMarkers();
			stripAttributes();
			stripStyles();
			int indexOfLine = this.text.indexOf(xorText(""));
			if(indexOfLine != -1)
			{
				indexOfLine = this.text.indexOf(xorText(""));
				if(indexOfLine == -1)
				{
					replaceIgnoreCase(this.text, xorText(""), xorText(""));
				}
			}
			if(compactMode)
			{
				this.text = finishText();
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return this.text.toString();
	}

	void removeMarkers()
	{
		replaceIgnoreCase(this.text, xorText(""), "");
		replaceIgnoreCase(this.text, xorText(""), "");
	}

	void replaceMarkers()
	{
		replaceIgnoreCase(this.text, xorText(""), xorText(""));
		replaceIgnoreCase(this.text, xorText(""), xorText(""));
	}

	void stripAttributes()
	{
		replaceIgnoreCase(this.text, xorText(""), "");
		replaceIgnoreCase(this.text, xorText(""), "");
	}

	void stripStyles()
	{
		replaceIgnoreCase(this.text, xorText(""), "");
		replaceIgnoreCase(text, xorText(""), "");
	}

	/**
	 * Searches lowerText rather than buf, trying the pattern as given, then lowercased, then
	 * uppercased, and writes each replacement into both buffers at the same offset. The search
	 * resumes after the inserted text, so a replacement that contains the pattern is not matched
	 * again. Example: find "ab", replace "x", buf "xAByab": the match at 1 gives "xxyab", the next
	 * search starts at 2, and the match at 3 gives "xxyx".
	 */
	void replaceIgnoreCase(StringBuffer buf, String finds, String replaces)
	{
		// An empty pattern would match at every start position, so the method returns without
		// changing anything.
		if(finds.length() == 0)
		{
			return;
		}
		// Replaces on the whole string, then rebuilds lowerText from the result so offsets stay
		// aligned for later calls.
		if(HTMLEditor.enabled)
		{
			String s = HtmlEditorUtils.replaceIgnoreCase(buf.toString(), finds, replaces);
			buf.replace(0, buf.length(), s);
			lowerText = new StringBuffer(s.toLowerCase());
			return;
		}
		int start = 0;
		StringBuffer lowerBuf = lowerText;
		while(start != -1)
		{
			int begin = lowerBuf.indexOf(finds, start);
			if(begin == -1)
			{
				begin = lowerBuf.indexOf(finds.toLowerCase(), start);
			}
			if(begin == -1)
			{
				begin = lowerBuf.indexOf(finds.toUpperCase(), start);
			}
			if(begin == -1)
			{
				start = -1;
			}
			else
			{
				lowerBuf.replace(begin, begin + finds.length(), replaces);
				buf.replace(begin, begin + finds.length(), replaces);
				start = begin + replaces.length();
			}
		}
	}

	/**
	 * Works like replaceIgnoreCase, except that a match is replaced only when the text right after
	 * it equals one of the given suffixes. Suffixes are compared against lowerText, so only
	 * lowercase suffixes can match. A null array lets every match be replaced.
	 */
	void replaceExcept(StringBuffer buf, String finds, String replaces, String exceptions[])
	{
		if(finds.length() == 0)
		{
			return;
		}
		if(HTMLEditor.enabled)
		{
			String s = HtmlEditorUtils.replaceUnlessFollowedByAny(buf.toString(), finds, replaces, exceptions);
			buf.replace(0, buf.length(), s);
			lowerText = new StringBuffer(s.toLowerCase());
			return;
		}
		int start = 0;
		StringBuffer lowerBuf = lowerText;
		while(start != -1)
		{
			int begin = lowerBuf.indexOf(finds, start);
			if(begin == -1)
			{
				begin = lowerBuf.indexOf(finds.toLowerCase(), start);
			}
			if(begin == -1)
			{
				begin = lowerBuf.indexOf(finds.toUpperCase(), start);
			}
			if(begin == -1)
			{
				start = -1;
			}
			else
			{
				// Only replace where the match is followed by one of the given suffixes
				if(exceptions != null)
				{
					boolean matched = false;
					for(int e = 0; e < exceptions.length; e++)
					{
						int endLen = exceptions[e].length();
						// A suffix that would run past the end of the buffer is skipped, not
						// compared.
						if(begin + finds.length() + endLen <= lowerBuf.length())
						{
							String exLabel = lowerBuf.substring(begin + finds.length(), begin + finds.length() + endLen);
							if(exLabel.equals(exceptions[e]))
							{
								matched = true;
								break;
							}
						}
					}
					if(!matched)
					{
						// A match with no matching suffix is left in place, and the search moves
						// on by one character.
						start = begin + 1;
						continue;
					}
				}
				lowerBuf.replace(begin, begin + finds.length(), replaces);
				buf.replace(begin, begin + finds.length(), replaces);
				start = begin + replaces.length();
			}
		}
	}

	/**
	 * Scans for each start and end marker pair, parses the block, and rewrites the string with
	 * applyStyles. The substring ends 8 characters past the start of the end marker so that the
	 * closing marker is included.
	 */
	String extractStyleBlocks(String text)
	{
		// Extract Styles
		int indexBeginStyle = 0;
		int indexEndStyle = 0;
		try
		{
			indexBeginStyle = text.indexOf(xorText(""));
			indexEndStyle = text.indexOf(xorText(""));
			// Both markers must be present; otherwise the text is returned unchanged.
			if(indexBeginStyle == -1 || indexEndStyle == -1)
			{
				return text;
			}
			String styleBlock;
			while(indexBeginStyle != -1)
			{
				// Found a Style Block
				styleBlock = text.substring(indexBeginStyle, indexEndStyle + 8);
				styleSheet = new StyleSheet();
				styleSheet.addRule(styleBlock);
				// Now load styles and apply them to text.
				text = applyStyles(text);

				// The next block is searched for after the previous end marker, and the next end
				// marker after that new start.
				indexBeginStyle = text.indexOf(xorText(""), indexEndStyle);
				indexEndStyle = text.indexOf(xorText(""), indexBeginStyle);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Buffer counterpart of extractStyleBlocks: each block loads its rules into text through
	 * loadStyles. With the editor flag set, it delegates to the string version and replaces text
	 * with the result.
	 */
	void parseStyleSheet()
	{
		// Extract Styles
		int indexBeginStyle = 0;
		int indexEndStyle = 0;
		if(HTMLEditor.enabled)
		{
			String parse = extractStyleBlocks(text.toString());
			text = new StringBuffer(parse);
			return;
		}
		try
		{
			indexBeginStyle = text.indexOf(xorText(""));
			indexEndStyle = text.indexOf(xorText(""));
			if(indexBeginStyle == -1 || indexEndStyle == -1)
			{
				return;
			}
			String styleBlock;
			while(indexBeginStyle != -1)
			{
				// Found a Style Block
				styleBlock = text.substring(indexBeginStyle, indexEndStyle + 8);
				styleSheet = new StyleSheet();
				styleSheet.addRule(styleBlock);
				// Now load styles and apply them to text.
				loadStyles();
				indexBeginStyle = text.indexOf(xorText(""), indexEndStyle);
				indexEndStyle = text.indexOf(xorText(""), indexBeginStyle);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the declarations of the unnamed style first as a common part, then builds each named
	 * style's rule from a prefix, the common part and its own declarations, stores it in rules,
	 * and rewrites the text with applyRules.
	 */
	public String applyStyles(String text)
	{
		Vector styleNames = new Vector();
		StyleSheet s = styleSheet;
		String name, commonStyle = "";
		Enumeration e = s.getStyleNames();

		output = new StringBuffer();
		// output was reset just above, so commonStyle holds only the unnamed style's declarations.
		appendAttributes("", s.getStyle(""), false);
		commonStyle = output.toString();
		if(commonStyle != null)
		{
			commonStyle += "";
		}
		else
		{
			commonStyle = "";
		}
		while(e.hasMoreElements())
		{
			name = (String) e.nextElement();
			output = new StringBuffer();
			appendAttributes(name, s.getStyle(name), false);
			String rule = xorText("") + commonStyle + output.toString() + "";
			String label = name;
			if(label.indexOf("") != -1)
			{
				label = label.substring(label.indexOf("") + 1);
			}
			rules.put(label, rule);
			// Labels other than the common one are collected in styleNames.
			if(!label.equals(xorText(""))) // Not Common style
			{
				styleNames.addElement(label);
			}
		}
		text = applyRules(text);
		return text;
	}

	/**
	 * Same rule building as applyStyles, but it edits the text buffer through applyRulesToText and
	 * returns the labels other than the common one.
	 */
	public Vector loadStyles()
	{
		Vector styleNames = new Vector();
		StyleSheet s = styleSheet;
		String name, commonStyle = "";
		Enumeration e = s.getStyleNames();

		output = new StringBuffer();
		appendAttributes("", s.getStyle(""), false);
		commonStyle = output.toString();
		if(commonStyle != null)
		{
			commonStyle += "";
		}
		else
		{
			commonStyle = "";
		}
		while(e.hasMoreElements())
		{
			name = (String) e.nextElement();
			output = new StringBuffer();
			appendAttributes(name, s.getStyle(name), false);
			String rule = xorText("") + commonStyle + output.toString() + "";
			String label = name;
			if(label.indexOf("") != -1)
			{
				label = label.substring(label.indexOf("") + 1);
			}
			rules.put(label, rule);
			if(!label.equals(xorText(""))) // Not Common style
			{
				styleNames.addElement(label);
			}
		}
		applyRulesToText();
		return styleNames;
	}

	/**
	 * For every stored rule, either splices the rule's declarations in (the three conditional
	 * replacements) or, in compact mode, deletes the key-prefixed pattern. Hashtable enumeration
	 * order is unspecified, so the order in which rules are applied is not fixed.
	 */
	void applyRulesToText()
	{
		Enumeration e = rules.keys();
		String key;
		StringBuffer lowerBuf = text;
		lowerBuf = new StringBuffer(lowerBuf.toString().toLowerCase()); // make string buffer lowercase
		while(e.hasMoreElements())
		{
			key = (String) e.nextElement();
			String styles = (String) rules.get(key);
			if(!compactMode)
			{
				replaceExcept(text, xorText("") + key, styles, new String[]
				{
				  " ", ""
				});
				replaceExcept(text, "" + key, "" + key + " " + styles, new String[]
				{
				  " ", ""
				});
				replaceIgnoreCase(text, xorText(""), xorText(""));
				replaceExcept(text, xorText("") + key, styles, new String[]
				{
				  " ", "", ""
				});
				replaceIgnoreCase(text, xorText(""), "");
			}
			else
			{
				replaceIgnoreCase(text, xorText("") + key, "");
			}
			replaceIgnoreCase(text, xorText(""), "");
		}
	}

	/**
	 * String-based twin of applyRulesToText, built on HtmlEditorUtils; it returns the rewritten
	 * text instead of editing a buffer.
	 */
	String applyRules(String text)
	{
		Enumeration e = rules.keys();
		String key;
		StringBuffer lowerBuf = new StringBuffer(text.toString());
		lowerBuf = new StringBuffer(lowerBuf.toString().toLowerCase()); // make string buffer lowercase
		while(e.hasMoreElements())
		{
			key = (String) e.nextElement();
			String styles = (String) rules.get(key);
			if(!compactMode)
			{
				text = HtmlEditorUtils.replaceUnlessFollowedByAny(text, xorText("") + key, styles, new String[]
				{
				  " ", ""
				});
				text = HtmlEditorUtils.replaceUnlessFollowedByAny(text, "" + key, "" + key + " " + styles, new String[]
				{
				  " ", ""
				});
				text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), xorText(""));
				text = HtmlEditorUtils.replaceUnlessFollowedByAny(text, xorText("") + key, styles, new String[]
				{
				  " ", "", ""
				});
				text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), "");
			}
			else
			{
				text = HtmlEditorUtils.replaceIgnoreCase(text, xorText("") + key, "");
			}
			text = HtmlEditorUtils.replaceIgnoreCase(text, xorText(""), "");
		}
		return text;
	}

	/**
	 * appendAttributes
	 *
	 * @param name String
	 * @param s Style
	 * @param appended boolean
	 * @return boolean
	 */
	boolean appendAttributes(String name, Style s, boolean appended)
	{
		boolean wroteAny = false;
		if(s == null)
		{
			return false;
		}
		/* collect attributes */
		Enumeration attrs = s.getAttributeNames();
		if(attrs == null)
		{
			return wroteAny;
		}
		Object key;
		while(attrs.hasMoreElements())
		{
			key = attrs.nextElement();
			// Non-CSS keys of a Style, such as its name entry, are skipped.
			if(!(key instanceof CSS.Attribute))
				continue;
			Object value = s.getAttribute(key);
			String t = value.toString();
			if(t != null)
			{
				if(!appended)
					appended = true;
				if(wroteAny)
					appendOutput("");
				else
					wroteAny = true;
				appendOutput(key.toString());
				appendOutput(xorText(""));
				appendOutput(t);
			}
		}
		return wroteAny;
	}

	void appendOutput(String str)
	{
		output.append(str);
	}

	/**
	 * Affects only the passes that run after this call.
	 */
	public void setCompactMode(boolean mode)
	{
		compactMode = mode;
	}

	/**
	 * Runs one inlining pass and discards the result.
	 */
	public static void main(String[] args)
	{
		CssInliner inliner = new CssInliner();
		inliner.inlineStyles(xorText(""));
	}

	/**
	 * Repeatedly finds an opening pattern, trying an alternate one if it occurs in the text, then
	 * the first close after begin + 8. It replaces everything from begin through the close's first
	 * character. Example: begin 10 and end 30 replace characters 10 to 30. The search restarts
	 * from the same index each time and stops when no close is found.
	 */
	public StringBuffer finishText()
	{
		int index = 0;
		StringBuffer text = this.text;
		String find = xorText("");
		String close = "";
		String replace = "";
		if(text.indexOf(xorText("")) != -1)
		{
			find = xorText("");
			close = "";
		}
		while(index != -1)
		{
			int begin = text.indexOf(find, index);
			if(begin == -1)
			{
				begin = text.indexOf(find.toLowerCase(), index);
			}
			if(begin == -1)
			{
				begin = text.indexOf(find.toUpperCase(), index);
			}
			if(begin == -1)
			{
				index = -1;
			}
			else
			{
				int end = text.indexOf(close, begin + 8);
				if(end == -1)
				{
					break;
				}
				text.replace(begin, end + 1, replace);
			}
		}
		return text;
	}

	/**
	 * XORs each character with one of five fixed characters chosen by its position modulo 5; for
	 * example, position 7 uses the key for 7 % 5 = 2. Applying it twice returns the input, and an
	 * empty input returns empty.
	 */
	private static String xorText(String label) {
		if (label.length() == 0) return "";
		char[] data = label.toCharArray();
		int size = data.length;
		int i = 0;
		do {
			char c = data[i];
			switch (i % 5) {
			case 0:
				c ^= 'B';
				break;
			case 2:
				c ^= '/';
				break;
			case 1:
				c ^= '3';
				break;
			case 3:
				c ^= 'j';
				break;
			default:
				c ^= 'A';
				break;
			}
			data[i] = c;
			i++;
		} while (i < size);
		label = new String(data);
		return label;
	}
}
