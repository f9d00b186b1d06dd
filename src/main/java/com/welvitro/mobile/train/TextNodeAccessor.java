/*
 * Exposes eight numbered fields of a SpriteState to code that reads and writes properties as float
 * arrays. Both methods take the node from the args object, cast to TextNodeAccessor, not from this
 * instance's own node. Ids 0 and 1 are x and y, 2 is both, and 3 to 7 are scaleX, scaleY,
 * rotation, depth and alpha.
 */
package com.welvitro.mobile.train;

public class TextNodeAccessor implements PropertyAccessor {
	
	public SpriteState node=null;
	
	public TextNodeAccessor(SpriteState s){
		node=s;
	}
	
	@Override
	public int getProperty(Object args, int propertyId, float[] values){
		int length=0;		
		SpriteState textNode=((TextNodeAccessor)args).node;
		if (propertyId==0){
			length=1;
			values[0]=textNode.posX;			
		}else if (propertyId==1){
			length=1;			
			values[0]=textNode.posY;
		}else if (propertyId==2){
			length=2;
			values[0]=textNode.posX;
			values[1]=textNode.posY;
		}else if (propertyId==3){
			length=1;
			values[0]=textNode.scaleX;
		}else if (propertyId==4){
			length=1;
			values[0]=textNode.scaleY;
		}else if (propertyId==5){
			length=1;
			values[0]=textNode.rotation;
		}else if (propertyId==6){
			length=1;
			values[0]=textNode.depth;			
		}else if (propertyId==7){
			length=1;
			values[0]=textNode.alpha;			
		}
		
		return length;
	}
	
	@Override
	public void setProperty(Object args, int propertyId, float[] values){			
		SpriteState textNode=((TextNodeAccessor)args).node;
		
		if (propertyId==0){
			textNode.posX=values[0];			
		}else if (propertyId==1){
			textNode.posY=values[0];
		}else if (propertyId==2){
			textNode.posX=values[0];
			textNode.posY=values[1];
		}else if (propertyId==3){
			textNode.scaleX=values[0];
		}else if (propertyId==4){
			textNode.scaleY=values[0];
		}else if (propertyId==5){
			textNode.rotation=values[0];
		}else if (propertyId==6){
			textNode.depth=values[0];
		}else if (propertyId==7){
			textNode.alpha=values[0];
		}
	}
	
	@Override
	public String toString(){
		return node==null
			?"<null>"
			:"name="+node.name
				+", x="+(int)node.posX
				+", y="+(int)node.posY+
				", z="+(int)node.scaleX+
				", scale="+node.scaleY+
				", angle="+node.rotation+
				", font="+node.depth+
				", transparency="+node.alpha;
	}

}
