package com.solvero.emailchemy;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds a record mailbox ("FMDF"): a file header pointing at the first record; each record
 * a marker, its header length, its items (type and length) and then the RFC 822 text of the
 * visible items followed by the bytes of the hidden (0x8001) ones.
 */
class RecordMailbox {
	private final ByteArrayOutputStream records = new ByteArrayOutputStream();

	RecordMailbox add(String text, byte[] hidden) throws IOException {
		byte[] visible = text.getBytes("UTF-8");
		DataOutputStream out = new DataOutputStream(records);
		int items = hidden == null ? 1 : 2;
		out.writeBytes("MESG");
		out.writeInt(12 + 8 * items);
		out.writeShort(0);
		out.writeShort(items);
		out.writeInt(1);
		out.writeInt(visible.length);
		if (hidden != null) {
			out.writeInt(0x8001);
			out.writeInt(hidden.length);
		}
		out.write(visible);
		if (hidden != null) {
			out.write(hidden);
		}
		return this;
	}

	byte[] toBytes() throws IOException {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		out.writeBytes("FMDF");
		out.writeInt(1);
		out.writeInt(12);
		out.write(records.toByteArray());
		return file.toByteArray();
	}
}
