package com.cynovio.android.ocr.idcard.ui;

import android.os.Bundle;

/**
 * 신분증 인식 네비게이션 이벤트
 */
public class NavigationEvent {

    private final int destination;
    /**
     * May be null. NavigationViewModel always passes null.
     */
    private final Bundle extras;

    /**
     * 신분증 인식 네비게이션 이벤트
     *
     * @param destination 대상지
     * @param extras 추가 정보
     */
    public NavigationEvent(@NavigationDestination int destination, Bundle extras) {
        this.destination = destination;
        this.extras = extras;
    }

    /**
     * 추가 정보를 반환한다.
     *
     * @return 추가 정보
     */
    public Bundle getExtras() {
        return this.extras;
    }

    /**
     * 이동 대상지를 반환한다.
     *
     * @return 대상지
     */
    public @NavigationDestination int getDestination() {
        return this.destination;
    }
}
