/*
 * Hosts the ID-card camera preview: it inflates a layout holding a camera preview and a graphic
 * overlay, shows a guide box over a masked, tinted background, and keeps a rectangle in image
 * coordinates that matches that box. The guide view id and background color come from XML
 * attributes in init, and onAttachedToWindow then finds the guide view and sets it as the
 * background's mask. start sets the overlay's source size before starting the preview, and each
 * onLayout recomputes the guide size and imageScanRect from the overlay's scaler. imageScanRect
 * stays null until a layout pass runs with a non-null scaler, so requireImageScanRect throws
 * before then.
 */
package com.cynovio.android.ocr.idcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynovio.android.ocr.CameraSource;
import com.cynovio.android.ocr.CameraSourcePreview;
import com.cynovio.android.ocr.CameraUnavailableException;
import com.cynovio.android.ocr.GraphicOverlay;
import com.cynovio.android.ocr.LensFacing;
import com.cynovio.android.ocr.Logger;
import com.cynovio.android.ocr.Size;
import com.cynovio.android.ocr.idcard.recognizer.R;
import com.cynovio.android.ocr.scaler.Scaler;
import com.cynovio.android.ocr.utils.ResourcesUtils;
import com.cynovio.android.ocr.view.MaskedTransparentView;
import com.cynovio.android.ocr.view.OcrCameraPreview;

import java.io.IOException;
import java.util.Objects;

/**
 * 신분증 OCR 카메라 미리보기와 배경/가이드 레이아웃을 포함한 클래스
 */
public class IdCardRecognitionCameraPreview extends ConstraintLayout implements OcrCameraPreview {
    /**
     * Tag
     */
    private static final String TAG = "IdCardRecognitionCameraPreview";

    /**
     * 최소 영상 가이드 크기
     */
    private static final int MIN_GUIDE_WIDTH = 900;

    /**
     * 레이아웃 가로 길이 대비 영상 가이드 비율
     */
    private static final float GUIDE_WIDTH_RATIO = 0.8333333f;

    /**
     * 신분증 세로 길이
     */
    private static final int CARD_HEIGHT = 570;

    /**
     * 신분증 가로 세로 비율
     */
    private static final float CARD_ASPECT_RATIO = 1.58f;

    /**
     * 기준 가로 길이
     */
    private static final int REFERENCE_WIDTH = 1080;

    /**
     * 기본 배경색
     */
    private static final int DEFAULT_BACKGROUND_COLOR = 0x99000000;

    /**
     * 카메라 소스 미리보기
     */
    private CameraSourcePreview cameraSourcePreview;

    /**
     * 그래픽 오버레이
     */
    private GraphicOverlay graphicOverlay;

    /**
     * 배경 색상
     */
    @ColorInt
    private int guideBackgroundColor;

    /**
     * 스캔 가이드 뷰
     */
    private View scanGuideView;

    /**
     * 스캔 가이드 ID
     */
    @IdRes
    private int guideViewId;

    /**
     * 영상에서 스캔 가이드 영역 Rect
     */
    private Rect imageScanRect;

    /**
     * Both constructors go through init so the child layout and attributes are set up the same
     * way; here a defStyleAttr of 0 means no default style attribute is consulted.
     */
    public IdCardRecognitionCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public IdCardRecognitionCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 레이아웃 XML에서 속성 값을 읽어 초기화한다.
     *
     * @param context      class context
     * @param attrs        layout xml attribute set
     * @param defStyleAttr default style attribute
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflates the child views directly into this ConstraintLayout, so the findViewById calls
        // below search its own children.
        View.inflate(context, R.layout.com_cynovio_idcard_camera_preview_layout, this);
        // Lets children draw beyond this view's bounds instead of being clipped to them.
        setClipChildren(false);

        cameraSourcePreview = findViewById(R.id.com_cynovio_idcard_camera_source_preview);
        graphicOverlay = findViewById(R.id.com_cynovio_idcard_graphic_overlay);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IdCardRecognitionCameraPreview, defStyleAttr, 0);
        guideViewId = array.getResourceId(R.styleable.IdCardRecognitionCameraPreview_guideView, 0);
        // A resource id of zero means the attribute was absent, so the guide falls back to the
        // view bundled in the inflated layout.
        if (guideViewId == 0) {
            guideViewId = R.id.com_cynovio_idcard_guide_view;
        }
        guideBackgroundColor = array.getColor(R.styleable.IdCardRecognitionCameraPreview_guideBackgroundColor, DEFAULT_BACKGROUND_COLOR);
        // The TypedArray must be recycled after reading; both values are already held in fields.
        array.recycle();
    }

    /**
     * Throws NullPointerException if the preview child was not found in the inflated layout.
     */
    private CameraSourcePreview requireCameraSourcePreview() {
        return Objects.requireNonNull(cameraSourcePreview);
    }

    /**
     * 영상 스캔 가이드 업데이트 한다.
     */
    private void updateScanGuideView() {
        GraphicOverlay graphicOverlay = requireGraphicOverlay();
        Scaler layoutToScaler = graphicOverlay.getScaler();
        // Returns early without touching imageScanRect while the overlay has no scaler, so the
        // rect keeps its last value or stays null.
        if (layoutToScaler == null) {
            return;
        }

        // Inverts the overlay's scaler so that layout pixel values map into image coordinates:
        // with scale s and translation t, the inverse uses 1/s and -t/s.
        Scaler imageToScaler = layoutToScaler.reverse();

        // ***************** 영상 가이드 계산 ******************
        int guideWidth = Math.round(graphicOverlay.getWidth() * GUIDE_WIDTH_RATIO);
        // Example: an overlay 1080 wide gives round(899.99996) = 900, which is kept; one 720 wide
        // gives 600, below the minimum, so the width becomes 720 - 40 = 680.
        if (guideWidth < MIN_GUIDE_WIDTH) {
            guideWidth = graphicOverlay.getWidth() - 40;
        }

        // Height follows the card aspect ratio: 900 / 1.58 = 569.6 rounds to 570, and 680 / 1.58 =
        // 430.4 rounds to 430.
        int guideHeight = Math.round(guideWidth / CARD_ASPECT_RATIO);

        // Sizes use scale only, with no translation, because they are lengths rather than
        // positions.
        int imageGuideWidth = (int) imageToScaler.scale(guideWidth);
        int imageGuideHeight = (int) imageToScaler.scale(guideHeight);

        Logger.d(TAG, "Scan image size: " + imageGuideWidth + " x " + imageGuideHeight);

        // ***************** 영상에서 가이드 계산 ******************
        View guideView = requireScanGuideView();
        int[] ownerLocation = new int[2];
        int[] guideViewLocation = new int[2];
        getLocationInWindow(ownerLocation);
        guideView.getLocationInWindow(guideViewLocation);

        // Subtracting this view's window position gives the guide's offset inside this view,
        // whatever this view's own position on screen.
        int left = guideViewLocation[0] - ownerLocation[0];
        int top = guideViewLocation[1] - ownerLocation[1];

        // Positions use translateX/Y so the offset is both scaled and shifted into image space;
        // the right and bottom edges come from the computed size, not from the guide view's
        // current measured size.
        float imageGuideLeft = imageToScaler.translateX(left);
        float imageGuideTop = imageToScaler.translateY(top);
        float imageGuideRight = imageGuideLeft + imageGuideWidth;
        float imageGuideBottom = imageGuideTop + imageGuideHeight;

        // The same Rect instance is reused across layouts, so a reference taken from
        // getImageScanRect sees later updates.
        if (imageScanRect == null) {
            imageScanRect = new Rect();
        }
        // RectF.round rounds each edge to the nearest integer and writes the result into
        // imageScanRect.
        new RectF(imageGuideLeft, imageGuideTop, imageGuideRight, imageGuideBottom).round(imageScanRect);

        // ********** 크기가 가이드 크기와 다르다면 업데이트 해준다.
        if (guideView.getWidth() != guideWidth || guideView.getHeight() != guideHeight) {
            // Changing the layout params and calling requestLayout causes another layout pass,
            // which runs this method again; the size check above stops that once the guide already
            // has the computed size.
            ViewGroup.LayoutParams layoutParams = guideView.getLayoutParams();
            layoutParams.width = guideWidth;
            layoutParams.height = guideHeight;
            guideView.requestLayout();
        }
    }

    private void setUpGraphicOverlay(@NonNull CameraSource cameraSource) {
        Size cameraSize = cameraSource.getPreviewSize();
        int minSize = Math.min(cameraSize.getWidth(), cameraSize.getHeight());
        int maxSize = Math.max(cameraSize.getWidth(), cameraSize.getHeight());

        boolean isImageFlipped = cameraSource.getLensFacing() == LensFacing.FRONT;

        GraphicOverlay graphicOverlay = requireGraphicOverlay();

        // The preview size may be reported in either orientation, so in portrait the shorter side
        // becomes the width: a 1920x1080 preview gives 1080x1920 in portrait and 1920x1080 in
        // landscape, with flipping only for the front lens.
        if (isPortrait()) {
            graphicOverlay.setImageSourceInfo(minSize, maxSize, isImageFlipped);
        } else {
            graphicOverlay.setImageSourceInfo(maxSize, minSize, isImageFlipped);
        }

        graphicOverlay.clear();
    }

    @NonNull
    @Override
    public GraphicOverlay getGraphicOverlay() {
        return requireGraphicOverlay();
    }

    @Override
    public Rect getImageScanRect() {
        // Returns null before the first layout pass that has a scaler; requireImageScanRect is the
        // throwing variant.
        return imageScanRect;
    }

    @NonNull
    @Override
    public View getScanGuideView() {
        return requireScanGuideView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Searches this view's descendants, so a custom guideView attribute must name a view
        // placed inside this layout.
        if (guideViewId != 0) {
            scanGuideView = findViewById(guideViewId);
        }

        if (scanGuideView != null) {
            scanGuideView.setVisibility(VISIBLE);
        }

        MaskedTransparentView guideBackground = findViewById(R.id.com_cynovio_idcard_guide_background);
        // If either lookup failed, the background keeps its layout defaults and gets no mask.
        if (guideBackground != null && scanGuideView != null) {
            guideBackground.setBackgroundColor(guideBackgroundColor);
            guideBackground.setMaskView(scanGuideView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after super so the children already have the positions and sizes that
        // updateScanGuideView reads.
        super.onLayout(changed, left, top, right, bottom);
        updateScanGuideView();
    }

    @Override
    public void release() {
        requireCameraSourcePreview().release();
    }

    private boolean isPortrait() {
        return ResourcesUtils.isPortrait(getContext());
    }

    @NonNull
    @Override
    public GraphicOverlay requireGraphicOverlay() {
        return Objects.requireNonNull(graphicOverlay);
    }

    @NonNull
    @Override
    public Rect requireImageScanRect() {
        // Throws NullPointerException until updateScanGuideView has run with a non-null overlay
        // scaler.
        return Objects.requireNonNull(imageScanRect);
    }

    @NonNull
    @Override
    public View requireScanGuideView() {
        // Throws NullPointerException if called before onAttachedToWindow or if the guide id
        // matched no descendant.
        return Objects.requireNonNull(scanGuideView);
    }

    @Override
    public void start(@NonNull CameraSource cameraSource) throws IOException, CameraUnavailableException {
        // The overlay gets the source size and flip before the preview is started.
        setUpGraphicOverlay(cameraSource);
        requireCameraSourcePreview().start(cameraSource);
    }

    @Override
    public void stop() {
        requireCameraSourcePreview().stop();
    }
}
