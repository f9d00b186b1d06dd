/*
 * A GameComponent pairing a text label with a LongBox value; toString joins them with one space.
 */
package com.welvitro.mobile.train;

public class LabeledItem extends GameComponent {

  public String label;
  public LongBox value;

  @Override
  public String toString() {
    return new StringBuffer().append(label).append(" ").append(value.toString()).toString();
  }

}
