/*
 * Turns text into a black-and-white QR code Bitmap with ZXing. QRCodeWriter encodes the content
 * into a BitMatrix at the requested size with high error correction. When drawMargin is set,
 * cropMatrix trims the matrix to its dark modules. Each bit then becomes one opaque pixel. Any
 * exception along the way makes the result null.
 */
package com.tellatec.commonservice

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

object QRCodeUtil {
    private fun cropMatrix(bitMatrix: BitMatrix): BitMatrix {
        // The enclosing rectangle gives the left, top, width and height of the set bits. Set bits
        // are copied shifted by left and top, so the result starts at the first dark module. An
        // all-white matrix has no rectangle, and the exception that follows is caught in
        // createQrCode.
        val enclosingRect = bitMatrix.enclosingRectangle
        val croppedHeight = enclosingRect[3] + 1
        val croppedWidth = enclosingRect[2] + 1
        val croppedMatrix = BitMatrix(croppedWidth, croppedHeight)
        croppedMatrix.clear()
        for (i in 0 until croppedWidth) {
            for (j in 0 until croppedHeight) {
                if (bitMatrix.get(i + enclosingRect[0], j + enclosingRect[1])) {
                    croppedMatrix.set(i, j)
                }
            }
        }
        return croppedMatrix
    }

    /**
     * 生成二维码
     * @param content 内容
     * @param codeWidth 宽度
     * @param codeHeight 高度
     * @param drawMargin 是否约束内容边框，如果 true 则二维码会内容增大直到氛围控件，如果 为 false 则中间会有空隙
     *
     * @return 返回 Bitmap 二维码
     */
    fun createQrCode(
        content: String?,
        codeWidth: Int,
        codeHeight: Int,
        drawMargin: Boolean
    ): Bitmap? {
        try {
            val hints = Hashtable<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            // The quiet margin is one module when drawMargin is true and zero otherwise.
            hints[EncodeHintType.MARGIN] = if (drawMargin) 1 else 0

            val writer = QRCodeWriter()
            var bitMatrix = writer.encode(
                content,
                BarcodeFormat.QR_CODE,
                codeWidth,
                codeHeight,
                hints
            )
            // After cropping, the bitmap is sized by the dark area rather than by
            // codeWidth×codeHeight. Without cropping, it keeps the encoder's full requested size,
            // including any padding ZXing adds to fill it.
            if (drawMargin) {
                bitMatrix = cropMatrix(bitMatrix)
            }
            val width = bitMatrix.width
            val height = bitMatrix.height
            // Pixels are stored row-major at y*width+x. -0x1000000 is opaque black (0xFF000000)
            // for set bits, and -0x1 is opaque white (0xFFFFFFFF).
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = -0x1000000
                    } else {
                        pixels[y * width + x] = -0x1
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: Exception) {
            return null
        }
    }
}
