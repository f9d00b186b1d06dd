/*
 * Currency input built from two editor segments, a whole-number part and a fraction part, read
 * back as whole.fraction text. The display text puts the currency symbol before the amount, or
 * after it when priority is 2, and maps the active segment's caret to an index in that combined
 * text. setText and reset parse or restore an amount through setAmount.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class CurrencyField extends InputField {
	public int decimalDigits; 
	public String currencySymbol;
	
	public CurrencyField() {
		this(0,"0");
	}
	
	public CurrencyField(int integer, String fraction) {
		super(-1,1);
		
		// decimalDigits must be set before createEditor, which sizes the fraction segment with it;
		// setAmount needs the editor to exist.
		this.decimalDigits = 2;
		this.currencySymbol = "$";
		editor = createEditor();
		setAmount(integer, fraction);
		editor.isAllowedAt(0);
	}
	
	public void setAmount(long integer, String fraction) {
		((RangedNumberField)((CompositeTextInput)editor).segments[0]).setValue(integer);
		((RangedNumberField)((CompositeTextInput)editor).segments[1]).setTextIfFits(fraction);
	}

	protected CompositeTextInput createEditor() {
		PaddedTextField segments[] = new PaddedTextField[]{
				new ValueInputField(this,(byte)3,19),
				new ValueTextField(this,(byte)2,decimalDigits,'0')
		};
		return new ValueListField(this,segments);
	}
	
	public String getText() {
		return getWholePart()+"."+getFraction();
	}
	
	public long getWholePart() {
		return ((RangedNumberField)((CompositeTextInput)editor).segments[0]).getValue();
	}
	public String getFraction() {
		return ((RangedNumberField)((CompositeTextInput)editor).segments[1]).getDigits();
	}
	
	protected char[] getCharsForDisplay(boolean selected){
		PaddedTextField fields[] = ((CompositeTextInput)editor).segments;
		StringBuffer buf=new StringBuffer(32); 
		int i = 0;
		// Caret example: the symbol $ plus a space adds 2, a whole part of length2 2 adds 2, the
		// dot adds 1 and fraction caret 1 adds 1, giving index 6 when segment 1 is active.
		int index = ((CompositeTextInput)editor).getActiveIndex();
		
		char currencySymbolChars[] = (currencySymbol+" ").toCharArray();
		
		// the symbol leads the amount unless the priority puts it at the end (2)
		if(priority != 2) {
			i+=currencySymbolChars.length;
			buf.append(currencySymbol+" ");
		}
		
		buf.append(fields[0].getText());
		
		if(index==0){
			i+=fields[0].getCaretPosition();
		}else {
			i+=fields[0].length2();
		}
		buf.append('.');
		if(index==1) ++i; //i points to "." then +=fields[1].caretPos;
		buf.append(fields[1].toCharArray2());
		if(index==1) i+=fields[1].getCaretPosition();
		if(priority == 2) {
			buf.append(currencySymbol+" ");
		}
		
		char[] chars = buf.toString().toCharArray();
			
		if(selected){ 
			caretIndex=i;//-> relative position on this.text
			caretX=caretPixelX(chars,i);// -> absolute position on screen
		}
		length2 = chars.length;
		return chars;
	}
	
	public void reset() {
		// A default_value property is restored through setText; otherwise the amount becomes 0
		// with fraction 0.
		LongBox value = (LongBox)getProperty("default_value");
		if(value != null) {
			setText(value.toString());
		}else {
			setAmount(0, "0");
		}
	}
	/**
	 * Null or empty input leaves the amount unchanged. Empty parts become 0 and the fraction is
	 * cut to decimalDigits, so with two digits 12.345 gives 12 and 34, and .5 gives 0 and 5. Parts
	 * after the second are ignored, and non-digit text makes parseLong throw.
	 */
	public void setText(String value) {
		if(value != null && value.length() > 0) {
			Vector parts = StringSplitter.splitByString(value,".",false);
			String newValue[] = new String[parts.size()];
			for(int i = 0; i < parts.size(); i++) {
				newValue[i] = (String)parts.elementAt(i);
			}
			
			for(int i = 0; i < newValue.length; i++) {
				if(newValue[i] == null || newValue[i].length() == 0) {
					newValue[i]="0";
				}
				
				Log.out.println(i+"="+newValue[i]);
			}
			
			if(newValue.length >= 2) {
				if(newValue[1].length() > decimalDigits) {
					newValue[1] = newValue[1].substring(0, decimalDigits);
				}
				setAmount(Long.parseLong(newValue[0]), newValue[1]);
			} else if(newValue.length == 1) {
				setAmount(Long.parseLong(newValue[0]), "0");
			}else {
				setAmount(0,"0");
			}
		}
	}
}
