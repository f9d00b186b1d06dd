package com.welvitro.mobile.train;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

/**
 * This class must be extended by any class that needs to be painted
 * on a Painter.
 * 
 *
 */
public abstract class UiComponent {
	/**
	 * The default alignment 2 means "right" in parseAlignment's coding.
	 */
	public int posX, posY, offsetX, offsetY, alignment = 2;
	private Hashtable properties;
	/**
	 * Shared by all instances. nextId pre-increments, so the first id is 1.
	 */
	private static long idCounter = 0;
	
	private String tag = null;
	
	public int priority = 0;
	
	private int marginLeft = 0;
	private int marginTop = 0;

	/**
	 * Must be set with the text item height
	 */
	protected int height = 0;

	public boolean attached = true;
	
	/***
	 * Must be set with the text item width
	 */
	public int width = GameCanvas2.instance.getWidth();

	/**
	 * Must be set with the foreground color
	 */
	public int normalForeground = 0, normalBackground = -1;
	
	/* The foreground and background colors used when this ui is highlighted */
	public int focusForeground = 16711422, focusBackground = 11184895;

	protected Font font = Fonts.titleFont;

	/**
	 * Indicates whether the ui has been painted since it was last invalidated
	 */
	protected boolean painted = false;

	/**
	 * Top offset of the background and paddings of this ui
	 */
	protected int topOffset = 0, bottomPadding = 0, rightPadding = 0;

	/**
	 * Indicates when to paint the text item or not
	 */
	private boolean visible = true;
	
	/**
	 * Pointer pressed state
	 */
	protected boolean pressed = false;

	/**
	 * Indicates if the text item is drawn with the highlight colors
	 */
	public boolean highlighted = false;
	
	protected Object data = null;
	
	protected javax.microedition.lcdui.Command command = null;
	
	protected String name = null;
	
	/**
	 * Margin loaded from the style resources, added twice to the font height
	 */
	protected int marginX = 0;
	/**
	 * Margin loaded from the style resources
	 */
	protected int marginY = 0;
	
	protected Painter owner = null;
	
	protected DisplayTarget parent = null;
	
	boolean layoutDirty = true;
	
	public boolean focusable = true, hovering = false;
	
	/**
	 * Returns the first element with an equal non-null name; a null name argument never matches.
	 * Every element must be a UiComponent, or the cast throws.
	 */
	public static final UiComponent findByName(Vector collection, String name){
		UiComponent item = null;
		for(int i = 0;i < collection.size();i++){
			item = (UiComponent)collection.elementAt(i);
			if ( item.getName() != null && item.getName().equals(name) )
				return item;
		}
		return null;
	}
	
	/**
	 * Returns 0 for "left" or an unknown value, 1 for "center" and 2 for "right".
	 */
	public static final int parseAlignment(String v)
	{
		// The constant-first comparison makes a null argument fall through to 0.
		int a = 0;
		if("left".equals(v))
			a = 0; 
		else if("center".equals(v))
			a = 1;
		else if("right".equals(v))
			a = 2;
		
		return a;
	}
	
	public static final long nextId(){
		return ++idCounter;
	}
	public void unhighlight()
	{
		highlighted = false;
	}
	public void highlight(){
		if (isInteractive() == true)
			highlighted = true;
	}
	
	public boolean canScroll()
	{
		return false;
	}
	protected boolean onPointerUp(int x, int y)
	{
		return false;
	}
	/**
	 * marginX must be set before setFont, since setFont recomputes height from it. A missing entry
	 * throws NullPointerException, and a value of another type throws ClassCastException.
	 */
	public void loadStyle() {
		marginX = ((Integer)Resources.style.get(100001)).intValue();
		marginY = ((Integer)Resources.style.get(100002)).intValue();
		setFont((javax.microedition.lcdui.Font)Resources.style.get(10001));
	}
	public void updateHeight(){
		// Example: font height 16 and marginX 3 give 22. A non-null font is needed.
		height = font.getHeight() + (marginX * 2);
	}
	
	public void setOwner(Painter owner)
	{
		this.owner = owner;
	}

	/**
	 * Marks the text item as painted; subclasses draw it
	 * 
	 * @param g
	 *            the graphics to paint on
	 */
	public void paint(ClippedGraphics g)
	{
		painted = true;
	}

	public boolean onEvent(int type, int x, int y, int w, int h)
	{
		return false;
	}
	
	protected boolean onPointerEvent(int x, int y, long time)
	{
		return onPointerDown(x, y);
	}
	
	public boolean hasTag(String t)
	{
		return (tag!=null && t!=null && tag.equals(t));
	}
	public void setTag(String t)
	{
		tag = t;
	}
	
	public void setPriority(int p)
	{
		priority = p;
	}
	
	public int getMarginLeft()
	{
		return marginLeft;
	}
	
	public int getOrientation()
	{
		// Returns marginTop, the value set by setMarginTop.
		return marginTop;
	}
	
	public int getTotalWidth() {
		return getWidth();
	}

	public Size getSize()
	{
		return new Size(width, height);
	}
	
	public boolean isInteractive() {
		// Requires this component to be attached, visible and enabled, and the parent, if any, to
		// report locked too.
		return isLocked() && (parent == null || parent.isLocked());
	}
	
	protected boolean onPointerDragged(int x, int y, int dx, int dy)
	{
		return false;
	}
	
	/**
	 * Gets the bottom padding
	 * 
	 * @return the bottom padding
	 */
	public int getBottomPadding() {
		return bottomPadding;
	}
	
	/**
	 * Indicates whether this ui and its parents are enabled
	 * 
	 * @return {@code true} if enabled
	 */
	public boolean isFocused() {
		return enabled && (parent == null || parent.isFocused());
	}
	
	public boolean isLocked(){
		return attached && isVisible() && enabled;
	}
	/**
	 * Puts a property to this UI
	 * 
	 * @param key
	 * @param value
	 */
	public void putProperty(Object key, Object value)
	{
		// The table is created on the first put. Hashtable rejects null, so a null value removes
		// the key instead; a null key still throws.
		if (properties == null)
			properties = new Hashtable();
		 
		if ( value == null)
			properties.remove(key);
		else
			properties.put(key, value);
	}
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof UiComponent))
			return false;
		UiComponent u2 = (UiComponent)o;
		// Equality is by identity or by name, so unnamed components equal only themselves.
		// hashCode uses the same name, so equal components hash alike.
		return (u2 != null && u2.getName() != null && getName() != null && u2.getName().equals(getName()));
	}

	protected boolean onPointerDown(int x, int y){
		return false;
	}
	
	public ScreenContainer findOwnerScreen(){
		UiComponent currentContainer = this;
		// Walks up the parents until it reaches a ScreenContainer. Each parent on the way must be a
		// UiComponent, or the cast throws. Returns null if the chain ends first.
		while(currentContainer.parent!=null && !(currentContainer.parent instanceof ScreenContainer) && (currentContainer instanceof UiComponent))
			currentContainer = (UiComponent)currentContainer.parent;
		return currentContainer.parent==null?null:(ScreenContainer)currentContainer.parent;
	}
	
	protected boolean onKeyPressed(int keyCode) {
		return false;
	}
	protected boolean onPointerMove(int x, int y) {
		return false;
	}
	/**
	 * Gets the text item font
	 * 
	 * @return the font
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Gets the text item height
	 * 
	 * @return the text item height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Gets the text item name
	 * 
	 * @return the  text item name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the text item width
	 * 
	 * @return the text item width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Indicates whether or not this ui is highlighted
	 * 
	 * @return {@code true} if highlighted
	 */
	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Gets the color used for this ui
	 * 
	 * @return the  foreground color 
	 */
	public int getTextColor() {
		return isHighlighted() ? focusForeground : normalForeground;
	}
	
	/**
	 * Gets the background color used for this ui
	 * 
	 * @return the background color 
	 */
	public int getBackgroundColor() {
		return isHighlighted() ? focusBackground : normalBackground;
	}
	
	public Object getData(){
		return data;
	}
	
	public javax.microedition.lcdui.Command getCommand(){
		return command;
	}
	
	@Override
	public int hashCode(){
		return 413 + (name!=null?name.hashCode():0);
	}

	public String getTag(){
		return tag;
	}
	
	public boolean matchesParentTag(){
		ScreenContainer current = findOwnerScreen();
		if(current==null)
			return false;
		UiComponent currentImage = null;
		// True only when both tags are set and equal to the current image's tag.
		if((currentImage = current.getCurrentImage())!=null 
				&& getTag()!=null && currentImage.getTag()!=null && getTag().equals(currentImage.getTag()))
			return true;
		return false;
	}
	
	public void invalidate(){
		painted = false;
	}
	
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the height for this text item
	 * 
	 * @param height
	 *            a height value, in pixels
	 */
		
	public void setHeight(int height) {
		this.height = height;
	}
	
	protected void paintBackground(ClippedGraphics g) {
		// -1 means no background. normalBackground defaults to it, so unhighlighted items draw
		// none.
		if (getBackgroundColor() != -1) {
			g.setColor(getBackgroundColor());
			g.fillRect(0, topOffset, getWidth(), getHeight());
		}
	}
	
	protected void applyTextStyle(ClippedGraphics g) {
		if (getTextColor() != -1) {
			g.setColor(getTextColor());
		}
		if (getFont() != null) {
			g.setFont(font);
		}
	}
	
	/**
	 * One saved clip per component: a second saveClip before restoreClip overwrites the first.
	 */
	private int savedClipX = 0;
	private int savedClipY = 0;
	private int savedClipWidth = 0;
	private int savedClipHeight = 0;
	
	public void saveClip(ClippedGraphics g)
	{
		savedClipX = g.getClipX();
		savedClipY = g.getClipY();
		savedClipWidth = g.getClipWidth();
		savedClipHeight = g.getClipHeight();
	}
	
	public void restoreClip(ClippedGraphics g)
	{
		g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
	}
	public void reset() {	}
	
	protected boolean enabled = true;
	
	public void setEnabled(boolean value)
	{
		// Layout is marked dirty only on an actual change.
		if(value!=enabled)
			layoutDirty = true;
		enabled = value;
	}
	/**
	 * Sets the text item font
	 * 
	 * @param font
	 *            a {@link Font} object
	 */
	public void setFont(Font font) {
		this.font = font;
		// A null font sets height to 0 instead of calling updateHeight, which needs a font.
		if (font != null) {
			updateHeight();
		} else {
			height = 0;
		}
	}

	/**
	 * Sets the text item name
	 * 
	 * @param name
	 *            the text item name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Paints the text item if {@code true}
	 * 
	 * @param visible
	 *            if {@code true}, the item is painted, otherwise it's not
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Sets the width for this text item
	 * 
	 * @param width
	 *            a width value, in pixels
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	
	public Object getProperty(Object key){
		return properties==null?null:properties.get(key);
	}
	
	public void setPressed(boolean value){
		pressed = value;
	}
	
	public void setMarginLeft(int value)
	{
		marginLeft = value;
	}
	public void removeProperty(Object key)
	{
		if(properties!=null)
			properties.remove(key);
	}
	
	public void setMarginTop(int value)
	{
		marginTop = value;
	}
}
