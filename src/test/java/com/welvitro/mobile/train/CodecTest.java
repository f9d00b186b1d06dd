/*
 * Checks the app's codecs as plain JUnit, with no emulator runner. Each test feeds known input
 * through one codec and compares the result either with the JDK's own implementation (AES, base64,
 * gzip) or with the input after a round trip. hash drives the Digest contract shared by both
 * digests: update with the bytes, then finish into a buffer of getLength bytes, which is turned
 * into lowercase hex.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Random;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The codecs under the network clients: digests, ciphers, base64, compression and the record store. */
public class CodecTest {

	private static final String TWO_BLOCKS = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq";

	private static String hash(Digest d, String text) {
		byte[] in = text.getBytes();
		byte[] out = new byte[d.getLength()];
		d.update(in, 0, in.length);
		d.finish(out, 0);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < out.length; i++)
			s.append(Integer.toHexString(0x100 | out[i] & 0xff).substring(1));
		return s.toString();
	}

	/** FIPS 180 vectors; the 56-byte message puts the length into a second block. One instance hashes all. */
	@Test
	public void digestsGiveThePublishedVectors() {
		// Reusing the instance means finish must leave it ready for new input, or the second hash
		// would include the first text.
		Digest sha1 = new SHA1Digest();
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hash(sha1, "abc"));
		assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1", hash(sha1, TWO_BLOCKS));
		Digest sha256 = new Sha256Digest();
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hash(sha256, "abc"));
		assertEquals("248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1", hash(sha256, TWO_BLOCKS));
	}

	/** Whole 8-byte blocks out; decrypting gives the bytes back followed by the zero padding. */
	@Test
	public void xteaRoundTripsAndPadsToWholeBlocks() {
		XteaCipher x = new XteaCipher("0123456789abcdef".getBytes());
		byte[] data = "**plain text**".getBytes();
		// Offset 2 and length 10 skip the asterisks, so only the 10 inner bytes are encrypted,
		// rounded up to 16.
		byte[] enc = x.encrypt(data, 2, 10);
		assertEquals(16, enc.length);
		// The first 10 output bytes must differ from the input, so the data was not passed through
		// unchanged.
		assertFalse(new String(enc, 0, 10).equals("plain text"));
		byte[] dec = x.decrypt(enc, 0, enc.length);
		assertEquals("plain text\0\0\0\0\0\0", new String(dec));
	}

	/** ByteCipher is AES-CBC with PKCS#7 and a zero IV; the same chain built for decryption reads it back. */
	@Test
	public void byteCipherIsAesCbcAndDecodesBack() throws Exception {
		byte[] key = "0123456789abcdef".getBytes();
		Cipher jce = Cipher.getInstance("AES/CBC/PKCS5Padding");
		jce.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		// The 16-character text fills a whole block, so PKCS#7 must add a full extra block;
		// matching the JCE output checks that case as well.
		String[] texts = { "id=7", "sixteen byte txt", "<data><email>a longer request</email></data>" };
		for (int i = 0; i < texts.length; i++) {
			// Built fresh for each text, so no state from an earlier text enters the comparison.
			byte[] enc = new ByteCipher("0123456789abcdef").encodeText(texts[i]);
			assertArrayEquals(jce.doFinal(texts[i].getBytes()), enc);
			PaddedCipher dec = new PaddedCipher(new CbcCipher(new BlockEngine()));
			dec.init(false, new ByteBlock(key));
			// getOutputSize may exceed the plain length; n counts what processBytes and doFinal
			// actually wrote, and the string is cut at n.
			byte[] out = new byte[dec.getOutputSize(enc.length)];
			int n = dec.processBytes(enc, 0, enc.length, out, 0);
			n += dec.doFinal(out, n);
			assertEquals(texts[i], new String(out, 0, n));
		}
	}

	/** The query-string form: base64 with '-', '_' and '.' padding, for every remainder of 3. */
	@Test
	public void urlSafeBase64UsesDashUnderscoreAndDot() {
		byte[] b = { (byte) 0xfb, (byte) 0xff, (byte) 0xbf, 0x3e, (byte) 0xfe };
		// Lengths 0 to 5 give each remainder mod 3, so the cases with no padding, two padding
		// characters and one padding character are all checked.
		for (int n = 0; n <= b.length; n++) {
			byte[] in = new byte[n];
			System.arraycopy(b, 0, in, 0, n);
			// The JDK's URL encoder already uses '-' and '_'; only its '=' padding is replaced by
			// '.'.
			String expected = Base64.getUrlEncoder().encodeToString(in).replace('=', '.');
			assertEquals(expected, new String(UrlSafeBase64.encode(in)));
		}
		assertEquals("-_-_Pv4.", new String(UrlSafeBase64.encode(b)));
	}

	/** Request and response bodies: the arithmetic coder and the gzip reader give back what was packed. */
	@Test
	public void compressorsRoundTrip() throws Exception {
		// A fixed seed gives the same noise on every run, so a failure repeats.
		Random r = new Random(5);
		byte[] noise = new byte[3000];
		r.nextBytes(noise);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < 300; i++)
			s.append("<email><id>").append(i % 17).append("</id></email>");
		// Empty input, a single byte at each end of the range, 2000 zeros, short text,
		// incompressible noise and highly repetitive markup.
		byte[][] inputs = { new byte[0], { 0 }, { (byte) 255 }, new byte[2000], "hello".getBytes(), noise,
				s.toString().getBytes() };
		for (int i = 0; i < inputs.length; i++) {
			assertArrayEquals("arith " + i, inputs[i], ArithmeticCoder.decompress(ArithmeticCoder.compress(inputs[i])));
			ByteArrayOutputStream gz = new ByteArrayOutputStream();
			GZIPOutputStream g = new GZIPOutputStream(gz);
			g.write(inputs[i]);
			// close writes the gzip trailer; without it the compressed bytes would be incomplete.
			g.close();
			assertArrayEquals("gzip " + i, inputs[i], GzipInflater.inflate(gz.toByteArray()));
		}
	}

	/** A record store saved, XTEA-encrypted and decrypted (with its zero padding) loads back whole. */
	@Test
	public void recordStoreLoadsWhatItSaved() throws Exception {
		Serializer text = new Serializer() {
			public byte[] serialize(Object o) {
				return ((String) o).getBytes();
			}

			public Object deserialize(byte[] b) {
				return new String(b);
			}
		};
		PackedRecordStore out = new PackedRecordStore();
		out.serializer = text;
		// A byte at the last header index, 63, must survive the round trip.
		out.header[63] = 9;
		out.metadata.put("class", "Login");
		// A non-ASCII name checks that metadata text survives beyond single-byte characters.
		out.metadata.put("name", "Zo\u00eb");
		out.entries.addElement("first");
		// An empty entry checks that a zero-length record is kept.
		out.entries.addElement("");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.save(bytes);
		XteaCipher x = new XteaCipher(new byte[16]);
		// + binds tighter than &, so the length is rounded up to a multiple of 8, e.g. 21 + 7 =
		// 28, & ~7 gives 24; the decrypted body therefore ends in zero bytes that load must
		// tolerate.
		byte[] body = x.decrypt(x.encrypt(bytes.toByteArray(), 0, bytes.size()), 0, bytes.size() + 7 & ~7);

		PackedRecordStore in = new PackedRecordStore();
		in.serializer = text;
		// A stale key put in first: the equality below shows that load replaces the metadata
		// instead of adding to it.
		in.metadata.put("stale", "x");
		in.load(new ByteArrayInputStream(body));
		assertEquals(out.metadata, in.metadata);
		assertEquals(out.entries, in.entries);
		assertEquals(9, in.header[63]);

		final Vector streamed = new Vector();
		// With streaming on, the records go to the sink in order and entries stays empty.
		in.streaming = true;
		in.sink = new RecordSink() {
			public void onRecord(Object o) {
				streamed.addElement(o);
			}
		};
		in.load(new ByteArrayInputStream(body));
		assertEquals(0, in.entries.size());
		assertEquals(out.entries, streamed);
	}
}
