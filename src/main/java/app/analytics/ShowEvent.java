/*
 * Show analytics event with a fixed name and value: fields are set directly or via three chaining
 * setters, and getParameters copies the filled ones into a Bundle that BaseEvent.toLoggable wraps
 * for reporting.
 */
package app.analytics;

import android.os.Bundle;

public class ShowEvent extends BaseEvent {

    @Override
    public String getEventName() {
        return "XALEX_SHOW";
    }
    @Override
    public int getEventValue() {
        return 67240565;
    }
    public String flag;

    public String text;

    public String fromSource;
    public ShowEvent setFromSource(String fromSource) {
        this.fromSource = fromSource;
        return this;
    }

    public String type;
    public ShowEvent setType(String type) {
        this.type = type;
        return this;
    }

    public String name;
    public ShowEvent setName(String name) {
        this.name = name;
        return this;
    }

    public String animation;

    public String container;

    public String style;

    public Integer duration;

    public Integer interval;

    @Override
    public Bundle getParameters() {
        Bundle bundle = new Bundle();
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
        if(duration != null) {
            // duration and interval go in with putInt though their keys end in _l; a value of 0 is
            // still written.
            bundle.putInt("duration_l", duration);
        }
        if(interval != null) {
            bundle.putInt("interval_l", interval);
        }
        return bundle;
    }
}
