/*
 * Runs a touch-driven block-building scene on a 2D physics world: start builds the world with a
 * ground segment and two walls, the BrickButton bar spawns blocks, and drawBlocks maps each body
 * snapshot from world units to pixels and draws its cached image. Grabs, drags, releases, removals
 * and whole layouts are not applied at once; they are queued as EditAction objects on
 * pendingEvents under that vector's lock, to be applied later with the world step. In level mode
 * (gameMode 2) loadLevel picks a layout line from the Blocks.blocks resource and renders it as a
 * corner picture and a thumbnail, and matchesTarget compares the live bodies with it. refresh runs
 * the setup in a required order (icons, start, loadLevel, frame thread), and onShow tears the same
 * state down.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Screen that allow user to play with bricks 
*/
public class BricksScreen extends BaseScreen implements SceneVisitor
{
	/**
	 * Square background picture, max(width, height) on a side so it covers either orientation;
	 * filled by renderBackground and drawn first by drawBlocks.
	 */
	private Image bufferImage;
	/**
	 * Static body whose fixtures are the ground segment and the two walls built by
	 * buildWorldBounds; it is not in bodies, so it is never drawn as a block or destroyed by
	 * clear.
	 */
	PhysicsBody groundBody;
	/**
	 * Prefix placed between themePath and the brick file name when drawBlocks loads block images.
	 */
	public String themeFolder = "";
	/**
	 * Shared by all instances; nextId hands out 1, 2, 3 and so on.
	 */
	private static int idCounter2 = 1;
	public static int groundColor = Colors.rgb(132,196,21);
	/**
	 * Number of block types offered: initFullLevel sets 13 and initFewBlocks 9, and both layout
	 * methods size their cells from it.
	 */
	public int blockCount = 13;
	/**
	 * Set when the screen first holds 10 or more blocks, so the achievement is counted once; clear
	 * and both init methods reset it.
	 */
	public boolean limitReached = false;
	private Thread gameThread = null;
	FrameTimer repaintAction = new FrameTimer("repaint()");
	FrameTimer stepAction = new FrameTimer("world.step");
	ContactFactory world = null;
	Vector bodies = new Vector();
    /**
     * Visible world width in world units, set by buildWorldBounds to 15 in portrait or 35 in
     * landscape; every pixel mapping divides the screen width by it, so it stays 0 until start has
     * run.
     */
    float worldScale = 0;
	Random random = new Random();
	/**
	 * Body held by each pointer, indexed by order; null means that pointer holds nothing.
	 */
	PhysicsBody[] pointerBodies = new PhysicsBody[64];
	/**
	 * Blocks spawned from a button, indexed by the pointer that spawned them.
	 */
	PhysicsBody[] pointerJoints = new PhysicsBody[64];
	/**
	 * Queue of EditAction objects; every add in this class happens inside
	 * synchronized(pendingEvents), and clear also holds this lock while destroying bodies.
	 */
	final Vector pendingEvents = new Vector();
    private TableCache viewHelper = new TableCache(this);
    /**
     * Block image size factor, replaced by buildWorldBounds with 52.5 in portrait or 61.25 in
     * landscape.
     */
    private float imageScale = 87.5f;
    private float levelWidth = 2;
    /**
     * Top pixel of the button bar, set by buildWorldBounds and used by both layout methods as the
     * first button row.
     */
    protected int groundY = 0;
    private boolean showOverlay = false;
    /**
     * 2 selects level mode: target picture, thumbnail, and the add and remove buttons.
     */
    public int gameMode = 0;
    /**
     * While true, loadLevel does nothing.
     */
    public boolean reloading = false;
    public int levelIndex = 0;
    public int levelCount = 1;
    public Image sceneImage = null;
    public Image thumbnail = null;
    public boolean thumbnailVisible = false;
    public Rect3 thumbnailBounds = new Rect3();
    /**
     * Layout string re-queued by clear after it destroys all blocks; null leaves the world empty.
     */
    public String initialLevel = null;
    public float defaultSize2 = 50;

	
	public BricksScreen()
	{
		super();
		this.setName("bricks");
		
		// Only the useAltIcons path rescales the palm and compound outlines, inside initFullLevel.
		if(useAltIcons)
			initFullLevel();
		else
			initFewBlocks();
	}

	static float getImageScale(BricksScreen screen)
	{
		return screen.imageScale;
	}

	static int getIdCounter()
	{
		return idCounter2;
	}

	/**
	 * Returns the current value and then increments it, so the first call yields 1.
	 */
	static int nextId()
	{
		return idCounter2++;
	}

	/**
	 * Target layout in loadBlocks format, one B[x,y,angle,type] entry per block in world units;
	 * this default holds seven blocks, and loadLevel replaces it.
	 */
	public String levelData = "B[0.0,1.0009764,0.0,1]B[3.0304499,1.0009764,0.0,1]B[1.5308813,3.5265012,-9.519258E-5,2]B[0.5552857,5.0412154,-2.0534197E-4,6]B[2.570463,5.040873,-3.1549137E-4,7]B[1.5150963,0.0,0.0,0]B[1.5152042,2.0128417,-2.0534197E-4,0]";

SoundQueue valueHolder = new SoundQueue();

Image tileImage = null;
Image checkIcon = null;
Image doitIcon = null;
Image closeIcon = null;

/**
 * Wall-clock milliseconds of the last completed loadLevel.
 */
public long lastLoadTime = 0;


/**
* Queues removal of all current blocks and creation of the blocks
* described by entries of the form B[x,y,angle,type].
*/
public void loadBlocks(String s)
{

			// Actions are gathered in a local list and appended under one lock, so any code that
			// also locks pendingEvents sees either none or all of this batch.
			Vector list = new Vector();

			// Every current body gets a removal action (action 1), so the new layout replaces the
			// scene instead of adding to it.
			for(int b = 0; b < this.bodies.size(); b++)
	        {
	        	PhysicsBody current = (PhysicsBody)this.bodies.elementAt(b);
	    		EditAction action = new EditAction(this);
   				action.action = 1;
	    		action.target = current;
   				list.addElement(action);
				
	        }


	           	int pos = 0;
	           	
	           	// A null string queues only the removals. Parsing stops at the first B[ that has
	           	// no later ].
	           	if(s != null)
	           	while(true)
	           	{
	           		int start = s.indexOf("B[", pos);

	           		if(start < 0)
	           			break;
	           			

	           		pos = start + 2;
	           		int end  = s.indexOf("]", pos);
	           		
	           		if(end < 0)
	           			break;
	           			
	           		// Each entry must hold exactly four comma-separated fields; with fewer,
	           		// indexOf returns -1 and substring throws, and with more the last field fails
	           		// parseInt, so nothing at all is queued. For B[0.0,1.0009764,0.0,1] the fields
	           		// give x 0.0, y 1.0009764, angle 0.0 and type 1.
	           		String block = s.substring(pos, end);

	           		int comma = block.indexOf(",");
	           		float x = Float.parseFloat(block.substring(0, comma));
	           		int comma2 = block.indexOf(",", comma + 1);
	           		float y = Float.parseFloat(block.substring(comma + 1, comma2));
	           		int comma3 = block.indexOf(",", comma2  + 1);
	           		float z = Float.parseFloat(block.substring(comma2 + 1, comma3));
	           		int t = Integer.parseInt(block.substring(comma3 + 1));
	        		// Action 0 carries the creation data: startZ holds the angle and duration
	        		// holds the block type.
	        		EditAction action = new EditAction(this);
   					action.action = 0;
	    			action.startX = x;
	    			action.startY = y;
	    			action.startZ = z;
	    			action.duration = t;
   					list.addElement(action);
	           	} 	
    		
    			synchronized(pendingEvents)
    			{
    				for(int j = 0; j < list.size(); j++)
    				{
    					this.pendingEvents.addElement(list.elementAt(j));
    				}
    			}				
				
}

	/**
	 * type picks the outline: types 0 to 10 give one shape sharing the fixture settings below, and
	 * 11 and 12 build several fixtures instead. The body is created at (posX, posY), added to
	 * bodies, then turned to angle. It changes world and bodies directly, so callers hold the
	 * pendingEvents lock, as pointerPressed does.
	 */
	public PhysicsBody createBlock(float posX, float posY, float angle, int type)
	{
	   Vec2[] vertices = null;

	   Effect shape;
	   RenderSettings[] specs = null;
	   // The Tile rides on every fixture as user data; drawBlocks and the pointer handlers read
	   // its pixel box back through getFixtureList().getTag().
	   Tile tile = new Tile();
	   tile.frame = type;
	   
	   switch(type)
	   {
		   case 0: // square
      	         Polygon2 polygonShape_S = new Polygon2();
	   			 polygonShape_S.setAsBox(1.0f,1.0f);
	   			 shape = polygonShape_S;	   		
 		   	   break;
 		   	   
		   case 1: // tall bar
      	         Polygon2 polygonShape_LH = new Polygon2();
	   			 polygonShape_LH.setAsBox(0.5f,2.0f);
	   			 shape = polygonShape_LH;
 		   	   break;

		   case 2: // wide bar
      	         Polygon2 polygonShape_LV = new Polygon2();
	   			 polygonShape_LV.setAsBox(2.0f,0.5f);
	   			 shape = polygonShape_LV;
 		   	   break;
		   case 3: // triangle upright
  	           vertices = new Vec2[3];
		       Polygon2 polygonShape_T = new Polygon2();
               vertices[0] = new Vec2(-1.0f,-1.0f);
               vertices[1] = new Vec2(1.0f,-1.0f);
               vertices[2] = new Vec2(0.0f,1.0f);
               polygonShape_T.setVertices(vertices,3);
  	   			 shape = polygonShape_T;	   			 
 		   	   break;

		   case 4: // triangle upside down
  	           vertices = new Vec2[3];
		       Polygon2 polygonShape_RT = new Polygon2();
               vertices[0] = new Vec2(1.0f,1.0f);
               vertices[1] = new Vec2(-1.0f,1.0f);
               vertices[2] = new Vec2(0.0f,-1.0f);
               polygonShape_RT.setVertices(vertices,3);
  	   			 shape = polygonShape_RT;	   			 
 		   	   break;

		   case 5: // circle	   		 
			   	 CircleShape circleShape = new CircleShape();
	   			 circleShape.weight = 1.0f;
	   			 shape = circleShape;	   		
 		   	   break;

		   case 6: // triangle
  	           vertices = new Vec2[3];
		       Polygon2 polygonShape_TL = new Polygon2();
               vertices[0] = new Vec2(-1.0f,-1.0f);
               vertices[1] = new Vec2(1.0f,-1.0f);
               vertices[2] = new Vec2(1.0f,1.0f);
               polygonShape_TL.setVertices(vertices,3);
  	   			 shape = polygonShape_TL;	   			 
 		   	   break;
		   case 7: // triangle
  	           vertices = new Vec2[3];
		       Polygon2 polygonShape_TR = new Polygon2();
               vertices[0] = new Vec2(-1.0f,-1.0f);
               vertices[1] = new Vec2(1.0f,-1.0f);
               vertices[2] = new Vec2(-1.0f,1.0f);
               polygonShape_TR.setVertices(vertices,3);
  	   			 shape = polygonShape_TR;	   			 
 		   	   break;
		   case 8: // circle with countdown
			   	 CircleShape circleShape2 = new CircleShape();
	   			 circleShape2.weight = 1.0f;
		   		 // Marks the countdown: drawBlocks shows the absolute seconds between now and
		   		 // stamp plus speed, so it reads 5 at creation, 0 after five seconds, then counts
		   		 // up again.
		   		 tile.selected = true;
		   		 tile.speed = 5;
		   		 tile.stamp = TFile.nanoTimeMs();
	   			 shape = circleShape2;	   		
 		   	   break;

		   case 9: // polygon from leftPalmCoords
			   		// Uses the palm outline as currently held; on the useAltIcons path
			   		// initFullLevel has already mapped it to about -1..1 wide and -0.5..0.5 high.
			   		vertices = new Vec2[leftPalmCoords.length / 2];
  					Polygon2 shapeL = new Polygon2(leftPalmCoords.length / 2);

  					for(int i = 0; i < leftPalmCoords.length; i += 2)
					{
						vertices[i / 2] = new Vec2((float)leftPalmCoords[i], (float)leftPalmCoords[i + 1]);	  				
					}
						  			 
					shapeL.setVertices(vertices, leftPalmCoords.length / 2);

  	   				shape = shapeL;	   			 		   		 
 		   	   break;

		   case 10: // polygon from rightPalmCoords
			   		vertices = new Vec2[rightPalmCoords.length / 2];
  					Polygon2 shapeR = new Polygon2(rightPalmCoords.length / 2);

  					for(int i = 0; i < rightPalmCoords.length; i += 2)
					{
						vertices[i / 2] = new Vec2((float)rightPalmCoords[i], (float)this.rightPalmCoords[i + 1]);	  				
					}
						  			 
					shapeR.setVertices(vertices, rightPalmCoords.length / 2);

  	   				shape = shapeR;	   			 		   		 
 		   	   break;
	
		   case 11: // compound block from leftBlockLayout
  	            // shape stays null here: the compound outline is carried by specs, one fixture per
  	            // polygon row, all tagged with the same tile.
  	            specs = buildShapes(leftBlockLayout, tile);
  	   			 shape = null;
 		   	   break;

		   case 12: // compound block from rightBlockLayout
  	            specs = buildShapes(rightBlockLayout, tile);
  	   			 shape = null;
 		   	   break;

  		   default: shape = null; break;
	   }
	  
	   // Same fixture settings as buildShapes, so single and compound blocks get equal density.
	   RenderSettings data = new RenderSettings();
	   data.layer = shape;
	   data.density = 1000.0f;
	   data.offset = 0.01f;
	   data.smoothing = 0.3f;
	   
	   data.userData = tile;
	
	   MotionState bodyData = new MotionState();
	   bodyData.layer = 2;
	   bodyData.position.setXY(posX, posY);
	
	   PhysicsBody movement = 	world.createBody(bodyData);

	   if(specs == null)
	   	movement.createFixture(data);
	   else
	   {
	   	for(int i = 0; i < specs.length; i++)
	   	{
	   	   movement.createFixture(specs[i]);
	   	}
	   }


	   bodies.addElement(movement);
	   
	   // The angle is applied after the fixtures exist, keeping the position just set.
	   movement.setTransform(movement.getTransform().position, angle);
	   
	   return movement;
	}

	/**
	 * Cuts the largest square from the bottom of buffer, centred horizontally, and releases
	 * buffer, so callers must not use it afterwards. Anchor 0x21 is BOTTOM|HCENTER: a 480x800
	 * buffer gives a 480x480 square showing rows 320 to 799, and an 800x480 buffer one showing
	 * columns 160 to 639.
	 */
	public Image cropToSquare(Image buffer, BodyState[] blocks) 
	{
		Image buffer2;
		int width = buffer.getWidth();
		int height = buffer.getHeight();
		
		if(width > height)
		{
			buffer2 = Image.createImage(height, height);
			Graphics g = buffer2.getGraphics();
			g.drawImage(buffer, height / 2, height, 0x21);
		}
		else
		{
			buffer2 = Image.createImage(width, width);
			Graphics g = buffer2.getGraphics();
			g.drawImage(buffer, width / 2, width, 0x21);
		}
	
		BaseScreen.releaseImage(buffer);

		return buffer2;
	}

	/**
	 * Draws the given snapshots onto a fresh w by h image through drawBlocks, so background, block
	 * images and pixel mapping match the live scene.
	 */
	public Image renderLayout(BodyState[] blocks, int w, int h) 
	{
		Image buffer = Image.createImage(w, h);
		Graphics g = buffer.getGraphics();
		
		drawBlocks(new ClippedGraphics(g), blocks);
		
		return buffer;
	}

    /**
     * Inverse of the drawBlocks mapping, with (x, y) taken as the block's top-left pixel. With
     * width 480 in portrait (worldScale 15, us 32), height 800, unit 100 (origin 700) and an 80x80
     * tile, a press at (200, 300) gives the centre pixel (240, 340), which is world (0.0, 11.25).
     */
    public void moveBlockTo(int x, int y, PhysicsBody body)
	{
		Tile tile = (Tile)body.getFixtureList().getTag();
		
		int unit = ((Integer)Resources.settings.get(10400002)).intValue();
			
		int origin = (int)(this.getHeight() - unit);
		float us = (float)getWidth() / worldScale;

		// screen position of the block's top-left corner to world position of its center
		float clickX = (x + tile.width / 2.0f - worldScale / 2.0f * us) / us;
		float clickY = (y + tile.height / 2.0f - origin) * -1.0f / us;

		Vec2 position = new Vec2(clickX, clickY);				
		body.getTransform().setPosition(position, 0);
		
    	// The box moves at once so hit tests see the block where it was placed before the next
    	// draw.
    	tile.left = x;
    	tile.top = y;
	}	
	
	
	/**
	 * Empty SceneVisitor callbacks: start registers this screen with setVisitor, but contacts
	 * change nothing here.
	 */
	@Override
	public void handleManifold(Contact contact, Manifold manifold) 
	{
	}

	@Override
	public void handleBounds(Contact contact, FloatBounds bounds) 
	{
	}

	/**
	 * Gives every block an impulse along d, from body to that block, equal to d scaled by body
	 * mass / |d|² × force, so its length falls off as 1/|d|; positive force pushes blocks away and
	 * negative pulls them in. For mass 2, d = (2, 0) and force 1: F = 2 / 4 = 0.5 and the impulse
	 * is (1, 0), applied at the block's centre.
	 */
	public void attractBodies(PhysicsBody body, float force)
	{
		for(int i = 0; i < bodies.size(); i++)
		{
			PhysicsBody movable = (PhysicsBody)bodies.elementAt(i);
			Vec2 p1 = movable.getPosition();
			Vec2 d2 = new Vec2(0,0);
			
			Vec2 d = p1.minus(body.getPosition());
			
			float distSQ = d.lengthSquared();
			
			float F = body.getMass() / distSQ * force;

			movable.applyImpulse(d2.plus(d.scaled(F)), p1);
		}
	}

	/**
	 * Outline as x,y pairs in a 1 by 0.5 box; initFullLevel maps each pair in place to x*2-1,
	 * y*2-0.5, so (0.06375, 0.26875) becomes (-0.8725, 0.0375).
	 */
	double[] leftPalmCoords = {
0.06375008821487427, 0.26875001192092896, 
0.1862500011920929, 0.12374997138977051 
, 0.39124998450279236, 0.018749982118606567
, 0.6237500309944153, 0.018749982118606567
, 0.7987499237060547, 0.10624995827674866
, 0.9462499022483826, 0.2787500023841858
, 0.9962500333786011, 0.4987500309944153
, 0.0012499094009399414, 0.4987500309944153
	};


	/**
	 * Same pair layout and in-place mapping as leftPalmCoords.
	 */
	double[] rightPalmCoords = {
0.9962500333786011, 0.0037499666213989258
, 0.951249897480011, 0.20124995708465576
, 0.7962499260902405, 0.39625000953674316
, 0.5912500619888306, 0.49125003814697266
, 0.408750057220459, 0.49125003814697266
, 0.20375007390975952, 0.39375001192092896
, 0.05375009775161743, 0.20624998211860657
, 0.0012500882148742676, 0.0037499666213989258};
	
	/**
	 * Scales every value in place, then subtracts x from even indices and y from odd ones; with
	 * scale 4, x 2 and y 1, as initFullLevel uses, the pair (1.0, 0.49375) becomes (2.0, 0.975).
	 */
	public void scaleAndOffset(double[][] array, double scale, double x, double y)
	{
		for(int i = 0; i < array.length; i++)
		{
			for(int j = 0; j < array[i].length; j++)
			{
				array[i][j] *= scale;
				
				if(j % 2 == 0)
				{
				  array[i][j] -= x;
				}
				else
				{
                	array[i][j] -= y;
				}
			}
		}
	}
	
	/**
	 * One polygon fixture spec per row of layout; each row is x,y pairs, so a row of 8 values
	 * makes a 4-vertex polygon. Every spec gets the same tag, so getFixtureList().getTag() returns
	 * the one Tile whichever fixture comes first.
	 */
	public RenderSettings[] buildShapes(double[][] layout, Object tag)
	{
		RenderSettings[] specs =  new RenderSettings[layout.length];
		
		for(int i = 0; i < layout.length; i++)
		{
	       Polygon2 polygonShape = null;
	       Vec2[] vertices = new Vec2[layout[i].length / 2];
		   polygonShape = new Polygon2(layout[i].length / 2);

		   for(int j = 0; j < layout[i].length; j += 2)
		   {
		   	   vertices[j / 2] = new Vec2((float)layout[i][j], (float)layout[i][j+1]);
		   }

	       polygonShape.setVertices(vertices, layout[i].length / 2);

		   RenderSettings spec = new RenderSettings();
		   spec.layer = polygonShape;
		   spec.density = 1000.0f;
		   spec.offset = 0.01f;
		   spec.smoothing = 0.3f;
		   spec.userData = tag;

		   specs[i] = spec;
		}

	   	return specs;
	}
	
	
	
	/**
	 * Pieces of one compound block as x,y rows in a 1 by 0.5 box; on the useAltIcons path
	 * scaleAndOffset turns them into about -2..2 by -1..1.
	 */
	double[][] leftBlockLayout = {
		{0.26124995946884155, 0.38750001788139343, 0.2487500011920929, 0.4975000023841858, 0.0, 0.4962500333786011},
		{0.0, 0.4962500333786011, 0.0, 0.0, 0.33125001192092896, 0.29250001907348633, 0.26124995946884155, 0.38750001788139343},
		{0.0, 0.0, 0.4437500238418579, 0.22749996185302734, 0.33125001192092896, 0.29250001907348633},
        {0.0, 0.0, 1.0, 0.0, 0.5637500286102295, 0.22749996185302734, 0.4437500238418579, 0.22749996185302734},
        {1.0, 0.0, 0.6837499737739563, 0.2875000238418579, 0.5637500286102295, 0.22749996185302734},
        {1.0, 0.0, 1.0, 0.49375003576278687, 0.7562500238418579, 0.39000001549720764, 0.6837499737739563, 0.2875000238418579},
        {1.0, 0.49375003576278687, 0.7712500095367432, 0.4950000047683716, 0.7562500238418579, 0.39000001549720764},
	};

	/**
	 * Same row format and rescaling as leftBlockLayout.
	 */
	double[][] rightBlockLayout = {
		{0.7487499713897705, 0.12999996542930603, 0.7687499523162842, 0.0, 1.0, 0.0},
		{1.0, 0.0, 1.0, 0.4962500333786011, 0.6737499833106995, 0.22999995946884155, 0.7487499713897705, 0.12999996542930603},
		{1.0, 0.4962500333786011, 0.5637500286102295, 0.2774999737739563, 0.6737499833106995, 0.22999995946884155},
		{1.0, 0.4962500333786011, 0.0, 0.4974999725818634, 0.4462500214576721, 0.2774999737739563, 0.5637500286102295, 0.2774999737739563},
		{0.0, 0.4974999725818634, 0.3462499976158142, 0.22499996423721313, 0.4462500214576721, 0.2774999737739563},
		{0.0, 0.4974999725818634, 0.26624995470046997, 0.1199999749660492, 0.3462499976158142, 0.22499996423721313},
		{0.0, 0.4974999725818634, 0.0, 0.0, 0.2462500035762787, 0.0, 0.26624995470046997, 0.1199999749660492}
    };

	
	/**
	 * Counts drawBlocks calls; drives the six-frame animation of the countdown block.
	 */
	private long frameTick = 0;
	
	/**
	 * Draws the background and every non-null snapshot, and writes each block's pixel box back
	 * into its Tile for the pointer handlers' hit tests. A world point (wx, wy) lands at ((wx +
	 * worldScale / 2) × us, origin − wy × us), where us = width / worldScale and origin is one
	 * unit above the screen bottom; at width 480 in portrait, us is 32 and wx 0 maps to x 240.
	 */
	private void drawBlocks(ClippedGraphics viewPort, BodyState[] states)
	{
		if(!this.limitReached && this.bodies.size() >= 10)
		{
	    	this.limitReached = true;
	        BaseScreen.incrementAchievement((String)BaseScreen.defaultValues.get("blocksI"), 1, 10);
		}
		
		frameTick++;
		
		viewPort.setClipRegion(new Rect3(0,0,getWidth(), getHeight()));
		viewPort.setClip(0,0,getWidth(), getHeight());
	        
		viewPort.drawImage(bufferImage, 0,0,0x14);

		int origin = (int)(this.getHeight() - ((Integer)Resources.settings.get(10400002)).intValue());
		float us = (float)getWidth() / worldScale;

		// Block image size in pixels: in portrait 32 × 52.5 / 15 = 112 for a 480-wide screen; in
		// landscape the divisor is worldScale / 2.
		int thumbnailSize = (int)((us * imageScale) / (getHeight() > getWidth() ? worldScale : worldScale / 2));
   			
		// Keeps the last three digits, zero-padded, so 112 gives "112" and 45 gives "045"; rs goes
		// into each image path and size into each cache key.
		String cs = "000"+thumbnailSize+"";
			
		String rs = cs.substring(cs.length() - 3, cs.length());

		int size = Integer.valueOf(rs);

  	    viewPort.setColor(0);

  	   for(int b = 0; b < states.length; b++)
  	   {
		BodyState body = states[b];

		if(body == null)
			continue;
  			
		Tile tile = body.material;
			// Body angle in whole degrees with the sign flipped, brought into 0..359: 0.5 rad
			// gives -28.6, truncated to -28, then 332. Inactive bodies, such as a block just
			// spawned from a button, draw at 0.
			int angle  = (int)(-1 * Math.toDegrees((double)(body.radius)));
				
			    while(angle < 0)
			    	angle += 360;

				if(!body.active)
					angle = 0;
				
    	   	// The substring of the six-zero literal always yields "000".
    	   	String zs = "000000".substring("000000".length() - 3, "000000".length());
                
                // Packs size and type into one key: size 112 with type 3 gives 112000 + 4000000 =
                // 4112000; the countdown frames add 0 to 5.
                int cacheKey = size * 1000 + (body.typeId + 1) * 1000000;

                String extra = "";
                
                // animated frames of the countdown block
                if(useAltIcons && body.typeId == 8)
                {
                	// Frame 0 uses the plain brick8 image and frames 1 to 5 add the suffix _1 to
                	// _5.
                	int variant = (int)this.frameTick % 6;
                	
                	if(variant > 0)
                		extra = "_" + variant;

                	cacheKey += variant;
                }
			
    	        // On a miss the image is loaded and cached at a cost of width × height × 4 bytes;
    	        // a failed load is caught and leaves brickBuffer null for this frame, so the next
    	        // frame tries again.
    	        Image brickBuffer = (Image)imageCache.get(cacheKey);

    	        if(brickBuffer == null)
    	        {
		 	       try
		 	       {
		  		   		brickBuffer = loadImage2("$" + zs  + "%" + rs + themePath + "/" + themeFolder  + "brick"+body.typeId + extra + ".png");
		  		   		imageCache.put(cacheKey, brickBuffer, brickBuffer.getWidth() * brickBuffer.getHeight() * 4, null);
		       	  }
		 	      catch(Exception e)
		 	      {
		 	      	if(GameCanvas2.flag)
		 	      	{
		 	      	}
		 	      }
   	        	}

   	        	Image tempBuffer = null;
   	        	// The overlay sprite has its own key that includes the angle, so each angle of
   	        	// each sprite kind is cached separately: kind 2, size 112 and angle 332 give
   	        	// 200112332.
   	        	if(this.showOverlay && tile != null)
   	        	{
   	        		String spriteName = tile.sprite.getLabel();
   	        		
   	        		int cacheKey2 = tile.sprite.getKind() * 100000000 + size * 1000 + angle;

    	        	tempBuffer = (Image)imageCache.get(cacheKey2);

    	        	if(tempBuffer == null)
    	        	{
		 	       	 	try
		 	       	 	{
		  		   			tempBuffer = loadImage2("$" + zs  + "%" + rs + themePath + "/" + spriteName + ".png");
		  		   			imageCache.put(cacheKey2, tempBuffer, tempBuffer.getWidth() * tempBuffer.getHeight() * 4, null);
		       	  		}
		 	      		catch(Exception e)
		 	      		{
		 	      			if(GameCanvas2.flag)
		 	      			{
		 	      			}
		 	      		}
   	        		}
   	        	}
			 
			try
			{
				int posX = (int) ((body.posX + worldScale / 2) * us) + 0;

				int posY = origin - (int) (body.posY * us) + 0;
		
	    	    viewPort.getDisplayColor(angle + 1000);
		   		viewPort.drawImage(brickBuffer, (posX), (posY), Graphics.VCENTER | Graphics.HCENTER);
	
	    		if(tempBuffer != null)
		   			viewPort.drawImage(tempBuffer, (posX), (posY), Graphics.VCENTER | Graphics.HCENTER);
				
				if(tile != null)
				{
					// The box is centred on the drawn position and sized from the image, so hit
					// tests in pointerPressed match what is on screen; offsetX is half the longer
					// side and offsetY the angle.
					tile.left = posX - brickBuffer.getWidth() / 2;
					tile.top = posY - brickBuffer.getHeight() / 2;
					tile.width = brickBuffer.getWidth();
					tile.height = brickBuffer.getHeight();
					tile.row = posX;
					tile.col = posY;
					tile.offsetX = (Math.max(tile.width, tile.height) / 2);
					tile.offsetY = angle;
			
					if(tile.selected && !useAltIcons)
					{
						viewPort.setFont(Fonts.proportionalMedium);
						viewPort.setColor(0xfefefe);
						
						// Shows |now − stamp − speed| in whole seconds, computed on values already
						// truncated to seconds.
						long secondsPast = TFile.nanoTimeMs() / 1000;
						
						secondsPast -= (tile.stamp / 1000) + tile.speed;
						
						viewPort.drawString("" + Math.abs(secondsPast), posX, posY - (viewPort.getFont().getHeight() / 2), Graphics.TOP | Graphics.HCENTER);

					}
					
					// block fell below the screen: queue its removal
					if(tile.top > this.getHeight())
					{
						// Removal goes through the queue like any other change; the action is
						// queued again on every frame until the body is gone.
						EditAction action = new EditAction(this);
						action.action = 1;
						action.target = body.contact;

						synchronized(pendingEvents)
						{
							this.pendingEvents.addElement(action);
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
  	    }
	}


	/**
	 * Draws the blocks, then in level mode the small target picture at the top left, inset by unit
	 * / 20 and moved right one unit when the camera button is shown.
	 */
	@Override
	protected void drawContent(ClippedGraphics g)
	{
    	drawBlocks(g, new BodyState().fromContacts(this.bodies));

		if(this.gameMode == 2 && this.sceneImage != null)
		{
			int unit = ((Integer)Resources.settings.get(10400002)).intValue();

			try
			{
				g.drawImage(sceneImage, (this.hasCamera && !this.locked) ? unit / 20 + unit : unit / 20, unit / 20, Graphics.TOP | Graphics.LEFT);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * True when BodyState.matches accepts the snapshot of the live bodies against the parsed
	 * target layout.
	 */
	public boolean matchesTarget()
	{
        BodyState[] stateA = new BodyState().fromContacts(this.bodies);
        BodyState[] stateB = new BodyState().parse(this.getLevelData());

        return new BodyState().matches(stateA, stateB);
	}


    public String getLevelData()
    {
    	return levelData;
    }

	@Override
	protected void drawOverlay(ClippedGraphics viewPort)
	{
		// Covers the whole screen with copies of tileImage, including a partial last row and
		// column, then centres the thumbnail on top; tileImage must already be loaded, as refresh
		// does.
		if(this.gameMode == 2 && this.thumbnailVisible && this.thumbnail != null)
		{
			for(int j = 0; j <= this.getHeight(); j += tileImage.getHeight())
			{
				for(int i = 0; i <= this.getWidth(); i += tileImage.getWidth())
				{
					viewPort.drawImage(tileImage, i,j,0x14);
				}
			}
			
			try
			{
				viewPort.drawImage(thumbnail,this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	* Stops the frame loop and releases the world, images and caches.
	*/
	@Override
	public void onShow()
	{
        super.onShow();
        
        // Clears the running flag before world is set to null below.
        this.onPauseHook();

		bodies.removeAllElements();
		this.world = null;
		this.groundBody = null;
		
    	BaseScreen.releaseImage(bufferImage);
		bufferImage = null;

    	BaseScreen.releaseImage(thumbnail);
		thumbnail = null;

    	BaseScreen.releaseImage(sceneImage);
		sceneImage = null;
		// Only pointerBodies is reset; pointerJoints keeps its references.
		pointerBodies = new PhysicsBody[64];

		// Each release has its own try so one failure does not stop the rest of the teardown.
		try
		{
	    	BaseScreen.releaseImage(tileImage);
			tileImage = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
	    	BaseScreen.releaseImage(checkIcon);
			checkIcon = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
	    	BaseScreen.releaseImage(doitIcon);
			doitIcon = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
	    	BaseScreen.releaseImage(closeIcon);
			closeIcon = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
	    	imageCache.clear();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
        	loadImage2("CLEARALLCACHE");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	* Loads icons, creates the world, loads the current level and starts the frame loop.
	*/
	@Override
    public void refresh()
    {
    	super.refresh();
	 	
	 	try
		{
	    	tileImage = loadImage2("/t.png");
		} catch(Exception e) { e.printStackTrace();	}


		// Icon side is a quarter of the screen density in dpi, e.g. 120 px at 480 dpi.
		int size = TFile.getMetrics().densityDpi / 4;

	 	try
		{
	    	checkIcon = loadImage2("/block_check.png");
			TFile.scale(checkIcon, size, size);
		} catch(Exception e) { e.printStackTrace(); }

	 	try
		{
	    	closeIcon = loadImage2("/block_close.png");
			TFile.scale(closeIcon, size, size);
		} catch(Exception e) { e.printStackTrace();	}

	 	try
		{
	    	doitIcon = loadImage2("/block_doit.png");
			TFile.scale(doitIcon,size,size);
		} catch(Exception e) { e.printStackTrace();	}

		this.valueHolder.reset();
    	
    	this.nextEnabled = true;

    	this.showEraser = true;

	    // Level mode shows the add and remove buttons; otherwise the camera button appears once
	    // paidLevel is above 5.
	    if(this.gameMode == 2)
	    {
	    	this.showSubButton = true;
	   	    this.showAddButton = true;
	   	}
	   	else if(paidLevel > 5)
    		this.hasCamera = true;
	   	
	   	// start must precede loadLevel: it sets worldScale, groundBody and bufferImage, which
	   	// loadLevel's layout rendering draws with, and the icons above must be loaded because
	   	// loadLevel paints them onto the thumbnail.
	   	this.start();
	   	
        try
		{
	   		this.loadLevel();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// The frame thread starts only after the level is loaded.
		this.onReadyHook();
		
    	repaintAction = new FrameTimer("repaint()");

    	BaseScreen.unlock((String)BaseScreen.defaultValues.get("blocks"));
	}	

	@Override
	public void layoutContent()
	{
		if(useAltIcons)
			layoutButtonsGrid();
		else
			layoutButtonsRow();
	}

   	/**
   	 * Lays out blockCount + 1 square button slots in one row, or two rows on a portrait screen of
   	 * 6 inches or less. With width 720, margin 110, 14 slots and two rows: 7 per row, objSize 500
   	 * / 7 = 71 and startX (720 − 497) / 2 = 111.
   	 */
   	public void layoutButtonsGrid()
   	{
		int unit = ((Integer)Resources.settings.get(10400002)).intValue();
		int unit2 = ((Integer)Resources.settings.get(10400001)).intValue();
		int blockCount = this.blockCount + 1;
   		int margin = Math.max(unit,  unit2) + 10;

		int rows = 1;
		if(getHeight() > getWidth() && TFile.getMetrics().inches <= 6)
		{
			rows = 2;
		}
        int objSize = (getWidth() - (margin * 2)) / (blockCount / rows);
                   
        int startX = (getWidth() - ((blockCount / rows) * objSize)) / 2;
        int startY = this.groundY;
        
        if(getWidth() > getHeight())
        	startY += objSize / 2;
			
		// Runs rows + 1 passes; the size check stops at the last button. The index is (j ×
		// blockCount) / rows, so with 14 slots and two rows the second row starts at 7.
		for(int j = 0; j <= rows; j++)
		{
        	for(int i = 0; i < blockCount / rows; i++)
        	{
        		if((j * blockCount / rows) + i >= buttons.size())
        			break;
		
				BrickButton btn = (BrickButton)buttons.elementAt((j * blockCount / rows) +i);
				btn.left = startX + (i * objSize);
				btn.top =  startY + (j * objSize);
				btn.width = objSize;
				btn.height = objSize;
			}
		}
	}
		

   	/**
   	 * objSize is one less than the width inside the margins divided by blockCount, capped at two
   	 * thirds of unit, and a second row is counted when that size no longer fits blockCount times.
   	 * Cells are width / blockCount, or in landscape (width − 3 × objSize) / blockCount, capped at
   	 * four fifths of unit2, and centred. With width 720, margin 110, 9 blocks and unit 90: objSize
   	 * min(54, 60) = 54 and 500 / 54 = 9, so one row.
   	 */
   	public void layoutButtonsRow()
   	{
		int unit = ((Integer)Resources.settings.get(10400002)).intValue();
		int unit2 = ((Integer)Resources.settings.get(10400001)).intValue();
		int blockCount = this.blockCount;
		int extraRows;

   		int margin = Math.max(unit,  unit2) + 10;

		if(getHeight() <= getWidth() && this.gameMode == 2)
		{
		}

        int objSize = (getWidth() - (margin * 2)) / (blockCount);

		objSize = (int)Math.min(objSize - 1, unit * 2 / 3);

		if(((getWidth() - (margin * 2)) / objSize) < blockCount)
		{
			extraRows = 1;
		}
		else
		{
			extraRows = 0;
		}

		int btnPerRow = (blockCount / (extraRows + 1));
		
		int cellSize = getWidth() / blockCount;

		cellSize = Math.min(getWidth() > getHeight() ? (getWidth() - (objSize * 3)) / blockCount : cellSize, unit2 * 4 / 5);
		            
        int startX = (getWidth() - ((blockCount) * cellSize)) / 2;
        int startY = this.groundY;
			
		for(int j = 0; j <= extraRows; j++)
		{
        	for(int i = 0; i < btnPerRow; i++)
        	{
				BrickButton btn = (BrickButton)buttons.elementAt((j * btnPerRow) +i);
				
				btn.left = startX + (i * cellSize);
				btn.top =  startY;
				btn.width = cellSize;
				btn.height = cellSize;
			}
		}
	}


	@Override
    public void onSizeChanged(int w, int h)
    {
    	super.onSizeChanged(w,h);
   	}

	@Override
	public void enter(Contact point)
	{
	}

    /**
     * The drawn version traces groundBody's fixtures with worldScale, so either must run after
     * buildWorldBounds.
     */
    public void renderBackground()
    {
   	    if(useAltIcons)
   	    	this.renderBackgroundImages();
   	    else
   	    	this.renderBackgroundDrawn();
    }
 
    /**
     * Draws the sky from the top, the sand from origin down and the palms with their bottom on
     * origin, all centred; the three source images are released in finally whether or not drawing
     * succeeded. bufferImage is created once and reused.
     */
    public void renderBackgroundImages()
    {
		Image sky = null;
		Image sand = null;
		Image palms = null;
    	
    	if(bufferImage == null)
    	{
			int m = Math.max(getWidth(), getHeight());
    		bufferImage = Image.createImage(m,m);
    	}
    	
    	Graphics g = bufferImage.getGraphics();

		int unit = ((Integer)Resources.settings.get(10400002)).intValue();
		
   		float us = (float)getWidth() / worldScale;

		int origin = (int)(this.getHeight() - unit);
		
		try
		{
    		sky = loadImage2(getMaxKey() + themePath + "/" + "brick_sky.jpg");
    		sand = loadImage2(getMaxKey() + themePath + "/" + "brick_sand.jpg");

    		try
    		{
    			palms = loadImage2(getMaxKey() + themePath + "/" + "bricks_palms.png");

				g.drawImage(sky, getWidth() / 2, 0, 0x11);
				g.drawImage(sand, getWidth() / 2, origin, 0x11);
				g.drawImage(palms, getWidth() / 2, origin, Graphics.BOTTOM | Graphics.HCENTER);
    		}
    		catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			BaseScreen.releaseImage(sky);
			BaseScreen.releaseImage(sand);
			BaseScreen.releaseImage(palms);
		}
    }

    public void renderBackgroundDrawn()
    {
    	if(bufferImage == null)
    	{
			int m = Math.max(getWidth(), getHeight());
    		bufferImage = Image.createImage(m,m);
    	}
    	
    	Graphics g = bufferImage.getGraphics();

		if(this.getWidth() > this.getHeight())
			g.setColor(Colors.rgb(129,200,255));
    	else
    		g.setColor(Colors.rgb(129,200,255));

		g.fillRect(0, 0, getWidth(), getHeight());

		int unit = ((Integer)Resources.settings.get(10400002)).intValue();
		
   		float us = (float)getWidth() / worldScale;

		int origin = (int)(this.getHeight() - unit);

		g.setColor(groundColor);

		// Ground colour fills from origin, one unit above the bottom, to the screen bottom.
		g.fillRect(0, origin, getWidth(), getHeight() - origin);

		// outline of the ground and walls
		g.setColor(0);
		g.setStrokeStyle(5);
		try
		{
			// Walks each ground fixture and joins consecutive vertices with the same
			// world-to-pixel mapping drawBlocks uses; the first vertex only seeds v0.
			for(Sprite f = groundBody.getFixtureList(); f != null; f = f.getParent())
			{
				Polygon2 sp = (Polygon2)f.getModel();
				
				Vec2 v0 = null;

				for(int i = 0; i < sp.getVertexCount(); i++)
				{
					if(i > 0)
					{
   		 		    	Vec2 v = sp.getVertex(i);

					int x0 = (int) ((v0.coordX + worldScale / 2) * us);    
					int y0 = (int) (origin - v0.coordY * us );
					int xA = (int) ((v.coordX + worldScale / 2) * us);      
					int yA = (int) (origin - v.coordY * us );

   				     	g.drawLine(x0, y0, xA, yA);
					}
   			     	v0 = sp.getVertex(i);
    			}
			}
		}
		finally
		{
			// The stroke style is restored even if a fixture's model is not a Polygon2 and the
			// cast throws.
			g.setStrokeStyle(0);
		}
    }
 
     
	/**
	* called when pointer is pressed
	*/
	@Override
	protected void pointerPressed(int x, int y)
	{
		// order (the pointer id) picks one of the 64 pointer slots. A pointer that already holds a block does
		// nothing here.
		if(pointerBodies[order] == null)
		{

		// Button path: a highlighted button spawns a block of its colorCode type under the finger.
		if(pointerBodies[order] == null)
		{

			BrickButton btn = (BrickButton)Button3.findAt(buttons, x, y);
			
			if(btn != null)
			{					
				if(btn.isHighlighted())
				{				
					btn.resetTimer();
					int type = btn.colorCode;
			
	    			// createBlock changes world and bodies, so it runs under the same lock that
	    			// clear holds while destroying bodies.
	    			synchronized(pendingEvents)
	    			{
   	   					PhysicsBody movable = createBlock(0,0, 0,  type);
   	   					
		      			moveBlockTo(x,y,movable);

		        		pointerJoints[order] = movable;
		        		// Asleep and inactive, the new block is drawn unrotated by drawBlocks.
		        		pointerJoints[order].setAwake(false);
		        		pointerJoints[order].setActive(false);
		        		pointerBodies[order] = movable;
	    			}
				}
			}
		}
			// Block path: with no spawned block, the press grabs the first existing block whose
			// last drawn box contains the point and queues action 2 with the press point.
			if(pointerBodies[order] == null)
			{
				boolean bodyFound = false;
				for(int i = 0; i < bodies.size(); i++)
				{
					PhysicsBody movable = (PhysicsBody)bodies.elementAt(i);
					Tile tile = (Tile)movable.getFixtureList().getTag(); 
				
					if(x >= tile.left && y >= tile.top && x < tile.left + tile.width && y < tile.top + tile.height)
					{
						pointerBodies[order] = movable;
					
					// player took action, add an event so change is updated later with world step(); 
	    				EditAction action = new EditAction(this);
	    				action.index = order;
      				action.action = 2;
	    				action.pointA = new Point(x,y );
	    				action.target = movable;

	    			synchronized(pendingEvents)
	    			{
    					this.pendingEvents.addElement(action);
	    			}

	    				bodyFound = true;
						break;
					}

				}

				if(!bodyFound)
				{
				// retry with a wider touch area
				for(int i = 0; i < bodies.size(); i++)
				{
					PhysicsBody movable = (PhysicsBody)bodies.elementAt(i);
					Tile tile = (Tile)movable.getFixtureList().getTag(); 
				
					// The wider box reaches 10 px above and left of the drawn box and 20 px below
					// and right of it.
					if(x >= tile.left - 10 && y >= tile.top - 10 && x < tile.left + tile.width + 20 && y < tile.top + tile.height + 20)
					{
						pointerBodies[order] = movable;
					
					// player took action, add an event so change is updated later with world step(); 
	    				EditAction action = new EditAction(this);
    					action.index = order;
      			   		action.action = 2;
	    		   		action.pointA = new Point(x,y);
	    		   		action.target = movable;
	    	    		synchronized(pendingEvents)
	    				{
   				 			   		this.pendingEvents.addElement(action);
	    				}

						break;
					}

				}
				}
			}
			
		}
		
		// In level mode a press that holds no block toggles the thumbnail: the top-left unit
		// square, or the next one right when the camera button is shown, opens it, so does a press
		// inside thumbnailBounds, and any other press closes it.
		if(this.pointerBodies[order] == null && this.gameMode == 2)
		{
				int unit = ((Integer)Resources.settings.get(10400002)).intValue();

				if((!this.hasCamera || this.locked) && (x < unit && y < unit))
				{
					this.thumbnailVisible = true;
				}
				else
				{
					if(this.hasCamera && !this.locked && x > unit && x < unit * 2 && y < unit)
					{
						this.thumbnailVisible = true;
					}
					else if(!this.thumbnailVisible && this.thumbnailBounds != null && this.thumbnailBounds.contains(x,y))
					{
						this.thumbnailVisible = true;
					}
					else if(this.thumbnailVisible)
						this.thumbnailVisible  = false;
				}			
		}
	}

	/**
	* Queues a drag event for the block held by the current pointer.
	*/
	@Override
	protected void pointerDragged(int x, int y, int sx, int sy)
	{
		if(pointerBodies[order] != null)
		{
			int unit = ((Integer)Resources.settings.get(10400001)).intValue();
	
			EditAction action = new EditAction(this);
			action.index = order;
		    action.action = 3;
	    	Tile tile = (Tile)pointerBodies[order].getFixtureList().getTag();
	    	
	    	// Target top-left keeps the block centred on the finger and half a unit above it:
	    	// touch (300, 500), an 80x60 tile and unit 100 give (260, 390).
	    	int x2 = x - tile.width  / 2;
	    	int y2 = y - tile.height - (unit / 2);
	    	action.dragStart = new Point(x2,y2);

	    	// player took action, add an event so change is updated later with world step(); 
    		synchronized(pendingEvents)
    		{
    			this.pendingEvents.addElement(action);
    		}
		}
	}

	/**
	* called when pointer is released
	* 
	* @param x ending X coordinate where this area was tapped 
	* @param y ending Y coordinate where this area was tapped 
	*/
	@Override
	protected void pointerReleased(int x, int y)
	{
	   if(pointerBodies[order] != null)
	   {
			int unit = ((Integer)Resources.settings.get(10400001)).intValue();
	
			EditAction action = new EditAction(this);
			action.index = order;
		    action.action = 4;
	    	Tile tile = (Tile)pointerBodies[order].getFixtureList().getTag();
	    	
	    	int x2 = x - tile.width  / 2;
	    	int y2 = y - tile.height - (unit / 2);
	    	// Same offset as a drag, so the end point matches the last drag position.
	    	action.dragEnd = new Point(x2,y2);

	    	// player took action, add an event so change is updated later with world step(); 
    		synchronized(pendingEvents)
    		{
    				this.pendingEvents.addElement(action);
    		}
	   }
	   
	   // The slot is cleared whether or not an event was queued, so the next press starts fresh.
	   pointerBodies[order] = null;
	}

	@Override
	public void pause()
	{
		super.pause();
	}
	
	/**
	* Stops the frame loop.
	*/
	@Override
	public void onPauseHook()
	{
        this.running = false;
	}

	/**
	* Starts the frame loop thread.
	*/
	@Override
	public void onReadyHook()
	{
        this.running = true;

        // Each call starts a new FrameLoop2 thread, and onPauseHook only clears running. Pair each
        // call with onPauseHook.
        this.gameThread = new FrameLoop2(this);

        gameThread.setPriority(Thread.MAX_PRIORITY);
        gameThread.start();
	}


/**
* Creates the physics world and its bounds.
*/
@Override
public void start()
{
	consumeTrial();
		
		// A missing setting keeps the default downward 9.8; only an explicit false turns gravity
		// off.
		Boolean g = (Boolean)GameSettings2.instance.getValue(GameSettings2.bricksGravityKey);

    	Vec2 gravity = new Vec2(0.0f, -9.8f);
    	
   		if(g != null && !g.booleanValue())
   			gravity = new Vec2(0.0f, 0.0f);

        world = new ContactFactory(gravity, true);

        world.setWarmStarting(false);
        world.setContinuousPhysics(false);
                  
      	MotionState bodyData = new MotionState();
        // This body is created with no reference kept; only groundBody gets the bounds.
        world.createBody(bodyData);
		world.setVisitor(this);

		MotionState bodyData2 = new MotionState();
        groundBody = world.createBody(bodyData2);
        // Bounds come before renderBackground, which needs worldScale and the ground fixtures.
        buildWorldBounds(this.getWidth(), this.getHeight());

		renderBackground();
	}

	/**
	 * Drops the old ground fixtures, then picks the world size by orientation and adds a ground
	 * segment at y 0 plus walls at ±worldScale / 2. Portrait uses worldScale 15 with walls 60 high
	 * (15 × 4) and puts the button bar at unit × 1.25 from the top; landscape uses worldScale 35
	 * with walls 60 high.
	 */
	public void buildWorldBounds(int sw, int sh)
	{
			for(Sprite f = groundBody.getFixtureList(); f != null; f = f.getParent())
			{
				groundBody.destroyFixture(f);
			}

			for(Sprite f = groundBody.getFixtureList(); f != null; f = f.getParent())
			{
				groundBody.destroyFixture(f);
			}

		   int unit = ((Integer)Resources.settings.get(10400001)).intValue();

		   // create boundries (ground and walls)
		   if(sh > sw)
		   {
		       Polygon2 groundShape = new Polygon2();

			   worldScale = 15.0f;
			   imageScale = 52.5f;
			   levelWidth = 3;

		   	groundY = unit + unit / 4;

			   groundShape.setAsSegment(new Vec2(worldScale / -2, 0.00f), new Vec2(worldScale / 2, 0.00f));
   		   groundBody.createFixture(groundShape, 0.0f);	
   		   groundShape.setAsSegment(new Vec2(worldScale / 2, 0.00f), new Vec2(worldScale / 2, worldScale * 4.0f));
   		   groundBody.createFixture(groundShape, 0.0f);	
   		   groundShape.setAsSegment(new Vec2(worldScale / -2, 0.00f), new Vec2(worldScale / -2, worldScale * 4.0f));
   		   groundBody.createFixture(groundShape, 0.0f);	
   		   }
   		   else
   		   {

		       Polygon2 groundShape = new Polygon2();

   			   worldScale = 35.0f;
			   imageScale = 61.25f;
			   levelWidth = 1;

   			   Boolean b = (Boolean)GameSettings2.instance.getValue(GameSettings2.bricksTopToolbarKey);
   			   // The landscape bar defaults to just above the bottom; the top-toolbar setting
   			   // moves it to unit / 4, and a screen over 5 inches puts it at unit × 2 / 5 whatever
   			   // that setting says. With unit 100 and height 600: 475, 25 or 40.
   			   groundY = (this.getHeight()) - (unit / 4 + unit);
   			   
   			   if(b != null && ((Boolean)b).booleanValue())
   			   		groundY = unit / 4;
   			   	
   			   if(TFile.getMetrics().inches > 5) 
   			   		groundY = unit * 2 / 5;
   			   		
   			   groundShape.setAsSegment(new Vec2(worldScale / -2, 0.0f), new Vec2(worldScale / 2, 0.0f));
   		   groundBody.createFixture(groundShape, 0.0f);	
   		   groundShape.setAsSegment(new Vec2(worldScale / 2, 0.0f), new Vec2(worldScale / 2, 60.0f));
   		   groundBody.createFixture(groundShape, 0.0f);	
   		   groundShape.setAsSegment(new Vec2(worldScale / -2, 0.0f), new Vec2(worldScale / -2, 60.0f));
   		   groundBody.createFixture(groundShape, 0.0f);	
			   
   		   }
	}
			
	/**
	 * Sets up 13 block types, adds one button per type with type 8, the countdown block, moved to
	 * the end, and rescales the palm and compound outlines. The rescaling changes the arrays
	 * themselves, so each further call applies it again.
	 */
	public void initFullLevel()
	{
		this.gameMode = 0;
		this.blockCount = 13;

	    this.timers.addElement(repaintAction);
	    this.timers.addElement(stepAction);
	    
		for(int i = 0; i < blockCount; i++)
        {
        	if( i != 8)
        		this.buttons.addElement(new BrickButton(this, 1, 1, null, 1, 1, i));

        }

   		this.buttons.addElement(new BrickButton(this, 1, 1, null, 1, 1, 8));

		for(int i = 0; i < leftPalmCoords.length; i++)
		{
			leftPalmCoords[i] *= 2.0;
			if(i % 2 == 0)
				leftPalmCoords[i] -= 1.0;
				else
				leftPalmCoords[i] -= 0.5;

		}

		for(int i = 0; i < rightPalmCoords.length; i++)
		{
			rightPalmCoords[i] *= 2.0;
			if(i % 2 == 0)
				rightPalmCoords[i] -= 1.0;
				else
				rightPalmCoords[i] -= 0.5;

		}

		this.scaleAndOffset(leftBlockLayout, 4.0, 2.0, 1.0);
		this.scaleAndOffset(rightBlockLayout, 4.0, 2.0, 1.0);
		
		this.limitReached = false;	

	}
			
	/**
	 * Nine buttons for types 0 to 8 in order; the outlines stay in their 0..1 form, and only types
	 * 9 to 12 read them.
	 */
	public void initFewBlocks()
	{
		this.gameMode = 0;
		this.blockCount = 9;

	    this.timers.addElement(repaintAction);
	    this.timers.addElement(stepAction);
	    
		for(int i = 0; i < blockCount; i++)
        {
        	this.buttons.addElement(new BrickButton(this, 1, 1, null, 1, 1, i));
        }

		this.limitReached = false;	
	}

	/**
	 * Reads the saved level index, keeps resource lines longer than 10 characters after trimming
	 * as levels, and wraps the index: with 5 levels, 5 becomes 0 and -1 becomes 4, each saved
	 * back. It then renders the layout twice, as a unit-sized corner picture and a thumbnail 90%
	 * of the shorter side, and redraws the background.
	 */
	public void loadLevel()
	{
		if(!this.reloading)
		{
            levelIndex = ((Integer)GameSettings2.instance.getValue(GameSettings2.bricks2LevelKey)).intValue();

    		Vector levels = new Vector();
    		
    		Vector lines = Localizer.loadLines(this.getClass(), "Blocks.blocks");
    		
    		for(int i = 0; i < lines.size(); i++)
    		{
    			String data = (String)lines.elementAt(i);
    			
    			if(data != null && data.trim().length() > 10)
    				levels.addElement(data);
    		}
    		
    		this.levelCount = levels.size();
        
            if(levelIndex >= this.levelCount)
            {
            	levelIndex = 0;

    	        GameSettings2.instance.setValue(GameSettings2.bricks2LevelKey,  new Integer(levelIndex));
    	        
    	    }
    	    else if(levelIndex < 0)
    	    {
            	levelIndex = this.levelCount - 1;

    	        GameSettings2.instance.setValue(GameSettings2.bricks2LevelKey,  new Integer(levelIndex));
    	    }

    		this.levelData = (String)levels.elementAt(levelIndex);

			BaseScreen.releaseImage(this.thumbnail);
			this.thumbnail = null;
		
			BaseScreen.releaseImage(this.sceneImage);
			this.sceneImage = null;
			
			String levelData = this.getLevelData();

			
			BodyState[] blocks = new BodyState().parse(levelData);

			if(this.sceneImage == null)
			{
				Image sceneBuffer = this.renderLayout(blocks, getWidth(), getHeight());

				this.sceneImage = this.cropToSquare(sceneBuffer, blocks);

				int unit = ((Integer)Resources.settings.get(10400002)).intValue();
							
  				TFile.scale(this.sceneImage, unit, unit);

				Graphics gx = this.sceneImage.getGraphics();

				gx.setColor(0);
				gx.drawRect(0, 0, this.sceneImage.getWidth()-1, this.sceneImage.getHeight()-1);
				gx.setColor(0xfefefe);
				gx.drawRect(1, 1, this.sceneImage.getWidth()-3, this.sceneImage.getHeight()-3);
			}
			
			if(this.thumbnail == null)
			{
				Image sceneBuffer = this.renderLayout(blocks, getWidth(), getHeight());
					
				this.thumbnail = this.cropToSquare(sceneBuffer, blocks);

				int unit = Math.min(getWidth(), getHeight()) * 9 / 10;
				
  				TFile.scale(this.thumbnail, unit, unit);

				Graphics gx = this.thumbnail.getGraphics();

				gx.setColor(0);
				gx.drawRect(0, 0, this.thumbnail.getWidth() - 1, this.thumbnail.getHeight() - 1);
				gx.setColor(0x888888);
				gx.drawRect(1, 1, this.thumbnail.getWidth() - 3, this.thumbnail.getHeight() - 3);
				gx.setColor(0xfefefe);
				gx.drawRect(2, 2, this.thumbnail.getWidth() - 5, this.thumbnail.getHeight() - 5);
				
				// Icon inset of 1/50 of the thumbnail side, e.g. 12 px for 648.
				int border = unit / 50;


				// A saved result whose first field is ok gets the check icon, no saved result gets
				// the doit icon, and any other saved result gets neither.
				String result = (String)GameSettings2.instance.getValue("VAR_BRICKS2_V1_" + levelIndex);

				if(result != null)
				{
					String[] values = StringSplitter2.split(result, ',');
					
					if(values.length > 0 && "ok".equals(values[0]))
						gx.drawImage(this.checkIcon, border, this.thumbnail.getHeight() - border - this.checkIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
				}
				else
					gx.drawImage(this.doitIcon, border, this.thumbnail.getHeight() - border - this.checkIcon.getHeight(), Graphics.TOP | Graphics.LEFT);

				gx.drawImage(this.closeIcon, this.thumbnail.getWidth() - border, border, Graphics.TOP | Graphics.RIGHT);
				
			}

    		this.renderBackground();

    		this.lastLoadTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public void onCommand(String command)
	{
       if("clear".equals(command))
        {
        	// The lock keeps other queue users out while bodies are destroyed; Java monitors are
        	// reentrant, so loadBlocks can lock pendingEvents again from inside.
        	synchronized(pendingEvents)
        	{
		        for(int i = 0; i < bodies.size(); i++)
        		{
			       PhysicsBody movable = (PhysicsBody)bodies.elementAt(i);
        		   world.destroyBody(movable);    	 
	       		} 

    	    	bodies.removeAllElements();
        		
        		// bodies is already empty here, so loadBlocks queues only creations.
        		if(this.initialLevel != null)
        			this.loadBlocks(this.initialLevel);
        	}
    	    this.limitReached = false;
        }
        else if("more".equals(command) || "less".equals(command))
        {
            this.reloading = true;
        	
            if("more".equals(command))
            	levelIndex++;
            else
            	levelIndex--;

           	// The raw index is saved; loadLevel reads it back and wraps it, so more on the last
           	// level goes to level 0.
           	GameSettings2.instance.setValue(GameSettings2.bricks2LevelKey,  new Integer(levelIndex));

            // Drops the block held by the current pointer before clear destroys it.
            if(order > -1 && order < this.pointerBodies.length)
   	        	pointerBodies[order] = null;
    	        
            onCommand("clear");
    	    
    	    // reloading is off again before loadLevel, which would skip its work otherwise.
    	    this.reloading = false;
    	    
            try
    		{
    	   		this.loadLevel();
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}

    	    // Shows the new level's thumbnail.
    	    this.thumbnailVisible = true;
        }
        else if("camera".equals(command))
        {
         	Image layer = null;
        
			try
			{
				layer = Image.createImage(this.getWidth(), this.getHeight());

     			drawContent(new ClippedGraphics(layer.getGraphics()));

				new BodyState().serialize(new BodyState().fromContacts(this.bodies));

				saveScreenshot(layer, "Blocks");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The layer is released even when drawing or saving throws.
				BaseScreen.releaseImage(layer);
			}
		}
	}


	@Override
	public void exit(Contact point)
	{
	}


}
