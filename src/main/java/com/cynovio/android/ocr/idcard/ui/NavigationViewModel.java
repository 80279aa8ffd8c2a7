/*
 * Carries navigation requests from the screens to the activity. Each request is posted as a
 * NavigationEvent on a LiveEvent, which IdCardRecognizerActivity observes to swap fragments.
 */
package com.cynovio.android.ocr.idcard.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cynovio.android.ocr.LiveEvent;

/**
 * 네비게이션 뷰모델
 */
public class NavigationViewModel extends ViewModel {

    /**
     * Exposed read-only through navigation, so only this class can post events.
     */
    private final MutableLiveData<NavigationEvent> navigationData = new LiveEvent<>();

    /**
     * 네비게이션 데이터
     */
    public final LiveData<NavigationEvent> navigation;

    /**
     * 생성자
     */
    public NavigationViewModel() {
        this.navigation = navigationData;
    }

    /**
     * 신분증 정보 화면으로 이동한다.
     */
    public void navigateToInfo() {
        // Extras are always null here. setValue must be called on the main thread.
        navigationData.setValue(new NavigationEvent(NavigationDestination.INFO, null));
    }

    /**
     * 신분증 촬영 화면으로 이동한다.
     */
    public void navigateToScan() {
        navigationData.setValue(new NavigationEvent(NavigationDestination.SCAN, null));
    }
}
