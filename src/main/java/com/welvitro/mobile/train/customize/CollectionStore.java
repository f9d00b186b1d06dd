/*
 * A single process-wide store of skin collections, saved as one binary file named "collection"
 * under the images settings directory. load reads the whole file into memory and passes it to
 * readFrom, which replaces the list. save builds the bytes through writeTo and writes them in one
 * call. The stored form nests: a "@Collections" tag, the local name and a count, then each
 * collection's own tagged block.
 */
package com.welvitro.mobile.train.customize;

import com.welvitro.mobile.train.BaseScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CollectionStore {
	public static CollectionStore	instance	= new CollectionStore();
	Vector							collections;
	String							localName;

	private CollectionStore() {
		collections = new Vector();
		localName = "_LOCAL";
	}

	/**
	 * Joins each element's toString with no separator; an empty vector gives an empty string, and
	 * two elements printing "A" and "B" give "AB".
	 */
	public static String join(Vector colle) {
		String skinsStr = "";

		for (int i = 0; i < colle.size(); i++) {
			Object obj = colle.elementAt(i);
			skinsStr += obj;
		}

		return skinsStr;
	}

	public SkinCollection findCollection(String collectionName) {
		SkinCollection collbade;

		for (int i = 0; i < collections.size(); i++) {
			collbade = (SkinCollection) collections.elementAt(i);

			if (collbade.name.equals(collectionName)) {
				return collbade;
			}
		}

		return null;
	}

	public void addCollection(SkinCollection collbade) {
		collections.addElement(collbade);
	}

	public void readFrom(DataInputStream dataInput) throws IOException {
		collections.removeAllElements();
		// The leading tag is read but not checked; only entries tagged "@Collection" are parsed.
		String type = dataInput.readUTF();
		localName = dataInput.readUTF();
		int size = dataInput.readInt();

		for (int i = 0; i < size; i++) {
			type = dataInput.readUTF();

			if ("@Collection".equals(type)) {
				SkinCollection collbade = new SkinCollection();
				collbade.readFrom(dataInput);
				addCollection(collbade);
			}
		}
	}

	public void writeTo(DataOutputStream dataOutput) throws IOException {
		dataOutput.writeUTF("@Collections");
		dataOutput.writeUTF(localName);
		dataOutput.writeInt(collections.size());

		for (int i = 0; i < collections.size(); i++) {
			SkinCollection colle = (SkinCollection) collections.elementAt(i);
			colle.writeTo(dataOutput);
		}
	}

	public void load() {
		TFile file = new TFile(TFile.getWelvitroSettingsDirectory(BaseScreen.imagesFolderName), "collection");
		DataInputStream dataInput;

		if (file.exists()) {
			try {
				ByteArrayInputStream bais = new SizedByteArrayInputStream(file.loadAsByteArray());
				dataInput = new DataInputStream(bais);
				readFrom(dataInput);
				dataInput.close();
				bais.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void save() {
		DataOutputStream dataOutput;
		TFile file = new TFile(TFile.getWelvitroSettingsDirectory(BaseScreen.imagesFolderName), "collection");

		try {
			// Writing into memory first means a failure inside writeTo happens before anything
			// reaches the file.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			dataOutput = new DataOutputStream(baos);
			writeTo(dataOutput);
			dataOutput.close();
			baos.close();
			file.writeAsByteArray(baos.toByteArray());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the collection named by localName, creating and registering a new one when there is
	 * no match.
	 */
	public SkinCollection getLocalCollection() {
		SkinCollection collbade = findCollection(localName);

		if (collbade == null) {
			collbade = new SkinCollection();
			collbade.name = "_LOCAL";
			addCollection(collbade);
		}

		return collbade;
	}

	@Override
    public String toString() {
		String skinsStr = CollectionStore.join(collections);
		return "Collections" + ':' + localName + ':' + collections.size() + ':' + "{" + skinsStr + "}";
	}
}
