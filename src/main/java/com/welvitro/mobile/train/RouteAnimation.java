/*
 * Moves sprites along a route. The constructor turns a StrokeTrail into a path with gaps filled,
 * passing it through ThrottledDrawSurface and Transforms.transform, and step moves a head index
 * along that path. Each of the first activeCount slots trails the head by its marginRight points,
 * and step gives it a cached image by key and a bearing rounded down to 3 degrees, which draw then
 * uses. Passing the end wraps to the start and uses up one of three loops. timer must be set
 * before the first step.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RouteAnimation {

    private final PaintScreen context;
    /**
     * The per-slot arrays have four entries each, but only the first activeCount slots are stepped
     * and drawn.
     */
    int[] delays;
    int activeCount;
    ComponentSettings[] sprites;
    int[] depths;
    Image[] frameImages;
    int[] imageKeys;
    boolean[] flipped;
    int position;
    int step = 1;
    private int lastIndex = -1;
    private long startTimeMs = TFile.nanoTimeMs();
    int advance = 1;
    /**
     * Decremented on each wrap; isFinished turns true once it reaches 0, so after the third wrap.
     */
    int remainingLoops = 3;
    boolean done = false;
    int mode = PaintScreen.MODE_NONE;
    /**
     * Set when onStarted fires and cleared on each wrap, so onStarted fires at most once per loop.
     */
    boolean started = false;
    IntList pendingTarget = null;
    int pendingIndex = -1;
    /**
     * IntList passed to the last step; it receives the key of each newly cached image, and draw
     * reuses it when it retries a step.
     */
    IntList painter = null;
    int[] history = new int[10];
    int cycle = 0;
    int elapsed = 0;
    FrameTimer timer = null;
    StrokeTrail path;
    int routeId;
    int headX, headY;
    int frameIndex;
    String label;
    int inches;

    public RouteAnimation(PaintScreen context, StrokeTrail route) {
        this.context = context;
        delays = new int[4];
        activeCount = 1;
        sprites = new ComponentSettings[4];
        depths = new int[4];
        frameImages = new Image[4];
        imageKeys = new int[4];
        flipped = new boolean[4];

        TFile.getMetrics();
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new ComponentSettings(context);
        }
        route.clipEndpoints();

        // copy the route, filling gaps between points that are more than one pixel apart
        path = new StrokeTrail(context);
        for (int i = 0; i < route.count; i++) {
            int x2 = route.xs[i];
            int y2 = route.ys[i];
            if (i == 0) {
                path.addPoint(x2, y2);
            } else if (Math.abs(x2 - path.xs[path.count - 1]) > 1 || Math.abs(y2 - path.ys[path.count - 1]) > 1) {
                path.traceFrom(path.xs[path.count - 1], path.ys[path.count - 1], x2, y2);
            } else {
                path.addPoint(x2, y2);
            }
        }

        StrokeTrail smoother = new ThrottledDrawSurface(this, context);
        for (int i = 0; i < path.count; i++) {
            smoother.addPoint(path.xs[i], path.ys[i]);
        }
        // The path's last point is appended straight into the arrays, bypassing addPoint; this
        // needs path to hold at least one point, so the route needs at least one too.
        smoother.xs[smoother.count] = path.xs[path.count - 1];
        smoother.ys[smoother.count] = path.ys[path.count - 1];
        smoother.count++;
        // Points are packed as x, y, 0 triples for Transforms.transform and read back three at a
        // time, truncated to int.
        double[] points = new double[smoother.count * 3];
        for (int i = 0; i < smoother.count; i++) {
            points[i * 3 + 0] = (double) smoother.xs[i];
            points[i * 3 + 1] = (double) smoother.ys[i];
            points[i * 3 + 2] = 0;
        }
        double[] points2 = Transforms.transform(points, 10);
        StrokeTrail path2 = new StrokeTrail(context);
        for (int i = 0; i < points2.length; i += 3) {
            path2.addPoint((int) points2[i], (int) points2[i + 1]);
        }

        // Gaps wider than one pixel in the transformed points are filled again with traceFrom, as
        // in the first copy.
        path = new StrokeTrail(context);
        for (int i = 0; i < path2.count; i++) {
            int x2 = path2.xs[i];
            int y2 = path2.ys[i];
            if (i == 0) {
                path.addPoint(x2, y2);
            } else if (Math.abs(x2 - path.xs[path.count - 1]) > 1 || Math.abs(y2 - path.ys[path.count - 1]) > 1) {
                path.traceFrom(path.xs[path.count - 1], path.ys[path.count - 1], x2, y2);
            } else {
                path.addPoint(x2, y2);
            }
        }

        // equals compares this id; it is also stored in path.hitCount, and mode is stored in
        // path.lastIndex.
        routeId = PaintScreen.allocateId();
        path.hitCount = routeId;
        path.lastIndex = mode;
        headX = path.xs[0];
        headY = path.ys[0];
        position = 0;
    }

    /**
     * Static accessor that gives code in the same package the private context.
     */
    static PaintScreen contextOf(RouteAnimation animation) {
        return animation.context;
    }

    public void draw(ClippedGraphics graphics) {
        for (int i = 0; i < activeCount; i++) {
            try {
                // offy, read from marginRight, is how many points this slot trails the head; a
                // slot still behind the start of the path, or one without an image, is skipped.
                int offx = sprites[i].marginBottom;
                int offy = sprites[i].marginRight;
                int index = position - offy;
                if (index >= 0 && index < path.xs.length && frameImages[i] != null) {
                    graphics.getDisplayColor(depths[i] + 1000);                    
                    graphics.drawImage(frameImages[i], path.xs[index], path.ys[index], Graphics.VCENTER | Graphics.HCENTER);
                }
            } catch (Exception ee) {
                if (GameCanvas2.flag) {
                }
                // On any failure the images are refreshed with step(painter, true), which leaves
                // position alone, and the draw is retried once; errors in either are swallowed.
                try {
                    step(painter, true);
                } catch (Exception e22) {
                    if (GameCanvas2.flag) {
                    }
                }
                try {
                    int offx = sprites[i].marginBottom;
                    int offy = sprites[i].marginRight;
                    int index = position - offy;
                    if (index >= 0 && index < path.xs.length && frameImages[i] != null) {
                        graphics.getDisplayColor(depths[i] + 1000);
                        graphics.drawImage(frameImages[i], path.xs[index], path.ys[index], Graphics.VCENTER | Graphics.HCENTER);
                    }
                } catch (Exception e22) {
                    if (GameCanvas2.flag) {
                    }
                }
            }
        }
    }

    public void play(IntList painter) {
        step(painter, false);
    }

    public void step(IntList painter, boolean firstTime) {
        this.painter = painter;
        // Points per step equal elapsed over framesPerSecond plus 1: elapsed 60 at 29 fps gives
        // 2.0, and with inches at 6 or less that is divided by 1.5, giving 1.
        float real_fps = elapsed / (float) (timer.framesPerSecond + 1);
        advance = (int) ((inches <= 6) ? (real_fps / 1.5f) : real_fps);
        if (position == 0) {
            for (int i = 0; i < history.length; i++)
            {
                history[i] = -1;
            }
        }
        // With firstTime true the position stays and only images are refreshed; a move that would
        // reach path.count wraps to 0 instead.
        if (firstTime == false) {
            if (position + advance < path.count) {
                position += advance;
            } else {
                position = 0;
                remainingLoops--;
                started = false;
            }
        }
        headX = path.xs[position];
        headY = path.ys[position];

        cycle += PaintScreen.iconStep;
        if (cycle > PaintScreen.iconPadding) {
            cycle = 0;
        }
        if (!started && headX > 0 && headY > 0) {
            started = true;
            onStarted();
        }
        onHeadMoved(headX, headY);
        for (int i = 0; i < activeCount; i++) {
            int offy = sprites[i].marginRight;
            // The bearing runs from a point 25 further back to the slot's own point, so it needs
            // position to be at least marginRight plus 25.
            int lag = offy + 25;
            int trailer = (position - offy);
            if (position - lag >= 0 && trailer < path.xs.length) {
                int x1 = path.xs[position - lag];
                int y1 = path.ys[position - lag];
                int x2 = path.xs[trailer];
                int y2 = path.ys[trailer];
                int brearing = (int) Geometry.bearingDegrees(new Point(x1, y1), new Point(x2, y2));
                // bearing rounded down to a multiple of 3 degrees
                int depth = ((int) (brearing) / 3) * 3;
                if (depth >= 360) {
                    depth = 0;
                }
                String name = sprites[i].name;                
                int height = sprites[i].height;
                // Keys pack height times 1000, plus 500 for enabled sprites. With alternate icons,
                // width 2, cycle 3 and enabled give name 3_4m and key 303500.
                int key = (height * 1000 + 0) + ((sprites[i].enabled) ? 500 : 0);
                if (PaintScreen.useAltIcons) {
                    String nm = "" + (sprites[i].width + 1) + "_" + (cycle + 1) + (sprites[i].enabled ? "m" : "");
                    key = (sprites[i].width + 1) * 100000 + cycle * 1000 + 0;
                    key += (sprites[i].enabled ? 500 : 0);
                    name = nm;
                }
                Image image = (Image) PaintScreen.imageCache.get(key);
                // On a cache miss, buttonSize 48 gives a path of #000%048, then themePath, a slash
                // and the name with .png; the image weighs four per pixel in the cache.
                if (image == null) {
                    String nm = "000" + 0;
                    nm = nm.substring(nm.length() - 3, nm.length());
                    String hh = "000" + PaintScreen.buttonSize;
                    hh = hh.substring(hh.length() - 3, hh.length());
                    String path_s = "#" + nm + "%" + hh + PaintScreen.themePath + "/" + name + ".png";
                    try {
                        image = PaintScreen.loadImage2(path_s);
                        painter.add(key);
                        PaintScreen.imageCache.put(key, image, 4 * image.getWidth() * image.getHeight(), painter);
                    } catch (Exception e) {
                        System.out.println("ERROR with " + path_s);
                        if (GameCanvas2.flag) {
                        }
                    }
                }
                flipped[i] = sprites[i].enabled;
                imageKeys[i] = key;
                frameImages[i] = image;
                depths[i] = depth;
            }
        }
    }

    public void onHeadMoved(int x, int y) {
    }

    public void onStarted() {
    }

    public boolean equals(Object o) {
        // o must be a RouteAnimation, since the cast is unchecked; two animations are equal when
        // their routeId matches.
        RouteAnimation anim = (RouteAnimation) o;
        return anim.routeId == routeId;
    }

    public boolean isFinished() {
        return remainingLoops <= 0;
    }
}
