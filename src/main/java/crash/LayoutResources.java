/*
 * Exposes one layout resource id as a mutable static field.
 */
package crash;

public abstract class LayoutResources {

    public static int layoutRes = R.layout.activity_report_fetch;

}
