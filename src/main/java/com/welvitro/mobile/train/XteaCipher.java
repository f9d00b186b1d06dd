/*
 * Runs a 32-round add, shift and xor block cipher over byte ranges with a 128-bit key taken from
 * the first 16 key bytes. crypt packs the input big-endian into 32-bit words and zero-pads it to
 * whole 8-byte blocks. It then transforms each word pair on its own and unpacks the result
 * big-endian, so the output length is the input length rounded up to a multiple of 8.
 */
package com.welvitro.mobile.train;

public class XteaCipher
{
  private int[]key=new int[4];

  public XteaCipher(byte[] bits)
  {
    if (bits == null)
      throw new RuntimeException("Invalid key: Key was null");
    if (bits.length < 16)
      throw new RuntimeException("Invalid key: Length was less than 16 bytes");

    int off=0;
    for (int i = 0; i < 4; i++) {
      // Key words are read little-endian, e.g. bytes 01 00 00 00 give key word 1; any bytes past
      // 16 are ignored.
      key[i] = (bits[off++] & 0xFF) |
               ((bits[off++] & 0xFF) << 8) |
               ((bits[off++] & 0xFF) << 16) |
               ((bits[off++] & 0xFF) << 24);
    }
  }

  private byte[]crypt(byte[]data,boolean forEncryption,int offset,int size)
  {
    if (size == 0)
      return new byte[0];

    int v[];
    {
      int messageLength = size;
      int i;
      // Uses two ints per 8-byte block, rounded up: 13 bytes give 2 blocks, so v has 4 words.
      int numInts = messageLength / 8 + (messageLength % 8 == 0 ? 0 : 1);
      numInts = numInts * 2;
      if (numInts > 1000*1000) {
        throw new IllegalArgumentException("Too big " + numInts);
      }
      v = new int[numInts];

      int count = 0;
      int shift = 3 * 8;
      v[count] = 0;
      for (i = 0; i < messageLength; i++) {
        // Bytes fill each word from its high byte down, so the first byte lands in bits 24-31.
        v[count] |= (data[i+offset] & 0xFF) << shift;
        if (shift == 0) {
          count++;
          shift = 3 * 8;
          if (count < v.length) {
            v[count] = 0;
          }
        }
        else {
          shift -= 8;
        }
      }
      if (count < (v.length - 1))
        v[count + 1] = 0;
    }

    for (int pos = 0; pos < v.length; pos += 2) {
      int v0 = v[pos];
      int v1 = v[pos+1];

      int y;
      int z;
      int sum;
      int delta = 0x9e3779b9;
      int a = key[0];
      int b = key[1];
      int c = key[2];
      int d = key[3];
      int n = 32;

      y = v0;
      z = v1;

      if (forEncryption) {
        sum = 0;
        while (n-- > 0) {
          sum += delta;
          y += (((z << 4) + a) ^ z) + ((z >>> 5) ^ sum) + b;
          z += (((y << 4) + c) ^ y) + ((y >>> 5) ^ sum) + d;
        }
      }
      else {
        // 0xC6EF3720 is 32 times delta in 32-bit arithmetic, the sum the forward loop ends with,
        // so this loop undoes the rounds in reverse order.
        sum = 0xC6EF3720;
        while (n-- > 0) {
          z -= (((y << 4) + c) ^ y) + ((y >>> 5) ^ sum) + d;
          y -= (((z << 4) + a) ^ z) + ((z >>> 5) ^ sum) + b;
          sum -= delta;
        }
      }
      v0 = y;
      v1 = z;


      v[pos] = v0;
      v[pos+1] = v1;
    }

    byte[] binary = new byte[v.length * 4];
    int write = 0;
    for (int i = 0; i < v.length; i++) {
      binary[write++] = (byte)((v[i] >> 24) & 0xFF);
      binary[write++] = (byte)((v[i] >> 16) & 0xFF);
      binary[write++] = (byte)((v[i] >> 8) & 0xFF);
      binary[write++] = (byte)((v[i] >> 0) & 0xFF);
    }
    return binary;
  }

  public byte[] decrypt(byte[] data,int offset,int len)
  {
    return crypt(data,true,offset,len);
  }

  public byte[] encrypt(byte[] data,int offset,int len)
  {
    return crypt(data,false,offset,len);
  }
}
