/*
 * A File that also carries a content type string; each constructor just delegates to the matching
 * File constructor, and the content type stays null until setContentType is called.
 */
package com.vellevan.ewalking.pro.model;

import java.io.File;
import java.net.URI;

public class FileToUpload extends File {

  private static final long serialVersionUID = 1L;

  private String contentType;

  public FileToUpload( final File parent, final String child ) {
    super(parent, child);
  }

  public FileToUpload( final String parent, final String child ) {
    super(parent, child);
  }

  public FileToUpload( final String pathname ) {
    super(pathname);
  }

  public FileToUpload( final URI uri ) {
    super(uri);
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType( String contentType ) {
    this.contentType = contentType;
  }
}
