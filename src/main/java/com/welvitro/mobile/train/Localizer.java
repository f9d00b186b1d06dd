/*
 * Loads message resources line by line, turns their backslash escapes into characters, and keeps
 * the messages in one table whose keys are the language code, an underscore and the message key.
 * loadMessages reads one language's "key=value" file and makes it the current language. get and
 * format then look a key up in that language, fall back to English and then to the key itself, and
 * fill "{x}" placeholders in order. The other public methods only delegate to these three.
 */
package com.welvitro.mobile.train;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.microemu.MIDletBridge;

/**
 * Provides I18N messages formatting/substitutions.
 */
public class Localizer
{
	static Class bundleClass;

	private String language = null;

	private String country = null;

	private String variant = null;

	private String resourcePrefix = null;

	private Hashtable messages = new Hashtable(100);

	private Vector loadedLanguages = new Vector();

	/**
	 * The output is never longer than the input, so a buffer of at least length chars is enough; a
	 * smaller one is swapped for a new one twice as long, clamped to Integer.MAX_VALUE when
	 * doubling overflows.
	 */
	public static String unescape(char[] str, int offset, int length, char[] buffer)
	{
		if (buffer.length < length)
			buffer = new char[length * 2 < 0 ? Integer.MAX_VALUE : length * 2];

		int len = offset + length;

		int bufferPos = 0;
		while (offset < len)
		{
			char aChar = str[offset++];

			// A trailing backslash with nothing after it is kept as it is. An escaped character
			// other than u, t, r, n or f stands for itself, so "\\" gives one backslash and "\="
			// gives "=".
			if (aChar == '\\' && offset < len)
			{
				aChar = str[offset++];
				if (aChar == 'u')
				{
					// Read the xxxx
					int value = 0;
					for (int i = 0; i < 4; i++)
					{
						aChar = str[offset++];
						switch (aChar)
						{
							case '0':
							case '1':
							case '2':
							case '3':
							case '4':
							case '5':
							case '6':
							case '7':
							case '8':
							case '9':
								// Each hex digit shifts in four bits: the digits "1F" give (1 <<
								// 4) + 15 = 31.
								value = (value << 4) + aChar - '0';
								break;

							case 'a':
							case 'b':
							case 'c':
							case 'd':
							case 'e':
							case 'f':
								value = (value << 4) + 10 + aChar - 'a';
								break;

							case 'A':
							case 'B':
							case 'C':
							case 'D':
							case 'E':
							case 'F':
								value = (value << 4) + 10 + aChar - 'A';
								break;

							default:
								throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
						}
					}

					buffer[bufferPos++] = (char) value;
				}
				else
				{
					if (aChar == 't')
						aChar = '\t';
					else if (aChar == 'r')
						aChar = '\r';
					else if (aChar == 'n')
						aChar = '\n';
					else if (aChar == 'f')
						aChar = '\f';
					buffer[bufferPos++] = aChar;
				}
			}
			else
			{
				buffer[bufferPos++] = aChar;
			}
		}

		return new String(buffer, 0, bufferPos);
	}

	/**
	 * Returns every line that ends in a line feed, with escapes resolved. Text after the last line
	 * feed is dropped, and on any exception the lines read so far are returned.
	 */
	public static Vector loadLines(Class clazz, String resource)
	{
		DataInputStream in = null;
		Vector lines = new Vector();
		try
		{
			if (clazz == null)
			{
				// A null clazz falls back to this class, which is resolved once and cached in the
				// static bundleClass.
				if (bundleClass == null)
				{
					bundleClass = classForName("com.welvitro.mobile.train.Localizer");
					clazz = bundleClass;
				}
				else
					clazz = bundleClass;
			}

			InputStream is = MIDletBridge.getResourceAsStream(clazz, resource);
			in = new DataInputStream(is);
			int chKey = 10;
			int chRet = 13;
			CharArrayOutputStream buffer = new CharArrayOutputStream(8192);

			if (in != null)
			{
				while(true)
				{
					int b = in.read();
					if (b == -1)
						break;

					// Carriage returns are skipped, so both CRLF and LF files split the same way.
					if (b == chRet)
						continue;

					if (b == chKey)
					{
						String line = unescape(buffer.toCharArray(), 0, buffer.size(), new char[1024]);
						lines.addElement(line);
						buffer.reset();
					}
					else
					{
						buffer.write(b);
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}

		return lines;
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, an unchecked error.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * This method returns the full Localized string, passing in the parameters to be inserted into the pattern.
	 */
	public String format(String key, String[] params)
	{
		// The lookup order is the current language, then "en", then the key itself.
		String searchKey = language + "_" + key;

		String pattern = (String) messages.get(searchKey);

		if (pattern == null)
		{
			pattern = (String) messages.get("en_" + key);
		}
		if (pattern != null && params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				// Each parameter replaces the first "{x}" still left: "Hi {x}, {x}" with {"A"}
				// gives "Hi A, {x}". Parameters beyond the placeholders are ignored.
				int index = pattern.indexOf("{x}");
				if (index > -1)
				{
					pattern = pattern.substring(0, index) + params[i] + (index + 3 < pattern.length() ? pattern.substring(index + 3) : "");
				}
				else
					break;
			}
		}

		if (pattern == null)
			pattern = key;

		return pattern;
	}

	public synchronized void loadMessages(Class bundleClass, String language, String country)
	{
		this.language = language;
		this.country = country;

		// language and country are set before this check, so calling again for a loaded language
		// only switches the current language.
		if (loadedLanguages.contains(language))
			return;

		DataInputStream in = null;
		try
		{
			InputStream is = MIDletBridge.getResourceAsStream(bundleClass != null ? bundleClass : getClass(), (resourcePrefix != null ? resourcePrefix : "")
					+ "Messages_" + language + ".properties");

			in = new DataInputStream(is);
			int chKey = 10;
			int chRet = 13;
			CharArrayOutputStream buffer = new CharArrayOutputStream(8192);

			if (in != null)
			{
				while(true)
				{
					int b = in.read();
					if (b == -1)
						break;

					if (b == chRet)
						continue;

					if (b == chKey)
					{
						String keyValue = unescape(buffer.toCharArray(), 0, buffer.size(), new char[1024]);
						// The split is at the first "=", and nothing is trimmed: "a=b=c" stores
						// key "a" with value "b=c". Lines without "=" are skipped.
						int index = keyValue.indexOf("=");
						if (index > -1)
						{
							messages.put(language + "_" + keyValue.substring(0, index), keyValue.substring(index + 1));
						}

						buffer.reset();
					}
					else
					{
						buffer.write(b);
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}

		// Reached even after a failed read, so a language is never read twice.
		loadedLanguages.addElement(language);
	}

	public String get(String key)
	{
		return format(key, null);
	}

	// Other names the callers use for get, format and loadMessages.
	public String getString(String key)
	{
		return get(key);
	}

	public String getText(String key)
	{
		return get(key);
	}

	public String load(String key)
	{
		return get(key);
	}

	public String lookup(String key)
	{
		return get(key);
	}

	public String formatText(String key, String[] params)
	{
		return format(key, params);
	}

	public void loadLanguage(Class bundleClass, String language, String country)
	{
		loadMessages(bundleClass, language, country);
	}

	public void loadResources(Class bundleClass, String language, String country)
	{
		loadMessages(bundleClass, language, country);
	}

	public void store(Class bundleClass, String language, String country)
	{
		loadMessages(bundleClass, language, country);
	}
}
