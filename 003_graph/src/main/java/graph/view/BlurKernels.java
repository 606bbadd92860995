/*
 * Builds Gaussian blur convolution operators once, when the class loads, for ten blur levels
 * indexed 0 to 9. Each level has a horizontal and a vertical one-dimensional pass in
 * separableKernels and a full square kernel in kerns, all using that level's size and sigma.
 * Weights average the Gaussian density over each one-unit cell and are then scaled to sum to 1.
 */
package graph.view;

import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

final class BlurKernels {
	static ConvolveOp[][] separableKernels = new ConvolveOp[10][2];
	static ConvolveOp [] kerns = new ConvolveOp[10];

	/**
	 * Takes the mean of the normal density with standard deviation d at 11 points from d2 - 0.5 to
	 * d2 + 0.5 in steps of 0.1. This approximates the average over the cell centred at offset d2,
	 * not the value at its centre.
	 */
	static double gaussianSample(double d, double d2) {
		double d3 = 1.0 / (Math.sqrt(6.283185307179586) * d);
		double d5 = 0.0;
		for (int k = 0; k <= 10; ++k) {
			double d6 = d2 - 0.5 + k * 0.1;
			d5 += d3 * Math.pow(2.718281828459045, -d6 * d6 / (2.0 * d * d));
		}
		return d5 / 11.0;
	}

	/**
	 * Two-dimensional form of gaussianSample, averaged over an 11 by 11 grid of 121 points. The
	 * grid covers the cell centred at x offset d2 and y offset d3.
	 */
	static double gaussianSample2D(double d, double d2, double d3) {
		double d1 = 1.0 / (6.283185307179586 * d * d);
		double d5 = 0.0;
		for (int k = 0; k <= 10; ++k) {
			double d6 = d3 - 0.5 + k * 0.1;
			for (int l = 0; l <= 10; ++l) {
				double d7 = d2 - 0.5 + l * 0.1;
				d5 += d1 * Math.pow(2.718281828459045, -(d7 * d7 + d6 * d6) / (2.0 * d * d));
			}
		}
		return d5 / 121.0;
	}

	/**
	 * Weights are normalised to sum to 1 to keep brightness. For i = 5 the offsets are -2, -1, 0, 1,
	 * 2, centred on the kernel's middle element.
	 */
	static float[] gaussianRow(double d, int i) {
		float[] fs = new float[i];
		float f = 0.0f;
		for (int i1 = 0; i1 < i; ++i1) {
			fs[i1] = (float) gaussianSample(d, i1 - (double) (i - 1) * 0.5);
			f += fs[i1];
		}
		for (int i2 = 0; i2 < fs.length; ++i2) {
			float[] weights = fs;
			int i3 = i2;
			weights[i3] /= f;
		}
		return fs;
	}

	static float[] gaussianSquare(double d, int i) {
		float[] fs = new float[i * i];
		float f = 0.0f;
        int i1;
        for (i1 = 0; i1 < i; ++i1) {
			for (int i2 = 0; i2 < i; ++i2) {
				// Row-major layout: element (column i2, row i1) sits at i2 + i1 * i. Offsets are
				// centred as in gaussianRow, so for i = 5 they run from -2 to 2 on both axes.
				fs[i2 + i1 * i] = (float) gaussianSample2D(d, i2 - (double) (i - 1) * 0.5, i1 - (double) (i - 1) * 0.5);
				f += fs[i2 + i1 * i];
			}
		}
		for (i1 = 0; i1 < fs.length; ++i1) {
			float[] weights = fs;
			int i2 = i1;
			weights[i2] /= f;
		}
		return fs;
	}
	static {
		// sizes[j] and sigmas[j] are paired by index. Both arrays need at least as many entries as
		// separableKernels has rows, which is 10.
		int [] sizes = {5, 7, 9, 9, 11, 11, 13, 13, 15, 15};
		double [] sigmas = {0.5, 1.0, 1.5, 2.0, 2.33, 2.66, 3.0, 3.33, 3.66, 4.0};

		for (int j = 0; j < separableKernels.length; ++j) {
			separableKernels[j][0] = new ConvolveOp(new Kernel(sizes[j], 1, gaussianRow(sigmas[j], sizes[j])));
			separableKernels[j][1] = new ConvolveOp(new Kernel(1, sizes[j], gaussianRow(sigmas[j], sizes[j])));
			kerns[j] = new ConvolveOp(new Kernel(sizes[j], sizes[j], gaussianSquare(sigmas[j], sizes[j])));
		}
	}
}
