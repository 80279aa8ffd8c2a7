/*
 * Robolectric test that a SecureTextView and a SecureTextGroup, each given text built through
 * Secures, measure to a nonzero size when width and height are unspecified.
 */
package com.cynovio.android.ocr;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View.MeasureSpec;

import com.cynovio.android.ocr.security.SecureByteArray;
import com.cynovio.android.ocr.security.SecureString;
import com.cynovio.android.ocr.security.Secures;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import kr.co.cysator.android.AppHost;

public class SecureTextViewTest extends AppHost {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * With UNSPECIFIED the size 0 is ignored and each view chooses its own size, so the whole text
     * has to fit.
     */
    private final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    private static SecureString secure(String text) {
        return Secures.asSecureString(SecureByteArray.wrap(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void anUnspecifiedWidthShowsTheWholeText() {
        SecureTextView view = new SecureTextView(context);
        view.setText(secure("900101-1234567"));
        view.measure(unspecified, unspecified);
        assertTrue(view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0);

        SecureTextGroup group = new SecureTextGroup(context);
        // The Hangul in this text goes through UTF-8 decoding in asSecureString before it is split
        // at '/'.
        group.addTextViews(secure("1종보통/2종소형").split('/'));
        group.measure(unspecified, unspecified);
        assertTrue(group.getMeasuredWidth() > 0 && group.getMeasuredHeight() > 0);
    }
}
