/*
 * Walks the shared Navigator.screens vector from index zero; nextElement returns null once it is
 * past the end.
 */
package com.welvitro.mobile.train;

import java.util.Enumeration;

final class ClassEnumerator implements Enumeration{
	int pos;
	public ClassEnumerator(){
		pos=0;
	}
	public boolean hasMoreElements(){
		return pos < Navigator.screens.size();
	}
	public Object nextElement(){
		Object o=null;
		if(pos < Navigator.screens.size()){
			o = Navigator.screens.elementAt(pos);
			++pos;
		}
		return o;
	}
}
