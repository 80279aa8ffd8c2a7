/*
 * Source-retained int constants for the two screens the activity can show; handleNavigation throws
 * on any other value.
 */
package com.cynovio.android.ocr.idcard.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface NavigationDestination {
    /**
     * 신분증 촬영하기
     */
    int SCAN = 0;

    /**
     * 신분증 정보
     */
    int INFO = 1;
}
