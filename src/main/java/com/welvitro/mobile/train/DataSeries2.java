package com.welvitro.mobile.train;

/**
 * The Class DataSeries2.
 */
public class DataSeries2 extends DataSeries {

	/** The owner. */
	public LineStyle owner = null;

	public LineStyle secondaryOwner = null;

	public Sprite2 spriteRef = null;

	public Colour fontStyle = ObjectFactory.createLabel( Colour.DEFAULT );

	public FontStyle colorInfo = null;

	public boolean visible6 = false;;

	public Colour textStyle = ObjectFactory.createLabel( Colour.DEFAULT );

	public Border listener = null;

	public int flags = 0;

	/**
	 * Read when each series is constructed, so changing it affects only series created afterwards.
	 */
	public static int defaultMode = 0;

	/**
	 * Instantiates a new data series2.
	 *
	 * @param data the data
	 * @param owner the owner
	 */
	public DataSeries2(final double[] data, final LineStyle owner) {
		super(data, defaultMode);
		this.owner = owner;
	}

	/**
	 * Instantiates a new data series2.
	 *
	 * @param data the data
	 * @param owner the owner
	 */
	public DataSeries2(final Double[] data, final LineStyle owner) {
		super(data, defaultMode);
		this.owner = owner;
	}
}
