/*
 * Runs an 8x8 Reversi game on a canvas. Taps are mapped to board cells and played on an
 * OthelloBoard, and in one-player mode black's moves run on a MoveThread started by
 * tryComputerTurn. gameState drives the flow: pointerClickedAt and tryComputerTurn switch between
 * the two turn states, a played move enters an animation state that drawBoard steps through with
 * animateFlips, and checkGameOver sets the game-over state. buildBoardImage paints the static
 * grid, drawBoard paints discs, flips and move hints into overlayImage, and drawContent composes
 * these with the frame, labels and score. The flip animation compares two int snapshots that
 * copyBoardState takes before and after each move.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements an 8x8 Reversi game for one or two players.
 */
public class ReversiCanvas extends BaseScreen
{
    /**
     * Name of the frame background image; refresh joins it with getMaxKey() and themePath to form
     * the resource path.
     */
    public static String woodImageFile = "wood.jpg";
    private Thread gameThread = null;
    /**
     * Its framesPerSecond sets the time step of the flip animation in animateFlips; refresh
     * replaces it with a fresh timer.
     */
    FrameTimer frameClock = new FrameTimer("repaint()");
    Image boardImage = null;
    Image overlayImage = null;
    /**
     * When set, the next drawContent rebuilds the overlay through drawBoard and clears the flag;
     * animation states redraw every frame whether it is set or not.
     */
    boolean needsRedraw3 = true;
    int playerCount = 1; // 1-player or 2-player
    /**
     * Switches as soon as a move is played or a turn is passed, so during an animation it already
     * names the next player.
     */
    int currentPlayer = 0; // 0 for white, 1 for black.

    /**
     * Time in milliseconds of the last move, pass or animation end; tryComputerTurn waits until
     * 500 ms have passed since it before black plays. A reset sets it to zero.
     */
    long lastMoveTime = 0;

    /**
     * 0 - uninitialized <br>
     * 2- player1 (white) move <br>
     * 3 - player2 (black) move<br>
     * 5 - animation of a move by player 2 (black)<br>
     * 6 - animation of a move by player 1 (white)<br>
     * 9 - game over and after a tap reset game to start <br>
     */

    int gameState = 0;
    /**
     * Filled with the position before a move (1000 white, 2000 black, 0 empty). animateFlips then
     * rewrites it in place to -1, -2 or 0, which says which disc to draw beneath each cell while
     * the flips play.
     */
    int[][] boardState = new int[8][8]; // for animation
    /**
     * Board coordinates of the last human move, handed to every Candidate built for the animation.
     */
    IntPoint2 lastMove = new IntPoint2();
    /**
     * Filled after board.play, so it holds the position the move produced; animateFlips compares
     * it with boardState cell by cell.
     */
    int[][] previousBoard = new int[8][8];

    /**
     * Read once from Resources and subtracted from the top margin when the portrait label font is
     * sized.
     */
    int statusBarHeight = ((Integer)Resources.instance.get(10400002)).intValue();
    /**
     * The game position itself; moves, legality checks and disc counts all go through it.
     */
    OthelloBoard board = new OthelloBoard();

    String lastMessage = "";
    /**
     * Chosen on the first draw in each orientation and kept from then on, so later size changes
     * reuse the same font.
     */
    public Font landscapeFont = null;
    public Font portraitFont = null;

    /**
     * Chosen on the first game-over draw and kept from then on.
     */
    public Font winFont = null;
    SoundQueue stopwatch = new SoundQueue();

    /**
     * Milliseconds for one disc flip. Each Candidate starts with this depth, and animateFlips
     * subtracts the frame interval from it.
     */
    int flipDuration = 150;
    /**
     * Passed to findBestMove. resetGame sets 2, 4 or 6 from the AI level, and depths 2 and 3 also
     * mix in random moves.
     */
    int searchDepth = 2;
    /**
     * Disc counts shown in the score line; drawContent refreshes them only while no computer move
     * is running.
     */
    int whiteScore = 0;
    int blackScore = 0;
    /**
     * 0 means the next animateFlips call builds the list of changed discs; 1 means it is stepping
     * through them.
     */
    private int animationPhase = 0;
    /**
     * One Candidate for each cell whose content changed with the last move; drawBoard draws all of
     * them.
     */
    private Vector flippingDiscs = new Vector();
    /**
     * The same candidates in the order they flip, built along rays from the origin candidate.
     * Phase 1 always works on the first entry that still has time left.
     */
    Vector flipPath = new Vector();
    Random random = new Random();
    /**
     * Reused for every tap and locked while the tap is mapped and played.
     */
    private final Point touchedCell = new Point(-1, -1);
    /**
     * Set when black's computer move starts. While it is set, tryComputerTurn starts no second
     * thread and drawContent does not recount the scores.
     */
    private boolean aiThinking = false;

    // lets the move thread clear the private flag
    static void setAiThinking(ReversiCanvas canvas, boolean thinking)
    {
        canvas.aiThinking = thinking;
    }

    /**
     * The grid image is sized from the canvas at construction. resetGame leaves gameState at 0, so
     * the first drawBoard starts white's turn.
     */
    public ReversiCanvas()
    {
        setName("reversi");
        buildBoardImage();
        resetGame();
    }

    /**
     * Paints a disc centred in a cell of overlayImage. factor is the share of the cell width
     * trimmed from each side, so 0.5 gives no disc and 0 fills the cell. A 40 px cell with factor
     * 1/8 gives diff 5 and a 30 px disc at offset 7. centerColor fills the whole disc and
     * borderColor is painted one pixel smaller on top of it, so the first colour shows only as a 1
     * px outline. row is the horizontal cell index.
     */
    private void drawDisc(int row, int column, int centerColor, int borderColor, float factor)
    {
        int boardSize = boardSize();

        int width2 = boardSize / 8;
        int diff = (int)(width2 * factor);
        int width3 = width2 - (diff * 2);
        int offset2 = diff + 2;
        Graphics g = overlayImage.getGraphics();
        g.setColor(centerColor);
        g.fillRoundRect(row * width2 + offset2, column * width2 + offset2, width3, width3, width3 / 2, width3 / 2);
        g.setColor(borderColor);
        g.fillRoundRect(row * width2 + offset2 + 1, column * width2 + offset2 + 1, width3 - 2, width3 - 2, (width3 - 2) / 2, (width3 - 2) / 2);
    }

    /**
     * Stores the cell under a screen point in point, with the column in posX and the row in posY.
     * It stores -1 for both when the point falls outside the centred board image or there is no
     * image. On a 240x320 canvas with a 236 px board, the offsets are 2 and 42 and cells are 29
     * px, so a tap at (60, 100) gives column 2, row 2. The min with 7 catches the border pixels
     * past the last full cell.
     */
    private void mapTouch(Point point, int x, int y)
    {
        point.posX = -1;
        point.posY = -1;

        if (boardImage != null)
        {
            // Determine board top left corner
            int offset1 = (getWidth() - boardImage.getWidth()) / 2;
            int offset2 = (getHeight() - boardImage.getHeight()) / 2;

            int width = boardSize() / 8;

            if (x > offset1 && x < offset1 + boardImage.getWidth() && y > offset2 && y < offset2 + boardImage.getHeight())
            {
                point.posX = Math.min((x - offset1) / width, 7);
                point.posY = Math.min((y - offset2) / width, 7);
            }
        }
    }

    /**
     * Ends the game only when neither colour has a legal move and gameState is a turn state
     * (between 1 and 3); animation and game-over states are left as they are. Ending the game
     * posts a SplashScreen command and asks for a redraw, so drawBoard paints the game-over
     * pattern.
     */
    private void checkGameOver()
    {
        boolean whiteHasMove = false;
        boolean blackHasMove = false;

        whiteHasMove = board.hasMoves(OthelloBoard.WHITE);
        blackHasMove = board.hasMoves(OthelloBoard.BLACK);

        // there's a move, nothing to be done
        if (whiteHasMove || blackHasMove)
        {
        }
        else
        // game over
        {
            if (gameState > 0 && gameState < 4)
            {
                gameState = 9;
                postCommand(new SplashScreen(this));
                needsRedraw3 = true;
            }
        }
    }

    /**
     * Returns the largest square that fits the canvas, trimmed so that its size minus the 4 border
     * pixels divides by 8. For a 240x320 canvas: min 240, (240 - 4) % 8 = 4, result 236, which
     * gives 29 px cells.
     */
    private int boardSize()
    {
        int boardSize = Math.min(getWidth(), getHeight());
        int differenceInSize = (boardSize - 4) % 8; // Shrink so the size without the border divides into the 8x8 cell grid.
        return boardSize - differenceInSize;
    }

    /**
     * Full-size disc: the margin on each side is 1/8 of the cell.
     */
    private void drawCell(int row, int column, int centerColor, int borderColor)
    {
        drawDisc(row, column, centerColor, borderColor, 1f / 8f);
    }

    /**
     * Same painting as drawDisc, but with a fixed margin of 3/7 of the cell on each side, which
     * gives the small dot that marks a legal move. A 29 px cell gives diff 12 and a 5 px dot at
     * offset 14.
     */
    private void drawHint(int row, int column, int centerColor, int borderColor)
    {
        int boardSize = boardSize();

        int width2 = boardSize / 8;
        int diff = width2 * 3 / 7;
        int width3 = width2 - (diff * 2);
        int offset2 = diff + 2;
        Graphics g = overlayImage.getGraphics();
        g.setColor(centerColor);
        g.fillRoundRect(row * width2 + offset2, column * width2 + offset2, width3, width3, width3 / 2, width3 / 2);
        g.setColor(borderColor);
        g.fillRoundRect(row * width2 + offset2 + 1, column * width2 + offset2 + 1, width3 - 2, width3 - 2, (width3 - 2) / 2, (width3 - 2) / 2);
    }

    /**
     * Fills best with black's move. It first takes the search result from findBestMove. Then, with
     * a 70% chance at depth 2 or a 30% chance at depth 3, it replaces that result with a legal
     * move picked uniformly at random. The random pick scans every empty cell and keeps those
     * where canFlip holds; if that list is empty, the search result stays.
     */
    public void chooseComputerMove(IntPoint2 best)
    {
        best.x = -1;
        best.y = -1;

        board.findBestMove(OthelloBoard.BLACK, searchDepth, best);

        // on the lower levels sometimes play a random legal move instead of the best one
        boolean randomMode = false;

        if (searchDepth == 2)
        {
            float norm = random.nextFloat();

            randomMode = norm < 0.7f;
        }
        else if (searchDepth == 3)
        {
            float norm = random.nextFloat();

            randomMode = norm < 0.3f;
        }

        if (randomMode)
        {
            // collect all legal moves and pick one at random
            Vector moves = new Vector();

            // Cells are scanned in board index order, the same order that getCell, canFlip and
            // play take.
            for (int x = 0; x < 8; x++)
            {
                for (int y = 0; y < 8; y++)
                {
                    if (board.getCell(x, y) == OthelloBoard.EMPTY)
                    {
                        IntPoint2 candidate = new IntPoint2(x, y);

                        if (board.canFlip(candidate, OthelloBoard.BLACK))
                        {
                            moves.addElement(candidate);
                        }
                    }
                }
            }
            if (moves.size() > 0)
            {
                IntPoint2 position = (IntPoint2)moves.elementAt(random.nextInt(moves.size()));
                best.x = position.x;
                best.y = position.y;
            }
        }
    }

    /**
     * Builds each frame in layers: wood frame, grid image, overlay, then the turn label and score,
     * and the result text at game over. Both images are centred on the canvas, so the board's
     * offset on each axis is (canvas size - boardSize) / 2, and the labels sit in the margin this
     * leaves.
     */
    @Override
    protected void drawContent(ClippedGraphics g)
    {
        g.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
        g.setClip(0, 0, getWidth(), getHeight());
        if (frameImage != null)
        {
            drawFullImage(frameImage, g);
        }
        if (boardImage != null)
        {
            try
            {
                g.drawImage(boardImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            catch (Exception x)
            {
                logLine("Y Null");
            }
        }
        // Animation states redraw every frame, because each drawBoard call advances the flip by
        // one step.
        if (needsRedraw3 || gameState == 5 || gameState == 6)
        {
            drawBoard();
            needsRedraw3 = false;
        }
        if (overlayImage != null)
        {
            try
            {
                g.drawImage(overlayImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            catch (Exception x)
            {
                logLine("Y Null");
            }
        }
        g.setClip(0, 0, getWidth(), getHeight());

        // During animation currentPlayer already names the next player, so state 6 is labelled
        // White and state 5 Black: the player who just moved.
        String str = currentPlayer == 0 ? "White" : "Black";

        if (gameState == 6)
        {
            str = "White";
        }
        if (gameState == 5)
        {
            str = "Black";
        }
        Font thisFont = null;

        if (getWidth() > getHeight())
        {
            int offset2 = (getWidth() - boardSize()) / 2;
            if (landscapeFont == null)
            {
                // Sized so the label plus an extra W fits the width of the side margin. It is
                // cached, so later labels reuse the font picked for the first one.
                landscapeFont = TFile.getFont2(str + "W", offset2, Integer.MAX_VALUE, 349);
            }
            thisFont = landscapeFont;
        }
        else
        {
            int offset2 = (getHeight() - boardSize()) / 2 - statusBarHeight;
            if (portraitFont == null)
            {
                // Sized so the label fits the height of the margin above the board, less the
                // status bar.
                portraitFont = TFile.getFont2(str + "W", Integer.MAX_VALUE, offset2, 179);
            }
            thisFont = portraitFont;
        }
        g.setColor(0xFEFEFE);
        g.setFont(thisFont);
        // Label and score appear only in turn and animation states; states 0 and 9 skip them.
        if (gameState > 1 && gameState < 9)
        {
            int currentPlayer2 = currentPlayer;
            if (gameState == 6)
            {
                currentPlayer2 = 0;
            }
            if (gameState == 5)
            {
                currentPlayer2 = 1;
            }
            int squashSize = g.getFont().getHeight();
            int squashSize2 = g.getFont().stringWidth(str);
            // The white label is white with a black outline; the black label is black with a dark
            // grey outline.
            int c = currentPlayer2 == 0 ? 0xFEFEFE : 0;
            int c2 = currentPlayer2 == 0 ? 0 : 0x444444;

            // While a computer move runs, the last counted scores stay on screen.
            if (!aiThinking)
            {
                whiteScore = board.countOf(OthelloBoard.WHITE);
                blackScore = board.countOf(OthelloBoard.BLACK);
            }
            int offset2 = (getWidth() - boardSize()) / 2;
            int offset20 = (getHeight() - boardSize()) / 2;
            // Landscape: the white label ends at the board's left edge and the black label starts
            // at its right edge. The score sits at the bottom of the right margin, centred on the
            // middle of that margin.
            if (getWidth() > getHeight())
            {
                if (currentPlayer2 == 0)
                {
                    OutlineText.drawOutlined(g, str, offset2 - squashSize2, getHeight() / 2 - squashSize / 2, c, c2, 20, 2);
                }
                else
                {
                    OutlineText.drawOutlined(g, str, offset2 + boardSize(), getHeight() / 2 - squashSize / 2, c, c2, 20, 2);
                }
                g.setFont(Fonts.proportionalBoldLarge);
                // The 24 and 20 passed in the anchor position are Graphics.TOP|RIGHT and TOP|LEFT.
                // The white score therefore ends one dash width left of the centre, and the black
                // score starts one dash width right of it, around the centred " - ".
                OutlineText.drawOutlined(g, "" + whiteScore, offset2 + boardSize() + offset2 / 2 - g.getFont().stringWidth("-"),
                        getHeight() - g.getFont().getHeight(), 0xFEFEFE, 0x005500, 24, 2);
                g.setColor(0x888888);
                g.drawString(" - ", boardSize() + offset2 + offset2 / 2, getHeight() - g.getFont().getHeight(),
                        Graphics.TOP | Graphics.HCENTER);

                OutlineText.drawOutlined(g, "" + blackScore, boardSize() + offset2 + offset2 / 2 + g.getFont().stringWidth("-"),
                        getHeight() - g.getFont().getHeight(), 0x000000, 0x005500, 20, 2);
            }
            else
            {
                // Portrait: both labels are centred horizontally, white above the board and black
                // below it; the score line is centred at y = 10.
                if (currentPlayer2 == 0)
                {
                    OutlineText.drawOutlined(g, str, getWidth() / 2 - squashSize2 / 2, offset20 - squashSize, c, c2, 20, 2);
                }
                else
                {
                    OutlineText.drawOutlined(g, str, getWidth() / 2 - squashSize2 / 2, offset20 + boardSize(), c, c2, 20, 2);
                }
                g.setFont(Fonts.proportionalBoldLarge);
                OutlineText.drawOutlined(g, "" + whiteScore, getWidth() / 2 - g.getFont().stringWidth("-"), 10, 0xFEFEFE, 0x005500, 24, 2);
                g.setColor(0x888888);
                g.drawString(" - ", getWidth() / 2, 10, Graphics.TOP | Graphics.HCENTER);

                OutlineText.drawOutlined(g, "" + blackScore, getWidth() / 2 + g.getFont().stringWidth("-"), 10, 0x000000, 0x005500, 20, 2);
            }

        }
        if (gameState == 9)
        {
            if (winFont == null)
            {
                // Sized so "White wins!" fits within 90% of the board in both directions, and kept
                // for later games.
                winFont = TFile.getFont2("White wins!", (boardSize()) * 9 / 10, (boardSize()) * 9 / 10, 435);
            }
            g.setFont(winFont);
            int squashSize = g.getFont().getHeight();
            int whiteCount = board.countOf(OthelloBoard.WHITE);
            int blackCount = board.countOf(OthelloBoard.BLACK);
            // Exactly one of these three flags is true, so terms is always set before it is drawn.
            boolean whiteWins = whiteCount > blackCount;
            boolean blackWins = blackCount > whiteCount;
            boolean tie = whiteCount == blackCount;
            String[] terms = null;
            if (whiteWins)
            {
                terms = new String[]
                { "White wins!", whiteCount + "-" + blackCount };
            }
            if (blackWins)
            {
                terms = new String[]
                { "Black wins!", blackCount + "-" + whiteCount };
            }
            if (tie)
            {
                terms = new String[]
                { "It's a tie!", whiteCount + "-" + blackCount };
            }
            // The text is white with a black outline only when white wins; a black win and a tie
            // both use black text with a white outline.
            int color = whiteWins ? 0xFEFEFE : 0;
            int color14 = whiteWins ? 0 : 0xFEFEFE;
            int interlace = squashSize / 30;

            // The two lines sit half a font height above and below the canvas centre, each
            // anchored at its baseline.
            OutlineText.drawOutlined(g, terms[0], getWidth() / 2, getHeight() / 2 - squashSize / 2, color, color14, Graphics.BASELINE | Graphics.HCENTER, interlace);
            OutlineText.drawOutlined(g, terms[1], getWidth() / 2, getHeight() / 2 + squashSize / 2, color, color14, Graphics.BASELINE | Graphics.HCENTER, interlace);
        }
    }

    /**
     * Sets the pen label from the players setting: 10 shows 1P and 20 shows 2P. Any other value
     * keeps the current label.
     */
    @Override
    public void prepareShow()
    {
        Integer level = ((Integer)GameSettings2.instance.getValue(GameSettings2.reversiPlayersKey));

        switch (level.intValue())
        {
            case 10:
                penLabel = "1P";
                break;
            case 20:
                penLabel = "2P";
                break;
        }
    }

    @Override
    public String[] getExtraLabels()
    {
        return new String[]
        { "1P", "2P" };
    }

    /**
     * "clear" restarts only during a human turn, so it is ignored during an animation, the
     * computer's turn or the game-over screen. "stars" switches the players setting between 10 and
     * 20, picks a label from the AI level, resets the hud under a key built from both values, then
     * updates the pen label and restarts the game.
     */
    @Override
    public void onCommand(String command)
    {
        if ("clear".equals(command))
        {
            if (gameState == 2 || (gameState == 3 && playerCount == 2))
            {
                resetGame();
            }
        }
        else if ("stars".equals(command))
        {
            String label = "";
            int level = 10;
            int aiLevel = ((Integer)GameSettings2.instance.getValue(GameSettings2.reversiAiLevelKey)).intValue();

            // A one-player setting (10) switches to two players; anything else switches back to
            // one player, labelled by AI level 13, 14 or 15. Other levels leave the label empty.
            if (((Integer)GameSettings2.instance.getValue(GameSettings2.reversiPlayersKey)).intValue() == 10)
            {
                level = 20;
                label = "Two players";
            }
            else
            {
                switch (aiLevel)
                {
                    case 13:
                        label = "One player, easy";
                        level = 10;
                        break;

                    case 14:
                        label = "One player, medium";
                        level = 10;
                        break;
                    case 15:
                        label = "One player, hard";
                        level = 10;
                        break;
                }

            }
            GameSettings2.instance.setValue(GameSettings2.reversiPlayersKey, new Integer(level));

            // For example, one player at AI level 14 gives the key reversi_10_14.
            hud.keyPrefix = "reversi_" + level + "_" + aiLevel;
            hud.label = label;
            hud.reset();
            prepareShow();
            resetGame();
        }
    }

    /**
     * Paints the green board with a white outer border, a black inner border and seven grid lines
     * each way. The lines are spaced (boardSize - 4) / 8 apart and shifted by the 1 px border, so
     * a 236 px board has 29 px cells and lines at 30, 59 and so on up to 204. Any earlier image is
     * released first.
     */
    public void buildBoardImage()
    {
        if (boardImage != null)
        {
            releaseImage(boardImage);
            boardImage = null;
        }

        int boardSize = boardSize();
        boardImage = Image.createImage(boardSize, boardSize);
        Graphics g = boardImage.getGraphics();

        g.setColor(Colors.rgb(6, 212, 6));
        g.fillRect(0, 0, boardImage.getWidth(), boardImage.getHeight());
        g.setColor(0xFEFEFE);
        g.drawRect(0, 0, boardImage.getWidth() - 1, boardImage.getHeight() - 1);
        g.setColor(0);
        g.drawRect(1, 1, boardImage.getWidth() - 3, boardImage.getHeight() - 3);

        int eightSquareDivisor = (boardSize - 4) / 8;

        for (int x = 1; x < 8; x++)
        {
            g.drawLine(1, x * eightSquareDivisor + 1, boardImage.getWidth() - 3, x * eightSquareDivisor + 1);
        }

        for (int x = 1; x < 8; x++)
        {
            g.drawLine(x * eightSquareDivisor + 1, 1, x * eightSquareDivisor + 1, boardImage.getHeight() - 3);
        }
    }

    /**
     * Draws the discs, the flip animation, the move hints and the game over pattern into the overlay image.
     */

    public void drawBoard()
    {
        // The size is recomputed on every call, so a canvas size change makes the overlay be
        // released and recreated at the new size.
        int boardSize = boardSize();

        if (overlayImage != null && overlayImage.getWidth() != boardSize)
        {
            releaseImage(overlayImage);
            overlayImage = null;
        }
        if (overlayImage == null)
        {
            overlayImage = Image.createImage(boardSize, boardSize);
            TFile.clearImage(overlayImage, 0);
        }
        else
        {
            // we still have to do this
            TFile.clearImage(overlayImage, 0);
        }
        // State 0 lasts only until this first draw after a reset, which starts white's turn.
        if (gameState == 0)
        {
            TFile.clearImage(overlayImage, 0);
            gameState = 2;
        }
        // Each call is one animation step. animateFlips advances the current disc; then unchanged
        // discs are drawn from the -1 and -2 codes in boardState, and each changed cell is drawn
        // from its Candidate.
        if (gameState >= 5 && gameState <= 6)
        {
            boolean doAnim = animateFlips();

            // -1 and -2 mark unchanged white and black discs during the animation
            for (int x = 0; x < 8; x++)
            {
                for (int y = 0; y < 8; y++)
                {
                    int pos = boardState[y][x];
                    if (pos == -1)
                    {
                        drawCell(x, y, 0, 0xFEFEFE);
                    }
                    else if (pos == -2)
                    {
                        drawCell(x, y, 0, 0);
                    }
                }
            }
            // A finished candidate (depth at or below zero) draws as a full disc of its new
            // colour. One still at flipDuration has not started and draws nothing, so only the old
            // colour drawn from boardState beneath it shows.
            for (int i = 0; i < flippingDiscs.size(); i++)
            {
                Candidate digit = (Candidate)flippingDiscs.elementAt(i);
                if (digit.depth <= 0)
                {
                    if (digit.operation.equals("w"))
                    {
                        drawCell(digit.posX, digit.posY, 0, 0xFEFEFE);
                    }
                    else if (digit.operation.equals("b"))
                    {
                        drawCell(digit.posX, digit.posY, 0, 0);
                    }
                    continue;
                }
                // factor runs from 0.5 (no disc) toward 0 as depth falls, so the new colour grows
                // out from the cell centre; with flipDuration 150, a depth of 75 gives a factor of
                // 0.25.
                float factor = (float)(digit.depth / (2f * flipDuration));
                if (digit.depth == flipDuration)
                {
                    // nothing to render, hopefully it was refreshed earlier
                }
                else
                {
                    if (digit.operation.equals("w"))
                    {
                        drawDisc(digit.posX, digit.posY, 0, 0xFEFEFE, factor);
                    }
                    else if (digit.operation.equals("b"))
                    {
                        drawDisc(digit.posX, digit.posY, 0, 0, factor);
                    }
                }
            }
            // When animateFlips reports the end, state 5 hands the turn to white (2) and state 6
            // to black (3). lastMoveTime restarts the 500 ms wait before a computer move.
            if (!doAnim)
            {
                if (gameState == 5)
                {
                    gameState = 2;
                }
                if (gameState == 6)
                {
                    gameState = 3;
                }
                lastMoveTime = System.currentTimeMillis();
            }
            else
            {
                needsRedraw3 = true;
            }
        }
        else
        {
            // Board indices are (row, column), while drawCell takes the column first.
            for (int x = 0; x < 8; x++)
            {
                for (int y = 0; y < 8; y++)
                {
                    PlayerTurn p = board.getCell(y, x);
                    if (OthelloBoard.WHITE == p)
                    {
                        drawCell(x, y, 0, 0xFEFEFE);
                    }
                    else
                    {
                        if (OthelloBoard.BLACK == p)
                        {
                            drawCell(x, y, 0, 0);
                        }
                    }
                }
            }
        }

        // Marks a legal-move dot in the colour of the player to move on each empty cell where
        // canFlip holds; no dots are drawn during animation or at game over.
        if (gameState == 2 || gameState == 3)
        {
            PlayerTurn po = currentPlayer == 0 ? OthelloBoard.WHITE : OthelloBoard.BLACK;

            for (int x = 0; x < 8; x++)
            {
                for (int y = 0; y < 8; y++)
                {
                    PlayerTurn p2 = board.getCell(y, x);

                    if (p2 != OthelloBoard.EMPTY)
                    {
                        continue;
                    }
                    if (board.canFlip(new IntPoint2(y, x), po))
                    {
                        if (OthelloBoard.WHITE == po)
                        {
                            drawHint(x, y, 0, 0xFEFEFE);
                        }
                        else
                        {
                            if (OthelloBoard.BLACK == po)
                            {
                                drawHint(x, y, 0, 0);
                            }
                        }
                    }
                }
            }
        }
        // Tiles /t.png over the whole overlay. The <= bounds add one more tile past each edge,
        // which the image size cuts off. If loading fails, the overlay simply has no pattern, and
        // the tile is released in every case.
        if (gameState == 9)
        {
            Image t = null;
            try
            {
                t = loadImage2("/t.png");
                Graphics g = overlayImage.getGraphics();

                for (int y = 0; y <= overlayImage.getHeight(); y += t.getHeight())
                {
                    for (int x = 0; x <= overlayImage.getWidth(); x += t.getWidth())
                    {
                        g.drawImage(t, x, y, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            catch (Exception x)
            {
            }
            finally
            {
                if (t != null)
                {
                    releaseImage(t);
                }
            }
        }
    }

    /**
     * Starts black's computer move only when all of these hold: one-player game, black to move, a
     * turn state (not animation or game over), at least 500 ms since lastMoveTime, and no move
     * already running. If black has no legal move, the turn passes straight to white and finally
     * clears the flag. In every other case the method only checks whether the game has ended.
     */
    public void tryComputerTurn()
    {
        // check if it is the computer's turn right now
        if (currentPlayer == 1 && playerCount == 1 && gameState > 0 && gameState < 4
                && System.currentTimeMillis() - lastMoveTime > 500 && !aiThinking)
        {
            aiThinking = true;
            // Construct the thread over here
            PlayerTurn p = OthelloBoard.BLACK;
            if (board.hasMoves(p))
            {
                // aiThinking stays set here until setAiThinking resets it.
                new MoveThread(this, p).start();
                // the move thread will set to false when it finishes executing
            }
            else
            {
                try
                {
                    currentPlayer = currentPlayer == 0 ? 1 : 0;
                    gameState = currentPlayer == 0 ? 2 : 3;
                    lastMoveTime = System.currentTimeMillis();
                    checkGameOver();
                }
                finally
                {
                    aiThinking = false;
                }
            }
        }
        else
        {
            checkGameOver();
        }
    }

    /**
     * Writes the current position into b1 in the board's own index order. pointerClickedAt calls
     * it into boardState before play and into previousBoard after it, and animateFlips compares
     * the two.
     */
    public void copyBoardState(int[][] b1)
    {
        // 1000 marks a white disc, 2000 a black one, 0 an empty cell
        for (int x = 0; x < 8; x++)
        {
            for (int y = 0; y < 8; y++)
            {
                PlayerTurn p = board.getCell(y, x);
                if (p == OthelloBoard.WHITE)
                {
                    b1[y][x] = 1000;
                }
                else if (p == OthelloBoard.BLACK)
                {
                    b1[y][x] = 2000;
                }
                else
                {
                    b1[y][x] = 0;
                }
            }

        }
    }

    /**
     * Clears the board, sets white to move and returns to state 0. The settings are read on every
     * reset: players value 10 means one player, with AI level 13, 14 or 15 mapped to search depth
     * 2, 4 or 6 and any other level to 2. Value 20 means two players and leaves searchDepth
     * unchanged; any other value keeps the previous playerCount.
     */
    public void resetGame()
    {
        gameState = 0;
        currentPlayer = 0;
        lastMoveTime = 0;
        board.clear();
        needsRedraw3 = true;

        // Initialize the AI settings over here.
        int level = ((Integer)com.welvitro.mobile.train.GameSettings2.instance.getValue(com.welvitro.mobile.train.GameSettings2.reversiAiLevelKey)).intValue();
        int playerCountLevel = ((Integer)com.welvitro.mobile.train.GameSettings2.instance.getValue(com.welvitro.mobile.train.GameSettings2.reversiPlayersKey)).intValue();

        if (playerCountLevel == 10)
        {
            playerCount = 1;
            switch (level)
            {
                case 13:
                    searchDepth = 2;
                    break;

                case 14:
                    searchDepth = 4;
                    break;

                case 15:
                    searchDepth = 6;
                    break;

                default:
                    searchDepth = 2;
                    break;

            }
        }
        else if (playerCountLevel == 20)
        {
            playerCount = 2;
        }
    }

    /**
     * Advances the flip animation by one step and returns false only once it has finished. Phase 0
     * compares the two snapshots and orders the changed discs; phase 1 takes one frame interval
     * off the current disc per call. framesPerSecond is clamped to 20..60 and turned into 1000 /
     * fps ms, so 30 fps gives 33 ms per step and a 150 ms flip takes five steps: 150, 117, 84, 51,
     * 18, then -15.
     */
    public boolean animateFlips()
    {
        boolean animating = false;

        int fps = (int)(frameClock.framesPerSecond < 20 ? 20 : frameClock.framesPerSecond);
        fps = 1000 / (fps > 60 ? 60 : fps);

        if (animationPhase == 0)
        {
            flippingDiscs.removeAllElements();

            int moveX = lastMove.x;
            int moveY = lastMove.y;
            for (int x = 0; x < 8; x++)
            {
                for (int y = 0; y < 8; y++)
                {
                    // A cell that was empty and now has a disc gets a Candidate of the new colour
                    // with nothing beneath it. A disc that changed colour keeps its old colour
                    // beneath as -1 or -2 and gets a Candidate of the new colour.
                    if (boardState[y][x] != previousBoard[y][x])
                    {
                        if (boardState[y][x] == 0 && previousBoard[y][x] == 1000)
                        {
                            boardState[y][x] = 0;
                            flippingDiscs.addElement(new Candidate(this, x, y, flipDuration, "w", moveX, moveY));
                        }
                        else if (boardState[y][x] == 0 && previousBoard[y][x] == 2000)
                        {
                            boardState[y][x] = 0;
                            flippingDiscs.addElement(new Candidate(this, x, y, flipDuration, "b", moveX, moveY));
                        }
                        else if (boardState[y][x] == 1000 && previousBoard[y][x] == 2000)
                        {
                            boardState[y][x] = -1; // only for animation period
                            flippingDiscs.addElement(new Candidate(this, x, y, flipDuration, "b", moveX, moveY));
                        }
                        else if (boardState[y][x] == 2000 && previousBoard[y][x] == 1000)
                        {
                            boardState[y][x] = -2; // only for animation period
                            flippingDiscs.addElement(new Candidate(this, x, y, flipDuration, "w", moveX, moveY));
                        }
                    }
                    else
                    {
                        // Unchanged cells are recoded to the -1, -2 or 0 drawing codes.
                        if (boardState[y][x] == 1000)
                        {
                            boardState[y][x] = -1;
                        }
                        else if (boardState[y][x] == 2000)
                        {
                            boardState[y][x] = -2;
                        }
                        else
                        {
                            boardState[y][x] = 0;
                        }
                    }
                }
            }

            // Keyed by "posX,posY", for example "3,4", so the ray walks below can look up a
            // candidate by position.
            Hashtable remainingFlips = new Hashtable();

            for (int x = 0; x < flippingDiscs.size(); x++)
            {
                Candidate ret = (Candidate)flippingDiscs.elementAt(x);
                remainingFlips.put(ret.posX + "," + ret.posY, ret);
            }

            // now iterate through the vector and queue them up in spatial order
            Candidate original = null;

            // The first candidate whose distance is zero becomes the origin and the first entry of
            // flipPath.
            for (int x = 0; x < flippingDiscs.size(); x++)
            {
                Candidate ret = (Candidate)flippingDiscs.elementAt(x);
                if (ret.distance == 0)
                {
                    flipPath.addElement(ret);
                    original = ret;
                    break;
                }
            }

            // Eight rays run from the origin in the order +x, +x+y, +y, -x+y, -x, -x-y, -y, +x-y.
            // Each ray stops at the first position with no changed disc, so the discs flip outward
            // one ray after another.
            for (int x = 1; x < 8; x++)
            {
                Candidate ret = (Candidate)remainingFlips.get((original.posX + x) + "," + original.posY);
                if (ret == null)
                {
                    break;
                }
                else
                {
                    flipPath.addElement(ret);
                }
            }

            for (int x = 1; x < 8; x++)
            {
                Candidate ret = (Candidate)remainingFlips.get((original.posX + x) + "," + (original.posY + x));
                if (ret == null)
                {
                    break;
                }
                else
                {
                    flipPath.addElement(ret);
                }
            }

            for (int x = 1; x < 8; x++)
            {
                Candidate ret = (Candidate)remainingFlips.get((original.posX) + "," + (original.posY + x));
                if (ret == null)
                {
                    break;
                }
                else
                {
                    flipPath.addElement(ret);
                }
            }

            for (int x = 1; x < 8; x++)
            {
                Candidate ret = (Candidate)remainingFlips.get((original.posX - x) + "," + (original.posY + x));
                if (ret == null)
                {
                    break;
                }
                else
                {
                    flipPath.addElement(ret);
                }
            }

            for (int x = 1; x < 8; x++)
            {
                Candidate ret = (Candidate)remainingFlips.get((original.posX - x) + "," + original.posY);
                if (ret == null)
                {
                    break;
                }
                else
                {
                    flipPath.addElement(ret);
                }
            }

            for (int x = 1; x < 8; x++)
            {
                Candidate ret = (Candidate)remainingFlips.get((original.posX - x) + "," + (original.posY - x));
                if (ret == null)
                {
                    break;
                }
                else
                {
                    flipPath.addElement(ret);
                }
            }

            for (int x = 1; x < 8; x++)
            {
                Candidate ret = (Candidate)remainingFlips.get((original.posX) + "," + (original.posY - x));
                if (ret == null)
                {
                    break;
                }
                else
                {
                    flipPath.addElement(ret);
                }
            }

            for (int x = 1; x < 8; x++)
            {
                Candidate ret = (Candidate)remainingFlips.get((original.posX + x) + "," + (original.posY - x));
                if (ret == null)
                {
                    break;
                }
                else
                {
                    flipPath.addElement(ret);
                }
            }
            // The phase 0 call only builds the list and returns true, so drawing continues and
            // stepping starts on the next call.
            animationPhase = 1;
            return true;
        }
        else if (animationPhase == 1)
        {
            // Retrieve the first element which has a positive depth value else set to end of animation
            Candidate fc = null;
            // Finds the first disc in flip order that still has time left; fc stays null once all
            // are done.
            for (int x = 0; x < flipPath.size(); x++)
            {
                fc = (Candidate)flipPath.elementAt(x);
                if (fc.depth > 0)
                {
                    break;
                }
                fc = null;
            }
            if (fc != null)
            // keep shrinking the current disc until the last one is done
            {
                fc.depth -= fps;
                return true;
            }
            else
            {
                // Returns to phase 0 so the next move builds a fresh list; returning false lets
                // drawBoard leave the animation state.
                animationPhase = 0;
                return animating;
            }
        }
        return true;
    }

    /**
     * A tap goes to the base screen first. If the base screen does not take it, a tap at game over
     * restarts the game, and during a human turn a tap on the board plays that cell if it is empty
     * and flips discs. When the player to move has no legal move, any tap on the board passes the
     * turn instead. Every tap that reaches this point is reported as consumed, even one outside
     * the board.
     */
    @Override
    protected boolean pointerClickedAt(int x, int y)
    {
        boolean consumed = super.pointerClickedAt(x, y);

        if (!consumed)
        {
            if (gameState == 9)
            {
                resetGame();
                consumed = true;
            }
            else
            {
                if (gameState == 2 || (gameState == 3 && playerCount == 2))
                {
                    synchronized (touchedCell)
                    {
                        mapTouch(touchedCell, x, y);
                        if (touchedCell.posX != -1 && touchedCell.posY != -1)
                        {
                            // Built as (row, column) to match the board's index order.
                            IntPoint2 ip = new IntPoint2(touchedCell.posY, touchedCell.posX);
                            PlayerTurn p = currentPlayer == 0 ? OthelloBoard.WHITE : OthelloBoard.BLACK;

                            if (playerCount == 1 && currentPlayer == 1)
                            {
                                return true;
                            }

                            if (board.hasMoves(p))
                            {
                                if (board.isEmpty(touchedCell.posY, touchedCell.posX))
                                {
                                    if (board.canFlip(ip, p))
                                    {
                                        // Snapshot before, record the move, play, snapshot after:
                                        // the animation needs both positions, so the two
                                        // copyBoardState calls must stay on either side of play.
                                        copyBoardState(boardState);
                                        lastMove.x = ip.x;
                                        lastMove.y = ip.y;
                                        board.play(ip, p);
                                        copyBoardState(previousBoard);
                                        // A white move enters state 6 and a black move state 5;
                                        // drawBoard then moves on to the next player's turn state
                                        // when the flips end.
                                        currentPlayer = currentPlayer == 0 ? 1 : 0;
                                        gameState = currentPlayer == 0 ? 5 : 6;
                                        lastMoveTime = System.currentTimeMillis();
                                    }
                                }
                            }
                            else
                            {
                                // pass the turn over to the other player
                                currentPlayer = currentPlayer == 0 ? 1 : 0;
                                gameState = currentPlayer == 0 ? 2 : 3;
                                lastMoveTime = System.currentTimeMillis();
                            }
                            // Set for every tap on a board cell, including ones that play nothing,
                            // so the overlay is redrawn.
                            needsRedraw3 = true;
                        }
                    }
                }
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Releases the frame image so that refresh loads it again from the current theme path.
     */
    @Override
    public void onShow()
    {
        super.onShow();
        if (frameImage != null)
        {
            try
            {
                releaseImage(frameImage);
            }
            catch (Exception p)
            {
                logLine("BS " + p);
            }
            finally
            {
                frameImage = null;
            }
        }
        onPauseHook();
    }

    @Override
    public void refresh()
    {
        // Loads the wood frame when it is absent, resets the stopwatch, turns on the eraser and
        // star controls, starts a game loop thread through onReadyHook and replaces the frame
        // timer.
        super.refresh();
        if (frameImage == null)
        {
            try
            {
                frameImage = loadImage2(getMaxKey() + this.themePath + "/" + woodImageFile);
            }
            catch (Exception p)
            {
                logLine("BS " + p);
            }
        }
        stopwatch.reset();
        showEraser = true;
        starsEnabled = true;
        onReadyHook();
        frameClock = new com.welvitro.mobile.train.FrameTimer("repaint()");
    }

    /**
     * Sets running and starts a new GameLoopThread at maximum priority on each call.
     */
    @Override
    public void onReadyHook()
    {
        running = true;
        gameThread = new GameLoopThread(this);
        gameThread.setPriority(Thread.MAX_PRIORITY);
        gameThread.start();
    }

}
