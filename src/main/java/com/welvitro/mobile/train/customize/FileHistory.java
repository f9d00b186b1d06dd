/*
 * Keeps the stack of folders the owning screen has opened, with the current one on top. push skips
 * a folder whose path equals the top, canGoBack needs at least two entries, and pop drops the top
 * and returns the new top without removing it.
 */
package com.welvitro.mobile.train.customize;

import java.util.Vector;

public class FileHistory
{
    private final FileBrowserScreen view;
    private Vector pathStack;

    public FileHistory(FileBrowserScreen owner)
    {
        view = owner;
        pathStack = new Vector();
    }

    public void push(TFile file)
    {
        if (pathStack.size() == 0)
        {
            pathStack.addElement(file);
        }
        else
        {
            TFile current = (TFile) pathStack.elementAt(pathStack.size() - 1);
            if (!current.path.equals(file.path))
            {
                pathStack.addElement(file);
            }
        }
    }

    public boolean canGoBack()
    {
        return pathStack.size() > 1;
    }

    /**
     * Call only when canGoBack is true; with a single entry, the read after removal uses index -1
     * and throws.
     */
    public TFile pop()
    {
        // Pop the current off
        pathStack.removeElementAt(pathStack.size() - 1);
        // The previous directory is now on top
        TFile current = (TFile) pathStack.elementAt(pathStack.size() - 1);

        return current;
    }
}
