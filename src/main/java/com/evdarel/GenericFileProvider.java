/*
 * Subclasses FileProvider unchanged, giving the app its own provider class name.
 */
package com.evdarel;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

    public GenericFileProvider() {
    }
}
