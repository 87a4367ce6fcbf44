/*
 * Abstract contract mapping an album name to the directory for its files.
 */
package com.draledex.elegant.app.ui;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
