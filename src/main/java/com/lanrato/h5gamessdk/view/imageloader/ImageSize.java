/*
 * Plain mutable holder pairing a width and a height as public ints.
 */
package com.lanrato.h5gamessdk.view.imageloader;

/**
 * 
 * 设定显示的ImageView 宽高
 *
 */
public class ImageSize {

	public int width;
	public int height;
}
