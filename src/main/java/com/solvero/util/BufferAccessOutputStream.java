/*
 * Extends the in-memory byte stream so the written bytes can be read back as an input stream, or
 * the backing array taken directly.
 */
package com.solvero.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BufferAccessOutputStream
    extends ByteArrayOutputStream {
    
    public BufferAccessOutputStream() {
        super();
    }
    
    public BufferAccessOutputStream(int size) {
        super(size);
    }
    
    public ByteArrayInputStream toInputStream() {
        return new ByteArrayInputStream(this.buf, 0, this.count);
    }
    
    /**
     * Returns the live internal array, which can be longer than size(); only the first size()
     * bytes hold written data.
     */
    public byte[] getBuffer() {
        return this.buf;
    }
}
