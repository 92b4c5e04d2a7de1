/*
 * Exposes two view ids from R as mutable static fields.
 */
package crash;

public abstract class IdResources {

    public static int bannerRes = R.id.rf_banner_view;
    public static int iconRes = R.id.iv_rf_icon;

}
