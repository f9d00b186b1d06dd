/*
 * Computes SHA-256 over input that the DigestBase superclass feeds in. processBlock packs each
 * four bytes into the next schedule word. At sixteen words, compressBlock runs 64 rounds into the
 * eight hash words. processLength puts the bit count in the final block, and finish(out, off)
 * writes 32 bytes before resetting.
 */
package com.welvitro.mobile.train;

/**
 * SHA-256 message digest.
 */
public class Sha256Digest extends DigestBase {
    /**
     * Sixty-four round constants, read in order by compressBlock through its running round index
     * i.
     */
    static final int[] roundConstants = new int[]{
        1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548,
        -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090,
        -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983,
        1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488,
        -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912,
        1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259,
        -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492,
        -200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571,
        1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872,
        -1866530822, -1538233109, -1090935817, -965641998};

    /**
     * Running hash state; reset loads the starting values and each compressBlock adds its round
     * results in.
     */
    private int hash0;
    private int hash1;
    private int hash2;
    private int hash3;
    private int hash4;
    private int hash5;
    private int hash6;
    private int hash7;

    /**
     * Words 0 to 15 hold the current block; 16 to 63 are derived from them in compressBlock.
     */
    private int[] schedule = new int[64];
    /**
     * Number of block words filled, 0 to 16; reaching 16 triggers compression.
     */
    private int wordIndex;

    public Sha256Digest() {
        reset();
    }

    /**
     * Each (x >>> n) | (x << (32 - n)) pair rotates x right by n bits, here by 2, 13 and 22.
     */
    private int bigSigma0(int x) {
        return ((x >>> 2) | (x << 30)) ^ ((x >>> 13) | (x << 19)) ^ ((x >>> 22) | (x << 10));
    }

    private int bigSigma1(int x) {
        return ((x >>> 6) | (x << 26)) ^ ((x >>> 11) | (x << 21)) ^ ((x >>> 25) | (x << 7));
    }

    /**
     * The last term is a plain shift, so those low bits are dropped rather than wrapped.
     */
    private int smallSigma0(int x) {
        return ((x >>> 7) | (x << 25)) ^ ((x >>> 18) | (x << 14)) ^ (x >>> 3);
    }

    private int smallSigma1(int x) {
        return ((x >>> 17) | (x << 15)) ^ ((x >>> 19) | (x << 13)) ^ (x >>> 10);
    }

    private int choose(int x, int y, int z) {
        return (x & y) ^ (~x & z);
    }

    private int majority(int x, int y, int z) {
        return (x & y) ^ (x & z) ^ (y & z);
    }

    @Override
    public int getLength() {
        return 32;
    }

    @Override
    protected void compressBlock() {
        int j;
        // For example, word 16 mixes words 14, 9, 1 and 0.
        for (j = 16; j <= 63; j++) {
            schedule[j] = smallSigma1(schedule[j - 2]) + schedule[j - 7] + smallSigma0(schedule[j - 15]) + schedule[j - 16];
        }
        int a = hash0;
        int b = hash1;
        int c = hash2;
        int d = hash3;
        int e = hash4;
        int f = hash5;
        int g = hash6;
        int h = hash7;
        // Instead of shifting a through h each round, each step writes into whichever variable
        // plays h for that round, so the roles come back after eight steps while i runs 0 to 63.
        int i = 0;
        // eight rounds per pass, 64 rounds in total
        for (j = 0; j < 8; j++) {
            h += bigSigma1(e) + choose(e, f, g) + roundConstants[i] + schedule[i];
            d += h;
            h += bigSigma0(a) + majority(a, b, c);
            i++;
            g += bigSigma1(d) + choose(d, e, f) + roundConstants[i] + schedule[i];
            c += g;
            g += bigSigma0(h) + majority(h, a, b);
            i++;
            f += bigSigma1(c) + choose(c, d, e) + roundConstants[i] + schedule[i];
            b += f;
            f += bigSigma0(g) + majority(g, h, a);
            i++;
            e += bigSigma1(b) + choose(b, c, d) + roundConstants[i] + schedule[i];
            a += e;
            e += bigSigma0(f) + majority(f, g, h);
            i++;
            d += bigSigma1(a) + choose(a, b, c) + roundConstants[i] + schedule[i];
            h += d;
            d += bigSigma0(e) + majority(e, f, g);
            i++;
            c += bigSigma1(h) + choose(h, a, b) + roundConstants[i] + schedule[i];
            g += c;
            c += bigSigma0(d) + majority(d, e, f);
            i++;
            b += bigSigma1(g) + choose(g, h, a) + roundConstants[i] + schedule[i];
            f += b;
            b += bigSigma0(c) + majority(c, d, e);
            i++;
            a += bigSigma1(f) + choose(f, g, h) + roundConstants[i] + schedule[i];
            e += a;
            a += bigSigma0(b) + majority(b, c, d);
            i++;
        }
        // Sums wrap modulo 2^32 through int overflow.
        hash0 = hash0 + a;
        hash1 = hash1 + b;
        hash2 = hash2 + c;
        hash3 = hash3 + d;
        hash4 = hash4 + e;
        hash5 = hash5 + f;
        hash6 = hash6 + g;
        hash7 = hash7 + h;
        // Zeroing words 0 to 15 leaves the unwritten words of a partly filled block, such as the
        // last one, at zero.
        wordIndex = 0;
        for (j = 0; j < 16; j++) {
            schedule[j] = 0;
        }
    }

    @Override
    public int finish(byte[] out, int off) {
        // The inherited finish() runs first; the words then go out big-endian at off, off+4 up to
        // off+28, so out needs 32 bytes from off.
        finish();
        BigEndian.writeIntBigEndian(hash0, out, off);
        BigEndian.writeIntBigEndian(hash1, out, off + 4);
        BigEndian.writeIntBigEndian(hash2, out, off + 8);
        BigEndian.writeIntBigEndian(hash3, out, off + 12);
        BigEndian.writeIntBigEndian(hash4, out, off + 16);
        BigEndian.writeIntBigEndian(hash5, out, off + 20);
        BigEndian.writeIntBigEndian(hash6, out, off + 24);
        BigEndian.writeIntBigEndian(hash7, out, off + 28);
        reset();
        return 32;
    }

    @Override
    protected void processBlock(byte[] b, int off) {
        int i = off + 1;
        // The first byte needs no mask because << 24 shifts its sign-extension bits out; bytes
        // 0x80, 0x01, 0x02, 0x03 give 0x80010203.
        int n = (b[off] << 24) | ((b[i++] & 255) << 16) | ((b[i++] & 255) << 8) | (b[i++] & 255);
        schedule[wordIndex] = n;
        if (++wordIndex == 16) {
            compressBlock();
        }
    }

    @Override
    protected void processLength(long bitLength) {
        // The length needs words 14 and 15; with wordIndex at 15, the current block is compressed
        // first and the length goes into the fresh zeroed block.
        if (wordIndex > 14) {
            compressBlock();
        }
        schedule[14] = (int) (bitLength >>> 32);
        // The int cast keeps the low 32 bits, while >>> 32 above supplies the high ones.
        schedule[15] = (int) (bitLength & -1);
    }

    @Override
    public void reset() {
        // After the inherited reset, loads the starting hash words and zeroes all 64 schedule
        // words.
        super.reset();
        hash0 = 1779033703;
        hash1 = -1150833019;
        hash2 = 1013904242;
        hash3 = -1521486534;
        hash4 = 1359893119;
        hash5 = -1694144372;
        hash6 = 528734635;
        hash7 = 1541459225;
        wordIndex = 0;
        for (int i = 0; i != schedule.length; i++) {
            schedule[i] = 0;
        }
    }
}
