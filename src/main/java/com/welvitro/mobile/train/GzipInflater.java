package com.welvitro.mobile.train;

import java.io.IOException;
import java.util.Arrays;

/**
 * One-shot gzip/deflate decoder over a whole byte array. The decoder state is static, so inflate
 * holds lock for the entire call.
 */
public class GzipInflater {
    // Current position in compressed data buffer
    private static int inputPos;
        
    // Current byte being read from the compressed data
    private static int bitBuffer;
    
    // Bit offset within the current byte
    private static int bitCount;
    
    // Length extra bits for each length code (257-287)
    private static final int[] lengthExtraBits = {
        0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
        3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0, 99, 99
    };
    
    // Base length for each length code (257-287)
    private static final int[] lengthBase = {
        3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
        35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258, 0, 0
    };
    
    // Distance extra bits for each distance code (0-29)
    private static final int[] distExtraBits = {
        0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
        7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13
    };
    
    // Base distance for each distance code (0-29)
    private static final int[] distBase = {
        1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193,
        257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145,
        8193, 12289, 16385, 24577
    };
    
    // Order in which code length alphabet code lengths are stored
    private static final int[] codeLengthOrder = {
        16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15
    };
    
    // Synchronization lock for thread safety
    private static final Object lock = new Object();
    
    /**
     * Decode a symbol using a Huffman tree
     * @param input Compressed data buffer
     * @param tree Huffman tree
     * @return Decoded symbol
     */
    private static int decodeSymbol(byte[] input, int[] tree) {
        // Internal nodes pack the left child index in the high 16 bits and the right child in the
        // low 16 bits. Leaves have the sign bit set, so the walk stops at the first negative word.
        int node = tree[0];
        while (node >= 0) {
            if (bitCount == 0) {
                bitBuffer = input[inputPos++] & 0xFF;
            }
            
            if ((bitBuffer & (1 << bitCount)) == 0) {
                node = tree[node >> 16]; // left child
            } else {
                node = tree[node & 0xFFFF]; // right child
            }
            
            // bitCount stays in 0..7. At 0 the next byte is loaded on the following read.
            bitCount = (bitCount + 1) & 7;
        }
        return node & 0xFFFF;
    }
    
    /**
     * Read code lengths from compressed data
     * @param input Compressed data buffer
     * @param tree Huffman tree for code lengths
     * @param size Number of codes to read
     * @return Array of code lengths
     */
    private static byte[] readCodeLengths(byte[] input, int[] tree, int size) {
        byte[] lengths = new byte[size];
        int i = 0;
        int lastCode = 0;
        
        while (i < size) {
            int sym = decodeSymbol(input, tree);
            // 0-15 are literal lengths. 16 repeats the previous length, and 17/18 write runs of
            // zeros. For example, 18 with extra bits 127 writes 11+127 = 138 zeros.
            if (sym >= 16) {
                int len, val;
                switch (sym) {
                    case 16: // Copy previous 3-6 times
                        val = lastCode;
                        len = 3 + readBits(input, 2);
                        break;
                    case 17: // 3-10 zeros
                        val = 0;
                        len = 3 + readBits(input, 3);
                        break;
                    default: // 18: 11-138 zeros
                        val = 0;
                        len = 11 + readBits(input, 7);
                        break;
                }
                
                while (len-- > 0) {
                    lengths[i++] = (byte)val;
                }
                // After a zero run lastCode is 0, so a following 16 repeats zeros.
                lastCode = val;
            } else {
                lengths[i++] = (byte)sym;
                lastCode = sym;
            }
        }
        return lengths;
    }
    
    /**
     * Read bits from compressed data
     * @param input Compressed data buffer
     * @param length Number of bits to read
     * @return Read bits value
     */
    private static int readBits(byte[] input, int length) {
        int bits;
        if (bitCount == 0) {
            bitBuffer = input[inputPos++] & 0xFF;
            bits = bitBuffer;
        } else {
            // Bits are taken least significant first. With bitCount 3 and length 16, 5 bits come
            // from this byte, and the loop adds the next byte at shift 5 and another at shift 13.
            // bitCount ends at (3+16)&7 = 3.
            bits = bitBuffer >> bitCount;
        }
        
        for (int i = 8 - bitCount; i < length; i = i + 8) {
            bitBuffer = input[inputPos++] & 0xFF;
            bits |= bitBuffer << i;
        }
        
        bitCount = (bitCount + length) & 7;
        return bits & ((1 << length) - 1);
    }
    
    /**
     * Decompresses a GZIP compressed byte array
     * @param input Compressed data
     * @return Decompressed data
     * @throws IOException if input is not in GZIP format
     */
    public static byte[] inflate(byte[] input) throws IOException {
        synchronized (lock) {
            // Initialize decoder state
            bitCount = 0;
            bitBuffer = 0;
            // bitCount is 0 here, so the header reads are byte-aligned and multi-byte fields come
            // out little-endian. ID1 0x1f then ID2 0x8b reads as 0x8b1f, and method 8 is deflate.
            inputPos = 0;
            
            // Parse GZIP header
            if (readBits(input, 16) != 0x8b1f || readBits(input, 8) != 0x08) {
                throw new IOException("Invalid GZIP format");
            }
            
            // Read flags
            int flags = readBits(input, 8);
            
            // Skip rest of header
            inputPos += 6;
            
            // Handle flags
            if ((flags & 4) != 0) { // Extra flag
                // XLEN is a 2-byte little-endian count of extra-field bytes to skip.
                inputPos += readBits(input, 16);
            }
            if ((flags & 8) != 0) { // Name flag
                while (input[inputPos++] != 0);
            }
            if ((flags & 16) != 0) { // Comment flag
                while (input[inputPos++] != 0);
            }
            if ((flags & 2) != 0) { // CRC flag
                inputPos += 2;
            }
            
            // Save current position and read output size from the trailer
            int currentPos = inputPos;
            if (input.length - 4 < currentPos) {
                throw new IOException("Invalid GZIP format");
            }
            inputPos = input.length - 4;
            // ISIZE is the last 4 bytes, little-endian. Values of 2^31 or more become negative as
            // an int and are rejected below.
            int outSize = readBits(input, 16) | (readBits(input, 16) << 16);
            // Return to the first deflate block, just after the header.
            inputPos = currentPos;
            
            // Deflate cannot expand data by more than 1032:1
            if (outSize < 0 || (long)outSize > (long)input.length * 1032L) {
                throw new IOException("Invalid GZIP size");
            }
            
            // Allocate output buffer
            byte[] output = new byte[outSize];
            int outPos = 0;
            
            // Decompress blocks
            boolean lastBlock;
            do {
                // Each block starts with BFINAL (1 bit), then BTYPE (2 bits).
                lastBlock = readBits(input, 1) == 1;
                int compressionType = readBits(input, 2);
                int[] literalTree;
                int[] distanceTree;
                
                // For a stored block the rest of the current byte is dropped, so LEN starts on a
                // byte boundary.
                if (compressionType == 0) {
                    // Uncompressed block
                    bitCount = 0;
                    currentPos = readBits(input, 16);
                    readBits(input, 16); // Skip complement
                    
                    // Checked before copying, so a bad LEN raises IOException rather than an array
                    // index error.
                    if (currentPos > input.length - inputPos || currentPos > output.length - outPos) {
                        throw new IOException("Invalid GZIP data");
                    }
                    
                    // Copy uncompressed data
                    System.arraycopy(input, inputPos, output, outPos, currentPos);
                    inputPos += currentPos;
                    outPos += currentPos;
                    // In a do-while, continue goes to the loop condition, so lastBlock still ends
                    // the loop.
                    continue;
                }
                
                if (compressionType == 2) {
                    // Dynamic Huffman codes
                    int hlit = readBits(input, 5) + 257;
                    int hdist = readBits(input, 5) + 1;
                    int hclen = readBits(input, 4) + 4;
                    
                    // Read code length code lengths
                    byte[] codeLengths = new byte[19];
                    for (int i = 0; i < hclen; i++) {
                        codeLengths[codeLengthOrder[i]] = (byte)readBits(input, 3);
                    }
                    
                    // Build Huffman tree for code lengths
                    int[] codeLengthTree = buildHuffmanTable(codeLengths, 18);
                    
                    // Read literal/length tree
                    // Literal/length and distance lengths form one sequence, so a run may span both.
                    byte[] allLengths = readCodeLengths(input, codeLengthTree, hlit + hdist);
                    byte[] litLenLengths = Arrays.copyOfRange(allLengths, 0, hlit);
                    // The second argument is the highest symbol index, hence hlit - 1.
                    literalTree = buildHuffmanTable(litLenLengths, hlit - 1);
                    
                    // Read distance tree
                    byte[] distLengths = Arrays.copyOfRange(allLengths, hlit, hlit + hdist);
                    distanceTree = buildHuffmanTable(distLengths, hdist - 1);
                } else {
                    // Fixed Huffman codes
                    byte[] litLenLengths = new byte[288];
                    int i;
                    
                    // Code lengths for literal/length alphabet
                    for (i = 0; i < 144; i++) {
                        litLenLengths[i] = 8;
                    }
                    for (i = 144; i < 256; i++) {
                        litLenLengths[i] = 9;
                    }
                    for (i = 256; i < 280; i++) {
                        litLenLengths[i] = 7;
                    }
                    for (i = 280; i < 288; i++) {
                        litLenLengths[i] = 8;
                    }
                    
                    literalTree = buildHuffmanTable(litLenLengths, 287);
                    
                    // Distance codes all 5 bits
                    byte[] distLengths = new byte[32];
                    for (i = 0; i < distLengths.length; i++) {
                        distLengths[i] = 5;
                    }
                    // All 32 distance codes get a 5-bit code, but symbols 30 and 31 are rejected
                    // when decoded.
                    distanceTree = buildHuffmanTable(distLengths, 31);
                }
                
                // Decode symbols
                while (true) {
                    int symbol = decodeSymbol(input, literalTree);
                    if (symbol == 256) break; // End of block
                    
                    if (symbol > 256) {
                        // Length/distance pair
                        symbol -= 257;
                        // Only indices 0..28 (symbols 257..285) are valid, so the last two table
                        // entries are never used.
                        if (symbol >= 29) {
                            throw new IOException("Invalid GZIP data");
                        }
                        // Example: symbol 266 gives index 9, base 13 plus 1 extra bit, so length
                        // 13 or 14.
                        int length = lengthBase[symbol];
                        if (lengthExtraBits[symbol] > 0) {
                            length += readBits(input, lengthExtraBits[symbol]);
                        }
                        
                        int distSymbol = decodeSymbol(input, distanceTree);
                        if (distSymbol >= distBase.length) {
                            throw new IOException("Invalid GZIP data");
                        }
                        // Example: distSymbol 4 gives base 5 plus 1 extra bit, so distance 5 or 6.
                        int distance = distBase[distSymbol];
                        if (distExtraBits[distSymbol] > 0) {
                            distance += readBits(input, distExtraBits[distSymbol]);
                        }
                        
                        // The source must lie inside bytes already written, and the copy must fit
                        // the output sized from ISIZE.
                        if (distance > outPos || length > output.length - outPos) {
                            throw new IOException("Invalid GZIP data");
                        }
                        
                        // Copy previous data
                        int srcPos = outPos - distance;
                        // Overlapping copy. Each arraycopy moves `distance` bytes that do not
                        // overlap the destination, and the pattern then repeats over twice the
                        // span. Example: distance 1, length 5 copies 1, then 2, then the remaining
                        // 2 bytes.
                        while (distance < length) {
                            // Copy using exponential doubling technique
                            System.arraycopy(output, srcPos, output, outPos, distance);
                            outPos += distance;
                            length -= distance;
                            distance <<= 1;
                        }
                        System.arraycopy(output, srcPos, output, outPos, length);
                        outPos += length;
                    } else {
                        // Literal byte
                        if (outPos >= output.length) {
                            throw new IOException("Invalid GZIP data");
                        }
                        output[outPos++] = (byte)symbol;
                    }
                }
            } while (!lastBlock);
            
            return output;
        }
    }
    
    /**
     * Build a Huffman tree from code lengths
     * @param lengths Array of code lengths
     * @param maxLength Highest symbol index to include
     * @return Huffman tree as an array
     */
    private static int[] buildHuffmanTable(byte[] lengths, int maxLength) {
        int[] count = new int[17];
        
        // Count number of codes of each length
        for (int i = 0; i < lengths.length; i++) {
            count[lengths[i]]++;
        }
        
        // Convert counts to codes
        int code = 0;
        // Length-0 symbols are unused and must not take code space.
        count[0] = 0;
        int[] nextCode = new int[17];
        for (int i = 1; i <= 16; i++) {
            // Canonical Huffman: the first code of each length is (first code of previous length +
            // count of previous length) shifted left once.
            code = (code + count[i - 1]) << 1;
            nextCode[i] = code;
        }
        
        // Create tree array
        int[] tree = new int[(maxLength << 1) + 16];
        int treeSize = 1;
        for (int i = 0; i <= maxLength; i++) {
            int len = lengths[i];
            if (len != 0) {
                code = nextCode[len]++;
                int pos = 0;
                
                // Build tree by adding nodes
                for (int j = len - 1; j >= 0; j--) {
                    int newPos;
                    if ((code & (1 << j)) == 0) {
                        // Left branch
                        int left = tree[pos] >> 16;
                        // A child index of 0 means "not yet created". Slot 0 is the root and is
                        // never anyone's child.
                        if (left == 0) {
                            tree[pos] |= treeSize << 16;
                            newPos = treeSize++;
                        } else {
                            newPos = left;
                        }
                    } else {
                        // Right branch
                        int right = tree[pos] & 0xFFFF;
                        if (right == 0) {
                            tree[pos] |= treeSize;
                            newPos = treeSize++;
                        } else {
                            newPos = right;
                        }
                    }
                    pos = newPos;
                }
                // The symbol is stored in the low bits, and decodeSymbol returns it via & 0xFFFF.
                tree[pos] = 0x80000000 | i; // Leaf node
            }
        }
        return tree;
    }
}
