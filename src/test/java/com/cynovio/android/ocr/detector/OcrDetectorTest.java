/*
 * Checks OcrDetector's card finding on drawn frames: a dark gray bitmap with one white rectangle
 * as the card. detect takes the frame, a rotation in degrees, a region given in the upright
 * image's coordinates and a debug flag, and returns success, the upright origin bitmap, the cut
 * bitmap and, when asked, a debug drawing. The tests cover a card filling the region, a card too
 * small or absent, and a sensor frame that must be turned before cutting.
 */
package com.cynovio.android.ocr.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;

import kr.co.cysator.android.AppHost;

public class OcrDetectorTest extends AppHost {

    private final OcrDetector detector = new OcrDetectorFactory().create();

    /** A dark frame with a white card. */
    private static Bitmap frame(int width, int height, Rect card) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(card, paint);
        return bitmap;
    }

    @Test
    public void aBrightRectangleFillingMostOfTheRegionIsACard() {
        // The card spans 320x220 inside the 360x260 region (20,20)-(380,280).
        OcrDetectionResult result = detector.detect(frame(400, 300, new Rect(40, 40, 360, 260)), 0,
                new Rect(20, 20, 380, 280), true);

        assertTrue(result.isSuccess());
        assertEquals(400, result.getOriginBitmap().getWidth());
        // The cut bitmap measures 360x260, the region's size rather than the card's 320x220.
        assertEquals(360, result.getDetectedBitmap().getWidth());
        assertEquals(260, result.getDetectedBitmap().getHeight());
        // The debug image shows the found border, at the card's top left corner.
        assertEquals(Color.GREEN, result.getDebugBitmap().getPixel(20, 20) | 0xff000000);
    }

    @Test
    public void aSmallOrMissingCardIsNot() {
        Rect roi = new Rect(20, 20, 380, 280);
        // A 100x60 card covers about 6% of the 360x260 region, too little to count, and a failed
        // result carries no cut bitmap.
        OcrDetectionResult small = detector.detect(frame(400, 300, new Rect(150, 120, 250, 180)), 0, roi, false);
        assertFalse(small.isSuccess());
        assertNull(small.getDetectedBitmap());
        // An empty Rect paints nothing, leaving the frame entirely dark.
        assertFalse(detector.detect(frame(400, 300, new Rect()), 0, roi, false).isSuccess());
    }

    @Test
    public void aRotatedFrameIsTurnedUprightBeforeTheRegionIsCut() {
        // The sensor's landscape frame holds the card that stands at (30, 150)-(270, 350) of the
        // portrait image, once the frame is turned 90 degrees clockwise.
        Bitmap landscape = frame(400, 300, new Rect(150, 30, 350, 270));
        Rect roi = new Rect(20, 140, 280, 360);

        // A rotation of 90 turns the 400x300 frame into a 300x400 upright image before the region
        // is applied.
        OcrDetectionResult result = detector.detect(landscape, 90, roi, false);

        assertTrue(result.isSuccess());
        assertEquals(300, result.getOriginBitmap().getWidth());
        assertEquals(400, result.getOriginBitmap().getHeight());
        assertEquals(260, result.getDetectedBitmap().getWidth());
        // Point (150,250) lies inside the card's upright place (30,150)-(270,350), so white there
        // shows the turn was clockwise.
        assertEquals(Color.WHITE, result.getOriginBitmap().getPixel(150, 250) | 0xff000000);
        // Turning 270 instead puts the card at rows 49..249, mostly above the region's rows
        // 140..360, so detection fails.
        assertFalse(detector.detect(landscape, 270, roi, false).isSuccess());
    }
}
