/*
 * A named group of skins kept in insertion order, with lookup and removal by skin name and a
 * binary form that writeTo writes and readFrom reads back. writeTo writes its own
 * "@CollectionSkin" tag. readFrom expects the caller to have read that tag already, as
 * SkinCollection.readFrom does.
 */
package com.welvitro.mobile.train.customize;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CollectionSkin {
	public String	name;
	Vector			skins	= new Vector();

	public Skin findSkin(String skinName) {
		Skin skn;

		for (int i = 0; i < skins.size(); i++) {
			skn = (Skin) skins.elementAt(i);

			if (skn.name.equals(skinName)) {
				return skn;
			}
		}

		return null;
	}

	/**
	 * Removes only the first skin with that name; an absent name leaves the list unchanged.
	 */
	public void removeSkin(String name) {
		for (int i = 0; i < skins.size(); i++) {
			if (((Skin) skins.elementAt(i)).name.equals(name)) {
				skins.removeElementAt(i);
				break;
			}
		}
	}

	public void addSkin(Skin skn) {
		skins.addElement(skn);
	}

	public void readFrom(DataInputStream dataInput) throws IOException {
		skins.removeAllElements();
		name = dataInput.readUTF();
		int size = dataInput.readInt();

		for (int i = 0; i < size; i++) {
			String type = dataInput.readUTF();

			// Only entries tagged "@SingleImageSkin" are rebuilt, and one whose file no longer
			// exists is dropped, so fewer skins can load than were stored.
			if ("@SingleImageSkin".equals(type)) {
				SingleImageSkin skin = new SingleImageSkin();
				skin.readFrom(dataInput);

				if (skin.file.exists()) {
					skins.addElement(skin);
				}
			}
		}
	}

	public void writeTo(DataOutputStream dataOutput) throws IOException {
		dataOutput.writeUTF("@CollectionSkin");
		dataOutput.writeUTF(name);
		dataOutput.writeInt(skins.size());

		for (int i = 0; i < skins.size(); i++) {
			Skin skin = (Skin) skins.elementAt(i);
			skin.writeTo(dataOutput);
		}
	}

	/**
	 * The live vector is returned, so changes made by the caller change this group.
	 */
	public Vector getSkins() {
		return skins;
	}

	@Override
    public String toString() {
		String skinsStr = CollectionStore.join(skins);
		return "CollectionSkin" + ':' + name + ':' + skins.size() + ':' + "{" + skinsStr + "}";
	}
}
