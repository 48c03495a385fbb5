// Stand-in for the device's face detection library (FFTEm), which the Android host here lacks:
// a Robolectric shadow of the two natives that android.media.FaceDetector.findFaces calls.
// Each run of columns holding dark pixels is an eye; each pair of eyes, left to right, a face.
package shadows;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
	// midpoint x, midpoint y and eye distance of each face
	private final List<float[]> faces = new ArrayList<>();

	@Implementation
	protected int fft_detect(Bitmap bitmap) {
		// count, x sum and y sum of each eye
		List<float[]> eyes = new ArrayList<>();
		float[] e = null;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			float[] c = new float[3];
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (dark(bitmap.getPixel(x, y))) { c[0]++; c[1] += x; c[2] += y; }
			if (c[0] == 0) e = null;
			else if (e == null) eyes.add(e = c);
			else for (int k = 0; k < 3; k++) e[k] += c[k];
		}
		faces.clear();
		for (int i = 1; i < eyes.size(); i += 2) {
			float[] l = eyes.get(i - 1), r = eyes.get(i);
			float lx = l[1] / l[0], ly = l[2] / l[0], rx = r[1] / r[0], ry = r[2] / r[0];
			faces.add(new float[] {(lx + rx) / 2, (ly + ry) / 2, (float) Math.hypot(rx - lx, ry - ly)});
		}
		return faces.size();
	}

	@Implementation
	protected void fft_get_face(FaceDetector.Face face, int i) {
		String[] fields = {"mMidPointX", "mMidPointY", "mEyesDist"};
		for (int k = 0; k < 3; k++) ReflectionHelpers.setField(face, fields[k], faces.get(i)[k]);
	}

	private static boolean dark(int p) {
		return (p & 0xff) + (p >> 8 & 0xff) + (p >> 16 & 0xff) < 96;
	}
}
