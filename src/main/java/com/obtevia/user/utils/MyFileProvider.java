/*
 * Extends androidx FileProvider with no added fields or overridden methods.
 */
package com.obtevia.user.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
