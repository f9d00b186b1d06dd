/*
 * Lays out a bricks level with one counted button per block type. initFewBlocks must run first to
 * create the buttons and rescale the layout coordinates; layoutContent then counts the blocks the
 * level data still needs per type and places the buttons of the types in use in a centred row at
 * groundY.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;
import java.util.Vector;

// Bricks game variant with one brick button per block color
public class BricksLevel extends BricksScreen {
    
    public BricksLevel() {
        super();
        
        setName("bricks2");
        
        themeFolder = "b01";
    }

    @Override
    public void initFewBlocks() {
        gameMode = 2;
        blockCount = 13;

        thumbnailVisible = true;
        
        timers.addElement(this.repaintAction);
        timers.addElement(this.stepAction);
        
        // layoutContent fetches buttons by type id as index, so button i must stand for type i.
        for (int i = 0; i < blockCount; i++)
            buttons.addElement(new BrickButton(this, 1, 1, null, 1, 1, i));

        // Doubles each coordinate, then takes 1.0 from even indices and 0.5 from odd ones, so 0.5
        // at an even index becomes 0.0.
        for (int i = 0; i < leftPalmCoords.length; i++) {
            leftPalmCoords[i] *= 2.0;
            if (i % 2 == 0)
                leftPalmCoords[i] -= 1.0;
            else
                leftPalmCoords[i] -= 0.5;
        }
        
        for (int i = 0; i < rightPalmCoords.length; i++) {
            rightPalmCoords[i] *= 2.0;
            if (i % 2 == 0)
                rightPalmCoords[i] -= 1.0;
            else
                rightPalmCoords[i] -= 0.5;
        }
        
        scaleAndOffset(leftBlockLayout, 4.0, 2.0, 1.0);
        scaleAndOffset(rightBlockLayout, 4.0, 2.0, 1.0);
    }
    
    @Override
    public void layoutContent() {
        
        // compute the target number of blocks from the state data
        Hashtable expect = new Hashtable();
        Vector uniqueBlocks = new Vector();
        // uniqueBlocks keeps types in order of first appearance and expect counts each one, so
        // types 3, 1, 3 give [3, 1] with counts 2 and 1.
        BodyState[] desired = new BodyState().parse(getLevelData());
        for (int i = 0; i < desired.length; i++) {
            Integer type = new Integer(desired[i].typeId);
            if (!uniqueBlocks.contains(type))
                uniqueBlocks.addElement(type);
            if (expect.get(type) == null)
                expect.put(type, new Integer(1));
            else {
                Integer count = (Integer)expect.get(type);
                expect.put(type, new Integer(count.intValue() + 1));
            }
        }
        
        // remove existing blocks from the target
        for (int i = 0; i < bodies.size(); i++) {
            Tile tile = (Tile)((PhysicsBody)bodies.elementAt(i)).getFixtureList().getTag();
            Integer type = new Integer(tile.frame);
            // Counts stop at zero, and bodies of types the level does not list are ignored.
            Integer count = (Integer)expect.get(type);
            if (count != null && count.intValue() > 0)
                expect.put(type, new Integer(count.intValue() - 1));
        }
        
        int tileWidth = ((Integer)Resources.store.get(10400002)).intValue();
        int tileHeight = ((Integer)Resources.store.get(10400001)).intValue();
        int maxColors = uniqueBlocks.size();
        
        int padding = Math.max(tileWidth, tileHeight) + 10;
        
        if (getHeight() > getWidth() || !(gameMode == 2)) {
            
        } else {
        }
        
        // Buttons start parked above the screen; a button whose type is absent from the level
        // keeps its earlier count.
        for (int i = 0; i < this.buttons.size(); i++) {
            BrickButton button = (BrickButton)buttons.elementAt(i);
            // park off screen until placed
            button.top = button.height * -4;
            button.showCount = true;
            Integer count = (Integer)expect.get(new Integer(button.colorCode));
            if (count != null)
                button.count = count.intValue();
        }

        int bricksTop = groundY;
        int bricksRight = 0;
        
        int groundWidth = getWidth() - (padding * 2);
        // maxColors must be nonzero. Example: width 480 and 60-pixel tiles give padding 70,
        // groundWidth 340 and sideWidth min(84, 40) = 40; 340 / 40 = 8 fits 4 colors, so no extra
        // row.
        int sideWidth = Math.min((groundWidth / maxColors) - 1, (tileWidth * 2) / 3);
        
        // test if we need an extra row
        int extraRows;
        if (groundWidth / sideWidth < maxColors)
            extraRows = 1;
        else
            extraRows = 0;
        
        // colors per row
        int halfColors = maxColors / (extraRows + 1);
        int columnWidth = ( getWidth() / maxColors );
        
        // optimal size for wide display
        if (getWidth() > getHeight()) {
            // Wide screens reserve three side widths, giving columnWidth 90 instead of 120; the
            // cap below then makes sideWidth 48.
            columnWidth = ( getWidth() - (sideWidth * 3) ) / maxColors;
        }
            
        // apply maximum constraints
        sideWidth = Math.min(columnWidth, (tileHeight * 4) / 5);
        
        // arrange bricks
        bricksRight = ( getWidth() - (maxColors * sideWidth) ) / 2;
    
        // The row is centred, (480 - 4 * 48) / 2 = 144 in the example. Only the first halfColors
        // types are placed, each on the button indexed by its type id; the others stay parked.
        for (int r = 0; r <= extraRows; r++) {
            for (int i = 0; i < halfColors; i++) {              
                Integer color = (Integer)uniqueBlocks.elementAt(i);
                BrickButton button = (BrickButton)buttons.elementAt(color.intValue());
                button.left = (i * sideWidth) + bricksRight;
                button.top = bricksTop;                
                button.width = sideWidth;
                button.height = sideWidth;
            }
        }
    
        for (int i = 0; i < this.buttons.size(); i++) {
            BrickButton button = (BrickButton)buttons.elementAt(i);
            button.width = sideWidth;
            button.height = sideWidth;
        }    
    }
}
