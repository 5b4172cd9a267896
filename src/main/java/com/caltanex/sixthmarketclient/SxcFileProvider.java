/*
 * Subclasses FileProvider without changes, giving the app a provider class of its own.
 */
package com.caltanex.sixthmarketclient;

import androidx.core.content.FileProvider;

public final class SxcFileProvider extends FileProvider {
}
