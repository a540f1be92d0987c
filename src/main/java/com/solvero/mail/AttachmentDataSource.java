/*
 * Wraps an attachment as a DataSource that is read-only. The constructor copies the whole stream
 * into memory and closes it, and the content type comes from the default FileTypeMap by file name.
 * Each getInputStream call returns a new stream over a copy of those bytes, so the data can be
 * read any number of times.
 */
package com.solvero.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.activation.FileTypeMap;

public class AttachmentDataSource implements DataSource {

  private String contentType;
  private String name;
  private ByteArrayOutputStream buffer;

  public AttachmentDataSource(InputStream stream, String fileName) throws IOException {
    this.name = fileName;
    contentType = FileTypeMap.getDefaultFileTypeMap().getContentType(fileName);
    buffer = new ByteArrayOutputStream();
    byte[] bytes = new byte[256];
    int read = 0;
    while ((read = stream.read(bytes)) != -1) {
      buffer.write(bytes, 0, read);
    }
    stream.close();
  }

  @Override
  public String getContentType() {
    return contentType;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(buffer.toByteArray());
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public OutputStream getOutputStream() throws IOException {
    // Writing is not supported, and every call throws.
    throw new IOException(outputStreamMessage);
  }

  private static final String outputStreamMessage = "".intern();
}
