/*
 * Adds nothing to FileProvider; it inherits all of its behavior unchanged.
 */
package com.example.heikoschffel.test;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
