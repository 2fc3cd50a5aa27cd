/*
 * Single-method callback that receives a string tag when invoked.
 */
package com.raldera.frame.x5web;

public interface WebViewJavaScriptFunction {  
    void onJsFunctionCalled(String tag);  
}
