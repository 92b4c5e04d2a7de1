/*
 * Turns analytics calls into Android Bundles and passes each one, with a fixed integer event id,
 * to the listener from CallbackHolder through send. Each plain log method puts name under name_s
 * and then copies every non-null argument under its own key, so a null argument leaves no key at
 * all. The WithDefaults methods take a bitmask in which bit n (value 1 << n) replaces param n with
 * null before delegating to the matching plain method; bit 0 is never tested, so name can't be
 * masked. logSimple and logNavigationWithArgs are shortcuts that call logNavigationWithDefaults
 * with preset masks. The class keeps no state of its own.
 */
package analytics.events;

import config.ConfigChecker;

import app.res2.CallbackHolder;

import android.os.Bundle;

/**
 * Declared abstract and holding only static methods, so callers use it without creating instances.
 */
public abstract class AnalyticsEvents {

    /**
     * Masks params 1 to 16 by bits 1 to 16 of mask and passes the result to logItemClick, which
     * may still drop the event for a blank name. For example, mask 0x1002 nulls param1 and
     * param12, so from_source_s and selection_position_l are left out of the bundle.
     */
    public static void logItemClickWithDefaults(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            Integer param12,
            String param13,
            String param14,
            String param15,
            String param16,
            int mask,
            Object unused) {

        // Bit n guards param n: a set bit wins over whatever value was passed, and a clear bit
        // keeps the argument as it came, null included.
        String a2 = (mask & 0x00000002) != 0 ? null : param1;
        String a3 = (mask & 0x00000004) != 0 ? null : param2;
        String a4 = (mask & 0x00000008) != 0 ? null : param3;
        String a5 = (mask & 0x00000010) != 0 ? null : param4;
        String a6 = (mask & 0x00000020) != 0 ? null : param5;
        String a7 = (mask & 0x00000040) != 0 ? null : param6;
        String a8 = (mask & 0x00000080) != 0 ? null : param7;
        String a9 = (mask & 0x00000100) != 0 ? null : param8;
        String a10 = (mask & 0x00000200) != 0 ? null : param9;
        String a11 = (mask & 0x00000400) != 0 ? null : param10;
        String a12 = (mask & 0x00000800) != 0 ? null : param11;
        // Kept boxed so that a masked or absent position can be null; logItemClick unboxes it only
        // after its own null check.
        Integer a13 = (mask & 0x00001000) != 0 ? null : param12;
        String a14 = (mask & 0x00002000) != 0 ? null : param13;
        String a15 = (mask & 0x00004000) != 0 ? null : param14;
        String a16 = (mask & 0x00008000) != 0 ? null : param15;
        String a17 = (mask & 0x00010000) != 0 ? null : param16;

        // The a-numbered locals run one ahead of the param numbers, so a2 fills logItemClick's
        // param1 slot and a17 its param16.
        logItemClick(name, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15, a16, a17);
    }

    /**
     * Same masking scheme over nine params: bits 1 to 9 null params 1 to 9 before logTrigger
     * builds the bundle. Mask 0x200 drops only param9, so duration_l is absent while every other
     * non-null argument is still sent.
     */
    public static void logTriggerWithDefaults(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            Integer param9,
            int mask,
            Object unused) {

        String b2 = (mask & 0x00000002) != 0 ? null : param1;
        String b3 = (mask & 0x00000004) != 0 ? null : param2;
        String b4 = (mask & 0x00000008) != 0 ? null : param3;
        String b5 = (mask & 0x00000010) != 0 ? null : param4;
        String b6 = (mask & 0x00000020) != 0 ? null : param5;
        String b7 = (mask & 0x00000040) != 0 ? null : param6;
        String b8 = (mask & 0x00000080) != 0 ? null : param7;
        String b9 = (mask & 0x00000100) != 0 ? null : param8;
        Integer b10 = (mask & 0x00000200) != 0 ? null : param9;

        logTrigger(name, b2, b3, b4, b5, b6, b7, b8, b9, b10);
    }

    /**
     * Looks up the listener on every call instead of caching it, so whichever listener
     * CallbackHolder returns at that moment receives the event; when it returns null the bundle is
     * dropped here and nothing is kept for later.
     */
    public static void send(int eventId, Bundle bundle) {
        CallbackHolder.CallbackListener callback = CallbackHolder.getListener();
        if (callback != null) {
            callback.onEvent(eventId, bundle);
        }
    }

    /**
     * Builds a display bundle from eight optional strings and two optional Integers, each added
     * only when non-null, and sends it under its own event id.
     */
    public static void logDisplayEvent(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            Integer param6,
            String param7,
            String param8,
            Integer param9,
            String param10
    ) {
        Bundle bundle = new Bundle();
        // name_s is written unconditionally, so a null name still produces the key with a null
        // value; of all the methods here only logItemClick refuses to send for a missing or blank
        // name.
        bundle.putString("name_s", name);
        if (param1 != null) bundle.putString("from_source_s", param1);
        if (param2 != null) bundle.putString("type_s", param2);
        if (param3 != null) bundle.putString("text_s", param3);
        if (param4 != null) bundle.putString("animation_s", param4);
        if (param5 != null) bundle.putString("style_s", param5);
        // The null check has to come before putInt, because unboxing a null Integer into the int
        // parameter would throw NullPointerException.
        if (param6 != null) bundle.putInt("duration_l", param6);
        if (param7 != null) bundle.putString("container_s", param7);
        if (param8 != null) bundle.putString("flag_s", param8);
        if (param9 != null) bundle.putInt("interval_l", param9);
        if (param10 != null) bundle.putString("content_id_s", param10);
        send(67240565, bundle);
    }

    /**
     * Builds a session bundle from thirteen optional strings, each written only when non-null. It
     * uses the keys of logContainerEvent plus type_s, but flag_s and parter_id_s sit in swapped
     * positions: here param10 is flag_s and param11 is parter_id_s, while logContainerEvent takes
     * them the other way round.
     */
    public static void logSessionEvent(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            String param12,
            String param13
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (param1 != null) bundle.putString("container_s", param1);
        if (param2 != null) bundle.putString("content_id_s", param2);
        if (param3 != null) bundle.putString("sub_class_id_s", param3);
        if (param4 != null) bundle.putString("position_s", param4);
        if (param5 != null) bundle.putString("from_source_s", param5);
        if (param6 != null) bundle.putString("session_id_s", param6);
        if (param7 != null) bundle.putString("category_id_s", param7);
        if (param8 != null) bundle.putString("strategy_s", param8);
        if (param9 != null) bundle.putString("content_type_s", param9);
        if (param10 != null) bundle.putString("flag_s", param10);
        if (param11 != null) bundle.putString("parter_id_s", param11);
        if (param12 != null) bundle.putString("type_s", param12);
        if (param13 != null) bundle.putString("style_s", param13);
        send(84036981, bundle);
    }

    /**
     * Bits 1 to 10 of mask null params 1 to 10 before logDisplayEvent runs; params 6 and 9 are the
     * Integer fields, so mask 0x240 drops exactly duration_l and interval_l and keeps every
     * string.
     */
    public static void logDisplayEventWithDefaults(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            Integer param6,
            String param7,
            String param8,
            Integer param9,
            String param10,
            int mask,
            Object unused) {

        String p1 = (mask & 0x00000002) != 0 ? null : param1;
        String p2 = (mask & 0x00000004) != 0 ? null : param2;
        String p3 = (mask & 0x00000008) != 0 ? null : param3;
        String p4 = (mask & 0x00000010) != 0 ? null : param4;
        String p5 = (mask & 0x00000020) != 0 ? null : param5;
        Integer p6 = (mask & 0x00000040) != 0 ? null : param6;
        String p7 = (mask & 0x00000080) != 0 ? null : param7;
        String p8 = (mask & 0x00000100) != 0 ? null : param8;
        Integer p9 = (mask & 0x00000200) != 0 ? null : param9;
        String p10 = (mask & 0x00000400) != 0 ? null : param10;

        logDisplayEvent(name, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10);
    }

    /**
     * Builds a payment-guide bundle from thirteen optional strings and an optional Double amount,
     * each added only when non-null, and sends it under its own event id.
     */
    public static void logPayGuide(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            String param12,
            String param13,
            Double param14) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (param1 != null) bundle.putString("pay_category_s", param1);
        if (param2 != null) bundle.putString("pay_style_s", param2);
        if (param3 != null) bundle.putString("pay_type_s", param3);
        if (param4 != null) bundle.putString("from_source_s", param4);
        if (param5 != null) bundle.putString("guide_style_s", param5);
        if (param6 != null) bundle.putString("guide_type_s", param6);
        if (param7 != null) bundle.putString("guide_container_s", param7);
        if (param8 != null) bundle.putString("unit_id_s", param8);
        if (param9 != null) bundle.putString("strategy_id_s", param9);
        if (param10 != null) bundle.putString("guide_click_name_s", param10);
        if (param11 != null) bundle.putString("flag_s", param11);
        if (param12 != null) bundle.putString("pay_type_s", param12);
        if (param13 != null) bundle.putString("product_id_s", param13);
        // Checked for null first so that unboxing param14 into putDouble cannot throw.
        if (param14 != null) bundle.putDouble("amount_d", param14);
        send(84024437, bundle);
    }

    /**
     * Builds a trigger bundle from eight optional strings and an optional Integer duration. The
     * puts run in a different order from the parameters, which changes nothing because every key
     * written here is distinct.
     */
    public static void logTrigger(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            Integer param9
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (param5 != null) bundle.putString("style_s", param5);
        if (param1 != null) bundle.putString("from_source_s", param1);
        if (param4 != null) bundle.putString("animation_s", param4);
        if (param6 != null) bundle.putString("container_s", param6);
        if (param7 != null) bundle.putString("flag_s", param7);
        if (param3 != null) bundle.putString("text_s", param3);
        if (param2 != null) bundle.putString("type_s", param2);
        if (param8 != null) bundle.putString("trigger_s", param8);
        // Fills duration_l as an int, the same key logDisplayEvent fills from its param6.
        if (param9 != null) bundle.putInt("duration_l", param9);
        send(67251573, bundle);
    }

    /**
     * Builds a content-detail bundle from eleven optional strings, each written only when
     * non-null; unlike logItemClick it sends the event even when name is null or blank.
     */
    public static void logContentDetail(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (param1 != null) bundle.putString("content_id_s", param1);
        if (param2 != null) bundle.putString("content_type_s", param2);
        if (param3 != null) bundle.putString("category_id_s", param3);
        if (param4 != null) bundle.putString("from_source_s", param4);
        if (param5 != null) bundle.putString("strategy_s", param5);
        if (param6 != null) bundle.putString("sub_class_id_s", param6);
        if (param7 != null) bundle.putString("flag_s", param7);
        if (param8 != null) bundle.putString("to_destination_s", param8);
        if (param9 != null) bundle.putString("parter_id_s", param9);
        if (param10 != null) bundle.putString("style_s", param10);
        if (param11 != null) bundle.putString("container_s", param11);
        send(67287925, bundle);
    }

    /**
     * Sends a navigation event carrying only name, param1 and param2. Mask 131064 is 0x1FFF8, bits
     * 3 to 16, so params 3 to 16 are forced to null, while bits 1 and 2 are clear and let param1
     * and param2 through to from_source_s and category_s.
     */
    public static void logSimple(
            String name,
            String param1,
            String param2
    ) {
        logNavigationWithDefaults(
                name,
                param1,
                param2,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null,
                131064,
                null
        );
    }

    /**
     * Builds a navigation bundle from fifteen optional strings and an optional Integer, each added
     * only when non-null; param14 is written with putInt as from_position_x_l. param7 is put
     * before param6, which has no effect since their keys differ.
     */
    public static void logNavigation(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            String param12,
            String param13,
            Integer param14,
            String param15,
            String param16
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (param1 != null) bundle.putString("from_source_s", param1);
        if (param2 != null) bundle.putString("category_s", param2);
        if (param3 != null) bundle.putString("from_position_s", param3);
        if (param4 != null) bundle.putString("to_position_s", param4);
        if (param5 != null) bundle.putString("url_s", param5);
        if (param7 != null) bundle.putString("animation_s", param7);
        if (param6 != null) bundle.putString("type_s", param6);
        if (param8 != null) bundle.putString("result_code_s", param8);
        if (param9 != null) bundle.putString("trigger_s", param9);
        if (param10 != null) bundle.putString("action_s", param10);
        if (param11 != null) bundle.putString("package_s", param11);
        if (param12 != null) bundle.putString("to_destination_s", param12);
        if (param13 != null) bundle.putString("container_s", param13);
        // Unboxing is reached only when param14 is non-null, so a masked position never throws
        // here.
        if (param14 != null) bundle.putInt("from_position_x_l", param14);
        if (param15 != null) bundle.putString("flag_s", param15);
        if (param16 != null) bundle.putString("style_s", param16);
        send(67244405, bundle);
    }

    /**
     * Forwards params 1 to 13 unchanged and passes mask 114688, which is 0x1C000, bits 14 to 16,
     * so params 14 to 16 become null and from_position_x_l, flag_s and style_s never appear in the
     * bundle.
     */
    public static void logNavigationWithArgs(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            String param12,
            String param13
    ) {
        logNavigationWithDefaults(
                name,
                param1,
                param2,
                param3,
                param4,
                param5,
                param6,
                param7,
                param8,
                param9,
                param10,
                param11,
                param12,
                param13,
                null, null, null,
                114688,
                null
        );
    }

    /**
     * Builds the item-click bundle from fifteen optional strings and an optional Integer selection
     * position, each added only when non-null, and sends it under its own event id.
     */
    public static void logItemClick(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            Integer param12,
            String param13,
            String param14,
            String param15,
            String param16
    ) {
        // The event is skipped when name is null, when ConfigChecker.isBlank reports it blank, or
        // when it is empty. The null test comes first so that, through short-circuit evaluation,
        // the later calls are never reached with a null name.
        if (name == null || ConfigChecker.isBlank(name) || name.length() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (param1 != null) bundle.putString("from_source_s", param1);
        if (param2 != null) bundle.putString("category_s", param2);
        if (param3 != null) bundle.putString("type_s", param3);
        if (param4 != null) bundle.putString("text_s", param4);
        if (param5 != null) bundle.putString("url_s", param5);
        if (param6 != null) bundle.putString("style_s", param6);
        if (param7 != null) bundle.putString("animation_s", param7);
        if (param8 != null) bundle.putString("id_s", param8);
        if (param9 != null) bundle.putString("flag_s", param9);
        if (param10 != null) bundle.putString("container_s", param10);
        if (param11 != null) bundle.putString("package_s", param11);
        // Unboxed only after the null check, so an absent selection position omits the key instead
        // of throwing.
        if (param12 != null) bundle.putInt("selection_position_l", param12);
        if (param13 != null) bundle.putString("result_code_s", param13);
        if (param14 != null) bundle.putString("position_s", param14);
        if (param15 != null) bundle.putString("to_destination_s", param15);
        if (param16 != null) bundle.putString("content_id_s", param16);
        send(67262581, bundle);
    }

    /**
     * Builds a container bundle from twelve optional strings, each added only when non-null, and
     * sends it under an event id different from logSessionEvent's even though most keys are
     * shared.
     */
    public static void logContainerEvent(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            String param12
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (param1 != null) bundle.putString("container_s", param1);
        if (param2 != null) bundle.putString("content_id_s", param2);
        if (param3 != null) bundle.putString("sub_class_id_s", param3);
        if (param4 != null) bundle.putString("position_s", param4);
        if (param5 != null) bundle.putString("from_source_s", param5);
        if (param6 != null) bundle.putString("session_id_s", param6);
        if (param7 != null) bundle.putString("category_id_s", param7);
        if (param8 != null) bundle.putString("strategy_s", param8);
        if (param9 != null) bundle.putString("content_type_s", param9);
        if (param10 != null) bundle.putString("parter_id_s", param10);
        if (param11 != null) bundle.putString("flag_s", param11);
        if (param12 != null) bundle.putString("style_s", param12);
        send(84037237, bundle);
    }

    /**
     * Shared entry point for logSimple and logNavigationWithArgs: bits 1 to 16 of mask null params
     * 1 to 16, then logNavigation builds and sends the bundle. Bit 14 (0x4000) is the one that
     * masks the Integer param14.
     */
    public static void logNavigationWithDefaults(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            String param12,
            String param13,
            Integer param14,
            String param15,
            String param16,
            int mask,
            Object unused) {
        String a2 = (mask & 0x00000002) != 0 ? null : param1;
        String a3 = (mask & 0x00000004) != 0 ? null : param2;
        String a4 = (mask & 0x00000008) != 0 ? null : param3;
        String a5 = (mask & 0x00000010) != 0 ? null : param4;
        String a6 = (mask & 0x00000020) != 0 ? null : param5;
        String a7 = (mask & 0x00000040) != 0 ? null : param6;
        String a8 = (mask & 0x00000080) != 0 ? null : param7;
        String a9 = (mask & 0x00000100) != 0 ? null : param8;
        String a10 = (mask & 0x00000200) != 0 ? null : param9;
        String a11 = (mask & 0x00000400) != 0 ? null : param10;
        String a12 = (mask & 0x00000800) != 0 ? null : param11;
        String a13 = (mask & 0x00001000) != 0 ? null : param12;
        String a14 = (mask & 0x00002000) != 0 ? null : param13;
        Integer a15 = (mask & 0x00004000) != 0 ? null : param14;
        String a16 = (mask & 0x00008000) != 0 ? null : param15;
        String a17 = (mask & 0x00010000) != 0 ? null : param16;

        // a2 to a17 fill logNavigation's param1 to param16 in order, one number ahead of the
        // params they came from.
        logNavigation(name, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15, a16, a17);
    }

    /**
     * Bits 1 to 11 of mask null params 1 to 11 before logContentDetail runs, and no higher bit is
     * tested here. Mask 0x6 drops param1 and param2, leaving content_id_s and content_type_s out
     * of the bundle.
     */
    public static void logContentDetailWithDefaults(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            int mask,
            Object unused) {
        String c2 = (mask & 0x00000002) != 0 ? null : param1;
        String c3 = (mask & 0x00000004) != 0 ? null : param2;
        String c4 = (mask & 0x00000008) != 0 ? null : param3;
        String c5 = (mask & 0x00000010) != 0 ? null : param4;
        String c6 = (mask & 0x00000020) != 0 ? null : param5;
        String c7 = (mask & 0x00000040) != 0 ? null : param6;
        String c8 = (mask & 0x00000080) != 0 ? null : param7;
        String c9 = (mask & 0x00000100) != 0 ? null : param8;
        String c10 = (mask & 0x00000200) != 0 ? null : param9;
        String c11 = (mask & 0x00000400) != 0 ? null : param10;
        String c12 = (mask & 0x00000800) != 0 ? null : param11;

        logContentDetail(name, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
    }

    /**
     * Builds a payment-result bundle from twelve optional strings, each added only when non-null;
     * it carries pay_show_name_s, which logPayGuide and logPayment lack, and has neither
     * product_id_s nor amount_d.
     */
    public static void logPayResult(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            String param12) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (param1 != null) bundle.putString("pay_show_name_s", param1);
        if (param2 != null) bundle.putString("pay_category_s", param2);
        if (param3 != null) bundle.putString("pay_style_s", param3);
        if (param4 != null) bundle.putString("pay_type_s", param4);
        if (param5 != null) bundle.putString("from_source_s", param5);
        if (param6 != null) bundle.putString("guide_style_s", param6);
        if (param7 != null) bundle.putString("guide_type_s", param7);
        if (param8 != null) bundle.putString("guide_container_s", param8);
        if (param9 != null) bundle.putString("unit_id_s", param9);
        if (param10 != null) bundle.putString("strategy_id_s", param10);
        if (param11 != null) bundle.putString("guide_click_name_s", param11);
        if (param12 != null) bundle.putString("flag_s", param12);
        send(84025205, bundle);
    }

    /**
     * Builds a payment bundle whose params 1 to 12 match logPayGuide's keys, then adds
     * result_code_s from param13, so product_id_s and the Double amount move to param14 and
     * param15.
     */
    public static void logPayment(
            String name,
            String param1,
            String param2,
            String param3,
            String param4,
            String param5,
            String param6,
            String param7,
            String param8,
            String param9,
            String param10,
            String param11,
            String param12,
            String param13,
            String param14,
            Double param15
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (param1 != null) bundle.putString("pay_category_s", param1);
        if (param2 != null) bundle.putString("pay_style_s", param2);
        if (param3 != null) bundle.putString("pay_type_s", param3);
        if (param4 != null) bundle.putString("from_source_s", param4);
        if (param5 != null) bundle.putString("guide_style_s", param5);
        if (param6 != null) bundle.putString("guide_type_s", param6);
        if (param7 != null) bundle.putString("guide_container_s", param7);
        if (param8 != null) bundle.putString("unit_id_s", param8);
        if (param9 != null) bundle.putString("strategy_id_s", param9);
        if (param10 != null) bundle.putString("guide_click_name_s", param10);
        if (param11 != null) bundle.putString("flag_s", param11);
        if (param12 != null) bundle.putString("pay_type_s", param12);
        if (param13 != null) bundle.putString("result_code_s", param13);
        if (param14 != null) bundle.putString("product_id_s", param14);
        if (param15 != null) bundle.putDouble("amount_d", param15);
        send(84024693, bundle);
    }

}
