package com.dalbelix.ddword;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Makes the host list assets as a phone does: Robolectric's AssetManager.list() returns every file
 * below a path ("examplewords/part00"), a phone only the names directly in it ("examplewords").
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetList extends ShadowArscAssetManager14 {
	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		// The stock host listing, which holds every file below the path.
		String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
		Set<String> names = new LinkedHashSet<String>();
		for (String name : all) {
			// Keeps only the first segment of each entry, and the set drops repeats in first-seen
			// order. For example, examplewords/part00 and examplewords/part01 give examplewords.
			names.add(name.split("/")[0]);
		}
		return names.toArray(new String[0]);
	}
}
