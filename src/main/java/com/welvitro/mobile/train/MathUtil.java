package com.welvitro.mobile.train;

public class MathUtil {
	public static double power(double base,int expo){
		double rslt = base;
		for(int i=2;i<=expo;i++){
			rslt *= base;
		}
		return rslt;
	}
	public static double log(double v){
		throw new RuntimeException("Log operation not supported");
	}
	/**
	 * Ties go to the floor: round(2.5) is 2 and round(-2.5) is -3.
	 */
	public static int round(double d){
		double t = Math.floor(d);
		double t2 = Math.ceil(d);
		if(Math.abs(d-t)>Math.abs(t2-d)){
			return (int) t2;
		} else {
			return (int) t;
		}
	}
}
