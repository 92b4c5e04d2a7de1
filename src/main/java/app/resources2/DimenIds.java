/*
 * Holds 45 integer values in public static fields dimenId01 through dimenId45. The fields are not
 * final, so they are not compile-time constants: callers read them at run time and any code can
 * reassign them.
 */
package app.resources2;

/**
 * 资源id常量
 *
 */
public abstract class DimenIds {
	/**
	 * Field numbering does not follow value order; dimenId01 holds a larger value than dimenId26.
	 */
	public static int dimenId01 = 2131165192;
	public static int dimenId02 = 2131165216;
	public static int dimenId03 = 2131165255;
	public static int dimenId04 = 2131165199;
	public static int dimenId05 = 2131165221;
	public static int dimenId06 = 2131165257;
	public static int dimenId07 = 2131165239;
	public static int dimenId08 = 2131165240;
	public static int dimenId09 = 2131165259;
	public static int dimenId10 = 2131165263;
	public static int dimenId11 = 2131165217;
	public static int dimenId12 = 2131165193;
	public static int dimenId13 = 2131165261;
	public static int dimenId14 = 2131165219;
	public static int dimenId15 = 2131165265;
	public static int dimenId16 = 2131165200;
	public static int dimenId17 = 2131165214;
	public static int dimenId18 = 2131165252;
	public static int dimenId19 = 2131165194;
	public static int dimenId20 = 2131165207;
	public static int dimenId21 = 2131165241;
	public static int dimenId22 = 2131165249;
	public static int dimenId23 = 2131165248;
	public static int dimenId24 = 2131165210;
	public static int dimenId25 = 2131165209;
	public static int dimenId26 = 2131165190;
	public static int dimenId27 = 2131165267;
	public static int dimenId28 = 2131165260;
	public static int dimenId29 = 2131165198;
	public static int dimenId30 = 2131165251;
	public static int dimenId31 = 2131165250;
	public static int dimenId32 = 2131165211;
	public static int dimenId33 = 2131165264;
	public static int dimenId34 = 2131165266;
	public static int dimenId35 = 2131165220;
	public static int dimenId36 = 2131165238;
	public static int dimenId37 = 2131165242;
	public static int dimenId38 = 2131165256;
	public static int dimenId39 = 2131165197;
	public static int dimenId40 = 2131165227;
	public static int dimenId41 = 2131165262;
	public static int dimenId42 = 2131165206;
	public static int dimenId43 = 2131165254;
	public static int dimenId44 = 2131165205;
	public static int dimenId45 = 2131165253;

}
