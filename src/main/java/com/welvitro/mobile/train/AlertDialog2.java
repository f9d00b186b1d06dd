/*
 * Shows a vertically centered alert dialog built as a grid of items. The grid holds a framed title
 * with a style-dependent icon, a separator and an optional wrapped message; setButtons then adds a
 * second separator and OK and Cancel controls. On pointer devices the controls are Button2 items;
 * otherwise they are LCDUI commands, and commandAction routes their presses by label. paint2 fills
 * the body, then draws a border tiled from the static edge images, and it reads titleLabel, so
 * showAlert must run before the first paint.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AlertDialog2 extends GameMenu implements CommandListener {	
	public static Image bottomImage;
	public static Image bottomLeftImage;
	public static Image bottomRightImage;
	public static Image topImage;
	public static Image topLeftImage;
	public static Image topRightImage;
	public static Image leftImage;
	public static Image rightImage;
	/**
	 * Set to a FrameDrawer in the static block before any instance exists, so the style field
	 * initializer always copies it, and setButtons passes that style to each Button2.
	 */
	public static TextRenderer2 defaultStyle;
	
	public String okLabel,cancelLabel;
	public TextRenderer2 style=defaultStyle;
		
	// components
	public TextItem titleLabel=null;
	public WrappedTextLabel messageText=null;
	
	private boolean commandsReady=false;
	public boolean closable=true;
	public int buttonPriority=-1;
	private boolean pendingDismiss=false;
	
	public AlertDialog2() {		
		// for phones w/ pointer events
		if(Resources.instance.hasPointerEvents()) {
			barHeight=0;
			touchMode=false;
		}
		
		centeredX=true;
		centered=true;
		
		ItemLayout layout = new ItemLayout();
        setLayout(layout);
	}

	@Override
	public void layoutChildren() {
		if(getLayout()!=null) {
	        getLayout().setNavigator(this);
		}

		// The bottom edge is drawn below the items, so its height is added. For example, a
		// 320-pixel screen with 150 pixels of items and a 10-pixel edge gives height 160 at y 80.
		int fieldHeight=getItemsHeight()+bottomImage.getHeight();
		int fieldY=(GameCanvas2.instance.getHeight()-fieldHeight)/2;
		setOriginY(fieldY);
		setHeight(fieldHeight);
	}
			
	/**
	 * The int style only picks the title icon and shadows the style field used for buttons: 0, 1
	 * and 2 load resources 10, 11 and 12, and any other value sets no icon. A null message leaves
	 * grid row 3 empty.
	 */
	public void showAlert(int style,String title,String message) {
		setSuspended(false);
		
		titleLabel=TextItem.createHeader(title);
		titleLabel.frameImages=new Image[] {topLeftImage,topImage,topRightImage};
		
		// icon depends on the alert style
		if(style==0)
			titleLabel.setIcon((Image)(Resources.instance.getResource(10)));
		else if(style==1)
			titleLabel.setIcon((Image)(Resources.instance.getResource(11)));
		else if(style==2)
			titleLabel.setIcon((Image)(Resources.instance.getResource(12)));
		
		titleLabel.setPriority(1);
		addItem(titleLabel,new GridCell(1,0,1,1));
		SeparatorItem separator=new SeparatorItem(3,false);
		addItem(separator,new GridCell(2,0,1,1));
		
		if(message!=null) {
			messageText=new WrappedTextLabel(message);
			messageText.attached=false;
			addItem(messageText,new GridCell(3,0,1,1));
		}
	}
	
	public void showAlertWithButtons(int style,String title,String message,String ok,String cancel) {
		// create and add buttons
		showAlert(style,title,message);
		
		setButtons(ok,cancel);		
	}
	
	@Override
    public void paint2(ClippedGraphics c) {
    	int height=getItemsHeight();
    	
    	c.setColor(((Integer)(Resources.instance.getResource(1011))).intValue());
    	c.fillRect(getOriginX(),getOrientation()+titleLabel.getHeight()-1,getWidth(),height-titleLabel.getHeight()+1);
    	
    	super.paint2(c);
    	    	
		int y=getOrientation();
    	
    	c.drawImage(bottomLeftImage,getOriginX(),y+height,Graphics.TOP|Graphics.LEFT);
    	c.drawImage(bottomRightImage,getOriginX()+getWidth(),y+height,Graphics.TOP|Graphics.RIGHT);
    	
    	// The middle strip is clipped between the corners and drawn width/tile+1 times, so a
    	// partial last tile is covered. For example, width 100 with 16-pixel tiles draws 7 tiles
    	// and the clip trims the rest; any exception is printed and the sides still paint.
    	c.setClip(getOriginX()+bottomLeftImage.getWidth(),y+height,getWidth()-bottomLeftImage.getWidth()-bottomRightImage.getWidth(),bottomImage.getHeight());
    	try {
	    	for(int n=0;n<getWidth()/bottomImage.getWidth()+1;n++) {
		    	c.drawImage(bottomImage,getOriginX()+bottomLeftImage.getWidth()+n*bottomImage.getWidth(),y+height,Graphics.TOP|Graphics.LEFT);
	    	}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	// The clip starts one left-tile height below the top, so side tiles show only from there
    	// to the end of the items; both sides step by the left image's height.
    	c.setClip(getOriginX(),y+leftImage.getHeight(),getWidth(),height-leftImage.getHeight());
    	for(int n=0;n<height/leftImage.getHeight()+1;n++) {
	    	c.drawImage(leftImage,getOriginX(),y+n*leftImage.getHeight(),Graphics.TOP|Graphics.LEFT);

	    	c.drawImage(rightImage,getOriginX()+getWidth(),y+n*leftImage.getHeight(),Graphics.TOP|Graphics.RIGHT);
    	}
	}

	public void onOkPressed() {
		ScreenNavigator.popScreen();
	}
	
	public void onCancelPressed() {
		ScreenNavigator.popScreen();
	}
	
	@Override
    protected void pointerDragged(int x,int y,int originX,int originY) {
    }

	@Override
    protected void pointerDragDropped(int x,int y,int originX,int originY) {
    }

	/**
	 * Call after showAlert so these rows follow the message. A null label adds no control; pointer
	 * buttons go in row 5, OK in column 0 and Cancel in column 1.
	 */
	public void setButtons(String ok,String cancel) {
		// separator above the buttons
		SeparatorItem separator=new SeparatorItem(3,false);
		addItem(separator,new GridCell(4,0,1,1));		

		// set the labels
		okLabel=ok;cancelLabel=cancel;
		
		// create the buttons
		if(ok!=null) {
			if(Resources.instance.hasPointerEvents()) {
				Button2 okButton=new Button2("ok",ok,style);
				// With a cancel button this gives FilledArea(0,6,0,0); with OK alone, (0,12,0,10).
				okButton.setOwner(new FilledArea(0,(cancel==null?2:1)*6,0,(cancel==null?2:0)*5));
				okButton.addListener(new ButtonClickListener(this));
				// A buttonPriority of 0 or more becomes the button height; the default -1 keeps
				// the button's own height.
				if(buttonPriority>-1)
					okButton.setHeight(buttonPriority);
				addItem(okButton,new GridCell(5,0,1,1));
			} else
				addCommand(new Command(ok,Command.OK,0));
		}
		
		if(cancel!=null) {
			if(Resources.instance.hasPointerEvents()) {
				Button2 cancelButton=new Button2("cancel",cancel,style);
				// With an OK button this gives (0,0,0,5); with Cancel alone, (0,10,0,10).
				cancelButton.setOwner(new FilledArea(0,(ok==null?2:0)*5,0,(ok!=null?1:2)*5));
				cancelButton.addListener(new ButtonClickHandler(this));
				if(buttonPriority>-1)
					cancelButton.setHeight(buttonPriority);
				addItem(cancelButton,new GridCell(5,1,1,1));		
			} else
				addCommand(new Command(cancel,Command.EXIT,1));
		}
		
		if(!Resources.instance.hasPointerEvents())
			setCommandListener(this);
		
		commandsReady=true;
	}
	
	public void setShowButtons(boolean show) {
		commandsReady=show;
	}

	/**
	 * Matches by label text, so if both labels are equal OK wins, and a command matching neither
	 * label is ignored.
	 */
	@Override
	public void commandAction(Command command,Displayable parent) {
		if(command.getLabel().equals(okLabel))
			onOkPressed();
		else if(command.getLabel().equals(cancelLabel))
			onCancelPressed();			
	}

	static {
		bottomImage=null;
		bottomLeftImage=null;
		bottomRightImage=null;
		topImage=null;
		topLeftImage=null;
		topRightImage=null;
		leftImage=null;
		rightImage=null;
		// The images load in order inside one try, so the first failure leaves that image and
		// every later one null, while defaultStyle is still created.
		try {
			bottomImage=Image.createImage("/dialog_bottom_3.png");
			bottomLeftImage=Image.createImage("/dialog_bottom_left_3.png");
			bottomRightImage=Image.createImage("/dialog_bottom_right_3.png");
			topImage=Image.createImage("/dialog_top_3.png");
			topLeftImage=Image.createImage("/dialog_top_left_3.png");
			topRightImage=Image.createImage("/dialog_top_right_3.png");
			leftImage=Image.createImage("/dialog_left_2.png");
			rightImage=Image.createImage("/dialog_right_2.png");
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		defaultStyle=new FrameDrawer();
	}
}
