/*
 * Encodes bytes as standard Base64 text directly onto an output stream. write converts the input
 * in whole 3-byte groups, four alphabet characters each, then writes the 1- or 2-byte tail with
 * '=' padding. The constructor fills a 128-entry reverse table that maps each alphabet character
 * back to its 6-bit index.
 */
package com.welvitro.mobile.train;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Adds support for Base 64 encoding.
 */
public class Base64Encoder
    implements ByteStreamWriter {
  /**
   * The index is the 6-bit value: 0-25 are upper case, 26-51 lower case, 52-61 digits, then '+'
   * and '/'.
   */
  protected final byte[] alphabet = {
      'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
      'N',
      'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
      'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
      'n',
      'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
      '+', '/',
  };
  protected byte padChar = '=';
  protected final byte[]decodeTable=new byte[128];
  public Base64Encoder() {
    buildDecodeTable();
  }

  @Override
  public int write(byte[] data,int offset,int length,OutputStream o) throws
      IOException {
    // convert to Base64
    int rem = length % 3;
    int remainder = rem;
    // These are the bytes covered by whole triples; the 0, 1 or 2 leftover bytes are handled by
    // the switch below.
    int safeLength = length - rem;
    int chunkOffset = offset;
    int b1 = 0;
    int b2 = 0;
    int b3 = 0;
    for (int i = offset;i<offset+safeLength;i+=3) {
      b1 = data[i] & 0xFF;
      b2 = data[i + 1] & 0xFF;
      b3 = data[i + 2] & 0xFF;
      int c1=alphabet[ (b1 >>> 2 ) & 0x3F];
      // Takes the low 2 bits of b1 followed by the high 4 bits of b2; the mask drops the higher
      // bits shifted in from b1.
      int c2=alphabet[ ( (b1 << 4 ) | (b2 >>> 4) ) & 0x3F];
      int c3=alphabet[ ( (b2 << 2 ) | (b3 >>> 6) ) & 0x3F];
      int c4=alphabet[ (b3 ) & 0x3F];
      o.write(c1);
      o.write(c2);
      o.write(c3);
      o.write(c4);
    }
    switch (remainder) {
      case 1:
        b1 = data[chunkOffset + safeLength] & 0xFF;
        o.write(alphabet[ (b1 >>> 2 ) & 0x3F]);
        // With a single trailing byte, its low 2 bits shifted up form the second character, e.g.
        // 0x4D gives 'T','Q','=','='.
        o.write(alphabet[ ( (b1 << 4 ) ) & 0x3F]);
        o.write(padChar);
        o.write(padChar);
        break;
      case 2:
        b1 = data[chunkOffset + safeLength] & 0xFF;
        b2 = data[chunkOffset + safeLength + 1] & 0xFF;
        o.write(alphabet[ (b1 >>> 2 ) & 0x3F]);
        o.write(alphabet[ ( (b1 << 4 ) | (b2 >>> 4) ) & 0x3F]);
        o.write(alphabet[ (b2 << 2 ) & 0x3F]);
        o.write(padChar);
        break;
      default:
    }
    // Returns the number of characters written, four per triple plus four for a padded tail, e.g.
    // length 7 gives 8 + 4 = 12.
    return (remainder==0?0:4)+((safeLength/3)*4);
  }

  protected void buildDecodeTable() {
    for (int i = 0;i<alphabet.length;i++) {
      // Every alphabet byte is ASCII below 128, so each one is a valid index into the table.
      decodeTable[alphabet[i]]=(byte)i;
    }
  }
  
}
