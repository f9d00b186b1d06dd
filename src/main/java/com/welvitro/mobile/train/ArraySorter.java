package com.welvitro.mobile.train;

public class ArraySorter {

	private static void swap(Object[] a, int i, int j) {
		Object t = a[i];
		a[i] = a[j];
		a[j] = t;
	}

	/**
	 * src and dest swap roles at each level. off maps dest indices to src indices, and sort()
	 * passes -fromIndex so aux[0] matches a[fromIndex].
	 */
	private static void mergeSort(Object[] src, Object[] dest, int low, int high, int off, Indexer indexer) {
		int length = high - low;
		// Insertion sort on smallest arrays
		if (length < 7) {
			for (int i = low; i < high; i++) {
				// Elements must implement Indexer; computeIndex(other) > 0 means the pair is out
				// of order.
				for (int j = i; j > low && ((Indexer) dest[j - 1]).computeIndex(dest[j]) > 0; j--) {
					swap(dest, j, j - 1);
				}
			}
			return;
		}

		// Recursively sort halves of dest into src
		int destLow = low;
		int destHigh = high;
		low += off;
		high += off;
		int mid = (low + high) >>> 1;
		mergeSort(dest, src, low, mid, -off, indexer);
		mergeSort(dest, src, mid, high, -off, indexer);

		// If list is already sorted, just copy from src to dest. This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if (((Indexer) src[mid - 1]).computeIndex(src[mid]) <= 0) {
			System.arraycopy(src, low, dest, destLow, length);
			return;
		}

		// Merge sorted halves (now in src) into dest
		for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
			// Ties take from the left half, which keeps equal elements in their original order.
			if (q >= high || p < mid && ((Indexer) src[p]).computeIndex(src[q]) <= 0) {
				dest[i] = src[p++];
			} else {
				dest[i] = src[q++];
			}
		}
	}

	public static void sort(Object[] a, int fromIndex, int toIndex) {
		Object[] aux = copyRange(a, fromIndex, toIndex);
		mergeSort(aux, a, fromIndex, toIndex, -fromIndex, null);
	}

	/**
	 * Pads with nulls past the end of original, e.g. length 5, from 3 to 6 gives [a3, a4, null].
	 */
	public static Object[] copyRange(Object[] original, int from, int to) {
		int newLength = to - from;
		if (newLength < 0) {
			throw new IllegalArgumentException(from + " > " + to);
		}
		Object[] copy = new Object[newLength];
		System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
		return copy;
	}
}
