package org.elrotec;

/**
 * Odin's task-info types, under the shrunk names their callers spell (a.c is what a periodic task's
 * createTaskInfo returns). No caller in the tree reads a member of them, so they hold none.
 */
public class a {
    public static class c {
    }
}
