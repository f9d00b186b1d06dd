/*
 * Lets a Matcher act as an ItemFilter by casting each widget's data to Sprite.
 */
package com.welvitro.mobile.train;

class ItemPredicateAdapter implements ItemFilter {
  Matcher filter;

  @Override
  public boolean accept(BaseWidget list2) {
    Sprite baseWidget = (Sprite) list2.data;
    return filter.accept(baseWidget);
  }
}
