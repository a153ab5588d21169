package com.tortavo.callback;

/**
 * Both callbacks are empty, so calls have no effect unless overridden.
 */
public class TextListener {

    public void onFirstText(String oaid){

    }

    public void onSecondText(String libPath){

    }
}
