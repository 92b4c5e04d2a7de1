/*
 * Declares Host together with static no-op attach, start, resume and detach hooks that can be
 * called without an instance.
 */
package app.ui4;

public interface Host {

    /**
     * Default no-op lifecycle hooks.
     */
    abstract class Hooks {

        public static void onAttach(Host host) {

        }

        public static void onResume(Host host) {

        }

        public static void onStart(Host host) {

        }

        public static void onDetach(Host host) {

        }
    }
}
