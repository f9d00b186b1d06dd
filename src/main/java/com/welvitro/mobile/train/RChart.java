package com.welvitro.mobile.train;

import java.util.Vector;

public class RChart {

    /** Event name used for clicks on the chart. */
    public String clickHandlerName = "OnClickRChart";

    /** The fraction of the height the x axis takes up. Default is 0.125 */
    public double xAxisFraction = 0.125;
    
    /** The fraction of the height the top margin (title area) takes up. Default is 0.125. */
    public double topMargin = 0.125;

    /** Fraction of the width left as a gap before a right axis or right panel. Default is 0.0. */
    public double gapFraction = 0.0;
    
    /** The fraction of the width the left margin (y axis) takes up. Default is 0.125. */
    public double leftMargin = 0.125;
    
    /** The size of the right side margin. Default is 0.125. */
    public double rightMargin = 0.125;
    
    /** The fraction reserved for the center panel. Default is 0.2. */
    public double padding = 0.20;
    
    /** Fraction by which the usable end of each axis range is shortened. Default is 0.0625. */
    public double shrinkFraction = 0.0625;
    
    /** A title to place on the graph. */
    public TextLabel title;

    /** The left side panel. */
    public CenteredLabel leftPanel;

    /** The right side panel. */
    public CenteredLabel rightPanel;

    /** The bottom panel. */
    public CenteredText bottomPanel;

    /** The center panel. */
    public ChoiceBox centerPanel;

    /** The x axis. */
    public ChartAxis xAxis;

    /** The y axis. */
    public ChartAxis yAxis;

    /** The optional second y axis on the right. */
    public ChartAxis rightAxis;

    /** Horizontal mouse position. */
    public int mouseX;

    /** Vertical mouse position. */
    public int mouseY;

    /** The value at the mouse position. */
    public double mouseValue;
    
    /** If true, the layout is recomputed on every paint. */
    public boolean autoLayout = true;

    /** Image tiled over the background. */
    public Sprite2 backgroundTile;
    
    /** Plotters or renderers which draw the actually data over the x and y axis. */
    public ChartSeries3[] series = new ChartSeries3[10];

    /** The number of series that have been added. */
    private int seriesCount = 0;

    /** Which layout mode to use: 0, 1 or 2. */
    public int layoutMode = 0;

    /** Paints the background, if set. */
    public Border background = null;

    /** Used to paint a border, if set. */
    public LineStyle border = null;
    
    /** Moves everything drawn horizontally, such as for scrolling. Default is 0. */
    public int offsetX = 0;

    /** The translation vertically. Default is 0. */
    public int offsetY = 0;

    /** Width of the area to draw on. */
    private int width = 500;

    /** Height of the area to draw on. */
    private int height = 500;

    /** The minimum width of the drawable area. */
    private int minWidth = 0;
    
    /** The minimum height of the drawable area. */
    private int minHeight = 0;

    /** An image drawn over the plot area, shifted by the offsets. */
    private Sprite2 overlayImage = null;

    /** The offscreen image drawn on before it is copied to the screen. */
    private Sprite2 bufferImage = null;

    /** A spare image. */
    private Sprite2 spareImage = null;

    /** If true, renders to an offscreen buffer instead of the screen. Defaults to false. */
    public boolean buffered = false;
    
    /** The maximum width when scrolling. This defaults to the real width when scrolling. */
    public int maxWidth = 0;

    /** The maximum height when scrolling. This defaults to the real height when scrolling. */
    public int maxHeight = 0;

    /** The width previously allocated for this graph. */
    private int savedWidth = -1;

    /** The height previously allocated for this graph. */
    private int savedHeight = -1;

    /** Used for keeping layout stable when scrolling. */
    private boolean scrolling = false;
    
    /** Whether a full refresh of chart/all of the layers is needed. true to draw all layers. default is true. */
    public boolean redrawNeeded = true;

    /** Whether a full rendering is needed. */
    public boolean fullRedraw = true;
    
    /** Used to listen for graph draw events. */
    private Vector listeners = new Vector();

    /** If true, the usable end of the x axis range is not shortened. Default is false. */
    public boolean fillAxis = false;

    /** Contains the marker that the mouse is over. */
    public MarkupLabel hoverLabel = null;
    
    /** Dataset chosen by hovering over the chart. */
    public DataSeries dataSet = null;

    /** The data index chosen by hovering over the chart. */
    public int dataIndex = -1;

    /** Last recorded drawable width of the graphics area. */
    private int lastWidth = -1;

    /** Last recorded drawable height of the graphics area. */
    private int lastHeight = -1;

    /** Tooltip flag. Defaults to false. */
    public boolean showTooltip = false;
    
    /** If true, a tooltip is currently shown. Defaults to false. */
    private boolean tooltipShown = false;

    /** The background of the tool tip. */
    Colour tooltipFill = ObjectFactory.createLabel(Colour.HIGHLIGHT);
    
    /** A border which goes around the background of the tooltip. */
    Colour tooltipBorder = ObjectFactory.createLabel(Colour.FOREGROUND);

    /** The font of any tooltip shown for the mouse position/the mouse hover label. */
    FontStyle tooltipFont = ObjectFactory.createFont("Serif", FontStyle.PLAIN, 10);
    
    /** Spare horizontal value. */
    private int spareX = 0;
    
    /** Spare vertical value. */
    private int spareY = 0;
    
    /** Label text. Default is the empty string. */
    public String label = "";

    /** If true, the tooltip shows the hovered label or the label of the chosen data index. Defaults to false. */
    public boolean hoverEnabled = false;

    /** If true, show the y axis value at the mouse position. Defaults to false. */
    public boolean showValues = false;

    /** Text parsing helper. */
    public DrawListener textHelper = null;

    /** Timeout in milliseconds. Defaults to 2000. */
    public long timeout = 2000;
    
    /** Spare flag. */
    private boolean spareFlag = false;
    
    /** The text to give as a help tip/tool tip to the user. */
    public String helpText = "";
    
    /** Enabled flag. Defaults to true. */
    public boolean enabled = true;

    /** Pending worker, if any. */
    private LoopWorker pendingEvent = null;

    /** Used to store overlay items to draw across the plot area. */
    protected Vector overlays = new Vector();

    /** Used to store labels to draw over the plot area. */
    protected Vector axisLabels = new Vector();

    /** Used to store drawing operations until the next draw. */
    protected Vector pendingDraws = new Vector(0, 5);

    /** Used to store events until the next paint. */
    protected Vector events = new Vector(0, 5);
    
    /** Used for creating the RChart graphics area. Can't be used publicly
     * as we need to make certain the user adds some plotters/bar series to the
     * chart before trying to paint it.
     */
    protected RChart() {

    }

    /** Fire the event to indicate that a particular event of the chart has occurred. */
    private void fireEvent(int step) {

        int index;

        for (index = 0; index < listeners.size(); index++) {
            DrawListener listener = (DrawListener) listeners.elementAt(index);
            listener.handleStep(this, step);
        }

    }

    /** Fire the event to indicate part of the chart is drawn/rendered. */
    static void broadcast(RChart chart, int step) {

        chart.fireEvent(step);

    }

    /** Count the number of axis to stack. */
    private int countStacked(ChartAxis axis) {

        // The layouts add 2 to this count and divide their margin by the result, so the divisor is
        // never below 2.
        if (axis.labelsOutside == true) {
            return 0;
        } else {
            return axis.childCount();
        }

    }

    /** Automatically layout any additional axis if needed. */
    private void layoutStackedAxis(ChartAxis axis) {

        // Splits the axis and its children into equal slices of the parent's range, offset and
        // length, with the parent taking the first slice. It works on the values the layout left,
        // so a second call without a fresh layout divides them again.
        int index;
        int stackTotal;

        if (axis == null) {
            return;
        }
        stackTotal = axis.childCount() + 1;
        if (axis.labelsOutside && stackTotal > 1) {
            // Orientation 1 divides height and steps top; any other value divides width and steps
            // left.
            if (axis.orientation == 1) {
                int height = axis.top;
                int width = axis.height / stackTotal;
                int rangeBottom = axis.valueRange.start;
                int rangeTop = axis.valueRange.end;
                // Example: start 100, end 400 and two children give slices of 100. The parent
                // keeps 100..200 and the children get 200..300 and 300..400. Integer division
                // drops any remainder, so the last slice can end short of the old end.
                int lowerSlice = (axis.valueRange.end - axis.valueRange.start) / stackTotal;
                int upperSlice = (axis.valueRange.usedEnd - axis.valueRange.start) / stackTotal;
                int drawSize = axis.extent / stackTotal;
                int newHeight = height + width;
                int newBottom = rangeBottom + lowerSlice;
                axis.height = width;
                axis.valueRange.end = axis.valueRange.start + lowerSlice;
                axis.valueRange.usedEnd = axis.valueRange.start + upperSlice;
                axis.extent = drawSize;
                for (index = 0; index < axis.childCount(); index++) {
                    ChartAxis splitAxis = axis.getChild(index);
                    splitAxis.top = newHeight;
                    splitAxis.height = width;
                    splitAxis.valueRange.start = newBottom;
                    splitAxis.valueRange.end = splitAxis.valueRange.start + lowerSlice;
                    splitAxis.valueRange.usedEnd = splitAxis.valueRange.start + upperSlice;
                    splitAxis.extent = drawSize;
                    splitAxis.anchorPos = axis.anchorPos;
                    splitAxis.width = axis.width;
                    newHeight = newHeight + width;
                    newBottom = newBottom + lowerSlice;
                }
            } else {
                int height = axis.left;
                int width = axis.width / stackTotal;
                int rangeBottom = axis.valueRange.start;
                int rangeTop = axis.valueRange.end;
                int lowerSlice = (axis.valueRange.end - axis.valueRange.start) / stackTotal;
                int upperSlice = (axis.valueRange.usedEnd - axis.valueRange.start) / stackTotal;
                int drawSize = axis.extent / stackTotal;
                int newHeight = height + width;
                int newBottom = rangeBottom + lowerSlice;
                axis.width = width;
                axis.valueRange.end = axis.valueRange.start + lowerSlice;
                axis.valueRange.usedEnd = axis.valueRange.start + upperSlice;
                axis.extent = drawSize;
                for (index = 0; index < axis.childCount(); index++) {
                    ChartAxis splitAxis = axis.getChild(index);
                    splitAxis.left = newHeight;
                    splitAxis.width = width;
                    splitAxis.valueRange.start = newBottom;
                    splitAxis.valueRange.end = splitAxis.valueRange.start + lowerSlice;
                    splitAxis.valueRange.usedEnd = splitAxis.valueRange.start + upperSlice;
                    splitAxis.extent = drawSize;
                    splitAxis.anchorPos = axis.anchorPos;
                    splitAxis.height = axis.height;
                    newHeight = newHeight + width;
                    newBottom = newBottom + lowerSlice;
                }
            }
        }

    }

    /** The edition of the chart; anything but 1 draws the demo notice. */
    protected static int getEdition() {

        return 0;
    }
    
    /** Apply the layout. */
    private void applyLayout() {

        // Any other mode value leaves the previous layout in place.
        if (layoutMode == 0) {
            layoutWideRight();
        }
        if (layoutMode == 1) {
            layoutStandard();
        }
        if (layoutMode == 2) {
            layoutBottomLabels();
        }

    }

    /** Sync any secondary and followup series to the first series. */
    private void syncSeries() {

        int index;

        for (index = 1; index < seriesCount; index++) {
            // Only the position fields are copied. Because this runs after adjustForMarks, it
            // replaces each added series' own inset shift with that of the first series.
            series[index].left = series[0].left;
            series[index].top = series[0].top;
            series[index].width = series[0].width;
            series[index].height = series[0].height;
        }

    }

    /** As laid out - plotting, y axis, optional right y axis, x axis, with left, right, bottom, and top panels. */
    private void layoutStandard() {

        int height = getHeight();
        int width = getWidth();

        // maxWidth and maxHeight only grow here. When not scrolling, paint restores them from the
        // saved values before each layout.
        if (maxWidth < width) {
            maxWidth = width;
        }
        if (maxHeight < height) {
            maxHeight = height;
        }

        // In these layouts a series' left and top hold the x and y offsets of the plot area, while
        // width and height hold its horizontal and vertical lengths, and paint reads them back
        // that way for the axis ranges. At 500 by 500 with the defaults, shapeWidth is 375 and
        // shapeHeight is 275.
        series[0].shapeWidth = (int) ((width * (1 - (leftMargin + rightMargin))));
        series[0].shapeHeight = (int) ((height * (1 - (topMargin + padding + xAxisFraction))));
        series[0].left = (int) ((width * leftMargin));
        // Padding sits above the plot in this mode, so at height 500 the y offset is (int) (500 *
        // 0.325) = 162.
        series[0].top = (int) ((height * (topMargin + padding)));
        // This equals shapeWidth when maxWidth matches the width, and any extra scroll width is
        // added to the plot length. Example: 500 wide with maxWidth 800 gives 675.
        series[0].width = maxWidth - (width - series[0].shapeWidth);
        series[0].height = maxHeight - (height - series[0].shapeHeight);
        title.left = 0;
        title.top = 0;
        if ((xAxis != null) && (xAxis.inverted == true)) {
            title.top = maxHeight - ((int) (height * xAxisFraction));
        }
        title.height = (int) ((height * topMargin));
        title.width = width;
        if (xAxis != null) {
            xAxis.left = (int) ((width * leftMargin));
            xAxis.top = maxHeight - ((int) (height * xAxisFraction));
            xAxis.anchorPos = (int) ((height * (1 - xAxisFraction)));
            xAxis.height = (int) ((height * ((xAxisFraction) / (countStacked(xAxis) + 2))));
            xAxis.extent = (int) ((width * (1 - (leftMargin + rightMargin))));
            xAxis.width = maxWidth - (width - xAxis.extent);
        }
        if (yAxis != null) {
            // With no stacked children the divisor is 2, so 500 * 0.125 / 2 gives 31 and the width
            // becomes 62 - 31 = 31.
            yAxis.width = (int) ((width * ((leftMargin / (countStacked(yAxis) + 2)))));
            yAxis.left = ((int) ((width * leftMargin))) - yAxis.width;
            yAxis.anchorPos = yAxis.left;
            yAxis.top = ((int) ((height * (topMargin + padding))));
            yAxis.extent = ((int) ((height * (1 - (topMargin + xAxisFraction + padding)))));
            yAxis.height = maxHeight - (height - yAxis.extent);
        }
        if (bottomPanel != null) {
            bottomPanel.height = (int) ((height * ((xAxisFraction) / (countStacked(xAxis) + 2))));
            bottomPanel.left = (int) ((width * leftMargin));
            bottomPanel.top = height - bottomPanel.height;
            if ((xAxis != null) && (xAxis.inverted == true)) {
                bottomPanel.top = (int) ((height * padding));
            }
            bottomPanel.width = (int) ((width * (1 - (leftMargin + leftMargin))));
        }
        if (leftPanel != null) {
            leftPanel.left = 0;
            leftPanel.top = (int) ((height * (topMargin + padding)));
            leftPanel.height = ((int) ((height * (1 - (topMargin + xAxisFraction + padding)))));
            leftPanel.width = ((int) ((width * ((leftMargin / (countStacked(yAxis) + 2))))));
        }
        if (rightAxis != null) {
            // The right axis and the right panel each take half the gap from the plot length, so
            // with both present the whole gap is removed. Example: width 500 and gapFraction 0.1
            // take 25 each. These steps must run before the right axis and panel read
            // series[0].width below.
            series[0].width = (int) ((series[0].width - (width * gapFraction / 2)));
        }
        if (rightPanel != null) {
            series[0].width = (int) ((series[0].width - (width * gapFraction / 2)));
        }
        if (rightAxis != null) {
            // This is the plot's right edge after the gap, as x offset plus length.
            rightAxis.left = series[0].left + series[0].width;
            rightAxis.anchorPos = series[0].left + series[0].shapeWidth;
            rightAxis.top = (int) ((height * (topMargin + padding)));
            rightAxis.extent = ((int) ((height * (1 - (topMargin + xAxisFraction + padding)))));
            rightAxis.width = (int) ((width * rightMargin / (countStacked(rightAxis) + 2)));
            rightAxis.height = maxHeight - (height - rightAxis.extent);
        }
        if (rightPanel != null) {
            int stackTotal = countStacked(rightAxis) + 2;
            // Starts from the plot's right edge without the gap and adds (n-1)/n of the right
            // margin. With no stacked axes n is 2, so 31 is added to 62 + 375, giving 468.
            rightPanel.left = ((int) ((width * rightMargin * (stackTotal - 1) / stackTotal)))
                    + series[0].left + series[0].shapeWidth;
            rightPanel.top = (int) ((height * (topMargin + padding)));
            rightPanel.height = ((int) ((height * (1 - (topMargin + xAxisFraction + padding)))));
            rightPanel.width = (int) ((width * rightMargin / (countStacked(rightAxis) + 2)));
        }
        if (centerPanel != null) {
            centerPanel.left = ((int) ((width * leftMargin)));
            centerPanel.width = ((int) ((width * (1 - (leftMargin + rightMargin)))));
            centerPanel.top = ((int) ((height * topMargin)));
            if ((xAxis != null) && (xAxis.inverted == true)) {
                centerPanel.top = 0;
            }
            centerPanel.height = (int) ((height * padding));
        }
        adjustForMarks();
        syncSeries();       
   
    }
    
    private void layoutBottomLabels() {

        int height = getHeight();
        int width = getWidth();

        if (maxWidth < width) {
            maxWidth = width;
        }
        if (maxHeight < height) {
            maxHeight = height;
        }

        series[0].shapeWidth = (int) ((width * (1 - (leftMargin + rightMargin))));
        series[0].shapeHeight = (int) ((height * (1 - (topMargin + xAxisFraction + padding))));
        series[0].left = (int) ((width * leftMargin));
        series[0].top = (int) ((height * topMargin));
        series[0].width = maxWidth - (width - series[0].shapeWidth);
        series[0].height = maxHeight - (height - series[0].shapeHeight);
        title.left = 0;
        title.top = 0;
        if ((xAxis != null) && (xAxis.inverted == true)) {
            title.top = maxHeight - ((int) (height * (xAxisFraction + padding)));
        }
        title.height = (int) ((height * topMargin));
        title.width = width;
        if (xAxis != null) {
            xAxis.left = (int) ((width * leftMargin));
            xAxis.top = maxHeight - ((int) (height * (xAxisFraction + padding)));
            // Padding sits below the x axis in this mode instead of above the plot, so the anchor
            // moves up by it. At height 500 this gives 500 * 0.675 = 337.
            xAxis.anchorPos = (int) ((height * (1 - xAxisFraction - padding)));
            xAxis.height = (int) ((height * ((xAxisFraction) / (countStacked(xAxis) + 2))));
            xAxis.extent = (int) ((width * (1 - (leftMargin + rightMargin))));
            xAxis.width = maxWidth - (width - xAxis.extent);
        }
        if (yAxis != null) {
            yAxis.width = (int) ((width * ((leftMargin / (countStacked(yAxis) + 2)))));
            yAxis.left = ((int) ((width * leftMargin))) - yAxis.width;
            yAxis.anchorPos = yAxis.left;
            yAxis.top = ((int) ((height * topMargin)));
            yAxis.extent = ((int) ((height * (1 - (topMargin + xAxisFraction + padding)))));
            yAxis.height = maxHeight - (height - yAxis.extent);
        }
        if (bottomPanel != null) {
            int stackTotal = countStacked(xAxis) + 2;
            bottomPanel.left = (int) ((width * leftMargin));
            bottomPanel.top = (int) ((height * (1 - padding))) - ((int) ((height * ((xAxisFraction) / stackTotal))));
            if ((xAxis != null) && (xAxis.inverted == true)) {
                bottomPanel.top = 0;
            }
            bottomPanel.height = (int) ((height * ((xAxisFraction) / (countStacked(xAxis) + 2))));
            bottomPanel.width = (int) ((width * (1 - (leftMargin + leftMargin))));
        }
        if (leftPanel != null) {
            leftPanel.left = 0;
            leftPanel.top = (int) ((height * topMargin));
            leftPanel.height = ((int) ((height * (1 - (topMargin + xAxisFraction + padding)))));
            leftPanel.width = ((int) ((width * ((leftMargin / (countStacked(yAxis) + 2))))));
        }
        if (rightAxis != null) {
            series[0].width = (int) ((series[0].width - (width * gapFraction / 2)));
        }
        if (rightPanel != null) {
            series[0].width = (int) ((series[0].width - (width * gapFraction / 2)));
        }
        if (rightAxis != null) {
            rightAxis.left = series[0].left + series[0].width;
            rightAxis.anchorPos = series[0].left + series[0].shapeWidth;
            rightAxis.top = (int) ((height * topMargin));
            rightAxis.extent = ((int) ((height * (1 - (topMargin + xAxisFraction + padding)))));
            rightAxis.width = (int) ((width * rightMargin / (countStacked(rightAxis) + 2)));
            rightAxis.height = maxHeight - (height - rightAxis.extent);
        }
        if (rightPanel != null) {
            int stackTotal = countStacked(rightAxis) + 2;
            rightPanel.left = ((int) ((width * rightMargin * (stackTotal - 1) / stackTotal)))
                    + series[0].left + series[0].shapeWidth;
            rightPanel.top = (int) ((height * topMargin));
            rightPanel.height = ((int) ((height * (1 - (topMargin + xAxisFraction + padding)))));
            rightPanel.width = (int) ((width * rightMargin / (countStacked(rightAxis) + 2)));
        }
        if (centerPanel != null) {
            centerPanel.left = ((int) ((width * leftMargin)));
            centerPanel.width = ((int) ((width * (1 - (leftMargin + leftMargin)))));
            centerPanel.top = ((int) ((height * (1 - padding))));
            centerPanel.height = (int) ((height * padding));
        }
        adjustForMarks();
        syncSeries();

    }
    
    private void layoutWideRight() {

        int height = getHeight();
        int width = getWidth();

        if (maxWidth < width) {
            maxWidth = width;
        }
        if (maxHeight < height) {
            maxHeight = height;
        }

        // Here padding is taken from the right of the plot, and the right margin is only
        // subtracted when a right axis exists. At width 500 the plot is 337 wide, or 275 with a
        // right axis.
        series[0].shapeWidth = (int) ((width * (1 - (padding + leftMargin))));
        if (rightAxis != null) {
            series[0].shapeWidth = (int) ((width * (1 - (padding + rightMargin + leftMargin))));
        }
        series[0].shapeHeight = (int) ((height * (1 - (topMargin + xAxisFraction))));
        series[0].left = (int) ((width * leftMargin));
        series[0].top = (int) ((height * topMargin));
        series[0].width = maxWidth - (width - series[0].shapeWidth);
        series[0].height = maxHeight - (height - series[0].shapeHeight);
        title.left = 0;
        title.top = 0;
        if ((xAxis != null) && (xAxis.inverted == true)) {
            title.top = maxHeight - ((int) (height * xAxisFraction));
        }
        title.height = (int) ((height * topMargin));
        title.width = width;
        if (xAxis != null) {
            xAxis.left = (int) ((width * leftMargin));
            xAxis.width = maxWidth - (width - series[0].shapeWidth);
            xAxis.extent = series[0].shapeWidth;
            xAxis.top = maxHeight - ((int) (height * xAxisFraction));
            xAxis.anchorPos = (int) ((height * (1 - xAxisFraction)));
            xAxis.height = (int) ((height * ((xAxisFraction) / (countStacked(xAxis) + 2))));
        }
        if (yAxis != null) {
            yAxis.width = (int) ((width * ((leftMargin / (countStacked(yAxis) + 2)))));
            yAxis.left = ((int) ((width * leftMargin))) - yAxis.width;
            yAxis.anchorPos = yAxis.left;
            yAxis.top = ((int) ((height * topMargin)));
            yAxis.extent = ((int) ((height * (1 - (topMargin + xAxisFraction)))));
            yAxis.height = maxHeight - (height - yAxis.extent);
        }
        if (bottomPanel != null) {
            bottomPanel.left = (int) ((width * leftMargin));
            bottomPanel.height = (int) ((height * ((xAxisFraction) / (countStacked(xAxis) + 2))));
            bottomPanel.top = height - bottomPanel.height;
            if ((xAxis != null) && (xAxis.inverted == true)) {
                bottomPanel.top = 0;
            }
            bottomPanel.width = (int) ((width * (1 - (padding + leftMargin))));
        }
        if (leftPanel != null) {
            leftPanel.left = 0;
            leftPanel.top = (int) ((height * topMargin));
            leftPanel.height = ((int) ((height * (1 - (topMargin + xAxisFraction)))));
            leftPanel.width = ((int) ((width * ((leftMargin / (countStacked(yAxis) + 2))))));
        }
        if (rightAxis != null) {
            series[0].width = (int) ((series[0].width - (width * gapFraction / 2)));
        }
        if (rightPanel != null) {
            series[0].width = (int) ((series[0].width - (width * gapFraction / 2)));
        }
        if (rightAxis != null) {
            rightAxis.left = series[0].left + series[0].width;
            rightAxis.anchorPos = series[0].left + series[0].shapeWidth;
            rightAxis.top = (int) ((height * topMargin));
            rightAxis.extent = ((int) ((height * (1 - (topMargin + xAxisFraction)))));
            rightAxis.width = (int) ((width * rightMargin / (countStacked(rightAxis) + 2)));
            rightAxis.height = maxHeight - (height - rightAxis.extent);
        }
        if (rightPanel != null) {
            int stackTotal = countStacked(rightAxis) + 2;
            rightPanel.left = ((int) ((width * rightMargin * (stackTotal - 1) / stackTotal)))
                    + series[0].left + series[0].shapeWidth;
            rightPanel.top = (int) ((height * topMargin));
            rightPanel.height = ((int) ((height * (1 - (topMargin + xAxisFraction)))));
            rightPanel.width = (int) ((width * rightMargin / (countStacked(rightAxis) + 2)));
        }
        if (centerPanel != null) {
            centerPanel.left = ((int) ((width * (1 - padding))));
            centerPanel.width = ((int) ((width * padding)));
            centerPanel.top = ((int) ((height * topMargin)));
            centerPanel.height = (int) ((height * .5));
        }
        adjustForMarks();
        syncSeries();
   
    }

    /** Shrinks the plot area and the axes by the inset of the series; bar and painter
     * series get a default inset of 20.
     */
    private void adjustForMarks() {

        int index;
        boolean hasMarks = false;

        for (index = 0; index < seriesCount; index++) {
            if (series[index] instanceof BarRenderer) {
                hasMarks = true;
            }
            if (series[index] instanceof SeriesPainter) {
                hasMarks = true;
            }
            // hasMarks is not reset per series. Once a bar or painter series is found, it and
            // every later series with inset 0 get 20, while earlier series keep their inset.
            if (hasMarks && series[index].shapeInset == 0) {
                series[index].shapeInset = 20;
            }
            // The inset shortens both plot lengths and moves the y offset down by the same amount,
            // so the bottom edge stays put. With inset 20, an x length of 375 becomes 355.
            series[index].width = series[index].width - series[index].shapeInset;
            series[index].height = series[index].height - series[index].shapeInset;
            series[index].top = series[index].top + series[index].shapeInset;
        }
        
        // The axes are shrunk by the inset of the first series only.
        if (rightAxis != null) {
            rightAxis.extent = rightAxis.extent - series[0].shapeInset;
            rightAxis.top = rightAxis.top;
            rightAxis.height = rightAxis.height - series[0].shapeInset;
        }
        if (yAxis != null) {
            yAxis.extent = yAxis.extent - series[0].shapeInset;
            yAxis.top = yAxis.top + series[0].shapeInset;
            yAxis.height = yAxis.height - series[0].shapeInset;
        }
        if (xAxis != null) {
            xAxis.extent = xAxis.extent - series[0].shapeInset;
            xAxis.width = xAxis.width - series[0].shapeInset;
        }

    }

    /** Draw any background tiles. */
    private void drawBackgroundTiles(DrawTarget target) {

        int x;
        int y;

        int width = backgroundTile.getWidth();
        int height = backgroundTile.getHeight();
        // A tile width or height of -1 draws nothing.
        if ((width == -1) || (height == -1)) {
            return;
        }
        // The <= bounds place one more tile at each edge, so the scroll area up to maxWidth and
        // maxHeight is covered.
        for (x = 0; x <= maxWidth; x = x + width) {
            for (y = 0; y <= maxHeight; y = y + height) {
                target.drawImageAt(backgroundTile, x, y);
            }
        }

    }

    /** Repaint all of the labels. */
    private void drawLabels(DrawTarget target) {

        MarkupLabel line;
        int index;

        if (target == null) {
            return;
        }
        for (index = 0; index < axisLabels.size(); index++) {
            // Each label string is parsed into a new MarkupLabel on every paint and drawn with
            // all-zero positions.
            line = new MarkupLabel((String) axisLabels.elementAt(index), "", false, false);
            line.prepare(target, this);
            line.draw(target, 0, 0, 0, 0);
        }

    }

    /** Draw the tool tips based on the current mouse coordinates. Or, show the text
     * from the datasets and label it. 
     */
    private void drawTooltip(DrawTarget target) {

        String tooltipText = "";
        String valueText;
        int index;
        String lines[] = null;
        int widest = 4;
        int deltaHeight;

        // Reset first so the flag is false whenever neither branch draws.
        tooltipShown = false;
        if (hoverEnabled && (dataSet != null)) {
            // The index must fall within xLabels, otherwise no label text is used.
            if ((dataIndex >= 0) && (dataSet.xLabels != null) && (dataSet.xLabels.length > dataIndex)) {
                tooltipText = dataSet.xLabels[dataIndex];
            }
        }
        
        // A hover label's tag takes precedence over the data set's x label.
        if (hoverEnabled && (hoverLabel != null)) {
            tooltipText = hoverLabel.getTag();
        }

        if ((tooltipText != null) && (tooltipText.length() > 0)) {
        
            // Each piece is drawn as its own line.
            lines = ParseUtil.split(tooltipText, "\\n");

            target.setPalette(tooltipFont);
            valueText = "" + ((int) mouseValue);
            // Line height is getDefaultWidth plus 4. The box grows upward from the mouse point by
            // one line height per line, so 3 lines at 14 give a 42 pixel box ending at mouseY.
            deltaHeight = target.getDefaultWidth() + 4;
            // The box is never narrower than 4 and otherwise takes the widest line plus 4.
            widest = 4;
            for (index = 0; index < lines.length; index++) {
                if ((target.measureString(lines[index]) + 4) > widest) {
                    widest = target.measureString(lines[index]) + 4;
                }
            }
            target.setFont(tooltipFill);
            target.fillRect(mouseX, mouseY - (lines.length * deltaHeight), widest, lines.length
                    * deltaHeight);
            target.setFont(tooltipBorder);
            target.drawRect(mouseX, mouseY - (lines.length * deltaHeight), widest, lines.length
                    * deltaHeight);
            for (index = 0; index < lines.length; index++) {
                // Lines are placed from the bottom: the last line sits 2 pixels above mouseY and
                // each earlier one a line height higher.
                target.drawString(lines[index], mouseX + 2, mouseY
                        - 2 - ((lines.length - index - 1) * deltaHeight));
            }
            tooltipShown = true;
        } else if (showValues && (mouseX > 0)
                && (mouseY > 0) && (mouseX < xAxis.valueRange.end) && (mouseX > xAxis.valueRange.start)
                && (mouseY < yAxis.valueRange.end) && (mouseY > yAxis.valueRange.start)) {
            // This is reached only when there is no tooltip text, showValues is on and the mouse
            // lies strictly inside both axis ranges, which are pixel positions. It reads xAxis and
            // yAxis, so it needs both.
            valueText = "" + mouseValue;
            String patternText = yAxis.numberFormat;
            if (patternText.length() == 0) {
                patternText = "#";
            }
            if (yAxis != null && patternText.length() > 0) {
                valueText = PatternFormatter.formatNumber(mouseValue, patternText);
            }
            target.setPalette(tooltipFont);
            deltaHeight = target.getDefaultWidth() + 4;
            // Two trailing spaces widen the box past the text.
            widest = target.measureString(valueText + "  ");
            target.setFont(tooltipFill);
            target.fillRect(mouseX, mouseY - deltaHeight, widest, deltaHeight);
            target.setFont(tooltipBorder);
            target.drawRect(mouseX, mouseY - deltaHeight, widest, deltaHeight);
            tooltipShown = true;
            target.drawString(valueText, mouseX + 2, mouseY - 2);
        }

    }

    /** Setup. */
    protected void setup(TextLabel titleText, ChartSeries3 plotter, ChartAxis xAxisShape,
            ChartAxis yAxisShape) {

        // Clears all previous state so the chart can be set up again. The series array is
        // replaced, so any earlier added series are dropped.
        seriesCount = 0;
        series = new ChartSeries3[10];

        xAxis = null;
        yAxis = null;
        rightAxis = null;
        leftPanel = null;
        rightPanel = null;
        bottomPanel = null;
        centerPanel = null;
        title = null;
        border = null;
        background = null;
        dataSet = null;
        dataIndex = -1;
        redrawNeeded = true;
        
        clearOverlays();
        clearLabels();
        pendingDraws.removeAllElements();
        events.removeAllElements();

        series[0] = plotter;
        xAxis = xAxisShape;
        yAxis = yAxisShape;
        // The series and axes share the same range objects, which paint later fills with pixel
        // positions.
        if (xAxisShape != null && series[0] != null) {
            series[0].defaultAxis = xAxisShape.valueRange;
            xAxisShape.plotArea = series[0];
        }
        if (yAxisShape != null && series[0] != null) {
            series[0].valueAxis = yAxisShape.valueRange;
            yAxisShape.plotArea = series[0];
        }
        title = titleText;
        // A missing title becomes an empty label, so paint can use title without a null check.
        if (title == null) {
            title = new TextLabel("");
        }
        // The count is 1 even when plotter is null, in which case paint shows an error.
        seriesCount = 1;
        
    }
    
    /** Queue an event. */
    protected void addEvent(Marker4 item) {

        events.addElement(item);
  
    }
        
    /** Add an additional plotter. */
    public void addSeries(ChartSeries3 plotter) {
        // Needs setup first, since it copies the first series' axes. The array holds 10, so an
        // eleventh series throws ArrayIndexOutOfBoundsException. A second y axis set later via
        // setSecondYAxis reaches only the first series, so set it before adding series that should
        // share it.
        series[seriesCount] = plotter;
        series[seriesCount].defaultAxis = series[0].defaultAxis;
        series[seriesCount].valueAxis = series[0].valueAxis;
        series[seriesCount].secondaryAxis = series[0].secondaryAxis;
        seriesCount++;
    }

    /** Add an overlay to draw over the plot area. */
    public void addOverlay(ChartMarker overlay) {
        overlays.addElement(overlay);
    }
    
    /** Draw the overlays of the given layer. */
    protected void drawOverlays(DrawTarget target, boolean foreground) {

        ChartMarker item;
        int index;

        // Called twice per paint: with true before the panels and series, drawing the visible
        // items, and with false after the axes, drawing the rest. Each call also passes the first
        // series' inset to every item.
        target.setPalette(ObjectFactory.createFont("Arial", FontStyle.BOLD, 10));
        for (index = 0; index < overlays.size(); index++) {
            item = (ChartMarker) overlays.elementAt(index);
            item.surface = this;
            item.inset = series[0].shapeInset;
            if (foreground && item.visible) {
                item.paint(target, xAxis, yAxis);
            }
            if (!(foreground) && !(item.visible)) {
                item.paint(target, xAxis, yAxis);
            }
        }

    }

    /** Add a label to show on the plot area. */
    public void addLabel(String value) {
        axisLabels.addElement(value);
    }

    /** Handle an event. Does nothing by default. */
    protected void handleEvent(Marker4 item) {

       
    }
    
    /** Set an additional y axis to display a different domain. */
    public void setSecondYAxis(ChartAxis axis) {
        // Needs setup first. The axis is always marked reversed.
        series[0].secondaryAxis = axis.valueRange;
        rightAxis = axis;
        rightAxis.reversed = true;
        rightAxis.plotArea = series[0];
    }
    
    /** Clear all of the overlays. */
    public void clearOverlays() {
        overlays.removeAllElements();
    }

    /** Clear all of the labels. */
    public void clearLabels() {
        axisLabels.removeAllElements();
    }
    
    /** Get height of the graphics area to draw on. 
     * @return height of the graphics area
     */
    public int getHeight() {
        return height;
    }

    /** Get width of the graphics area to draw on. 
     * @return width of the graphics area
     */
    public int getWidth() {
        return width;
    }

    /** Paint the chart. */
    public void paint(DrawTarget screen) { 
        
        DrawTarget g = null;
        int index;

        // Queued events and pending draws are dropped at the start of each paint.
        events.removeAllElements();
        pendingDraws.removeAllElements();
        System.currentTimeMillis();
        // Each check draws an error message in place of the chart and returns before any layout or
        // buffer work.
        if (series[0] == null || seriesCount <= 0) {
            screen.setFont(ObjectFactory.createLabel(Colour.ERROR));
            screen.drawString("Error: No plotters/series have been defined", 30, 30);
            return;
        }

        for (index = 0; index < seriesCount; index++) {
            // An order above 0 needs an x axis, and an order above 1 also needs a y axis.
            if ((series[index].getOrder() > 0) && (xAxis == null)) {
                screen.setFont(ObjectFactory.createLabel(Colour.ERROR));
                screen.drawString("Error: No X axis have been defined", 30, 30);
                return;
            }
            if ((series[index].getOrder() > 1) && (yAxis == null)) {
                screen.setFont(ObjectFactory.createLabel(Colour.ERROR));
                screen.drawString("Error: No Y axis have been defined", 30, 30);
                return;
            }
            // With more than one series, every series must report isVisible.
            if ((seriesCount > 1) && (!series[index].isVisible())) {
                screen.setFont(ObjectFactory.createLabel(Colour.ERROR));
                screen.drawString("Error: These plotters cannot be combined", 30, 30);
                return;
            }
        }
        
        // A change of size since the last paint forces a full redraw.
        if (lastWidth != width || lastHeight != height) {
            redrawNeeded = true;
            lastWidth = width;
            lastHeight = height;
        }
        // The first paint records maxWidth and maxHeight as the sizes to restore. With their
        // defaults of 0, the layouts then grow them to the current size.
        if (savedHeight == -1) {
            savedHeight = maxHeight;
        }
        if (savedWidth == -1) {
            savedWidth = maxWidth;
        }
        // While not scrolling, every paint is a full redraw.
        if (scrolling == false) {
            fullRedraw = true;
        }
        if (fullRedraw == true) {
            redrawNeeded = true;
        }        
        if ((autoLayout == true)) {
            if (scrolling == false) {
                // Restoring the saved sizes lets the layouts recompute them from the current size,
                // so a larger earlier size is not kept.
                maxHeight = savedHeight;
                maxWidth = savedWidth;
            }
            applyLayout();
        } 
     
        try {
            // The buffer is recreated on each full redraw and sized to the visible width and
            // height, not the scroll size. The old buffer is invalidated first.
            if (buffered && (redrawNeeded || bufferImage == null)) {
                if (bufferImage != null) {
                    bufferImage.invalidate();
                }
                bufferImage = ObjectFactory.createGraphics(getWidth(), getHeight());
                
            }
            
        } catch (Exception err) {
            // If there's no graphics buffer available, draw directly to the screen.
            bufferImage = null;
            
        }
        
        // Without a buffer, draw directly to the screen.
        if (bufferImage != null) {
            g = bufferImage.getBounds();
        } else {
            g = screen;
        }

        // Stacked axis labels are switched off once the scroll width exceeds the width. This reads
        // xAxis, so scrolling wider needs an x axis.
        if (maxWidth > width && xAxis.labelsOutside) {

            xAxis.labelsOutside = false;
            System.err.println("Warning: additional axis cannot be stacked if using scroll.");
            if (xAxis.getLayers().length > 0) {
                xAxis.clearLayers();
                System.err.println("Warning: axis target zones not compatible scroll.");
            }

        }        
        
        if (maxHeight > height && yAxis.labelsOutside) {

            yAxis.labelsOutside = false;
            System.err.println("Warning: additional axis cannot be stacked if using scroll.");
            if (yAxis.getLayers().length > 0) {
                yAxis.clearLayers();
                System.err.println("Warning: axis target zones not compatible scroll.");
            }

        }
        
        if (redrawNeeded) {
            if (background != null) {
                // The background fills the whole scroll area, not only the visible size.
                background.fill(g, 0, 0, maxWidth, maxHeight);
            }
            if (backgroundTile != null) {
                drawBackgroundTiles(g);
            }
        }

        // end is the end of each range, usedEnd the shortened end, start the beginning.
        if (series[0].defaultAxis != null) {
            // The ranges are pixel positions: start is the plot offset and end is offset plus
            // length. Since setup, the axes share these range objects with the series, so they see
            // the new values. At 500 by 500 with the defaults and no inset, x runs from 62 to 437
            // and usedEnd is (int) (437 * 0.9375) = 409.
            series[0].defaultAxis.end = series[0].left + series[0].width;
            // usedEnd scales the absolute end rather than the length, so the amount cut grows with
            // the offset as well as the length.
            series[0].defaultAxis.usedEnd = (int) (series[0].defaultAxis.end * (1 - shrinkFraction));
            // fillAxis affects only the x range; the y and secondary ranges are always shortened.
            if (fillAxis) {
                series[0].defaultAxis.usedEnd = series[0].defaultAxis.end;
            }
            series[0].defaultAxis.start = series[0].left;
        }
        if (series[0].valueAxis != null) {
            series[0].valueAxis.end = series[0].top + series[0].height;
            series[0].valueAxis.usedEnd = (int) (series[0].valueAxis.end * (1 - shrinkFraction));
            series[0].valueAxis.start = series[0].top;
        }
        if (series[0].secondaryAxis != null) {
            // Once adjustForMarks has added the inset to top, subtracting it here starts the
            // secondary range at the offset the layout first computed.
            series[0].secondaryAxis.end = series[0].top + series[0].height - series[0].shapeInset;
            series[0].secondaryAxis.usedEnd = (int) (series[0].secondaryAxis.end * (1 - shrinkFraction));
            series[0].secondaryAxis.start = series[0].top - series[0].shapeInset;
        }

        if (redrawNeeded) {

            // The decor origin defaults to the plot position and is taken from the axes when they
            // exist.
            int xpos = series[0].width;
            int ypos = series[0].height;
            
            if (xAxis != null) {
                xpos = xAxis.width;
            }
            if (yAxis != null) {
                ypos = yAxis.height;
            }

            series[0].paintDecor(g, xpos, ypos, offsetX, offsetY);
        }
        
        title.font = this;
        title.paint(g);

        if (redrawNeeded) {

            if (xAxis != null) {
                xAxis.font = this;
            }
            if (yAxis != null) {
                yAxis.font = this;
            }
            if (rightAxis != null) {
                rightAxis.font = this;
            }
            // Stacking runs after the layouts have set the axis sizes and before the axes paint.
            // It only acts on axes with labels outside that have children.
            layoutStackedAxis(xAxis);
            layoutStackedAxis(yAxis);
            layoutStackedAxis(rightAxis);
            if (xAxis != null) { 
                xAxis.baseOffset = offsetX;
            }
            if (yAxis != null) {
                yAxis.baseOffset = offsetY;
            }
            if (rightAxis != null) {
                rightAxis.baseOffset = offsetY;
            }
            if (xAxis != null) {
                xAxis.paintOverlay(g, yAxis);
            }
            if (yAxis != null) {
                yAxis.paintOverlay(g, xAxis);
            }
            if (rightAxis != null) {
                rightAxis.paintOverlay(g, xAxis);
            }
            if (xAxis != null) {
                xAxis.layoutChildren(g, yAxis);
            }
            if (yAxis != null) {
                yAxis.layoutChildren(g, xAxis);
            }
            if (rightAxis != null) {
                rightAxis.layoutChildren(g, xAxis);
            }
        
        }

        drawOverlays(g, true);

        // getEdition returns 0 here, so a default ChoiceBox is created whenever no center panel is
        // set.
        if (getEdition() != 1 && centerPanel == null) {
            centerPanel = new ChoiceBox();
        }
   
        if (centerPanel != null) {
            centerPanel.font = this;
            centerPanel.paint(g);
        }
        if (bottomPanel != null) {
            bottomPanel.font = this;
            bottomPanel.paintContent(g);
        
        }
        if (leftPanel != null) {
            leftPanel.font = this;
            leftPanel.paintContent(g);
        }
        if (rightPanel != null) {
            rightPanel.font = this;
            rightPanel.paintContent(g);
        }
       
        if (redrawNeeded) {
            // Series paint after the panels and before the axes, so the axes draw over the data.
            for (index = 0; index < seriesCount; index++) { 
                series[index].font = this;
                series[index].paint(g);
            }   
        }
        
        if (border != null) {
            border.drawRect(g, 0, 0, getWidth() - 1, getHeight() - 1);
        }
        
        if (overlayImage != null) {
            // The target rectangle starts at the y offset from before the inset was added,
            // matching the secondary range.
            int targetX1 = series[0].left;
            int targetX2 = (series[0].left + series[0].shapeWidth);
            int targetY1 = series[0].top - series[0].shapeInset;
            int targetY2 = (series[0].top - series[0].shapeInset) + series[0].shapeHeight;
        
            g.drawImageScaled(overlayImage, targetX1, targetY1, targetX2, targetY2, 
                            targetX1 + offsetX, targetY1 + offsetY, 
                            targetX2 + offsetX, targetY2 + offsetY);
        }

        // Listeners draw after the series and overlay image but before the axes, late overlays,
        // labels and tooltip, which all end up on top.
        if (listeners != null) {
            for (index = 0; index < listeners.size(); index++) {
              DrawListener listener = (DrawListener) listeners.elementAt(index);
              listener.handleDraw(this, g);
            }
        }

        if (xAxis != null) {
            xAxis.baseOffset = offsetX;
            xAxis.paint(g, yAxis);
        }
        if (yAxis != null) {
            yAxis.baseOffset = offsetY;
            yAxis.paint(g, xAxis);
        }
        if (rightAxis != null) {
            rightAxis.baseOffset = offsetY;
            rightAxis.paint(g, xAxis);        
        }
    
        drawOverlays(g, false);
        drawLabels(g);
        drawTooltip(g);

        // The buffer is copied to the screen only after everything else has been drawn on it.
        if (bufferImage != null) {
            screen.drawImageAt(bufferImage, 0, 0);
        }

        // The notice is drawn on the screen after the buffer copy, so it is never part of the
        // buffer.
        if (getEdition() != 1) {
            screen.setFont(ObjectFactory.createLabel(Colour.FOREGROUND));
            screen.setPalette(ObjectFactory.createFont("System", FontStyle.PLAIN, 7));
            screen.drawString("Demo", 0, 15);
        }
        
        // Only the buffer's graphics is flushed; the screen target is not flushed here.
        if (g != screen) {
            g.flush();
        }
        
    }

    /** Set the height of the chart; values not above the minimum height are ignored. */
    public void setHeight(int newHeight) {
        // With minHeight at 0, zero and negative heights are ignored.
        if (newHeight > minHeight) {
            this.height = newHeight;
        }
    }

    /** Set the width of the chart; values not above the minimum width are ignored. */
    public void setWidth(int newWidth) {
        // With minWidth at 0, zero and negative widths are ignored.
        if (newWidth > minWidth) {
            this.width = newWidth;
        }
    }

}
