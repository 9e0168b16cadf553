/*
 * Holds a bucket name, its ImageItem list and a count kept apart from the list's size.
 */
package com.lorvotix.wl.pohto.utils;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
