/*
 * Provides integer powers by repeated multiplication, rounding in which a tie goes down, and a log
 * that always throws a RuntimeException.
 */
package com.welvitro.mobile.train;

public class MathUtil {
	public static double power(double base,int expo){
		double rslt = 1;
		for(long i=1;i<=Math.abs((long)expo);i++){
			rslt *= base;
		}
		// power(2, -3) multiplies to 8 and returns 0.125; an exponent of 0 returns 1.
		return expo < 0 ? 1 / rslt : rslt;
	}
	public static double log(double v){
		throw new RuntimeException("Log operation not supported");
	}
	public static int round(double d){
		double t = Math.floor(d);
		double t2 = Math.ceil(d);
		// A tie goes to the floor: 2.5 gives 2 and -2.5 gives -3.
		if(Math.abs(d-t)>Math.abs(t2-d)){
			return (int) t2;
		} else {
			return (int) t;
		}
	}
}
