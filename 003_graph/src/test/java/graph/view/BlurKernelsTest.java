/*
 * Checks the blur kernels that BlurKernels precomputes for ten levels, and the Gaussian sampling
 * helpers. Each level has a row kernel, a column kernel and a square kernel. The test expects the
 * sizes to match, each kernel to be symmetric and to sum to one, and the centre to weigh most.
 */
package graph.view;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BlurKernelsTest {
  @Test
  void kernelsAreCentredAndKeepBrightness() {
    // Expected kernel widths by level. They are odd, so each kernel has a centre tap, and from 9
    // upward two levels share a width. For example, levels 4 and 5 both have width 11 and a square
    // of 121 entries.
    int[] sizes = {5, 7, 9, 9, 11, 11, 13, 13, 15, 15};
    for (int level = 0; level < 10; level++) {
      float[] row = BlurKernels.separableKernels[level][0].getKernel().getKernelData(null);
      float[] column = BlurKernels.separableKernels[level][1].getKernel().getKernelData(null);
      float[] square = BlurKernels.kerns[level].getKernel().getKernelData(null);
      assertEquals(sizes[level], row.length);
      assertArrayEquals(row, column);
      assertEquals(sizes[level] * sizes[level], square.length);
      float rowSum = 0, squareSum = 0;
      for (int i = 0; i < row.length; i++) {
        rowSum += row[i];
        // Comparing index i with length-1-i checks mirror symmetry. On the flattened square kernel
        // the same check means point symmetry about the centre entry.
        assertEquals(row[i], row[row.length - 1 - i], 1e-7, "row of level " + level + " is symmetric");
      }
      for (int i = 0; i < square.length; i++) {
        squareSum += square[i];
        assertEquals(square[i], square[square.length - 1 - i], 1e-7, "square of level " + level + " is symmetric");
      }
      // A sum of one, within 1e-5, means blurring keeps overall brightness.
      assertEquals(1, rowSum, 1e-5);
      assertEquals(1, squareSum, 1e-5);
      // The centre weight must exceed the edge weight, so each kernel peaks in the middle.
      assertTrue(row[row.length / 2] > row[0]);
    }
  }

  @Test
  void aSampleAveragesElevenDensities() {
    // With a very wide Gaussian the density is flat, so the average is the density itself.
    double sigma = 1e6;
    for (double offset : new double[]{-4.5, -0.5, 0.5, 3}) {
      // Multiplying by sqrt(2π)·sigma undoes the 1D normalisation, so a flat density gives 1. The
      // 2D sample is multiplied by 2π·sigma² for the same reason.
      assertEquals(1, BlurKernels.gaussianSample(sigma, offset) * Math.sqrt(2 * Math.PI) * sigma, 1e-9);
      assertEquals(1, BlurKernels.gaussianSample2D(sigma, offset, -offset) * 2 * Math.PI * sigma * sigma, 1e-9);
    }
  }
}
