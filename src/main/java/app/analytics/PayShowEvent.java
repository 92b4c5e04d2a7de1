/*
 * Holds the attributes of one event in public fields, a few of which have chaining setters, and
 * turns them into a Bundle on request. The event name and integer value it reports are fixed; only
 * the parameters vary with the fields.
 */
package app.analytics;

import android.os.Bundle;

public class PayShowEvent extends BaseEvent{
  public String fromSource;
  public Double amount;
  public String flag;
  public String guideStyle;
  public String payType;
  public String name;
  public String guideContainer;
  public Long payDuration;
  public String payCategory;
  public String strategyId;

  /**
   * Setters store the value as given and return this for chaining; fields without a setter, such
   * as amount, are assigned directly.
   */
  public PayShowEvent setFromSource(String fromSource) {
    this.fromSource = fromSource;
    return this;
  }

  @Override public String getEventName() {
    return "XALEX_IAP_PAY_SHOW";
  }

  public PayShowEvent setName(String name) {
    this.name=name;
    return this;
  }

  @Override public int getEventValue() {
    return 84025205;
  }

  /**
   * Builds a fresh Bundle on each call. Most strings are skipped when null or empty, but
   * payCategory and strategyId are tested only for null, so setting either to "" still writes its
   * key with an empty value, while flag "" writes nothing.
   */
  @Override public Bundle getParameters() {
    Bundle bundle=new Bundle();
    // amount goes in with putDouble under amount_d and payDuration with putLong, each only when
    // non-null, zero included.
    if (amount!=null) {
      bundle.putDouble("amount_d",amount);
    }
    if (flag!=null && !flag.isEmpty()) {
      bundle.putString("flag_s",flag);
    }
    if (fromSource!=null && !fromSource.isEmpty()) {
      bundle.putString("from_source_s",fromSource);
    }
    if (payType!=null && !payType.isEmpty()) {
      bundle.putString("pay_type_s",payType);
    }

    if (name!=null && !name.isEmpty()) {
      bundle.putString("name_s",name);
    }
    if (guideContainer!=null && !guideContainer.isEmpty()) {
      bundle.putString("guide_container_s",guideContainer);
    }
    if (guideStyle!=null && !guideStyle.isEmpty()) {
      bundle.putString("guide_style_s",guideStyle);
    }
    if (payDuration!=null) {
      bundle.putLong("pay_duration_l",payDuration);
    }
    if (payCategory!=null) {
      bundle.putString("pay_category_s",payCategory);
    }
    if (strategyId!=null) {
      bundle.putString("strategy_id_s",strategyId);
    }
    return bundle;
  }

  public PayShowEvent setStrategyId(String strategyId) {
    this.strategyId=strategyId;
    return this;
  }

  public PayShowEvent setPayType(String payType) {
    this.payType=payType;
    return this;
  }

  public PayShowEvent setGuideStyle(String guideStyle) {
    this.guideStyle=guideStyle;
    return this;
  }

  public PayShowEvent setFlag(String flag) {
    this.flag=flag;
    return this;
  }

  public PayShowEvent setGuideContainer(String guideContainer) {
    this.guideContainer=guideContainer;
    return this;
  }

  public PayShowEvent setPayDuration(Long payDuration) {
    this.payDuration=payDuration;
    return this;
  }

  public PayShowEvent setPayCategory(String payCategory) {
    this.payCategory=payCategory;
    return this;
  }
}
