/*
 * Utility routines on Object arrays: a delimiter join, a stable merge sort and a copy helper. sort
 * copies the input with copyOf, then mergeSort writes the ordered result back into the caller's
 * array, swapping the two buffers at each recursion level.
 */
package com.welvitro.mobile.train;

public class ArrayUtils {

	public static String join(Object[] array, String delimiter) {
		StringBuffer result = new StringBuffer();
		// A null or empty array yields an empty string; otherwise every element, the last one
		// included, is followed by the delimiter, so {"a","b"} with "," gives "a,b,".
		if (array != null && array.length > 0) {
			for (int i = 0; i < array.length; i++) {
				result.append(array[i]).append(delimiter);
			}
		}
		return result.toString();
	}

	private static void swap(Object[] src, int a, int b) {
		Object aux = src[a];
		src[a] = src[b];
		src[b] = aux;
	}

	/**
	 * Sorts the array in place with a stable merge sort using the given
	 * comparator.
	 *
	 * @param array the array of objects to be sorted
	 */
	public static void sort(final Object[] array, ObjectComparator comparator) {
		Object[] values = copyOf(array, array.length);

		mergeSort(values, array, 0, array.length, 0, comparator);
	}

	private static void mergeSort(Object[] src, Object[] dest, int low, int high, int off, ObjectComparator c) {
		int length = high - low;

		// Ranges under seven elements are insertion-sorted directly in dest; the inner loop stops
		// at the first pair that is not out of order, so equal items keep their order.
		if (length < 7) {
			for (int i = low; i < high; i++) {
				for (int j = i; j > low; j--) {
					if (c.compare(dest[j - 1], dest[j]) > 0) {
						swap(dest, j, j - 1);
					} else {
						break;
					}
				}
			}
			return;
		}

		int destLow = low;
		int destHigh = high;
		low += off;
		high += off;
		int mid = (low + high) >>> 1;
		mergeSort(dest, src, low, mid, -off, c);
		mergeSort(dest, src, mid, high, -off, c);

		// When the left run's last item is not greater than the right run's first, the runs are
		// already in order and are copied as one block.
		if (c.compare(src[mid - 1], src[mid]) <= 0) {
			System.arraycopy(src, low, dest, destLow, length);
			return;
		}

		for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
			// Taking from the left run on ties (<= 0) keeps the sort stable.
			if (q >= high || (p < mid && c.compare(src[p], src[q]) <= 0)) {
				dest[i] = src[p++];
			} else {
				dest[i] = src[q++];
			}
		}
	}

	public static Object[] copyOf(Object[] original, int newLength) {
		return copyOf(original, newLength, original.getClass());
	}

	public static Object[] copyOf(Object[] original, int newLength, Class newType) {
		Object[] copy = new Object[newLength];
		System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
		return copy;
	}

}
