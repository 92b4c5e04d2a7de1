/*
 * Holds one mutable static int value, drawable1.
 */
package resids;

public abstract class DrawableIds {
  
	public static int drawable1 = 2131755827;
	
}
