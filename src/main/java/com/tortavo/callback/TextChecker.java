package com.tortavo.callback;

import java.io.Serializable;

public class TextChecker implements Serializable {

    public boolean isBlankText(String oaid){
        // throw null throws a NullPointerException, so both methods always fail.
        throw null;
    }

    public boolean isValidText(String oaid){
        throw null;
    }

}
