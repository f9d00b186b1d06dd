/*
 * Draws a track's stroke trails a slice at a time into a back image and shows the result through a
 * front image. start resets progress and clears the back image; each advance call draws the next
 * stepSize points of the current path, moving to the next path at its end, until drawDone is set.
 * end then copies the back image to the front, draws the label HUD on it past level zero and marks
 * the owner's active trains done. setSize rebuilds both images for new dimensions; drawPath and
 * start both hold drawLock.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// renders the paths of a track into an off-screen buffer, one slice per step
public class TrailRenderer {

    int height;
    /**
     * Front image for end and drawHud; start fills it with the track color only when it creates
     * it, so a restart keeps the last finished picture showing.
     */
    Image buffer;
    int width;
    private final TrackScreen owner;
    /**
     * Previous size, zero before the first setSize, used to detect that both dimensions changed.
     */
    int lastWidth, lastHeight;

    // paths to draw
    final Vector paths;
    // protects the paths vector
    final ThreadLock pathLock;    
    // protects the draw routines
    final ThreadLock drawLock;
    // needs a refresh
    boolean dirty;
    // paths are finished loading
    public boolean ready;
    // renderer is in progress
    boolean running;
    // renderer is finished
    boolean drawDone;
    // active back buffer
    Image backBuffer;
    // active back buffer graphics context
    Graphics backGraphics;

    // stroke progress
    int pathIndex;
    int pointOffset;
    /**
     * Points per advance call.
     */
    int stepSize;

    // internal state
    int frameCount;

    // colors
    int lineColor;
    int pointColor;
    int arrowColor;
    int highlightColor;
    int dotColor;

    public TrailRenderer(TrackScreen owner) {
        super();

        this.owner = owner;
        
        lastWidth = 0;
        lastHeight = 0;

        paths = new Vector();
        pathLock = new ThreadLock();
        drawLock = new ThreadLock();
        dirty = true;
        ready = false;
        running = false;
        drawDone = false;
        backBuffer = null;
        backGraphics = null;
        
        pathIndex = 0;
        pointOffset = 0;
        stepSize = 250;
        frameCount = 0;
        
        // colors
        lineColor = Colors.rgb(180,182,176);
        pointColor = Colors.rgb(208,214,214);
        arrowColor = Colors.rgb(161,119,38);
        highlightColor = Colors.rgb(0xde, 0xf1, 0xff);
        dotColor = Colors.rgb(0x80, 0xc8, 0xff);
    }

    /**
     * Swaps x and y of every path point when an earlier nonzero size exists and both dimensions
     * change, as from 320x480 to 480x320; then drops both images and rebuilds them through start.
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;
        
        if (lastWidth != 0 && lastHeight != 0 && w != lastWidth && h != lastHeight) {
            for (int i = 0; i < paths.size(); i++) {
                StrokeTrail path = (StrokeTrail)paths.elementAt(i);
                for (int j = 0; j < path.xs.length; j++) {
                    int swap = path.xs[j];
                    path.xs[j] = path.ys[j];
                    path.ys[j] = swap;
                }
            }
        }
        
        lastWidth = w;
        lastHeight = h;

        if (buffer != null) {
            try {
                dirty = true;
                PaintScreen.releaseImage(buffer);
                buffer = null;
            } catch (Exception ex) {}
        }
        
        if (backBuffer != null) {
            try {
                PaintScreen.releaseImage(backBuffer);
                backBuffer = null;
            } catch (Exception ex) {}
        }
        
        // markReady calls start only while running; the start that follows creates the images at
        // the new size when they are still missing and clears the back image.
        markReady();
        
        // start the current iteration from prior buffer
        start();
        // Seeds the new front image with the cleared back image; errors are ignored.
        try {
            buffer.getGraphics().drawImage(backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);
        } catch (Exception ex) {}
    }

    /**
     * Draws one slice of a path on the back image under drawLock; start must have run so that
     * backGraphics exists. A null path returns at once, and the finally block still unlocks.
     */
    public void drawPath(StrokeTrail path, int startPos) {
        try {
            drawLock.lock();

            if (path == null)
                return;

            DeviceMetrics metrics = TFile.getMetrics();

            // Stops one short of the last point because lines and arrows read point i+1: count
            // 600, startPos 500 and stepSize 250 give end 599, so i reaches 598.
            int end = Math.min(path.count - 1, startPos + stepSize);
            for (int i = startPos; i < end; i++) {
                // Points more than 5 pixels outside the image are skipped; with alternate icons a
                // small image is stamped along the path instead of marks.
                if (PaintScreen.useAltIcons && (path.xs[i] > -5 && path.xs[i] < width + 5) && path.ys[i] > -5 && path.ys[i] < height + 5) {
                    // Screens under 6 inches or under 240 dpi count as thumbnail: icons 10 pixels
                    // square instead of 20, placed more often.
                    boolean thumbnail = metrics.inches < 6 || metrics.densityDpi < 240;
                    int spacing = thumbnail ? 1 : 2;
                    int imageSize = 10 * spacing;

                    // Icons load lazily into the owner and are reused; errors are ignored, and a
                    // failed load leaves the field null to be tried again on a later point.
                    if (owner.leftImage == null) {
                        try {
                            owner.leftImage = PaintScreen.loadImage2(PaintScreen.themePath + "/path-1.png");
                            TFile.scale(owner.leftImage, imageSize, imageSize);
                        } catch (Exception ex) {}
                    }
                    if (owner.rightImage == null) {
                        try {
                            owner.rightImage = PaintScreen.loadImage2(PaintScreen.themePath + "/path-2.png");
                            TFile.scale(owner.rightImage, imageSize, imageSize);
                        } catch (Exception ex) {}
                    }

                    // An icon goes on every 20th point for thumbnail screens and every 35th
                    // otherwise; MODE_TWO paths take the second image, all others the first.
                    if (thumbnail && i > 0 && i % 20 == 0) {
                        backGraphics.drawImage(path.lastIndex != PaintScreen.MODE_TWO ? owner.leftImage : owner.rightImage, path.xs[i], path.ys[i], Graphics.VCENTER |
                                Graphics.HCENTER);
                    } else if (!thumbnail && i > 0 && i % 35 == 0) {
                        backGraphics.drawImage(path.lastIndex != PaintScreen.MODE_TWO ? owner.leftImage : owner.rightImage, path.xs[i], path.ys[i], Graphics.VCENTER |
                                Graphics.HCENTER);
                    }
                }
                else if (!PaintScreen.useAltIcons && (path.xs[i] > -5 && path.xs[i] < width + 5) && path.ys[i] > -5 && path.ys[i] < height + 5) {
                    boolean thumbnail = metrics.inches < 6 || metrics.densityDpi < 240;

                    // star
                    if (path.lastIndex == PaintScreen.MODE_TWO) {
                        // A dot in a two-color frame every 15th point on thumbnail screens, every
                        // 25th otherwise.
                        if (thumbnail) {
                            if (i > 0 && i % 15 == 0) {
                                int x = path.xs[i];
                                int y = path.ys[i];
                                backGraphics.setColor(highlightColor);
                                backGraphics.drawLine(x,y,x,y);
                                backGraphics.setColor(dotColor);
                                backGraphics.drawRect(x - 1, y - 1, 2, 2);
                                backGraphics.setColor(highlightColor);
                                backGraphics.drawRect(x - 2, y - 2, 3, 3);
                            }
                        }
                        else {
                            if (i > 0 && i % 25 == 0) {
                                int x = path.xs[i];
                                int y = path.ys[i];
                                backGraphics.setColor(highlightColor);
                                backGraphics.drawLine(x,y,x,y);
                                backGraphics.setColor(dotColor);
                                backGraphics.drawRect(x - 4, y - 4, 7, 7);
                                backGraphics.setColor(highlightColor);
                                backGraphics.drawRect(x - 2, y - 2, 3, 3);
                            }
                        }
                    }

                    // arrow
                    if (path.lastIndex == PaintScreen.MODE_ONE) {
                        if (thumbnail) {
                            // A tick every 8th point, drawn across the direction from point i-1 to
                            // point i+1; i > 0 keeps i-1 in range.
                            if (i > 0 && i % 8 == 0) {
                                backGraphics.setColor(arrowColor);
                                int x1 = path.xs[i - 1];
                                int x2 = path.xs[i + 1];
                                int y1 = path.ys[i - 1];
                                int y2 = path.ys[i + 1];
                                int dx = x2 - x1;
                                int dy = y2 - y1;
                                // Same-sign steps get a tick on the other diagonal, horizontal
                                // steps a vertical tick and vertical steps a horizontal one; when
                                // both differences are zero the dy == 0 branch wins.
                                if ((dx > 0 && dy > 0) || (dx < 0 && dy < 0)) {
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] + 2, path.ys[i] - 2);
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] - 2, path.ys[i] + 2);
                                } else if (dy == 0) {
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i], path.ys[i] + 3);
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i], path.ys[i] - 3);
                                } else if (dx == 0) {
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] + 3, path.ys[i]);
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] - 3, path.ys[i]);
                                } else {
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] + 2, path.ys[i] + 2);
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] - 2, path.ys[i] - 2);
                                }
                            }
                        } else {
                            // Larger screens get a tick every 14th point, twice as long, by the
                            // same rule.
                            if (i > 0 && i % 14 == 0) {
                                backGraphics.setColor(arrowColor);
                                int x1 = path.xs[i - 1];
                                int x2 = path.xs[i + 1];
                                int y1 = path.ys[i - 1];
                                int y2 = path.ys[i + 1];
                                int dx = x2 - x1;
                                int dy = y2 - y1;
                                if ((dx > 0 && dy > 0) || (dx < 0 && dy < 0)) {
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] + 4, path.ys[i] - 4);
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] - 4, path.ys[i] + 4);
                                } else if (dy == 0) {
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i], path.ys[i] + 6);
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i], path.ys[i] - 6);
                                } else if (dx == 0) {
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] + 6, path.ys[i]);
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] - 6, path.ys[i]);
                                } else {
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] + 4, path.ys[i] + 4);
                                    backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i] - 4, path.ys[i] - 4);
                                }
                            }
                        }
                    }

                    // line
                    if (path.lastIndex == PaintScreen.MODE_ONE) {
                        // MODE_ONE also joins every visible point to the next one, so the line is
                        // continuous while the ticks are spaced.
                        backGraphics.setColor(lineColor);
                        backGraphics.drawLine(path.xs[i], path.ys[i], path.xs[i + 1], path.ys[i + 1]);
                    }

                    // open
                    if (path.lastIndex == PaintScreen.MODE_NONE) {
                        // Open paths mark every second point with a square and a lighter centre
                        // pixel, 3 pixels across on thumbnail screens and 6 otherwise.
                        int x = path.xs[i];
                        int y = path.ys[i];
                        if (thumbnail) {
                            if (i > 0 && i % 2 == 0) {
                                backGraphics.setColor(lineColor);
                                backGraphics.drawRect(x - 1, y - 1, 2, 2);
                                backGraphics.setColor(pointColor);
                                backGraphics.drawLine(x, y, x, y);
                            }
                        } else {
                            if (i > 0 && i % 2 == 0) {
                                backGraphics.setColor(lineColor);
                                backGraphics.drawRect(x - 2, y - 2, 5, 5);
                                backGraphics.setColor(pointColor);
                                backGraphics.drawLine(x, y, x, y);
                            }
                        }
                    }
                }
            }
        } finally {
            drawLock.unlock();
        }
    }

    public void end() {
        try {
            buffer.getGraphics().drawImage(backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);
        } catch (Exception ex) {}
        
        try {
            // The HUD is drawn only when levelIndex is above zero; its errors, like those of the
            // copy above, are ignored.
            if (owner.levelIndex > 0)
                drawHud(false);
        } catch (Exception ex) {
        }
        
        running = false;
        drawDone = false;
        ready = false;
        
        RouteAnimation[] rs;
        // Trains are copied under trainLock so their flags are set after the lock is released.
        try {
            owner.trainLock.lock();
            rs = new RouteAnimation[owner.activeTrains.size()];
            owner.activeTrains.copyInto(rs);
        } finally {
            owner.trainLock.unlock();
        }
        
        // mark every active train done
        for (int i = 0; i < rs.length; i++)
            rs[i].done = true;
    }

    /**
     * Restarts a run in progress from the first path with a cleared back image; ready is set
     * either way.
     */
    public void markReady() {
        if (running)
            start();
        ready = true;
    }

    public void advance() {
        frameCount++;

        StrokeTrail[] visible;
        // Copies the paths under pathLock so drawing works on a fixed array while the vector may
        // change.
        try {
            pathLock.lock();
            visible = new StrokeTrail[paths.size() + (0 == 0 ? 0 : 1)];
            paths.copyInto(visible);
            if (0 != 0)
                visible[paths.size()] = null;
        } finally {
            pathLock.unlock();
        }
        
        // Past the last path only drawDone is set; later calls change nothing but frameCount.
        if (pathIndex >= visible.length) {
            drawDone = true;
        } else {
            drawPath(visible[pathIndex], pointOffset);

            // advance offset
            pointOffset += stepSize;
            // A 600-point path with stepSize 250 draws slices at 0, 250 and 500, then 750 passes
            // the count and the next path starts at 0; an empty path moves on after one call.
            if (pointOffset >= visible[pathIndex].count) {
                // advance path
                pointOffset = 0;
                pathIndex++;
            }
        }
    }

    /**
     * With clear true the back image is copied over the front first, wiping an earlier overlay.
     */
    public void drawHud(boolean clear) {
        
        if (clear) {
            try {
                buffer.getGraphics().drawImage(backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);
            } catch (Exception ex) {}
        }

        // draw next labels
        Graphics g = buffer.getGraphics();
        Vector labels = owner.clusterGenerator.getPendingItems();
        if (labels.size() > 0) {
            // Each pending label is a box with paper over it, centred on groupId and slot, with
            // its key in black centred on the same point.
            for (int i = 0; i < labels.size(); i++) {
                LabelKey key = (LabelKey)labels.elementAt(i);
                g.drawImage(owner.boxImage, key.groupId, key.slot, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(owner.paperImage, key.groupId, key.slot, Graphics.VCENTER | Graphics.HCENTER);
                Font font = TFile.getFont(key.key, owner.boxImage.getWidth(), owner.boxImage.getHeight(), 512);
                g.setColor(0);
                g.setFont(font);
                g.drawString(key.key, key.groupId, key.slot - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            }
        }
        
        // draw recent labels
        
        Vector labels2 = owner.clusterGenerator.getConsumedItems();
        
        int tileWidth = ((Integer)Resources.store.get(10400002)).intValue();
        int paperWidth = owner.paperImage.getWidth();
        int paperHeight = owner.paperImage.getHeight();
        int paperStep = 5;
        // Recent labels that fit beside two tile widths, minus the slot for the question mark:
        // width 480, tile 60 and paper 40 give 360 / 45 - 1 = 7.
        int visibleSize = ( owner.getWidth() - (tileWidth * 2) ) / (paperWidth + paperStep) - 1;
        
        // create the shortened list
        Vector uniqueLabels = new Vector();
        // Takes the last visibleSize consumed keys in order, skipping negative indices when fewer
        // exist.
        for (int i = labels2.size() - visibleSize; i < labels2.size(); i++) {
            if (i >= 0)
                uniqueLabels.addElement(((LabelKey)labels2.elementAt(i)).key);
        }
        
        // add the current label
        uniqueLabels.addElement("?");

        // Centres visibleSize + 1 papers spaced 45 pixels apart in the example, (480 - 8 * 45) / 2
        // = 60; paper tops sit 5 pixels down.
        int paperLeft = ( owner.getWidth() - ( (visibleSize + 1) * (paperWidth + paperStep) ) ) / 2;        
        int labelRight = paperLeft;
        for (int i = 0; i < uniqueLabels.size(); i++) {
            String label = (String)uniqueLabels.elementAt(i);
            
            g.drawImage(owner.paperImage, labelRight + paperWidth / 2, paperStep + paperHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            
            Font font = TFile.getFont(label, owner.boxImage.getWidth(), owner.boxImage.getHeight(), 1024);
            g.setColor(0);
            g.setFont(font);
            g.drawString(label, labelRight + paperWidth / 2, paperStep + paperHeight / 2 - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            
            labelRight += paperWidth + paperStep;
        }
    }

    /**
     * Resets progress under drawLock. Each image is created only when missing; the back image is
     * cleared on every call, with the cluster image centred on it for small screens.
     */
    public void start() {
        try {
            drawLock.lock();

            pathIndex = 0;
            pointOffset = 0;
            frameCount = 0;
            running = true;
            drawDone = false;

            if (buffer == null) {
                buffer = Image.createImage(width, height);
                buffer.getGraphics().setColor(TrackScreen.trackColor);
                buffer.getGraphics().fillRect(0, 0, width, height);
                dirty = false;
            }
            
            if (backBuffer == null) {
                backBuffer = Image.createImage(width, height);
                backGraphics = backBuffer.getGraphics();
            }
            
            backGraphics.setColor(TrackScreen.trackColor);
            backGraphics.fillRect(0, 0, width, height);
            
            if (owner.smallScreen && owner.clusterImage != null)
                backGraphics.drawImage(owner.clusterImage, owner.getWidth() / 2, owner.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        } finally {
            drawLock.unlock();
        }
    }
}
