/*
 * An in-memory byte output stream that also keeps a reference to the ServerCallTask it was created
 * for.
 */
package com.welvitro.mobile.train;

import java.io.ByteArrayOutputStream;

public class ByteSinkStream extends ByteArrayOutputStream {

	private final ServerCallTask owner;

	public ByteSinkStream(ServerCallTask owner) {
		this.owner = owner;
	}

	public ByteSinkStream(ServerCallTask owner, int size) {
		super(size);
		this.owner = owner;
	}

}
