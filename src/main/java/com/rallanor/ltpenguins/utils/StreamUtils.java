/*
 * Copies streams through a 2048-byte buffer and reads a whole stream into a string; neither method
 * closes the streams it is given.
 */
package com.rallanor.ltpenguins.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	private StreamUtils() {}
	
	/**
	 * Stops when read returns 0 or -1 and returns the number of bytes copied.
	 */
	public static int transfer(InputStream from, OutputStream to) throws IOException {
		int totalcount = 0;
		byte[] buffer = new byte[2048];
		int count = -1;
		while( (count = from.read(buffer)) > 0 ) {
			to.write(buffer,0,count);
			totalcount += count;
		}
		
		return totalcount;
	}
	
	public static String getString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		transfer(is, baos);
		// Bytes are decoded with the platform default charset.
		return baos.toString();
	}

}
