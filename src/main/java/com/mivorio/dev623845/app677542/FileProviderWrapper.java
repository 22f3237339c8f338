/*
 * Subclasses the support-library FileProvider without adding or changing any behavior.
 */
package com.mivorio.dev623845.app677542;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
