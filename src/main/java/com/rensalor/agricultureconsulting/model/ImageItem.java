/*
 * Marks an image path together with a selection flag. Both are public fields, and the flag starts
 * false.
 */
package com.rensalor.agricultureconsulting.model;

import java.io.Serializable;

public class ImageItem implements Serializable {

  private static final long serialVersionUID = 1L;

  public String imagePath;
  public boolean isSelected = false;

}
