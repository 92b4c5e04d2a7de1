/*
 * Collects the attributes of one event in public fields, filled either directly or through setters
 * that return the same object so calls chain. The base type's hooks are overridden to supply a
 * fixed event name, a fixed integer value and a Bundle of parameters. The Bundle is rebuilt from
 * the fields each time it is asked for, so fields must be set before getParameters is called for
 * their values to appear.
 */
package app.analytics;

import android.os.Bundle;

public class OperationEvent extends BaseEvent {
  public String action;
  public String category;
  public String name;
  public String type;
  public String container;
  public String style;
  /**
   * Numeric fields are boxed so that null can mean unset; only null is skipped, so a value of 0 is
   * still written.
   */
  public Integer moduleId;
  public String moduleName;
  public String packageName;
  public String fromSource;
  public String fromPosition;
  public Integer fromPositionX;
  public Integer fromPositionY;
  public String url;
  public String toDestination;
  public String toPosition;
  public Integer toPositionX;
  public Integer toPositionY;
  public Long duration;
  public String resultCode;
  public String trigger;

  /**
   * Like every setter here, stores the argument as given, null or empty included, and returns
   * this, e.g. new OperationEvent().setAction(a).setName(n).
   */
  public OperationEvent setAction(String action) {
    this.action = action;
    return this;
  }

  public OperationEvent setCategory(String category) {
    this.category=category;
    return this;
  }

  public OperationEvent setName(String name) {
    this.name = name;
    return this;
  }

  public OperationEvent setType(String type) {
    this.type = type;
    return this;
  }

  /**
   * Constant for every instance; it does not depend on any field.
   */
  @Override public String getEventName() {
    return "XALEX_OPERATION";
  }

  /**
   * A fixed integer, the same for every instance; nothing in this class derives it from the
   * fields.
   */
  @Override public int getEventValue() {
    return 67244405;
  }

  /**
   * Allocates a new Bundle per call, so it reflects the fields at call time and is unaffected by
   * later changes. A string goes in only if it is non-null and non-empty; for example action "tap"
   * with name "" and moduleId 0 yields exactly two keys, action_s="tap" and module_id_l=0.
   */
  @Override public Bundle getParameters() {
    Bundle result = new Bundle();
    if (action!=null && !action.isEmpty()) {
      result.putString("action_s",action);
    }
    if (category!=null && !category.isEmpty()) {
      result.putString("category_s",category);
    }

    if (fromSource!=null && !fromSource.isEmpty()) {
      result.putString("from_source_s",fromSource);
    }
    if (fromPosition!=null && !fromPosition.isEmpty()) {
      result.putString("from_position_s",fromPosition);
    }
    // The null check has to come first because putInt takes a primitive int and unboxing a null
    // Integer throws; the value is stored as an int even though the key ends in _l.
    if (fromPositionX!=null) {
      result.putInt("from_position_x_l",fromPositionX);
    }
    if (fromPositionY!=null) {
      result.putInt("from_position_y_l",fromPositionY);
    }
    if (container!=null && !container.isEmpty()) {
      result.putString("container_s",container);
    }
    if (moduleId!=null) {
      result.putInt("module_id_l",moduleId);
    }
    if (moduleName!=null && !moduleName.isEmpty()) {
      result.putString("module_name_s",moduleName);
    }
    if (name!=null && !name.isEmpty()) {
      result.putString("name_s",name);
    }
    if (packageName!=null && !packageName.isEmpty()) {
      result.putString("package_s",packageName);
    }
    if (resultCode!=null && !resultCode.isEmpty()) {
      result.putString("result_code_s",resultCode);
    }
    if (toDestination!=null && !toDestination.isEmpty()) {
      result.putString("to_destination_s",toDestination);
    }
    if (toPosition!=null && !toPosition.isEmpty()) {
      result.putString("to_position_s",toPosition);
    }
    if (toPositionX!=null) {
      result.putInt("to_position_x_l",toPositionX);
    }
    if (toPositionY!=null) {
      result.putInt("to_position_y_l",toPositionY);
    }
    if (trigger!=null && !trigger.isEmpty()) {
      result.putString("trigger_s",trigger);
    }
    if (type!=null && !type.isEmpty()) {
      result.putString("type_s",type);
    }
    if (url!=null && !url.isEmpty()) {
      result.putString("url_s",url);
    }
    if (style!=null && !style.isEmpty()) {
      result.putString("style_s",style);
    }
    if (duration !=null) {
      result.putLong("duration_l",duration);
    }
    return result;
  }

  public OperationEvent setContainer(String container) {
    this.container=container;
    return this;
  }

  public OperationEvent setStyle(String style) {
    this.style=style;
    return this;
  }

  public OperationEvent setDuration(Long duration) {
    this.duration=duration;
    return this;
  }

  public OperationEvent setResultCode(String resultCode) {
    this.resultCode=resultCode;
    return this;
  }

  public OperationEvent setUrl(String url) {
    this.url=url;
    return this;
  }
}
