package app.config;

import app.main.data.GuideData;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class GuideConfig extends JsonConfig<GuideData> {

    public static final Companion Companion = new Companion(null);
    public static final GuideConfig instance = Holder.INSTANCE.getInstance();

    @Override
    public String getFileName() {
        return "guide_config.json";
    }

    @Override
    public GuideData parse(JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        try {
            Result.Companion companion = Result.Companion;
            setData(new GuideData(jsonObject));
            return getData();
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            Result.I1LjL(ResultKt.createFailure(e));
            return null;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final GuideConfig getInstance() {
            return GuideConfig.instance;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
        public static final GuideConfig instance = new GuideConfig();

        public final GuideConfig getInstance() {
            return instance;
        }
    }
}
