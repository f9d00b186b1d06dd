/*
 * Date input built from three numeric segments, year (4 digits, 0 to 9999), month (1 to 12) and
 * day (1 to 31), grouped in a FieldGroup editor. setDate and setCalendar write a date into the
 * segments and store it as the "current_value" property; isValid reads the segments back into day,
 * month and year and checks the day count. getCharsForDisplay lays the segments out in the order
 * chosen by format, with the separator between them. The constructor calls applyFormat, which
 * builds the editor and loads the starting date.
 */
package com.welvitro.mobile.train;

import java.util.Calendar;
import java.util.Date;

public class DateField extends InputField {
	
	/**
	 * Index 1 is rewritten by isValid before each check.
	 */
	protected static final int[] DAYS_IN_MONTH={31,28,31,30,31,30,31,31,30,31,30,31};
	
	
	// 1: year/month/day, 2: day/month/year, 3: month/day/year
	protected byte format;
	public char separator='/';	
	
	protected int day;
	protected int month;
	protected int year;
	public boolean blankOnReset=false; //whether to display the date 
											//as blank upon reset 
											//or to display todays date	

	public DateField(){
		this(null, (byte)3, '/', null );
	}
	
	public DateField(String lbl, byte format, char separator, Date currentValue){
		super(lbl, -1, 1);
		
		applyFormat(format, separator, currentValue);
	}
	
	
	
		
	/**
	 * Formats outside 1 to 3 are ignored. With no value given, the date is read from the current
	 * editor before it is rebuilt, so a format change keeps what was entered.
	 */
	public void applyFormat(byte format, char separator, Date currentValue){
		if (format<1 || format>3) return;
		
		if (currentValue==null) currentValue=getDate();		
		
		this.format=format;
		this.separator=separator;
		
		if (editor!=null){
			editor.clear2();
		}		
		editor=createFields();
		
		setDate(currentValue);
	}
	
	public void setFormat(byte format){
		// Also resets the separator to '/'.
		applyFormat(format,'/',null);
	}
	
	
	protected CompositeTextInput createFields(){
		
		RangedNumberField[] rnfs=new RangedNumberField[]{
				new RangedNumberField((byte)2,4,' ',0l,9999l),
				new RangedNumberField((byte)2,2,' ',1l,12l),
				new RangedNumberField((byte)2,2,' ',1l,31l),
		};
		return new FieldGroup(this, rnfs);
	}
	
	
	/**
	 * Zeroes the parts first; any failure reading the segments sets year to -1 so isValid rejects
	 * it. Calendar months start at zero, hence month-1.
	 */
	protected void readFields(){
		year=0;
		month=0;
		day=0;
		try{
			RangedNumberField[] rnfs=(RangedNumberField[])((CompositeTextInput)editor).segments;
			year=(int)rnfs[0].getValue();
			month=(int)rnfs[1].getValue();
			day=(int)rnfs[2].getValue();
			
			//replace currentValue
			Calendar cal=Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, day);
			cal.set(Calendar.MONTH, month-1);
			cal.set(Calendar.YEAR, year);
			
			putProperty("current_value", cal);
			
		}catch (Exception epe){
			year=-1;
		}
	}
	
	public void setCalendar(Calendar cal){
		if (cal!=null){
			putProperty("current_value", cal);
		}else{
			putProperty("current_value", null);
		}
		
		if (cal==null){
			((CompositeTextInput)editor).clear();
		}else{
			day=cal.get(Calendar.DAY_OF_MONTH);
			month=cal.get(Calendar.MONTH)+1;
			year=cal.get(Calendar.YEAR);
			
			// Pads day and month to two digits, e.g. 7 becomes "07"; segments are filled in the
			// order year, month, day.
			String ds=day<10?"0":"";
			ds+=String.valueOf(day);
			String ms=month<10?"0":"";
			ms+=String.valueOf(month);
			String ys=String.valueOf(year);
			
			RangedNumberField[] rnfs=(RangedNumberField[])((CompositeTextInput)editor).segments;
			rnfs[0].setText(ys);
			rnfs[1].setText(ms);
			rnfs[2].setText(ds);
			
		}
		editor.isAllowedAt(0);
		notifyListeners();
	}

	public Date getDate(){
		if (!isValid()) return null;
		
		// Returns midnight of the entered date, or null when the fields are incomplete or invalid.
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.MONTH, month-1);
		cal.set(Calendar.YEAR,year);
		
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		return cal.getTime();
	}
	
	
	
	
	
	@Override
	public void setText(String text){
		//not required (dates are set via setDate)
	}
	@Override
	public String getText(){
		return null;
	}
	public boolean isValid(){
				
		if (editor==null){
			editor=createFields();				
		}
		if (!((CompositeTextInput)editor).isComplete()){
			return false;
		}
		
		readFields();
		
		if (year<=0) return false;
		
		// Every fourth year counts as leap; with such a year, day 29 of month 2 passes and day 30
		// fails.
		boolean leapYear=year%4==0;
		DAYS_IN_MONTH[1]=leapYear?29:28;
		if (day>DAYS_IN_MONTH[month-1]) return false;
		
		return true;
	}
		
	@Override
	protected char[] getCharsForDisplay(boolean updateCaret){		
		if (!isValid()) return new char[0];
		
		PaddedTextField[] pfs=((CompositeTextInput)editor).segments;
		
		// Ten characters: a 4-wide year, two 2-wide parts and two separators.
		length2=10;
		char[] text=new char[length2];
		
		int fieldNo=((CompositeTextInput)editor).getActiveIndex();
			
		int newIndex=0;

		char[] dc=pfs[0].toCharArray2();
		char[] mc=pfs[1].toCharArray2();
		char[] yc=pfs[2].toCharArray2();
		
		int dcIndex=pfs[0].getCaretPosition();
		int mcIndex=pfs[1].getCaretPosition();
		int ycIndex=pfs[2].getCaretPosition();
		
		
		
		
		// The caret index is the active segment's start in this layout plus its own caret, e.g.
		// format 2 with segment 0 active at caret 1 gives 6+1=7.
		if (format==1){
			System.arraycopy(dc,0,text,0,4);
			text[4]=separator;
			System.arraycopy(mc,0,text,5,2);
			text[7]=separator;
			System.arraycopy(yc,0,text,8,2);	
			
			if (fieldNo==0){
				newIndex=dcIndex;
			}
			if (fieldNo==1) newIndex=mcIndex+5;
			if (fieldNo==2) newIndex=8+ycIndex;								
		}
		
		if (format==2){
			System.arraycopy(yc,0,text,0,2);
			text[2]=separator;
			System.arraycopy(mc,0,text,3,2);
			text[5]=separator;
			System.arraycopy(dc,0,text,6,4);

			if (fieldNo==0){
				newIndex=6+dcIndex;
			}
			if (fieldNo==1) newIndex=3+mcIndex;
			if (fieldNo==2) newIndex=ycIndex;										
			
		}
		
		
		if (format==3){
			System.arraycopy(mc,0,text,0,2);
			text[2]=separator;
			System.arraycopy(yc,0,text,3,2);
			text[5]=separator;
			System.arraycopy(dc,0,text,6,4);

			if (fieldNo==0){
				newIndex=6+dcIndex;
			}
			if (fieldNo==1) newIndex=mcIndex;
			if (fieldNo==2) newIndex=3+ycIndex;										
			
		}
		
		if (updateCaret){
			caretIndex=newIndex;
			caretX=caretPixelX(text, caretIndex);
		}
			
		
		
		return text;
	}
		
	@Override
	public void reset(){
		if (blankOnReset)
			setDate((Date)null);
		else
			setDate(new Date());
	}
	
	public void setDate(Date dt){
		if (dt!=null){
			Calendar c=Calendar.getInstance();
			c.setTime(dt);
			setCalendar(c);
		}else{
			setCalendar((Calendar)null);
		}
	}

}
