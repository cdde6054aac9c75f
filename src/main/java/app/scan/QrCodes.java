/*
 * Renders text as a black-on-white QR code bitmap with ZXing, and can draw an icon in its centre
 * scaled to one fifth of the code's width. createQrBitmap returns null for null or empty content
 * and when ZXing throws WriterException. overlayCenter does the icon step and can also be called
 * on its own.
 */
package app.scan;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodes {

    /**
     * 生成二维码
     *
     * @param content 要生成的二维码的内容
     * @param imgW    图片宽度
     * @param imgH    图片高度
     * @param icon    中间的图标
     * @return Bitmap 二维码的位图
     */
    public static Bitmap createQrBitmap(String content, int imgW, int imgH, Bitmap icon) {
        try {
            // 判断输入参数是否为空
            if (content == null || "".equals(content)) return null;

            // The hints ask for UTF-8 text encoding and the highest error-correction level, H.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // 设置二维码能保存的字符集格式 utf-8
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 设置二维码容错率为 H
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // ZXing fits the symbol, including its quiet-zone margin, into imgW by imgH, and
            // throws IllegalArgumentException for negative sizes, which the catch below does not
            // handle.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, imgW, imgH, hints);
            // Row-major layout: pixel (x, y) sits at y * imgW + x, so with imgW 200, pixel (3, 2)
            // is index 403.
            int[] pixels = new int[imgW * imgH];

            for (int y = 0; y < imgH; y++) {
                for (int x = 0; x < imgW; x++) {
                    if (matrix.get(x, y)) {
                        // 设置二维码颜色
                        pixels[y * imgW + x] = 0xff000000;
                    } else {
                        // 背景设置为白色
                        pixels[y * imgW + x] = 0xffffffff;
                    }
                }
            }

            // ARGB_8888 holds the fully opaque black and white values written above.
            Bitmap bitmap = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, imgW, 0, 0, imgW, imgH);

            // 如果icon不为空则调用合并处理 否则直接返回生成的二维码位图
            return icon != null ? overlayCenter(bitmap, icon) : bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 合并二维码和中间的图标
     *
     * @param qrBitmap 二维码
     * @param icon     中间的图标
     * @return Bitmap 返回合并后的二维码
     */
    public static Bitmap overlayCenter(Bitmap qrBitmap, Bitmap icon) {
        if (qrBitmap == null) return null;
        if (icon == null) return qrBitmap;

        int qrW = qrBitmap.getWidth();
        int qrH = qrBitmap.getHeight();
        int iconW = icon.getWidth();
        int iconH = icon.getHeight();
        // A code with zero size gives null, while an icon with zero size returns the code
        // unchanged.
        if (qrW == 0 || qrH == 0) return null;
        if (iconW == 0 || iconH == 0) return qrBitmap;

        // 图标缩放到二维码宽度的五分之一
        float scale = qrW * 1.0f / 5.0f / iconW;
        Bitmap bitmap = Bitmap.createBitmap(qrW, qrH, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // The scale is about the bitmap centre, and the icon is placed where it would be
            // centred unscaled, so it stays centred after shrinking; integer division can shift it
            // by half a pixel.
            canvas.scale(scale, scale, qrW / 2, qrH / 2);
            canvas.drawBitmap(icon, (qrW - iconW) / 2, (qrH - iconH) / 2, null);
            // 保存
            canvas.save();
            // 还原
            canvas.restore();
        } catch (Exception e) {
            // Any exception while drawing makes the method return null instead of a partly drawn
            // bitmap.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

}
