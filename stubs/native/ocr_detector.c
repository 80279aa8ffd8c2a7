/*
 * Stand-in for the native card detector libocr_detector, which can't be had here. It implements the
 * JNI methods that the classes of com.cynovio.android.ocr.detector declare: native images of ARGB
 * pixels (create, crop, size, put, delete), rotation by 90, 180 and 270 degrees clockwise, Bitmap to
 * image and back through Bitmap's Java methods, and a plain detection: a card is found when a
 * bright, near-rectangular region fills most of the image. Built for the machine's own architecture
 * by the Maven build (see pom.xml).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int width;
    int height;
    int type;
    uint32_t *pixels;
} image_t;

/* A pixel counts as bright from this luma on. */
#define BRIGHT_LUMA 160
/* The region's bounding box must cover this share of the image, */
#define MIN_AREA_RATIO 0.6
/* and bright pixels this share of the bounding box. */
#define MIN_FILL_RATIO 0.9

static image_t *image_new(int width, int height, int type) {
    image_t *image = calloc(1, sizeof(image_t));
    image->width = width > 0 ? width : 0;
    image->height = height > 0 ? height : 0;
    image->type = type;
    image->pixels = calloc((size_t) image->width * image->height + 1, sizeof(uint32_t));
    return image;
}

/* Gives dst the pixels and size of a new image, which is consumed. */
static void image_replace(image_t *dst, image_t *src) {
    free(dst->pixels);
    dst->width = src->width;
    dst->height = src->height;
    dst->pixels = src->pixels;
    free(src);
}

static image_t *IMG(jlong pointer) {
    return (image_t *) (intptr_t) pointer;
}

static jlong PTR(image_t *image) {
    return (jlong) (intptr_t) image;
}

JNIEXPORT void JNICALL Java_com_cynovio_android_ocr_detector_Image_nativeDelete(JNIEnv *env, jclass cls, jlong pointer) {
    image_t *image = IMG(pointer);
    if (image != NULL) {
        free(image->pixels);
        free(image);
    }
}

JNIEXPORT jint JNICALL Java_com_cynovio_android_ocr_detector_Image_nativeGetHeight(JNIEnv *env, jclass cls, jlong pointer) {
    return IMG(pointer)->height;
}

JNIEXPORT jint JNICALL Java_com_cynovio_android_ocr_detector_Image_nativeGetWidth(JNIEnv *env, jclass cls, jlong pointer) {
    return IMG(pointer)->width;
}

JNIEXPORT void JNICALL Java_com_cynovio_android_ocr_detector_Image_nativePut(JNIEnv *env, jclass cls, jlong pointer,
                                                                          jbyteArray bytes, jint size) {
    image_t *image = IMG(pointer);
    jsize capacity = (jsize) ((size_t) image->width * image->height * sizeof(uint32_t));
    (*env)->GetByteArrayRegion(env, bytes, 0, size < capacity ? size : capacity, (jbyte *) image->pixels);
}

JNIEXPORT jlong JNICALL Java_com_cynovio_android_ocr_detector_Image_nativeImage0(JNIEnv *env, jclass cls) {
    return PTR(image_new(0, 0, 0));
}

JNIEXPORT jlong JNICALL Java_com_cynovio_android_ocr_detector_Image_nativeImage1(JNIEnv *env, jclass cls,
                                                                              jint width, jint height, jint type) {
    return PTR(image_new(width, height, type));
}

JNIEXPORT jlong JNICALL Java_com_cynovio_android_ocr_detector_Image_nativeImage2(JNIEnv *env, jclass cls, jint width,
                                                                              jint height, jint type, jobject buffer) {
    image_t *image = image_new(width, height, type);
    void *data = (*env)->GetDirectBufferAddress(env, buffer);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    size_t size = (size_t) image->width * image->height * sizeof(uint32_t);
    if (data != NULL && capacity > 0) {
        memcpy(image->pixels, data, (size_t) capacity < size ? (size_t) capacity : size);
    }
    return PTR(image);
}

/* Crops src to the rectangle, clamped to src's bounds. */
JNIEXPORT jlong JNICALL Java_com_cynovio_android_ocr_detector_Image_nativeImage3(JNIEnv *env, jclass cls, jlong pointer,
                                                                              jint x, jint y, jint width, jint height) {
    image_t *src = IMG(pointer);
    int left = x < 0 ? 0 : x > src->width ? src->width : x;
    int top = y < 0 ? 0 : y > src->height ? src->height : y;
    int right = x + width > src->width ? src->width : x + width;
    int bottom = y + height > src->height ? src->height : y + height;
    image_t *image = image_new(right - left, bottom - top, src->type);
    for (int row = 0; row < image->height; row++) {
        memcpy(image->pixels + (size_t) row * image->width, src->pixels + (size_t) (top + row) * src->width + left,
               (size_t) image->width * sizeof(uint32_t));
    }
    return PTR(image);
}

/* Rotation codes: 0 is 90 degrees clockwise, 1 is 180, 2 is 270. src and dst may be the same. */
JNIEXPORT void JNICALL Java_com_cynovio_android_ocr_detector_ImageProc_nativeRotate(JNIEnv *env, jclass cls,
                                                                                 jlong srcPointer, jlong dstPointer,
                                                                                 jint rotation) {
    image_t *src = IMG(srcPointer);
    int quarter = rotation == 1 ? 2 : rotation == 2 ? 3 : 1;
    int width = quarter == 2 ? src->width : src->height;
    int height = quarter == 2 ? src->height : src->width;
    image_t *rotated = image_new(width, height, src->type);
    for (int y = 0; y < src->height; y++) {
        for (int x = 0; x < src->width; x++) {
            int nx, ny;
            if (quarter == 1) {
                nx = src->height - 1 - y;
                ny = x;
            } else if (quarter == 2) {
                nx = src->width - 1 - x;
                ny = src->height - 1 - y;
            } else {
                nx = y;
                ny = src->width - 1 - x;
            }
            rotated->pixels[(size_t) ny * width + nx] = src->pixels[(size_t) y * src->width + x];
        }
    }
    image_replace(IMG(dstPointer), rotated);
}

JNIEXPORT void JNICALL Java_com_cynovio_android_ocr_detector_ImageUtils_nativeBitmapToImage(JNIEnv *env, jclass cls,
                                                                                         jobject bitmap, jlong pointer) {
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    int width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    int height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    jintArray colors = (*env)->NewIntArray(env, width * height);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
                           colors, 0, width, 0, 0, width, height);
    image_t *image = IMG(pointer);
    image_t *copy = image_new(width, height, image->type);
    (*env)->GetIntArrayRegion(env, colors, 0, width * height, (jint *) copy->pixels);
    image_replace(image, copy);
    (*env)->DeleteLocalRef(env, colors);
}

/* The bitmap already has the image's size. */
JNIEXPORT void JNICALL Java_com_cynovio_android_ocr_detector_ImageUtils_nativeImageToBitmap(JNIEnv *env, jclass cls,
                                                                                         jlong pointer, jobject bitmap) {
    image_t *image = IMG(pointer);
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jintArray colors = (*env)->NewIntArray(env, image->width * image->height);
    (*env)->SetIntArrayRegion(env, colors, 0, image->width * image->height, (jint *) image->pixels);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V"),
                           colors, 0, image->width, 0, 0, image->width, image->height);
    (*env)->DeleteLocalRef(env, colors);
}

static int bright(uint32_t color) {
    int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
    return (299 * r + 587 * g + 114 * b) / 1000 >= BRIGHT_LUMA;
}

/*
 * The region is bounded by the rows and columns that are at least half bright. It is a card when
 * its box covers most of the image and bright pixels fill nearly all of the box.
 */
static int detect(image_t *image, int box[4]) {
    int width = image->width, height = image->height;
    if (width == 0 || height == 0) {
        return 0;
    }
    int top = -1, bottom = -1, left = -1, right = -1;
    for (int y = 0; y < height; y++) {
        int count = 0;
        for (int x = 0; x < width; x++) {
            count += bright(image->pixels[(size_t) y * width + x]);
        }
        if (2 * count >= width) {
            if (top < 0) {
                top = y;
            }
            bottom = y;
        }
    }
    for (int x = 0; x < width; x++) {
        int count = 0;
        for (int y = 0; y < height; y++) {
            count += bright(image->pixels[(size_t) y * width + x]);
        }
        if (2 * count >= height) {
            if (left < 0) {
                left = x;
            }
            right = x;
        }
    }
    if (top < 0 || left < 0) {
        return 0;
    }
    long area = (long) (right - left + 1) * (bottom - top + 1);
    long filled = 0;
    for (int y = top; y <= bottom; y++) {
        for (int x = left; x <= right; x++) {
            filled += bright(image->pixels[(size_t) y * width + x]);
        }
    }
    box[0] = left;
    box[1] = top;
    box[2] = right;
    box[3] = bottom;
    return area >= MIN_AREA_RATIO * width * height && filled >= MIN_FILL_RATIO * area;
}

JNIEXPORT jboolean JNICALL Java_com_cynovio_android_ocr_detector_OcrDetectorImpl_nativeDetect0(JNIEnv *env, jclass cls,
                                                                                            jlong pointer) {
    int box[4];
    return detect(IMG(pointer), box) ? JNI_TRUE : JNI_FALSE;
}

/* Also copies src to dst and draws the found border there in green. */
JNIEXPORT jboolean JNICALL Java_com_cynovio_android_ocr_detector_OcrDetectorImpl_nativeDetect1(JNIEnv *env, jclass cls,
                                                                                            jlong srcPointer,
                                                                                            jlong dstPointer) {
    image_t *src = IMG(srcPointer);
    int box[4];
    int found = detect(src, box);
    image_t *debug = image_new(src->width, src->height, src->type);
    memcpy(debug->pixels, src->pixels, (size_t) src->width * src->height * sizeof(uint32_t));
    if (found) {
        for (int x = box[0]; x <= box[2]; x++) {
            debug->pixels[(size_t) box[1] * debug->width + x] = 0xff00ff00;
            debug->pixels[(size_t) box[3] * debug->width + x] = 0xff00ff00;
        }
        for (int y = box[1]; y <= box[3]; y++) {
            debug->pixels[(size_t) y * debug->width + box[0]] = 0xff00ff00;
            debug->pixels[(size_t) y * debug->width + box[2]] = 0xff00ff00;
        }
    }
    image_replace(IMG(dstPointer), debug);
    return found ? JNI_TRUE : JNI_FALSE;
}
