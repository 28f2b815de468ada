/*
 * Holds per-image metadata and frame bitmaps in static arrays and draws frames with anchor
 * alignment. readGraphicsTable must run first, because it allocates both arrays and fills the
 * metadata from a chunked binary raw resource. loadImages then decodes each sheet, derives the
 * frame size and slices the sheet into one bitmap per frame. A frame id packs the column in its
 * low 4 bits and the row in the next 4 bits.
 */
package com.hg.infecct.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.conf.Images;

import java.io.DataInputStream;
import java.io.InputStream;

public final class Gfx {
	// ########## CONSTANTS ##########
	
	public static final int	TOP = 1 << 4;
	/**
	 * Anchor bits: drawImage moves the position only for HCENTER, RIGHT, VCENTER and BOTTOM, with
	 * HCENTER taking precedence over RIGHT and VCENTER over BOTTOM.
	 */
	public static final int	BOTTOM = 1 << 5;
	public static final int	LEFT = 1 << 2;
	public static final int	RIGHT = 1 << 3;
	public static final int	HCENTER = 1;
	public static final int	VCENTER = 1 << 1;
	public static final int BASELINE = 1 << 6;
	
	/**
	 * Tag of the only chunk that readGraphicsTable parses; any other chunk is skipped by its
	 * length.
	 */
	public static final int GT_CHUNK_IMAGE_TABLE = 0x4954;
	
	/**
	 * Indices into each image's int array in imageTable.
	 */
	public static final int IMAGE_PROPERTY_WIDTH = 0;
	public static final int IMAGE_PROPERTY_HEIGHT = 1;
	public static final int IMAGE_PROPERTY_FRAMES_X = 2;
	public static final int IMAGE_PROPERTY_FRAMES_Y = 3;
	public static final int IMAGE_PROPERTY_ANCHOR = 4;
	public static final int IMAGE_PROPERTY_OFFSET_X = 5;
	public static final int IMAGE_PROPERTY_OFFSET_Y = 6;
	public static final int IMAGE_PROPERTY_FLAGS = 7;
	public static final int IMAGE_PROPERTY_GROUPS = 8;
	public static final int IMAGE_PROPERTY_REQUESTED = 9;
	public static final int IMAGE_PROPERTY_PARENT = 10;
	public static final int IMAGE_PROPERTY_COLORIZER_PROC = 11;
	/**
	 * The count covers the private resource-id slot at index 12.
	 */
	private static final int IMAGE_PROPERTY_COUNT = 13;
	private static final int IMAGE_PROPERTY_RESOURCE_ID = 12;
	
	// ##### VARIABLES #####
	
	private static int[][] imageTable = null;
	/**
	 * images[id][frame]; a null row means the image is not loaded.
	 */
	private static Bitmap[][] images = null;
	
	public static int canvasWidth;
	public static int canvasHeight;
	
	// ########## METHODS ##########
	
	public static void drawImage(Canvas pC, int pX, int pY, int pImageId, int pFrameId, int pAnchor, Paint pPaint) {		
		// An image id or frame id of -1 draws nothing; only the low 16 bits of the image id index
		// the tables.
		if (pImageId!=-1) {
			pImageId &= 0xFFFF;
			if (isImageLoaded(pImageId)) {
				if (pFrameId!=-1) {
					int lData[] = imageTable[pImageId];

					// An anchor of 0 falls back to the table anchor; if that is also 0, (pX, pY)
					// becomes the top-left corner before the offset is added.
					if (pAnchor == 0) {
						pAnchor = lData[IMAGE_PROPERTY_ANCHOR];
					}
					
					int lFrameX = getFrameIdX(pFrameId);
					int lFrameY = getFrameIdY(pFrameId);
					int w = lData[IMAGE_PROPERTY_WIDTH];
					int h = lData[IMAGE_PROPERTY_HEIGHT];
					int frameIndex;

					if (pAnchor != 0) {
						if ( (pAnchor & HCENTER)!=0 ) {
							pX -= (w >> 1);	
						} else if ( (pAnchor & RIGHT)!=0 ) {
							pX -= w;
						}
						
						if ( (pAnchor & VCENTER)!=0 ) {
							pY -= (h >> 1); 
						} else if ( (pAnchor & BOTTOM)!=0 ) {
							pY -= h; 
						}
					}
					
					// Row-major index: frameId 0x12 with 4 columns gives column 2 and row 1, so 2
					// + 1*4 = 6.
					frameIndex = (lFrameX % lData[IMAGE_PROPERTY_FRAMES_X]) + (lFrameY * lData[IMAGE_PROPERTY_FRAMES_X]);
					
					// The offsets were already converted to pixels in readGraphicsTable.
					pX += lData[IMAGE_PROPERTY_OFFSET_X];
					pY += lData[IMAGE_PROPERTY_OFFSET_Y];
					pC.drawBitmap(images[pImageId][frameIndex], pX, pY, pPaint);
				}
			}
		}
	}
	
	public static void drawImage(Canvas pC, int pX, int pY, int pImageId, int pFrameId, Paint pPaint) {
		drawImage(pC,pX,pY,pImageId,pFrameId,0,pPaint);
	}
	
	public static int getFrameIdX(int pFrameId) {
		return (pFrameId >> 0) & 0x0F;
	}
	
	public static int getFrameIdY(int pFrameId) {
		return (pFrameId >> 4) & 0x0F;
	}
	
	public static Bitmap getImage(int pImageId) {
		return getImage(pImageId,0); 
	}
	
	public static Bitmap getImage(int pImageId, int pFrame) {
		return isImageLoaded(pImageId) ? images[pImageId][pFrame] : null;
	}
	
	/**
	 * Width and height stay 0 until loadImages sets them, because readGraphicsTable leaves those
	 * slots zero.
	 */
	public static int getImageHeight(int pImageId) {
		return imageTable[pImageId][IMAGE_PROPERTY_HEIGHT];
	}
	
	public static int getImageProperty(int pImageId, int pPropertyId) {
		return imageTable[pImageId][pPropertyId];
	}
	
	public static int getImageWidth(int pImageId) {
		return imageTable[pImageId][IMAGE_PROPERTY_WIDTH];
	}
	
	public static boolean isImageLoaded(int pImageId) {
		return images[pImageId] != null;
	}
	
	/**
	 * Needs readGraphicsTable to have run. Null table rows are skipped.
	 */
	public static void loadImages(boolean reload) {
		try {
			Resources res = Main.instance.getResources();
			
			for (int i=0; i<imageTable.length; i++) {
				int[] lProps = imageTable[i];
				
				if (lProps != null) {
					Bitmap lImg = BitmapFactory.decodeResource(res, imageTable[i][IMAGE_PROPERTY_RESOURCE_ID]);
					int lFrames;
					Rect lSrc;
					
					if (lImg != null) {
						// Frame size is the sheet size divided by the frame count: a 256x64 sheet
						// with 4x1 frames gives 64x64. If decoding returns null, the previous
						// sizes remain.
						lProps[IMAGE_PROPERTY_WIDTH] = (short)(lImg.getWidth() / getImageProperty(i,IMAGE_PROPERTY_FRAMES_X));
						lProps[IMAGE_PROPERTY_HEIGHT] = (short)(lImg.getHeight() / getImageProperty(i,IMAGE_PROPERTY_FRAMES_Y));								
					}		
					
					lFrames = getImageProperty(i,Gfx.IMAGE_PROPERTY_FRAMES_X)*getImageProperty(i,Gfx.IMAGE_PROPERTY_FRAMES_Y);
					int lFrameW = getImageProperty(i,IMAGE_PROPERTY_WIDTH);
					int lFrameH = getImageProperty(i,IMAGE_PROPERTY_HEIGHT);
					
					// With a zero size no frames are built, so on a first load images[i] stays
					// null and isImageLoaded is false.
					if ( (lFrameW!=0) && (lFrameH!=0) ) {
						lSrc = new Rect(0,0,lFrameW,lFrameH);
						images[i] = new Bitmap[lFrames];
						
						for (int f=0; f<lFrames; f++) {
							images[i][f] = Bitmap.createBitmap(lFrameW,lFrameH,Bitmap.Config.ARGB_4444);
							Canvas c = new Canvas(images[i][f]);
							// Frame f=5 with 4 columns is read from column 1, row 1.
							int readx = (f%getImageProperty(i,Gfx.IMAGE_PROPERTY_FRAMES_X))*lFrameW;
							int ready = (f/getImageProperty(i,Gfx.IMAGE_PROPERTY_FRAMES_X))*lFrameH;
							Rect readr = new Rect(readx,ready,readx+lFrameW,ready+lFrameH);
							
							c.drawBitmap(lImg, readr, lSrc, null);
						}
						
						// The full sheet is released once every frame has been copied.
						lImg.recycle();				
					}
				}
			}					
		} catch (Exception e) {
			// Any exception ends the loop, so images after the failing one stay unloaded.
			Log.e("Load Images", "error", e);
		}
	}
	
	public static void readGraphicsTable(int pResourceId) {
		// The stream holds two ignored header shorts, then chunks of (tag, length) until the tag
		// is -1. Ending without that tag throws EOFException, which is caught and logged.
		InputStream fIs = Main.instance.getResources().openRawResource(pResourceId);
		DataInputStream fDis;
		DisplayMetrics metrics = Main.instance.getResources().getDisplayMetrics();
	    
		if (fIs==null) {
			Log.w("Gfx", "Config file not found: " + pResourceId);
			return;
		}
		
		try {
			fDis = new DataInputStream(fIs);
			short g;
		
			fDis.readShort();
			fDis.readShort();
			
			while( (g = fDis.readShort()) != -1 ) {					
				short l = fDis.readShort();
				
				switch (g) {
					case GT_CHUNK_IMAGE_TABLE:
						// Both arrays are reallocated, discarding any earlier table and bitmaps.
						short count = fDis.readShort();
						
						imageTable = new int[count][];
						images = new Bitmap[count][];
						
						for (int i=0; i<count; i++) {
							// A first byte of -1 marks an empty slot whose row stays null.
							// Otherwise it is the high byte of the 16-bit flags, and the next
							// unsigned byte is the low byte.
							short flags = (short)fDis.readByte();
							
							if (flags!=-1) {
								imageTable[i] = new int[Gfx.IMAGE_PROPERTY_COUNT];
								flags <<= 8;
								flags |= fDis.readUnsignedByte();
								
								// The high nibble gives the column count and the low nibble the
								// row count: 0x41 means 4 columns and 1 row.
								byte w = fDis.readByte();
								
								imageTable[i][Gfx.IMAGE_PROPERTY_FLAGS] = flags;
								imageTable[i][Gfx.IMAGE_PROPERTY_FRAMES_X] = (short)((w>>4) & 0x0F);
								imageTable[i][Gfx.IMAGE_PROPERTY_FRAMES_Y] = (short)((w>>0) & 0x0F);
								imageTable[i][Gfx.IMAGE_PROPERTY_ANCHOR] = fDis.readByte();
								imageTable[i][Gfx.IMAGE_PROPERTY_OFFSET_X] = fDis.readShort();
								imageTable[i][Gfx.IMAGE_PROPERTY_OFFSET_Y] = fDis.readShort();
								imageTable[i][Gfx.IMAGE_PROPERTY_GROUPS] = fDis.readShort();
								imageTable[i][IMAGE_PROPERTY_RESOURCE_ID] = fDis.readInt();

								// Convert X-Offset and Y-Offset from dp to pixel
								imageTable[i][Gfx.IMAGE_PROPERTY_OFFSET_X] *= metrics.density;
								// The compound *= truncates back to int: an offset of 3 at density
								// 1.5 gives 4.
								imageTable[i][Gfx.IMAGE_PROPERTY_OFFSET_Y] *= metrics.density;
								
								// For the listed ids the file's resource id is replaced with the
								// drawable named here; any other id logs a warning and keeps the
								// file's value.
								switch (i) {
									case Images.STONE_END_1:
										imageTable[i][IMAGE_PROPERTY_RESOURCE_ID] = R.drawable.stone_end_fx;
										break;
									case Images.STONE_END_2:
										imageTable[i][IMAGE_PROPERTY_RESOURCE_ID] = R.drawable.stone_end_fx_02;
										break;
									case Images.STONE_END_3:
										imageTable[i][IMAGE_PROPERTY_RESOURCE_ID] = R.drawable.stone_end_fx_03;
										break;
									case Images.RANK_TILES:
										imageTable[i][IMAGE_PROPERTY_RESOURCE_ID] = R.drawable.rank_tiles_01;									
										break;
									case Images.GAME_SELECTOR:
										imageTable[i][IMAGE_PROPERTY_RESOURCE_ID] = R.drawable.selector;
										if ( (metrics.density <= 0.75f) ) {
											// Shift the selector on low-density screens
											imageTable[i][Gfx.IMAGE_PROPERTY_OFFSET_X] -= 2;
										}
										break;
									case Images.PREVIEW_TILES:
										imageTable[i][IMAGE_PROPERTY_RESOURCE_ID] = R.drawable.preview_tiles;
										break;
									default:
										Log.w("Load Images","ID: " + i);
										break;
								}										
							}
						}
						break;
					default:
						fDis.skip(l);
						break;
				}
			}			
		} catch (Throwable e) { Log.e("Gfx", "Gfx.readGraphicsTable()",e); }
		finally {
			try {
				// Closing the raw stream also ends the DataInputStream wrapped around it.
				fIs.close();
			} catch (Throwable e2) { }
		}
	}
	
	/**
	 * The value is cut to a short before it is stored, so 70000 is stored as 4464.
	 */
	public static void setImageProperty(int pImageId, int pPropertyId, int pValue) {
		imageTable[pImageId][pPropertyId] = (short)pValue; 
	}
}
