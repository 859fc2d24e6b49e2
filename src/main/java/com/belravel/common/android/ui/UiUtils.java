package com.belravel.common.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.belravel.common.android.R;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.EnumMap;
import java.util.Map;

public class UiUtils {
    private static final String TAG = "UiUtils";

    /**
     * This simple number calculation finds the number of pixels that must be used
     * to display the number of dps on this screen.
     *
     */
    public static int pixelsFromDips (int dips, Context c){
        // The cast truncates toward zero: 1 dp at density 2.625 gives 2.625, returned as 2 px.
        float scaleVal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dips, c.getResources().getDisplayMetrics());
        return (int)scaleVal;
    }

    public static int dipsFromPixels (int pixels, Context c){
        float scaleVal = pixels / c.getResources().getDisplayMetrics().density;
        return (int) scaleVal;
    }

    /**
     * Call to a view to set its padding in dip units
     *
     * @param v The view to set
     * @param dipPadLeft The number of dips left padding should be
     * @param dipPadTop The number of dips top padding should be
     * @param dipPadRight The number of dips right padding should be
     * @param dipPadBot The number of dips bottom padding should be
     */
    public static void setPaddinginDips(View v,int dipPadLeft,int dipPadTop, int dipPadRight, int dipPadBot){
        Context c = v.getContext();

        // Without a context there are no display metrics, so padding is left unchanged.
        if (c==null) return;

        DisplayMetrics d = c.getResources().getDisplayMetrics();

        // Each side is truncated on its own, so equal dip values always give equal pixel padding.
        int l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipPadLeft, d);
        int t = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipPadTop, d);
        int r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipPadRight, d);
        int b = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipPadBot, d);

        v.setPadding(l,t,r,b);
    }

    public static void resizeTo16x9 (View v)
    {
        // Depends on a completed measure pass; before it the width is 0 and the height becomes 0.
        // Integer division truncates: 1080 wide gives 1080*9/16 = 607.
        int wide = v.getMeasuredWidth();
        int high = wide*9/16;
        v.getLayoutParams().height = high;
        v.requestLayout();
    }

    /**
     * This converts DP unit to equivalent Pixels, depending on device density. 
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels 
     * @return A int value to represent Pixels equivalent to dp according to device
     */
    public static int dpToPixels(int dp) { 
    	// Uses the system resources, so no Context is needed, but per-context configuration is
    	// ignored. Truncates: 10 dp at density 2.625 gives 26 px.
    	DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics(); 
    	return (int) (dp * displayMetrics.density);
    }
    /**
     * This converts DP unit to equivalent Pixels, depending on device density. 
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels 
     * @return A int value to represent Pixels equivalent to dp according to device
     */
    public static int dpToPixels(float dp) { 
    	DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics(); 
    	return (int) (dp * displayMetrics.density);
    }

    /**
     * Returns the window size as a point containing the width / height
     */
    public static Point getDisplaySize(Context context) {
        // Width and height come from the deprecated Display getters, not from a window metrics
        // object.
        Point size = null;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = display.getWidth();
        @SuppressWarnings("deprecation")
        int height= display.getHeight();
        size = new Point(width, height);
        return size;
    }
    
    /**
	 * Scales the given bitmap to exactly widthxheight, scaling each axis
	 * independently (the aspect ratio is not preserved).
	 *
	 * @param original
	 *            The bitmap to which the scaling is to be applied
	 * @param width
	 *            The width of the scaled bitmap
	 * @param height
	 *            The height of the scaled bitmap
	 * @return A new widthxheight bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap original, int width, int height) {
		// Always a new ARGB_8888 bitmap; the original is left untouched. Each axis is scaled on
		// its own, e.g. 200x100 into 100x100 scales by 0.5 and 1.0.
		Bitmap newMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		float localWidth = (float)width/original.getWidth(),
			localHeight = (float)height/original.getHeight();
		Matrix m = new Matrix();
		m.setScale(localWidth, localHeight, 0, 0);
		Canvas c = new Canvas(newMap);
		c.setMatrix(m);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		c.drawBitmap(original, 0, 0, p);
		return newMap;
	}

	/**
	 * Get the color described by hex digit color hash, (i.e. #FF13EF)
	 * or the fallback color if it cannot be parsed.
	 *
	 * @param context The context holding the fallback color
	 * @param hexcode The color string to pars
	 * @param fallbackColorHex The fallback color resource id
	 *
	 * @return the color as an integer, with the top 8 bit as
	 * a, red in the next 8 bits, green in the next 8, and blue in the last 8.
	 */
	public static int colorFromHex (Context context, String hexcode, int fallbackColorHex) {
		try {
			// Null or empty goes straight to the fallback without logging. Only an unparsable
			// string is logged. The fallback is a color resource id, not a color value.
			if (!TextUtils.isEmpty(hexcode)) return Color.parseColor(hexcode);
		}
		catch (IllegalArgumentException e) {
			Log.w(TAG, "Bad color:" + e);
		}
		return ContextCompat.getColor(context ,fallbackColorHex);
	}

	/**
	 * Given a color as an integer, expressed as (from most to least significant)
	 * a, r, g, b, get a string that is the color expressed in web format,
	 * (i.e. "#FF0033"). The "a" channel is ignored.
	 *
	 * @param color The color request
	 *
	 * @return The string hex hash color
	 */
	public static String hexFromColorInt (int color) {
		// The mask drops alpha and the format always pads to six uppercase digits: 0x80FF0033
		// gives "#FF0033", 0x000000FF gives "#0000FF".
		return String.format("#%06X", 0xFFFFFF & color);
	}

	/**
	 * Holds the dimensions of a screen or window, in height and width dimensions.
	 * An internal utility class, to permit multiple return values.
	 *
	 */
	public static class HeightWidth {
		private double widthPixels;
		private double heightPixels;
		
		HeightWidth (double width, double height){
			this.widthPixels = width;
			this.heightPixels = height;
		}

		public double getWidthPixels() {
			return widthPixels;
		}
		public double getHeightPixels() {
			return heightPixels;
		}
	}

	/**
	 * Returns the dimensions of the default display
	 * @param a An activity with access to the window manager
	 * @return The display dimensions
	 */
	public static HeightWidth getEntireScreenDimensions(Activity a) {
	    DisplayMetrics realMetrics = new DisplayMetrics();
	    a.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
	    return new HeightWidth(realMetrics.widthPixels, realMetrics.heightPixels);
	}

	/*
	 * Takes a backGroundColor (A packed int color defined in Color.class) and returns true if it should be
	 * considered to be light. This typically means that is the color should lean toward white, rather than black,
	 * forecolor.
	 * @param backgroundColor
	 * @return true if backGroundColor is a light color
	 */
	public static boolean isLightBackground( int backgroundColor) {
		return UiUtilsExtKt.isLightBackground(backgroundColor);
	}

	/**
	 * newAlpha multiplies the existing alpha rather than replacing it: alpha 200 with 0.5 gives
	 * 100. Keep newAlpha within 0..1 so the result stays within 0..255.
	 */
	public static int updateAlpha(int color, float newAlpha) {
		try {
			return Color.argb(
					Math.round(newAlpha * Color.alpha(color)),
					Color.red(color),
					Color.green(color),
					Color.blue(color));

		} catch (Exception e) {}
		return color;
	}

	/**
	 * Any alpha below 255 counts, so even 254 reports transparency.
	 */
	public static boolean hasTransparency(int color) {
		try {
			if (Color.alpha(color) < 255) {
				return true;
			}
		} catch (Exception e) {}
		return false;
	}

	public static Bitmap getQRCodeBitmap(String contents, int qrSizeHDpi, int qrSizeVDpi) {
		// Sizes are given in dp and converted with the system density; the bitmap is that many
		// pixels.
		int qrSizeH = dpToPixels(qrSizeHDpi);
		int qrSizeV = dpToPixels(qrSizeVDpi);
		Bitmap bmp = null;
		String charset = "UTF-8";
		Map<EncodeHintType, Object> hintMap = null;
		hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// A one-module quiet zone; UTF-8 lets non-ASCII contents encode.
		hintMap.put(EncodeHintType.MARGIN, 1);
		hintMap.put(EncodeHintType.CHARACTER_SET, charset);

		// Null or empty contents return null before encoding; an encoding failure also returns
		// null.
		if (TextUtils.isEmpty(contents)) {
			return null;
		}
		try {

			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			BitMatrix byteMap = qrCodeWriter.encode(contents, BarcodeFormat.QR_CODE, qrSizeH, qrSizeV, hintMap);
			// RGB_565 has no alpha, which is enough for a black-and-white code.
			bmp = Bitmap.createBitmap(qrSizeH, qrSizeV, Bitmap.Config.RGB_565);
			// The loops read only within the requested size, one setPixel call per pixel.
			for (int x = 0; x < qrSizeH; x++) {
				for (int y = 0; y < qrSizeV; y++) {
					bmp.setPixel(x, y, byteMap.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}

		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	public static boolean checkPerCornerRadius(int cornerRadiusTL, int cornerRadiusTR, int cornerRadiusBR, int cornerRadiusBL) {
		// True if any corner has a positive radius; zero or negative radii count as square.
		return (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBL > 0 || cornerRadiusBR > 0);
	}

	public static int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;
		// A null activity yields 0.
		if (activity != null) {
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			// API 30 and later read the status-bar inset from the current window; older versions
			// read the platform "status_bar_height" dimension.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				statusBarHeight = wm
						.getCurrentWindowMetrics()
						.getWindowInsets()
						.getInsets(WindowInsets.Type.statusBars()).top;
			} else {
				int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
				statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
			}
		}

		return statusBarHeight;
	}

	public static int getNavigationBarHeight(Activity activity) {
		int navigationHeight = 0;
		if (activity != null) {
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			// API 30 and later return the bottom navigation-bar inset directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

				return  wm
						.getCurrentWindowMetrics()
						.getWindowInsets()
						.getInsets(WindowInsets.Type.navigationBars()).bottom;
			} else {


				Display display = wm.getDefaultDisplay();
				Point usableSize = new Point();
				Point realSize = new Point();
				// With no display both points stay (0,0), neither branch below matches, and 0 is
				// returned.
				if (display != null) {
					display.getSize(usableSize);
					display.getRealSize(realSize);
				}
				// navigation bar on the side
				if (usableSize.x < realSize.x) {

					return realSize.x - usableSize.x;
				} else if (usableSize.y < realSize.y) {

					// Example: real height 2400 and usable 2200 give 2400 - 2200 = 200.
					return realSize.y - usableSize.y;
				}


			}
		}

		return navigationHeight;
	}

	public static void injectJS(WebView webView) {
		try {
			// The formatted string resource, with the team color substituted, runs as an
			// immediately invoked function. Any exception is printed and swallowed, so the page
			// stays as it was.
			webView.loadUrl("javascript:(function f() {"
					+ webView.getContext().getString(R.string.default_js_text_formatting,
					BaseConfig.getTeamPrimaryColorStringForWebJS()
			) + "} )()");

		} catch (Exception e) {e.printStackTrace();}
	}

}
