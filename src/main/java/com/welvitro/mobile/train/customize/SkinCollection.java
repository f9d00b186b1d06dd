/*
 * A named list of CollectionSkin groups that CollectionStore loads and saves. writeTo writes a
 * "@Collection" tag, then the name, the count and each group's tagged block. readFrom expects its
 * own tag to have been read by the caller and rebuilds only entries tagged "@CollectionSkin".
 */
package com.welvitro.mobile.train.customize;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SkinCollection {
	public String	name;
	Vector			skins = new Vector();

	/**
	 * Returns the first group with that name, or appends a new empty group under it, so repeated
	 * calls with one name return the same object.
	 */
	public CollectionSkin findOrCreateSkin(String skinName) {
		CollectionSkin skn;

		for (int i = 0; i < skins.size(); i++) {
			skn = (CollectionSkin) skins.elementAt(i);

			if (skn.name.equals(skinName)) {
				return skn;
			}
		}

		skn = new CollectionSkin();
		skn.name = skinName;
		addSkin(skn);
		return skn;
	}

	public void addSkin(CollectionSkin skn) {
		skins.addElement(skn);
	}

	public void readFrom(DataInputStream dataInput) throws IOException {
		skins.removeAllElements();
		name = dataInput.readUTF();
		int size = dataInput.readInt();

		for (int i = 0; i < size; i++) {
			String type = dataInput.readUTF();

			if ("@CollectionSkin".equals(type)) {
				final CollectionSkin skin = new CollectionSkin();
				skin.readFrom(dataInput);
				skins.addElement(skin);
			}
		}
	}

	public void writeTo(DataOutputStream dataOutput) throws IOException {
		dataOutput.writeUTF("@Collection");
		dataOutput.writeUTF(name);
		dataOutput.writeInt(skins.size());

		for (int i = 0; i < skins.size(); i++) {
			final CollectionSkin skin = (CollectionSkin) skins.elementAt(i);
			skin.writeTo(dataOutput);
		}
	}

	/**
	 * Names come out in list order, one per group; an empty list gives an empty array.
	 */
	public String[] getSkinNames() {
		final String args[] = new String[skins.size()];

		for (int i = 0; i < args.length; i++) {
			args[i] = ((CollectionSkin) skins.elementAt(i)).name;
		}

		return args;
	}

	@Override
    public String toString() {
		String skinsStr = CollectionStore.join(skins);
		return "Collection" + ':' + name + ':' + skins.size() + ':' + "{" + skinsStr + "}";
	}
}
