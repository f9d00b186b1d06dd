/*
 * Abstract base for a named skin backed by a file, stored as two UTF strings, the name then the
 * file path, which readFrom turns back into a file through TFile.fromPath.
 */
package com.welvitro.mobile.train.customize;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Skin {
	public String	name;
	public TFile			file;
	public boolean	selected	= false;

	public void readFrom(DataInputStream dataInput) throws IOException {
		name = dataInput.readUTF();
		file = TFile.fromPath(dataInput.readUTF());
	}

	public void writeTo(DataOutputStream dataOutput) throws IOException {
		dataOutput.writeUTF(name);
		dataOutput.writeUTF(file.path);
	}

	@Override
    public String toString() {
		return "Skin" + ':' + name + ':' + file.path + ':' + selected;
	}
}
