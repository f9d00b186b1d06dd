/*
 * Stores a chart series as parallel vectors of x and y values, with display settings such as name,
 * unit, number pattern, axes and labels. Every constructor sets the same defaults. The array
 * constructors then add one point per element and use consecutive numbers as the x values.
 * addPoint is the only method that adds points and grows both vectors together.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class DataSeries {
	public boolean visible;
	public String name;
	public String unit;
	public double nullValue;
	public String numberPattern;
	public ChartAxis xAxis;
	public ChartAxis yAxis;
	public String[] xLabels;
	public String[] yLabels;
	Vector xValues;
	Vector yValues;
	public Vector tags;
	public String[] labels;
	public DataSeries() {
		super();
		this.xValues = new Vector(0,5);
		this.yValues = new Vector(0,5);
		this.tags = new Vector(0,5);
		name = "";
		numberPattern = "######.##";
		unit = "";
		visible = false;
		this.nullValue = -9;
		xAxis = null;
		yAxis = null;
		this.xLabels = new String[0];
		this.yLabels = new String[0];
	}
	public Object getX(int i){
		return this.xValues.elementAt(i);
	}
	public Object getY(int i){
		return this.yValues.elementAt(i);
	}
	/**
	 * An empty pattern falls back to Double.toString; otherwise PatternFormatter applies the
	 * pattern, which defaults to "######.##".
	 */
	protected String formatValue(Double val){
		if(this.numberPattern.compareTo("")==0){
			return val.toString();
		} else {
			return PatternFormatter.formatNumber(val.doubleValue(),this.numberPattern);
		}
	}
	/**
	 * Overwrites x values in place, one per array element, only at indices that already exist;
	 * extra elements are ignored and the series never grows.
	 */
	public void setValues(double[] vals){
		for(int i=0;i<vals.length;i++){
			if(i<(this.xValues.size())){
				this.xValues.setElementAt(new Double(vals[i]), i);
			}
		}
	}
	public DataSeries(double[] initialData){
		super();
		this.xValues = new Vector(0,5);
		this.yValues = new Vector(0,5);
		this.tags = new Vector(0,5);
		name = "";
		numberPattern = "######.##";
		unit = "";
		visible = false;
		this.nullValue = -9;
		xAxis = null;
		yAxis = null;
		this.xLabels = new String[0];
		this.yLabels = new String[0];
		// A null array leaves the series empty; the two other array constructors need a non-null
		// array.
		if(initialData!=null){
			for(int i=0;i<initialData.length;i++){
				addPoint(new Double(i),new Double(initialData[i]));
			}
		}
	}
	public void addPoint(Object obj1, Object obj2){
		this.xValues.addElement(obj1);
		this.yValues.addElement(obj2);
	}
	public int getSize() {
		return this.xValues.size();
	}
	public DataSeries(double[] baseData,int startIdx){
		super();
		this.xValues = new Vector(0,5);
		this.yValues = new Vector(0,5);
		this.tags = new Vector(0,5);
		name = "";
		numberPattern = "######.##";
		unit = "";
		visible = false;
		this.nullValue = -9;
		xAxis = null;
		yAxis = null;
		this.xLabels = new String[0];
		this.yLabels = new String[0];
		for(int i=0;i<baseData.length;i++){
			// x counts up from startIdx: startIdx 5 with data {1.0, 2.0} gives the points (5,1)
			// and (6,2).
			addPoint(new Double(startIdx + i),new Double(baseData[i]));
		}
	}
	public DataSeries(Double[] initialData, int i) {
		super();
		this.xValues = new Vector(0,5);
		this.yValues = new Vector(0,5);
		this.tags = new Vector(0,5);
		name = "";
		numberPattern = "######.##";
		unit = "";
		visible = false;
		this.nullValue = -9;
		xAxis = null;
		yAxis = null;
		this.xLabels = new String[0];
		this.yLabels = new String[0];
		for(int ii=0;ii<initialData.length;ii++){
			// The array's Double objects are stored directly as y values, so a null element
			// becomes a null y.
			addPoint(new Double(i + ii),initialData[ii]);
		}
	}
}
