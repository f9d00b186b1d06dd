package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

/**
 * Maze screen. The maze has side x side cells, the side coming from the mazeSideKey setting (4
 * when unset). The path starts in the cell MazeGenerator marks seen (top left) and has to reach
 * the cell it marks done (bottom right). A press on a cell of the path takes the path back to that
 * cell; dragging from there moves the head of the path one cell at a time into a neighbouring cell
 * with no wall between, or back into the previous cell. Reaching the goal posts a
 * ScreenTransition, which ends with "more", that is a new maze.
 */
public class GameCanvas3 extends PaintScreen
{
	FrameTimer repaintTask = new FrameTimer("repaint()");
	SoundQueue timer = new SoundQueue();

	// Space left around the maze, a tenth of densityDpi as in BoardLayout.
	private int margin = TFile.getMetrics().densityDpi / 10;
	// Size of one cell in pixels; CellLayout places the maze from it.
	private GridLayout cellSize = new GridLayout(null);
	private CellLayout layout;
	private MazeGrid maze;
	// Cells of the path, as grid x/y, from the start cell to the head.
	private PathHistory path;
	private boolean tracing = false;
	private boolean solved = false;

	public GameCanvas3()
	{
		setName("maze");
		timers.addElement(repaintTask);
		newMaze();
	}

	static int getMargin(GameCanvas3 g)
	{
		return g.margin;
	}

	static GridLayout getCellSize(GameCanvas3 g)
	{
		return g.cellSize;
	}

	private void newMaze()
	{
		Integer side = (Integer) GameSettings2.instance.getValue(GameSettings2.mazeSideKey);
		int n = side == null ? 4 : side.intValue();
		MazeGrid grid = new MazeGenerator().generate(n, n);
		PathHistory history = new PathHistory(this);
		for (int y = 0; y < n; y++)
			for (int x = 0; x < n; x++)
				if (grid.getCell(x, y).isSeen())
					history.addPoint(x, y);
		maze = grid;
		path = history;
		tracing = false;
		solved = false;
		layoutContent();
	}

	@Override
	public void layoutContent()
	{
		// Square cells: the shorter screen side less both margins, shared by the cells of a row.
		cellSize.cellWidth = cellSize.cellHeight = Math.max(1, (Math.min(getWidth(), getHeight()) - margin * 2) / maze.width);
		layout = new CellLayout(this);
	}

	private MazeCell cellAt(int x, int y)
	{
		MazeGrid grid = maze;
		CellLayout l = layout;
		int side = cellSize.cellWidth;
		if (x < l.offsetX || y < l.offsetY)
			return null;
		int cx = (x - l.offsetX) / side;
		int cy = (y - l.offsetY) / side;
		if (cx >= grid.width || cy >= grid.height)
			return null;
		return grid.getCell(cx, cy);
	}

	private void moveTo(MazeCell cell)
	{
		PathHistory history = path;
		if (cell == null)
			return;
		MazeCell head = maze.getCell(history.xs[history.count - 1], history.ys[history.count - 1]);
		// MazeCell.linkTo clears the facing side flags where MazeGenerator opens a passage, so a
		// side flag that is still set is a wall.
		boolean open = (cell.y == head.y && cell.x == head.x + 1 && !head.eastOpen)
			|| (cell.y == head.y && cell.x == head.x - 1 && !head.westOpen)
			|| (cell.x == head.x && cell.y == head.y + 1 && !head.southOpen)
			|| (cell.x == head.x && cell.y == head.y - 1 && !head.northOpen);
		if (!open)
			return;
		if (history.count > 1 && history.xs[history.count - 2] == cell.x && history.ys[history.count - 2] == cell.y)
		{
			// Back into the previous cell: the path gets one cell shorter.
			history.count--;
		}
		else
		{
			history.addPoint(cell.x, cell.y);
			if (cell.isDone())
			{
				solved = true;
				postCommand(new ScreenTransition(this));
			}
		}
	}

	@Override
	protected void drawContent(ClippedGraphics g)
	{
		MazeGrid grid = maze;
		PathHistory history = path;
		CellLayout l = layout;
		int side = cellSize.cellWidth;
		int wall = Math.max(2, side / 8);
		int dot = Math.max(2, side / 3);

		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(Colors.COLOR_BROWN);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (frameImage != null)
		{
			drawFullImage(frameImage, g);
		}

		// Floor, then the start (green) and goal (red) cells
		g.setColor(0xfefefe);
		g.fillRect(l.offsetX, l.offsetY, side * grid.width, side * grid.height);
		for (int y = 0; y < grid.height; y++)
			for (int x = 0; x < grid.width; x++)
			{
				MazeCell cell = grid.getCell(x, y);
				if (cell.isSeen() || cell.isDone())
				{
					g.setColor(cell.isDone() ? redColor : 0x60c040);
					g.fillRect(l.offsetX + x * side, l.offsetY + y * side, side, side);
				}
			}

		// The path, through the cell centres
		g.setColor(Colors.COLOR_ORANGE);
		for (int i = 0; i < history.count; i++)
		{
			int cx = l.offsetX + history.xs[i] * side + side / 2;
			int cy = l.offsetY + history.ys[i] * side + side / 2;
			if (i > 0)
			{
				int px = l.offsetX + history.xs[i - 1] * side + side / 2;
				int py = l.offsetY + history.ys[i - 1] * side + side / 2;
				g.fillRect(Math.min(cx, px) - dot / 2, Math.min(cy, py) - dot / 2, Math.abs(cx - px) + dot, Math.abs(cy - py) + dot);
			}
			if (i == history.count - 1)
			{
				g.setColor(Colors.COLOR_BLUE);
				g.fillRoundRect(cx - dot, cy - dot, dot * 2, dot * 2, dot * 2, dot * 2);
			}
		}

		// Walls
		g.setColor(Colors.COLOR_DARK_GRAY);
		for (int y = 0; y < grid.height; y++)
			for (int x = 0; x < grid.width; x++)
			{
				MazeCell cell = grid.getCell(x, y);
				int left = l.offsetX + x * side;
				int top = l.offsetY + y * side;
				if (cell.northOpen)
					g.fillRect(left - wall / 2, top - wall / 2, side + wall, wall);
				if (cell.southOpen)
					g.fillRect(left - wall / 2, top + side - wall / 2, side + wall, wall);
				if (cell.westOpen)
					g.fillRect(left - wall / 2, top - wall / 2, wall, side + wall);
				if (cell.eastOpen)
					g.fillRect(left + side - wall / 2, top - wall / 2, wall, side + wall);
			}
	}

	@Override
	public void onCommand(String name)
	{
		if ("clear".equals(name))
		{
			// Back to the start cell
			path.count = 1;
			tracing = false;
		} else if ("more".equals(name))
		{
			newMaze();
		}
	}

	@Override
	public void onShow()
	{
		super.onShow();
		onPauseHook();
		if (frameImage != null)
		{
			try
			{
				releaseImage(frameImage);
			} catch (Exception e)
			{
				logLine("BS " + e);
			} finally
			{
				frameImage = null;
			}
		}
	}

	@Override
	public void refresh()
	{
		super.refresh();
		if (frameImage == null)
			try
			{
				frameImage = loadImage2(getMaxKey() + themePath + "/wood.jpg");
			} catch (Exception e)
			{
				logLine("BS " + e);
			}

		timer.reset();
		consumeTrial();

		showEraser = true;
		showAddButton = true;
		onReadyHook();
		unlock((String) defaultValues.get("maze"));
	}

	@Override
	public void onPauseHook()
	{
		running = false;
	}

	@Override
	public void onReadyHook()
	{
		running = true;
		Thread loopThread = new FrameLoop(this);
		loopThread.setPriority(Thread.NORM_PRIORITY + 5);
		loopThread.start();
	}

	@Override
	protected void pointerPressed(int x, int y)
	{
		super.pointerPressed(x, y);
		tracing = false;
		MazeCell cell = cellAt(x, y);
		PathHistory history = path;
		for (int i = 0; cell != null && !solved && i < history.count; i++)
		{
			if (history.xs[i] == cell.x && history.ys[i] == cell.y)
			{
				// The path goes back to the pressed cell and continues from there.
				history.count = i + 1;
				tracing = true;
			}
		}
	}

	@Override
	protected void pointerDragged(int x, int y, int offsetX, int offsetY)
	{
		super.pointerDragged(x, y, offsetX, offsetY);
		if (!tracing)
			return;
		// offsetX/offsetY is the move since the last event. It is walked in steps of at most a
		// quarter cell, so a fast move skips no cell.
		int steps = Math.max(Math.abs(offsetX), Math.abs(offsetY)) * 4 / cellSize.cellWidth + 1;
		for (int i = 1; i <= steps && !solved; i++)
		{
			moveTo(cellAt(x - offsetX + offsetX * i / steps, y - offsetY + offsetY * i / steps));
		}
	}
}
