/*
 * Draws a QR code for MobileIdDataGenerator's output at size 240 with BarcodeGenerator. ZXing's
 * QRCodeReader then reads the bitmap back so the text can be compared. A second test checks that
 * blank data and a zero second id are both refused with AXSBarcodeException.
 */
package com.belrelia.sdk.tickets.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ticket's barcode is computed from its data: the drawn QR code reads back as that data. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeGeneratorTest {

    private final BarcodeGenerator generator = new BarcodeGenerator(RuntimeEnvironment.getApplication());

    /**
     * Copies the bitmap's ARGB pixels row by row, with the stride equal to the width, into a
     * luminance source, then binarizes and decodes it. decode throws if no QR code is found, which
     * fails the test.
     */
    private static String read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void mobileIdBarcodeReadsBackAsTheAccountsIds() throws Exception {
        // The three values are joined with colons in call order, so "1", 1234 and 987 give
        // "1:1234:987".
        String data = new MobileIdDataGenerator().generate("1", 1234L, 987L);
        assertEquals("1:1234:987", read(generator.generate(data, com.google.zxing.BarcodeFormat.QR_CODE, 240)));
    }

    @Test
    public void noDataOrNoMobileIdIsRefused() {
        // A string holding only a space counts as no data.
        assertThrows(AXSBarcodeException.class, () -> generator.generate(" ", com.google.zxing.BarcodeFormat.QR_CODE, 240));
        assertThrows(AXSBarcodeException.class, () -> new MobileIdDataGenerator().generate("1", 0L, 987L));
    }
}
