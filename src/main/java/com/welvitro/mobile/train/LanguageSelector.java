package com.welvitro.mobile.train;

/**
 * Allows the user to select from the list of supported languages. Also pre-resolves the translated
 * label for the previous and next languages.
 */
public class LanguageSelector {

  public int languageIndex;
  @SuppressWarnings("unused")
  private final SplashMenu host;

  public LanguageSelector(SplashMenu host) {
    this.host = host;
    languageIndex = 0;
  }

  /**
   * The first exact match wins. If the language is not in Init.languages, the index keeps its
   * previous value.
   */
  public void selectLanguage(String language) {
    for (int i = 0; i < Init.languages.length; ++i) {
      if (Init.languages[i].equals(language)) {
        languageIndex = i;
        break;
      }
    }
  }

  public boolean hasNext() {
    return languageIndex < Init.languages.length - 1;
  }

  public boolean hasPrevious() {
    return languageIndex > 0;
  }

  /**
   * This wraps, so stepping back from index 0 lands on the last language even though hasPrevious()
   * reports false there.
   */
  public String previousLanguage() {
    --languageIndex;
    if (languageIndex < 0) {
      languageIndex = Init.languages.length - 1;
    }
    return Init.languages[languageIndex];
  }

  /**
   * This wraps from the last language back to index 0, unlike hasNext().
   */
  public String nextLanguage() {
    ++languageIndex;
    if (languageIndex > Init.languages.length - 1) {
      languageIndex = 0;
    }
    return Init.languages[languageIndex];
  }

  /**
   * Returns "" when there is no previous language. The current language must be loaded last so
   * that later lookups read it.
   */
  public String getPreviousLanguageLabel() {
    String label = "";
    if (hasPrevious()) {
      // Temporarily load the previous language to read its name, then restore the current one.
      AppGlobals.dataCache.loadResources(getClass(), Init.languages[languageIndex - 1], null);
      label = AppGlobals.dataCache.getString("language");
      AppGlobals.dataCache.loadResources(getClass(), Init.languages[languageIndex], null);
    }
    return label;
  }

  public String getNextLanguageLabel() {
    String label = "";
    if (hasNext()) {
      // Temporarily load the next language to read its name, then restore the current one.
      AppGlobals.dataCache.loadResources(getClass(), Init.languages[languageIndex + 1], null);
      label = AppGlobals.dataCache.getString("language");
      AppGlobals.dataCache.loadResources(getClass(), Init.languages[languageIndex], null);
    }
    return label;
  }

}
