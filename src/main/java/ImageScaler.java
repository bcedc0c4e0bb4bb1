/**
 * Nearest-neighbour scaling of ARGB pixel arrays.
 */
public class ImageScaler {

    /**
     * Returns targetWidth x targetHeight pixels taken from the width x height pixels of src, whose
     * rows are scanlength apart.
     */
    public static int[] scale(int targetWidth, int targetHeight, int scanlength, int width, int height, int[] src) {
        int[] out = new int[targetWidth * targetHeight];

        for (int y = 0; y < targetHeight; y++) {
            int row = (y * height / targetHeight) * scanlength;

            for (int x = 0; x < targetWidth; x++) {
                out[y * targetWidth + x] = src[row + x * width / targetWidth];
            }
        }

        return out;
    }
}
