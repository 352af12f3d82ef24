package com.pellenia.magiceye.key3;

/**
 * Row i of BTNID_LIST, IMG_FILE_LIST and ANSWER_LIST all belong to puzzle i+1, so the three lists
 * must stay the same length.
 */
public class ConstInfo {
	// Thumbnails on Main, in puzzle order
	public static final int[] BTNID_LIST = { R.id.img1, R.id.img2,
			R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7,
			R.id.img8, R.id.img9 };

	// Pictures packed in res/raw/sf (names of at most 8 bytes)
	public static final String[] IMG_FILE_LIST = { "p1.png", "p2.png",
			"p3.png", "p4.png", "p5.png", "p6.png", "p7.png", "p8.png",
			"p9.png" };

	public static final int[] ANSWER_LIST = { R.drawable.c1, R.drawable.c2,
			R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6,
			R.drawable.c7, R.drawable.c8, R.drawable.c9 };
}
