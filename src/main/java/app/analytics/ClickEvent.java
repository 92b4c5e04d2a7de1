/*
 * Click analytics event with a fixed name and value: callers set the public fields directly or
 * through the chaining setters, and getParameters turns every filled field into a Bundle entry
 * that BaseEvent.toLoggable hands to EventLogger for reporting. String fields are written only
 * when non-null and non-empty, Integer fields whenever non-null.
 */
package app.analytics;

import android.os.Bundle;

public class ClickEvent extends BaseEvent {

    @Override
    public String getEventName() {
        return "XALEX_CLICK";
    }

    @Override
    public int getEventValue() {
        return 67262581;
    }

    public String trigger;

    public String fromPage;

    public Integer selectionPosition;

    public String inputLanguage;

    public String itemId;

    public String resultCode;

    public String toDestination;

    public String url;

    public Integer positionY;

    public Integer positionX;

    public String packageName;

    public String position;

    public String category;

    public String flag;
    /**
     * Setters return this so calls chain, e.g. new ClickEvent().setName(a).setType(b).
     */
    public ClickEvent setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public String text;

    public String fromSource;
    public ClickEvent setFromSource(String fromSource) {
        this.fromSource = fromSource;
        return this;
    }

    public String type;
    public ClickEvent setType(String type) {
        this.type = type;
        return this;
    }

    public String name;
    public ClickEvent setName(String name) {
        this.name = name;
        return this;
    }

    public String animation;

    public String container;

    public String style;

    @Override
    public Bundle getParameters() {
        Bundle bundle = new Bundle();
        // An empty trigger is treated like an absent one, so no trigger_s key appears.
        if(trigger != null && !trigger.isEmpty()) {
            bundle.putString("trigger_s", this.trigger);
        }
        if(fromPage != null && !fromPage.isEmpty()) {
            bundle.putString("from_page_s", fromPage);
        }
        if(selectionPosition != null) {
            // Unboxing needs the null check above; without it a null field would throw
            // NullPointerException.
            bundle.putInt("selection_position_l", selectionPosition);
        }
        if(inputLanguage != null && !inputLanguage.isEmpty()) {
            bundle.putString("input_language_s", inputLanguage);
        }
        if(itemId != null && !itemId.isEmpty()) {
            // itemId is written under the shorter key id_s, and packageName below under package_s.
            bundle.putString("id_s", itemId);
        }
        if(resultCode != null && !resultCode.isEmpty()) {
            bundle.putString("result_code_s", resultCode);
        }
        if(toDestination != null && !toDestination.isEmpty()) {
            bundle.putString("to_destination_s", toDestination);
        }
        if(url != null && !url.isEmpty()) {
            bundle.putString("url_s", this.url);
        }
        if(positionY != null) {
            bundle.putInt("position_y_l", positionY);
        }
        if(positionX != null) {
            bundle.putInt("position_x_l", positionX);
        }
        if(packageName != null && !packageName.isEmpty()) {
            bundle.putString("package_s", this.packageName);
        }
        if(position != null && !position.isEmpty()) {
            bundle.putString("position_s", this.position);
        }
        if(category != null && !category.isEmpty()) {
            bundle.putString("category_s", this.category);
        }
        if(flag != null && !flag.isEmpty()) {
            bundle.putString("flag_s", this.flag);
        }
        if(text != null && !text.isEmpty()) {
            bundle.putString("text_s", this.text);
        }
        if(fromSource != null && !fromSource.isEmpty()) {
            bundle.putString("from_source_s", this.fromSource);
        }
        if(type != null && !type.isEmpty()) {
            bundle.putString("type_s", this.type);
        }
        if(name != null && !name.isEmpty()) {
            bundle.putString("name_s", this.name);
        }
        if(animation != null && !animation.isEmpty()) {
            bundle.putString("animation_s", this.animation);
        }
        if(container != null && !container.isEmpty()) {
            bundle.putString("container_s", this.container);
        }
        if(style != null && !style.isEmpty()) {
            bundle.putString("style_s", this.style);
        }
        return bundle;
    }
}
