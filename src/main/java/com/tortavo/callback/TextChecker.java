/*
 * Null-safe blank checks. Null, empty or whitespace-only text counts as blank, and any other text
 * counts as valid.
 */
package com.tortavo.callback;

import java.io.Serializable;

public class TextChecker implements Serializable {

    public boolean isBlankText(String text){
        return text == null || text.trim().length() == 0;
    }

    public boolean isValidText(String text){
        return !isBlankText(text);
    }

}
