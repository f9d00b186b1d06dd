/*
 * Runs a memory card-matching board. startNewGame shuffles pair indices into cardOrder, has
 * layoutContent place the cards in a grid, and loads one face image per pair. Taps go through
 * pointerClickedAt to findCardAt and then to the CardSelection held in game, whose selection state
 * both renderers read. drawContent uses image frames when BaseScreen.useAltIcons is set and drawn
 * shapes otherwise. Both renderers read images that refresh and startNewGame load, and refresh
 * finishes by calling onReadyHook, which starts the RenderThread2 worker.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MemoryGame extends BaseScreen {

    /**
     * Background names cycled by onCommand("more") and refresh; each is loaded as a .jpg under
     * themePath.
     */
    public static String[] backgroundNames = {"bg1", "bg2", "bg3"};

    /**
     * Optional photo names read in turn by loadPhoto through photoIndex; when a photo is loaded,
     * face-down pattern cards show it and use square corners.
     */
    public static String[] photoNames=null;
    public static int photoIndex = 0;

    /**
     * Second argument handed to BaseScreen.rotateImage when card faces are loaded.
     */
    public static int thumbQuality = 90;
    public static String imageExtension = "png";
    /**
     * Ceiling for the "stars" command: it raises the pair count past 4, 6 or 8 only while this
     * value exceeds the current count.
     */
    public static int maxPairCount = 6;
    /**
     * Face image names for useAltIcons mode, read in turn through cardNameIndex by startNewGame.
     */
    public static String[] cardNames = null;

    /**
     * One face image per pair, indexed by the values stored in cardOrder.
     */
    private Image[] cardImages;
    /**
     * Maps each card slot to a pair index; it has length 2 * pairCount, and each pair index
     * appears twice.
     */
    private int[] cardOrder;
    /**
     * Screen rectangle per card slot, filled by layoutContent and shared by hit testing and both
     * renderers.
     */
    private Rect3[] cardRects;
    /**
     * Per-slot flags for cards already matched; both renderers draw these face up.
     */
    private boolean[] cardMatched;
    /**
     * Holds 21 frames in useAltIcons mode, loaded once in refresh: 0 is face down, 18 face up, 19
     * match and 20 mismatch, and a pending card shows the frame named by game.step.
     */
    private Image[] overlayImages;
    private Image backgroundImage;

    /**
     * Number of pairs on the board; startNewGame and refresh replace it from the saved
     * guessPairsKey setting.
     */
    private int pairCount = 4;
    /**
     * Working cell size: layoutContent sets it, updateCellSize may widen it while faces load, and
     * loadPhoto is sized from it.
     */
    private Point cellSize = new Point();

    private Thread worker = null;
    /**
     * Selection state; startNewGame replaces it with a fresh CardSelection.
     */
    private CardSelection game = new CardSelection(this, null);
    private boolean busy = false;

    /**
     * These static accessors hand package code this board's game object and its matched-flag and
     * card-order arrays by reference, not as copies.
     */
    static CardSelection getGame(MemoryGame board) {
        return board.game;
    }

    static boolean[] getMatchedFlags(MemoryGame board) {
        return board.cardMatched;
    }

    static int[] getCardOrder(MemoryGame board) {
        return board.cardOrder;
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }
    FrameTimer repaintTask = new FrameTimer("repaint()");

    /**
     * Position in the face name list. It is kept across games, so each board continues where the
     * last one stopped, and refresh moves it one step further.
     */
    private int cardNameIndex = 0;
    /**
     * Index into zOrders for the face-down color. It is saved under "guess" after each game and
     * restored by the constructor.
     */
    private int paletteIndex = 1;
    private int backgroundIndex = 1;
    /**
     * Queues sound file paths; refresh resets it, and a pattern-mode match adds the matched sound.
     */
    SoundQueue messenger = new SoundQueue();

    Image stampImage = null;

    /**
     * Seeded from the clock; it is the only source of randomness for shuffling.
     */
    Random random = new Random(TFile.nanoTimeMs());
    /**
     * Running border color for the selected pair in pattern mode; -1 means start again from 0xff00
     * or 0xff0000.
     */
    int highlightColor = -1;
    /**
     * Time of the last automatic background change made by startNewGame.
     */
    private long lastMoreTime = TFile.nanoTimeMs();

    /**
     * Builds a pool holding each pair index twice, then empties it by reading decimal digits of
     * random longs; each digit below the pool size picks that pool position for the next slot. For
     * 2 pairs the pool is [0,0,1,1], and digits 7,3,1,0,0 skip 7, take position 3, then 1, then 0,
     * then 0, giving [1,0,0,1].
     */
    private int[] createShuffledPairs(int pairs) {
        int[] pairOrder = new int[pairs * 2];
        Vector pool = new Vector();
        for (int k = 0; k < pairs * 2; k++) pool.addElement(new Integer(k / 2));
        int slot = 0;
        while (pool.size() > 0) {
            // One digit is read at a time, so only pool positions 0 to 9 can be drawn at any step;
            // the minus sign of a negative long is skipped, and a new long is drawn once one runs
            // out of digits.
            String digits = String.valueOf(this.random.nextLong());
            for (int pos = 0; pos < digits.length(); pos++) {
                String digit = digits.substring(pos, pos + 1);
                if (!"-".equals(digit)) if (digit.length() > 0) try {
                    int intValue = Integer.valueOf(digit);
                    if (intValue < pool.size()) {
                        pairOrder[slot] = (Integer) pool.elementAt(intValue);
                        slot++;
                        pool.removeElementAt(intValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pairOrder;
    }

    /**
     * Widens both cell dimensions to at least the larger image side plus 5, so an empty size
     * meeting a 40x30 image becomes 45x45.
     */
    private void updateCellSize(Image image) {
        this.cellSize.posX = Math.max(Math.max(this.cellSize.posX, image.getWidth() + 5), image.getHeight() + 5);
        this.cellSize.posY = Math.max(Math.max(this.cellSize.posY, image.getHeight() + 5), image.getWidth() + 5);
    }

    /**
     * Frees each loaded image and nulls its field so later loads start fresh. Errors from
     * releaseImage are ignored, and overlay frames are freed only in useAltIcons mode.
     */
    private void releaseImages() {
        int index = 0;
        if (this.stampImage != null) {
            try {
                BaseScreen.releaseImage(this.stampImage);
            } catch (Exception e) {
            }
            this.stampImage = null;
        }
        if (this.backgroundImage != null) {
            try {
                BaseScreen.releaseImage(this.backgroundImage);
            } catch (Exception e) {
            }
            this.backgroundImage = null;
        }
        if (this.cardImages != null) {
            for (int k = 0; k < this.pairCount; k++) if (this.cardImages[k] != null) {
                try {
                    BaseScreen.releaseImage(this.cardImages[k]);
                } catch (Exception e) {
                }
                this.cardImages[k] = null;
            }
        }
        if (this.photoImage != null) {
            try {
                BaseScreen.releaseImage(this.photoImage);
            } catch (Exception e) {
            }
            this.photoImage = null;
        }
        if (this.overlayImages != null) if (BaseScreen.useAltIcons) {
            for (; index < 21; index++) try {
                BaseScreen.releaseImage(this.overlayImages[index]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.overlayImages = null;
        }
    }

    /**
     * Returns the first slot whose rectangle holds the point, or -1; cardRects must already exist,
     * as startNewGame ensures.
     */
    public int findCardAt(int x, int y) {
        int k;
        for (k = 0; k < this.cardRects.length; k++) if (this.cardRects[k].contains(x, y)) return k;
        k = -1;
        return k;
    }

    public Image photoImage = null;

    /**
     * Registers the repaint timer and restores the palette index saved under "guess", keeping 1
     * when nothing is stored.
     */
    public MemoryGame() {
        setName("guess");
        timers.addElement(this.repaintTask);
        Integer integer = (Integer) GameSettings2.instance.getValue("guess");
        if (integer != null) {
            this.paletteIndex = integer;
        }
    }

    /**
     * Replaces photoImage with the next name in photoNames, loaded with a key built from the given
     * width and height. photoIndex advances and wraps even when loading throws, so the next call
     * moves on to another name.
     */
    public void loadPhoto(int width, int height) {
        if (this.photoImage != null) {
            BaseScreen.releaseImage(this.photoImage);
            this.photoImage = null;
        }
        if (photoNames != null) {
            try {
                Math.max(width, height);

                this.photoImage = loadImage2(formatSizeKey(width, height) + themePath + "/" + photoNames[photoIndex]+".jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            photoIndex++;
            if (photoIndex >= photoNames.length) {
                photoIndex = 0;
            }
        }
    }

    @Override
    protected void drawContent(ClippedGraphics graphics) {
        if (BaseScreen.useAltIcons) {
            drawCardsWithImages(graphics);
        } else {
            drawCardsWithPattern(graphics);
        }
    }

    @Override
    public void layoutContent() {
        int cols = 5;
        int rowStep = 2;
        int rows = 4;
        super.layoutContent();
        int width = getWidth();
        int height = getHeight();
        int colGap = getWidth() / 25;
        // Grids, across by down: 3 pairs give 3x2 wide or 2x3 tall; 4 give 4x2 or 2x4; 6 give 4x3
        // or 3x4; 8 give 4x4; 10 give 5x4 or 4x5. The cellSize values set in these branches are
        // replaced below.
        if (this.pairCount == 3) {
            if (width > height) {
                this.cellSize.posX = getWidth() / 5;
                this.cellSize.posY = getHeight() / 3;
                rows = 3;
                cols = 2;
            } else {
                this.cellSize.posX = getWidth() / 3;
                this.cellSize.posY = getHeight() / 5;
                rows = 2;
                cols = 3;
            }
        } else if (this.pairCount == 4) {
            if (width > height) {
                this.cellSize.posX = getWidth() / 5;
                this.cellSize.posY = getHeight() / 3;
                cols = 2;
            } else {
                this.cellSize.posX = getWidth() / 3;
                this.cellSize.posY = getHeight() / 5;
                cols = 4;
                rows = 2;
            }
        } else if (this.pairCount == 6) {
            if (width > height) {
                this.cellSize.posX = getWidth() / 5;
                this.cellSize.posY = getHeight() / 4;
                cols = 3;
            } else {
                this.cellSize.posX = getWidth() / 4;
                this.cellSize.posY = getHeight() / 5;
                cols = 4;
                rows = 3;
            }
        } else if (this.pairCount == 8) {
            if (width > height) {
                this.cellSize.posX = getWidth() / 5;
                this.cellSize.posY = getHeight() / 5;
                cols = 4;
            } else {
                this.cellSize.posX = getWidth() / 5;
                this.cellSize.posY = getHeight() / 5;
                cols = 4;
            }
        } else if (this.pairCount == 10) {
            if (width > height) {
                this.cellSize.posX = getWidth() / 6;
                this.cellSize.posY = getHeight() / 5;
                cols = 4;
                rows = 5;
            } else {
                this.cellSize.posX = getWidth() / 5;
                this.cellSize.posY = getHeight() / 6;
            }
        } else {
            rows = 0;
            cols = 0;
        }
        // Cells are square: each direction reserves room for one more cell than it holds, and the
        // smaller side wins. With 4 pairs on 800x480, 800/5 = 160 and 480/3 = 160.
        this.cellSize.posX = getWidth() / (rows + 1);
        this.cellSize.posY = getHeight() / (cols + 1);
        int min = Math.min(this.cellSize.posX, this.cellSize.posY);
        // Margin read from Resources, used only in the small-screen branch below.
        int intValue = ((Integer) Resources.values.lookup(10400002)).intValue();
        this.cellSize.posX = min;
        this.cellSize.posY = min;
        int rowGap ;
        // Under 7 inches, the leftover space is split into rows+2 gaps across and cols+2 gaps
        // down, so the example gives (800-640)/6 = 26 and (480-320)/4 = 40; larger devices use
        // width/25 both ways.
        if (TFile.getMetrics().inches < 7) {
            colGap = (width - this.cellSize.posX * rows) / (rows + 2);
            rowGap = (height - this.cellSize.posY * cols) / (cols + 2);
        }else{
            rowGap=colGap;
        }
        Point origin = new Point();
        // Centers the grid: (800 - 3*26 - 640)/2 = 41 and (480 - 40 - 320)/2 = 60.
        origin.posX = (width - (rows - 1) * colGap - this.cellSize.posX * rows) / 2;
        origin.posY = (height - (cols - 1) * rowGap - this.cellSize.posY * cols) / 2;
        // At 307200 pixels of area or fewer, cells stretch to fill the screen inside the margin
        // with 2-pixel gaps, and rowStep keeps its initial 2; larger screens take rowGap as the
        // vertical step.
        if (getWidth() * getHeight() <= 307200) {
            int cellW = (getWidth() - intValue * 2 - (rows - 1) * 2) / rows;
            int cellH = (getHeight() - intValue * 2 - (cols - 1) * 2) / cols;
            this.cellSize.posX = cellW;
            this.cellSize.posY = cellH;
            origin.posX = intValue;
            origin.posY = intValue;
            colGap = 2;
        }else{
            rowStep=rowGap;
        }
        int col = 0;
        int row = 0;
        for (int k = 0; k < this.pairCount * 2; k++) {
            if (k > 0) if (k % rows == 0) {
                row++;
                col = 0;
            }
            this.cardRects[k] = new Rect3(origin.posX + col * colGap + this.cellSize.posX * col, origin.posY + (row * rowStep) + this.cellSize.posY * row, this.cellSize.posX, this.cellSize.posY);
            col++;
        }
    }

    @Override
    public void prepareShow() {
        // Maps the saved pair count to the grid label in penLabel; any value other than 3, 4, 6 or
        // 8 shows "4x5".
        int intValue = ((Integer) GameSettings2.instance.getValue(GameSettings2.guessPairsKey)).intValue();
        this.penLabel = intValue == 3 ? "2x3" : intValue == 4 ? "2x4" : intValue == 6 ? "3x4" : intValue == 8 ? "4x4" : "4x5";
    }

    @Override
    public String[] getExtraLabels() {
        // Same labels, in the order the "stars" command steps through pair counts.
        return new String[]{"2x3", "2x4", "3x4", "4x4", "4x5"};
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
    }

    @Override
    public void onCommand(String command) {
        // Loads the next background before releasing the old one; if loading throws, the old image
        // is still released and no background is drawn.
        if ("more".equals(command)) {
            Image oldImage = this.backgroundImage;
            this.backgroundImage = null;
            try {
                this.backgroundIndex++;
                if (this.backgroundIndex >= backgroundNames.length) {
                    this.backgroundIndex = 0;
                }
                this.backgroundImage = loadImage2(getMaxKey() + themePath + "/" + backgroundNames[this.backgroundIndex] +".jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (oldImage != null) {
                BaseScreen.releaseImage(oldImage);
            }
        } else if ("stars".equals(command)) {
            int intValue = ((Integer) GameSettings2.instance.getValue(GameSettings2.guessPairsKey)).intValue();
            // Steps the pair count 3, 4, 6, 8, 10 and back to 3; with the default maxPairCount of
            // 6, the step after 6 goes back to 3.
            int pairs = intValue == 3 ? 4 : intValue == 4 && maxPairCount > intValue ? 6 : intValue == 6 && maxPairCount > intValue ? 8 : intValue == 8 && maxPairCount > intValue ? 10 : 3;
            GameSettings2.instance.setValue(GameSettings2.guessPairsKey, new Integer(pairs));
            // The label and the new board both read the value just saved.
            prepareShow();
            startNewGame();
        }
    }

    /**
     * Starts a board from the saved pair count: it shuffles, resets selection and flags, lays out
     * rectangles and loads faces sized to two thirds of a cell. Rectangles are allocated before
     * layoutContent fills them, and faces load after it so their size key uses the new cell size.
     */
    public void startNewGame() {
        // At most once per two minutes, a new game also rotates the background.
        if ( (TFile. nanoTimeMs() - lastMoreTime) > (2*60000)){
            try{
                onCommand( "more" );
            }catch(Exception e){
                e.printStackTrace();
            }
            lastMoreTime=TFile.nanoTimeMs();
        }
        Integer integer = (Integer) GameSettings2.instance.getValue(GameSettings2.guessPairsKey);
        if (integer != null) {
            this.pairCount = integer.intValue();
        }
        this.cardOrder = createShuffledPairs(this.pairCount);
        this.game = new CardSelection(this, null);
        this.cardMatched = new boolean[this.pairCount * 2];
        this.cardRects = new Rect3[this.pairCount * 2];
        for (int index = 0; index < this.cardMatched.length; index++) this.cardMatched[index] = false;
        // Old faces are freed using the old array's length before a new array replaces it.
        if (this.cardImages != null) for (int index = 0; index < this.cardImages.length; index++) if (this.cardImages[index] != null) {
            BaseScreen.releaseImage(this.cardImages[index]);
            this.cardImages[index] = null;
        }
        layoutContent();
        this.cardImages = new Image[this.pairCount];
        // One try covers the whole loop, so the first failing load leaves the remaining faces
        // null.
        try {
            if (BaseScreen.useAltIcons) {
                for (int index = 0; index < this.pairCount; index++) {
                    // Only the first 10 faces pass through rotateImage.
                    if (index < 10) {
                        this.cardImages[index] = BaseScreen.rotateImage(loadImage2(formatSizeKey((this.cellSize.posX * 2) / 3, (this.cellSize.posY * 2) / 3) + themePath + "/" + MemoryGame.cardNames[MemoryGame.this.cardNameIndex] + "." + MemoryGame.imageExtension), MemoryGame.thumbQuality);
                    } else {
                        this.cardImages[index] = loadImage2(formatSizeKey((this.cellSize.posX * 2) / 3, (this.cellSize.posY * 2) / 3) + themePath + "/" + MemoryGame.cardNames[MemoryGame.this.cardNameIndex] + "." + MemoryGame.imageExtension);
                    }
                    this.cardNameIndex++;
                    // Wraps to 0 once the index reaches length - 1.
                    if (this.cardNameIndex >= MemoryGame.cardNames.length - 1) {
                        this.cardNameIndex = 0;
                    }
                    // Each face may widen cellSize, so later faces in this loop ask for larger
                    // sizes.
                    updateCellSize(this.cardImages[index]);
                }
            } else {
                for (int index = 0; index < this.pairCount; index++) {
                    this.cardImages[index] = BaseScreen.rotateImage(loadImage2(formatSizeKey((this.cellSize.posX * 2) / 3, (this.cellSize.posY * 2) / 3) + themePath + "/" + toolNames[MemoryGame.this.cardNameIndex] + "." + MemoryGame.imageExtension), MemoryGame.thumbQuality);
                    this.cardNameIndex++;
                    // Pattern mode skips toolNames entry 5 and wraps once the index reaches length
                    // - 1.
                    if (this.cardNameIndex == 5) {
                        this.cardNameIndex = 6;
                    }
                    if (this.cardNameIndex >= toolNames.length - 1) {
                        this.cardNameIndex = 0;
                    }
                    updateCellSize(this.cardImages[index]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photoNames != null) {
            // The photo is sized 10% larger than a cell, for example 176x176 for a 160 cell.
            loadPhoto(cellSize.posX + (cellSize.posX / 10), cellSize.posY + (cellSize.posY / 10));
        }

        // Advances the face-down palette for the next board and saves it for the constructor to
        // restore.
        this.paletteIndex++;
        if (paletteIndex >= zOrders.length) this.paletteIndex = 0;
        GameSettings2.instance.setValue("guess", new Integer(this.paletteIndex));
    }

    @Override
    protected boolean pointerClickedAt(int x, int y) {
        boolean handled;
        if (super.pointerClickedAt(x, y)) {
            handled = true;
        } else {
            int cardIndex = findCardAt(x, y);
            if (cardIndex > -1) {
                if (BaseScreen.useAltIcons) {
                    if (game.hasFreeSlot())
                        game.beginFlip(cardIndex);
                } else {
                    if (this.game.hasFreeSlot()) {
                        this.game.pick(cardIndex);
                        this.game.markRevealed();
                        if (this.game.isMatch()) {
                            this.game.markMatched();
                            if (((Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey)).booleanValue()) {
                                messenger.enqueue(BaseScreen.soundFolder + "/matched" + MemoryGame.oggExtension);
                            }
                        } else if (this.game.isMismatch()) {
                            this.game.markMismatch();
                        }
                    }
                }
            }
            handled = false;
        }
        return handled;
    }

    @Override
    public void onShow() {
        // Clears running through onPauseHook, then frees all images for refresh to reload.
        super.onShow();
        onPauseHook();
        releaseImages();
    }

    @Override
    public void refresh() {
        int index = 0;
        super.refresh();
        this.pairCount = ((Integer) GameSettings2.instance.getValue(GameSettings2.guessPairsKey)).intValue();
        // Moves one face name further, so each refresh starts from a different set.
        this.cardNameIndex++;
        this.messenger.reset();
        try {
            this.backgroundIndex++;
            if (this.backgroundIndex >= backgroundNames.length) this.backgroundIndex = 0;
            this.backgroundImage = loadImage2(getMaxKey() + themePath + "/" + backgroundNames[this.backgroundIndex]+".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.stampImage = Image.createImage(themePath + "/stamp1.png");
            DeviceMetrics metrics = TFile.getMetrics();
            // On devices over 6 inches or above 240 dpi, the stamp is passed to TFile.scale with
            // 120 by 76.
            if (metrics.inches>6 || metrics.densityDpi > 240){
                TFile.scale(this.stampImage, 60*2, 38*2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        startNewGame();
        nextEnabled = true;
        showAddButton = false;
        showEraser = false;
        showExtra = false;
        starsEnabled = true;
        if (overlayImages==null)
        if (BaseScreen.useAltIcons) {
            Rect3 first = this.cardRects[0];
            int cellWidth = first.width;
            int cellHeight = first.height;
            overlayImages = new Image[21];
            for (; index < 21; index++) {
                try {
                    overlayImages[index] = loadImage2(themePath + "/m_" + index + ".png");
                    TFile.scale(overlayImages[index], cellWidth, cellHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        onReadyHook();
        BaseScreen.unlock( (String)BaseScreen.defaultValues.get("memory") );
    }

    /**
     * Draws the background centered (anchor 3 combines horizontal and vertical centering), then
     * one overlay frame per card, with the face on top for face-up cards.
     */
    protected void drawCardsWithImages(ClippedGraphics graphics) {
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.setStrokeStyle(0);
        if (this.backgroundImage != null) {
            graphics.drawImage(this.backgroundImage, getWidth() / 2, getHeight() / 2, 3);
        }
        int[] selected = this.game.selectedPair();
        boolean isMatch = this.game.isMatch();
        boolean isMismatch = this.game.isMismatch();
        DeviceMetrics metrics = TFile.getMetrics();

        for (int index = 0; index < this.pairCount * 2; index++) {
            Rect3 cell = this.cardRects[index];
            int savedLeft = cell.left;
            int savedWidth = cell.width;
            // Each cell is drawn 10% narrower and shifted right by a twentieth of the new width,
            // then restored so hit testing keeps full rectangles; a 160-wide cell draws 144 wide
            // from left + 7.
            cell.width = cell.width * 9 / 10;
            cell.left += cell.width / 20;

            if ( metrics.inches<=6 && metrics.densityDpi > 240) {
            }
            if (this.game.isSelected(index) || this.cardMatched[index]) {
                // Frame 19 marks the current matched pair, frame 20 the current mismatched pair,
                // and frame 18 any other face-up card.
                if (isMatch && (selected[0] == index || selected[1] == index)) {
                    graphics.drawImage(this.overlayImages[19], cell.left + cell.width / 2, cell.top + cell.height / 2, 3);
                } else if (isMismatch && (selected[0] == index || selected[1] == index)) {
                    graphics.drawImage(this.overlayImages[20], cell.left + cell.width / 2, cell.top + cell.height / 2, 3);
                } else {
                    graphics.drawImage(this.overlayImages[18], cell.left + cell.width / 2, cell.top + cell.height / 2, 3);
                }
                int imageIndex = this.cardOrder[index];
                graphics.drawImage(this.cardImages[imageIndex], cell.left + cell.width / 2, cell.top + cell.height / 2, 3);
            } else if (this.game.isPending(index)) {
                // While a card flips, its frame follows game.step, and from step 13 on its face is
                // drawn over the frame.
                graphics.drawImage(this.overlayImages[this.game.step], cell.left + cell.width / 2, cell.top + cell.height / 2, 3);
                if (this.game.step >= 13) {
                    int imageIndex = this.cardOrder[index];
                    graphics.drawImage(this.cardImages[imageIndex], cell.left + cell.width / 2, cell.top + cell.height / 2, 3);
                }
            } else {
                graphics.drawImage(this.overlayImages[0], cell.left + cell.width / 2, cell.top + cell.height / 2, 3);
            }
            cell.left = savedLeft;
            cell.width = savedWidth;
        }
    }

    @Override
    public void onPauseHook() {
        // Set again by onReadyHook.
        running = false;
    }

    /**
     * Draws cards from filled shapes: a black border, a tinted body, then either the face-down
     * pattern or a white face with its image. It reads stampImage before any null check, so it
     * depends on refresh having loaded it.
     */
    protected void drawCardsWithPattern(ClippedGraphics graphics) {
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.setStrokeStyle(0);
        if (this.backgroundImage != null) {
            graphics.drawImage(this.backgroundImage, getWidth() / 2, getHeight() / 2, 3);
        }
        // Makes two tints of the palette color: +20 per channel capped at 255, and +40 kept within
        // 0..255. Channels (100, 200, 240) give (120, 220, 255) and (140, 240, 255).
        int[] baseComponents = Colors.toComponents(zOrders[this.paletteIndex]);
        int[] lighter = {255, baseComponents[1] + 20, baseComponents[2] + 20, baseComponents[3] + 20};
        lighter[1] = lighter[1] > 255 ? 255 : lighter[1];
        lighter[2] = lighter[2] > 255 ? 255 : lighter[2];
        lighter[3] = lighter[3] > 255 ? 255 : lighter[3];
        int lighterRgb = Colors.fromComponents(lighter);
        lighter[0] = 255;
        lighter[1] = baseComponents[1] + 40;
        lighter[2] = baseComponents[2] + 40;
        lighter[3] = baseComponents[3] + 40;
        lighter[1] = lighter[1] > 255 ? 255 : lighter[1];
        lighter[2] = lighter[2] > 255 ? 255 : lighter[2];
        lighter[3] = lighter[3] > 255 ? 255 : lighter[3];
        lighter[1] = lighter[1] < 0 ? 0 : lighter[1];
        lighter[2] = lighter[2] < 0 ? 0 : lighter[2];
        lighter[3] = lighter[3] < 0 ? 0 : lighter[3];
        int darkerRgb = Colors.fromComponents(lighter);
        int[] pixels = new int[this.stampImage.getWidth() * this.stampImage.getHeight()];
        this.stampImage.getRGB(pixels, 0, this.stampImage.getWidth(), 0, 0, this.stampImage.getWidth(), this.stampImage.getHeight());
        // The top-left pixel counts as the stamp's background, and every other pixel is recolored
        // to the first tint, so the stamp draws as one flat color.
        int background = pixels[0];
        for (int p = 0; p < pixels.length; p++) {
            if (pixels[p] != background) pixels[p] = lighterRgb;
        }
        int[] selected = this.game.selectedPair();
        boolean isMatch = this.game.isMatch();
        boolean isMismatch = this.game.isMismatch();
        DeviceMetrics metrics = TFile.getMetrics();

        for (int index = 0; index < this.pairCount * 2; index++) {
            // Corners are square when a photo is loaded and rounded otherwise.
            int rounded = 1;
            if (this.photoImage != null){
                rounded = 0;
            }
            Rect3 cell = this.cardRects[index];
            int savedLeft = cell.left;
            int savedWidth = cell.width;
            cell.width = cell.width * 9 / 10;
            cell.left += cell.width / 20;
            int inset;
            // Small, low-density screens draw the border flush with the cell; others extend it 3
            // pixels outward.
            if (metrics.inches<=6 && metrics.densityDpi <= 240) {
                inset = 0;
            }else{
                inset = 3;
            }

            graphics.setClip(cell.left - inset, cell.top - inset, cell.width + (inset * 2), cell.height + (inset * 2));

            graphics.setColor(0);
            if (rounded != 0) graphics.fillRoundRect(cell.left - inset, cell.top - inset, cell.width + (inset * 2), cell.height + (inset * 2), 10, 10);
            else graphics.fillRect(cell.left - inset, cell.top - inset, cell.width + (inset * 2), cell.height + (inset * 2));

            graphics.setColor(darkerRgb);
            if (rounded != 0) graphics.fillRoundRect(cell.left + 1, cell.top + 1, cell.width - 2, cell.height - 2, 10, 10);
            else graphics.fillRect(cell.left + 1, cell.top + 1, cell.width - 2, cell.height - 2);


            // Face-down cards show the photo if one is loaded; otherwise they get a black frame,
            // the palette color and the recolored stamp, centered with alpha and clipped to the
            // inner area.
            if (!this.game.isSelected(index) && !this.cardMatched[index]) {
                highlightColor = -1;
                graphics.setColor(0);

                if (this.photoImage != null) {
                    graphics.drawImage(this.photoImage, cell.left + cell.width / 2, cell.top + cell.height / 2, 3);
                } else {
                    graphics.setClip(cell.left + 6, cell.top + 6, cell.width - 12, cell.height - 12);
                    graphics.fillRoundRect(cell.left + 8, cell.top + 8, cell.width - 16, cell.height - 16, 10, 10);
                    graphics.setColor(zOrders[this.paletteIndex]);
                    graphics.fillRoundRect(cell.left + 9, cell.top + 9, cell.width - 18, cell.height - 18, 10, 10);
                    graphics.setClip(cell.left + 9, cell.top + 9, cell.width - 18, cell.height - 18);
                    if (this.stampImage != null) {
                        int stampHeight = this.stampImage.getHeight() + (this.stampImage.getHeight() / 10);
                        int stampWidth = this.stampImage.getWidth() + (this.stampImage.getWidth() / 10);
                        graphics.drawRGB(pixels, 0, this.stampImage.getWidth(), (cell.left + cell.width / 2) - (this.stampImage.getWidth() / 2), (cell.top + cell.height / 2) - (this.stampImage.getHeight() / 2), this.stampImage.getWidth(), this.stampImage.getHeight(), true);
                    }
                }
            } else {
                // The selected pair's border starts at 0xff00 on a match or 0xff0000 on a mismatch
                // and loses 30 in one component, floored at 0, each time a highlighted card is
                // drawn. highlightColor carries over between cards and frames until a plain card
                // resets it to -1.
                if (isMatch && (selected[0] == index || selected[1] == index) ) {
                    if ( highlightColor==-1 ) highlightColor = 0xff00;
                    int[] rgb = Colors.toComponents( highlightColor );
                    rgb[2]-=30;
                    if ( rgb[2]<0 ) rgb[2]=0;
                    highlightColor=Colors.fromComponents( rgb );
                    graphics.setColor( highlightColor );
                } else if (isMismatch && (selected[0] == index || selected[1] == index)) {
                    if ( highlightColor == -1 ) highlightColor = 0xff0000;
                    int[] rgb = Colors.toComponents( highlightColor );
                    rgb[1]-=30;
                    if ( rgb[1]<0 ) rgb[1]=0;
                    highlightColor=Colors.fromComponents( rgb );
                    graphics.setColor( highlightColor );
                } else {
                    highlightColor = -1;
                    graphics.setColor(0);
                }

                graphics.setClip(cell.left - inset, cell.top - inset, cell.width + (inset * 2), cell.height + (inset * 2));
                if (rounded != 0) graphics.fillRoundRect(cell.left-inset, cell.top-inset, cell.width + (inset * 2), cell.height + (inset * 2), 10, 10);
                else graphics.fillRect(cell.left-inset, cell.top-inset, cell.width + (inset * 2), cell.height + (inset * 2));

                // A near-white inner panel sits 3 pixels in, with the pair's face centered and
                // clipped to it.
                graphics.setColor(0xfefefe);
                if (rounded != 0) graphics.fillRoundRect(cell.left + 3, cell.top + 3, cell.width - 6, cell.height - 6, 10, 10);
                else graphics.fillRect(cell.left + 3, cell.top + 3, cell.width - 6, cell.height - 6);

                int imageIndex = this.cardOrder[index];

                graphics.setClip(cell.left + 3, cell.top + 3, cell.width - 6, cell.height - 6);
                graphics.drawImage(this.cardImages[imageIndex], cell.left + cell.width / 2, cell.top + cell.height / 2, 3);
            }
            cell.left = savedLeft;
            cell.width = savedWidth;
        }
    }


    @Override
    public void onReadyHook() {
        running = true;
        this.worker = new RenderThread2( this );
        this.worker.setPriority(Thread.MAX_PRIORITY);
        this.worker.start();
    }


}
