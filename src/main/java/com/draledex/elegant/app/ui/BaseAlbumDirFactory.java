/*
 * Resolves an album name to a folder in the dcim directory under the external storage root, so
 * "Trips" maps to <root>/dcim/Trips.
 */
package com.draledex.elegant.app.ui;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

    private static final String CAMERA_DIR = "/dcim/";

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR + albumName);
    }
}
