package res;

/** View ids the bindings look up (the generated res.R ids). */
public final class Ids {
    public static final int fragment_container = R.id.fragment_container;
    public static final int progress_bar = R.id.progress_bar;
    public static final int icon_row = R.id.icon_row;
    public static final int row_icon = R.id.row_icon;
    public static final int row_label = R.id.row_label;
    public static final int message = R.id.message;
    public static final int inner_layout = R.id.inner_layout;
    public static final int empty_view = R.id.empty_view;
    public static final int top_bar = R.id.top_bar;
    public static final int web_view = R.id.web_view;
    public static final int icon = R.id.icon;
    public static final int badge = R.id.badge;
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int animation = R.id.animation;
    public static final int info_row = R.id.info_row;
    public static final int title = R.id.title;
    public static final int subtitle = R.id.subtitle;
    public static final int price = R.id.price;
    public static final int value = R.id.value;
    public static final int caption = R.id.caption;
    public static final int footer = R.id.footer;
}
