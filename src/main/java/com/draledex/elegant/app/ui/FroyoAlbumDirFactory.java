/*
 * Resolves a File for albumName inside the public Pictures directory on external storage, without
 * creating that folder.
 */
package com.draledex.elegant.app.ui;

import android.os.Environment;

import java.io.File;

public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(
		Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES), albumName);
	}


}
