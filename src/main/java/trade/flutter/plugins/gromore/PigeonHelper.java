/*
 * Defines the data types, codec and host-side interface for passing ad requests between Dart and
 * Android over Flutter's standard message encoding. ConfigBundle and Identity are turned into
 * positional lists by toList and rebuilt by fromList. PigeonCodec writes a tag byte before each
 * list (128 or 129) so that the reading side can send it back to the matching fromList. wrapError
 * turns any Throwable into a three-element list of code, message and details. GroMoreHostApi lists
 * the calls the Android side implements: loadAd hands back an Identity through ResultCallback, and
 * the other four calls take an Identity as their argument.
 */
package trade.flutter.plugins.gromore;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PigeonHelper {
    static class PigeonCodec extends StandardMessageCodec {
        /**
         * One shared instance; the constructor is private, so this is the only codec object.
         */
        public static final PigeonCodec INSTANCE = new PigeonCodec();
        private PigeonCodec() {}
        @Override
        protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
            // Tags 128 and 129 are followed by a list, which readValue decodes and which is cast
            // without a check; a value that is not a list throws ClassCastException. Any other tag
            // goes to the standard codec.
            switch (type) {
                case (byte)128:
                    return ConfigBundle.fromList((ArrayList<Object>) readValue(buffer));
                case (byte)129:
                    return Identity.fromList((ArrayList<Object>) readValue(buffer));
                default:
                    return super.readValueOfType(type, buffer);
            }
        }
        @Override
        protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value)     {
            if (value instanceof ConfigBundle) {
                stream.write(128);
                writeValue(stream, ((ConfigBundle) value).toList());
            } else 
            if (value instanceof Identity) {
                stream.write(129);
                writeValue(stream, ((Identity) value).toList());
            } else 
{
                super.writeValue(stream, value);
            }
        }
    }

    @NonNull
    protected static ArrayList<Object> wrapError(@NonNull Throwable exception) {
        // Example: PigeonException("E1", "bad", null) gives ["E1", "bad", null]. An
        // IllegalArgumentException("x") gives ["java.lang.IllegalArgumentException: x",
        // "IllegalArgumentException", "Cause: null, Stacktrace: ..."].
        ArrayList<Object> errorList = new ArrayList<Object>(3);
        if (exception instanceof PigeonException) {
            PigeonException error = (PigeonException) exception;
            errorList.add(error.code);
            errorList.add(error.getMessage());
            errorList.add(error.details);
        } else {
            errorList.add(exception.toString());
            errorList.add(exception.getClass().getSimpleName());
            errorList.add(
                    "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        }
        return errorList;
    }

    /**
     * Receives an asynchronous result; an implementation calls success with the value or error
     * with the failure.
     */
    public interface ResultCallback <T>{
        void success(T result);
        void error(@NonNull Throwable error);
    }

    /**
     * Carries code and details alongside the message, so that wrapError can copy all three into
     * the error list unchanged.
     */
    public static class PigeonException extends RuntimeException {
        public final String code;
        public final Object details;
        public PigeonException(@NonNull String code, @Nullable String message, @Nullable Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /** Represents data sent in messages. */
    public static final class ConfigBundle {
        /**
         * All three fields may be null, and no getters are shown, so the values are read only
         * through toList.
         */
        private @Nullable
        String slotId;
        public void setSlotId(@Nullable String setterArg) {
            this.slotId = setterArg;
        }

        private @Nullable
        String customData;
        public void setCustomData(@Nullable String setterArg) {
            this.customData = setterArg;
        }

        private @Nullable
        String rewardName;
        public void setRewardName(@Nullable String setterArg) {
            this.rewardName = setterArg;
        }

        /** Builder for ConfigBundle. */
        public static final class ConfigBundleBuilder {
            private @Nullable
            String slotId;
            @NonNull
            public ConfigBundleBuilder setSlotId(@Nullable String setterArg) {
                this.slotId = setterArg;
                return this;
            }
            private @Nullable
            String customData;

            @NonNull
            public ConfigBundleBuilder setCustomData(@Nullable String setterArg) {
                this.customData = setterArg;
                return this;
            }
            private @Nullable
            String rewardName;
            @NonNull
            public ConfigBundleBuilder setRewardName(@Nullable String setterArg) {
                this.rewardName = setterArg;
                return this;
            }

            /** Builds the {@link ConfigBundle} */
            public @NonNull
            ConfigBundle build() {
                ConfigBundle pigeonReturn = new ConfigBundle();
                pigeonReturn.setSlotId(slotId);
                pigeonReturn.setCustomData(customData);
                pigeonReturn.setRewardName(rewardName);
                return pigeonReturn;
            }
        }

        /**
         * The order slotId, customData, rewardName is the wire format; fromList reads the same
         * fields back at indices 0, 1 and 2.
         */
        @NonNull
        ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<Object>(3);
            toListResult.add(slotId);
            toListResult.add(customData);
            toListResult.add(rewardName);
            return toListResult;
        }

        static @NonNull
        ConfigBundle fromList(@NonNull ArrayList<Object> list) {
            ConfigBundle pigeonResult = new ConfigBundle();
            Object slotId = list.get(0);
            pigeonResult.setSlotId((String)slotId);
            Object customData = list.get(1);
            pigeonResult.setCustomData((String)customData);
            Object rewardName = list.get(2);
            pigeonResult.setRewardName((String)rewardName);
            return pigeonResult;
        }
    }

    /** Represents data sent in messages. */
    public static final class Identity {
        private @NonNull
        String identity;
        public @NonNull
        String getIdentity() {
            return identity;
        }
        public void setIdentity(@NonNull String setterArg) {
            // The null check runs at runtime despite the annotation, so a null identity throws
            // IllegalStateException instead of being stored.
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"identity\" is null.");
            }
            this.identity = setterArg;
        }

        /** Constructor is non-public; use Builder. */
        Identity() {}
        /** Builder for Identity. */
        public static final class IdentityBuilder {
            /**
             * Starts as null, so calling build without setIdentity fails inside
             * Identity.setIdentity.
             */
            private @Nullable String identity;
            @NonNull
            public IdentityBuilder setIdentity(@NonNull String setterArg) {
                this.identity = setterArg;
                return this;
            }

            /** Builds the {@link Identity} */
            public @NonNull
            Identity build() {
                Identity pigeonReturn = new Identity();
                pigeonReturn.setIdentity(identity);
                return pigeonReturn;
            }
        }

        @NonNull
        ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<Object>(1);
            toListResult.add(identity);
            return toListResult;
        }
        static @NonNull
        Identity fromList(@NonNull ArrayList<Object> list) {
            // A null first element, or an empty list, makes this throw: setIdentity raises
            // IllegalStateException, and get raises IndexOutOfBoundsException.
            Identity pigeonResult = new Identity();
            Object identity = list.get(0);
            pigeonResult.setIdentity((String)identity);
            return pigeonResult;
        }
    }


    public interface GroMoreHostApi {
        /**
         * The Identity arrives later through callback.success, or callback.error receives the
         * failure, instead of being returned directly.
         */
        void loadAd(
                @NonNull String slotId,
                @NonNull ResultCallback<Identity> callback
        );
        /**
         * Boolean is boxed and nullable, so an implementation may return null as well as true or
         * false.
         */
        @Nullable Boolean isReady(@NonNull Identity ad);
        @Nullable ConfigBundle getConfig(@NonNull Identity ad);
        void show(@NonNull Identity ad);
        void release(@NonNull Identity ad);
    }
}
