package com.solvero.mail;

import com.solvero.util.BaseDataInput;
import java.io.IOException;

/**
 * HeaderBlockReader reads records using a reader object.
 *
 * <p>Each record starts on a line of its own; following lines that begin
 * with whitespace continue the record and are joined to it.
 *
 * @see MessageInfo
 */
public class HeaderBlockReader
{
	/**
	 * readRecords reads all records from the input and stores them
	 * to a MessageInfo object.
	 *
	 * @param input input stream of the data.
	 * @param attributeString joiner for lines.
	 * @return MessageInfo object within the attributes.
	 *
	 * @exception IOException if read or other operations error.
	 *
	 * @see MessageInfo
	 */
	public static synchronized MessageInfo readRecords(BaseDataInput input,
		String attributeString) throws IOException
	{
		MessageInfo info = new MessageInfo();
		String[] headerlines = HeaderLine.getLines();
		
		HeaderLine header;
		
		currentLine = new String();
		if (headerlines == null) {
			// Prime the lookahead, since readRecord expects currentLine to hold the first line of
			// the next record.
			currentLine = input.readLine();
			if (currentLine == null) {
				return info;
			}
		}
		
		header = readRecord(input,attributeString);
		// readRecord returns null at end of input or on a blank line, which ends the loop.
		while (header != null) {
		
			if (headerlines != null)
				return info;
			
			info.applyAttribute(header);
			header = readRecord(input,attributeString);
		}
		
		return info;
	}
	/**
	 * readRecord reads one record from the input stream, joining its
	 * continuation lines, and parses it with HeaderLine's parse method.
	 *
	 * @param input input stream of the data.
	 * @param attributeString joiner for lines.
	 * @return HeaderLine object within the header line attributes, or null
	 * if there is no more data.
	 *
	 * @exception IOException if read or other operations error.
	 *
	 * @see HeaderLine
	 */
	private static HeaderLine readRecord(BaseDataInput input,
		String attributeString) throws IOException
	{
		String[] headerLines = HeaderLine.getLines();
		HeaderLine header = null;
	
		String line = currentLine;
		if (headerLines == null) {
			if (line == null) {
				return(header);
			}
			line = currentLine.trim();
		}
		
		int length = line.length();
		if (headerLines == null) {
			// A blank line ends the records, so reading stops there even if more input follows.
			if (length <= 0) {
				return(header);
			}
			// Forces the loop to run at least once for the current line.
			length = 1;
		}
		boolean hasDataInLine = (length != 0);
		
		StringBuffer sbuf = new StringBuffer();
		
		while (hasDataInLine) {
	
			sbuf.append(currentLine);
			// The line read here stays in currentLine, so when a record ends it already holds the
			// first line of the next record.
			currentLine = input.readLine();
			line = currentLine;
			if (headerLines != null) {
				header = HeaderLine.parse(line);
				return(header);
			}
			
			// A record continues only on non-empty lines starting with whitespace
			if (line == null) {
				hasDataInLine = false;
			} else if (currentLine.trim().length() == 0) {
				hasDataInLine = false;
			} else {
				// Continuation lines keep their leading whitespace: with an empty joiner,
				// "Subject: a" followed by " b" becomes "Subject: a b".
				hasDataInLine = Character.isWhitespace(currentLine.charAt(0));
			}
			
			if (hasDataInLine) {
				sbuf.append(attributeString); // Not stripping anything, adding only.
			}
		}
		
		line = sbuf.toString();
		
		// Parse the joined record
		header = HeaderLine.parse(line);
			
		return(header);
	}
	
	/** the line according to which readRecord will read the data. */
	public static String currentLine;
}
