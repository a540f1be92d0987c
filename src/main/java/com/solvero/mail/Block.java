package com.solvero.mail;

/**
 * A run of bytes of a mailbox database that holds one record or a part of it.
 */
public class Block {
	private final long baseOffset;
	private final int size;

	public Block(long baseOffset, int size) {
		this.baseOffset = baseOffset;
		this.size = size;
	}

	public long getBaseOffset() {
		return baseOffset;
	}

	public int getSize() {
		return size;
	}

	/** @return the offset of the first byte after the block */
	public long getEnd() {
		return baseOffset + size;
	}
}
