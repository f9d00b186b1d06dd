/*
 * Lists one directory's entries as FileItem cells on a scripted screen, with thumbnail loading
 * handed to a ThumbnailLoader and a low-priority ThumbnailWorker thread. openDirectory records the
 * folder in FileHistory and creates a fresh image cache and pending vector. It has the loader fill
 * the file list, adds one grid row per shown entry, then adds the toolbar script. refreshDirectory
 * raises the busy flag and the canvas destroyed flag, stops the loader, releases cached images and
 * resets the layout before reopening; showMessage ignores commands while busy. Static accessors
 * that take the screen as argument expose its icons and tables, and the lock and font height are
 * shared statics.
 */
package com.welvitro.mobile.train.customize;

import com.welvitro.mobile.train.GameCanvas2;
import com.welvitro.mobile.train.BaseScreen;
import com.welvitro.mobile.train.ScreenNavigator;
import com.welvitro.mobile.train.GridCell;
import com.welvitro.mobile.train.ItemLayout;
import com.welvitro.mobile.train.ScriptedScreen;
import com.welvitro.mobile.train.Navigator;
import com.welvitro.mobile.train.Resources;
import com.welvitro.mobile.train.ViewCss;
import com.welvitro.mobile.train.SplashMenu;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class FileBrowserScreen extends ScriptedScreen
{
    /**
     * Static, so every instance shares this one monitor; it is handed out through getLock.
     */
    private static final Object lock = new Object();
    /**
     * Static and overwritten by each constructor, so the most recently built screen sets the value
     * for all.
     */
    private static int fontHeight = 0;

    private Image checkmarkImage = null;
    private Image crossImage = null;
    private Image brokenLinkImage = null;
    private Image jpgFormatImage = null;
    private Image pngFormatImage = null;
    /**
     * Stays 0 if loading the icons failed.
     */
    private int checkmarkWidth = 0;
    /**
     * Keyed by String and holding Images; replaced on each openDirectory and emptied and released
     * by clear.
     */
    private Hashtable imageCache = null;
    private Vector pendingFiles = null;
    /**
     * Created once and kept across directory changes, so registered files survive navigation until
     * "clearall".
     */
    private Hashtable filesByPath = null;
    private ThumbnailLoader scanner = null;
    private Vector files = null;
    /**
     * Not reset by openDirectory, so item positions keep rising across directory changes.
     */
    private int itemCounter = 0;

    public boolean selectable = true;
    public boolean expandDirectories = false;
    /**
     * True only while refreshDirectory runs; showMessage returns early while it is set.
     */
    private boolean busy = false;
    private FileHistory history = new FileHistory(this);
    public boolean scrollable = true;

    /**
     * Keyed by path, so registering a second file with the same path replaces the first; the table
     * exists only after openDirectory has run.
     */
    public void registerFile(TFile file)
    {
        filesByPath.put(file.path, file);
    }

    public FileBrowserScreen()
    {
        ItemLayout layout = new ItemLayout();
        setLayout(layout);
        if (checkmarkImage == null)
        {
            try
            {
                // Picks an icon set by screen area in pixels: for example 320×480 gives 153600 and
                // takes the first branch, and anything above 1440000 takes the last; the two
                // larger sets share the same format icons.
                if (GameCanvas2.instance.getWidth() * GameCanvas2.instance.getHeight() <= 153600)
                {
                    checkmarkImage = Image.createImage("/ui_checkmark_m2.png");
                    crossImage = Image.createImage("/ui_cross_m2.png");
                    jpgFormatImage = Image.createImage("/file_format_jpg24.png");
                    pngFormatImage = Image.createImage("/file_format_png24.png");
                }
                else if (GameCanvas2.instance.getWidth() * GameCanvas2.instance.getHeight() <= 1440000)
                {
                    checkmarkImage = Image.createImage("/ui_checkmark2.png");
                    crossImage = Image.createImage("/ui_cross2.png");
                    jpgFormatImage = Image.createImage("/file_format_jpg48.png");
                    pngFormatImage = Image.createImage("/file_format_png48.png");
                }
                else
                {
                    checkmarkImage = Image.createImage("/ui_checkmark2l.png");
                    crossImage = Image.createImage("/ui_cross2l.png");
                    jpgFormatImage = Image.createImage("/file_format_jpg48.png");
                    pngFormatImage = Image.createImage("/file_format_png48.png");
                }
                brokenLinkImage = Image.createImage("/broken_link.png");
                checkmarkWidth = checkmarkImage.getWidth();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // A throwaway item over an empty TFile, built only to read its font's height.
        FileItem temp = new FileItem(this, new TFile("", "", false, false, 0, 0));
        fontHeight = temp.getFont().getHeight();

        setName("fileview");
    }

    static boolean isBusy(FileBrowserScreen screen)
    {
        return screen.busy;
    }

    static Image getCheckmarkImage(FileBrowserScreen screen)
    {
        return screen.checkmarkImage;
    }

    static Hashtable getImageCache(FileBrowserScreen screen)
    {
        return screen.imageCache;
    }

    static Image getJpgFormatImage(FileBrowserScreen screen)
    {
        return screen.jpgFormatImage;
    }

    static Image getPngFormatImage(FileBrowserScreen screen)
    {
        return screen.pngFormatImage;
    }

    static Hashtable getFilesByPath(FileBrowserScreen screen)
    {
        return screen.filesByPath;
    }

    static Image getCrossImage(FileBrowserScreen screen)
    {
        return screen.crossImage;
    }

    static Object getLock()
    {
        return lock;
    }

    static int getFontHeight()
    {
        return fontHeight;
    }

    /**
     * Stops the current loader, then removes and releases each cached image, logging any per-image
     * failure and carrying on. If the loader or cache is still null, the outer catch logs the
     * exception and nothing is released.
     */
    private void clear()
    {
        try
        {
            scanner.stop();
            for (Enumeration keys = imageCache.keys(); keys.hasMoreElements();)
            {
                String key = (String) keys.nextElement();
                try
                {
                    Image image = (Image) imageCache.remove(key);
                    if (image != null)
                    {
                        BaseScreen.releaseImage(image);
                    }
                }
                catch (Exception inner)
                {
                    inner.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public ViewCss findCssForSize()
    {
        DeviceMetrics m = TFile.getMetrics();
        ViewCss newCss = new ViewCss();
        if (m.inches >= 6)
        {
            if (GameCanvas2.instance.getWidth() > GameCanvas2.instance.getHeight())
            {
                newCss.zIndex = 3;
            }
            else
            {
                newCss.zIndex = 2;
            }
        }
        else
        {
            if (GameCanvas2.instance.getWidth() > GameCanvas2.instance.getHeight())
            {
                newCss.zIndex = 2;
            }
            else
            {
                newCss.zIndex = 1;
            }
        }
        return newCss;
    }

    @Override
    public void buildLayout()
    {
        openDirectory(TFile.getStorageRoot());
    }

    public void openDirectory(TFile current)
    {
        // The push is skipped when the folder equals the current top, so reopening the same folder
        // adds no history entry.
        history.push(current);

        resetFocus();

        if (current.isRoot)
        {
        }

        // The previous cache is not released here; refreshDirectory calls clear before coming back
        // through this method.
        this.imageCache = new Hashtable();
        this.pendingFiles = new Vector();
        if (this.filesByPath == null)
        {
            this.filesByPath = new Hashtable();
        }

        this.scanner = new ThumbnailLoader(this);
        files = new Vector();
        // setup fills files, and one thumbnail is loaded on this thread before any row is built.
        scanner.setup(files, imageCache, pendingFiles, current, null);
        scanner.loadNextThumbnail();

        for (int i = 0; i < files.size(); i++)
        {
            TFile fileToAdd = (TFile) files.elementAt(i);
            int totalCount = 1;
            boolean addRow = false;
            // Files always get a row. Directories also get one unless expandDirectories is set. In
            // that case collectFiles counts their contents: an empty directory gets no row, and
            // one holding 7 found files gets thumbnailCount 7 against the default of 1.
            if (!fileToAdd.isDirectory || !expandDirectories)
            {
                addRow = true;
            }
            else
            {
                Vector foundFiles = scanner.collectFiles(fileToAdd, 4, 100);
                totalCount = foundFiles.size();
                if (foundFiles.size() == 0)
                {
                    // Empty directory: no row
                }
                else
                {
                    addRow = true;
                }
            }

            if (addRow)
            {
                // Each new item goes one grid step past the current last cell.
                GridCell lastCell = (GridCell) getLastCell();
                GridCell position = lastCell.stepForward();
                FileItem tfi = new FileItem(this, fileToAdd);
                tfi.position = (itemCounter++);
                tfi.thumbnailCount = totalCount;
                addItem(tfi, position);
            }
        }

        // The button names match the messages handled in showMessage.
        parseScript("ToolBar toolbar; add button save, clearall, back;");

        // The worker shares this screen's loader, cache and pending vector, and runs at minimum
        // priority so it yields to the UI.
        Thread loadThread = new Thread(new ThumbnailWorker(this, this.scanner, this.imageCache, this.pendingFiles));
        loadThread.setPriority(Thread.MIN_PRIORITY);
        loadThread.start();
    }

    /**
     * The finally block clears both flags even if reopening throws. The old loader is stopped and
     * its images released before the layout is replaced and the folder reopened.
     */
    public void refreshDirectory(TFile folder)
    {
        busy = true;
        try
        {
            GameCanvas2.instance.destroyed = true;
            clear();
            ItemLayout layout = new ItemLayout();
            resetLayout(layout);
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            openDirectory(folder);
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            busy = false;
            GameCanvas2.instance.destroyed = false;
        }
    }

    @Override
    public void populate(Object addRoot)
    {
    }

    public void applySelection(Vector checkedItems)
    {
    }

    /**
     * Copies the registered files into a new vector in Hashtable enumeration order, not
     * registration order.
     */
    public Vector getAllFiles()
    {
        Vector files = new Vector();
        for (Enumeration en = this.filesByPath.elements(); en.hasMoreElements();)
        {
            files.addElement(en.nextElement());
        }
        return files;
    }

    public int getRowHeight()
    {
        // Twice the looked-up value, raised to the checkmark height if that is taller. For
        // example, 12 gives 24, and a 30-pixel checkmark raises it to 30; with no checkmark it
        // stays 24.
        int result = ((Integer) Resources.instance.lookup(10400001)).intValue() * 2;
        if (checkmarkImage != null && result < checkmarkImage.getHeight())
        {
            result = checkmarkImage.getHeight();
        }
        return result;
    }

    @Override
    public void onShow()
    {
        // Stops loading and releases all five icons, leaving their fields and getters null.
        super.onShow();
        clear();

        BaseScreen.releaseImage(checkmarkImage);
        checkmarkImage = null;
        BaseScreen.releaseImage(crossImage);
        crossImage = null;
        BaseScreen.releaseImage(jpgFormatImage);
        jpgFormatImage = null;
        BaseScreen.releaseImage(pngFormatImage);
        pngFormatImage = null;
        BaseScreen.releaseImage(brokenLinkImage);
        brokenLinkImage = null;
    }

    /**
     * Holds the SplashMenu class, resolved by name once and then reused by both exits.
     */
    static Class screenClass;

    @Override
    public void showMessage(String message)
    {
        if (busy)
        {
            return;
        }

        // Drops every registered file, so a later save passes an empty vector to applySelection.
        if (message.equals("clearall"))
        {
            filesByPath.clear();
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        else if (message.equals("back"))
        {
            // With one history entry or none, leaves for SplashMenu. Otherwise pop drops the
            // current folder and returns the parent still on top, and the push inside
            // openDirectory then skips it as a duplicate, so the stack stays consistent.
            if (!history.canGoBack())
            {
                Class klass = null;
                if (FileBrowserScreen.screenClass == null)
                {
                    try
                    {
                        klass = Class.forName("com.welvitro.mobile.train.SplashMenu");
                        FileBrowserScreen.screenClass = klass;
                    }
                    catch (ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                }
                else
                {
                    klass = FileBrowserScreen.screenClass;
                }
                SplashMenu rm = (SplashMenu) Navigator.instantiate(klass);
                ScreenNavigator.resetAndShow(rm);
            }
            else
            {
                TFile parent = history.pop();
                this.refreshDirectory(parent);
            }
        }
        else if (message.equals("save"))
        {
            // A failing store save is ignored; the screen still returns to SplashMenu.
            Vector checkedItems = getAllFiles();
            applySelection(checkedItems);
            try
            {
                CollectionStore.instance.save();
            }
            catch (Exception e)
            {
            }
            Class klass = null;
            if (FileBrowserScreen.screenClass == null)
            {
                try
                {
                    klass = Class.forName("com.welvitro.mobile.train.SplashMenu");
                    FileBrowserScreen.screenClass = klass;
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            else
            {
                klass = FileBrowserScreen.screenClass;
            }
            SplashMenu rm = (SplashMenu) Navigator.instantiate(klass);
            ScreenNavigator.resetAndShow(rm);
        }
    }

    @Override
    public void run()
    {
    }
}
