/*
 * Holds 42 integer values in public static fields resourceId01 through resourceId42. The fields
 * are not final, so they are not compile-time constants: callers read them at run time and any
 * code can reassign them.
 */
package app.resources2;

/**
 * 资源id常量
 *
 */
public abstract class ResourceIds {
	/**
	 * Field numbering does not follow value order; resourceId01 holds a larger value than
	 * resourceId25.
	 */
	public static int resourceId01 = 2131230773;
	public static int resourceId02 = 2131230916;
	public static int resourceId03 = 2131231322;
	public static int resourceId04 = 2131230784;
	public static int resourceId05 = 2131231186;
	public static int resourceId06 = 2131231344;
	public static int resourceId07 = 2131231286;
	public static int resourceId08 = 2131231290;
	public static int resourceId09 = 2131231369;
	public static int resourceId10 = 2131231394;
	public static int resourceId11 = 2131230954;
	public static int resourceId12 = 2131230774;
	public static int resourceId13 = 2131231389;
	public static int resourceId14 = 2131230995;
	public static int resourceId15 = 2131230786;
	public static int resourceId16 = 2131230910;
	public static int resourceId17 = 2131231297;
	public static int resourceId18 = 2131230777;
	public static int resourceId19 = 2131230854;
	public static int resourceId20 = 2131231291;
	public static int resourceId21 = 2131231294;
	public static int resourceId22 = 2131231293;
	public static int resourceId23 = 2131230894;
	public static int resourceId24 = 2131230893;
	public static int resourceId25 = 2131230772;
	public static int resourceId26 = 2131231370;
	public static int resourceId27 = 2131230780;
	public static int resourceId28 = 2131231296;
	public static int resourceId29 = 2131231295;
	public static int resourceId30 = 2131230909;
	public static int resourceId31 = 2131231405;
	public static int resourceId32 = 2131231125;
	public static int resourceId33 = 2131231285;
	public static int resourceId34 = 2131231292;
	public static int resourceId35 = 2131231343;
	public static int resourceId36 = 2131230778;
	public static int resourceId37 = 2131231284;
	public static int resourceId38 = 2131231391;
	public static int resourceId39 = 2131230796;
	public static int resourceId40 = 2131231319;
	public static int resourceId41 = 2131230787;
	public static int resourceId42 = 2131231303;

}
