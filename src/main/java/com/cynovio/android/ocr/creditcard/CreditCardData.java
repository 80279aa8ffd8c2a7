/*
 * Holds the recognized card values as SecureString: a full number, an array of card-number values
 * and an expiration date. Each getter returns the exact reference passed to the constructor,
 * including the array itself.
 */
package com.cynovio.android.ocr.creditcard;

import com.cynovio.android.ocr.security.SecureString;

public class CreditCardData {
    private final SecureString fullNumber;
    private final SecureString[] cardNumbers;
    private final SecureString expirationDate;

    public CreditCardData(SecureString fullNumber, SecureString[] cardNumbers, SecureString expirationDate) {
        this.fullNumber = fullNumber;
        this.cardNumbers = cardNumbers;
        this.expirationDate = expirationDate;
    }

    public SecureString[] getCardNumbers() {
        return cardNumbers;
    }

    public SecureString getExpirationDate() {
        return expirationDate;
    }

    public SecureString getFullNumber() {
        return fullNumber;
    }
}
