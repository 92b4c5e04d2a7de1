/*
 * In-app purchase pay-click event with a fixed name and value: fields are set directly or by the
 * two chaining setters, and getParameters copies each filled field into a Bundle for
 * BaseEvent.toLoggable to report.
 */
package app.analytics;

import android.os.Bundle;

public class IapPayClickEvent extends BaseEvent {
    @Override
    public String getEventName() {
        return "XALEX_IAP_PAY_CLICK";
    }

    @Override
    public int getEventValue() {
        return 84024437;
    }

    public Double amount;

    public String resultCode;

    public String payCategory;

    public String flag;

    public String fromSource;

    public String guideType;
    public IapPayClickEvent setGuideType(String guideType) {
        this.guideType = guideType;
        return this;
    }

    public String name;
    public IapPayClickEvent setName(String name) {
        this.name = name;
        return this;
    }

    public String guideContainer;

    public String payStyle;

    @Override
    public Bundle getParameters() {
        Bundle bundle = new Bundle();
        if(amount != null) {
            // Unboxing relies on the null check; a null amount is left out.
            bundle.putDouble("amount_d", amount);
        }
        if(resultCode != null && !resultCode.isEmpty()) {
            bundle.putString("result_code_s", resultCode);
        }
        if(payCategory != null && !payCategory.isEmpty()) {
            bundle.putString("pay_category_s", payCategory);
        }
        if(flag != null && !flag.isEmpty()) {
            bundle.putString("flag_s", flag);
        }
        if(fromSource != null && !fromSource.isEmpty()) {
            bundle.putString("from_source_s", fromSource);
        }
        if(guideType != null && !guideType.isEmpty()) {
            bundle.putString("guide_type_s", guideType);
        }
        if(name != null && !name.isEmpty()) {
            bundle.putString("name_s", name);
        }
        if(guideContainer != null && !guideContainer.isEmpty()) {
            bundle.putString("guide_container_s", guideContainer);
        }
        if(payStyle != null && !payStyle.isEmpty()) {
            bundle.putString("pay_style_s", payStyle);
        }
        return bundle;
    }
}
