/*
 * Sorts a double array in ascending order with a recursive quicksort that partitions around the
 * value of the middle element. The array is changed in place and returned, so PERCENTILE and
 * PERCENTRANK reorder the arrays they pass in. Arrays of length 0 or 1 are returned untouched.
 */
package com.tf.calc.doc.func.standard.statistical;

public class QSORT
{
  // Sorts the array in place and returns it.
  public static final synchronized double[] sort(double[] elements)
  {
    int low = 0;
    int high = elements.length - 1;
    if (low >= high) {
      return elements;
    }
    return quickSort(elements, low, high);
  }
  
  private static final synchronized double[] quickSort(double[] values, int low, int high)
  {
    int i = low;int j = high;
    if (high > low)
    {
      double middle = values[((low + high) / 2)];
      while (i <= j) {
        // The checks against high and low keep each scan inside the current range.
        while ((i < high) && (values[i] < middle)) {
          i++;
        }
        while ((j > low) && (values[j] > middle)) {
          j--;
        }
        if (i <= j)
        {
          double temp = values[i];
          values[i] = values[j];
          values[j] = temp;
          
          i++;j--;
        }
      }
      if (low < j) {
        values = quickSort(values, low, j);
      }
      if (i < high) {
        values = quickSort(values, i, high);
      }
    }
    return values;
  }
}
