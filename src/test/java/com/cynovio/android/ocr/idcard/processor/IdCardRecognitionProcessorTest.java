/*
 * Checks when IdCardRecognitionProcessor hands a frame to recognition and what it reports to the
 * detection callback. The processor is built with the real detector, a recognition service that
 * only counts recognize calls, and schedulers. process feeds one bright 320x240 frame with no
 * rotation and idles the main looper, so posted work has run before each assertion; detections
 * records every value the callback receives.
 */
package com.cynovio.android.ocr.idcard.processor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;

import com.cynovio.android.ocr.CameraAutoFocus;
import com.cynovio.android.ocr.FrameMetaData;
import com.cynovio.android.ocr.GraphicOverlay;
import com.cynovio.android.ocr.Size;
import com.cynovio.android.ocr.TestCamera;
import com.cynovio.android.ocr.detector.OcrDetectorFactory;
import com.cynovio.android.ocr.idcard.IdCardRecognitionListener;
import com.cynovio.android.ocr.idcard.recognizer.IdCardRecognitionService;
import com.cynovio.android.ocr.scheduler.ProcessorSchedulers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.co.cysator.android.AppHost;

public class IdCardRecognitionProcessorTest extends AppHost {

    /**
     * Counts recognize calls; only a detected card on a started processor reaches it.
     */
    private int recognized;
    private final List<Boolean> detections = new ArrayList<>();

    private final IdCardRecognitionProcessor processor = new IdCardRecognitionProcessor(
            new OcrDetectorFactory().create(),
            new IdCardRecognitionService() {
                @Override
                public void setListener(IdCardRecognitionListener listener) {
                }

                @Override
                public void start() {
                }

                @Override
                public void stop() {
                }

                @Override
                public void recognize(Bitmap originBitmap, Bitmap documentBitmap) {
                    recognized++;
                }
            },
            new ProcessorSchedulers());

    private void process(boolean focusMoving, Rect viewport) throws Exception {
        ByteBuffer card = ByteBuffer.wrap(TestCamera.frame(new Size(320, 240), 235));
        processor.process(card, new FrameMetaData(320, 240, 0), new CameraAutoFocus(focusMoving), viewport,
                new GraphicOverlay(RuntimeEnvironment.getApplication(), null), detections::add);
        // Idling the main looper runs whatever the processor posted, so counts are settled when
        // process returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void framesAreSkippedWhileStoppedWhileFocusMovesAndWithAnEmptyViewport() throws Exception {
        Rect viewport = new Rect(20, 20, 300, 220);

        // Before start, the frame is not recognized.
        process(false, viewport);
        processor.start();
        process(true, viewport);
        process(false, new Rect());
        // Each start reports the state of its first frame; after that only changes are reported.
        assertEquals(0, recognized);
        // Three frames skipped for being stopped, for moving focus and for an empty viewport leave
        // recognize untouched and only two false reports.
        assertEquals(List.of(false, false), detections);

        // Still focus, a real viewport and a started processor: the card is recognized once and
        // the report turns true.
        process(false, viewport);
        assertEquals(1, recognized);
        assertEquals(List.of(false, false, true), detections);

        processor.stop();
        // After stop the same frame is not recognized again, and the report goes back to false.
        process(false, viewport);
        assertEquals(1, recognized);
        assertEquals(List.of(false, false, true, false), detections);
    }
}
