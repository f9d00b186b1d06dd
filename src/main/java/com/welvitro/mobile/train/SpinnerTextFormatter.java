/*
 * Converts values to display text: a Row gives its value under valueKey ("text" unless the
 * constructor sets it), Row.INSTANCE gives the cached cspinner.notset string, other values are
 * cast to String.
 */
package com.welvitro.mobile.train;

public class SpinnerTextFormatter extends StringConverter {
  public String valueKey = "text";
  
  public SpinnerTextFormatter() {
  }
  
  public SpinnerTextFormatter(String key) {
    valueKey = key;
  }
  
  @Override
  public String toText(Object value) {
    if (value instanceof Row) {
      Row row = (Row)value;
      return row==null || row==Row.INSTANCE? AppGlobals.dataCache.getString("cspinner.notset"): (String)row.getValue(valueKey);
    }
    return (String)value;
  }
}
