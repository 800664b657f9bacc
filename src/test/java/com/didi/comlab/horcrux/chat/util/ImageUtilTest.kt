/*
 * Writes generated pictures into a temporary folder and passes their paths to
 * ImageUtil.getCompressImage. A large JPEG must come back as a different, existing file whose name
 * starts from the original's. A tiny PNG, a large GIF and a path with no file behind it must come
 * back unchanged. The TemporaryFolder rule deletes what each test wrote.
 */
package com.didi.comlab.horcrux.chat.util

import android.app.Application
import java.awt.image.BufferedImage
import java.io.File
import java.util.Random
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A picture is shrunk to the screen before it is sent; small pictures and GIFs go as they are. */
@RunWith(RobolectricTestRunner::class)
class ImageUtilTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun picture(name: String, size: Int, format: String): File {
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        // The fixed seed gives the same noisy pixels each run, and the noise keeps the 1600-pixel
        // JPEG well above 50 KB.
        val random = Random(7)
        for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, random.nextInt(0xFFFFFF))
        return folder.newFile(name).also { ImageIO.write(image, format, it) }
    }

    @Test
    fun aLargePhotoIsCompressedIntoANewFile() {
        val photo = picture("photo.jpg", 1600, "jpg")
        // The input's size is checked first, so a failure here points at the generated photo
        // rather than at compression.
        assertTrue(photo.length() > 50 * 1024)

        val sent = ImageUtil.getCompressImage(app, photo.absolutePath)

        assertNotEquals(photo.absolutePath, sent)
        assertTrue(File(sent).exists())
        // Only the name's prefix is checked; the rest of the new name is left to ImageUtil.
        assertTrue(File(sent).name.startsWith("photo-"))
    }

    @Test
    fun smallOrMissingOrGifPicturesAreSentAsTheyAre() {
        val small = picture("small.png", 20, "png")
        // The GIF is as large as the photo, so its format, not its size, is what keeps it
        // unchanged.
        val gif = picture("anim.gif", 1600, "gif")

        assertEquals(small.absolutePath, ImageUtil.getCompressImage(app, small.absolutePath))
        assertEquals(gif.absolutePath, ImageUtil.getCompressImage(app, gif.absolutePath))
        assertEquals("/no/such.jpg", ImageUtil.getCompressImage(app, "/no/such.jpg"))
    }
}
