package com.cynovio.android.ocr.idcard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.CameraManager;
import com.cynovio.android.ocr.CameraManagerFactory;
import com.cynovio.android.ocr.CameraManagerFactoryProvider;
import com.cynovio.android.ocr.OcrCameraSourceFactory;
import com.cynovio.android.ocr.OcrConfiguration;
import com.cynovio.android.ocr.OcrServiceFactory;
import com.cynovio.android.ocr.audit.OcrAuditLogger;
import com.cynovio.android.ocr.audit.OcrType;
import com.cynovio.android.ocr.idcard.processor.IdCardProcessor;
import com.cynovio.android.ocr.idcard.processor.IdCardProcessorFactory;

/**
 * {@link IdCardRecognitionService}를 생성하는 {@link OcrServiceFactory} 구현체입니다.
 */
public class IdCardRecognitionServiceFactory implements OcrServiceFactory<IdCardRecognitionService> {

    /**
     * 의존성을 주입받아 {@link IdCardRecognitionService}를 생성합니다.
     * <p>
     * {@link CameraManagerFactory}, {@link IdCardProcessorFactory}, {@link OcrAuditLogger}을 주입받아 생성합니다.
     * </p>
     *
     * @param cameraManagerFactory 카메라 관리자 객체를 생성하는 인스턴스
     * @param processorFactory   신분증 처리 객체를 생성하는 인스턴스
     * @param auditLogger        감사 로그 전송 객체
     * @return 신분증 검사 서비스 객체
     */
    @NonNull
    public IdCardRecognitionService createService(@NonNull CameraManagerFactory cameraManagerFactory,
                                                 @NonNull IdCardProcessorFactory processorFactory,
                                                 @NonNull OcrAuditLogger auditLogger) {
        // Both factories are asked once per call, and the results go to a single service. That
        // service releases the camera manager in release().
        CameraManager cameraManager = cameraManagerFactory.create();
        IdCardProcessor processor = processorFactory.create();
        return new IdCardRecognitionServiceImpl(cameraManager, processor, auditLogger);
    }

    /**
     * {@link IdCardRecognitionService}를 생성합니다.
     *
     * @param context   the context
     * @param appKey    the OCR app key
     * @param secretKey the OCR secret key
     * @return 신분증 검사 서비스 객체
     */
    @NonNull
    public IdCardRecognitionService createServiceFromKeys(@NonNull Context context,
                                                          @Nullable String appKey,
                                                          @Nullable String secretKey) {
        // The camera manager factory comes from CameraManagerFactoryProvider and is given an
        // OcrCameraSourceFactory built on this context.
        CameraManagerFactory cameraManagerFactory = CameraManagerFactoryProvider.get(new OcrCameraSourceFactory(context));
        IdCardProcessorFactory processorFactory = new IdCardProcessorFactory(context, appKey, secretKey);
        // The audit logger is tagged "id-card" and gets the same keys as the processor factory.
        // Null keys are passed on as they are, with no check here.
        OcrAuditLogger auditLogger = new OcrAuditLogger(context, OcrType.ID_CARD, appKey, secretKey);
        return createService(cameraManagerFactory, processorFactory, auditLogger);
    }

    /**
     * {@link IdCardRecognitionService}를 생성합니다.
     *
     * @param context       the context
     * @param configuration OCR 서비스 설정
     * @return 신분증 검사 서비스 객체
     */
    @Override
    @NonNull
    public IdCardRecognitionService create(@NonNull Context context, @NonNull OcrConfiguration configuration) {
        // Only the app key and secret key are read from the configuration.
        return createServiceFromKeys(context, configuration.getAppKey(), configuration.getSecretKey());
    }

}
