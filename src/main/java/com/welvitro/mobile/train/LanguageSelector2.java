/*
 * Keyboard panel built from one of two item lists, using the swapped list for English, and tagged
 * with the language code EN or GR.
 */
package com.welvitro.mobile.train;

public class LanguageSelector2 extends KeyboardPanel {

   public String languageCode = null;


   public LanguageSelector2(TextEditor editor, boolean english) {
      // Width and height are both the first row's column count times resource 10400001, so the
      // panel is square.
      super((english?ItemRegistry2.getSwappedList():ItemRegistry2.getList())[0].columns.size() * ((Integer)Resources.instance.getByKey(10400001)).intValue(), (english?ItemRegistry2.getSwappedList():ItemRegistry2.getList())[0].columns.size() * ((Integer)Resources.instance.getByKey(10400001)).intValue(), english?ItemRegistry2.getSwappedList():ItemRegistry2.getList(), editor);
      if(english) {
         this.languageCode = "EN";
      } else {
         this.languageCode = "GR";
      }

   }
}
