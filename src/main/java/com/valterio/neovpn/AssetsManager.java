/*
 * Checks whether an entry with a given name exists anywhere in the APK's assets. It walks the
 * asset tree depth-first from the root and compares each entry's bare name with the target.
 */
package com.valterio.neovpn;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.Objects;

public class AssetsManager {
	/**
	 * Any entry that lists children is treated as a directory and searched recursively; a file
	 * lists none. An exception from a listing is swallowed, so an unreadable subtree counts as
	 * "not found" and the search moves on to the next sibling.
	 */
	public static boolean containsAssetFile(AssetManager assetManager, String currentPath, String searchedAssetName) {
		try {
			String[] filesArray = assetManager.list(currentPath);
			if (filesArray != null) {
				for (String file : filesArray) {
					// The root is the empty path, so top-level children get no leading '/'.
					String newPath = currentPath.isEmpty() ? file : currentPath + '/' + file;
					if (file.equals(searchedAssetName)) {
						return true;
					} else {
						try {
							String[] subFilesArray = assetManager.list(newPath);
							Objects.requireNonNull(subFilesArray);
							if (subFilesArray.length > 0 && containsAssetFile(assetManager, newPath, searchedAssetName)) {
								return true;
							}
						} catch (Exception ignored) {
						}
					}
				}
			}
		} catch (Exception ignored) {
		}
		return false;
	}
	/**
	 * The search starts at the asset root, so filePath is compared with each entry name, not with
	 * a full path.
	 */
	public static boolean isFileInAssets(Context context, String filePath) {
		AssetManager assetManager = context.getAssets();
		return containsAssetFile(assetManager, "", filePath);
	}
}
