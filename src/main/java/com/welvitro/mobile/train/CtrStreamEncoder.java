/*
 * Fills buffers with bytes from a Digest. Each refill hashes the next stream counter, the previous
 * keystream block and the running counterBlock into keyStream. counterBlock is chained state:
 * onLength mixes a length into it, and every tenth refill advanceCounter rehashes it with a
 * separate counter. generate overwrites the buffer rather than combining with it, and it starts
 * each call with a fresh block, so leftover bytes are dropped. Both public paths hold the instance
 * lock.
 */
package com.welvitro.mobile.train;

public class CtrStreamEncoder implements StreamListener
{
	private Digest cipher;
	private byte [] counterBlock;
	private byte [] keyStream;
	private long counter;
	private long streamCounter;
	private static long blockCounter = 10;
	
	public CtrStreamEncoder(Digest inner)
	{
		cipher = inner;
		counterBlock = new byte[inner.getLength()];
		counter = 1;
		keyStream = new byte[inner.getLength()];
		streamCounter = 1;
	}

	private void advanceCounter()
	{
		this.updateCipher(this.counterBlock);
		this.writeCounter(this.counter++);
		this.encryptBlock(this.counterBlock);
	}

	private void refillKeyStream()
	{
		this.writeCounter(this.streamCounter++);
		this.updateCipher(this.keyStream);
		this.updateCipher(this.counterBlock);
		this.encryptBlock(this.keyStream);
		
		if (this.streamCounter%blockCounter == 0) {
			this.advanceCounter();
		}
	}
	
	private void updateCipher(byte [] buffer)
	{
		this.cipher.update(buffer, 0, buffer.length);
	}
	
	private void encryptBlock(byte [] buffer)
	{
		this.cipher.finish(buffer, 0);
	}
	
	private void writeCounter(long count)
	{
		// Feeds the 8 bytes of count to the digest, low byte first.
		for (int i = 0; i != 8; i++) {
			this.cipher.updateByte((byte)count);
			count = count >>> 8;
		}
	}

	public void onLength(long length)
	{
		synchronized(this) {
			this.writeCounter(length);
			this.updateCipher(this.counterBlock);
			this.encryptBlock(this.counterBlock);
		}
	}

	public void onData(byte [] buffer)
	{
		this.generate(buffer, 0, buffer.length);
	}

	public void generate(byte [] buffer, int offset, int length)
	{
		synchronized(this) {
			this.refillKeyStream();
			
			int counter = 0;
			for (int i = offset, l = offset+length; i != l; i++) {
				if (counter == this.keyStream.length) {
					this.refillKeyStream();
					counter = 0;
				}
				buffer[i] = this.keyStream[counter++];
			}
		}
	}
}
