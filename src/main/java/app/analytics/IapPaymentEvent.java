/*
 * In-app payment result event: nearly every field has a chaining setter, and getParameters maps
 * filled fields to Bundle keys for BaseEvent.toLoggable. Two null rules apply: the first group of
 * strings is skipped when null or empty, the later group only when null. payType and
 * payTypeFallback share one key.
 */
package app.analytics;

import android.os.Bundle;

public class IapPaymentEvent extends BaseEvent {
    @Override
    public String getEventName() {
        return "XALEX_IAP_PAYMENT";
    }

    @Override
    public int getEventValue() {
        return 84024693;
    }

    public String fromSource;
    public IapPaymentEvent setFromSource(String fromSource) {
        this.fromSource = fromSource;
        return this;
    }

    public String name;
    public IapPaymentEvent setName(String name) {
        this.name = name;
        return this;
    }

    public String packageName;

    public String resultCode;
    public IapPaymentEvent setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String payType;

    public String payStyle;
    public IapPaymentEvent setPayStyle(String payStyle) {
        this.payStyle = payStyle;
        return this;
    }

    public String payTypeFallback;
    public IapPaymentEvent setPayTypeFallback(String payTypeFallback) {
        this.payTypeFallback = payTypeFallback;
        return this;
    }

    public String strategyId;
    public IapPaymentEvent setStrategyId(String strategyId) {
        this.strategyId = strategyId;
        return this;
    }

    /**
     * take is a Long and goes out as take_l via putLong; amount, a Double, goes out as amount_d.
     */
    public Long take;
    public IapPaymentEvent setTake(Long take) {
        this.take = take;
        return this;
    }

    public String flag;
    public IapPaymentEvent setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public String payCategory;
    public IapPaymentEvent setPayCategory(String payCategory) {
        this.payCategory = payCategory;
        return this;
    }

    public String price;
    public IapPaymentEvent setPrice(String price) {
        this.price = price;
        return this;
    }

    public Double amount;
    public IapPaymentEvent setAmount(Double amount) {
        this.amount = amount;
        return this;
    }

    @Override
    public Bundle getParameters() {
        Bundle bundle = new Bundle();
        if(amount != null) {
            bundle.putDouble("amount_d", amount);
        }
        if(fromSource != null && !fromSource.isEmpty()) {
            bundle.putString("from_source_s", this.fromSource);
        }
        if(name != null && !name.isEmpty()) {
            bundle.putString("name_s", this.name);
        }
        // packageName has no setter and is written under package_s.
        if(packageName != null && !packageName.isEmpty()) {
            bundle.putString("package_s", this.packageName);
        }
        if(resultCode != null && !resultCode.isEmpty()) {
            bundle.putString("result_code_s", this.resultCode);
        }
        if(payType != null && !payType.isEmpty()) {
            bundle.putString("pay_type_s", this.payType);
        }
        if(payStyle != null && !payStyle.isEmpty()) {
            bundle.putString("pay_style_s", this.payStyle);
        }
        // Only a null fallback leaves the payType value in place.
        if(payTypeFallback != null) {
            bundle.putString("pay_type_s", this.payTypeFallback);
        }
        // From here on, fields are checked for null only, so an empty string such as flag "" is
        // written as an empty flag_s entry.
        if(strategyId != null) {
            bundle.putString("strategy_id_s", strategyId);
        }
        if(take != null) {
            bundle.putLong("take_l", take);
        }
        if(flag != null) {
            bundle.putString("flag_s", flag);
        }
        if(payCategory != null) {
            bundle.putString("pay_category_s", payCategory);
        }
        if(price != null) {
            bundle.putString("price_s", price);
        }
        return bundle;
    }
}
