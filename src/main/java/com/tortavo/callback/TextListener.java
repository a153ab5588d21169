/*
 * Base callback with two empty text hooks for subclasses to override.
 */
package com.tortavo.callback;

public class TextListener {

    public void onFirstText(String code){

    }

    public void onSecondText(String message){

    }
}
