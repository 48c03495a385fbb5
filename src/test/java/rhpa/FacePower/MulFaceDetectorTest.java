/*
 * Tests MulFaceDetector under Robolectric on white bitmaps where each face is two black squares,
 * which the shadowed FaceDetector reads as a pair of eyes. The tests check the returned score, the
 * face count, the face rectangle and the colour helpers.
 */
package rhpa.FacePower;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MulFaceDetectorTest {
	private final MulFaceDetector detector = new MulFaceDetector(200, 200, 1);

	/**
	 * Each pair of eye squares is centred on columns midX - 20 and midX + 20 at row 100, so the
	 * shadow reports a face at (midX, 100) with eye distance 40; passing no midXs gives a blank
	 * bitmap.
	 */
	private static Bitmap face(int width, int... midXs) {
		Bitmap bitmap = Bitmap.createBitmap(width, 200, Bitmap.Config.RGB_565);
		bitmap.eraseColor(Color.WHITE);
		for (int midX : midXs) {
			paint(bitmap, Color.BLACK, midX - 21, 99, midX - 18, 102);
			paint(bitmap, Color.BLACK, midX + 19, 99, midX + 22, 102);
		}
		return bitmap;
	}

	/**
	 * Fills the half-open box, so right and bottom are excluded.
	 */
	private static void paint(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++) bitmap.setPixel(x, y, color);
	}

	@Test
	public void scoresTheRingAroundTheEyes() {
		Bitmap bitmap = face(200, 100);
		assertEquals(0, detector.FindFace(bitmap));
		assertEquals(1, detector.numFaces);
		// Ring of radius 33 around (100, 100): the samples at 1.3 to 1.9 radians sit at columns
		// 131 to 133, so seven pairs cross a white to blue edge at column 134, each 510 apart.
		paint(bitmap, Color.BLUE, 134, 0, 200, 200);
		// 510 is the red gap plus the green gap between white and blue, the same channel sum that
		// GetDisColor is checked for below.
		assertEquals(7 * 510, detector.FindFace(bitmap));
		assertEquals(104, detector.OutFace.width());
		assertEquals(136, detector.OutFace.height());
		assertEquals(100, detector.OutFace.centerX());
		assertEquals(100, detector.OutFace.centerY());
		// Two faces, the second with the same edge 80 columns on: both are found and scored.
		MulFaceDetector two = new MulFaceDetector(240, 200, 2);
		bitmap = face(240, 60, 180);
		paint(bitmap, Color.BLUE, 214, 0, 240, 200);
		// The first face's ring stays on white, so the total equals one face's score rather than
		// twice it.
		assertEquals(7 * 510, two.FindFace(bitmap));
		assertEquals(2, two.numFaces);
	}

	@Test
	public void givesNothingWithoutAWholeFace() {
		assertEquals(0, detector.FindFace(face(200, 40)));
		assertEquals(0, detector.numFaces);
		assertEquals(0, detector.FindFace(face(200)));
	}

	@Test
	public void comparesPixelColours() {
		// The 0xff alpha gap adds nothing; red and blue each differ by 0x20.
		assertEquals(0x20 + 0x20, detector.GetDisColor(0xff102030, 0x00302010));
		assertEquals(1, detector.isEyeColor(0xff131313));
		assertEquals(0, detector.isEyeColor(0xff001400));
		assertEquals((0x12 + 0x34 + 0x56) / 3, detector.GetGrayPixColor(0xff123456));
	}
}
