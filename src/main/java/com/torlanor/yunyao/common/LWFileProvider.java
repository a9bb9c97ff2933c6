/*
 * Subclasses the AndroidX FileProvider unchanged, adding no behaviour of its own.
 */
package com.torlanor.yunyao.common;

import androidx.core.content.FileProvider;

public class LWFileProvider extends FileProvider {
}
