/*
 * Dense matrix of doubles stored as an array of rows, with element access, multiplication,
 * transpose and Gauss-Jordan inversion worked on an augmented, 1-based copy.
 */
package com.welvitro.mobile.train;

class Matrix {

	private int rows;
	private int cols;
	private double data[][];

	public Matrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		data = new double[this.rows][this.cols];
		for (int r = 0; r < this.rows; ++r) {
			for (int c = 0; c < this.cols; ++c) {
				data[r][c] = 0.0;
			}
		}
	}

	public double get(int r, int c) {
		return data[r][c];
	}

	public Matrix multiply(Matrix m) {

		Matrix res = new Matrix(this.rows, m.cols);
		for (int r = 0; r < this.rows; ++r) {
			for (int c = 0; c < m.cols; ++c) {
				// Each cell sums this.cols products, so m must have at least this.cols rows.
				for (int i = 0; i < this.cols; ++i) {
					res.data[r][c] += this.data[r][i] * m.data[i][c];
				}
			}
		}

		return res;

	}

	public void set(int r, int c, double val) {
		data[r][c] = val;
	}

	public Matrix invert() {

		// Augmented matrix [data | identity], 1-based
		double aug[][] = new double[data.length + 1][2 * data.length + 2];

		for (int r = 0; r < rows; ++r) {
			for (int c = 0; c < cols; ++c) {
				aug[r + 1][c + 1] = data[r][c];
			}
		}
		// Places the identity in columns n+1 to 2n; for a 2x2 matrix aug is 3x6, with ones at
		// [1][3] and [2][4].
		for (int r = 1; r <= data.length; ++r) {
			for (int c = 1; c <= data.length; ++c) {
				aug[r][c + data.length] = 0.0;
			}
			aug[r][r + data.length] = 1.0;
		}

		// Pivots are taken down the diagonal without row swaps, so a zero pivot ends elimination
		// early and the right half is returned as it stands.
		for (int pivot = 1; pivot <= data.length; ++pivot) {
			double mul = aug[pivot][pivot];
			if (mul == 0.0) {
				break;
			}
			for (int c = 1; c <= 2 * data.length; ++c) {
				aug[pivot][c] = aug[pivot][c] / mul;
			}
			for (int r = 1; r <= data.length; ++r) {
				if (r - pivot != 0) {
					// Reading the factor before the inner loop matters, because that loop zeroes
					// aug[r][pivot] when c reaches pivot.
					mul = aug[r][pivot];
					for (int c = 1; c <= 2 * data.length; ++c) {
						aug[r][c] = aug[r][c] - aug[pivot][c] * mul;
					}
				}
			}
		}

		Matrix res = new Matrix(this.rows, this.cols);
		for (int r = 0; r < rows; ++r) {
			for (int c = 0; c < cols; ++c) {
				// For the matrix [[2,0],[0,4]], the right half ends as [[0.5,0],[0,0.25]].
				res.data[r][c] = aug[r + 1][c + 1 + data.length];
			}
		}

		return res;

	}

	public Matrix transpose() {
		Matrix res = new Matrix(cols, rows);
		for (int r = 0; r < rows; ++r) {
			for (int c = 0; c < cols; ++c) {
				res.data[c][r] = data[r][c];
			}
		}
		return res;
	}

}
