/*
 * Removes blocked words from a text: setText splits the input with a StringTokenizer that also
 * returns the delimiters as tokens, tests each token that starts a new word with isBlocked, and
 * joins the kept tokens into the text field that getText returns. The delimiter set and every
 * prefix are held encoded and decoded by transform on each use. Filtering happens only inside
 * setText, so changing strictMode or checkPrefixes later has no effect until setText is called
 * again.
 */
package obnotia.administration.editors;

import java.util.StringTokenizer;

public class TextFilter {

  String text;
  /**
   * When true, isBlocked tests two further prefixes once all other tests have failed.
   */
  boolean strictMode = false;
  /**
   * Chooses isBlocked's first test: the longer list of prefixes when true, a single prefix when
   * false.
   */
  boolean checkPrefixes = true;

  public TextFilter(String text) {
    setText(text);
  }

  /**
   * The flags are set before setText because setText reads them through isBlocked while it
   * filters; setting them afterwards would not refilter the text.
   */
  public TextFilter(String text, boolean strictMode, boolean containing) {
    setStrictMode(strictMode);
    setCheckPrefixes(containing);
    setText(text);
  }

  public void setText(String text) {
    StringBuffer buffer = new StringBuffer();
    boolean newWord = false, censored = false, appendBlank = false;
    String blank = "";
    // With returnDelims true, separators come back as tokens of their own, so the flags below can
    // tell word boundaries apart from words.
    StringTokenizer tokenizer = new StringTokenizer(text, transform(""), true);
    while (tokenizer.hasMoreTokens()) {
      String word = tokenizer.nextToken();

      if (word.equals("")) {
        newWord = true;
      } else if (word.equals("")) {
        if (appendBlank) {
          censored = true;
          appendBlank = false;
        }
        newWord = false;
      }

      // The word is lower-cased first, so the prefix tests ignore case. A skipped word is never
      // appended, and appendBlank makes a later matching token set censored.
      if (newWord && isBlocked(word.toLowerCase())) {

        // skip this blocked word
        appendBlank = true;
        blank = "";
        continue;
      }

      if (word.equals("")) {
        blank = "";
        continue;
      }

      // the token following a skipped word is dropped as well
      if (!censored) {
        buffer.append(blank + word);
        blank = "";
      }
      // Reset on every kept token, so censored drops at most one token per skipped word.
      censored = false;
    }

    this.text = buffer.toString();
  }

  public String getText() {
    return text;
  }

  /**
   * Returns true at the first prefix that matches, in three stages: the stage chosen by
   * checkPrefixes, then a fixed list, then the strictMode pair. The caller passes a lower-cased
   * word.
   */
  boolean isBlocked(String word) {
    boolean blocked;
    if (checkPrefixes) {
      blocked = word.startsWith(transform(""))
          || word.startsWith(transform(""))
          || word.startsWith(transform(""))
          || word.startsWith(transform(""))
          || word.startsWith(transform(""))
          || word.startsWith(transform(""))
          || word.startsWith(transform(""))
          || word.startsWith(transform(""))
          || word.startsWith(transform(""));
    } else {
      blocked = word.startsWith(transform(""));
    }
    if (blocked) {
      return true;
    }

    if (word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))
        || word.startsWith(transform(""))) {
      return true;
    }

    if (strictMode) {
      return word.startsWith(transform("")) || word.startsWith(transform(""));
    }
    return false;
  }

  public void setStrictMode(boolean strict) {
    this.strictMode = strict;
  }

  public void setCheckPrefixes(boolean value) {
    this.checkPrefixes = value;
  }

  /**
   * XORs each character with a key picked by its index mod 5; for example, index 7 gives 7 % 5 = 2
   * and key 104. Applying it twice gives back the input. The length check returns at once on empty
   * input, before the do-while would index an empty array.
   */
  private static String transform(String item) {
    if (item.length() == 0) return "";
    char[] invKey = item.toCharArray();

    int size = invKey.length;
    int i = 0;

    // xor every character with a key that cycles through five values
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 119;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 104;
          break;
        case 3:
          key = 44;
          break;
        default:
          key = 46;
          break;
      }
      invKey[i] = (char) (invKey[i] ^ key);
      i++;
    } while (i < size);
    return new String(invKey);
  }

}
