package com.solvero.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Read from a buffered reader as words (alphabetic strings) rather than individual characters.
 */
public class WordReader extends BufferedReader 
{
	// State constants
	public final static int STATE_START = 0;
	public final static int STATE_IN_WORD = 1;
	public final static int STATE_SKIP = 2;
	public final static int STATE_END = 3;
	
	// Property data
	private int state;

	/**
	 * Default constructor with default buffer size
	 * @param in reader to read from
	 */
	public WordReader(Reader in) 
	{
		super(in);
	}
	
	/**
	 * Constructor
	 * @param in reader to read from
	 * @param buffer_size size of the input buffer
	 */
	public WordReader(Reader in, int buffer_size)
	{
		super(in, buffer_size);
	}

	/**
	 * Read a prefix for a word
	 * @return returns a prefix or empty string if none
	 */
	public String readPrefix() throws IOException
	{
		return "";
	}
	
	/**
	 * Read a word from the input stream
	 * @return Word, or null if the end of the stream is reached first
	 */
	public String readWord() throws IOException
	{
		// Non-letters before the first letter are skipped; the word ends at the first non-letter
		// after it.
		StringBuffer buffer = new StringBuffer();
		String word = null;
		int ch;
		
		// Initialize
		state = STATE_START;
		
		// Read until an end state is encountered
		while(state != STATE_END)
		{
			// Read from the buffer
			ch = read();
			
			// Check for an end of stream
			if(ch == -1)
			{
				// A word running up to the end of the stream ends there
				if(state == STATE_IN_WORD)
					word = buffer.toString();
				state = STATE_END;
				break;
			}
			
			// Check for a state of start
			if(state == STATE_START)
			{
				// Tests single chars, so each half of a surrogate pair counts as a non-letter and
				// ends or skips there.
				if(Character.isLetter((char)ch))
				{
					buffer.append((char)ch);
					state = STATE_IN_WORD;
				}
			}
			else if(state == STATE_IN_WORD)
			{
				if(Character.isLetter((char)ch))
					buffer.append((char)ch);
				else
				{
					// First non-letter ends the word
					word = buffer.toString();
					// The non-letter that ended the word is already consumed, so the next readWord
					// starts after it.
					state = STATE_END;
				}
			}
		}
		
		// Process the word
		return word;
	}
}
