// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served on Maven Central): internal.CancelAdapt.
package me.jessyan.autosize.internal;

/**
 * Marks an Activity whose screens keep the system density (no AutoSize adaptation).
 */
public interface CancelAdapt {
}
