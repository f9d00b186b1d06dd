/*
 * Describes a skin drawn from one image, given by an index and a Rect3 region, on top of the Skin
 * base data. writeTo emits a type tag, the index, left, top, width and height, then the superclass
 * fields. readFrom starts at the index, so the stream must already be past the tag.
 */
package com.welvitro.mobile.train.customize;

import com.welvitro.mobile.train.Rect3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SingleImageSkin extends Skin
{
    public int imageIndex;
    public Rect3 bounds = new Rect3();

    public SingleImageSkin()
    {
    }

    /**
     * A null portion becomes an empty Rect3, and the skin is named after the file path.
     */
    public SingleImageSkin(TFile selectedFile, int index, Rect3 portion)
    {
        file = selectedFile;
        imageIndex = index;
        bounds = portion == null ? new Rect3() : portion;
        name = selectedFile.path;
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException
    {
        imageIndex = dis.readInt();
        // The four ints are read in the order writeTo writes them; the superclass data follows
        // both ways.
        bounds = new Rect3(dis.readInt(), dis.readInt(), dis.readInt(), dis.readInt());
        super.readFrom(dis);
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException
    {
        // Type tag identifying this skin
        dos.writeUTF("@SingleImageSkin");
        dos.writeInt(imageIndex);
        dos.writeInt(bounds.left);
        dos.writeInt(bounds.top);
        dos.writeInt(bounds.width);
        dos.writeInt(bounds.height);
        super.writeTo(dos);
    }
}
