/*
 * Holds a data series with parallel input, target and weight vectors, where index i in each
 * belongs to one pattern. The full constructor fills all three from arrays, while addPatterns and
 * addPair append only input-target pairs.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

	public class TrainingSet extends DataSeries2 {
		Vector inputs = new Vector(0, 5);
		Vector targets = new Vector(0, 5);
		Vector weights = new Vector(0, 5);
		public boolean active = true;			
		public LineStyle rateParam = new LineStyle(0.2f, ObjectFactory.createLabel(Colour.FD), 1);
		public boolean locked = false;
		public boolean normalized = true;
		
		public Colour inputType = ObjectFactory.createLabel(Colour.FN);
		public Colour outputType = ObjectFactory.createLabel(Colour.FC);
		public int digits = 7;
				
		/**
		 * Loops to w.length, so wt, in and ta must each hold at least that many values, or an
		 * ArrayIndexOutOfBoundsException is thrown.
		 */
		public TrainingSet(Double[] w, double[] wt, double[] in, double[] ta, LineStyle style) {
			super(w, style);						
			
			for (int i = 0; i < w.length; i++) {
				inputs.addElement(new Double(in[i]));
				targets.addElement(new Double(ta[i]));
				weights.addElement(new Double(wt[i]));
			}
		}
		
		public TrainingSet(Double[] samples, LineStyle style) {
			super(samples, style);
		}
		
		public TrainingSet(double[] samples, LineStyle style) {			
			super(samples, style);
		}
		
		/**
		 * A null targetRow gives every input a null target; otherwise targetRow needs at least
		 * inputRow.length values.
		 */
		public void addPatterns(double inputRow[], double targetRow[]) {
						
			for (int i = 0; i < inputRow.length; i++) {
				if (targetRow != null)
					addPair(new Double(inputRow[i]), new Double(targetRow[i]));
				else
					addPair(new Double(inputRow[i]), null);
			}
		}	
		
		/**
		 * Weights are not extended, so they can end up shorter than inputs.
		 */
		public void addPair(Object in, Object ta) {
			inputs.addElement(in);
			targets.addElement(ta);
		}	
	}
