// Stand-in for the umeng social SDK class com.umeng.socialize.media.UMImage (an image to share).
// The image is not kept: nothing is shared.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {

	public UMImage(Context context, Bitmap bitmap) {
	}
}
