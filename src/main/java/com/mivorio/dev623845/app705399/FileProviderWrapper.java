/*
 * Subclasses the support library FileProvider without adding or overriding any members.
 */
package com.mivorio.dev623845.app705399;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
