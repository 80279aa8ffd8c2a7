/*
 * Robolectric tests of the two entry-point builders. Both builders reject a missing or empty key,
 * and a service is created for IdCardRecognizer and IdCardAuthenticator but refused for
 * CreditCardRecognizer.
 */
package com.cynovio.android.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cynovio.android.ocr.creditcard.CreditCardRecognizer;
import com.cynovio.android.ocr.idcard.IdCardAuthenticator;
import com.cynovio.android.ocr.idcard.IdCardRecognizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.cysator.android.AppHost;

public class CynoVioOcrTest extends AppHost {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buildersRefuseAnEmptyKey() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> CynoVioOcr.newBuilder(context).appKey("").secretKey("secret").build());
        assertEquals("App key cannot be null or empty.", error.getMessage());
        // Leaving out secretKey entirely gives the same message as an empty key, so an unset key
        // fails the same check.
        error = assertThrows(IllegalArgumentException.class,
                () -> CynoVioOcrServices.newBuilder(context).appKey("app").build());
        assertEquals("Secret key cannot be null or empty.", error.getMessage());
    }

    @Test
    public void createGivesTheServiceOfARegisteredFactoryAndRefusesAClassWithNone() {
        CynoVioOcr ocr = CynoVioOcr.newBuilder(context).appKey("app").secretKey("secret").build();

        assertTrue(ocr.createIdCardRecognizer() instanceof IdCardRecognizer);
        assertTrue(CynoVioOcrServices.newBuilder(context).appKey("app").secretKey("secret")
                .create(IdCardAuthenticator.class) instanceof IdCardAuthenticator);
        // The expected text is joined with the Class object, whose toString puts "class " or
        // "interface " before the name, so the expected text must be built the same way.
        IllegalStateException error = assertThrows(IllegalStateException.class, ocr::createCreditCardRecognizer);
        assertEquals("Cannot create an instance of " + CreditCardRecognizer.class, error.getMessage());
    }
}
