package res;

/** Layouts the bindings inflate (the generated res.R layouts). */
public final class Layouts {
    public static final int fragment_container = R.layout.fragment_container;
    public static final int loading = R.layout.loading;
    public static final int web_page = R.layout.web_page;
    public static final int home_card = R.layout.home_card;
}
