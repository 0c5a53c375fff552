/*
 * Decodes an image file in RGB_565, re-encodes it as JPEG into downloadDir under a name built from
 * imgName, and returns the new file's absolute path. compressFaceImage reads the source size to
 * subsample toward 480x640 and saves at quality 80. qualitCompress keeps full resolution and saves
 * at quality 40. Both go through a compressImageToFile overload that buffers the whole JPEG in
 * memory, and both return an empty string on any caught exception.
 */
package com.xz.fksj.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object BitmapCompressUtils {
    /**
     * Read from SpUtils once, when the object is first used; because it is a val, later changes to
     * the stored path are not picked up.
     */
    @JvmField
    val downloadDir = SpUtils.getString(
        "downloadPath"
    )

    /*
     * 获取图片
     * 这个方法第一个参数为要处理的原图路径，第二个参数为处理生成的新的，
     * 可利用此方法做临时文件
     */
    fun compressFaceImage(imgPath: String?, imgName: String): String {
        try {
            val fis = FileInputStream(imgPath)
            val options = BitmapFactory.Options()
            // This first decode fills outWidth and outHeight for calculateInSampleSize; the stream
            // opened above is still unread, so the second decode starts at the file's beginning.
            options.inInputShareable = true
            // 先解码一次以读取原图宽高
            BitmapFactory.decodeFile(imgPath, options)
            //设置一定的内存，防止OOM
            options.inTempStorage = ByteArray(100 * 1024)
            //设置为565 的存储格式，占用内存量很少
            options.inPreferredConfig = Bitmap.Config.RGB_565
            //设置采样率
            options.inSampleSize = calculateInSampleSize(options, 480, 640)
            options.inInputShareable = false
            val secondBitmap = fis.use { BitmapFactory.decodeStream(it, null, options) }
            val tempFile = File(downloadDir, "${imgName}_qualityCompress.jpeg")
            // This overload skips compress on a null bitmap, so a failed decode still writes an
            // empty file and returns its path.
            compressImageToFile(secondBitmap, tempFile, 80)
            return tempFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /*
     * 这个方法第一个参数为要处理的原图路径，第二个参数为处理生成的新的，
     * 可利用此方法做临时文件
     */
    fun qualitCompress(imgPath: String?, imgName: String): String {
        try {
            val fis = FileInputStream(imgPath)
            val options = BitmapFactory.Options()
            //设置一定的内存，防止OOM
            options.inTempStorage = ByteArray(100 * 1024)
            //设置为565 的存储格式，占用内存量很少
            options.inPreferredConfig = Bitmap.Config.RGB_565
            options.inSampleSize = 1
            options.inInputShareable = true
            val secondBitmap = fis.use { BitmapFactory.decodeStream(it, null, options) }
            val tempFile = File(downloadDir, "${imgName}_qualityCompress.jpeg")
            // This overload throws on a null bitmap, and the catch below turns that into an
            // empty-string return.
            compressImageToFile(secondBitmap, tempFile)
            return tempFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    //计算margin 即采样率
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Example with a 1080x1920 source: height 1920 > 640 gives 3, width gives 1080/480 = 2,
        // and the larger value, 3, wins; a source under 480 wide and at most 640 high yields 0,
        // which BitmapFactory treats as 1.
        var inSampleSize = 1
        val rawWidth = options.outWidth
        val rawHeight = options.outHeight
        if (rawHeight > reqHeight) {
            inSampleSize = rawHeight / reqHeight
        }
        var newSize = rawWidth / reqWidth
        if (newSize < inSampleSize) {
            newSize = inSampleSize
        }
        return newSize
    }

    //压缩图片
    private fun compressImageToFile(bm: Bitmap?, outfile: File) {
        val baos = ByteArrayOutputStream()
        //按JPEG格式压缩，并将数据写入ByteArrayOutputStream，质量为40
        requireNotNull(bm).compress(Bitmap.CompressFormat.JPEG, 40, baos)
        try {
            //创建新文件输出流对象
            val fos = FileOutputStream(outfile)
            //写入流
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    //压缩图片
    private fun compressImageToFile(bm: Bitmap?, tempFile: File, quality: Int) {
        val baos = ByteArrayOutputStream()
        //按JPEG格式压缩，并将数据写入ByteArrayOutputStream，质量为quality
        bm?.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        try {
            //创建新文件输出流对象
            val fos = FileOutputStream(tempFile)
            //写入流
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
