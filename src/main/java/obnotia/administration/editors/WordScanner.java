/*
 * Tokenizes a line and, while inside a region opened and closed by two marker tokens, cuts each
 * token down to one word and records it in the shared static CssCache. isKeyword rejects words
 * that should not be recorded. Words are recorded either plainly or, when a wrapped form of the
 * word appears in the line, also as styled words, with the style chosen by CssCache.isEnabled.
 */
package obnotia.administration.editors;

import java.util.StringTokenizer;

public class WordScanner
{
  /**
   * A fixed table that isKeyword compares case-insensitively against trimmed words. Its entries
   * are built through decode each time a scanner is created.
   */
  String keywords[] = { decode(""), "", decode(""), decode(""), decode(""), "", decode(""), decode(""), decode(""), decode(""),
                        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                        decode(""), decode(""), "", decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), "",
                        decode(""), decode(""), "", decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                        decode(""), "", decode(""), decode("") };
	
	
	/**
	 * Construction processes the line at once, so creating a scanner is enough to fill CssCache.
	 */
	public WordScanner(String line){
    this.process(line);
  }

	public void process(String line){
		// Delimiters are returned as tokens themselves, so the marker tokens that switch inTag are
		// seen.
		StringTokenizer st=new StringTokenizer(line,decode(""),true);
		boolean inTag=false;
		String word="";
		while(st.hasMoreTokens()){
			word=st.nextToken();
			// inTag is updated before the test below, so the token that opens the region already
			// counts as inside it.
			if (word.equals("")) inTag=true;
			else if (word.equals("")) inTag=false;
			// only tokens between the opening and closing marker are examined
			if (!inTag) continue;
			try{
				if (word.equals("")) continue;
				if (word.equals("")) continue;
				if (word.trim().equals("")) continue;
				int spaceChr=word.indexOf(" ");
				int lastPos=word.lastIndexOf("");
				boolean atEnd=lastPos==word.length()-1;
				int crChr=word.indexOf("\n");
				int trimmedLength=word.trim().length();
				// The token is cut at its first newline, then at its first space, when either
				// falls within its trimmed length. If there is no such space, the text from
				// lastPos on is dropped when lastPos is the last trimmed position.
				if (crChr!=-1&&crChr<trimmedLength) word=word.substring(0,crChr);
				if (spaceChr!=-1&&spaceChr<trimmedLength) word=word.substring(0,spaceChr);
				else if (lastPos!=-1&&lastPos==trimmedLength-1) word=word.substring(0,lastPos);
				if (isKeyword(word.toLowerCase())) continue;
				// atEnd was computed on the uncut token. When lastPos was its final character, the
				// word is recorded with true and no styled entry.
				if (lastPos!=-1&&atEnd){
					CssCache.addWord(word,true);
					continue;
				}
				// When the whole line contains the word wrapped in the prefix and suffix, the word
				// is recorded with false. A styled entry is added only if the word table still has
				// no value for it afterwards.
				int sel1=line.indexOf(decode("")+word+"");
				if (sel1!=-1){
					CssCache.addWord(word,false);
					if (CssCache.getWordTable().get(word)!=null) continue;
					if (CssCache.isEnabled()){
						CssCache.addStyledWord(word,decode(""));
					}else{
						CssCache.addStyledWord(word,decode(""));
					}
					continue;
				}
				// Words not found in wrapped form are recorded with true.
				CssCache.addWord(word,true);
			}catch(Throwable ex){
			}
		}
	}

	/**
	 * A word counts as a keyword if it starts with either prefix, is blank once trimmed, or equals
	 * any table entry ignoring case. The scan stops at the first match.
	 */
	boolean isKeyword(String word){
		if (word.startsWith("")) return true;
		if (word.startsWith(decode(""))) return true;
		if (word.trim().equals("")) return true;
		boolean ret=false;
		for(int i=0;i<keywords.length;i++){
			if (keywords[i].equalsIgnoreCase(word.trim())){
				ret=true;
				break;
			}
		}
		return ret;
	}

    /**
     * Uses the same five-position repeating XOR as RedoAction.decode, with a different set of key
     * values.
     */
    private static String decode(String text) {
        if (text.length() == 0) return "";
        char cipher[] = text.toCharArray();
        int i = 0;
        do {
            cipher[i] ^= ((i%5 == 0) ? (char)56 : (i%5 == 1) ? (char)70 : (i%5 == 2) ? (char)14 : (i%5 == 3) ? (char)5 : (char)89);
            i++;
        } while (i < cipher.length);
        return new String(cipher);
    }
}
