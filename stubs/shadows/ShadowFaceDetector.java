// Stand-in for the device's face detection library (FFTEm), which the Android host here lacks:
// a Robolectric shadow of the two natives that android.media.FaceDetector.findFaces calls.
// The dark pixels, split at their mean column, are the two eyes.
package shadows;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    private float midX, midY, eyesDist;

    @Implementation
    protected int fft_detect(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int[] px = new int[w * bitmap.getHeight()];
        bitmap.getPixels(px, 0, w, 0, 0, w, bitmap.getHeight());
        double sum = 0, n = 0;
        for (int i = 0; i < px.length; i++) if (dark(px[i])) { sum += i % w; n++; }
        // count, x sum and y sum of the left eye, then of the right one
        double[] e = new double[6];
        for (int i = 0; i < px.length; i++) if (dark(px[i])) {
            int k = i % w < sum / n ? 0 : 3;
            e[k]++; e[k + 1] += i % w; e[k + 2] += i / w;
        }
        if (e[0] == 0 || e[3] == 0) return 0;
        double lx = e[1] / e[0], ly = e[2] / e[0], rx = e[4] / e[3], ry = e[5] / e[3];
        midX = (float) (lx + rx) / 2;
        midY = (float) (ly + ry) / 2;
        eyesDist = (float) Math.hypot(rx - lx, ry - ly);
        return 1;
    }

    @Implementation
    protected void fft_get_face(FaceDetector.Face face, int i) {
        ReflectionHelpers.setField(face, "mMidPointX", midX);
        ReflectionHelpers.setField(face, "mMidPointY", midY);
        ReflectionHelpers.setField(face, "mEyesDist", eyesDist);
    }

    private static boolean dark(int p) {
        return (p & 0xff) + (p >> 8 & 0xff) + (p >> 16 & 0xff) < 96;
    }
}
