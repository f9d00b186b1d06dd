/*
 * A file browser screen whose applySelection makes the chosen files the skins of the puzzle, paint
 * and scratch sets in the local skin collection. The constructor may load the collection store
 * first, then builds the layout and registers the file of each skin already stored in the local
 * collection.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.CollectionSkin;
import com.welvitro.mobile.train.customize.CollectionStore;
import com.welvitro.mobile.train.customize.FileBrowserScreen;
import com.welvitro.mobile.train.customize.Skin;
import com.welvitro.mobile.train.customize.SingleImageSkin;
import com.welvitro.mobile.train.customize.SkinCollection;
import com.welvitro.mobile.train.customize.TFile;

import java.util.Vector;

public class FileCategoryScreen extends FileBrowserScreen
{
public FileCategoryScreen()
{
	selectable=false;
	expandDirectories=true;
	if (PaintScreen.paidLevel==9) CollectionStore.instance.load();
	buildLayout();
	
	// register the file of every skin in the local collection
	SkinCollection col=CollectionStore.instance.getLocalCollection();
	String keys[]=col.getSkinNames();
	Vector v2;
	CollectionSkin set;
	for (int f=0; f<keys.length; f++)
	{
		set=col.findOrCreateSkin(keys[f]);
		v2=set.getSkins();
		for (int d=0; d<v2.size(); d++) 
			registerFile(((Skin)v2.elementAt(d)).file);
	}
}

public void applySelection(Vector files)
{
	SkinCollection col=CollectionStore.instance.getLocalCollection();
	String keys[]={"puzzle", "paint", "scratch"};
	CollectionSkin set;
	SingleImageSkin skin;
	TFile f;
	for (int k=0; k<keys.length; k++)
	{
		set=col.findOrCreateSkin(keys[k]);
		Vector v=set.getSkins();
		// Each set is emptied first, so after the call all three sets hold only the selected
		// files.
		v.removeAllElements();
		for (int i=0; i<files.size(); i++)
		{
			f=(TFile)files.elementAt(i);
			// Removing any skin with the same path before adding keeps one skin per path, even
			// when files lists a path twice.
			if (set.findSkin(f.path)!=null) set.removeSkin(f.path);
			skin=new SingleImageSkin(f, 0xFEFEFE, null);
			set.addSkin(skin);
		}
	}
}
}
