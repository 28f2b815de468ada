/*
 * Random-number helpers plus a file-backed record store. Each record lives in the app's private
 * files directory under the app name string followed by the numeric id. writeRecordStore starts an
 * in-memory buffer with a 4-byte header (2 id bytes and 2 length bytes); the caller writes through
 * the returned stream, and flushRecordStore patches in the length and writes the file.
 * readRecordStore skips that header. The buffer and id are static, so only one write can be in
 * progress at a time.
 */
package com.hg.infecct.util;

import android.content.Context;
import android.util.Log;

import com.hg.infecct.Main;
import com.hg.infecct.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

public final class Util {
	// ########## VARIABLES ##########

	private static final Random rnd = new Random(System.currentTimeMillis() );
	
	/**
	 * Non-null between writeRecordStore and a successful flush; a new writeRecordStore discards
	 * any unflushed data. rsCache holds the id being written.
	 */
	private static ByteArrayOutputStream currentRecordStoreOut = null;

	/**
	 * RecordStore Cache
	 */
	private static int rsCache = -1;	
	
	// ########## METHODS ##########

	public static final void deleteRecordStore(int rs) {
		if ( doesRecordStoreExist(rs) ) {
			File file = new File(Main.instance.getFilesDir() + "/" + Main.instance.getResources().getString(R.string.T_APPNAME) + rs);
			file.delete();
		}
	}

	/**
	 * Existence means openFileInput succeeds; the stream is closed again at once.
	 */
	public static boolean doesRecordStoreExist(int rs) {
		FileInputStream in = null;
		boolean result = false;

		try {
			in = Main.instance.openFileInput(Main.instance.getResources().getString(R.string.T_APPNAME) + rs);
			
			result = true;
		} catch (Exception e) {
		} finally {
			try {
				in.close();
			} catch (Exception ez) {
			}
		}

		return result;
	}

	public static boolean flushRecordStore() {
		boolean ret = false;	
		int rs = -1;
		
		if ( currentRecordStoreOut != null ) {			
			try {
				// Fewer than 4 bytes means the header is incomplete; nothing is written, and the
				// buffer is kept.
				if (currentRecordStoreOut.size() < 4) {
					Log.w("Util", "Empty / Invalid RecordStore");
				} else {
					byte[] data = currentRecordStoreOut.toByteArray();
					int len = data.length;
					
					rs = rsCache;
									
					// The length includes the 4 header bytes and is stored big-endian in 16 bits:
					// 300 bytes gives 0x01, 0x2C.
					data[2] = (byte)((len>>8) & 0xFF);
					data[3] = (byte)((len>>0) & 0xFF);

					// Cleared before writing, so even a failed write discards the buffer.
					currentRecordStoreOut = null;
					
					ret = writeContentToRecordStore_Standard(rs, data);
				}
			} catch (Throwable t) {
				Log.e("Util", "Util.flushRecordStore(" + rs + ")", t);
			}
		}
		
		return ret;
	}
	public static final int random(int i) {
		if (i > 1) {
			// The mask clears the sign bit, giving a result in [0, i); an i of 1 or less returns
			// 0.
			return (rnd.nextInt() & Integer.MAX_VALUE) % i;
		}
		return 0;
	}

	/**
	 * Inclusive range: random(3, 5) returns random(3) + 3, a value from 3 to 5; when high is below
	 * low, it returns high.
	 */
	public static final int random(int low, int high) {
		if (high < low) {
			return high;
		} else {
			return random(1 + (high - low)) + low;
		}
	}

	/**
	 * Returns null on failure, otherwise a stream placed after the header; the caller must close
	 * it.
	 */
	public static DataInputStream readRecordStore(int rs) {
		FileInputStream in = null;
		DataInputStream data = null;
		
		try {
			in = Main.instance.openFileInput(Main.instance.getResources().getString(R.string.T_APPNAME) + rs);
			
			data = new DataInputStream(in);
			data.skip(4L);			
		} catch (Exception e) {			
			Log.e("Util", "readRecordStore() failed ID: " + rs, e);
		}
		
		return data;
	}

	private static boolean writeContentToRecordStore_Standard(int rs, byte[] data) {		
		FileOutputStream out = null;
		boolean result = false;
		
		try {
			// MODE_PRIVATE replaces any existing file of that name.
			out = Main.instance.openFileOutput(Main.instance.getResources().getString(R.string.T_APPNAME) + rs, Context.MODE_PRIVATE);
			
			out.write(data);
			
			result = true;
		} catch (Exception e) {
			Log.e("Util", "writeContentToRecordStore failed Id: " + rs, e);
		}	
		try {out.close();} catch (Exception e) {}
				
		return result;
	}
	
	public static DataOutputStream writeRecordStore(int rs) {
		Util.rsCache = rs;
		currentRecordStoreOut = new ByteArrayOutputStream();
		
		// The high and low bytes of the id come first; the two zero bytes hold the length until
		// flushRecordStore fills them in.
		currentRecordStoreOut.write( (rs>>8) & 0xFF );
		currentRecordStoreOut.write( (rs>>0) & 0xFF );
		currentRecordStoreOut.write(0);	
		currentRecordStoreOut.write(0);	
		
		return new DataOutputStream(currentRecordStoreOut);
	}
}
