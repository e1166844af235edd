/*
 * Public-field holder that groups ImageItem entries under a name; nothing here keeps count equal
 * to the list's size.
 */
package com.rensalor.agricultureconsulting.model;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
  
}
