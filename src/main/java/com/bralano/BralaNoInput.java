/*
 * Draws a background face and, for each countdown timer in the shared list, a horizontal
 * time-scale band under a fixed red hand at the view's centre, and forwards every touch to all
 * timers. onSizeChanged computes the layout, places each timer scale along one long strip and
 * pre-renders that strip into tile bitmaps. onDraw renders the face and a shadow strip only when
 * needsRedraw is set; in 3D mode with a single timer both are bent around a cylinder. It then
 * slides each timer's band so that the timer's position sits under the hand. onDraw relies on the
 * sizes and tiles that onSizeChanged sets, and reads the static theme id and 3D flag on every
 * frame.
 */
package com.bralano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public final class BralaNoInput extends View {

	private final boolean disabled = false;

	int width;
	int height;
	int defaultSize = 100;
	Context context;
	Paint textPaint;
	Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	Paint gridPaint = new Paint();
	Paint handPaint = new Paint();
	/**
	 * Height of the hand triangles above and below each band, set in onSizeChanged.
	 */
	float handOffset;
	int itemCount;
	/**
	 * Band height in pixels, 22% of the view height; most other sizes are derived from it.
	 */
	int bandHeight;
	/**
	 * Strip distance between two adjacent scale markers, bandHeight * 64 / 60 with integer
	 * division, for example 220 gives 234.
	 */
	int itemSpacing;
	/**
	 * Number of tile bitmaps the strip is split into; each is tileWidth by bandHeight.
	 */
	int tileCount;
	int tileWidth;
	/**
	 * Marker spacings needed to cover half of trackSpan, plus one; this much padding is kept on
	 * each side of the track.
	 */
	int visibleItems;

	/**
	 * Pre-rendered pieces of the scale strip, drawn side by side by onDraw; tileCanvases holds a
	 * canvas for each one.
	 */
	Bitmap[] tileBitmaps;
	Canvas[] tileCanvases;
	/**
	 * Strip x of the first scale marker, equal to the left padding itemSpacing * visibleItems.
	 */
	int originX;
	/**
	 * Width in pixels that sets the padding: its half is rounded up to whole marker spacings to
	 * give visibleItems.
	 */
	int trackSpan = 1280;
	/**
	 * Full strip length: padding on both sides plus one spacing between each pair of adjacent
	 * scales.
	 */
	int totalLength;
	int trackWidth = -1;
	Bitmap shadowBitmap = null;
	int themeId;
	/**
	 * Cached background rendered at view size; it is replaced only when needsRedraw is set.
	 */
	Bitmap faceBitmap = null;
	/**
	 * Set by onSizeChanged and by theme or 3D changes; while it is set onDraw rebuilds the face
	 * and shadow and skips drawing the bands.
	 */
	boolean needsRedraw = true;

	/**
	 * Shared timer list; its index decides each band's vertical slot and scaleIndex.
	 */
	List<CountdownTimer> items = null;
	boolean threeDMode = false;

	/**
	 * Per tile, two rows of itemCount + 1 mesh vertices (x,y pairs) for the 3D band; meshColors
	 * holds one colour per vertex.
	 */
	float[][] meshVertices;
	Path upperHandPath = new Path();
	Path lowerHandPath = new Path();
	int[][] meshColors;

	public BralaNoInput(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BralaNoInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BralaNoInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Counts constructions in a static field of the activity.
		BralaNoActivity.startCount++;
		items = CountdownTimer.getInstances();
		threeDMode = isThreeDMode();
	}

	/**
	 * Renders the background into a new RGB_565 bitmap of the given size, either stretched or
	 * repeated at background.scale, so it can serve as the texture for the 3D meshes. One extra
	 * column and row cover a partial repeat at the edge: a width of 1000 with a scaled image width
	 * of 300 gives 3 + 1 = 4 columns, which reach 1200.
	 */
	private static Bitmap buildTile(BackgroundTile background, int tileWidth, int tileHeight) {
		Bitmap tile = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(tile);
		if (background.stretched) {
			Matrix matrix = new Matrix();
			float sy = (float) (tileHeight / (float) background.bitmap.getHeight() * Math.PI / 2);
			float sx = (float) tileWidth / background.bitmap.getWidth();
			matrix.preTranslate(0, (background.bitmap.getHeight() - tileHeight) / 2.0F);
			matrix.setScale(sx, sy);
			canvas.drawBitmap(background.bitmap, matrix, background.paint);
		} else {
			float scaledWidth = background.scale * background.bitmap.getWidth();
			float scaledHeight = background.scale * background.bitmap.getHeight();
			int cols = (int) (tileWidth / scaledWidth) + 1;
			int rows = (int) (tileHeight / scaledHeight) + 1;
			Matrix matrix = new Matrix();
			for (int x = 0; x < cols; x++) {
				for (int y = 0; y < rows; y++) {
					matrix.setScale(background.scale, background.scale);
					matrix.postTranslate(x * scaledWidth, y * scaledHeight);
					canvas.drawBitmap(background.bitmap, matrix, background.paint);
				}
			}
		}
		return tile;
	}

	/**
	 * Paints the background directly onto the canvas, stretched to tileWidth by tileHeight, or
	 * repeated at a fixed 0.6 scale that ignores background.scale.
	 */
	private static void drawTiled(Canvas canvas, int tileHeight, int tileWidth, BackgroundTile background) {
		if (background.stretched) {
			Matrix matrix = new Matrix();
			final float vScale = (float) tileHeight / background.bitmap.getHeight();
			final float hScale = (float) tileWidth / background.bitmap.getWidth();
			matrix.setScale(hScale, vScale);
			canvas.drawBitmap(background.bitmap, matrix, background.paint);
		} else {
			final float tileScale = 0.6f;
			float scaledWidth = tileScale * background.bitmap.getWidth();
			float scaledHeight = tileScale * background.bitmap.getHeight();
			int cols = (int) (tileWidth / scaledWidth) + 1;
			int rows = (int) (tileHeight / scaledHeight) + 1;
			Matrix matrix = new Matrix();
			for (int x = 0; x < cols; x++) {
				for (int y = 0; y < rows; y++) {
					matrix.setScale(tileScale, tileScale);
					matrix.postTranslate(x * scaledWidth, y * scaledHeight);
					canvas.drawBitmap(background.bitmap, matrix, background.paint);
				}
			}
		}
	}

	/**
	 * Rounds the duration to whole seconds and builds a compact text from its nonzero parts. For
	 * example, 3725.4 becomes 3725, which is 1 h, then 125 s, which is 2 min, then 5 s, giving
	 * "1h2m5s". 3600 gives "1h", and 0.3 gives "0s".
	 */
	final void showTimeSet(float duration) {
		int durationSeconds = (int) (duration + 0.5);
		int hours = durationSeconds / 3600;
		durationSeconds -= hours * 3600;
		int minutes = durationSeconds / 60;
		durationSeconds -= minutes * 60;
		String text = "";
		if (hours > 0) {
			text = String.format("%dh", hours);
		}
		if (minutes > 0) {
			text += String.format("%dm", minutes);
		}
		if (durationSeconds > 0) {
			text += String.format("%ds", durationSeconds);
		}
		else if (hours == 0 && minutes == 0) {
			text = "0s";
		}
		BralaNoActivity.showToast(context.getString(R.string.timer_set) + " " + text, 2000);
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private static boolean isThreeDMode() {
		// The 3D view is drawn for a single timer only. Also true with no timers, so onDraw checks
		// for exactly one before bending the background.
		return AppPreferences.threeDView && CountdownTimer.getInstances().size() <= 1;
	}

	@Override
	protected final void onDraw(Canvas newCanvas) {
		super.onDraw(newCanvas);
		// A theme or 3D change only records the new value and schedules another frame. needsRedraw
		// then stays true, so this frame draws nothing, and the next frame rebuilds the face.
		if (themeId != AppPreferences.themeId) {
			themeId = AppPreferences.themeId;
			needsRedraw = true;
			invalidate();
		}
		else if (threeDMode != isThreeDMode()) {
			threeDMode = isThreeDMode();
			needsRedraw = true;
			invalidate();
		}
		else {
			if (needsRedraw) {
				needsRedraw = false;
				int freeSpaceHeight = height;
				int freeSpaceWidth = width;
				// A new BackgroundTile is created on every rebuild, and its bitmap is recycled
				// once it has been drawn.
				if (faceBitmap != null) {
					faceBitmap.recycle();
				}
				faceBitmap = Bitmap.createBitmap(freeSpaceWidth, freeSpaceHeight, Bitmap.Config.RGB_565);
				Canvas faceCanvas = new Canvas(faceBitmap);
				BackgroundTile background;
				// A theme id outside the table, or a disabled entry, falls back to the default
				// background.
				if (AppPreferences.themeId >= 0 && AppPreferences.themeId < ProVersionHelper.BACKGROUNDS.length) {
					BackgroundItem item = ProVersionHelper.BACKGROUNDS[AppPreferences.themeId];
					if (!item.enabled) {
						background = new BackgroundTile(this);
					}
					else if (item.tiled) {
						background = new BackgroundTile(this, item.imageResId, item.tileScale);
					}
					else {
						background = new BackgroundTile(this, item.imageResId);
					}
				}
				else {
					background = new BackgroundTile(this);
				}
				if (items.size() == 1 && isThreeDMode()) {
					// A single timer in 3D view: bend the background above and below the band around a cylinder
					CountdownTimer item = items.get(0);
					int meshVertCountX = 11;
					int meshVertCountY = 9;
					float[] upperVerts = new float[meshVertCountX * meshVertCountY * 2];
					float[] lowerVerts = new float[meshVertCountX * meshVertCountY * 2];
					int[] upperColors = new int[meshVertCountX * meshVertCountY];
					int[] lowerColors = new int[meshVertCountX * meshVertCountY];
					// Columns map w from -PI/2 to PI/2 (x - 5 uses integer division), and r = (1 +
					// sin w) / 2 from 0 to 1, so columns crowd towards both screen edges like a
					// cylinder seen from the front; x = 5 gives r = 0.5, the screen centre.
					for (int x = 0; x < meshVertCountX; x++) {
						float w = (float) (Math.PI * (x - meshVertCountX / 2) / (meshVertCountX - 1));
						float r;
						if (w > Math.PI / 2) {
							r = 1.0F;
						}
						else if (w < -Math.PI / 2) {
							r = 0;
						}
						else {
							r = (float) (1.0 + Math.sin(w)) / 2;
						}
						float curveX = freeSpaceWidth * r;

						for (int y = 0; y < meshVertCountY; y++) {
							// At row 0, dy = 1 and squeeze = 0, so the whole row collapses to
							// width/2 at the screen top. At row 8, dy = 0 and squeeze = 1, so the
							// row spans the full width at the band's upper edge. The lower mesh
							// mirrors this from the band's lower edge (item.top) down to the
							// bottom.
							float dy = 1.0F - (float) Math.pow((float) y / (meshVertCountY - 1), 2);
							float squeeze = (float) Math.sqrt(Math.sqrt((float) y / (meshVertCountY - 1)));
							int vertexX = (int) (squeeze * (curveX - freeSpaceWidth / 2) + freeSpaceWidth / 2);
							upperVerts[(y * meshVertCountX + x) * 2] = vertexX;
							upperVerts[(y * meshVertCountX + x) * 2 + 1] = (1.0F - dy) * (item.top - bandHeight + 1);
							// Per-vertex white with varying alpha, which drawBitmapMesh multiplies
							// with the bitmap. At the centre (r = 0.5) with dy = 1 the alpha is 80
							// + 175 = 255, and at the edges it is 80. The lower mesh fades from 32
							// to 255.
							upperColors[y * meshVertCountX + x] = (255 & (int) (80.0 + 175.0 * (1.0 - (2.0F * r - 1.0) * (2.0F * r - 1.0)) * (0.8 + 0.2 * dy))) << 24 | 0xffffff;
							lowerVerts[((meshVertCountY - 1 - y) * meshVertCountX + x) * 2] = vertexX;
							lowerVerts[((meshVertCountY - 1 - y) * meshVertCountX + x) * 2 + 1] = dy * (freeSpaceHeight - 1 - item.top) + item.top;
							lowerColors[(meshVertCountY - 1 - y) * meshVertCountX + x] = (255 & (int) (32.0 + 223.0 * (1.0 - (2.0F * r - 1.0) * (2.0F * r - 1.0)) * dy)) << 24 | 0xffffff;
						}
					}
					if (background.stretched) {
						// Takes matching slices from the top and the bottom of the stretched
						// image, sized by the share of screen height above a centred band. For
						// example, height 1000 and band 220 give 390 / 1000, which is 0.39 of the
						// image height.
						int y = (int) (1.0f * background.bitmap.getHeight() * ((height - bandHeight) / 2 / (float) height));
						Bitmap upperBitmap = Bitmap.createBitmap(background.bitmap, 0, 0, background.bitmap.getWidth(), y);
						faceCanvas.drawBitmapMesh(upperBitmap, meshVertCountX - 1, meshVertCountY - 1, upperVerts, 0, upperColors, 0, bitmapPaint);
						upperBitmap.recycle();
						Bitmap lowerBitmap = Bitmap.createBitmap(background.bitmap, 0, background.bitmap.getHeight() - y, background.bitmap.getWidth(), y);
						faceCanvas.drawBitmapMesh(lowerBitmap, meshVertCountX - 1, meshVertCountY - 1, lowerVerts, 0, lowerColors, 0, bitmapPaint);
						lowerBitmap.recycle();
					}
					else {
						// The tile is sized to the half-cylinder's arc lengths (PI / 2 times the
						// width and the height above the band). The same tile textures both the
						// upper and the lower mesh.
						Bitmap meshBitmap = buildTile(background, (int) (Math.PI * freeSpaceWidth / 2), (int) (Math.PI * (item.top - bandHeight) / 2));
						faceCanvas.drawBitmapMesh(meshBitmap, meshVertCountX - 1, meshVertCountY - 1, upperVerts, 0, upperColors, 0, bitmapPaint);
						faceCanvas.drawBitmapMesh(meshBitmap, meshVertCountX - 1, meshVertCountY - 1, lowerVerts, 0, lowerColors, 0, bitmapPaint);
						meshBitmap.recycle();
					}
				}
				else {
					drawTiled(faceCanvas, freeSpaceHeight, freeSpaceWidth, background);
				}
				background.bitmap.recycle();
				if (shadowBitmap != null) {
					shadowBitmap.recycle();
				}
				// Builds a black strip with per-pixel alpha the size of a band. Flat mode uses
				// alpha 25 throughout. 3D mode uses nx squared times 255, which is 0 at the centre
				// and is capped at 230 near the edges. The top 20 rows add up to 32, and the last
				// 20 rows subtract up to 32: for shadowHeight 220 at y = 210, the value is (20 -
				// 10) * 32 / 20 = 16 less.
				int shadowWidth = width;
				int shadowHeight = bandHeight;
				int[] shadowPixels = new int[shadowHeight * shadowWidth];
				for (int y = 0; y < shadowHeight; y++) {
					for (int x = 0; x < shadowWidth; x++) {
						int darkness = 25;
						if (isThreeDMode()) {
							float nx2 = (x - (float) shadowWidth / 2) / ((float) shadowWidth / 2);
							darkness = (int) (nx2 * nx2 * 255.0F);
						}
						if (y < 20) {
							darkness += (20 - y) * 32 / 20;
						}
						if (y > shadowHeight - 20) {
							darkness -= (20 - (shadowHeight - y)) * 32 / 20;
						}
						if (darkness < 0) {
							darkness = 0;
						}
						if (darkness > 230) {
							darkness = 230;
						}
						shadowPixels[y * shadowWidth + x] = darkness << 24;
					}
				}
				shadowBitmap = Bitmap.createBitmap(shadowPixels, shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
			}
			newCanvas.drawBitmap(faceBitmap, 0, 0, null);
		}
		if (!needsRedraw) {
			// Band drawing only happens on frames where the face was not just scheduled for a
			// rebuild.
			for (int i = 0; i < items.size(); i++) {
				CountdownTimer item = items.get(i);
				if (tileBitmaps != null) {
					if (!isThreeDMode()) {
						for (int x = 0; x < tileCount; x++) {
							// Each tile is a 1x1 mesh quad placed at width/2 - position plus its
							// strip offset, so strip coordinate item.position lands under the
							// hand. The band spans from item.top - bandHeight + 1 to item.top.
							float[] verts = new float[] { width / 2.0F - item.position + x * tileWidth, item.top - bandHeight + 1,
									width / 2.0F - item.position + (x + 1) * tileWidth, item.top - bandHeight + 1, width / 2.0F - item.position + x * tileWidth,
									item.top, width / 2.0F - item.position + (x + 1) * tileWidth, item.top };
							newCanvas.drawBitmapMesh(tileBitmaps[x], 1, 1, verts, 0, null, 0, bitmapPaint);
						}
					}
					else {
						// Wrap the scale band around a cylinder
						for (int x = 0; x < tileCount; x++) {
							int verCount = itemCount + 1;
							for (int y = 0; y < verCount; y++) {
								// The sum (itemCount * x + y) / tileCount * itemSpacing is the
								// strip x of vertex y in tile x. For example, with itemCount 12,
								// tileCount 2 and spacing 234, the vertices of tile 1 fall at 1404
								// + 117 * y. w is zero where that x equals item.position and
								// reaches PI/2 one quarter of the strip length away. Vertices
								// beyond that clamp to r = 0 or r = 1, so they collapse onto the
								// edges.
								float w = (float) (Math.PI * 2 * ((float) (itemCount * x + y) / tileCount * itemSpacing - item.position) / (tileWidth * tileCount)) * 2.0F;
								float r;
								if (w > Math.PI / 2) {
									r = 1.0F;
								}
								else if (w < -Math.PI / 2) {
									r = 0;
								}
								else {
									r = (float) (1.0 + Math.sin(w)) / 2;
								}
								meshVertices[x][y * 2] = 6 + (width - 12) * r;
								meshVertices[x][y * 2 + 1] = item.top - bandHeight + 1;
								meshVertices[x][(y + verCount) * 2] = 6 + (width - 12) * r;
								meshVertices[x][(y + verCount) * 2 + 1] = item.top;
								// Alpha peaks at 255 at the centre and falls to 16 at the edges.
								// The top row is cut to 7/8 of that, giving 223 at the centre.
								int c = (int) (16.0 + 239.0 * (1.0 - (2.0F * r - 1.0) * (2.0F * r - 1.0)));
								c = (255 & (c * 7 / 8));
								meshColors[x][y] = c << 24 | 0xffffff;
								c = (255 & (int) (16.0 + 239.0 * (1.0 - (2.0F * r - 1.0) * (2.0F * r - 1.0))));
								meshColors[x][y + verCount] = c << 24 | 0xffffff;
							}
							newCanvas.drawBitmapMesh(tileBitmaps[x], itemCount, 1, meshVertices[x], 0, meshColors[x], 0, bitmapPaint);
						}
					}
					// The shadow strip is drawn over the band only when the canvas is hardware
					// accelerated.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && newCanvas.isHardwareAccelerated()) {
						newCanvas.drawBitmap(shadowBitmap, 0.0F, item.top - bandHeight, null);
					}
				}
				handPaint.setColor(0xffbb0022);
				handPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				handPaint.setAntiAlias(true);
				handPaint.setShadowLayer(1.0F, 4.0F, 1.0F, 0x3f000000);
				handPaint.setStrokeWidth(width / 500.0F);
				newCanvas.drawLine(width / 2, item.top - bandHeight, width / 2, item.top, handPaint);
				handPaint.setStrokeWidth(1.0F);
				handPaint.setShadowLayer(1.0F, 2.0F, 0.0F, 0x7f000000);
				// Each hand triangle has its apex on a band edge and a base 0.2 * bandHeight wide,
				// handOffset away from the band: above it for the upper hand, below it for the
				// lower hand.
				float f = 0.2F * bandHeight;
				upperHandPath.rewind();
				upperHandPath.moveTo(width / 2, item.top - bandHeight);
				upperHandPath.rLineTo(-f / 2, -handOffset);
				upperHandPath.rLineTo(f, 0);
				upperHandPath.close();
				newCanvas.drawPath(upperHandPath, handPaint);
				lowerHandPath.rewind();
				lowerHandPath.moveTo(width / 2, item.top);
				lowerHandPath.rLineTo(f / 2, handOffset);
				lowerHandPath.rLineTo(-f, 0);
				lowerHandPath.close();
				newCanvas.drawPath(lowerHandPath, handPaint);
				// fling() is called once per drawn frame while the timer reports flinging.
				if (item.flinging) {
					item.fling();
				}
			}
			// Reassigns each timer's scaleIndex to its list position, as onSizeChanged and
			// onTouchEvent also do.
			int highest = 0;
			for (int i = 0; i < items.size(); i++) {
				CountdownTimer item = items.get(i);
				item.scaleIndex = highest;
				ProVersionHelper.hideAds();
				ProVersionHelper.showAds();
				highest++;
			}
		}
	}

	@Override
	protected final void onSizeChanged(int newWidth, int newHeight, int oldw, int oldh) {
		width = newWidth;
		height = newHeight;
		// Worked example: height 1000 gives bandHeight 220, itemSpacing 234, and visibleItems (640
		// + 233) / 234 + 1 = 4. That gives originX 936. With 5 scales, totalLength is 234 * (8 +
		// 4) = 2808.
		bandHeight = (int) (height * 0.22);
		itemSpacing = bandHeight * 64 / 60;
		visibleItems = (trackSpan / 2 + itemSpacing - 1) / itemSpacing + 1;
		originX = itemSpacing * visibleItems;
		List<TimerScale> scales = CountdownTimer.getTimerScales();
		trackWidth = itemSpacing * (visibleItems + (scales.size() - 1));
		totalLength = itemSpacing * (visibleItems * 2 + (scales.size() - 1));
		for (int i = 0; i < scales.size(); i++) {
			scales.get(i).position = originX + itemSpacing * i;
			if (i < scales.size() - 1) {
				// Each scale except the last gets the seconds covered per strip pixel up to the
				// next scale's timeValue.
				scales.get(i).secondsPerPixel = (float) (scales.get(i + 1).timeValue - scales.get(i).timeValue) / itemSpacing;
			}
		}
		// The height left after 10 px margins at the top and bottom and all bands is split into
		// equal gaps, one more than the number of bands. For example, 1000 px with 2 bands of 220
		// gives a gap of 180, with tops at 410 and 810. item.top is the band's lower edge.
		int freeSpace = (height - 10 - 10 - bandHeight * items.size()) / (items.size() + 1);
		float slotHandOffset = bandHeight * 0.3F;
		// A gap is shared by one band's lower hand and the next band's upper hand. If it is
		// smaller than two standard hands (0.3 * bandHeight each), each hand gets half the gap. In
		// the example, 180 is at least 132, so handOffset stays at 66.
		if (freeSpace < 2 * slotHandOffset) {
			handOffset = freeSpace / 2.0F;
		}
		else {
			handOffset = slotHandOffset;
		}
		int index = 0;
		for (CountdownTimer item : items) {
			item.top = 10 + (index + 1) * (bandHeight + freeSpace);
			item.touchSlop = freeSpace / 2;
			if (item.isActive()) {
				item.moveBy(0, true);
			}
			item.updateValue(true);
			item.scaleIndex = index;
			index++;
		}
		// The scale strip is split into tiles of at most 2048 pixels wide
		tileCount = (totalLength + 2048 - 1) / 2048;
		// Ceiling division keeps each tile at most 2048 wide; 2808 gives 2 tiles of 1404.
		tileWidth = totalLength / tileCount;
		tileBitmaps = new Bitmap[tileCount];
		tileCanvases = new Canvas[tileCount];
		for (int i = 0; i < tileCount; i++) {
			tileBitmaps[i] = Bitmap.createBitmap(tileWidth, bandHeight, Bitmap.Config.RGB_565);
			tileCanvases[i] = new Canvas(tileBitmaps[i]);
		}
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xff000000);
		paint.setStrokeWidth(bandHeight / 30.0F);
		paint.setAntiAlias(true);
		paint.setShadowLayer(bandHeight / 120.0F, bandHeight / 120.0F, bandHeight / 120.0F, 0x7f000000);
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setColor(0xff000000);
		textPaint.setStrokeWidth(bandHeight / 60.0F);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(18 * bandHeight / 60.0F);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
		textPaint.setSubpixelText(true);
		textPaint.setShadowLayer(bandHeight / 120.0F, bandHeight / 120.0F, bandHeight / 120.0F, 0x7f000000);
		int trackLeft = originX;
		int trackLength = totalLength - 2 * originX;
		int trackTop = bandHeight * 5 / 6;
		gridPaint.setColor(0xffffddaa);
		Paint backPaint = new Paint();
		backPaint.setColor(0xffffffff);
		// Each tile canvas draws the whole strip shifted left by its own offset, tileWidth * i, so
		// whatever falls outside the tile is clipped. The track line runs from originX over
		// trackLength, which is one spacing per scale gap: 936 in the example.
		for (int i = 0; i < tileCount; i++) {
			tileCanvases[i].drawRect(0, 0, tileWidth, bandHeight, backPaint);
			tileCanvases[i].drawLine(trackLeft - tileWidth * i - paint.getStrokeWidth() / 2, trackTop, trackLeft - tileWidth * i + trackLength + paint.getStrokeWidth() / 2, trackTop,
					paint);
		}
		List<TimerScale> markers = CountdownTimer.getTimerScales();
		// For each scale: a major tick bandHeight/4 tall with its label above it, then evenly
		// spaced minor ticks bandHeight/8 tall. For example, 3 subdivisions of 234 are spaced 58.5
		// apart.
		for (int i = 0; i < markers.size(); i++) {
			int x = trackLeft + i * itemSpacing;
			for (int j = 0; j < tileCount; j++) {
				tileCanvases[j].drawLine(x - tileWidth * j, trackTop, x - tileWidth * j, trackTop - bandHeight / 4, paint);
				tileCanvases[j].drawText(markers.get(i).label, x - tileWidth * j, trackTop - 28 * bandHeight / 60, textPaint);
				int scaleSubdivisions = markers.get(i).subdivisions;
				for (int k = 0; k < scaleSubdivisions; k++) {
					tileCanvases[j].drawLine(x + (k + 1) * (itemSpacing / (scaleSubdivisions + 1.0F)) - tileWidth * j, trackTop,
							x + (k + 1) * (itemSpacing / (scaleSubdivisions + 1.0F)) - tileWidth * j, trackTop - bandHeight / 8, paint);
				}
			}
		}
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		Paint scaledBitmapPaint = new Paint();
		scaledBitmapPaint.setFilterBitmap(true);
		Bitmap noWayButton;
		// The larger resource is chosen for views taller than 500 px.
		if (height > 500) {
			noWayButton = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.qweqweqlarge);
		}
		else {
			noWayButton = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.qweqweq);
		}
		Matrix m = new Matrix();
		// The image is scaled to a quarter of the view width, limited to 0.8 of the band height,
		// and centred vertically. Its strip x is originX - width/2 + width/20, so when the first
		// scale sits under the hand the image appears 5% in from the left edge.
		float noWayButtonMaxWidth = 0.5f * width * 0.5f;
		float noWayButtonX = 0.5f * width * 0.1f;
		float noWayButtonScale = noWayButtonMaxWidth / noWayButton.getWidth();
		if (noWayButton.getHeight() * noWayButtonScale > 0.8f * bandHeight) {
			noWayButtonScale = 0.8f * bandHeight / noWayButton.getHeight();
		}
		float noWayButtonHeight = noWayButton.getHeight() * noWayButtonScale;
		float noWayButtonY = (bandHeight - noWayButtonHeight) / 2.0F;
		m.setScale(noWayButtonScale, noWayButtonScale);
		Paint borderPaint = new Paint();
		for (int i = 0; i < tileCount; i++) {
			tileCanvases[i].save(Canvas.MATRIX_SAVE_FLAG);
			tileCanvases[i].translate(trackLeft - width / 2 + noWayButtonX - tileWidth * i, noWayButtonY);
			tileCanvases[i].drawBitmap(noWayButton, m, scaledBitmapPaint);
			tileCanvases[i].restore();
			borderPaint.setColor(0xffffffff);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(1);
			borderPaint.setAntiAlias(true);
			borderPaint.setShadowLayer(1.5F, 0, 1.5F, 0xffffddaa);
			// A white line with a pale glow marks the band's bottom edge, and a grey line with a
			// dark shadow marks its top edge.
			tileCanvases[i].drawLine(-tileWidth * i, bandHeight, totalLength - tileWidth * i, bandHeight, borderPaint);
			borderPaint.setAntiAlias(true);
			borderPaint.setColor(0xffaaaaaa);
			borderPaint.setShadowLayer(1.5F, 0, 1.5F, 0x7f000000);
			tileCanvases[i].drawLine(-tileWidth * i, 0, totalLength - tileWidth * i, 0, borderPaint);
		}
		// Marker spacings in the whole strip, 12 in the example. This sets the 3D mesh to 13
		// vertices per row per tile, and a vertex spacing of 117 for each tile's 12 columns.
		itemCount = totalLength / itemSpacing;
		meshVertices = new float[tileCount][(itemCount + 1) * 2 * 2];
		meshColors = new int[tileCount][(itemCount + 1) * 2 * 2 / 2];
		needsRedraw = true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Every event goes to every timer, each with its scaleIndex set first. Returning true
		// keeps the view receiving the rest of the gesture.
		int index = 0;
		for (CountdownTimer item : items) {
			item.scaleIndex = index;
			item.onTouchEvent(event);
			index++;
		}
		return true;
	}
}
