/*
 * Shortens text to fit a pixel width in a given Font, either by cutting words one letter at a time
 * or by abbreviating them after characters listed in GREEK. wrapText breaks the text with split,
 * shortens the words, and rebuilds it with join.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class TextUtil {

	private static String GREEK="βγδζθκλμνξπρστφχψ";
	
	public static String wrapText(String text, Font font, int width, boolean abbreviate){
		
		boolean canWrap=true;
		
		int space=1;
		// A leading space becomes an empty first word that join trims away, so it is put back by
		// hand below.
		boolean leadingSpace=text.length()>0 && " ".equals(text.substring(0,space));
		
		
		if (font.stringWidth(text) > width){
			Vector words=split(text);
			
			
			
			// Each pass shortens words longer than two characters from left to right and returns
			// as soon as the joined text is narrower than width; passes repeat while any word
			// changed, and text that never fits comes back fully shortened.
			do{
				canWrap=false;
				for (int k=0; k < words.size(); k++){
					
					
					
					String word=(String)words.elementAt(k);
					if (word.length() > 2) {
						if (abbreviate){
							String abbrev=abbreviate(word);
							if (abbrev.length()!=word.length()){
								words.setElementAt(abbrev, k);
							    canWrap=true;
							}
						}else{
						    canWrap=true;
							words.setElementAt(word.substring(0, word.length()-1), k);
						}
					}
					String wrap=join(words);
					text=wrap;
					if (leadingSpace)
						text=" "+wrap;
					
					// measured without the leading space
					if (font.stringWidth(wrap) < width)
						return text;
				}
			}while(canWrap);
			return text;
		}

		return text;
		
	}
	
	public static Vector split(String text){
		// The added space makes the final word end like the others; consecutive whitespace yields
		// empty entries.
		text=text+" ";
		Vector chunks=new Vector();
		
		int wordStart=0;
		for (int k=0; k<text.length(); k++){
			char c=text.charAt(k);
			if (c==' ' || c=='\n' || c=='\t' || c=='\r'){
				chunks.addElement(text.substring(wordStart,k).trim());
				wordStart=k+1;
			}
		}		
		return chunks;
		
	}
	public static boolean isGreek(String code){
		return GREEK.indexOf(code.toLowerCase())>-1;
	}
	
	public static String abbreviate(String word){
		int count=0;
		String abbreviated=word.trim();
		// Counts listed characters from the end; at the second one, at index k, keeps the word up
		// to k and adds a dot, e.g. hits at indexes 4 and 1 give two letters plus "."; fewer than
		// two hits return the word trimmed.
		for (int k=word.length()-1; k>=0; k--){
			String code=word.charAt(k)+"";
			if (isGreek(code))
				count++;
			if (count>=2){				
				abbreviated=word.substring(0,k+1)+".";
				break;
			}
		}
		return abbreviated;				
	}
	
	
	public static String join(Vector words){
		String text="";		
		for (int k=0; k < words.size(); k++){
			text+=words.elementAt(k);
			if (k<words.size()-1)
				text+=" ";		
		}
		
		return text.trim();
	}
}
