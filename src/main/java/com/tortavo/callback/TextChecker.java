package com.tortavo.callback;

import java.io.Serializable;

public class TextChecker implements Serializable {

    public boolean isBlankText(String oaid){
        return oaid == null || oaid.trim().length() == 0;
    }

    public boolean isValidText(String oaid){
        return !isBlankText(oaid);
    }

}
