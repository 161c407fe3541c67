package com.norronix;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Classe que trata da informação do search widget (historico e nova query)
 **/

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
  /**
   * Must equal the provider authority declared in the manifest and the searchable configuration,
   * or recent queries are not found.
   */
  public final static String AUTHORITY = "com.norronix.MySuggestionProvider";
  /**
   * Stores only the query text, with no second line.
   */
  public final static int MODE = DATABASE_MODE_QUERIES;

  public MySuggestionProvider() {
    // The framework requires setupSuggestions to be called from the constructor.
    setupSuggestions(AUTHORITY, MODE);
  }
}
